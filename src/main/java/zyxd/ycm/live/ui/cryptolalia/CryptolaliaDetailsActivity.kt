/*
 * Shows one paper note passed in through the intent and lets the viewer answer it or open a chat
 * with its author. initViews reads the intent, binds the views and wires the clicks. The bottom
 * bar opens a ByteBuffer2 dialog, whose reply comes back through sendReplyMessage and goes onto
 * MessageSendQueue. The EventBus TLDCSendMessageCallback for that send sets the shared replied
 * flag, restyles the button and requests the paper tips, which open the chat on success. The chat
 * button either opens the chat or calls interact2, and a failure code of 5 sets payRequired, which
 * onResume, PaySuccess and CloseRetainEvent then act on.
 */
package zyxd.ycm.live.ui.cryptolalia

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.message.MessageSendQueue
import app.chat.message.MessageSender
import app.chat2.ActivityRouter
import app.chat2.ChatUiHelper
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.AvatarBackgroundRes
import app.media.StatusBarUtils
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.util.RemarkNameCache
import com.blankj.utilcode.util.KeyboardUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCCryptolaliaDetailData
import com.jaltavel.baselibrary.bean.TLDCCryptolaliaMainDataOv
import com.jaltavel.baselibrary.bean.TLDCInteractReq
import com.jaltavel.baselibrary.bean.TLDCTipsHrefListBean
import com.jaltavel.baselibrary.bean.TLDCUserSecretPaperTipsReq
import com.jaltavel.baselibrary.event.PaySuccess
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.common.AsyncExecutor
import app.media.ImageLoader
import app.common.StringUtils
import app.media.DateUtils
import app.media.ToastHelper
import app.common.ViewUtils
import org.greenrobot.eventbus.Subscribe
import events.CloseRetainEvent
import org.greenrobot.eventbus.ThreadMode
import secretpaper.ByteBuffer2
import secretpaper.TagColorUtils
import zyxd.fish.chat.data.bean.TLCFFateAngelBean
import zyxd.fish.chat.data.bean.TLDCSendMessageBean
import zyxd.fish.chat.data.bean.TLDCSendMessageCallback
import zyxd.fish.chat.widget.SexView
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil

class CryptolaliaDetailsActivity : BaseSimpleActivity(), ByteBuffer2.ReplyListener {

    /**
     * Taken from secretPaperVO.id in bindDetailData; stays 0 when the data has no paper, and
     * requestSecretPaperTips then does nothing.
     */
    private var paperId = 0L
    private var targetUserId = 0L
    private var avatarUrl: String? = null
    /**
     * True when chatStatus is 1 or after a successful send; decides whether the bottom bar opens
     * the chat or the reply dialog.
     */
    private var replied = false
    /**
     * The most recently created reply dialog; the send callback updates it and onDestroy releases
     * it.
     */
    private var dialog: ByteBuffer2? = null
    /**
     * Set from status 2 or by a successful interact2; decides whether the chat button opens the
     * chat or sends the interact request.
     */
    private var chatAllowed = false
    private var isSelf = false
    private var reportUrl: String? = null
    private var detailData: TLDCCryptolaliaDetailData? = null
    /**
     * Set by a code-5 failure of interact2 and cleared by PaySuccess; onResume finishes the screen
     * while it is true.
     */
    private var payRequired = false

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_cryptolalia_details
    }

    override fun barForegroundColorIsBlack(): Boolean = false

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById(R.id.stateBar))
        findViewById<ImageView?>(R.id.backIv)?.setOnClickListener {
            finish()
        }
        // Fills the fields the click handlers below read, so it runs before any of them can be
        // tapped.
        initData()
        findViewById<LinearLayout?>(R.id.bottomLayout)?.setOnClickListener {
            if (replied) {
                ChatUiHelper.openSingleChat(targetUserId)
            } else {
                // A new dialog is built on each tap; it reports the typed text back through
                // sendReplyMessage, since this activity is its ReplyListener.
                dialog = ByteBuffer2(this)
                dialog?.show()
            }

        }
        findViewById<TextView?>(R.id.reportTv)?.setOnClickListener {
            // reportUrl is null when the detail data carried none.
            MFGT.gotoReportWebView(this, reportUrl, "举报", 11)
        }
        toAccost()
    }

    private fun initData() {
        // A missing or differently typed extra yields null, and the reads below then fall back to
        // their defaults.
        detailData = intent.getSerializableExtra("key_bundle_data") as? TLDCCryptolaliaDetailData
        targetUserId = detailData?.secretPaperVO?.userId ?: 0L
        // With no user id in the data, the id falls back to AppConfig.mUserId2, and isSelf is
        // computed from that.
        if (targetUserId == 0L) targetUserId = AppConfig.mUserId2
        isSelf = RemarkNameCache.isCurrentUser(targetUserId)
        bindDetailData(detailData)
        bindTitles()
    }

    private fun bindDetailData(data: TLDCCryptolaliaDetailData?) {
        // Both branches convert receiveDate from yyyy-MM-dd to the Chinese year-month-day form;
        // only the suffix differs: the author sees "written", others see "received".
        if (isSelf) {
            ViewUtils.setText(
                findViewById(R.id.timeTv),
                DateUtils.formatDate(data?.receiveDate, "yyyy-MM-dd", "yyyy年MM月dd日") + "写下这个纸片"
            )
        } else {
            ViewUtils.setText(
                findViewById(R.id.timeTv),
                DateUtils.formatDate(data?.receiveDate, "yyyy-MM-dd", "yyyy年MM月dd日") + "收到这个纸片"
            )
        }
        reportUrl = data?.reportUrl
        // Without secretPaperVO the method stops here, so paperId stays 0, replied and chatAllowed
        // stay false and the profile views stay unbound.
        val ov = data?.secretPaperVO ?: return
        paperId = ov.id
        replied = ov.chatStatus == 1
        chatAllowed = ov.status == 2
        ViewUtils.setVisible(findViewById(R.id.replyTipsTv), !replied)
        avatarUrl = ActivityUtils.resolveUrlPath(ov.icon)
        ImageLoader.loadUrlWithPlaceholder(
            findViewById(R.id.avatarIv),
            avatarUrl,
            AvatarBackgroundRes.invertedCircleBackgroundRes
        )
        findViewById<SexView>(R.id.sexView).setSexAndAge(ov.sex, ov.age)
        ViewUtils.setText(findViewById(R.id.nicknameTv), ov.name)
        ViewUtils.setText(findViewById(R.id.contentTv), ov.content)
        ViewUtils.setVisible(findViewById(R.id.truemanIv), ov.authStatus == 1)
        // Runs after replied is set above, so the button matches the loaded chat status.
        updateReplyButton(findViewById(R.id.inputButtonTv))
        // The tag value alone picks the label background, the divider colour and the label text
        // through TagColorUtils.
        findViewById<TextView>(R.id.tagTitleTv).setBackgroundColor(TagColorUtils.getBgColor(ov.tag))
        findViewById<View>(R.id.tagTitleView)
            .setBackgroundColor(TagColorUtils.getLineColor(ov.tag))
        ViewUtils.setText(findViewById(R.id.tagTitleTv), TagColorUtils.getTagText(ov.tag))
        findViewById<ImageView?>(R.id.avatarIv)?.setOnClickListener(AvatarClickListener(ov))
    }

    private fun bindTitles() {
        // For the author's own paper the report link and bottom bar are hidden, so no reply or
        // chat path is offered.
        if (isSelf) {
            ViewUtils.hide(findViewById(R.id.titleTv1))
            ViewUtils.hide(findViewById(R.id.titleTv2))
            ViewUtils.hide(findViewById(R.id.reportTv))
            ViewUtils.hide(findViewById(R.id.bottomLayout))
            ViewUtils.show(findViewById(R.id.titleTv))
        } else {
            ViewUtils.show(findViewById(R.id.titleTv1))
            ViewUtils.show(findViewById(R.id.titleTv2))

            // Colours the quoted word inside the title and makes it bold.
            val pattern = StringUtils.highlight(
                "Ta的“求脱单”纸片",
                arrayOf("“求脱单”"),
                color = com.laiyue.hu.R.color.color_FFE77D,
                bold = true,
            )
            ViewUtils.setText(findViewById(R.id.titleTv2), pattern)
            ViewUtils.show(findViewById(R.id.reportTv))
            ViewUtils.show(findViewById(R.id.bottomLayout))
            ViewUtils.hide(findViewById(R.id.titleTv))
        }
    }

    /**
     * Called when data is bound and again after a successful send; a null view is skipped. Only
     * the replied branch changes inputHintTv, so the hint is never set back.
     */
    fun updateReplyButton(view: RoundTextView?) {
        view?.let {
            if (replied) {
                ViewUtils.setText(it, "去聊天")
                it.setTextColor(ViewUtils.getColor(com.laiyue.hu.R.color.color_9C9C9C))
                it.delegate.backgroundColor =
                    ViewUtils.getColor(com.laiyue.hu.R.color.color_F2F2F7)
                ViewUtils.setText(findViewById(R.id.inputHintTv), "已回复，去和Ta聊天吧")
            } else {
                ViewUtils.setText(it, "发送")
                it.setTextColor(Color.WHITE)
                it.delegate.backgroundColor =
                    ViewUtils.getColor(com.laiyue.hu.R.color.color_10ACFF)
            }
        }
    }

    private fun toAccost() {
        findViewById<RoundTextView?>(R.id.chatTv)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The click proceeds only when ActivityUtils.canRunAction18(1000) returns
                    // true.
                    if (ActivityUtils.canRunAction18(1000)) {
                        if (chatAllowed) {
                            ChatUiHelper.openSingleChat(
                                targetUserId,
                                avatarUrl
                            )
                        } else {
                            sendInteract()
                        }
                    }
                }
            }
        )
    }

    /**
     * Sends the current user, the target user and the paper id. On success it only sets
     * chatAllowed, so the chat opens on the next tap, not this one.
     */
    private fun sendInteract() {
        addDisposable(
            ApiRequests.interact2(
                TLDCInteractReq(
                    AppConfig.mUserId2,
                    targetUserId,
                    paperId
                ),
                object : CallbackAdapter() {
                    override fun onSuccess(
                        o: Any?,
                        msg: String?,
                        code: Int,
                        flag: Int
                    ) {
                        super.onSuccess(o, msg, code, flag)
                        chatAllowed = true
                        ToastHelper.show(this@CryptolaliaDetailsActivity, msg)
                    }

                    override fun onFail(msg: String?, code: Int, flag: Int) {
                        super.onFail(msg, code, flag)
                        SettingUtil.dealWithError(
                            code,
                            0,
                            this@CryptolaliaDetailsActivity,
                            msg
                        )
                        // Code 5 means payment is needed; the screen closes on return unless paid
                        payRequired = code == 5
                    }
                }
            )
        )
    }


    /**
     * Ignored for the author's own paper and when the data has no secretPaperVO; otherwise builds
     * a text message with tip text for both sides and queues it.
     */
    override fun sendReplyMessage(msg: String) {
        if (RemarkNameCache.isCurrentUser(targetUserId)) {
            return
        }
        detailData?.secretPaperVO?.let {
            val textMessage = MessageSender.createTextMessage2(msg)
            val fateAngelBean = TLCFFateAngelBean();
            val bodyBean = TLCFFateAngelBean.BodyBean();
            // The Kotlin string "\\n" is a backslash followed by n, so this strips those
            // two-character sequences, not real line breaks.
            val str = it.content.replace("\\n", "")
            val content =
                "<img src=\"https://static.paper-app.example/server/public/other/1740379738887_密语树洞.png\"> 回复密语：${str}去查看>"
            bodyBean.receiverTips = content;
            bodyBean.senderTips = content;

            // Same wording as the long tip, without the leading image tag.
            val shortTip = "回复密语：${str}去查看>"
            bodyBean.receiverShortTip = shortTip;
            bodyBean.senderShortTip = shortTip;
            val tipsHrefList: ArrayList<TLDCTipsHrefListBean> = ArrayList<TLDCTipsHrefListBean>()
            val tLDCTipsHrefListBean = TLDCTipsHrefListBean()
            tLDCTipsHrefListBean.commonLongId = it.receiveId;
            // With a two-character str, "去查看>" begins at index 7, so start is 9 and end is 13.
            tLDCTipsHrefListBean.start = shortTip.indexOf("去查看>") + 2;
            tLDCTipsHrefListBean.page = 109;
            tLDCTipsHrefListBean.end = tLDCTipsHrefListBean.start + 4;
            tipsHrefList.add(tLDCTipsHrefListBean)
            bodyBean.senderTipsHrefList = tipsHrefList;
            // Sender and receiver share the same list instance.
            bodyBean.receiverTipsHrefList = tipsHrefList;
            fateAngelBean.body = bodyBean;
            textMessage?.msgCustomInfoBean?.setExtInfoTips(fateAngelBean)
            val msgData = TLDCSendMessageBean(textMessage, targetUserId, msg, 1)
            MessageSendQueue.enqueue(msgData)
            KeyboardUtils.hideSoftInput(this)
            // The loading dialog stays up until onSendMessageCallback hides it after its delay.
            showLoadingDialog()
        }
    }

    /**
     * Receives the result of a queued send on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onSendMessageCallback( event: TLDCSendMessageCallback) {
        // Handle the callback unless another known activity is on top
        val className = com.blankj.utilcode.util.ActivityUtils.getTopActivity()?.localClassName
        if (className == null || className.contains("CryptolaliaDetailsActivity")) {
            // The tips line is hidden before the outcome is known, so it stays hidden even after a
            // failed send.
            ViewUtils.hide(findViewById(R.id.replyTipsTv))
            // After a 300 ms delay the keyboard and loading dialog are hidden, then the result is
            // applied.
            addDisposable(AsyncExecutor.runDelayed(300L) {
                KeyboardUtils.hideSoftInput(this)
                hideLoadingDialog()
                if (event.isSuccess()) {
                    replied = true
                    dialog?.onReplySent()
                    updateReplyButton(findViewById(R.id.inputButtonTv))
                    // The chat opens only if this follow-up request succeeds.
                    requestSecretPaperTips()
                } else {
                    dialog?.dismiss()
                    KeyboardUtils.hideSoftInput(this)
                }
            })
        }

    }

    private fun requestSecretPaperTips() {
        // No paper id was loaded, so there is nothing to request.
        if (paperId==0L) return
        addDisposable(
            ApiRequests.getSecretPaperTips(
                TLDCUserSecretPaperTipsReq(
                    AppConfig.mUserId2,
                    paperId
                ),
                object : CallbackAdapter() {
                    override fun onSuccess(
                        o: Any?,
                        msg: String?,
                        code: Int,
                        flag: Int
                    ) {
                        super.onSuccess(o, msg, code, flag)
                        ChatUiHelper.openSingleChat(targetUserId)
                    }

                    override fun onFail(msg: String?, code: Int, flag: Int) {
                        super.onFail(msg, code, flag)
                        // On failure the screen stays open and the server message is shown.
                        ToastHelper.show(this@CryptolaliaDetailsActivity, msg)
                    }
                }
            )
        )
    }

    /**
     * Holds the paper's author data and, on tap, dispatches router action 12 with the author's
     * user id as a string.
     */
    class AvatarClickListener(private val ov: TLDCCryptolaliaMainDataOv) :
        View.OnClickListener {
        override fun onClick(v: View) {
            ActivityRouter.dispatchAction(
                12,
                userId = ov.userId.toString()
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The dialog is released only if one was ever created.
        dialog?.release()
    }

    override fun onResume() {
        super.onResume()
        // Closes the screen on return from the payment flow unless PaySuccess cleared the flag
        // first.
        if (payRequired) {
            finish()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccess) {
        // Keeps the next onResume from closing the screen.
        payRequired = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWaivePayDialogClickEvent(event: CloseRetainEvent) {
        // Any CloseRetainEvent closes this screen, whatever its state.
        finish()
    }
}
