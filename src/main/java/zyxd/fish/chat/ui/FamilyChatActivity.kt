package zyxd.fish.chat.ui

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auction.FamilyTaskController
import app.auction.RedPacketDialog
import app.chat.im.ChatPanelListener
import app.chat.message.MessageSender2
import app.chat2.ActivityRouter
import app.common.ViewUtils
import app.media.AppConfig
import app.media.AppConstants
import app.media.FamilyCache
import app.media.GsonHelper
import app.media.ImageLoader
import app.media.StatusBarUtils
import app.media.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCFamilyIMPageInfo
import com.jaltavel.baselibrary.bean.TLDCFamilyMentionInfo
import com.jaltavel.baselibrary.bean.TLDCFamilyReq
import com.jaltavel.baselibrary.bean.TLDCGetRedDataResponse
import com.jaltavel.baselibrary.bean.TLDCGetRedRequest
import com.jaltavel.baselibrary.bean.TLDCRedIdList
import com.jaltavel.baselibrary.bean.TLDCRedPacketInfo
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp
import com.jaltavel.baselibrary.bean.TLDCSendRedRequest
import com.jaltavel.baselibrary.bean.TLDCSendRedResponse
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.json.JSONObject
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.ycm.live.ui.family.member.FamilyMemberActivity

/**
 * 家族群聊: the family's group chat (extras "chat_group_id" family id, "chat_group_id_tx" IM group
 * id). Messages go through the IM group; members can @ each other, send and open red packets,
 * jump to the pinned message and enter the family voice room.
 */
class FamilyChatActivity : BaseSimpleActivity(), ChatPanelListener, RedPacketDialog.OpenClickListener {

    private var familyId = 0L
    private var groupTxId = ""
    var pageInfo: TLDCFamilyIMPageInfo? = null
        private set
    internal val redPacketAdapter by lazy { RedPacketDialog(this).also { it.setClickListener(this) } }
    private val taskController by lazy { FamilyTaskController(this) }

    private val messages = ArrayList<TLCFMsgBean>()
    private val adapter = MessageAdapter()
    private val mentions = ArrayList<TLDCFamilyMentionInfo>()
    private var locatedUuid: String? = null
    private var loadingHistory = false
    private var onHistoryLoaded: (() -> Unit)? = null
    private var noMoreHistory = false
    /** Unopened packets being opened one after another. */
    private val redPacketList = ArrayList<TLDCRedPacketInfo>()

    private val pickMention = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val mention = result.data?.getSerializableExtra("key_bundle_data_mention") as? TLDCFamilyMentionInfo
        if (result.resultCode == 273 && mention != null) onAtUserObject(mention, false)
    }

    private val msgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            if (msg.groupID != groupTxId) return
            showMessage(msg)
        }
    }

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_family_chat

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(com.laiyue.hu.R.id.stateBar))
        familyId = intent.getLongExtra("chat_group_id", 0L)
        groupTxId = intent.getStringExtra("chat_group_id_tx") ?: FamilyCache.getFamilyGroupEntrance().txGroupId ?: ""
        AppConstants.familyChatGroupId = familyId
        findViewById<View>(com.laiyue.hu.R.id.backIv).setOnClickListener { finish() }
        findViewById<View>(com.laiyue.hu.R.id.familyRankTv).setOnClickListener { RankPageAction(this).invoke() }
        findViewById<View>(com.laiyue.hu.R.id.familyTaskTv).setOnClickListener { taskController.show(false, familyId) }
        findViewById<View>(com.laiyue.hu.R.id.familyMemberTv).setOnClickListener {
            startActivity(Intent(this, FamilyMemberActivity::class.java).putExtra("key_group_id", familyId))
        }
        val list = findViewById<RecyclerView>(com.laiyue.hu.R.id.familyMsgListView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(-1)) loadHistory(null)
            }
        })
        adapter.setOnItemClickListener { _, _, position -> onMessageClick(messages[position]) }
        adapter.setOnItemLongClickListener { _, _, position ->
            val msg = messages[position].imMessage
            if (!msg.isSelf) onAtUserObject(TLDCFamilyMentionInfo(msg.sender, msg.nickName), true)
            true
        }
        findViewById<View>(com.laiyue.hu.R.id.familyAtIv).setOnClickListener {
            pickMention.launch(Intent(this, FamilyMemberActivity::class.java)
                .putExtra("key_group_id", familyId).putExtra("key_is_mention", true))
        }
        findViewById<View>(com.laiyue.hu.R.id.familySendTv).setOnClickListener { sendText() }
        findViewById<View>(com.laiyue.hu.R.id.familyRedPacketIv).setOnClickListener { showSendRedPacket() }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
        loadHistory(null)
        loadPageInfo()
        loadUnopenedRedPackets()
    }

    override fun onDestroy() {
        super.onDestroy()
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        if (AppConstants.familyChatGroupId == familyId) AppConstants.familyChatGroupId = 0L
    }

    private fun loadPageInfo() {
        addDisposable(RequestManagerNew.familyImPageInfo(familyId, object : XRequestBack() {
            override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
                super.onSuccess(responseInfo, msg, code, requestType)
                val info = responseInfo as? TLDCFamilyIMPageInfo ?: return
                pageInfo = info
                FamilyCache.saveFamilyIMPageInfo(info, familyId)
                val pinned = findViewById<View>(com.laiyue.hu.R.id.familyPinnedLayout)
                ViewUtils.setVisible(pinned, !info.pinnedUuId.isNullOrEmpty())
                pinned.setOnClickListener(PinnedClickListener(info, this@FamilyChatActivity))
                val room = findViewById<RoundFrameLayout>(com.laiyue.hu.R.id.familyRoomLayout)
                ViewUtils.setVisible(room, info.roomInfo != null)
                room.setOnClickListener(SingleClickListener(room, 1000L, this@FamilyChatActivity))
            }
        }))
    }

    /** Older messages before the oldest shown; null lastMsg starts from the newest. */
    private fun loadHistory(onLoaded: (() -> Unit)?) {
        if (loadingHistory && onLoaded != null) onHistoryLoaded = onLoaded
        if (loadingHistory || noMoreHistory) return
        loadingHistory = true
        onHistoryLoaded = onLoaded
        val oldest = messages.firstOrNull()?.imMessage
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupTxId, PAGE, oldest, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(list: List<V2TIMMessage>) {
                loadingHistory = false
                noMoreHistory = list.size < PAGE
                // The page comes newest first; the list shows oldest at the top. A message that arrived while the
                // page loaded is listed already.
                val shown = messages.map { it.imMessage.msgID }.toSet()
                val older = list.filter { it.msgID !in shown }.reversed().map { TLCFMsgBean.createMsg(it, true) }
                messages.addAll(0, older)
                adapter.notifyItemRangeInserted(0, older.size)
                if (oldest == null) scrollToBottom()
                onHistoryLoaded.also { onHistoryLoaded = null }?.invoke()
            }

            override fun onError(code: Int, desc: String?) {
                loadingHistory = false
                ToastUtil.showMessage(desc)
                onHistoryLoaded = null
                hideLoadingDialog()
            }
        })
    }

    /** Adds a message sent or received in this family's group at the end of the list and shows it. */
    private fun showMessage(message: V2TIMMessage) {
        messages.add(TLCFMsgBean.createMsg(message, true))
        adapter.notifyItemInserted(messages.size - 1)
        scrollToBottom()
    }

    private fun scrollToBottom() {
        if (messages.isNotEmpty()) findViewById<RecyclerView>(com.laiyue.hu.R.id.familyMsgListView).scrollToPosition(messages.size - 1)
    }

    private fun sendText() {
        val input = findViewById<EditText>(com.laiyue.hu.R.id.familyInputEt)
        val text = input.text.toString().trim()
        if (text.isEmpty()) return
        val message = V2TIMManager.getMessageManager().createTextMessage(text)
        // Only the @s whose name is still in the text count.
        mentions.filter { text.contains("@" + it.name) }.forEach { message.groupAtUserList.add(it.userId) }
        message.cloudCustomData = GsonHelper.toJsonMaybeNulls(TLCFMsgBean.createInfoBean())
        MessageSender2.sendMessage3(message, null, groupTxId, object : app.chat.im.ImCallback {
            override fun onSuccess(message: V2TIMMessage?) {
                showMessage(message ?: return)
            }

            override fun onFail(code: Int, desc: String?) {
                // 10007: the sender is no longer in the family.
                ToastUtil.showMessage(if (code == 10007) "你已不在该家族" else desc)
            }
        })
        input.setText("")
        mentions.clear()
    }

    override fun onAtUserObject(mentionInfo: TLDCFamilyMentionInfo, needConvertText: Boolean) {
        val input = findViewById<EditText>(com.laiyue.hu.R.id.familyInputEt)
        input.text.insert(input.selectionStart.coerceAtLeast(0), "@" + mentionInfo.name + " ")
        mentions.add(mentionInfo)
    }

    override fun onRankPageClick() {
        ActivityRouter.openFamilyHome(familyId, groupTxId)
    }

    fun setLocatedUuid(uuid: String?) {
        locatedUuid = uuid
    }

    /** Scrolls to the message of the located uuid, loading older pages until it shows up. */
    fun scrollToLocatedOf() {
        val uuid = locatedUuid ?: return hideLoadingDialog()
        val index = messages.indexOfFirst { it.msgCustomInfoBean.uuid.toString() == uuid || it.imMessage.msgID == uuid }
        if (index >= 0) {
            hideLoadingDialog()
            findViewById<RecyclerView>(com.laiyue.hu.R.id.familyMsgListView).scrollToPosition(index)
            locatedUuid = null
        } else if (noMoreHistory) {
            hideLoadingDialog()
            ToastUtil.showMessage("消息已不存在")
        } else {
            loadHistory { scrollToLocatedOf() }
        }
    }

    fun joinLantaRen(roomInfo: TLDCRoomCreateRsp?) {
        roomInfo ?: return
        ActivityRouter.openLantaRen(this, roomInfo)
    }

    private fun onMessageClick(bean: TLCFMsgBean) {
        val red = bean.getRedResponse ?: return
        val uuid = red.uuId.toString()
        if (bean.msgCustomInfoBean.isClick) {
            ToastUtil.showMessage(bean.msgCustomInfoBean.readPacketMsg)
            return
        }
        addDisposable(RequestManagerNew.getFamilyRedListInfo(
            TLDCRedIdList(AppConfig.mUserId2, 0L, listOf(uuid), familyId),
            FamilyListCallback(RedPacketCallback(bean, this, uuid), this)
        ))
    }

    /** Marks the messages of packets no longer open (taken, empty or expired) with the server's word. */
    fun refreshRedPacketStatusOf(packets: MutableList<TLDCRedPacketInfo>) {
        packets.filter { it.status != 0 }.forEach { info ->
            val index = messages.indexOfFirst { it.getRedResponse?.uuId?.toString() == info.uuId }
            if (index >= 0) {
                messages[index].msgCustomInfoBean.isClick = true
                messages[index].msgCustomInfoBean.readPacketMsg = info.msg
                adapter.notifyItemChanged(index)
            }
        }
    }

    private fun loadUnopenedRedPackets() {
        addDisposable(RequestManagerNew.familyHistoryRedList(TLDCFamilyReq(AppConfig.mUserId2, familyId), object : XRequestBack() {
            override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
                super.onSuccess(responseInfo, msg, code, requestType)
                redPacketList.clear()
                (responseInfo as? List<*>)?.filterIsInstance<TLDCRedPacketInfo>()?.filter { it.status == 0 }?.let { redPacketList.addAll(it) }
                openRedPacketAtIndex(0)
            }
        }))
    }

    /** Opens unopened packet i; closing it opens the next. */
    fun openRedPacketAtIndex(i: Int) {
        val info = redPacketList.getOrNull(i) ?: return
        val bean = messages.firstOrNull { it.getRedResponse?.uuId?.toString() == info.uuId }
        redPacketAdapter.showDialog(info.uuId, bean, info.userName, info.userIcon, info.redMsg, OpenNextRedPacket(this, i))
    }

    override fun onOpenClick(uuid: String, bean: TLCFMsgBean?) {
        addDisposable(RequestManagerNew.familyGetRed(TLDCGetRedRequest(AppConfig.mUserId2, 0L, uuid, familyId), object : XRequestBack() {
            override fun onFail(msg: String?, code: Int, requestType: Int) {
                super.onFail(msg, code, requestType)
                ToastUtil.showMessage(msg)
                if (msg != null && msg.contains("完")) redPacketAdapter.showResult(null)
            }

            override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
                super.onSuccess(responseInfo, msg, code, requestType)
                redPacketAdapter.showResult(responseInfo as? TLDCGetRedDataResponse)
                val index = messages.indexOfFirst { it.getRedResponse?.uuId?.toString() == uuid }
                if (index >= 0) {
                    messages[index].msgCustomInfoBean.isClick = true
                    messages[index].msgCustomInfoBean.readPacketMsg = "已领取"
                    adapter.notifyItemChanged(index)
                }
            }
        }))
    }

    private fun showSendRedPacket() {
        val dialog = android.app.Dialog(this)
        dialog.setContentView(com.laiyue.hu.R.layout.laiyuecom_dialog_chat_family_red_packet_send)
        dialog.findViewById<View>(com.laiyue.hu.R.id.closeIv)?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(com.laiyue.hu.R.id.sendRedPacketTv)?.setOnClickListener {
            val price = dialog.findViewById<EditText>(com.laiyue.hu.R.id.redPacketPriceInput).text.toString().toIntOrNull() ?: 0
            val count = dialog.findViewById<EditText>(com.laiyue.hu.R.id.countEt).text.toString().toIntOrNull() ?: 0
            val content = dialog.findViewById<EditText>(com.laiyue.hu.R.id.contentEt).text.toString().trim().ifEmpty { "恭喜发财，大吉大利" }
            if (price <= 0 || count <= 0) {
                ToastUtil.showMessage("请输入金币数和个数")
                return@setOnClickListener
            }
            addDisposable(RequestManagerNew.familySendRed(TLDCSendRedRequest(AppConfig.mUserId2, 0L, price, count, content, familyId), object : XRequestBack() {
                override fun onFail(msg: String?, code: Int, requestType: Int) {
                    super.onFail(msg, code, requestType)
                    ToastUtil.showMessage(msg)
                }

                override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
                    super.onSuccess(responseInfo, msg, code, requestType)
                    val rsp = responseInfo as? TLDCSendRedResponse ?: return
                    // The group message carries the server's uuId, so every member opens the same packet.
                    val json = JSONObject()
                        .put("businessID", "Custom_Red_Packet")
                        .put("uuId", rsp.uuId)
                        .put("content", content)
                        .put("nickName", AppConfig.mNick)
                        .put("userId", AppConfig.mUserId2)
                        .put("avatar", AppConfig.mAvatar)
                    MessageSender2.sendCustomMessage(json.toString(), null, groupTxId, object : app.chat.im.ImCallback {
                        override fun onSuccess(message: V2TIMMessage?) {
                            showMessage(message ?: return)
                        }

                        override fun onFail(code: Int, msg: String?) {
                            ToastUtil.showMessage(msg)
                        }
                    })
                    dialog.dismiss()
                }
            }))
        }
        dialog.show()
    }

    inner class MessageAdapter : BaseQuickAdapter<TLCFMsgBean, BaseViewHolder>(com.laiyue.hu.R.layout.laiyuecom_holder_item_family_chat_msg, messages) {
        override fun convert(holder: BaseViewHolder, item: TLCFMsgBean) {
            val msg = item.imMessage
            val self = msg.isSelf
            holder.setGone(com.laiyue.hu.R.id.leftAvatarIv, self)
            holder.setGone(com.laiyue.hu.R.id.rightAvatarIv, !self)
            ImageLoader.loadUrlCircle(holder.getView<ImageView>(if (self) com.laiyue.hu.R.id.rightAvatarIv else com.laiyue.hu.R.id.leftAvatarIv), msg.faceUrl)
            holder.setText(com.laiyue.hu.R.id.msgNameTv, msg.nickName)
            holder.getView<TextView>(com.laiyue.hu.R.id.msgNameTv).gravity = if (self) Gravity.END else Gravity.START
            val red = item.getRedResponse
            val text = when {
                red != null -> "[红包] " + red.content + if (item.msgCustomInfoBean.isClick) "（" + item.msgCustomInfoBean.readPacketMsg + "）" else ""
                msg.textElem != null -> msg.textElem.text
                else -> "[当前版本暂不支持此消息]"
            }
            holder.setText(com.laiyue.hu.R.id.msgContentTv, text)
            holder.getView<TextView>(com.laiyue.hu.R.id.msgContentTv).gravity = if (self) Gravity.END else Gravity.START
        }
    }

    private companion object {
        const val PAGE = 20
    }
}
