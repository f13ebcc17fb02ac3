/*
 * Shows recommended users in an auto-playing banner and lets the user open a profile or start a
 * video call. initData requests the list through ApiRequests. On success the activity refills
 * mRecommendLists, which the adapter holds, and refreshes the adapter. A banner indicator callback
 * keeps mPosition at the current page, and item clicks act on the user at mPosition. The activity
 * also registers with EventTask and shows a refusal dialog on one event type. It unregisters on
 * the back-view action, on the back press and in onDestroy.
 */
package zyxd.ycm.live.ui.activity

import android.graphics.Color
import android.view.View
import com.to.aboomy.pager2banner.Banner
import com.to.aboomy.pager2banner.IndicatorView
import com.youth.banner.itemdecoration.MarginDecoration
import com.jaltavel.baselibrary.bean.TLDCQuickAccostUserManBean
import com.jaltavel.baselibrary.bean.TLDCQuickAccostUserManResult
import com.jaltavel.baselibrary.bean.TLDCTest
import com.jaltavel.baselibrary.event.task.EventMsg
import com.jaltavel.baselibrary.event.task.EventReceiver
import com.jaltavel.baselibrary.event.task.EventTask
import app.adapter.AccostAideManAdapter
import app.callback.DeleteCallback
import app.media.ActivityHolder
import app.media.AppConstants
import app.media.DebugLog
import app.home.VideoCallDialer
import app.request.ApiRequests
import app.request.CallbackAdapter
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.MyIndicatorView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT

class ActivityAccostAideMan : BaseActivity(), EventReceiver {
    private val TAG: String = "搭讪助手男号："
    /**
     * The adapter is built with this same list instance, so updates must change it in place (clear
     * and addAll). Assigning a new list would leave the adapter showing the old one.
     */
    private var mRecommendLists: MutableList<TLDCQuickAccostUserManBean> = ArrayList()
    /**
     * Current banner page as reported by the indicator callback. It starts at 0, the first item.
     */
    private var mPosition: Int = 0

    /**
     * Lazy, so the adapter is created when initAideManView first passes it to the banner. At that
     * point it captures the list instance.
     */
    private val mAdapter by lazy {
        AccostAideManAdapter(mRecommendLists)
    }

    override fun start() {
    }

    override fun initData() {
        getRecommendLists()
    }

    override fun initView() {
        // Registering here is paired with unregister calls on every exit path below.
        EventTask.getInstance().register(this, 4, this)


        // The title-bar back action unregisters first, then finishes.
        AppUtil.initBackView(this, "上线通知", 0, true) {
            EventTask.getInstance().unregister(this)
            finish()
        }

        initAideManView()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTask.getInstance().unregister(this)
    }

    /**
     * Also unregisters here, to cover exits that do not go through either back action.
     */
    override fun onDestroy() {
        EventTask.getInstance().unregister(this)
        super.onDestroy()
    }

    private fun initAideManView() {
        //轮播回调的位置
        val callback = DeleteCallback { position ->
            DebugLog.d(TAG, "轮播的pos = $position")
            // This is the only place mPosition changes. The click handlers rely on it instead of
            // their own position argument.
            mPosition = position
        }
        //设置圆点
        val indicator: IndicatorView = MyIndicatorView(this, callback)
            .setIndicatorColor(Color.TRANSPARENT)
            .setIndicatorSelectorColor(Color.TRANSPARENT)

        //轮播
        val accostAideManBanner = findViewById<Banner>(R.id.accostAideManBanner)
        accostAideManBanner.apply {
            setAdapter(mAdapter)
            // Pages turn automatically every 8000 ms, that is 8 seconds.
            setAutoTurningTime(8000L)
            setIndicator(indicator)
            setAutoPlay(true)
            setPageMargin(40, 16)
            addItemDecoration(MarginDecoration(16))
        }

        // The user acted on is mRecommendLists[mPosition], the banner's current page, not the
        // clicked adapter position.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            DebugLog.d(TAG, "mRecommendLists.size= ${mRecommendLists.size}--选中的用户= ${mRecommendLists[mPosition].toString()}")

            // Clicks are dispatched by child view id. The item body opens the profile, and the
            // video button starts a call.
            when (view.id) {
                //跳转个人页
                com.laiyue.hu.R.id.accostAideManItem -> {
                    jumpToPersonPage()
                }
                //跳转视频
                com.laiyue.hu.R.id.accostAideManToVideo -> {
                    jumpToVideoPage()
                }
            }
        }

    }

    //跳转个人页
    private fun jumpToPersonPage() {
        DebugLog.d(TAG, "跳转个人主页id= ${mRecommendLists[mPosition].a}")
        // Passes field a of the selected bean as the user identifier.
        MFGT.gotoUserInfoActivity(this,mRecommendLists[mPosition].a)
    }

    //跳转视频
    private fun jumpToVideoPage() {

        // Records the tracking event before dialing.
        AppUtil.trackEvent(this, "click_VideoCallBT_OnlineNotification_Male")
        DebugLog.d(TAG, "开始打视频")
        // Sets the shared call source before callNormalVideo runs, so the call starts with this
        // value in place.
        AppConstants.callSource = 4
        VideoCallDialer().callNormalVideo(this,mRecommendLists[mPosition].a)

    }


    private fun getRecommendLists() {

        // Requests recommendations for CacheData.mUserId. A failure only shows the server message
        // as a toast.
        ApiRequests.requestQuickAccostMen(this, TLDCTest(CacheData.mUserId), object :CallbackAdapter(){
            override fun onFail(message: String, errorCode: Int, errorSubCode: Int) {
                DebugLog.d(TAG, "结果_失败_" + message+errorCode+errorSubCode)
                AppUtil.showToast(message)
            }

            override fun onSuccess(obj: Any, msg: String, code: Int, subCode: Int) {
                DebugLog.d(TAG, "结果_成功_" + msg+code+subCode+"_object_"+obj)
                val resultData = obj as TLDCQuickAccostUserManResult
                // With an empty result, the banner and data tip are hidden and the no-data tip is
                // shown. It returns early, so the list is not cleared.
                if (resultData.c.size<=0){
                    DebugLog.d(TAG, "没有女嘉宾页面")
                    findViewById<View>(R.id.accostAideManBanner).visibility = View.GONE
                    findViewById<View>(R.id.accostHaveDataTip).visibility = View.GONE
                    findViewById<View>(R.id.accostNoDataTip).visibility = View.VISIBLE
                    return
                }
                findViewById<View>(R.id.accostAideManBanner).visibility = View.VISIBLE
                findViewById<View>(R.id.accostHaveDataTip).visibility = View.VISIBLE
                findViewById<View>(R.id.accostNoDataTip).visibility = View.GONE

                // Clear, then addAll, then notify, so the adapter redraws from the same list it
                // holds.
                mRecommendLists.clear()
                mRecommendLists.addAll(resultData.c)
                mAdapter.notifyDataSetChanged()

                DebugLog.d(TAG, "推荐数据列表size= ${mRecommendLists.size}")
            }
        })
    }

    /**
     * Null events are ignored, and only msgType 0 with action 4 shows the dialog.
     */
    override fun onReceiver(msg: EventMsg?) {
        if (msg == null) {
            return
        }

        val type = msg.msgType
        val action = msg.action

        if (type == 0 && action == 4) {

            // Posting to the main handler makes the dialog run on the main thread, whichever
            // thread delivers the event.
            ActivityHolder.mainHandler.post { AppUtil.showRefuseDialog(this, "对方已多次拒绝你的通话请\n求，请先发消息，对方回复\n你后再拨打哦") }
        }

    }

    /**
     * Layout inflated by BaseActivity for this screen.
     */
    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_accost_aide_man
    }
}
