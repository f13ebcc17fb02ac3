/*
 * Shows an incoming video-match invite as a view slid into the top activity's content view. If the
 * user is already on the video dating screen, it grabs the match order straight away instead.
 * showIncomingCall binds the activity and container on the main thread. showInvite then inflates
 * and fills the invite, wires answer, refuse and close, slides it in and schedules a six-second
 * auto dismiss. Answering asks for camera and microphone permission before startCall grabs the
 * order and opens the call screen. The fields always hold the latest activity, container, view and
 * timer.
 */
package app.support

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.AsyncExecutor
import app.media.ImageLoader
import app.common.ViewUtils
import app.chat2.ChatUiHelper
import app.media.AppConstants
import app.media.DrawableHelper
import app.media.PermissionHelper
import app.media.ToastUtil
import app.media.AppConfig
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCLongLongRequest
import com.jaltavel.baselibrary.bean.TLDCUserId
import com.jaltavel.baselibrary.bean.TLDCVideoMatchBean
import io.reactivex.disposables.Disposable
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT
import app.ext.ImageViewExt

/**
 * 视频匹配接通提示弹窗：
 * - 接到匹配后，根据是否处于视频匹配界面显示弹窗或直接进入通话；
 * - 支持接通、拒绝、关闭及定时自动消失。
 */
class VideoMatchCallDialog {

    /**
     * This is null when the top activity is not a FragmentActivity, and then showInvite returns
     * before inflating.
     */
    private var activity: FragmentActivity? = null
    /**
     * The content view of the bound activity; the invite is added to it and removed from it.
     */
    private var container: ViewGroup? = null
    /**
     * This guards against stacking invites. It is set once the invite is inflated and cleared only
     * in the dismiss animation's end callback.
     */
    private var callShowing = false
    /**
     * The pending auto-dismiss task. Close and refuse dispose it before dismissing.
     */
    private var timer: Disposable? = null
    /**
     * Set on each inflate and dismissed by dismissCurrentInvite, close, refuse and a successful
     * grab.
     */
    private var inviteView: View? = null

    /**
     * No invite is shown over an activity whose localClassName contains any of these names.
     */
    private val blockedActivities = arrayListOf(
        "AnswerActivity",
        "ActivityCall"
    )

    /**
     * 显示视频匹配接通提示弹窗。
     */
    fun showIncomingCall(bean: TLDCVideoMatchBean) {
        // Invites are off unless inviteSwitch is 1.
        if (AppConfig.inviteSwitch != 1) return
        if (callShowing) return
        AsyncExecutor.runOnMain {
            bindActivity()
            // On the dating screen no invite is shown, and the order is grabbed at once.
            if (VideoDatingActivity.isActive() || activity is VideoDatingActivity) {
                startCall(bean)
                return@runOnMain
            }
            showInvite(bean)
        }
    }

    /**
     * 主动关闭当前弹窗。
     */
    fun dismissCurrentInvite() {
        dismissInvite(inviteView)
    }

    private fun bindActivity() {
        val current = ActivityUtils.getTopActivity()
        activity = current as? FragmentActivity
        container = DrawableHelper.getContentView(activity)
    }

    @SuppressLint("InflateParams")
    private fun showInvite(bean: TLDCVideoMatchBean) {
        // Checked again here, because the first check in showIncomingCall ran before the hop to
        // the main thread.
        if (callShowing) return
        val localName = activity?.localClassName
        for (blocked in blockedActivities) {
            if (localName != null && localName.contains(blocked)) {
                return
            }
        }
        val inflater = activity?.layoutInflater ?: return
        val view = inflater.inflate(R.layout.laiyuecom_dialog_call_invite, null) ?: return
        // The flag is set only after inflation succeeds, so a blocked activity or a failed inflate
        // leaves later invites possible.
        callShowing = true
        inviteView = view

        val avatarLayout = view.findViewById<View>(R.id.avatarLayout)
        val avatarIv = view.findViewById<ImageView>(R.id.avatarIv)
        val refuseTv = view.findViewById<View>(R.id.refuseTv)
        val answerTv = view.findViewById<View>(R.id.answerTv)
        val nicknameTv = view.findViewById<TextView>(R.id.nicknameTv)
        val ageTv = view.findViewById<TextView>(R.id.ageTv)
        ChatUiHelper.animateView(avatarLayout)

        // The avatar is loaded with a 2 dp border in the theme's pink color.
        avatarIv?.let {
            ImageViewExt.loadAvatar(
                it,
                bean.headImage,
                borderWidth = ViewUtils.dp(2),
                borderColor = ViewUtils.getColor(R.color.color_FF5083)
            )
        }
        LogUtils.e(">>>>orderId:${bean.orderId}")
        ViewUtils.setText(ageTv, bean.age)
        ViewUtils.setText(nicknameTv, bean.nickname)
        // Answering neither disposes the timer nor dismisses the invite. The invite leaves when a
        // grab succeeds with call_type 0, or when the timer fires.
        answerTv?.setOnClickListener { onAnswerClick(bean, it) }
        view.findViewById<View>(R.id.closeIv)?.setOnClickListener { onCloseClick(it) }
        refuseTv?.setOnClickListener { onRefuseClick(it) }
        scheduleAutoDismiss(view)
        container?.addView(view)
    }

    private fun onAnswerClick(bean: TLDCVideoMatchBean, view: View) {
        AppUtil.trackEvent(activity, "click_VideoDate_SnatchBT")
        requestPermissionsAndCall(bean)
    }

    /**
     * Close sends the same reject and tracking as refuse, only in a different order around the
     * dismiss.
     */
    private fun onCloseClick(view: View) {
        timer?.dispose()
        ApiRequests.rejectQuickMatch2(TLDCUserId(AppConfig.mUserId2))
        AppUtil.trackEvent(activity, "click_VideoDate_RefuseBT")
        dismissInvite(inviteView)
    }

    private fun onRefuseClick(view: View) {
        timer?.dispose()
        dismissInvite(inviteView)
        ApiRequests.rejectQuickMatch2(TLDCUserId(AppConfig.mUserId2))
        AppUtil.trackEvent(activity, "click_VideoDate_RefuseBT")
    }

    /**
     * Also plays the slide-in: the view moves from 200 dp above to its place over one second, and
     * is dismissed six seconds later.
     */
    private fun scheduleAutoDismiss(view: View?) {
        val animator = ObjectAnimator.ofFloat(view, "TranslationY", -ViewUtils.dp(200f).toFloat(), 0f)
        animator.duration = 1000
        animator.start()
        // The timer captures this view rather than reading inviteView when it fires.
        timer = AsyncExecutor.runDelayed(6000) {
            dismissInvite(view)
        }
    }

    private fun requestPermissionsAndCall(bean: TLDCVideoMatchBean) {
        PermissionHelper.requestPermissionsIfNeeded(
            activity,
            { code -> onPermissionResult(bean, code) },
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
    }

    /**
     * Only code 1 starts the call. Any other result leaves the invite up until a button or the
     * timer removes it.
     */
    private fun onPermissionResult(bean: TLDCVideoMatchBean, code: Int) {
        if (code == 1) {
            startCall(bean)
        }
    }

    /**
     * Slides the view 200 dp up over one second. Removal and clearing callShowing happen only in
     * onAnimationEnd, so new invites stay blocked during the slide.
     */
    private fun dismissInvite(view: View?) {
        view?.clearAnimation()
        val animator = ObjectAnimator.ofFloat(view, "TranslationY", 0f, -ViewUtils.dp(200f).toFloat())
        animator.duration = 1000
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                container?.removeView(view)
                view?.clearAnimation()
                callShowing = false
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    private fun startCall(bean: TLDCVideoMatchBean) {
        // While a call is already in progress, the grab is refused with a toast.
        if (AppConstants.isInCall) {
            ToastUtil.showMessage("正在通话中，请稍后重试")
            return
        }
        // Grabs the order for the current user and the matched user. Only call_type 0 dismisses
        // the invite and opens the call screen with the match's avatar, name, id, price and order
        // id.
        ApiRequests.robQuickMatchOrder(
            TLDCLongLongRequest(AppConfig.mUserId2, bean.userId),
            object : CallbackAdapter() {
                override fun onSuccess(data: Any?, passTime: String?, call_type: Int, videoSwitch: Int) {
                    super.onSuccess(data, passTime, call_type, videoSwitch)
                    if (call_type == 0) {
                        dismissCurrentInvite()
                        MFGT.gotoCallActivity(
                            activity,
                            bean.headImage,
                            bean.nickname,
                            bean.userId,
                            4,
                            bean.price,
                            1,
                            bean.orderId,
                            0
                        )
                    }
                }

                // On failure the server message is shown as a toast, and the invite stays on
                // screen.
                override fun onFail(message: String?, code: Int, call_type: Int) {
                    super.onFail(message, code, call_type)
                    AppUtil.showToast(message)
                }
            }
        )
    }
}
