/*
 * Tracks unread @-mention sequence numbers for one family group conversation, and polls the
 * family's online users on a timer. Construction registers a conversation listener and loads the
 * current conversation. After that, the listener merges new mention sequences into unReadAtInfo.
 * The online-user loop runs on getHandler() after startRefresh and reschedules itself using the
 * refresh time from the latest response. Only release saves the mentions and removes the listener;
 * onCleared just stops polling.
 */
package app.chat.message

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.im.listener.ResultCallback
import app.im.service.ConversationProvider
import app.im.service.ServiceLocator
import app.media.Logger
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.base.BaseViewModel2
import com.jaltavel.baselibrary.bean.TLDCFamilyOnlineData
import com.jaltavel.baselibrary.bean.TLDCFamilyOnlineItem
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack

class FamilyConversationViewModel(
    val familyId: String,
    private val familyLongId: Long
) : BaseViewModel2() {

    /**
     * Nullable, and every use is null-safe, so without a provider the mention list simply stays at
     * its initial empty value.
     */
    private val conversationManager: ConversationProvider? =
        ServiceLocator.getService(ConversationProvider::class.java)

    /**
     * Holds message sequence numbers. The listener adds to this same list object in place and then
     * posts it.
     */
    val unReadAtInfo = MutableLiveData<List<Long?>?>(ArrayList()) // 记录艾特数据


    // 家族在线用户数据
    val onlineUsers = MutableLiveData<List<TLDCFamilyOnlineItem?>?>(ArrayList())
    /**
     * Seconds between polls, replaced by each successful response's refreshTime. The default of 10
     * gives a 10_000 ms delay until then.
     */
    private var refreshInterval = 10 // 刷新时间s


    private val conversationListener: ResultCallback = object : ResultCallback() {
        override fun onNewConversation(conversationList: MutableList<Conversation>?) {
            super.onNewConversation(conversationList)
            if (conversationList != null) {
                //更新会话列表
                val conversation: Conversation? = conversationList.findLast {
                    it.groupID == familyId
                }
                if (conversation != null) {
                    if (conversation.conversationAtInfoList.isNotEmpty()) {
                        // 有艾特消息 更新数据
                        var list = mutableListOf<Long?>()
                        if (unReadAtInfo.value != null) list =
                            unReadAtInfo.value as MutableList<Long?>
                        conversation.conversationAtInfoList.map {
                            it.atMessageSequence
                        }.distinct().forEach { seq ->
                            if (!list.contains(seq)) {
                                list.add(seq)
                            }
                        }
                        unReadAtInfo.postValue(list)
                    }
                }
            }
            Log.d("FamilyConversationViewModel", "会话新增 onNewConversation")
        }

        override fun onConversationChanged(conversationList: MutableList<Conversation>?) {
            super.onConversationChanged(conversationList)
            if (conversationList != null) {
                //更新会话列表
                val conversation: Conversation? = conversationList.findLast {
                    it.groupID == familyId
                }
                if (conversation != null) {
                    if (conversation.conversationAtInfoList.isNotEmpty()) {
                        // 有艾特消息 更新数据
                        var list = mutableListOf<Long?>()
                        if (unReadAtInfo.value != null) list =
                            unReadAtInfo.value as MutableList<Long?>
                        conversation.conversationAtInfoList.map {
                            it.atMessageSequence
                        }.distinct().forEach { seq ->
                            if (!list.contains(seq)) {
                                list.add(seq)
                            }
                        }
                        unReadAtInfo.postValue(list)
                    }
                }
            }
            Log.d("FamilyConversationViewModel", "消息更新 onConversationChanged")
        }
    }


    init {
        // 添加会话监听
        conversationManager?.addConversationListener(conversationListener)
        // 获取现有会话未读数据
        conversationManager?.getConversation(
            familyId,
            object : V2TIMValueCallback<Conversation?> {
                override fun onSuccess(conversation: Conversation?) {
                    if (conversation != null) {
                        // 有艾特消息 更新数据
                        if (!conversation.conversationAtInfoList.isEmpty()) {
                            val builder = StringBuilder()
                            for (item in conversation.conversationAtInfoList!!) {
                                builder.append(item.atMessageSequence).append(" ")
                            }
                            Logger.infoTagged("FamilyConversationViewModel", "消息更新: atInfo $builder")
                        }
                        // Replaces the whole list with AtSequenceStore's result instead of
                        // merging. An error leaves the list unchanged.
                        unReadAtInfo.postValue(AtSequenceStore.collectAtSequences(conversation))
                    }
                }

                override fun onError(code: Int, desc: String?) {}
            })
    }


    // ===================== 在线用户刷新逻辑 =====================

    private val refreshTask = object : Runnable {
        override fun run() {
            loadOnlineUsers()
            // The delay uses refreshInterval as it stands now. A value from the request just
            // started takes effect once its response has arrived, at the latest on the next cycle.
            postDelayed(this, refreshInterval * 1000L) // 按接口返回的刷新时间循环
        }
    }

    fun startRefresh() {
        // 先跑一次，再开始定时轮询
        getHandler().removeCallbacks(refreshTask)
        getHandler().post(refreshTask)
    }

    fun stopRefresh() {
        getHandler().removeCallbacks(refreshTask)
    }

    fun loadOnlineUsers() {
        // The request is added to getDisposables so it is tracked with the view model's other
        // requests.
        getDisposables().add(RequestManagerNew.getFamilyOnlineUser(familyLongId, object : XRequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, index: Int) {
                super.onSuccess(data, msg, code, index)

                // Data of any other type is ignored, keeping the old interval and list. The user
                // list is copied before posting.
                val online = data as? TLDCFamilyOnlineData ?: return
                refreshInterval = online.refreshTime
                val users = online.onlineUserInfoList.toMutableList()
                onlineUsers.postValue(users)
            }

            override fun onFail(msg: String?, code: Int, index: Int) {
                super.onFail(msg, code, index)
            }
        }))

    }


    // ViewModel 销毁时
    override fun onCleared() {
        super.onCleared()
        Log.d("FamilyConversationViewModel", "onCleared")
        // Stops polling only; the conversation listener stays registered until release.
        stopRefresh()
    }


    companion object {}

    fun release() {
        // Mentions are saved before the listener is removed.
        saveAtInfo()
        conversationManager?.removeConversationListener(conversationListener)
        stopRefresh()

    }

    // 保存艾特信息
    fun saveAtInfo() {
        // Stored under "<familyId>-AtInfo", for example "88-AtInfo", with null sequences dropped.
        AtSequenceStore.saveAtSequences("$familyId-AtInfo", unReadAtInfo.value!!.filterNotNull())
    }


}
