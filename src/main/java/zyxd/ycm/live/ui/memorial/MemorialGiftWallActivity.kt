/*
 * Shows the gift wall between the signed-in user and another user, whose id arrives in the intent,
 * and lets the viewer send gifts from it. loadData fetches the wall, and showWall splits it into
 * rows of four for GiftWallAdapter and fills the lit and total counters. Tapping a cell opens a
 * GiftSendDialog, which asks the GiftPanel to send. The panel reports back through
 * onGiftSendSuccess, which sends the IM gift message, plays the animation and reloads the wall.
 * userId and tagUserName are shared state, so initViews must read the id before the first load.
 */
package zyxd.ycm.live.ui.memorial

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import app.chat.im.ChatPanelListener
import app.chat.im.ImFailCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCGift
import com.jaltavel.baselibrary.bean.TLDCGiftWallVOList
import com.jaltavel.baselibrary.bean.TLDCGiftWithTab
import com.jaltavel.baselibrary.bean.TLDCGold
import com.jaltavel.baselibrary.bean.TLDCMemorialWallList
import com.jaltavel.baselibrary.bean.TLDCWishListRequest
import com.jaltavel.baselibrary.view.round.RoundTextView
import com.jaltavel.baselibrary.widget.PlaceholderView
import decoration.SpaceItemDecoration
import app.dialog.GiftSendDialog
import app.common.AsyncExecutor
import app.common.ViewUtils
import app.common.dpToPx
import app.ext.goneIf
import app.ext.setTextSafe
import app.common.dp
import ext.orDefault
import app.common.setVisible
import app.helper.LayoutManagers
import app.chat.message.MessageSender2
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.media.AnalyticsHelper
import app.media.ActivityUtils
import app.media.BorderPosition
import app.media.ImageLoader
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.widget.GiftDisplayView
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MemorialWall
import com.laiyue.hu.R as HuR

/**
 * @desc 纪念礼物墙
 */
class MemorialGiftWallActivity : BaseSimpleActivity(), ChatPanelListener {

    /**
     * Each adapter item is one row holding up to four wall entries, and child clicks index into
     * that row's list.
     */
    private val adapter: GiftWallAdapter = GiftWallAdapter()
    /**
     * Stays 0 until initViews reads "key_user_id", and also falls back to 0 when the extra is
     * missing. It is used for the wall query, the panel room id, the gift list and the IM
     * receiver.
     */
    private var userId: Long = 0
    /**
     * Set only by showWall, so a gift sent before the first successful load carries an empty name.
     */
    private var tagUserName: String = ""
    /**
     * Replaced on every cell tap, so only the most recent dialog is kept.
     */
    private var giftDialog: GiftSendDialog? = null

    /**
     * 加载数据
     */
    private fun loadData() {
        // The request pairs CacheData.mUserId with the viewed userId and is passed to
        // addDisposable.
        addDisposable(
            ApiRequests.getIntimacyMedal(
                TLDCWishListRequest(CacheData.mUserId, userId),
                object : CallbackAdapter() {
                    override fun onFail(msg: String?, failCode: Int, requestType: Int) {
                        super.onFail(msg, failCode, requestType)
                        // The server message, which may be null, is shown in the placeholder's
                        // error state.
                        findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(msg)
                    }

                    override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
                        super.onSuccess(responseInfo, msg, code, requestType)
                        // A response of another type becomes null, so showWall returns early.
                        // showContent still runs afterwards and reveals whatever was bound before.
                        showWall(responseInfo as? MemorialWall)
                        findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showContent()
                    }
                })
        )
    }

    /**
     * 设置数据
     */
    fun showWall(d: MemorialWall?) {
        // A null wall leaves every view as it was.
        if (d == null) return
        findViewById<HeadAvatarView>(R.id.avatarLayout)?.setUsers(d.tagUser, d.user)
        tagUserName = d.tagUser?.name.orEmpty()
        // The room id is set before the list check, so the panel gets it even when the wall has no
        // gift list.
        findViewById<GiftPanel>(R.id.mGiftPanel).setRoomId(userId)

        // A missing list returns here, leaving the previous rows and counters on screen.
        val data = d.giftWallVOList ?: return
        val dataSize = data.size
        //4个一组
        val list = ArrayList<TLDCMemorialWallList<TLDCGiftWallVOList>>()
        // Worked example: 10 entries give j = 0, 4, 8 and rows of 4, 4 and 2. getOrNull stops the
        // short last row from going out of range. An empty list gives no rows.
        for (j in 0 until dataSize step 4) {
            val list1 = ArrayList<TLDCGiftWallVOList>()
            data.getOrNull(j)?.let { list1.add(it) }
            data.getOrNull(j + 1)?.let { list1.add(it) }
            data.getOrNull(j + 2)?.let { list1.add(it) }
            data.getOrNull(j + 3)?.let { list1.add(it) }
            list.add(TLDCMemorialWallList(list1))
        }
        adapter.setList(list)

        // Only entries with status 1 count as lit. For example, statuses 1, 0, 1 produce "已点亮
        // 2/3", and an empty list gives "0/0".
        val lightenSize = data.asSequence().mapNotNull { if (it.status == 1) it else null }.toList().size
        findViewById<TextView>(R.id.lightenTv).setTextSafe("已点亮 $lightenSize/$dataSize")
        // Null nums are dropped before summing, so nums 2, null, 3 give "5个".
        val giftCount = data.asSequence().mapNotNull { it.num }.sum()
        findViewById<TextView>(R.id.giftCountTv).setTextSafe("${giftCount}个")
    }

    override fun initViews() {
        AnalyticsHelper.trackEvent("click_GiftWall_InMemorialWallPage")
        ViewUtils.adjustStatusBar(findViewById<View>(R.id.stateBar))

        //点击事件
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }

        //列表
        findViewById<RecyclerView>(R.id.medalListView).apply {
            layoutManager = LayoutManagers.vertical(this@MemorialGiftWallActivity)
            adapter = this@MemorialGiftWallActivity.adapter
            // Each row gets 100dp of space below it and no right spacing.
            addItemDecoration(SpaceItemDecoration(rightSpace = 0, bottomSpace = 100.dpToPx()))
        }

        //占位
        findViewById<PlaceholderView>(R.id.mPlaceholderView)?.run {
            // Retry is turned off, but the listener below still reloads 300ms after the
            // placeholder fires it.
            isRetryEnabled = false
            setOnPlaceholderListener {
                AsyncExecutor.runDelayed(300) {
                    loadData()
                }
            }
        }

        //礼物动画
        findViewById<GiftDisplayView>(R.id.mGiftDisplayView)?.attachViews()

        //点击事件
        findViewById<RoundTextView>(R.id.sendGiftTv).setOnClickListener {
            // The panel is only shown after the gift list request succeeds, in refreshGiftPanel.
            refreshGiftPanel()
        }
        // Registers this activity as the panel's ChatPanelListener, which is how onGiftSendSuccess
        // gets called.
        findViewById<GiftPanel>(R.id.mGiftPanel).setOnIChatHandle(this)

        // This must stay before the loadData call at the end, because the query and the panel room
        // id depend on it.
        userId = intent.getLongExtra("key_user_id", 0)

        //列表点击事件，存在子控件，需要绑定子控件id再去给点击事件
        adapter.addChildClickViewIds(HuR.id.layout1, HuR.id.layout2, HuR.id.layout3, HuR.id.layout4)
        // Maps the tapped cell to its column: layout2 to 1, layout3 to 2, layout4 to 3, and
        // layout1 or any other id to 0.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val idx = when {
                view.id == HuR.id.layout2 -> 1
                view.id == HuR.id.layout3 -> 2
                view.id == HuR.id.layout4 -> 3
                else -> 0
            }
            // position selects the row. A column past the end of a short last row makes the tap do
            // nothing.
            val gift = this.adapter.getItem(position).list.getOrNull(idx) ?: return@setOnItemChildClickListener
            // On confirm, the wall entry is turned into a TLDCGift and the panel is asked to send
            // exactly one.
            giftDialog = GiftSendDialog(this) {
                val g = TLDCGift(
                    giftId = gift.giftId,
                    price = gift.price,
                    giftName = gift.giftName.orEmpty(),
                    giftType = gift.type,
                    giftPath = gift.giftResourceUrl.orEmpty()
                )
                findViewById<GiftPanel>(R.id.mGiftPanel)?.requestSendGift(g, 1)
            }
            // initData must run before show so the dialog opens already filled.
            giftDialog?.initData(gift)
            giftDialog?.show()
        }

        //首次查询
        loadData()
    }

    /**
     * The queued gift animations are cleared after the base teardown has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        //礼物动画不为空，进行清空
        findViewById<GiftDisplayView>(R.id.mGiftDisplayView)?.clearGifts()
    }

    /**
     * 礼物发送成功
     */
    override fun onGiftSendSuccess(gold: TLDCGold?, gift: TLDCGift?, count: Int) {
        // A missing gift or gold skips the IM message, the animation and the reload.
        gift ?: return
        gold ?: return
        // The receiver is userId as a string, and the display name comes from the last loaded
        // wall.
        MessageSender2.sendGift(gold, gift, count, userId.toString(), "", tagUserName, object : ImFailCallback {
            override fun onSuccess(message: V2TIMMessage?) {
                // A null message ends here, so no event is posted and no reload is scheduled.
                message ?: return
                // The sent message is broadcast on the default EventBus for any other subscribers.
                EventBus.getDefault().post(message)
                // Gifts with isProp go through the notice-message path, and all others through the
                // IM-message path.
                if (gift.isProp)
                    findViewById<GiftDisplayView>(R.id.mGiftDisplayView)?.handleNoticeMessage(message)
                else
                    findViewById<GiftDisplayView>(R.id.mGiftDisplayView)?.handleImMessage(message)
                // Reloads after one second so the wall's counts include the gift just sent.
                AsyncExecutor.runDelayed(1000) {
                    loadData()
                }
            }
        })
    }

    /**
     * Supplies the layout that the base activity inflates.
     */
    override fun attachLayoutRes(): Int = HuR.layout.laiyuecom_activity_we_memorial_gift_list
    /**
     * Binds one row by filling its four fixed cells, layout1 to layout4, in the same way, with the
     * row's list index matching the cell number minus one.
     */
    inner class GiftWallAdapter : BaseQuickAdapter<TLDCMemorialWallList<TLDCGiftWallVOList>, BaseViewHolder>(HuR.layout.laiyuecom_holder_item_we_memorial_gift) {
        override fun convert(holder: BaseViewHolder, item: TLDCMemorialWallList<TLDCGiftWallVOList>) {
            val layout1 = holder.getView<View>(HuR.id.layout1)
            val layout2 = holder.getView<View>(HuR.id.layout2)
            val layout3 = holder.getView<View>(HuR.id.layout3)
            val layout4 = holder.getView<View>(HuR.id.layout4)
            val numberTv1 = layout1.findViewById<TextView>(HuR.id.numberTv)
            val numberTv2 = layout2.findViewById<TextView>(HuR.id.numberTv)
            val numberTv3 = layout3.findViewById<TextView>(HuR.id.numberTv)
            val numberTv4 = layout4.findViewById<TextView>(HuR.id.numberTv)
            val numberTv1_2 = layout1.findViewById<TextView>(HuR.id.numberTv2)
            val numberTv2_2 = layout2.findViewById<TextView>(HuR.id.numberTv2)
            val numberTv3_2 = layout3.findViewById<TextView>(HuR.id.numberTv2)
            val numberTv4_2 = layout4.findViewById<TextView>(HuR.id.numberTv2)
            val medalNameTv1 = layout1.findViewById<TextView>(HuR.id.medalNameTv)
            val medalNameTv2 = layout2.findViewById<TextView>(HuR.id.medalNameTv)
            val medalNameTv3 = layout3.findViewById<TextView>(HuR.id.medalNameTv)
            val medalNameTv4 = layout4.findViewById<TextView>(HuR.id.medalNameTv)
            val medalIconIv1 = layout1.findViewById<ImageView>(HuR.id.medalIconIv)
            val medalIconIv2 = layout2.findViewById<ImageView>(HuR.id.medalIconIv)
            val medalIconIv3 = layout3.findViewById<ImageView>(HuR.id.medalIconIv)
            val medalIconIv4 = layout4.findViewById<ImageView>(HuR.id.medalIconIv)
            // The icon size is forced to 60dp on every bind, whatever the layout sets.
            val imgSize = 60.dpToPx()
            medalIconIv1.apply {
                layoutParams.height = imgSize;layoutParams.width = imgSize
            }
            medalIconIv2.apply {
                layoutParams.height = imgSize;layoutParams.width = imgSize
            }
            medalIconIv3.apply {
                layoutParams.height = imgSize;layoutParams.width = imgSize
            }
            medalIconIv4.apply {
                layoutParams.height = imgSize;layoutParams.width = imgSize
            }

            val t1 = item.list.getOrNull(0)
            val t2 = item.list.getOrNull(1)
            val t3 = item.list.getOrNull(2)
            val t4 = item.list.getOrNull(3)

            // Cells with no entry in a short last row are hidden.
            layout1.goneIf(t1 == null)
            layout2.goneIf(t2 == null)
            layout3.goneIf(t3 == null)
            layout4.goneIf(t4 == null)

            // c1 marks a lit entry (status 1), and c2 marks an unlit or missing one.
            val c1 = this@MemorialGiftWallActivity.getColor(HuR.color.main_color2)
            val c2 = this@MemorialGiftWallActivity.getColor(HuR.color.color_666666)
            medalNameTv1.setTextColor(if (t1 == null || t1.status != 1) c2 else c1)
            medalNameTv2.setTextColor(if (t2 == null || t2.status != 1) c2 else c1)
            medalNameTv3.setTextColor(if (t3 == null || t3.status != 1) c2 else c1)
            medalNameTv4.setTextColor(if (t4 == null || t4.status != 1) c2 else c1)

            medalNameTv1.setTextSafe(t1?.giftName)
            medalNameTv2.setTextSafe(t2?.giftName)
            medalNameTv3.setTextSafe(t3?.giftName)
            medalNameTv4.setTextSafe(t4?.giftName)

            // The primary count always shows, with a null num displayed as "x0".
            numberTv1.setTextSafe("x${t1?.num ?: 0}")
            numberTv2.setTextSafe("x${t2?.num ?: 0}")
            numberTv3.setTextSafe("x${t3?.num ?: 0}")
            numberTv4.setTextSafe("x${t4?.num ?: 0}")

            // The second count is visible only when num is above 0. Its text is set from num as
            // is, even while it is hidden.
            numberTv1_2.setVisible(null != t1 && (t1.num ?: 0) > 0)
            numberTv2_2.setVisible(null != t2 && (t2.num ?: 0) > 0)
            numberTv3_2.setVisible(null != t3 && (t3.num ?: 0) > 0)
            numberTv4_2.setVisible(null != t4 && (t4.num ?: 0) > 0)
            numberTv1_2.setTextSafe("x${t1?.num}")
            numberTv2_2.setTextSafe("x${t2?.num}")
            numberTv3_2.setTextSafe("x${t3?.num}")
            numberTv4_2.setTextSafe("x${t4?.num}")

            // Unlit or missing entries get a plain load with the gift placeholder. Lit ones get
            // the transformed load with BorderPosition.ALL and 5.
            if (t1 == null || t1.status != 1) {
                ImageLoader.loadUrlWithPlaceholder(medalIconIv1, t1?.giftIcon, HuR.mipmap.laiyuecom_lib_iv_bg_gift)
            } else {
                ImageLoader.loadTransformedSized(medalIconIv1, t1.giftIcon, BorderPosition.ALL, 5, HuR.mipmap.laiyuecom_lib_iv_bg_gift)
            }
            if (t2 == null || t2.status != 1) {
                ImageLoader.loadUrlWithPlaceholder(medalIconIv2, t2?.giftIcon, HuR.mipmap.laiyuecom_lib_iv_bg_gift)
            } else {
                ImageLoader.loadTransformedSized(medalIconIv2, t2.giftIcon, BorderPosition.ALL, 5, HuR.mipmap.laiyuecom_lib_iv_bg_gift)
            }
            if (t3 == null || t3.status != 1) {
                ImageLoader.loadUrlWithPlaceholder(medalIconIv3, t3?.giftIcon, HuR.mipmap.laiyuecom_lib_iv_bg_gift)
            } else {
                ImageLoader.loadTransformedSized(medalIconIv3, t3.giftIcon, BorderPosition.ALL, 5, HuR.mipmap.laiyuecom_lib_iv_bg_gift)
            }
            if (t4 == null || t4.status != 1) {
                ImageLoader.loadUrlWithPlaceholder(medalIconIv4, t4?.giftIcon, HuR.mipmap.laiyuecom_lib_iv_bg_gift)
            } else {
                ImageLoader.loadTransformedSized(medalIconIv4, t4.giftIcon, BorderPosition.ALL, 5, HuR.mipmap.laiyuecom_lib_iv_bg_gift)
            }
        }
    }

    /**
     * 刷新礼物面板
     */
    private fun refreshGiftPanel() {
        // Fetches the gift list for the viewed user, and the panel opens only when the fetch
        // succeeds.
        ApiRequests.requestGiftList(userId, null, 0, 0, object : CallbackAdapter() {
            override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
                super.onSuccess(responseInfo, msg, code, requestType)
                // The callback can arrive after the activity is gone, so views are touched only
                // while it is alive.
                if (ActivityUtils.isActivityDestroyed(this@MemorialGiftWallActivity)) return
                // A response of any other type leaves the panel hidden.
                if (responseInfo is TLDCGiftWithTab) {
                    // The data must be set before initGift and show, so the panel opens with this
                    // list.
                    findViewById<GiftPanel>(R.id.mGiftPanel)?.setGiftData(responseInfo)
                    findViewById<GiftPanel>(R.id.mGiftPanel)?.initGift()
                    findViewById<GiftPanel>(R.id.mGiftPanel)?.show()
                }
            }
        })
    }
}
