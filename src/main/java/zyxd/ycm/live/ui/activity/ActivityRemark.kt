/*
 * Edits the remark (note name) that the current user keeps for one other user, who is named by the
 * "userid" extra. On open, the field is filled from RemarkNameCache, or the original nickname is
 * shown as a hint. A counter and a clear icon follow the text length. The next button calls
 * updateRemarkName, which starts an IM friend removal and, without waiting for it, saves the
 * remark on the server and in the key-value store, broadcasts a refresh and closes the page. Other
 * paths run through the IM SDK: checkFriend removes an existing friend and then saves, while
 * addFriend and setFriendInfo set the remark directly on the IM side.
 */
package zyxd.ycm.live.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView
import app.event.RemarkChangeEvent
import app.event.RemarkRefreshEvent
import app.ext.goneIf
import app.common.singleClick
import app.media.ActivityUtils
import app.media.Logger
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.util.RemarkNameCache
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendCheckResult
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.base.SimpleView
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCPayData
import com.jaltavel.baselibrary.bean.TLDCRefreshHello
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.laiyuecom_activity_remark.*
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.EtcPresenter
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

class ActivityRemark : BaseActivity(), SimpleView {

    /**
     * The presenter is created on first use; initView attaches this activity as its view.
     */
    private val mPresenter by lazy { EtcPresenter() }
    /**
     * Prefix used for every log line in this class.
     */
    private val TAG = "备注昵称："
    /**
     * The target's original nickname, used as the edit hint and in the "原昵称" label.
     */
    var name: String = ""
    var remarkname: String = ""
    /**
     * The target user id, or "" when the extra is missing; every IM and server call here targets
     * it.
     */
    var userid: String = ""

    // 添加好友备注
    private fun addFriend() {
        // The current user's id goes into the constructor, then userID is overwritten with the
        // target and the remark is taken from the edit field.
        val info = V2TIMFriendAddApplication(CacheData.mUserId.toString())
        info.userID = userid
        info.friendRemark = remark_edit.text.toString()
        Logger.infoTagged(TAG, "添加好友关系参数= $info")
        V2TIMManager.getFriendshipManager().addFriend(
            info, object : V2TIMValueCallback<V2TIMFriendOperationResult> {
                override fun onSuccess(result: V2TIMFriendOperationResult?) {
                    Logger.infoTagged(TAG, "添加好友关系顺便备注昵称成功：$result")
                    showToast(this@ActivityRemark, "昵称备注成功")
                    // With type "1" the success path opens the target's user info page; otherwise
                    // it posts the new text in RemarkChangeEvent. The page closes either way.
                    if(intent.getStringExtra("type") == "1"){
                        MFGT.gotoUserInfoActivity(this@ActivityRemark, userid.toLong())
                    }else {
                        EventBus.getDefault().post(RemarkChangeEvent(remark_edit.text.toString()))
                    }
                    this@ActivityRemark.finish()
                }

                // Failure is only logged, with no toast, and the page stays open.
                override fun onError(code: Int, desc: String?) {
                    Logger.infoTagged(TAG, "添加好友关系顺便备注昵称失败：code= $code--desc= $desc")
                }

            })
    }


    //检查好友关系
    private fun checkFriend() {
        Logger.infoTagged(TAG, "检查好友关系参数--${listOf(userid)}")
        V2TIMManager.getFriendshipManager().checkFriend(
            listOf(userid),
            V2TIMFriendInfo.V2TIM_FRIEND_TYPE_SINGLE,
            object :
                V2TIMValueCallback<List<V2TIMFriendCheckResult>> {
                // A failed check still goes on to save the remark on the server.
                override fun onError(code: Int, desc: String?) {
                    Logger.infoTagged(TAG, "检查好友关系失败：code= $code--desc= $desc")
                    updateRemarkName()
                }

                override fun onSuccess(results: List<V2TIMFriendCheckResult>) {
                    Logger.infoTagged(TAG, "检查好友关系成功：$results")
                    // Null entries are skipped. A target found in my friend list is removed from
                    // IM friends, and any other result type is only logged.
                    for (item in results) {
                        if (item == null) continue
                        val resultType = item.resultType
                        Logger.infoTagged(
                            TAG,
                            "检查好友关系成功--resultType= ${resultType}--resultUserID= ${item.userID}"
                        )
                        Logger.infoTagged(
                            TAG,
                            "检查好友关系成功--resultCode= ${item.resultCode}--resultInfo= ${item.resultInfo}"
                        )
                        when (resultType) {
                            V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST -> {
                                removeFriend()
                            }
                        }
                    }
                    // The save runs once after the loop, whatever the results were.
                    updateRemarkName()
                }
            })
    }

    /**
     * 将该用户从自己的好友列表中删除
     */
    private fun removeFriend() {
        // With an empty id there is nothing to delete, so the method returns without a message.
        if (TextUtils.isEmpty(userid)) return
        V2TIMManager.getFriendshipManager().deleteFromFriendList(
            arrayListOf(userid),
            V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH,
            object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                // Results are only logged, and callers do not wait for this asynchronous call, so
                // a failed delete never blocks the remark save.
                override fun onSuccess(results: List<V2TIMFriendOperationResult>?) {
                    Logger.infoTagged(TAG, "删除好友关系成功")
                }

                override fun onError(code: Int, desc: String?) {
                    Logger.infoTagged(TAG, "删除好友关系失败：code= $code--desc= $desc")
                }

            })
    }

    /**
     * 设置好友备注
     */
    private fun setFriendInfo() {
        // The remark is set on an existing IM friend entry; on failure the user sees "修改失败" and
        // the page stays open.
        val info = V2TIMFriendInfo()
        info.userID = userid
        info.friendRemark = remark_edit.text.toString()
        Logger.infoTagged(TAG, "添加好友关系参数= $info")
        V2TIMManager.getFriendshipManager().setFriendInfo(info, object : V2TIMCallback {
            override fun onError(code: Int, desc: String?) {
                Logger.infoTagged(TAG, "已经是好友设置好友备注昵称失败--code= $code--desc= $desc")
                showToast(this@ActivityRemark, "修改失败")
            }

            override fun onSuccess() {
                Logger.infoTagged(TAG, "已经是好友设置好友备注昵称成功")
                showToast(this@ActivityRemark, "昵称备注成功")
                // Same exit as in addFriend: type "1" opens user info, any other type posts
                // RemarkChangeEvent, and then the page closes.
                if(intent.getStringExtra("type") == "1"){
                    MFGT.gotoUserInfoActivity(this@ActivityRemark, userid.toLong())
                }else {
                    EventBus.getDefault().post(RemarkChangeEvent(remark_edit.text.toString()))
                }
                this@ActivityRemark.finish()
            }

        })
    }


    private fun updateRemarkName() {
        val id = ActivityUtils.toLongSafe(userid)
        // An id that parses to 0 or below stops the save here without any toast.
        if (id <= 0) return
        // The IM removal is started and not awaited; the server request goes out right after,
        // whatever the removal's outcome.
        removeFriend()
        ApiRequests.setFriendRemark(id, remark_edit.text.toString(), object : CallbackAdapter() {
            override fun onFail(msg: String?, failCode: Int, requestType: Int) {
                super.onFail(msg, failCode, requestType)
                showToast(this@ActivityRemark, msg)
            }

            override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
                super.onSuccess(responseInfo, msg, code, requestType)
                // Only success closes the page. onFail keeps it open and shows the server message.
                // The saved name is what the chat and other pages read for this user (RemarkNameCache).
                app.media.KvStore.putString("key_remark_name_cache_" + app.media.AppConfig.mUserId2 + "_" + userid, remark_edit.text.toString())
                // This event carries no payload, unlike RemarkChangeEvent on the IM paths, so
                // listeners must reload the name themselves.
                EventBus.getDefault().post(RemarkRefreshEvent())
                showToast(this@ActivityRemark, "设置成功")
                this@ActivityRemark.finish()
            }
        })
    }

    fun paySuccess2(payData: TLDCHttpResult<TLDCPayData>) {

    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_remark
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * A non-zero code shows the server message and stops; code 0 runs checkFriend, which ends in
     * updateRemarkName.
     */
    fun checkRemarkNicknameSuccess(payData: TLDCRefreshHello) {
        if (payData.code != 0) {
            showToast(this, payData.msg)
        }else{
            checkFriend()
        }
    }

    override fun showError(code: Int, onErrorType: Int, errorMsg: String) {

    }

    override fun initView() {
        mPresenter.attachView(this)
        try {
            // Missing extras become empty strings; the back button and updateRemarkName both check
            // for an empty or non-positive id.
            userid = intent.getStringExtra("userid") ?: ""
            name = intent.getStringExtra("name") ?: ""
            remarkname = intent.getStringExtra("remarkname") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        remark_back.setOnClickListener {
            // Type "1" with an id first opens the user info page; the page then always closes.
            if(intent.getStringExtra("type") == "1" && !TextUtils.isEmpty(userid)){
                MFGT.gotoUserInfoActivity(this, userid.toLong())
            }
            finish()
        }
        remark_close_text.setOnClickListener {
            remark_edit.setText("")
        }
        remark_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The counter shows the length against 10, e.g. "abc" gives "3/10", and the clear icon
            // is hidden at length 0. Null-tolerant lookups and the catch keep a bad update from
            // crashing the watcher.
            override fun afterTextChanged(s: Editable?) {
                try {
                    val len = s?.length ?: 0
                    val text = "$len/10"
                    findViewById<TextView?>(R.id.remark_textend)?.setText(text)
                    findViewById<ImageView?>(R.id.remark_close_text)?.goneIf(len == 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        remark_next.singleClick {
            // The next button saves directly and skips checkFriend.
            updateRemarkName()
        }

        /**
         * 优先显示缓存中的好友备注昵称
         */
        var remarkName = RemarkNameCache.getRemarkName(userid)
        // A cached remark fills the field and fires the watcher, which updates the counter;
        // otherwise only the hint is set and the counter keeps its layout value.
        if (!TextUtils.isEmpty(remarkName)){
            remark_edit.setText(remarkName)
        } else {
            remark_edit.hint = name
        }
        remark_name2.text = "原昵称：$name"
    }

    override fun start() {
    }

    override fun initData() {

    }
}
