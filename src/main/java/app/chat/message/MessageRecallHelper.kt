package app.chat.message

import app.media.AppConfig
import app.media.ActivityUtils
import app.media.DebugLog
import app.media.ToastUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.jaltavel.baselibrary.bean.TLDCForceRecallRequest
import com.jaltavel.baselibrary.bean.TLDCRecallPinMessageRequest
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.TLCFMsgBean

/**
 * Holds the chat screen only until detachActivity is called. After that, getActivity() returns
 * null and the ?. calls below skip building and sending their requests, so no callback or toast
 * fires.
 */
class MessageRecallHelper(
    private var activity: BaseChatActivity?
) {

    fun recallFamilyMessage(message: TLCFMsgBean, pinId: Long) {
        val request = TLDCForceRecallRequest(
            AppConfig.mUserId2,
            ActivityUtils.toLongSafe(message.imMessage.sender),
            message.messageSeq
        )
        // Deferred so that a pinned message can be unpinned first and force-recalled only
        // afterwards.
        val forceRecall = {
            getActivity()?.addDisposable(
                RequestManagerNew.familyMessageForceRecall(request, object : XRequestBack() {
                    override fun onFail(msg: String, code: Int, extra: Int) {
                        super.onFail(msg, code, extra)
                        ToastUtil.showMessage(msg)
                    }

                    override fun onSuccess(data: Any?, msg: String, code: Int, extra: Int) {
                        super.onSuccess(data, msg, code, extra)
                        // A success callback with a nonzero code is still a rejection, so the
                        // server's msg is shown instead.
                        if (code == 0) {
                            ToastUtil.showMessage("操作成功")
                        } else {
                            ToastUtil.showMessage(msg)
                        }
                    }
                })
            )
        }

        // A pinned message with a pinId must be unpinned first. If that fails, only a toast is
        // shown and the force recall never runs.
        if (message.msgCustomInfoBean.isTop && pinId != 0L) {
            recallPinnedMessage(message, pinId, object : XRequestBack() {
                override fun onFail(msg: String, code: Int, extra: Int) {
                    ToastUtil.showMessage(msg)
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                    forceRecall()
                }
            })
        } else {
            forceRecall()
        }
    }


    fun revokeMessage2(message: TLCFMsgBean, pinId: Long) {
        val revokeCallback = object : V2TIMCallback {
            override fun onError(code: Int, desc: String) {
                // Only code 6017 gets the generic failure text. Every other code is reported as
                // the message being too old to revoke.
                if (code == 6017) {
                    ToastUtil.showMessage("撤回消息失败")
                } else {
                    ToastUtil.showMessage("超过2分钟的消息无法撤回")
                }
            }

            override fun onSuccess() {
                ToastUtil.showMessage("撤回消息成功")
            }
        }

        if (message.msgCustomInfoBean.isTop && pinId != 0L) {
            // The IM revoke runs only after the unpin succeeds. A failed unpin never reaches
            // revokeMessage.
            recallPinnedMessage(message, pinId, object : XRequestBack() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)
                    V2TIMManager.getMessageManager()
                        .revokeMessage(message.imMessage, revokeCallback)
                }
            })
        } else {
            V2TIMManager.getMessageManager().revokeMessage(message.imMessage, revokeCallback)
        }
    }

    /**
     * A nonzero code in onSuccess is forwarded as back.onFail, so callers see one failure path.
     * back may be null.
     */
    fun recallPinnedMessage(message: TLCFMsgBean, pinId: Long, back: XRequestBack?) {
        val request = TLDCRecallPinMessageRequest(
            pinId,
            message.msgCustomInfoBean.isTop
        )

        getActivity()?.addDisposable(
            RequestManagerNew.familyPinedMessageForceRecall(request, object : XRequestBack() {
                override fun onFail(msg: String, code: Int, extra: Int) {
                    super.onFail(msg, code, extra)
                    back?.onFail(msg, code, extra)
                }

                override fun onSuccess(data: Any?, msg: String, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)
                    if (code == 0) {
                        DebugLog.infoTagged("MessageLoadHelper", "撤回置顶消息成功") //撤回置顶消息成功
                        back?.onSuccess(data, msg, code, extra)
                    } else {
                        DebugLog.infoTagged("MessageLoadHelper", "撤回置顶消息失败") //撤回置顶消息失败
                        back?.onFail(msg, code, extra)
                    }
                }
            })
        )
    }

    fun getActivity(): BaseChatActivity? = activity

    fun detachActivity() {
        activity = null
    }
}
