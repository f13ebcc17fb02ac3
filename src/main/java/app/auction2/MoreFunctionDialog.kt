/*
 * Shows a full-screen bottom dialog listing a room's tool entries and game entries from a
 * more-function response, keeping only entries whose show flag is true. The response comes from
 * updateData or setData, or is requested from the server when the dialog is shown with nothing
 * cached; once set, later shows reuse it and make no request. A tap on an enabled entry clears its
 * stored flag, asks the host activity to hide the menu badge, then runs an activity callback or
 * route chosen by the entry's type. A disabled entry shows its toast instead, and any tap that
 * gets past the click gate then dismisses the dialog.
 */
package app.auction2

import app.chat.MoreFunctionAdapter
import android.content.Intent
import android.os.Bundle
import app.common.ViewUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionConfig
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionRequest
import com.jaltavel.baselibrary.bean.TLDCRoomMoreFunctionRsp
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import dialog.BaseBottomDialog
import app.helper.LayoutManagers
import app.chat.im.ChatPanelListener
import app.chat2.ActivityRouter
import app.room.listener.RoomEventListener
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.KvStore
import app.media.ToastUtil
import app.media.UiHelper
import app.binding.FamilyVoiceLiveMenuBinding
import decoration.SpaceItemDecoration
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.data.LantaRenDataActivity

class MoreFunctionDialog(activity: BaseSimpleActivity) : BaseBottomDialog<FamilyVoiceLiveMenuBinding>(activity) {
    /**
     * Stays 0 until updateData or setData runs, and is then sent as the last field of the menu
     * request.
     */
    private var anchorId = 0L
    private var roomId = 0L

    /**
     * Host activity used for the loading dialog, for request disposables and as the target of the
     * entry callbacks.
     */
    val activity: BaseSimpleActivity = activity

    private var groupTxId = ""

    /**
     * Both adapters use the same class and differ only in showBadge and the row layout.
     */
    val toolAdapter = MoreFunctionAdapter(
        familyModel = false,
        showLock = true,
        showBadge = true,
        layoutId = R.layout.laiyuecom_holder_voice_live_tools_menu
    )

    val gameAdapter = MoreFunctionAdapter(
        familyModel = false,
        showLock = true,
        showBadge = false,
        layoutId = R.layout.laiyuecom_holder_voice_live_play_menu
    )

    override fun createBinding(): FamilyVoiceLiveMenuBinding {
        return FamilyVoiceLiveMenuBinding.inflate(layoutInflater)
    }

    override fun isCancelable(): Boolean = true
    override fun isFullScreen(): Boolean = true

    override fun onCreate() {
        super.onCreate()
        // A tap on the empty area closes the dialog; the safe call skips this when the binding has
        // no such view.
        binding.emptyView?.setOnClickListener {
            dismiss()
        }
        initToolList()
        initGameList()
    }

    /**
     * The menus are refreshed on every show, so data stored by updateData before show() appears
     * without another call.
     */
    override fun show() {
        super.show()
        refreshMenus()
    }

    /**
     * 更新数据
     */
    fun updateData(aid: Long, groupTxId: String, roomId: Long, moreFunctionRsp: TLDCRoomMoreFunctionRsp?) {
        this.anchorId = aid
        this.groupTxId = groupTxId
        this.roomId = roomId
        this.moreFunctionRsp = moreFunctionRsp
    }

    /**
     * 设置数据并刷新菜单
     */
    fun setData(aid: Long, groupTxId: String, roomId: Long, moreFunctionRsp: com.jaltavel.baselibrary.bean.TLDCRoomMoreFunctionRsp?) {
        this.anchorId = aid
        this.groupTxId = groupTxId
        this.roomId = roomId
        this.moreFunctionRsp = moreFunctionRsp
        refreshMenus()
    }

    /**
     * Null means nothing is loaded yet; a failed or mistyped response leaves it null, so the next
     * refresh requests again.
     */
    private var moreFunctionRsp: com.jaltavel.baselibrary.bean.TLDCRoomMoreFunctionRsp? = null

    /** 刷新菜单列表，没有数据时先请求接口 */
    private fun refreshMenus() {
        if (this.moreFunctionRsp != null) {
            // An entry whose show is null or false is dropped, and a null tool or game list is
            // passed to setList as null.
            toolAdapter.setList(moreFunctionRsp!!.tool?.filter { it.show == true })
            gameAdapter.setList(moreFunctionRsp!!.game?.filter { it.show == true })
        } else {
            activity.showLoadingDialog()
            // The request uses the current user's id as its first field, 0 as its second and
            // anchorId as its third.
            val roomUid = AppConfig.mUserId
            activity.addDisposable(
                RequestManagerNew.onRoomMoreFunction(
                    TLDCMoreFunctionRequest(
                        roomUid,
                        0L,
                        anchorId
                    ),
                    object : XRequestBack() {
                        override fun onSuccess(data: Any?, msg: String?, code: Int, subCode: Int) {
                            super.onSuccess(data, msg, code, subCode)
                            // The loading dialog is hidden before the type check, so a response of
                            // another type still clears it but changes no list.
                            activity.hideLoadingDialog()

                            val rsp = data as? TLDCRoomMoreFunctionRsp ?: return
                            // Caching the response here means later calls take the branch above
                            // and make no new request.
                            this@MoreFunctionDialog.moreFunctionRsp = rsp
                            toolAdapter.setList(rsp.tool?.filter { item -> item.show == true })
                            gameAdapter.setList(rsp.game?.filter { item -> item.show == true })
                        }

                        override fun onFail(msg: String?, code: Int, subCode: Int) {
                            super.onFail(msg, code, subCode)
                            // On failure the lists keep their current contents and the cache stays
                            // null.
                            activity.hideLoadingDialog()
                        }
                    }
                )
            )
        }
    }

    private fun initToolList() {
        binding.mToolsRecyclerView.apply {
            adapter = this@MoreFunctionDialog.toolAdapter
            this@MoreFunctionDialog.toolAdapter.setOnItemClickListener { adapter, view, position ->
                if (!ActivityUtils.canRunAction11(1000)) return@setOnItemClickListener
                val itemData = adapter.getItem(position) as? TLDCMoreFunctionConfig ?: return@setOnItemClickListener
                if (itemData.use) {
                    // Clears the entry's stored flag under its cacheKey; notifyItemChanged then
                    // rebinds that row.
                    KvStore.putBool(itemData.cacheKey, false)
                    toolAdapter.notifyItemChanged(position)
                    val activity = this@MoreFunctionDialog.activity
                    // 通知小红点消失
                    (activity as? ChatPanelListener)?.showMoreMenuBadge(moreFunctionRsp?.allList, false)
                    // The type actions run only while the activity is alive and implements
                    // RoomEventListener; otherwise only the flag is cleared before the dialog
                    // closes.
                    if (UiHelper.isActivityAlive(activity) && activity is RoomEventListener) {
                        when (itemData.type) {
                            110 -> {
                                (activity as? ChatPanelListener)?.onShowHeartRestDialog()
                            }
                            111 -> {
                                val bundle = Bundle()
                                bundle.putLong("key_room_id", roomId)
                                activity.startActivity(Intent(activity, LantaRenDataActivity::class.java).putExtras(bundle))
                            }
                            101 -> {
                                ActivityRouter.openFamilyBlacklist(activity, roomId)
                            }
                            102 -> {
                                activity.hideGiftPanel()
                            }
                            103 -> {
                                ActivityRouter.launchPageUrl(106, anchorId = anchorId.toString())
                            }
                            104 -> {
                                activity.hideRedPacket()
                            }
                            else -> { // 跳转
                                // Any type code not matched above falls back to the entry's
                                // jumpType and url.
                                ActivityRouter.dispatchSimpleAction(itemData.jumpType, itemData.url)
                            }
                        }
                    }
                } else {
                    ToastUtil.showMessage(itemData.toast)
                }

                // Runs after either branch, so a disabled entry also closes the dialog once its
                // toast is shown.
                dismiss()
            }
            // Tool rows use 6 dp for both decoration values, while game rows use 10 and 12 dp.
            addItemDecoration(SpaceItemDecoration(ViewUtils.dp(6), ViewUtils.dp(6)))
            layoutManager = LayoutManagers.linear(context)
        }
    }

    private fun initGameList() {
        binding.mPlayRecyclerView.apply {
            adapter = this@MoreFunctionDialog.gameAdapter
            this@MoreFunctionDialog.gameAdapter.setOnItemClickListener { adapter, view, position ->
                if (!ActivityUtils.canRunAction11(1000)) return@setOnItemClickListener

                val itemData = adapter.getItem(position) as? TLDCMoreFunctionConfig ?: return@setOnItemClickListener
                if (itemData.use) {
                    KvStore.putBool(itemData.cacheKey, false)
                    gameAdapter.notifyItemChanged(position)
                    val activity = this@MoreFunctionDialog.activity
                    // 通知小红点消失
                    (activity as? ChatPanelListener)?.showMoreMenuBadge(moreFunctionRsp?.allList, false)
                    if (UiHelper.isActivityAlive(activity) && activity is RoomEventListener) {
                        // Game entries use a separate set of type codes from the tool list, so the
                        // same number can lead to different actions in the two lists.
                        when (itemData.type) {
                            1 -> {
                                activity.hideMorePanel()
                            }
                            2 -> {
                                ActivityRouter.launchPageUrl(29)
                            }
                            3 -> {
                                activity.onRedPacketClick()
                            }
                            else -> { // 跳转
                                ActivityRouter.dispatchSimpleAction(itemData.jumpType, itemData.url)
                            }
                        }
                    }
                } else {
                    ToastUtil.showMessage(itemData.toast)
                }
                // As in the tool list, the dialog closes after every tap that passes the gate,
                // whether or not the entry is enabled.
                dismiss()
            }
            addItemDecoration(SpaceItemDecoration(ViewUtils.dp(10), ViewUtils.dp(12)))
            layoutManager = LayoutManagers.linear(context)
        }
    }
}
