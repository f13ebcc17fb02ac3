/*
 * Fills a love-character card from a TLDCUserCoReportRes and picks the viewer's own card or
 * another user's card by RemarkNameCache.isCurrentUser on the tag user id. bind sets the title,
 * visibility, backgrounds and click handlers. It then calls showCharacterList, showCharacterTop
 * and showAvatars to fill the result rows, the top character block and the two avatars. A tap
 * either opens an H5 url through ActivityRouter or reaches the InviteListener, directly or through
 * the confirm dialog in showInviteDialog. Lookups of the card's views go through
 * findCachedViewById. The tag user id stays published in AppConstants.currentTagUserId from bind
 * until the view is detached.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.util.RemarkNameCache

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.laiyue.hu.R.id as ViewIds
import com.jaltavel.baselibrary.bean.TLDCUserCoReportItemRes
import com.jaltavel.baselibrary.bean.TLDCUserCoReportRes
import com.jaltavel.baselibrary.view.round.RoundRelativeLayout
import com.jaltavel.baselibrary.view.round.RoundTextView

import app.media.AppConstants
import app.media.AvatarBackgroundRes
import app.media.DrawableHelper

import dialog.DialogHelper3

import app.media.ImageLoader
import app.common.ViewUtils

import app.helper.LayoutManagers

import app.chat2.ActivityRouter

import theme.ThemeUtil

import zyxd.ycm.live.R.id as LiveIds
import app.ext.ImageViewExt

/**
 * 我的恋爱性格/Ta的恋爱性格卡片
 */
class MyLoveCharacterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates with this view as parent and attachToRoot true, so findCachedViewById can resolve
     * the layout's ids inside this FrameLayout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_layout_my_love_character, this, true)
    }

    /**
     * One adapter instance lives as long as the view. showCharacterList attaches it to the list,
     * and bind replaces its item click handler on every call.
     */
    private val adapter = CharacterAdapter()

    /** 邀请测试回调 */
    interface InviteListener {
        fun onInvite(url: String)
    }

    /**
     * InviteClickListener and showInviteDialog read this. It stays null until
     * setOnTestInviteListener is called, and while it is null invite requests are silently
     * skipped.
     */
    internal var inviteListener: InviteListener? = null
        private set

    fun setOnTestInviteListener(onTestInviteListener: InviteListener) {
        inviteListener = onTestInviteListener
    }

    /**
     * 绑定数据
     */
    fun bind(res: TLDCUserCoReportRes) {
        // onTestClick is the label's default tap handler. Only the other-user branch, when the
        // other user has already tested, replaces it with H5TextClickListener.
        findCachedViewById<TextView>(LiveIds.characterTestTv)?.setOnClickListener { onTestClick(res) }
        // Clears any row tap handler left from an earlier bind, since only the own-card branch
        // installs one below.
        adapter.setOnItemClickListener { _, _, _ -> }
        if (ThemeUtil.isCompactStyle()) {
            (findCachedViewById<View>(LiveIds.rootContentLayout) as RoundRelativeLayout).setPadding(
                0, 0, 0, 0
            )
        }
        // 记录当前Tag用户ID
        AppConstants.currentTagUserId = res.getTagUserId().toString()

        // A viewer who has tested (status not 0) gets getH5Url1, and status 0 gets getH5Url; for
        // example, status 1 picks getH5Url1. This url is only used by the listeners in the
        // other-user branch.
        val url = if (res.getUserStatus() != 0) res.getH5Url1() else res.getH5Url()

        if (RemarkNameCache.isCurrentUser(res.getTagUserId())) {
            // 是用户自己
            ViewUtils.setText(findCachedViewById<TextView>(LiveIds.myLoveCharacterTitleTv), "我的恋爱性格")
            // On the viewer's own card, a non-zero status means a report exists, so the rows and
            // the top block are shown. At status 0 only the label changes.
            if (res.getUserStatus() != 0) {
                // 已进行测试 -> 展示结果列表
                ViewUtils.hide(findCachedViewById<RelativeLayout>(LiveIds.characterTestSelfLayout))
                showCharacterList(res)
                showCharacterTop(res)
                DrawableHelper.setDrawable(findCachedViewById<TextView>(LiveIds.characterTestTv), R.mipmap.laiyuecom_lib_person_icon_right, 2)
            } else {
                ViewUtils.setText(findCachedViewById<TextView>(LiveIds.characterTestTv), "去测试")
            }
            // A row tap forwards to the root layout's click, which the next line routes to
            // onTestClick. Tapping a row therefore acts like tapping the card.
            adapter.setOnItemClickListener { _, _, _ ->
                findCachedViewById<RoundRelativeLayout>(LiveIds.rootContentLayout)?.performClick()
            }
            findCachedViewById<View>(LiveIds.rootContentLayout)?.setOnClickListener { onTestClick(res) }
        } else {
            // 是Ta的恋爱性格
            ViewUtils.setText(findCachedViewById<TextView>(LiveIds.myLoveCharacterTitleTv), "Ta的恋爱性格")
            ViewUtils.show(findCachedViewById<FrameLayout>(LiveIds.characterTestLayout))
            ViewUtils.hide(findCachedViewById<RelativeLayout>(LiveIds.characterTestSelfLayout))
            DrawableHelper.setDrawable(findCachedViewById<TextView>(LiveIds.characterTestTv), R.mipmap.laiyuecom_lib_person_icon_right, 2)
            showAvatars(res)
            // Tag user status 0 means the other user has not tested. The label is emptied and the
            // layout tap goes to InviteClickListener. The empty label also matters in onTestClick:
            // a label tap then takes the invite or dialog path instead of opening url.
            if (res.getTagUserStatus() == 0) {
                // 对方未进行恋爱性格测试：点击邀请
                ViewUtils.setText(findCachedViewById<TextView>(LiveIds.characterTestTv), "")
                findCachedViewById<FrameLayout>(LiveIds.characterTestLayout)?.setBackgroundResource(R.mipmap.laiyuecom_app_bg_character_test_todo)
                findCachedViewById<FrameLayout>(LiveIds.characterTestLayout)?.setOnClickListener(InviteClickListener(res, this, url))
            } else {
                // 对方已测试：显示结果
                showCharacterList(res)

                findCachedViewById<FrameLayout>(LiveIds.characterTestLayout)?.setOnClickListener(H5ClickListener(url))
                findCachedViewById<TextView>(LiveIds.characterTestTv)?.setOnClickListener(H5TextClickListener(url))

                // Score and top block appear only when the viewer has also tested and coStatus is
                // 1; for example, avgScore 85 is shown as "85%". With viewer status 0, no
                // background is set here.
                if (res.getUserStatus() != 0) {
                    if (res.getCoStatus() == 1) {

                        ViewUtils.setText(findCachedViewById<TextView>(LiveIds.scoreTv), "${res.getAvgScore()}%")
                        ViewUtils.show(findCachedViewById<TextView>(LiveIds.scoreTv))
                        showCharacterTop(res)
                        findCachedViewById<FrameLayout>(LiveIds.characterTestLayout)?.setBackgroundResource(R.mipmap.laiyuecom_app_bg_character_test_finish)

                    } else {
                        findCachedViewById<FrameLayout>(LiveIds.characterTestLayout)?.setBackgroundResource(R.mipmap.laiyuecom_app_bg_character_test_todo)
                    }
                }
            }
        }
    }

    /**
     * Builds the url the same way as bind, except that the own card always uses getH5Url. A
     * non-empty label or the own card opens that url. Otherwise, viewer status 0 invites with url,
     * and a viewer who has tested gets the invite dialog with getH5Url.
     */
    private fun onTestClick(res: TLDCUserCoReportRes) {
        // Taps refused by ActivityUtils.isClickAllowed(1_000) are dropped, so a double tap does not
        // open the page twice.
        if (app.media.ActivityUtils.isClickAllowed(1_000)) {
            // If the label is not found, the safe call yields null and toString gives "null",
            // which counts as non-empty below.
            val buttonRes = findCachedViewById<TextView>(LiveIds.characterTestTv)?.text.toString()
            val url = if (RemarkNameCache.isCurrentUser(res.getTagUserId())) {
                res.getH5Url()
            } else if (res.getUserStatus() != 0) {
                res.getH5Url1()
            } else {
                res.getH5Url()
            }
            // Own-card taps always open the page, even when the label is empty.
            if (buttonRes.isNotEmpty() || RemarkNameCache.isCurrentUser(res.getTagUserId())) {
                ActivityRouter.dispatchSimpleAction(0, url)
            } else if (res.getUserStatus() == 0) {
                inviteListener?.onInvite(url)

            } else {
                showInviteDialog(res.getH5Url())
            }
        }
    }

    /**
     * Shows the confirm dialog over the current top activity. Only a callback value of 1 forwards
     * url to the invite listener; any other value does nothing.
     */
    internal fun showInviteDialog(url: String) {
        val activity = ActivityUtils.getTopActivity()
        DialogHelper3.getInstance().showConfirm(
            activity, "Ta还没进行进行性格测试，去邀请Ta进行测试吧", "再想想", "邀请Ta测试"
        ) { ok ->
            if (ok == 1) inviteListener?.onInvite(url)
        }
    }


    /**
     * Resets the id that bind published, so AppConstants.currentTagUserId does not keep this
     * card's id once the card leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 清除当前Tag用户ID
        AppConstants.currentTagUserId = ""
    }

    /**
     * Reassigns the layout manager and adapter on every call and turns off nested scrolling for
     * the list. When the report is null, the adapter keeps whatever list it already had.
     */
    private fun showCharacterList(res: TLDCUserCoReportRes) {
        ViewUtils.show(findCachedViewById<RecyclerView>(LiveIds.characterListView))
        findCachedViewById<RecyclerView>(LiveIds.characterListView)?.layoutManager = LayoutManagers.createLinear(context)
        findCachedViewById<RecyclerView>(LiveIds.characterListView)?.adapter = adapter
        findCachedViewById<RecyclerView>(LiveIds.characterListView)?.isNestedScrollingEnabled = false
        res.getUserCharacterReport()?.let { report ->
            adapter.setList(report.getCharacterInfoList())
        }
    }

    /**
     * Does nothing when the report or its characterTop is null, which leaves
     * myLoveCharacterTestLayout1 in its earlier state. Otherwise it shows the block with the
     * image, type and brief description.
     */
    private fun showCharacterTop(res: TLDCUserCoReportRes) {
        res.getUserCharacterReport()?.characterTop?.let { top ->
            ViewUtils.show(findCachedViewById<RelativeLayout>(LiveIds.myLoveCharacterTestLayout1))
            ImageLoader.loadUrl(findCachedViewById<ImageView>(LiveIds.myLoveCharacterTestIv), top.getUrl())

            ViewUtils.setText(findCachedViewById<TextView>(LiveIds.myLoveCharacterTestTv), top.getType())
            ViewUtils.setText(findCachedViewById<TextView>(LiveIds.myLoveCharacterTestDesTv), top.getBrieflyDesc())
        }
    }

    /**
     * The left avatar shows the tag user's icon and the right one shows getUserIcon. Each has its
     * own background resource, and both get ViewUtils.dp(2) and -1.
     */
    private fun showAvatars(res: TLDCUserCoReportRes) {
        ViewUtils.show(findCachedViewById<FrameLayout>(LiveIds.characterTestLayout))
        ImageViewExt.loadAvatar(
            findCachedViewById<ImageView>(LiveIds.avatarLeftIv),
            res.getTagUserIcon(),
            AvatarBackgroundRes.circleBackgroundRes,
            ViewUtils.dp(2),
            -1
        )
        ImageViewExt.loadAvatar(
            findCachedViewById<ImageView>(LiveIds.avatarRightIv),
            res.getUserIcon(),
            AvatarBackgroundRes.invertedCircleBackgroundRes,
            ViewUtils.dp(2),
            -1
        )
    }

    /**
     * Maps view id to view. findCachedViewById fills it lazily and nothing clears it, so it relies
     * on the inflated views never being replaced.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * A cache hit returns directly. A miss calls findViewById and stores only a non-null result,
     * so a missing id is searched again on every call. The cast is unchecked, so asking for the
     * wrong type fails where the result is used, not here.
     */
    fun <T : View> findCachedViewById(resId: Int): T? {
        @Suppress("UNCHECKED_CAST")
        val cached = viewCache[resId] as T?
        if (cached != null) return cached
        val v = findViewById<T>(resId)
        if (v != null) viewCache[resId] = v
        return v
    }

    /**
     * Binds one character row: the two type labels, the row background, a bar of RoundTextView
     * segments, and label colours chosen by the item's level.
     */
    inner class CharacterAdapter :
        BaseQuickAdapter<TLDCUserCoReportItemRes, BaseViewHolder>(R.layout.laiyuecom_holder_item_my_love_character, null) {
        override fun convert(holder: BaseViewHolder, item: TLDCUserCoReportItemRes) {

            holder.setText(ViewIds.characterTv1, item.typeLeftStr)
            holder.setText(ViewIds.characterTv2, item.typeRightStr)

            val backgroundLayout = holder.getView<RoundRelativeLayout>(ViewIds.backgroundLayout)
            backgroundLayout.delegate.setBackgroundColor(app.media.ActivityUtils.parseColorSafe(item.backgroundColor))

            val progressLayout = holder.getView<LinearLayout>(ViewIds.progressLayout)
            val count = progressLayout.childCount
            val itemColor = app.media.ActivityUtils.parseColorSafe(item.itemColor)
            val itemTxtColor = app.media.ActivityUtils.parseColorSafe(item.itemTxtColor)
            // Segment i is highlighted when level equals i + 1; for example, level 3 gives child 2
            // full alpha and every other child 0.2. A level of 0, or one above the child count,
            // leaves every segment at 0.2. Children that are not RoundTextView are skipped.
            for (i in 0 until count) {
                val view = progressLayout.getChildAt(i) as? RoundTextView
                view?.delegate?.setBackgroundColor(itemColor)
                if (item.level == i + 1) {
                    view?.alpha = 1.0f
                } else {
                    view?.alpha = 0.2f
                }
            }
            val tv1 = holder.getView<TextView>(ViewIds.characterTv1)
            val tv2 = holder.getView<TextView>(ViewIds.characterTv2)
            // A level above 2 gives the right label the item text colour and the left label the
            // main default colour. Levels of 2 or below do the reverse; for example, level 3
            // colours characterTv2.
            if (item.level > 2) {
                tv1.setTextColor(ViewUtils.getColor(R.color.main_color_default))
                tv2.setTextColor(itemTxtColor)
            } else {
                tv1.setTextColor(itemTxtColor)
                tv2.setTextColor(ViewUtils.getColor(R.color.main_color_default))
            }
        }

    }
}
