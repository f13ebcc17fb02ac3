/*
 * Shows one family's home page: a collapsing header with the family's profile, level progress,
 * members and medals, and below it a paged feed of members' posts. initViews reads the family ids
 * from the intent, wires every click and the feed list, then requests the first feed page.
 * onResume, a sign-in with data type 0 and a matching welcome event each call loadData, which
 * fetches the family and hands the result to bindFamilyInfo. The header and the feed share
 * groupId, groupIdTxt and familyInfo. Paging state lives in hasMoreDynamic, dynamicItems and the
 * IRecyclerView's page counter, and the app-audit check turns the whole feed off.
 */
package zyxd.ycm.live.ui.family.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.media.ToastHelper
import app.media.ImageLoader
import app.common.ViewUtils
import app.common.StringUtils
import app.common.singleClick

import app.chat.im.UserIdListCallback

import app.util.RemarkNameCache

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.material.appbar.AppBarLayout
import com.laiyue.hu.R
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCDynamicFamilyRequest
import com.jaltavel.baselibrary.bean.TLDCDynamicItemEmpty
import com.jaltavel.baselibrary.bean.TLDCFamilyDynamicRespondList
import com.jaltavel.baselibrary.bean.TLDCFamilyDynamicTitle
import com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse
import com.jaltavel.baselibrary.bean.TLDCFamilySimpleInfo
import com.jaltavel.baselibrary.bean.TLDCLikeDynamicRequest
import com.jaltavel.baselibrary.bean.TLDCMedalListItem
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond
import com.jaltavel.baselibrary.bean.TLDCUserIdReq
import com.jaltavel.baselibrary.view.QMUIFloatLayout
import com.jaltavel.baselibrary.view.StrokeTextView
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import com.jaltavel.baselibrary.view.round.RoundTextView
import com.jaltavel.baselibrary.widget.IRecyclerView
import com.jaltavel.baselibrary.widget.PlaceholderView

import el.DynamicAdapter
import el.MemberAdapter

import app.helper.LayoutManagers

import org.greenrobot.eventbus.Subscribe

import java.util.ArrayList
import java.util.HashMap

import app.support.FamilyJoinManager

import theme.ThemeUtil

import listener.PreloadListener

import app.media.ActivityUtils
import app.media.FamilyCache

import org.greenrobot.eventbus.ThreadMode

import pe.ItemDivider

import app.chat2.ActivityRouter
import app.chat2.ChatUiHelper


import app.request.ApiRequests
import app.request.CallbackAdapter

import zyxd.fish.chat.data.bean.TLDCWelcomeTipsEvent
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.member.FamilyMemberActivity
import zyxd.ycm.live.ui.family.set.FamilySetActivity
import zyxd.ycm.live.ui.activity.SendActivity
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.view.shadow.ShadowLayout
import ui.dialog.DialogBuilder

import kotlin.math.abs
import app.media.BorderPosition

/**
 * Implements UserIdListCallback only so that user ids it receives are passed on to chatManager as
 * join requests.
 */
class FamilyHomeActivity : BaseSimpleActivity(), UserIdListCallback {

    /**
     * Read from the intent in initViews and 0 when absent; it is the family id sent with every
     * request here and the value copied when the id label is tapped.
     */
    private var groupId: Long = 0
    /**
     * Starts as the intent extra and is replaced by the response's tx_group_id on each bound load;
     * it is passed along when opening the family chat.
     */
    private var groupIdTxt: String? = null
    /**
     * Rebuilt from each parsed family response and set to null when the request fails, so the
     * share dialog gets null until a load has succeeded.
     */
    private var familyInfo: TLDCFamilySimpleInfo? = null
    private val memberAdapter = MemberAdapter()
    private val dynamicAdapter = DynamicAdapter()
    private val chatManager = FamilyJoinManager(this)

    /**
     * Distance in dp over which the collapsed title fades from transparent to opaque.
     */
    private val _appBarScrollRange: Int by lazy { ViewUtils.dp(50) }
    /**
     * Backing list for the first feed page: a title row followed by that page's posts, cleared
     * before page one is rebuilt.
     */
    private val dynamicItems = mutableListOf<MultiItemEntity>()

    /**
     * Gate for loadDynamics: it turns false once a page comes back with fewer than 20 items, and
     * refreshAll, loadMoreDynamics and initViews set it back to true.
     */
    private var hasMoreDynamic = true

    /**
     * The audit check picks a layout without the feed; loadDynamics makes the same check and
     * returns early, so no feed request is made in that mode.
     */
    override fun attachLayoutRes(): Int = if (AppInit.getInstance().checkAppAudit())
        R.layout.laiyuecom_activity_family_home_no_dynamic
    else R.layout.laiyuecom_activity_family_home

    /**
     * Every family and feed callback in this class calls finishRefresh on this layout, on failure
     * as well as on success.
     */
    override fun getRefreshLayout(): SmartRefreshLayout? =
        findViewById(R.id.smart_refresh)

    override fun barForegroundColorIsBlack(): Boolean = false

    /**
     * The intent extras are read first because the click handlers and the loadDynamics call at the
     * end all use groupId. The header data itself is not loaded here but in onResume.
     */
    override fun initViews() {
        ViewUtils.adjustStatusBar(findViewById(R.id.stateBar))
        groupId = intent.getLongExtra("key_group_id", 0L)
        groupIdTxt = intent.getStringExtra("key_group_id_txt")
        // refreshAll resets feed paging and reloads the family header.
        ToastHelper.setOnRefresh(this) { refreshAll() }
        findViewById<ImageView>(R.id.backIv)?.setOnClickListener { finish() }
        // AppBarLayout 偏移监听
        findViewById<AppBarLayout>(R.id.appBarInfo)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, off ->
            val absOffset = abs(off).toFloat()
            // Fully expanded hides the top title, and at or beyond the range it is fully shown. In
            // between, alpha grows linearly: if the range is 150 px, an offset of -75 gives alpha
            // 0.5.
            when {
                off == 0 ->
                    findViewById<TextView>(R.id.familyNameTop)?.alpha = 0f

                absOffset >= _appBarScrollRange ->
                    findViewById<TextView>(R.id.familyNameTop)?.alpha = 1f

                else -> {
                    val alpha = (absOffset / _appBarScrollRange)
                    findViewById<TextView>(R.id.familyNameTop)?.alpha = alpha
                }
            }

            // AppBarLayout reports 0 when fully expanded and negative values while collapsing, so
            // pull-to-refresh only works with the header fully open.
            findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.setEnabled(off >= 0)
        })

        findViewById<TextView>(R.id.familyIdTv)?.setOnClickListener {
            // Copies the numeric groupId as text and shows the given toast message.
            AppUtil.copyData(this, groupId.toString(), "已复制")
        }
        findViewById<TextView>(R.id.familySetTv)?.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("key_group_id", groupId)
            startActivity(Intent(this, FamilySetActivity::class.java).putExtras(bundle))
        }

        findViewById<TextView>(R.id.allUserTv)?.singleClick {
            val bundle = Bundle()
            bundle.putLong("key_group_id", groupId)
            startActivity(Intent(this, FamilyMemberActivity::class.java).putExtras(bundle))
        }

        // 成员列表
        findViewById<RecyclerView>(R.id.peopleListView).run {
            layoutManager = LayoutManagers.create(this@FamilyHomeActivity)
            adapter = memberAdapter
        }
        // Opens the profile of the tapped member by that member's userId.
        memberAdapter.setOnItemClickListener { _, _, position ->
            MFGT.gotoUserInfoActivity(this@FamilyHomeActivity, memberAdapter.getItem(position).userId)
        }

        // 底部按钮
        findViewById<LinearLayout>(R.id.signLL)?.singleClick {
            signIn()
        }


        // Opens the family chat with both the numeric and the text group id.
        findViewById<TextView>(R.id.applyJoinTv)?.singleClick {
            ChatUiHelper.openFamilyChat(groupId, groupIdTxt)
        }
        findViewById<LinearLayout>(R.id.inviteLL)?.singleClick {
            DialogHelper().showShareFamilyDialog(familyInfo, this)
        }

        findViewById<LinearLayout>(R.id.toFamilyChatLLV)?.singleClick {
            // This chat entry goes through chatManager.joinSingleFamily, while the visitor button
            // below calls joinFamilyGroup with the numeric id only.
            chatManager.joinSingleFamily(groupId, groupIdTxt)
        }
        findViewById<TextView>(R.id.applyJoinTvVisitor)?.singleClick {
            chatManager.joinFamilyGroup(groupId)
        }

        // Retrying from the page placeholder runs the same full reload as a refresh.
        findViewById<PlaceholderView?>(R.id.placeholderView)?.setOnPlaceholderListener {
            refreshAll()
        }
        findViewById<ShadowLayout?>(R.id.backToTopShadow)?.singleClick {
            val iRecyclerView = findViewById<IRecyclerView>(R.id.rv_dynamic)
            iRecyclerView.recyclerView?.let { recyclerView ->
                if (!recyclerView.isComputingLayout) {
                    iRecyclerView.scrollToItem(0)
                } else {
                    iRecyclerView.post { iRecyclerView.scrollToItem(0) }
                }
            }
        }

        findViewById<SVGAImageView?>(R.id.writeDynamicIv)?.singleClick {
            val intent = Intent(this@FamilyHomeActivity, SendActivity::class.java)
            startActivity(intent)
        }
        ThemeUtil.applyTheme(findViewById(R.id.writeDynamicIv))

        // Starts the feed from a clean paging state. Its own refresh is turned off because pulls
        // are handled by the outer SmartRefreshLayout.
        findViewById<IRecyclerView?>(R.id.rv_dynamic)?.run {
            reset()
            hasMoreDynamic = true
            setOnLoadMoreListener {
                loadDynamics()
            }
            setIsEnableRefresh(false)
            val itemDivider = ItemDivider(
                getColor(R.color.color_F8F8F8),
                ViewUtils.dp(6))
            // The divider is hidden above position 0, which holds the title row added with page
            // one.
            itemDivider.setFilter(object : ItemDivider.VisibilityFilter {
                override fun isHidden(position: Int): Boolean {
                    return position == 0
                }
            })
            setItemDivider(itemDivider)
            // Retrying from the feed's placeholder goes through loadMoreDynamics, which resets
            // paging and requests the first page again with the loading view shown.
            placeholderView?.setOnPlaceholderListener {
                loadMoreDynamics()
            }
            setup()
            setAdapter(dynamicAdapter)
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager
                    val lm = if (layoutManager is LinearLayoutManager) layoutManager else null
                    // The back-to-top button shows once the first visible row index is 5 or more:
                    // at index 4 it is hidden, at 5 it appears. A manager that is not a
                    // LinearLayoutManager counts as 0, so the button stays hidden.
                    if ((lm?.findFirstVisibleItemPosition() ?: 0) >= 5) {
                        ViewUtils.show(this@FamilyHomeActivity.findViewById<ShadowLayout>(R.id.backToTopShadow))
                    } else {
                        ViewUtils.hide(this@FamilyHomeActivity.findViewById<ShadowLayout>(R.id.backToTopShadow))
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                }
            })

            recyclerView?.addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener {

                override fun onChildViewAttachedToWindow(view: View) {
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    // Each detached child view is handed to the adapter.
                    dynamicAdapter.onViewDetached(view)
                }

            })

            dynamicAdapter.setPreloadListener(object : PreloadListener {
                override fun onPreload() {
                    // Preloading passes isGettingMore = true, so the next page is fetched without
                    // showing the loading placeholder.
                    loadDynamics(true)
                }
            })

            // Only avatar and like taps are delivered. Rows that are not posts, such as the title
            // and empty rows, are ignored by the check below.
            dynamicAdapter.addChildClickViewIds(R.id.avatarIv, R.id.likeTv)
            dynamicAdapter.setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                if (item !is TLDCPersonaDynamicRespond) return@setOnItemChildClickListener
                when (view.id) {
                    R.id.avatarIv -> {
                        item?.apply {
                            // The current user's own avatar opens the own home page with
                            // CacheData.mUserId; any other avatar opens that user's profile by p.
                            if (RemarkNameCache.isCurrentUser(item.p)) {
                                MFGT.goToPersonaHomePage3Own(
                                    this@FamilyHomeActivity,
                                    CacheData.mUserId
                                )
                            } else {
                                MFGT.gotoUserInfoActivity(this@FamilyHomeActivity, item.p)
                            }
                        }
                    }

                    R.id.likeTv -> {
                        toggleLike(item, position)
                    }
                }
            }
            // Tapping a row opens its detail page only when the row is a post.
            dynamicAdapter.setOnItemClickListener { _, _, position ->
                val item = dynamicAdapter.getItem(position)
                if (item is TLDCPersonaDynamicRespond)
                    AppLaunchHelper.toDynamicDetailActivity(
                        this@FamilyHomeActivity,
                        item as TLDCPersonaDynamicRespond
                    )
            }
        }
        // The first feed page is requested once per creation; later pages come from load-more and
        // preload.
        loadDynamics()
    }


    /**
     * Reloads the header every time the page comes back to the foreground, for example after
     * returning from settings or the member list.
     */
    override fun onResume() {
        super.onResume()
        loadData()

    }

    /** IM 欢迎语事件：仅当事件 userId 是自己时刷新家族页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: TLDCWelcomeTipsEvent) {
        if (RemarkNameCache.isCurrentUser(event.userId)) {
            loadData()
        }
    }

    /**
     * The all-members link is shown only when the cached family entrance has this groupId. The
     * request sends the cached user id and groupId. Failure shows the error placeholder, ends the
     * refresh and clears familyInfo; success hides the placeholder and binds the response.
     */
    private fun loadData() {
        val familyEntrance = FamilyCache.getFamilyGroupEntrance()
        ViewUtils.setVisible(findViewById(R.id.allUserTv), familyEntrance.familyId == groupId)

        val map = HashMap<String, Any>()
        map["userId"] = CacheData.mUserId
        map["family_group_id"] = groupId
        addDisposable(ApiRequests.getFamilyGroup(map, object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, dataCount: Int) {
                super.onFail(msg, code, dataCount)
                findViewById<PlaceholderView?>(R.id.placeholderView)?.showError(msg)
                getRefreshLayout()?.finishRefresh()
                familyInfo = null
            }

            override fun onSuccess(
                o: Any?,
                msg: String?,
                code: Int,
                dataCount: Int
            ) {
                super.onSuccess(o, msg, code, dataCount)
                val response = o as? TLDCFamilyHomeResponse
                findViewById<PlaceholderView?>(R.id.placeholderView)?.hide()
                // If the result is not a TLDCFamilyHomeResponse, familyInfo keeps its earlier
                // value and bindFamilyInfo returns without touching the views.
                if (response != null) {
                    familyInfo = TLDCFamilySimpleInfo(
                        response.id,
                        response.tx_group_id,
                        StringUtils.orDefault(response.name),
                        StringUtils.orDefault(response.icon),
                        StringUtils.orDefault(response.publicize)
                    )
                }
                getRefreshLayout()?.finishRefresh()
                bindFamilyInfo(response)
            }
        }))
    }

    /**
     * Fills the header from the response. Everything after the familyGroupLevDto check, including
     * level progress, the member or visitor bars, the settings link visibility and the medals,
     * runs only when that level object is present.
     */
    private fun bindFamilyInfo(response: TLDCFamilyHomeResponse?) {
        if (response == null) return
        findViewById<TextView?>(R.id.prestigeTv)?.setOnClickListener {
            ActivityRouter.dispatchSimpleAction(0, response.familyRuleUrl)
        }
        ViewUtils.show(findViewById<TextView>(R.id.familySetTv))
        // Later chat opens use this value instead of the intent extra.
        groupIdTxt = response.tx_group_id
        // 大头像
        ImageLoader.loadTransformedSized(
            findViewById<ImageView>(R.id.familyAvatarIv),
            response.icon,
            BorderPosition.ALL,
            10,
            R.mipmap.laiyuecom_app_ic_family_icon
        )
        // When familyHeadIcon equals "default_head", the cover frame is cleared; otherwise it is
        // loaded from the path derived from that value.
        if (response.familyHeadIcon != "default_head") {
            ImageLoader.loadUrlWithPlaceholder(
                findViewById<ImageView>(R.id.familyCoverIv),
                ActivityUtils.getAvatarFramePath(response.familyHeadIcon),
                0
            )
        } else {
            findViewById<ImageView?>(R.id.familyCoverIv)?.setImageResource(0)
        }

        // The avatar has three outcomes. If the LantaRen entrance is on and the family is in a
        // room, a tap enters that room (room id 0 when roomInfo is null). If the entrance is on
        // and the user is a member, a tap opens voice-room creation with the family name and icon.
        // Otherwise the tap does nothing.
        val canEnterLantaRen = FamilyCache.isLantaRenEntrance()
        findViewById<ImageView?>(R.id.familyLiveIv)?.let {
            ImageLoader.showLiveAnimation(it, canEnterLantaRen && response.isInRoom)
        }
        if (canEnterLantaRen && response.isInRoom)
            findViewById<ImageView>(R.id.familyAvatarIv)?.setOnClickListener {
                response.run {
                    ActivityRouter.enterRoom(
                        roomInfo?.roomId ?: 0L
                    )
                }
            }
        // A member of a family with no room open starts one from the same avatar.
        else if (canEnterLantaRen && response.familyMember)
            findViewById<ImageView>(R.id.familyAvatarIv)?.setOnClickListener {
                ActivityRouter.openFamilyVoiceCreate(this, response.name ?: "", response.icon ?: "")
            }
        else
            findViewById<ImageView>(R.id.familyAvatarIv)?.setOnClickListener(null)
        //背景
        ImageLoader.loadUrl(
            findViewById(R.id.backgroundIv),
            response.icon
        )
        // The description and its title are shown only when publicize is not empty.
        ViewUtils.setText(findViewById(R.id.descTv), response.publicize)
        ViewUtils.setVisible(findViewById(R.id.descTv), StringUtils.isNotEmpty(response.publicize))
        ViewUtils.setVisible(findViewById(R.id.descTitleTv), StringUtils.isNotEmpty(response.publicize))
        ViewUtils.setText(findViewById(R.id.familyIdTv), "家族ID:${response.id}")
        // Replaces the member strip with this response's member list.
        memberAdapter.setList(response.memberList)

        ViewUtils.setText(findViewById(R.id.familyNameTop), response.name)

        ViewUtils.setText(findViewById(R.id.peopleCountTv), "(${response.member_count})")
        val level = response.familyGroupLevDto ?: return
        showLevelBadge(level.lev, response.name)
        val progressBar = findViewById<ProgressBar?>(R.id.awardProgressBar)
        // Equal current and next levels mean the top level, so the bar is filled to 100 of 100.
        // Otherwise the bar runs to nextLevNeedScore: with 500 needed and 320 earned, the bar is
        // at 320/500 and the text asks for 180 more.
        if (level.lev == level.nextLev) {
            progressBar?.max = 100
            progressBar?.progress = 100
            ViewUtils.setText(findViewById(R.id.nextLeveTv), "已达到满级")
        } else {
            progressBar?.max = level.nextLevNeedScore
            progressBar?.progress = level.totalScore
            ViewUtils.setText(
                findViewById(R.id.nextLeveTv),
                "还差${level.nextLevNeedScore - level.totalScore}威望值升级"
            )
        }
        ViewUtils.setText(findViewById(R.id.totalValueTv), level.totalScore)
        ViewUtils.setText(findViewById(R.id.levelTv), level.lev)
        ViewUtils.setText(findViewById(R.id.levelTv2), "Lv.${level.nextLev}")

        // Membership selects the member bar or the visitor bar and shows or hides the settings
        // link and the post button. For visitors, the chat entry shows only when openVisit is
        // true.
        ViewUtils.setVisible(findViewById<RoundLinearLayout>(R.id.bottomLayoutMember), response.familyMember)
        ViewUtils.setVisible(findViewById<RoundLinearLayout>(R.id.bottomLayoutVisitor), !response.familyMember)
        ViewUtils.setVisible(findViewById<TextView>(R.id.familySetTv), response.familyMember)
        ViewUtils.goneIf(findViewById<SVGAImageView>(R.id.writeDynamicIv), !response.familyMember)
        if (!response.familyMember) {
            ViewUtils.setVisible(findViewById<LinearLayout>(R.id.toFamilyChatLLV), response.openVisit)
        }
        bindMedals(response.medalList)
    }

    @SuppressLint("InflateParams")
    private fun showLevelBadge(level: Int, familyName: String?) {
        val panel = layoutInflater.inflate(
            R.layout.laiyuecom_layout_family_level_panel,
            null
        )

        panel.findViewById<ImageView?>(R.id.levelIconIv)
            ?.setImageResource(ChatUiHelper.getFamilyLevelIcon(level))

        val personTv = panel.findViewById<StrokeTextView>(R.id.personTv)
        ViewUtils.setText(personTv, level.toString())
        personTv.setStrokeColor(getColor(ChatUiHelper.getFamilyLevelColor(level)))
        val bitmap = BusinessHelper.convertViewToBitmap(panel)

        // 名称后追加占位字符 x，再用等级图标替换它
        val nameWithIcon = "${familyName}x"
        val span = SpannableStringBuilder(nameWithIcon)

        bitmap?.let {
            val iconSpan = ImageSpan(this, it)
            span.setSpan(
                iconSpan,
                nameWithIcon.length - 1,
                nameWithIcon.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        findViewById<TextView?>(R.id.familyNameTv)?.text = span
    }

    @SuppressLint("InflateParams")
    private fun bindMedals(items: List<TLDCMedalListItem>?) {
        findViewById<QMUIFloatLayout?>(R.id.familyTitleList)?.removeAllViews()
        ViewUtils.setVisible(findViewById<QMUIFloatLayout?>(R.id.familyTitleList), !items.isNullOrEmpty())
        ViewUtils.setVisible(findViewById<TextView?>(R.id.familyTitleTv), !items.isNullOrEmpty())
        items?.forEach { medal ->
            val v = layoutInflater.inflate(R.layout.laiyuecom_holder_item_family_detail_medal, null)
            val tv = v.findViewById<RoundTextView>(R.id.medalTv)
            ViewUtils.setText(tv, medal.title)
            BusinessHelper.updateFamilyMedalView(tv, medal)
            tv?.setOnClickListener {
                showTipDialog(medal.title, medal.desc)
            }
            findViewById<QMUIFloatLayout?>(R.id.familyTitleList)?.addView(v)
        }
    }

    /**
     * Checks run in order: in audit mode it hides back-to-top and stops; with no more pages it
     * stops; during a list refresh it clears dynamicItems; for a plain (not "getting more") load
     * it shows the loading view. The page number comes from the IRecyclerView, defaulting to 1,
     * and 20 items are asked for.
     */
    private fun loadDynamics(isGettingMore: Boolean = false) {
        if (AppInit.getInstance().checkAppAudit()) {
            ViewUtils.hide(findViewById(R.id.backToTopShadow))
            return
        }
        if (hasMoreDynamic.not()) return
        if (findViewById<IRecyclerView?>(R.id.rv_dynamic)?.isRefreshing() == true) {
            dynamicItems.clear()
        }
        if (isGettingMore.not()) {
            findViewById<IRecyclerView?>(R.id.rv_dynamic)?.placeholderView?.showLoading()
        }
        var pageIndex = findViewById<IRecyclerView?>(R.id.rv_dynamic)?.getPage() ?: 1
        addDisposable(
            ApiRequests.fetchFamilyStories(
            TLDCDynamicFamilyRequest(
                ActivityUtils.getUserIdCached(),
                pageIndex,
                20,
                groupId
            ),
            object : CallbackAdapter() {
                override fun onSuccess(o: Any?, msg: String?, code: Int, dataCount: Int) {
                    getRefreshLayout()?.finishRefresh()
                    val response = o as? TLDCFamilyDynamicRespondList
                    if (response != null) {
                        // On page one, dynamicItems is rebuilt as a title row plus the posts and
                        // set as the whole adapter list; an empty or null list adds an empty-state
                        // row. Later pages are appended with duplicates removed.
                        if (response.pageNum == 1) dynamicItems.clear()
                        response.list?.let { s ->
                            if (response.pageNum == 1) {
                                dynamicItems.add(TLDCFamilyDynamicTitle())
                            }
                            dynamicItems.addAll(s)
                        }
                        if (response.pageNum == 1) {
                            dynamicAdapter.resetPosition(0)
                            dynamicAdapter.setList(dynamicItems)
                            if (response.list.isNullOrEmpty()) dynamicAdapter.addData(
                                TLDCDynamicItemEmpty()
                            )
                        } else {
                            response.list?.let { appendDynamics(it) }
                        }
                        // A full page of 20 means another page may exist. For example, 20 items
                        // keep loading on with page pageNum + 1, while 13 items set hasMoreDynamic
                        // to false and end loading.
                        hasMoreDynamic = (response.list?.size ?: 0) >= 20
                        findViewById<IRecyclerView?>(R.id.rv_dynamic)?.finishLoad(
                            hasMoreDynamic,
                            response.pageNum + 1
                        )
                        updateDynamicPlaceholder()
                    }
                }

                override fun onFail(msg: String?, code: Int, dataCount: Int) {
                    // An error placeholder appears only when the failing request was for page one;
                    // on later pages the failure just ends the refresh, and hasMoreDynamic stays
                    // as it was.
                    if (findViewById<IRecyclerView?>(R.id.rv_dynamic)?.getPage() == 1) {
                        findViewById<IRecyclerView?>(R.id.rv_dynamic)?.placeholderView?.showError(msg)
                    }
                    getRefreshLayout()?.finishRefresh()
                }
            }))
    }

    /**
     * Drops incoming entries whose a equals the a of any post already in the adapter, comparing
     * each pair, and appends the rest. If an exception is thrown, it is printed, and when that
     * happens before addData nothing from this page is appended.
     */
    private fun appendDynamics(list: List<TLDCPersonaDynamicRespond>) {
        try {
            val listData: MutableList<TLDCPersonaDynamicRespond> = ArrayList(list)
            val deleteTime: MutableList<TLDCPersonaDynamicRespond> = ArrayList()
            for (entity in dynamicAdapter.data) {
                for (item in listData) {
                    if (entity is TLDCPersonaDynamicRespond && entity.a == item.a) {
                        deleteTime.add(item)
                    }
                }
            }
            listData.removeAll(deleteTime.toSet())
            dynamicAdapter.addData(listData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets the feed's page counter and the more-flag, then reloads only the header through
     * loadData.
     */
    private fun refreshAll() {
        findViewById<IRecyclerView?>(R.id.rv_dynamic)?.reset()
        hasMoreDynamic = true
        loadData()
    }

    /**
     * Resets paging and requests the first page again with the loading placeholder shown.
     */
    private fun loadMoreDynamics() {
        findViewById<IRecyclerView?>(R.id.rv_dynamic)?.reset()
        hasMoreDynamic = true
        loadDynamics(isGettingMore = false)
    }

    /**
     * Shows a loading dialog and always hides it and toasts the server message. The header is
     * reloaded only when the callback reports data type 0.
     */
    private fun signIn() {
        showLoadingDialog()
        addDisposable(ApiRequests.signFamily(
            TLDCUserIdReq(CacheData.mUserId),
            object : CallbackAdapter() {
                override fun onFail(msg: String?, dataType: Int, dataCount: Int) {
                    super.onFail(msg, dataType, dataCount)
                    hideLoadingDialog()
                    ToastHelper.showToast(this@FamilyHomeActivity, msg)
                }

                override fun onSuccess(
                    o: Any?,
                    msg: String?,
                    dataType: Int,
                    dataCount: Int
                ) {
                    super.onSuccess(o, msg, dataType, dataCount)
                    hideLoadingDialog()
                    ToastHelper.showToast(this@FamilyHomeActivity, msg)
                    if (dataType == 0) {
                        loadData()
                    }
                }
            }))
    }

    private fun updateDynamicPlaceholder() {
        when {
            // An adapter with no rows shows the empty message; any row, including the title or
            // empty-state row, hides the placeholder.
            dynamicAdapter.data.isEmpty() -> {
                findViewById<IRecyclerView>(R.id.rv_dynamic)?.placeholderView?.let {
                    it.showEmpty(0, "这个家族还没人发动态哦~")
                }
            }

            else -> {
                findViewById<IRecyclerView>(R.id.rv_dynamic)?.placeholderView?.hide()
            }
        }
    }

    /**
     * Sends 2 when n is true and 1 otherwise. On success it flips n and, unless h parses to -1,
     * moves h by one in the direction of the new n and redraws that row. For example, with h "7"
     * and n false, the request sends 1, n becomes true and h becomes "8". A failure leaves the
     * item unchanged.
     */
    private fun toggleLike(item: TLDCPersonaDynamicRespond, position: Int) {
        ApiRequests.sendLikeDynamic(TLDCLikeDynamicRequest(
            ActivityUtils.getUserIdCached(),
            item.a,
            if (item.n) 2 else 1
        ),
            object : CallbackAdapter() {
                override fun onSuccess(o: Any?, msg: String?, dataType: Int, dataCount: Int) {
                    super.onSuccess(o, msg, dataType, dataCount)
                    item.n = !item.n
                    val likes = ActivityUtils.parseIntOrZero(item.h)
                    if (likes != -1) {
                        item.h = (if (item.n) likes + 1 else likes - 1).toString()
                        dynamicAdapter.notifyItemChanged(position)
                    }
                }

                override fun onFail(msg: String?, dataType: Int, dataCount: Int) {
                    super.onFail(msg, dataType, dataCount)
                }
            })
    }

    private fun showTipDialog(title: String?, content: String?) {
        // A cancelable dialog showing the medal title and description, with "好的" as the first
        // button label and an empty second label.
        val builder = DialogBuilder()
        builder.setCancelable(true)
        builder.show(
            R.layout.laiyuecom_dialog_style_10_layout, title, content,
            "好的", ""
        )
    }

    override fun onIdsReceived(ids: List<Long>) {
        chatManager.sendJoinRequest(ids)
    }
}
