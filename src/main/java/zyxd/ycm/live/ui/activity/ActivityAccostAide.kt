/*
 * Shows a list of users, restored from a cached string, and lets the current user send a greeting
 * to the user IDs carried by an AccostEvent, either as a preset picked in a dialog or as a
 * recorded voice clip. An incoming event requests microphone permission, stores the target IDs and
 * loads the greeting config. That config sets the action button's label, and the label later
 * decides what a tap does. Both success paths mark the list entries matching uid, write the list
 * back to CacheData.accost_msg and refresh the adapter. uid and userlist must come from an event
 * before either send path can run.
 */
package zyxd.ycm.live.ui.activity

import app.request.TopicSquareRequest
import app.adapter.QuickAccostAdapter
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.jaltavel.baselibrary.bean.TLDCFollow
import com.jaltavel.baselibrary.bean.TLDCHelloContentAdviceList
import com.jaltavel.baselibrary.bean.TLDCHelloContentList
import com.jaltavel.baselibrary.bean.TLDCMyHelloContentCfg
import com.jaltavel.baselibrary.bean.TLDCQuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.TLDCQuickAccostUserResult
import com.jaltavel.baselibrary.bean.TLDCQuickAccostUserResultList
import com.jaltavel.baselibrary.bean.TLDCRefreshHello
import com.jaltavel.baselibrary.bean.TLDCRefreshHello2
import com.jaltavel.baselibrary.utils.http.CallbackIntString
import app.media.AppConstants
import app.media.ActivityUtils
import app.media.DebugLog
import app.media.GsonHelper
import app.media.ToastUtil
import app.view.HelloContentView
import event.AccostEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.media.PermissionHelper
import app.home.VoiceRecordHelper
import app.request.ApiRequests
import app.request.CallbackAdapter
import zyxd.fish.chat.data.bean.TLCFMsgCustomInfoBean
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.HelloPresenter
import zyxd.ycm.live.ui.view.CustomHelloDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.CustHelloListener
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.RecyclerViewAtViewPager2
import zyxd.ycm.live.utils.showToast
import java.util.ArrayList

class ActivityAccostAide : BaseActivity(), HelloContentView,
    CallbackIntString {
    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_accost__aide;
    }

    /**
     * Read in onCallback to skip sending. No shown code sets it to true.
     */
    private var mAudioCancel = false
    /**
     * Set true when a recording result arrives and reset to false when the clip is rejected as too
     * short.
     */
    private var mAudioCancel2 = false

    private var mStartRecordY = 0f

    private var mVolumeAnim: AnimationDrawable? = null
    var userlist: List<Long>? = null

    override fun start() {
    }

    override fun followOther(isConcern: Long) {
    }

    override fun getHelloContentAdviceListSuccess(userInfo: TLDCHelloContentAdviceList) {
    }

    override fun getmyHelloContentListSuccess(userInfo: TLDCHelloContentList) {
    }

    override fun getaddHelloContentSuccess() {
    }

    fun geteditHelloContentSuccess(userInfo: TLDCRefreshHello) {
    }

    fun getdelHelloContentSuccess(userInfo: TLDCRefreshHello) {
    }

    var userinfo: TLDCMyHelloContentCfg? = null

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errCode: Int, RequestCode: Int, msg: String) {
    }

    override fun showError2(RequestCode: Int, msg: String) {
        showToast(this, msg)
    }

    override fun getuploadVoiceSignSuccess(userInfo: TLDCRefreshHello2) {
    }

    private var currentPage = 1
    private var totalPage = 1
    /**
     * The adapter is built over this same list instance, so in-place changes show up after
     * notifyDataSetChanged without passing a new list.
     */
    private var mRelationUsers: MutableList<TLDCQuickAccostUserResult> = ArrayList()
    internal val mHelloPresenter: HelloPresenter by lazy { HelloPresenter() }
    /**
     * Target ID set from the AccostEvent. Entries whose e equals it are flagged z = true after a
     * successful send.
     */
    var uid: String = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkHomeHeart(accosteve: AccostEvent) {
        PermissionHelper.requestPermissions(this,
            {
                userlist = accosteve.userlist
                uid = accosteve.uid
                myHelloContentCfg()
            }, "android.permission.RECORD_AUDIO")
    }

    override fun sureExitRoom() {

    }

    override fun getquickAccostToUserSuccess() {
        showToast(this, "招呼已发出，请静候佳音")
        DebugLog.infoTagged(
            "搭讪助手--女--recordComplete", "搭讪成功111" + CacheData.accost_msg
        )
        AppConstants.accostSent = true
        // Flags every entry for the current target, not just the first, so duplicate entries are
        // all marked.
        for (result in mRelationUsers) {
            if (result.e == uid) {
                result.z = true
            }
        }
        var arrysList = Gson().toJson(mRelationUsers)
        // The list is reversed in place only to serialize it in reverse order, then restored
        // before notifyDataSetChanged. Without the second reverse, the adapter, which shares this
        // list, would show it upside down.
        mRelationUsers.reverse()
        var arrysList2 = Gson().toJson(mRelationUsers)
        // Both JSON strings hold the same elements, so they have the same length. The substring
        // drops the outer brackets, and a trailing comma is added. For example, entries [X,Y] are
        // stored as "Y,X,". An empty list becomes ",", which initData turns back into an empty
        // array.
        CacheData.accost_msg =
            arrysList2.substring(1, arrysList.length - 1) + ","; //根据arrysList的大小，截取arrys2, 方便把mRelationUsers更新到SP中
        mRelationUsers.reverse()
        DebugLog.infoTagged("搭讪助手--女--recordComplete", "搭讪成功2222" + arrysList)
        mAdapter.notifyDataSetChanged()
        DebugLog.infoTagged(
            "搭讪助手--女--recordComplete", "搭讪成功333" + CacheData.accost_msg
        )
    }

    /**
     * 数据初始化
     */
    override fun initData() {
        // The presenter must be attached before any send, because the dialog path calls
        // quickAccostToUser on it.
        mHelloPresenter.attachView(this)

        recordVoiceMedia.setCallback(this)
        recordVoiceMedia.bindRecordButton(this)
        // Resets the shared accost counter every time this screen initializes.
        CacheData.accost_num = 0
        if (!TextUtils.isEmpty(CacheData.accost_msg)) {
            // Undoes the stored format by cutting the trailing comma and wrapping the rest as
            // {"a":[...]}. For example, "Y,X," becomes {"a":[Y,X]}.
            val accost_msg3: String =
                "{\"a\":[" + CacheData.accost_msg.substring(0, CacheData.accost_msg.length - 1) + "]}"
            DebugLog.infoTagged("搭讪助手--女--Accost页面--getQuickAccostUser", "数据=    $accost_msg3")

            val accost_msg4 =
                Gson().fromJson(accost_msg3, TLDCQuickAccostUserResultList::class.java)
            // Reversing restores the order the list had when it was saved, since it was saved
            // reversed.
            accost_msg4.a.reverse()
            DebugLog.infoTagged(
                "搭讪助手--女--Accost页面--accost_msg3.a= " + accost_msg4.a, "mRelationUsers.size= " + mRelationUsers.size
            )
            for (a1 in accost_msg4.a) {
                // Only entries whose c list is non-empty are restored. Others are dropped and
                // vanish from the cache on the next save.
                if (a1.c.size > 0) {
                    mRelationUsers.add(a1)
                    DebugLog.info(
                        "搭讪助手--女--Accost页面--mRelationUsers.size = " + mRelationUsers.size
                    )
                }
            }
            // Called in both branches, so the empty-state view reflects the list size either way.
            showErrorView(1)

        } else {
            showErrorView(1)
        }
    }

    /**
     * 视图初始化
     */
    override fun initView() {
        AppUtil.initBackView(this, "上线通知", 0, true, null)
        findViewById<RecyclerViewAtViewPager2>(R.id.rcl_anchor).let {
            it.isNestedScrollingEnabled = true
            it.adapter = mAdapter
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.setHasFixedSize(true)
        }
        // Tapping the dim background dismisses the overlay opened by myHelloContentCfg.
        findViewById<TextView>(R.id.accost_bg).setOnClickListener {
            findViewById<TextView>(R.id.accost_bg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.chat_lin2).visibility = View.GONE
        }
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener {
            DebugLog.infoTagged("999999999", "刷新中")
            // Refresh only resets the page counter. The indicator is closed after 500 ms.
            currentPage = 1
            it.finishRefresh(500)

        }
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener {
            // Keeps currentPage within totalPage. For example, with totalPage 1, page goes to 2
            // and back to 1.
            currentPage++
            if (currentPage <= totalPage) {

            } else {
                currentPage--
            }
            it.finishLoadMore(500)
        }
        findViewById<Button>(R.id.chat_voice_check).setOnClickListener {
            //招呼列表
            findViewById<TextView>(R.id.accost_bg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.chat_lin2).visibility = View.GONE
            // The label set in myHelloContentCfg is the switch. "选择招呼" means some preset exists.
            // Any other label opens the greeting editor.
            if (findViewById<Button>(R.id.chat_voice_check).text == "选择招呼") {
                // userinfo is null before the config loads, or when the response was not a
                // TLDCMyHelloContentCfg, so the tap does nothing then.
                if (userinfo == null)
                    return@setOnClickListener
                val custhello = CustomHelloDialog()
                custhello.show(this, userinfo!!, object : CustHelloListener {
                    override fun SendMessage2(id: String, textid: String, photoId: String) {
                        // userlist!! requires an AccostEvent to have arrived first. Success comes
                        // back through getquickAccostToUserSuccess.
                        mHelloPresenter.quickAccostToUser(
                            TLDCQuickAccostToUserRequest(CacheData.mUserId, uid, userlist!!, textid, id, photoId)
                        )
                    }
                })
            } else {
                MFGT.gotoEditHelloAt(this)
            }
        }
        DebugLog.infoTagged("getQuickAccostUser", "数据解析" + Gson().toJson(mRelationUsers))

    }

    private fun myHelloContentCfg() {
        // Requests the greeting list with the arguments -1 and 1. Disposal is tied to the activity
        // through addDisposable.
        addDisposable(
            ApiRequests.getHelloContentList(
                -1, 1,
                object : CallbackAdapter() {
                    override fun onSuccess(
                        data: Any?,
                        tag: String?,
                        page: Int,
                        pageCount: Int
                    ) {
                        super.onSuccess(data, tag, page, pageCount)
                        if (data == null) return
                        //这里得到获取搭讪助手成功的对象
                        val userInfo = data as? TLDCMyHelloContentCfg
                        DebugLog.info("自定义招呼列表--搭讪助手= $userInfo")
                        // Shows the overlay holding the action button each time the config
                        // arrives.
                        findViewById<TextView>(R.id.accost_bg).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.chat_lin2).visibility = View.VISIBLE
                        userinfo = userInfo
                        if (userInfo != null) {
                            // Any non-empty one of a1, b1 or c1 counts as having a preset. Null
                            // lists count as empty.
                            if ((userInfo.a1?.size ?: 0) > 0) {
                                findViewById<Button>(R.id.chat_voice_check).text = "选择招呼"
                            } else if ((userInfo.b1?.size ?: 0) > 0) {
                                findViewById<Button>(R.id.chat_voice_check).text = "选择招呼"
                            } else if ((userInfo.c1?.size ?: 0) > 0) {
                                findViewById<Button>(R.id.chat_voice_check).text = "选择招呼"
                            } else {
                                findViewById<Button>(R.id.chat_voice_check).text = "去录制语音招呼"
                            }
                        } else {
                            findViewById<Button>(R.id.chat_voice_check).text = "去录制语音招呼"
                        }
                    }
                }
            )
        );
    }

    override fun onCallback(timeLen: Int, voicePath: String?) {
        // Marks that a result arrived before the path and length are checked.
        mAudioCancel2 = true
        DebugLog.flowError("当前的录音文件地址,时长$timeLen" + '_' + voicePath)
        if (TextUtils.isEmpty(voicePath)) return
        if (mAudioCancel) {
            DebugLog.infoTagged("recordComplete", "搭讪失败")
        } else if (timeLen > 1) {
            reportUpdateChatV2(timeLen, voicePath)
        } else {
            //录音太短
            mAudioCancel2 = false
            showToast(this, "录音太短")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy stops the presenter from calling back into this view.
        // The recorder is reset to release it.
        mHelloPresenter.detachView()
        recordVoiceMedia?.reset()
    }

    private val recordVoiceMedia: VoiceRecordHelper by lazy { VoiceRecordHelper() }

    /**
     * Lazy, but first read in initView, so it exists before any notifyDataSetChanged call.
     */
    private val mAdapter: QuickAccostAdapter by lazy { QuickAccostAdapter(mRelationUsers) }

    private fun cancelRecording() {
    }

    private fun stopRecording() {
        // Posted to the UI thread so it can be called from a recorder callback thread.
        runOnUiThread {
            if (mVolumeAnim != null) {
                mVolumeAnim?.stop()
            }
            findViewById<RelativeLayout>(R.id.mRecordingGroup).visibility = View.GONE
        }
    }

    private fun stopAbnormally(type: Int) {
    }

    /**
     * 发送语音消息
     * @param duration 语音时长
     * @param voicePath 语音文件地址
     */
    private fun reportUpdateChatV2(duration: Int, voicePath: String?) {
        // userlist stays null until an AccostEvent arrives. Without this guard the userlist!!
        // calls below would throw.
        if (userlist == null) {
            ToastUtil.showMessage("打招呼的用户列表为空")
            return
        }
        var last = TLDCFollow(CacheData.mUserId, userlist!!, uid)
        // Reports the accost to the server first. The voice clip is only sent through IM after
        // this succeeds.
        TopicSquareRequest.requestUpdateChat(last, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, tag: String?, page: Int, pageCount: Int) {
                super.onSuccess(data, tag, page, pageCount)
                // The page argument acts as a status here. Any value other than 0 leaves the list,
                // cache and overlay unchanged.
                if (page != 0) {
                    return
                }
                findViewById<TextView>(R.id.accost_bg).visibility = View.GONE
                findViewById<LinearLayout>(R.id.chat_lin2).visibility = View.GONE
                for (result in mRelationUsers) {
                    if (result.e == uid) {
                        result.z = true
                    }
                }
                mAdapter.notifyDataSetChanged()

                val customBean = TLCFMsgCustomInfoBean()
                // The showVer marker is serialized into cloudCustomData so receivers get it with
                // the sound message.
                customBean.showVer = 1
                val timStr: String = GsonHelper.toJsonMaybeNulls(customBean)
                val audioMessage: V2TIMMessage = V2TIMManager.getMessageManager().createSoundMessage(voicePath, duration)
                audioMessage.cloudCustomData = timStr
                // One sound message object is created and then sent to each user ID in userlist,
                // as a direct message, not to a group. The per-recipient callbacks only log and
                // change no state.
                userlist!!.forEach {
                    DebugLog.flowError("当前的录音文件地址,时长$duration" + '_' + userlist?.size + '_' + it)
                    V2TIMManager.getMessageManager().sendMessage(audioMessage, AppUtil.toString(it), "", 0, false, null,
                        object : V2TIMSendCallback<V2TIMMessage?> {
                            override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                                Log.e("aidesss", "消息发送成功");
                            }

                            override fun onError(errorCode: Int, errorMsg: String?) {
                                Log.e("aidesss", "消息发送失败");
                            }

                            override fun onProgress(progress: Int) {

                            }
                        }
                    )
                }
                // Same reverse-serialize-restore step as in getquickAccostToUserSuccess, so
                // CacheData.accost_msg keeps the format initData parses.
                var arrysList = Gson().toJson(mRelationUsers)
                mRelationUsers.reverse()
                var arrysList2 = Gson().toJson(mRelationUsers)
                CacheData.accost_msg = arrysList2.substring(1, arrysList.length - 1) + ","; //根据arrysList的大小，截取arrys2, 方便把mRelationUsers更新到SP中
                mRelationUsers.reverse()
                AppConstants.accostSent = true
                ToastUtil.showMessage("招呼已发出，请静候佳音")

                findViewById<TextView>(R.id.accost_bg).visibility = View.GONE
                findViewById<LinearLayout>(R.id.chat_lin2).visibility = View.GONE
            }
        })
    }

    private fun showErrorView(page: Int) {
        // Only page 1 is handled. Any other value leaves the empty-state view unchanged.
        if (page == 1) {
            // A non-empty list hides the placeholder. An empty list shows it with the no-accost
            // text and icon and hides its button.
            if (mRelationUsers.size > 0) {
                findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.nullTip)?.text = ActivityUtils.getStringRes(com.laiyue.hu.R.string.accost_null)
                findViewById<ImageView>(R.id.nullIcon)?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_null_chat_close)
                findViewById<TextView>(R.id.nullBtn)?.visibility = View.GONE
            }
        }
    }
}
