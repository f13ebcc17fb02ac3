/*
 * Binds question messages in two states, chosen by whether the body has an answer. Answered ones
 * show question and answer in one side-dependent bubble. Unanswered ones show icons, the question,
 * an optional tip and the options in a nested list backed by a fresh QaOptionAdapter. A tap on an
 * option passes the rapid-click check in onOptionClick, then sendQuestion sends a request through
 * ChatCallbackHub, whose QuestionSendCallback marks the options clicked. Layout, icons and request
 * all branch on itemViewType (44 here, 56 also checked).
 */
package app.chat

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewUtils
import app.chat.im.ChatCallbackHub
import app.helper.LayoutManagers
import app.media.ActivityUtils
import app.media.AppConfig
import app.media.ClickThrottle
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCImQuestionRequest
import com.jaltavel.baselibrary.bean.TLDCTrueWordRequest
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFQuestionBean

open class QaMsgProvider : BaseMessageProvider() {
    private val viewType: Int = 44

    override val itemViewType: Int
        get() = viewType

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val imMessage = item.imMessage
    
        val layout = createMessageLayout(helper)
        layout.setMessage(item)
    
        // Without a question bean or body the bind ends after setMessage, before any content
        // layout is chosen.
        val imQuestionBean = item.iMQuestionBean ?: return
        val bodyBean =
            imQuestionBean.body ?: return
    
        // TextUtils.isEmpty is true for null too, so a missing answer counts as unanswered.
        val isAnswered = !TextUtils.isEmpty(bodyBean.answer)
        if (isAnswered) {
            layout.setContentLayout(R.layout.laiyuecom_holder_item_qa_result)
            if (itemViewType == 56) {
                layout.findChildView<View>(R.id.leftIv)?.let { (it as ImageView).setImageResource(R.mipmap.laiyuecom_chat_truth_icon_left) }
                layout.findChildView<View>(R.id.rightIv)?.let { (it as ImageView).setImageResource(R.mipmap.laiyuecom_chat_truth_icon_right) }
            }
        } else {
            // Any unanswered type other than 44 gets the chat_truth layout, not just 56.
            if (itemViewType == 44) {
                layout.setContentLayout(R.layout.laiyuecom_holder_item_qa)
            } else {
                layout.setContentLayout(R.layout.laiyuecom_holder_item_chat_truth)
            }
        } //时间
        loadTime(
            layout.findChildView(R.id.chatTimeTv) as TextView?,
            helper.absoluteAdapterPosition,
            imMessage
        )
    
        if (isAnswered) {
            val text = bodyBean.question + "\n" + bodyBean.answer
            layout.setTextById(R.id.qaContentTv, text)
        
            // leftIv gets isSelf and rightIv its negation, so the two icons always get opposite
            // flags.
            ViewUtils.goneIf(layout.findChildView(R.id.leftIv), imMessage.isSelf)
            ViewUtils.goneIf(layout.findChildView(R.id.rightIv), !imMessage.isSelf)
            val bgRes = if (imMessage.isSelf) {
                R.drawable.laiyuecom_chat_msg_bg_default_right
            } else {
                R.drawable.laiyuecom_chat_msg_bg_default_left
            }
            layout.findChildView<View>(R.id.qaContentTv)?.setBackgroundResource(bgRes)
        } else {
            // 自定义样式选择
            if (itemViewType == 44) {
                if (imMessage.isSelf) {
                    layout.findChildView<View>(R.id.qaLayout)
                        ?.setBackgroundResource(R.mipmap.laiyuecom_question_qipao_right)
                } else {
                    layout.findChildView<View>(R.id.qaLayout)
                        ?.setBackgroundResource(R.mipmap.laiyuecom_question_qipao_left)
                }
            }
        
            // 问题图标和问题
            ImageLoader.loadUrl(
                layout.findChildView(R.id.item_icon) as ImageView?,
                bodyBean.questionIcon
            )
            ImageLoader.loadUrl(
                layout.findChildView(R.id.item_question_tip_icon) as ImageView?,
                bodyBean.tipIcon
            )
        
            layout.setTextById(R.id.item_question, bodyBean.question)
        
            // 设置提示文案
            layout.setTextById(R.id.item_question_tip, bodyBean.receiveUserTip)
            // 判断是否展示提示文案
        
            ViewUtils.goneIf(
                layout.findChildView(R.id.item_question_tip_lin),
                bodyBean.receiveUserTip.isNullOrEmpty()
            )
            val qaRecyclerView =
                layout.findChildView(R.id.item_question_list) as RecyclerView?
        
            val isClick = item.msgCustomInfoBean.isClick
        
            // A new adapter is built on every bind, seeded from the message's stored isClick so a
            // re-bind after answering still shows disabled options. setClicked comes before
            // setList so the first pass sees it.
            val adapter = QaOptionAdapter()
            adapter.setClicked(isClick)
        
            qaRecyclerView?.let {
                it.layoutManager = LayoutManagers.linear(it.context)
                it.adapter = adapter
            }
        
            adapter.setList(bodyBean.answerOption)
        
            adapter.setOnItemClickListener { baseAdapter, view, position ->
                onOptionClick(this, item, bodyBean, adapter, baseAdapter, view, position)
            }
        }
    }
   
    private fun sendQuestion(
        bean: TLCFMsgBean,
        bodyBean: TLCFQuestionBean.BodyBean,
        adapter: QaOptionAdapter,
        pos: Int
    ) {
        // Re-checks the message's stored flag, not the adapter's, before building any request.
        if (bean.msgCustomInfoBean.isClick) return
    
        val userId = AppConfig.mUserId2
        val imUserId = ActivityUtils.toLongSafe(bean.imMessage.userID)
        val funnyType = bodyBean.funnyType
        val question = bodyBean.question
        val channel = bodyBean.questionType
    
        val isOptionListEmpty = bodyBean.answerOption.isNullOrEmpty()
        // A missing or out-of-range option sends an empty answer: with three options, pos 1 sends
        // the second and pos 3 sends "".
        val answer = if (!isOptionListEmpty && pos < bodyBean.answerOption!!.size) {
            bodyBean.answerOption!![pos]
        } else {
            ""
        }
    
        val callback = QuestionSendCallback(bean, adapter)
    
        // Type 44 sends TLDCImQuestionRequest with the body's funnyType and questionType on
        // request 45. Every other type sends TLDCTrueWordRequest with a fixed 2 on request 55. A
        // null question becomes "" in both.
        if (itemViewType == 44) {
            // 普通问答
            val params =
                TLDCImQuestionRequest(userId, imUserId, funnyType, question ?: "", answer, channel)
            ChatCallbackHub.sendWithDataAndCallback(
                45,
                params,
                callback
            )
        } else {
            // 真心话问答
            val params =
                TLDCTrueWordRequest(userId, imUserId, 2, question ?: "", answer)
            ChatCallbackHub.sendWithDataAndCallback(
                55,
                params,
                callback
            )
        }
    }
    
    /**
     * Inner, so each instance holds its QaMsgProvider; isClicked applies to every row at once,
     * disabling and greying all options.
     */
    inner class QaOptionAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.laiyuecom_holder_item_msg_qa) {
        
        private var isClicked: Boolean = false
        
        fun setClicked(clicked: Boolean) {
            isClicked = clicked
        }
        
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.qaItemTv, item)
            // Nine or more characters drop the text to 12 sp: "ABCDEFGHI" shrinks, while an
            // 8-character option is not changed here.
            if (item.length >= 9) {
                (holder.getView(R.id.qaItemTv) as TextView).textSize = 12f
            }
            (holder.getView(R.id.qaItemTv) as TextView).isEnabled = !isClicked
            
            if (isClicked) {
                holder.setTextColor(
                    R.id.qaItemTv,
                    ViewUtils.getColor(R.color.color_D1D1D6)
                )
            }
        }
    }
    
    companion object {
        private fun onOptionClick(
            provider: QaMsgProvider,
            item: TLCFMsgBean,
            bodyBean: TLCFQuestionBean.BodyBean,
            adapter: QaOptionAdapter,
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            view: View,
            pos: Int
        ) {
            // A tap the throttle flags as rapid is dropped before sendQuestion, on top of the
            // isClick check there.
            if (ClickThrottle.isRapidClick()) {
                return
            }
    
            provider.sendQuestion(item, bodyBean, adapter, pos)
        }
    }
}
