/*
 * Shows a vertical list of conversations taken from the NewConversationTask singleton's
 * unReplyConversation, or an empty-state panel when that list is null or has no entries. initView
 * fills mConversations first and only then reads the lazy adapter, so the adapter is built over
 * that list. When the screen is destroyed, the shared ConversationLoader is told as well.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.imsdk.conversation.ConversationFraAdapter
import com.tencent.imsdk.conversation.ConversationLoader
import com.tencent.imsdk.conversation.IMConversation
import com.tencent.imsdk.conversation.NewConversationTask

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.utils.AppUtil

class ActivityNoReply : BaseActivity() {
    private var mConversations: List<IMConversation> = ArrayList()
    /**
     * Lazy so it is created at its first read in initView, after mConversations has been replaced;
     * if it were built eagerly it would hold the initial empty ArrayList instead.
     */
    private val mAdapter: ConversationFraAdapter by lazy {
        ConversationFraAdapter(this, mConversations, 2)
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_no_reply
    }

    override fun initView() {
        AppUtil.initBackView(this, "未回复消息", 0, true, null)
        // A null list and an empty list both lead to the same empty-state panel; only a non-empty
        // list hides it.
        if (NewConversationTask.getInstance().unReplyConversation != null) {
            mConversations = NewConversationTask.getInstance().unReplyConversation
            if (mConversations.size > 0) {
                findViewById<LinearLayout>(R.id.nullLl).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.nullIcon)
                    .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_null_chat_close)
                findViewById<TextView>(R.id.nullTip).text = "暂时还没有未回复的消息哦~"
                findViewById<TextView>(R.id.nullBtn).text = "去聊天"
            }
        } else {
            findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.nullIcon)
                .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_null_chat_close)
            findViewById<TextView>(R.id.nullTip).text = "暂时还没有未回复的消息哦~"
            findViewById<TextView>(R.id.nullBtn).text = "去聊天"
        }
        val reply_list = findViewById<RecyclerView>(R.id.reply_list)
        reply_list.adapter = mAdapter
        reply_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The empty-state button only finishes this activity.
        findViewById<TextView>(R.id.nullBtn).setOnClickListener {
            finish()
        }
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwards the destroy to the ConversationLoader singleton after the base class has
        // handled it.
        ConversationLoader.getInstance().onDestroy()
    }

}
