/*
 * Shows a red packet dialog and plays its opening sequence. showDialog builds the dialog and keeps
 * references to its views. Tapping the open button passes the packet's uuid and bean to the
 * OpenClickListener set by setClickListener, and the caller then reports the outcome with
 * showResult. showResult shakes the packet, playCloseAnimation splits its top and bottom apart,
 * and showOpenedState switches to the opened look with either the won amount or a finished
 * message, none of which does anything until showDialog has built the views.
 */
package app.auction

import android.content.DialogInterface
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import app.chat2.ChatUiHelper
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCGetRedDataResponse
import app.media.ImageLoader
import app.common.ViewUtils
import app.media.UiHelper
import com.jaltavel.baselibrary.view.round.RoundViewHost
import theme.ThemeUtil
import ui.dialog.CommonDialog
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import app.media.BorderPosition

/**
 * Holds one dialog at a time for the given activity; the view fields are reassigned each time
 * showDialog builds a new dialog.
 */
internal class RedPacketDialog(private val activity: BaseSimpleActivity) {

    private var dialog: CommonDialog? = null
    private var closeIv: View? = null
    private var contentLayout: View? = null
    private var nicknameTv: TextView? = null
    private var avatarLayout: View? = null
    private var userGetGoldTv: TextView? = null
    private var openTv: View? = null
    private var openRedPacketHintTv: TextView? = null
    private var getSuccessLayout: View? = null
    private var getSuccessTv: View? = null
    private var finishTxtTv: View? = null
    private var notOpenTopLayout: View? = null
    private var notOpenBottomIv: View? = null
    /**
     * Receives taps on the open button; while it is unset, a tap does nothing.
     */
    private var clickListener: OpenClickListener? = null

    /**
     * Runs on every dismissal, whether from the close button or elsewhere. It undoes the addDialog
     * made in showDialog before running the caller's callback.
     */
    private fun dismissAndNotify(onDismiss: (() -> Unit)?, di: DialogInterface) {
        activity.removeDialog(dialog)
        onDismiss?.invoke()
    }

    /**
     * Moves the top half and the open button 400 px up, and the bottom image and close button 400
     * px down, while all of them fade out over 300 ms. Both sets share one fade instance. Only the
     * upward set has a listener, and it switches to the opened state when it ends.
     * AnimationSet(false) lets each child keep its own interpolator.
     */
    private fun playCloseAnimation(userGet: Boolean) {
        val alpha = AlphaAnimation(1.0f, 0f)
        alpha.duration = 300

        val aboveTranslate = TranslateAnimation(0f, 0f, 0f, -400f)
        aboveTranslate.duration = 300

        val aboveSet = AnimationSet(false)
        aboveSet.addAnimation(alpha)
        aboveSet.addAnimation(aboveTranslate)
        aboveSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                showOpenedState(userGet)
            }
        })
        notOpenTopLayout?.startAnimation(aboveSet)

        openTv?.clearAnimation()
        openTv?.startAnimation(aboveSet)

        val belowTranslate = TranslateAnimation(0f, 0f, 0f, 400f)
        belowTranslate.duration = 300

        val belowSet = AnimationSet(false)
        belowSet.addAnimation(alpha)
        belowSet.addAnimation(belowTranslate)
        notOpenBottomIv?.startAnimation(belowSet)

        closeIv?.startAnimation(belowSet)
    }

    /**
     * Hides the open button and hint, then shows the success views when the user got gold and the
     * finished text otherwise. It also swaps the top background and nickname colour to the opened
     * style. The content then grows from nothing to full size about its centre in 200 ms.
     */
    private fun showOpenedState(userGet: Boolean) {
        if (contentLayout == null) return
        ViewUtils.hide(openTv)
        ViewUtils.hide(openRedPacketHintTv)
        if (userGet) {
            ViewUtils.show(getSuccessTv)
            ViewUtils.show(getSuccessLayout)
        } else {
            ViewUtils.show(finishTxtTv)
        }
        notOpenTopLayout?.setBackgroundResource(R.mipmap.laiyuecom_chat_bg_red_packet_open)
        nicknameTv?.setTextColor(ViewUtils.getColor(R.color.color_666666))

        val scaleAnim = ScaleAnimation(0f, 1.0f, 0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnim.duration = 200
        contentLayout?.clearAnimation()
        contentLayout?.animation = scaleAnim
        scaleAnim.repeatMode = Animation.REVERSE
        scaleAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                onOpenFinished()
            }
        })
    }

    fun showDialog(
        uuid: String,
        bean: TLCFMsgBean?,
        nickname: String?,
        avatarUrl: String?,
        hintText: String?,
        onDismiss: (() -> Unit)? = null,
    ) {
        // Returns without doing anything if the activity is no longer alive or a dialog from this
        // instance is already showing, so a second call while one is displayed keeps the first
        // packet's uuid and bean.
        if (!UiHelper.isActivityAlive(activity)) return
        if (dialog?.isShowing == true) return
        // Not cancelable, so back presses and outside taps do not close it; closeIv is the user's
        // way out.
        dialog = CommonDialog.CommonDialogBuilder(activity, R.style.theme_dialog2)
            .setLayout(R.layout.laiyuecom_dialog_red_packet_open)
            .setCancelable(false)
            .applyDefaults()
            .build()
        userGetGoldTv = dialog?.getView(R.id.userGetGoldTv) as TextView?
        openRedPacketHintTv = dialog?.getView(R.id.openRedPacketHintTv) as TextView?
        ViewUtils.show(openRedPacketHintTv)
        getSuccessLayout = dialog?.getView(R.id.getSuccessLayout)
        getSuccessTv = dialog?.getView(R.id.getSuccessTv)
        finishTxtTv = dialog?.getView(R.id.finishTxtTv)
        nicknameTv = dialog?.getView(R.id.nicknameTv) as TextView?
        avatarLayout = dialog?.getView(R.id.avatarLayout)
        // Only a RoundViewHost frame gets the 30 dp corners; a frame of any other type is left as
        // laid out.
        if (ThemeUtil.isDarkMode()) {
            (avatarLayout as? RoundViewHost)?.getDelegate()?.setCornerRadius(ViewUtils.dp(30))
        }
        openTv = dialog?.getView(R.id.openTv)
        closeIv = dialog?.getView(R.id.closeIv)
        contentLayout = dialog?.getView(R.id.contentLayout)
        notOpenTopLayout = dialog?.getView(R.id.notOpenTopLayout)
        notOpenBottomIv = dialog?.getView(R.id.notOpenBottomIv)
        val avatarIv = dialog?.getView(R.id.avatarIv) as ImageView?
        ViewUtils.setText(nicknameTv, nickname)
        ViewUtils.setText(openRedPacketHintTv, hintText)
        if (avatarIv != null) {
            ImageLoader.loadRounded(avatarIv, avatarUrl, BorderPosition.ALL, 10)
        }

        ChatUiHelper.resetTranslation(openTv)

        dialog?.setOnDismissListener { di -> dismissAndNotify(onDismiss, di) }

        closeIv?.setOnClickListener { dialog?.dismiss() }
        openTv?.setOnClickListener { clickListener?.onOpenClick(uuid, bean) }
        // Registered with the activity before showing; the dismiss listener removes it again.
        activity.addDialog(dialog)
        if (UiHelper.isActivityAlive(activity)) {
            dialog?.show()
        }
    }

    /**
     * Takes the outcome of an open request. A null response, or a userGetGold of zero or less,
     * leads to the finished message; a userGetGold of 50, for example, writes 50 into the amount
     * label and later shows the success views.
     */
    fun showResult(response: TLDCGetRedDataResponse?) {
        if (contentLayout == null) return
        // Disabling the open button stops further taps from reaching the listener while the
        // sequence plays.
        openTv?.isEnabled = false
        var userGet = false
        if (response != null && response.userGetGold > 0) {
            userGet = true
            ViewUtils.setText(userGetGoldTv, response.userGetGold)
        }
        // The shake runs first, and its end triggers playCloseAnimation, which in turn leads to
        // showOpenedState.
        val shakeAnim = AnimationUtils.loadAnimation(activity, R.anim.shake_anim)
        shakeAnim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                playCloseAnimation(userGet)
            }
        })
        contentLayout?.startAnimation(shakeAnim)
    }

    private fun onOpenFinished() {}

    interface OpenClickListener {
        fun onOpenClick(uuid: String, bean: TLCFMsgBean?)
    }

    /**
     * Must be called before the user taps open for the tap to reach the caller.
     */
    fun setClickListener(onRedPacketOpenClick: OpenClickListener) {
        clickListener = onRedPacketOpenClick
    }

}
