/*
 * Builds and shows the app's popups: three sound-reminder dialogs with an auto-close countdown,
 * two close prompts whose confirm button opens EtcActivity through MFGT, a one-to-one room exit
 * prompt, a prompt whose button calls openLiveRed, and a paged gift panel. Most show methods first
 * call showDialog (one calls resetDialog) to stop the shared countdown and dismiss the current
 * dialog, then store the new one in the dialog field, so each new popup replaces the old one. One
 * CountDownTimer is started on construction and restarted by the sound dialogs. Each tick rewrites
 * the cancel label and closes the dialog once less than a second remains. For the gift panel the
 * class is also the PagerGridLayoutManager page listener, so paging the grid drives the indicator
 * and the six page dots through onPageSelect and onPageSizeChanged.
 */
package zyxd.ycm.live.utils

import app.adapter.GiftAdapter
import app.adapter.GiftNumAdapter
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.CountDownTimer
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.PendingTaskHelper
import com.gcssloop.widget.PagerGridLayoutManager
import com.gcssloop.widget.PagerGridSnapHelper
import com.laiyue.hu.R
import com.tencent.imsdk.conversation.IMAgent
import com.jaltavel.baselibrary.bean.TLDCGift
import com.jaltavel.baselibrary.bean.TLDCGiftItem
import com.jaltavel.baselibrary.bean.TLDCGiftList
import com.jaltavel.baselibrary.widget.PageIndicatorView
import app.media.ActivityHolder
import app.media.AppConstants
import app.media.DebugLog
import ui.dialog.CommonDialog
import org.greenrobot.eventbus.EventBus
import app.media.ImageLoader
import app.common.None
import app.common.Some
import ext.orDefault
import app.helper.DialogManager
import zyxd.ycm.live.ui.activity.LoginActivityNew

class DialogHelper2 : PagerGridLayoutManager.PageListener {

    /**
     * One countdown shared by every dialog: it runs 8000 ms with a tick every 1000 ms. It is
     * created and started in init, cancelled by showDialog and resetDialog, and restarted from the
     * full 8 s by each sound dialog. Its first run starts before any dialog exists, so those ticks
     * find a null dialog and do nothing.
     */
    val timer: CountDownTimer
    var isLogin: Boolean by XPreference("login_status", false)
    /**
     * The dialog most recently built by this helper; only this class assigns it. Dismissing does
     * not clear it; only resetDialog, showDialog and release set it to null. Click handlers in the
     * show methods read this field at click time, so they act on whichever dialog is current then.
     */
    var dialog: CommonDialog? = null
        private set
    /**
     * Pager layout of the gift grid. showGiftDialog builds it with this helper as page listener,
     * and the gift dialog's dismiss listener sets it back to null.
     */
    var mLayoutManager: PagerGridLayoutManager? = null

    /**
     * 退出登录并跳转登录页
     */
    private fun loginOut(context: Context) {
        isLogin = false
        val intent = Intent(context, LoginActivityNew::class.java)
        // NEW_TASK allows starting from a non-Activity context, and CLEAR_TASK drops the existing
        // back stack, so the login screen becomes the root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        AppUtil.startLoginActivity(
            ActivityHolder.getFragmentActivity(),
            intent,
            true,
            6
        )
    }

    //结束之前的弹窗
    private fun resetDialog() {
        // The countdown must stop here, otherwise its remaining ticks would reach the next dialog
        // stored in the field and dismiss it early.
        timer.cancel()
        if (dialog != null) {
            if (dialog!!.isShowing) {
                DialogManager.getInstance().dismissSafely(dialog)
            }
            // Cleared even when the dialog was already hidden, so later calls see no current
            // dialog.
            dialog = null
        }
    }

    /**
     * 修改分页tag的显示状态
     */
    private fun selectTagChangeTagColor(
        id1: Int,
        id2: Int,
        id3: Int,
        id4: Int,
        id5: Int,
        id6: Int,
    ) {
        // The first id gets the highlighted dot image and the other five get the normal one. When
        // there is no current dialog, each lookup yields null.
        ImageLoader.loadPlaceholderRes((dialog?.getView(id1) as ImageView?), R.mipmap.laiyuecom_app_gift_icon_piont)
        ImageLoader.loadPlaceholderRes((dialog?.getView(id2) as ImageView?), R.mipmap.laiyuecom_app_app_gift_icon_piont_normal)
        ImageLoader.loadPlaceholderRes((dialog?.getView(id3) as ImageView?), R.mipmap.laiyuecom_app_app_gift_icon_piont_normal)
        ImageLoader.loadPlaceholderRes((dialog?.getView(id4) as ImageView?), R.mipmap.laiyuecom_app_app_gift_icon_piont_normal)
        ImageLoader.loadPlaceholderRes((dialog?.getView(id5) as ImageView?), R.mipmap.laiyuecom_app_app_gift_icon_piont_normal)
        ImageLoader.loadPlaceholderRes((dialog?.getView(id6) as ImageView?), R.mipmap.laiyuecom_app_app_gift_icon_piont_normal)
    }

    init {
        timer = object : CountDownTimer(8000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division: 5980 ms remaining gives 5, so the label reads "关闭 (5)". Once
                // under 1000 ms remain, the value is 0.
                val nowNum = millisUntilFinished / 1000
                val textView: TextView? = dialog?.getView(R.id.cancel) as TextView?
                textView?.text = "关闭 ($nowNum)"
                // Dismissal happens here because onFinish is empty. It therefore only fires if a
                // tick arrives with less than one second left.
                if (nowNum < 1) {
                    try {
                        if (this@DialogHelper2.dialog != null && dialog!!.isShowing) {
                            DialogManager.getInstance().dismissSafely(dialog)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFinish() {}
        }.start()
    }

    //关闭当前弹窗，Activity 不在运行时返回 false
    private fun showDialog(activity: Activity): Boolean {
        if (!AppUtil.isActivityRunning(activity)) {
            return false
        }
        // Same teardown as resetDialog, but wrapped so that a failure while dismissing the old
        // dialog still lets the caller show a new one. Once the activity is running, true is
        // returned either way.
        try {
            timer.cancel()
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    DialogManager.getInstance().dismissSafely(dialog)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Hides the current dialog but keeps the reference, unlike release.
     */
    fun dismiss() {
        if (dialog != null) {
            DialogManager.getInstance().dismissSafely(dialog)
        }
    }

    /**
     * Called by the gift grid's layout manager when it settles on a page. Page n highlights dot
     * n+1: page 2 passes tagbg3 first, so that dot is highlighted and the other five are normal.
     * Pages above 5 only move the indicator.
     */
    override fun onPageSelect(page: Int) {
        val recyclerView: PageIndicatorView? =
            dialog?.getView(R.id.indicator_rcl) as PageIndicatorView?
        recyclerView?.selectedPage = page
        when (page) {
            0 -> {
                DebugLog.infoTagged("gift_", "pageSelect1 = $page")
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            1 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            2 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            3 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            4 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg6
                )
            }
            5 -> {
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg6,
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5
                )
            }
        }
    }

    /**
     * 释放dialog
     */
    fun release() {
        // Dismissing before nulling lets DialogManager still reach the dialog. Afterwards
        // dismiss() does nothing until a new dialog is shown.
        dismiss()
        dialog = null
    }

    /**
     * 声音提醒弹窗
     */
    fun showCallSound(context: Activity, url: String?) {
        // Returns before showDialog, so a null url leaves the current dialog and the countdown
        // untouched. An empty url still shows the dialog but sets no content text.
        if (url == null)
            return
        if (!showDialog(context)) {
            return
        }
        dialog = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_call_sound)
            .setOnClickListener(R.id.btn_close_dialog,  {
                DialogManager.getInstance().dismissSafely(dialog)
            }).setOnClickListener(R.id.cancel, {
                timer.cancel()
                DialogManager.getInstance().dismissSafely(dialog)
            }).show()
        // The url text is parsed as HTML, so any markup in it is rendered in contentTv.
        if (url.isNotEmpty()) {
            val textView = dialog?.getView(R.id.contentTv) as TextView?
            textView?.text = Html.fromHtml(url)
            Some(Unit)
        } else {
            None
        }
        BusinessHelper.addPageDialog(dialog)
        // Restarts the countdown from 8 s after the dialog is shown and registered, so the cancel
        // label counts down and the dialog closes itself about eight seconds later.
        timer.start()
    }

    /**
     * 声音提醒弹窗（样式2）
     */
    fun showCallSound2(context: Activity) {
        // Same flow as showCallSound with another layout and no content text. This dialog is not
        // passed to BusinessHelper.addPageDialog.
        if (!showDialog(context)) {
            return
        }
        dialog = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_call_sound2)
            .setOnClickListener(R.id.btn_close_dialog,  {
                DialogManager.getInstance().dismissSafely(dialog)
            }).setOnClickListener(R.id.cancel, {
                DialogManager.getInstance().dismissSafely(dialog)
                timer.cancel()
            }).show()
        timer.start()
    }

    /**
     * 声音提醒弹窗（样式3）
     */
    fun showCallSound3(context: Activity) {
        // Same flow as showCallSound2 with a third layout; the cancel button here stops the timer
        // before dismissing.
        if (!showDialog(context)) {
            return
        }
        dialog = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_call_sound3)
            .setOnClickListener(R.id.btn_close_dialog,  {
                DialogManager.getInstance().dismissSafely(dialog)
            }).setOnClickListener(R.id.cancel, {
                timer.cancel()
                DialogManager.getInstance().dismissSafely(dialog)

            }).show()
        timer.start()

    }

    //关闭提示弹窗，确认按钮跳转 EtcActivity
    fun showCloseDialog(
        context: Activity,
        title: String,
        lifebtn: String,
        rightbtn: String,
        isJump2Mine: Boolean
    ) {
        if (!showDialog(context)) {
            return
        }
        dialog = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_close_live)
            .setOnClickListener(R.id.btn_close_dialog,  {
                DialogManager.getInstance().dismissSafely(dialog)
            }).setText(R.id.tv_title, title)
            .setOnClickListener(R.id.btn_cancel,  {
                DialogManager.getInstance().dismissSafely(dialog)
            }).setText(R.id.btn_cancel, lifebtn)
            .setOnClickListener(R.id.btn_sure, {
                // With isJump2Mine false the dialog stays open while EtcActivity is launched; with
                // true it is dismissed first.
                if (isJump2Mine) {
                    DialogManager.getInstance().dismissSafely(dialog)
                }
                MFGT.gotoEtcActivity(context)
            }).setText(R.id.btn_sure, rightbtn)
            .setCancelable(true).show()
        BusinessHelper.addPageDialog(dialog)
    }

    /**
     * 关闭一对一房间弹窗
     */
    fun showCloseOneToOneRoom(
        context: Activity, title: String,
        title2: String, title3: String, listener: ExitRoomListener
    ) {
        if (!showDialog(context)) {
            return
        }
        dialog = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_close_live5)
            .setOnClickListener(R.id.btn_close_dialog,  {
                DialogManager.getInstance().dismissSafely(dialog)
            })
            .setText(R.id.tv_title, title)
            .setText(R.id.btn_cancel, title2)
            .setText(R.id.btn_sure, title3)
            .setOnClickListener(R.id.btn_cancel,  {
                DialogManager.getInstance().dismissSafely(dialog)
            })
            .setOnClickListener(R.id.btn_sure, {
                // The room and call flags are reset before the listener runs, so sureExitRoom and
                // anything it triggers already see the user out of the room: roomState 0, not
                // calling, callingType 0.
                AppConstants.isExitingRoom = true
                IMAgent.isCalling=false
                AppConstants.roomState = 0
                AppConstants.isInRoom = false
                AppConstants.isCallingRoom = false
                IMAgent.callingType= 0

                DialogManager.getInstance().dismissSafely(dialog)
                // Pending tasks are cancelled before the exit callback runs.
                PendingTaskHelper.cancelPending()
                listener.sureExitRoom()
                // Posts the plain String "postBeautyOpenPreview" on the default EventBus, so only
                // subscribers taking a String receive it.
                EventBus.getDefault().post("postBeautyOpenPreview")
            })
            .setCancelable(true).show()
        BusinessHelper.addPageDialog(dialog)
    }

    /**
     * 显示礼物弹窗
     */
    fun showGiftDialog(
        context: Activity,
        giftList: TLDCGiftList,
        listener: GiftClickCallBack,
        pos: Int
    ): CommonDialog? {
        // When the activity is not running, returns null without touching the current dialog;
        // otherwise the previous dialog is closed first.
        if (!showDialog(context)) {
            return null
        }
        // Local state captured by the lambdas below. currentSelectGiftPosition indexes giftList.a
        // to pick the quantity choices. numDataList is the list numAdapter shows, so clearing it,
        // refilling it and notifying updates the quantity list in place.
        var currentSelectGiftPosition = 0
        val allGiftList = ArrayList<TLDCGiftItem>()
        val numDataList = arrayListOf<Int>()
        val numAdapter = GiftNumAdapter(numDataList)
        // The builder chain shows the dialog at once; views are then looked up and listeners set
        // on the live dialog. The balance label starts from giftList.b as text, which the send
        // handler parses back to an Int.
        val builder = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_gift)
            .setText(R.id.tv_user_gold_num, giftList.b.toString())
            .setFullWidth(true).fromBottom().withAnimation().setCancelable(true).show()
        //设置背景透明度
        val bg = builder?.getView(R.id.gift_bg_rl) as RelativeLayout?
        val drawable = bg?.background
        // Drawable alpha runs from 0 to 255, so 230 leaves the panel background about 90% opaque.
        drawable?.alpha = 230
        // 点击数量栏时展开数量列表，并填入当前选中礼物的可选数量
        builder.setOnClickListener(R.id.layout_num, {
            (builder.getView(R.id.layout_rcl_num) as RelativeLayout)
                .visibility = View.VISIBLE
            numDataList.clear()
            // Reads the quantity choices of the gift last tapped. A null d leaves the list empty.
            val temps = giftList.a[currentSelectGiftPosition]
                .d
            if (temps != null) {
                numDataList.addAll(temps)
            }
            numAdapter.notifyDataSetChanged()
        })

        Log.e("sdloghel", giftList.a.size.toString())

        val textView1: ImageView = builder.getView(R.id.dialog_gift_tagbg1) as ImageView
        val textView2: ImageView = builder.getView(R.id.dialog_gift_tagbg2) as ImageView
        val textView3: ImageView = builder.getView(R.id.dialog_gift_tagbg3) as ImageView
        val textView4: ImageView = builder.getView(R.id.dialog_gift_tagbg4) as ImageView
        val textView5: ImageView = builder.getView(R.id.dialog_gift_tagbg5) as ImageView
        val textView6: ImageView = builder.getView(R.id.dialog_gift_tagbg6) as ImageView
        // Each page holds 8 gifts (the 2-row by 4-column grid below), so each branch enables one
        // dot per needed page. For example, 20 gifts fall in the ≤24 branch: dots 1–3 get status 1
        // and dots 4–6 get 0. With more than 48 gifts no branch runs, and the dots keep their
        // layout state.
        if (giftList.a.size <= 8) {
            AppUtil.setGiftTagStatus(1, textView1)
            AppUtil.setGiftTagStatus(0, textView2)
            AppUtil.setGiftTagStatus(0, textView3)
            AppUtil.setGiftTagStatus(0, textView4)
            AppUtil.setGiftTagStatus(0, textView5)
            AppUtil.setGiftTagStatus(0, textView6)
        } else if (giftList.a.size <= 16) {
            AppUtil.setGiftTagStatus(1, textView1)
            AppUtil.setGiftTagStatus(1, textView2)
            AppUtil.setGiftTagStatus(0, textView3)
            AppUtil.setGiftTagStatus(0, textView4)
            AppUtil.setGiftTagStatus(0, textView5)
            AppUtil.setGiftTagStatus(0, textView6)
        } else if (giftList.a.size <= 24) {
            DebugLog.info("礼物个数为<=24")
            AppUtil.setGiftTagStatus(1, textView1)
            AppUtil.setGiftTagStatus(1, textView2)
            AppUtil.setGiftTagStatus(1, textView3)
            AppUtil.setGiftTagStatus(0, textView4)
            AppUtil.setGiftTagStatus(0, textView5)
            AppUtil.setGiftTagStatus(0, textView6)
        } else if (giftList.a.size <= 32) {
            AppUtil.setGiftTagStatus(1, textView1)
            AppUtil.setGiftTagStatus(1, textView2)
            AppUtil.setGiftTagStatus(1, textView3)
            AppUtil.setGiftTagStatus(1, textView4)
            AppUtil.setGiftTagStatus(0, textView5)
            AppUtil.setGiftTagStatus(0, textView6)
        } else if (giftList.a.size <= 40) {
            AppUtil.setGiftTagStatus(1, textView1)
            AppUtil.setGiftTagStatus(1, textView2)
            AppUtil.setGiftTagStatus(1, textView3)
            AppUtil.setGiftTagStatus(1, textView4)
            AppUtil.setGiftTagStatus(1, textView5)
            AppUtil.setGiftTagStatus(0, textView6)
        } else if (giftList.a.size <= 48) {
            AppUtil.setGiftTagStatus(1, textView1)
            AppUtil.setGiftTagStatus(1, textView2)
            AppUtil.setGiftTagStatus(1, textView3)
            AppUtil.setGiftTagStatus(1, textView4)
            AppUtil.setGiftTagStatus(1, textView5)
            AppUtil.setGiftTagStatus(1, textView6)
        }

        //去充值
        builder.setOnClickListener(R.id.tv_go_etc,  {
            val textView = builder.getView(R.id.tv_user_gold_num) as TextView?
            if (textView != null) {
                val tempGoldNum = textView.text.toString()
            }
            // Logs two tracking events, then opens the recharge dialog through DialogUtil.
            AppUtil.trackEvent(context, "tocharge_gift_inRoom")
            AppUtil.trackEvent(context, " click_RechargeBT_inGiftPanel")
            DialogUtil.showRechargeDialog()
        })
        builder.setOnClickListener(R.id.layout_rcl_num,  {
            // Tapping the quantity overlay itself hides it again.
            it.visibility = View.GONE
        })
        //发送礼物
        builder.setOnClickListener(R.id.btn_send_gift, {
            var uCGoldNum = 0
            // After any tap on a gift, every item's isSelect holds the tapped index, so item 0's
            // isSelect serves as the selected index. The price b is split on ":": "30" gives 30,
            // and "10:30" gives 30, the part after the first colon.
            val temps = allGiftList.get(allGiftList.get(0).isSelect).b.split(":")
            var tempGoldNum = if (temps.size == 1) temps[0].toInt() else 0;
            tempGoldNum = (if (temps.size >= 2) temps[1].toInt() else tempGoldNum) * 1;
            val textView = builder.getView(R.id.tv_user_gold_num) as TextView?
            if (textView != null) {
                // The balance is read back from the label, so it includes deductions already made
                // in this panel.
                uCGoldNum = textView.text.toString().toInt()
            } else {
                Log.i("userCurrentGoldNum", "tvGoldNum is null,dialog=null : ${builder == null}")
            }
            Log.i("userCurrentGoldNum", "userCurrentGoldNum=$uCGoldNum")
            // With enough balance the label is lowered at once; for example, balance 100 and price
            // 30 show 70. clickGift then receives the selected index, that item and a count of 1.
            // Otherwise the recharge dialog opens and nothing is sent.
            if (tempGoldNum <= uCGoldNum) {
                val textView = builder.getView(R.id.tv_user_gold_num) as TextView
                textView.setText("${uCGoldNum - tempGoldNum}")
                listener.clickGift(allGiftList.get(0).isSelect, allGiftList.get(allGiftList.get(0).isSelect), 1)
            } else {
                DialogUtil.showRechargeDialog()
            }
        })

        val num = builder.getView(R.id.layout_num) as LinearLayout

        for (a in 0 until giftList.a.size) {
            // One TLDCGiftItem is built per entry of giftList.a, in the same order, with its index
            // as the first argument. Adapter positions therefore match indexes into giftList.a.
            var g = TLDCGiftItem(
                a,
                0,
                giftList.a.get(a).a,
                giftList.a.get(a).c.orDefault(),
                giftList.a.get(a).b.orDefault(),
                giftList.a.get(a).e,
                giftList.a.get(a).f.orDefault(),
                giftList.a.get(a).g.orDefault(),
                giftList.a.get(a).h.orDefault()
            )

            allGiftList.add(g)
        }

        // Two rows by four columns scrolling horizontally gives 8 gifts per page, the figure the
        // dot thresholds above rely on. Registering this helper routes page changes to
        // onPageSelect and onPageSizeChanged.
        mLayoutManager = PagerGridLayoutManager(
            2, 4,
            PagerGridLayoutManager.HORIZONTAL
        ).also {
            it.setPageListener(this)
            it.setAllowContinuousScroll(true)
        }
        val snapHelper = PagerGridSnapHelper()
        val recyclerView: RecyclerView = builder.getView(R.id.rcl_gift) as RecyclerView
        val numRecyclerView: RecyclerView = builder.getView(R.id.rcl_count) as RecyclerView

        // Attaching the snap helper makes flings on the gift grid stop on page boundaries.
        snapHelper.attachToRecyclerView(recyclerView)

        val giftAdapter = GiftAdapter(allGiftList)

        recyclerView.apply {
            isNestedScrollingEnabled = true
            layoutManager = mLayoutManager
            adapter = giftAdapter
            setHasFixedSize(true)
        }
        // Before any tap, the quantity list is filled for gift 0, since currentSelectGiftPosition
        // is still 0.
        numDataList.clear()
        val giftNumStrings = giftList.a[currentSelectGiftPosition]
            .d
        if (giftNumStrings != null) {
            numDataList.addAll(giftNumStrings)
        }
        numRecyclerView.apply {
            isNestedScrollingEnabled = true
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = numAdapter
            setHasFixedSize(true)
        }
        giftAdapter.setOnItemChildClickListener { adapter, view, position ->
            currentSelectGiftPosition = position
            for (b in 0 until allGiftList.size) {
                allGiftList.get(b).isSelect = position
            }
            giftAdapter.notifyDataSetChanged()
        }
        // Shows the chosen quantity in tv_send_num and hides the quantity overlay.
        numAdapter.setOnItemChildClickListener { adapter, view, position ->
            (builder.getView(R.id.tv_send_num) as TextView).setText(numDataList[position].toString())
            (builder.getView(R.id.layout_rcl_num) as RelativeLayout)
                .visibility = View.GONE
        }

        // Only the layout manager is cleared on dismiss; the dialog field keeps its reference.
        builder.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                mLayoutManager = null
            }

        })
        // The panel becomes the current dialog only here, after its views are wired. onPageSelect
        // and onPageSizeChanged look up views through this field.
        dialog = builder
        BusinessHelper.addPageDialog(dialog)
        return builder
    }

    /**
     * 金币提示弹窗，按钮回调 openLiveRed
     */
    fun showgiftgoldDialog(
        context: Activity,
        title: String,
        lifebtn: String,
        liveRoomListener: LiveRoomListener
    ) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Unlike showDialog, resetDialog has no try/catch, so an exception while dismissing the
        // previous dialog reaches the caller.
        resetDialog()
        dialog = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_close_live3)
            .setOnClickListener(R.id.btn_close_dialog,  {
                DialogManager.getInstance().dismissSafely(dialog)
            }).setText(R.id.tv_title, title)
            .setOnClickListener(R.id.btn_cancel,  {
                // openLiveRed runs before the dialog is dismissed.
                liveRoomListener.openLiveRed()
                DialogManager.getInstance().dismissSafely(dialog)
            }).setText(R.id.btn_cancel, lifebtn)
            .setCancelable(true).show()
        BusinessHelper.addPageDialog(dialog)
    }

    /**
     * 关闭提示弹窗，确认按钮跳转 EtcActivity（不关闭弹窗）
     */
    fun showCloseDialog(
        context: Activity,
        title: String,
        lifebtn: String,
        rightbtn: String
    ) {
        // Same dialog as the five-argument overload called with isJump2Mine false: btn_sure opens
        // EtcActivity and leaves the dialog showing.
        if (!showDialog(context)) {
            return
        }
        dialog = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_close_live)
            .setOnClickListener(R.id.btn_close_dialog,  {
                DialogManager.getInstance().dismissSafely(dialog)
            }).setText(R.id.tv_title, title)
            .setOnClickListener(R.id.btn_cancel,  {
                DialogManager.getInstance().dismissSafely(dialog)

            }).setText(R.id.btn_cancel, lifebtn)
            .setOnClickListener(R.id.btn_sure,  {

                MFGT.gotoEtcActivity(context)
            }).setText(R.id.btn_sure, rightbtn)
            .setCancelable(true).show()
        BusinessHelper.addPageDialog(dialog)

    }

    /**
     * Called when the grid's page count changes; the count is passed to the indicator. For
     * example, 20 gifts at 8 per page give 3 pages.
     */
    override fun onPageSizeChanged(pageSize: Int) {
        val dialogs = dialog
        if (dialogs != null) {
            val indicator = dialogs.getView(R.id.indicator_rcl) as PageIndicatorView?
            indicator?.setPageCount(pageSize)
        }
    }
}
