/*
 * Shows a paged two-column grid of chat rooms, headed by a banner item that spans both columns,
 * and opens a room when it is tapped. The listLoader callback pulls each page through
 * RoomListLoader, which calls LiveApiService on the IO dispatcher and passes the cursor and
 * snapshot id from one page to the next. A reload rebuilds the adapter with the banner first, and
 * a later page appends only rooms. Tapping a room sends an enter-room request whose callback
 * either opens the room or, for two error codes, drops it from the list. A LiveFinishEvent also
 * drops its room, and the empty or hidden placeholder state is worked out again after each change.
 */
package zyxd.ycm.live.ui.family.square

import android.view.View
import androidx.fragment.app.Fragment
import app.common.AsyncExecutor
import app.common.dp
import app.util.PageResult
import app.util.Refreshable
import app.util.ResultCallback
import app.family.ui.ChatRoomAdapter
import app.helper.LayoutManagers
import app.media.AppConstants
import app.media.ToastUtil
import app.chat2.ActivityRouter
import app.net.LiveApiService
import app.widget.GridItemDivider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.laiyue.hu.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp
import com.jaltavel.baselibrary.bean.TLDCRoomInfoRsp
import com.jaltavel.baselibrary.bean.TLDCLantaRenListData
import com.jaltavel.baselibrary.bean.TLDCLantaRenListRequest
import com.jaltavel.baselibrary.event.LiveFinishEvent
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import kotlinx.android.synthetic.main.laiyuecom_fragment_recycler_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyChatRoomFragment : BaseSimpleFragment(), Refreshable {

    private var refresh = false

    /**
     * The lazy adapter reads refresh when it is first touched, so create must set refresh before
     * initViews runs.
     */
    private val adapter by lazy { ChatRoomAdapter(refresh) }

    private val listLoader by lazy {
        ResultCallback<TLDCLantaRenListData>(
            mIRecyclerView,
            loader = { position, snapshotId -> RoomListLoader().invokeLoad(position, snapshotId) },
            onSuccess = { data, isReload ->
                if (isReload) {
                    // On reload the whole list is replaced, so the banner is put back in at index
                    // 0 ahead of the new rooms.
                    val list = mutableListOf<MultiItemEntity>()
                    list.add(adapter.bannerItem)
                    list.addAll(data.lives)
                    adapter.setList(list)
                } else {
                    adapter.addData(data.lives)
                }
                if (isRoomListEmpty()) {
                    mIRecyclerView?.placeholderView?.showEmpty()
                } else {
                    mIRecyclerView?.placeholderView?.hide()
                }
            },
            onError = {
                if (isRoomListEmpty()) {
                    // The error placeholder waits 500 ms and appears only if no rooms are shown,
                    // so a failed later page keeps the rooms already loaded.
                    AsyncExecutor.runDelayed(500L) {
                        mIRecyclerView?.placeholderView?.showError("网络异常，请稍后重试！")
                    }
                }
            }
        )
    }

    private fun isRoomListEmpty(): Boolean {
        // The banner is not a TLDCRoomInfoRsp, so a list that holds only the banner counts as
        // empty.
        return adapter.data.filterIsInstance<TLDCRoomInfoRsp>().isEmpty()
    }

    private var mode: Int = 0

    /** Set by create: whether the list reloads each time the page resumes. */
    private fun shouldRefresh(): Boolean = refresh

    override fun initViews(view: View) {
        // The banner is inserted before the first load so that it holds position 0 when the span
        // lookup runs.
        adapter.addData(0, adapter.bannerItem)
        mIRecyclerView.run {
            listLoader.bind()
            setLayoutManager(LayoutManagers.createGrid(context, 2))
            // The header item (view type 3) spans both columns
            this@FamilyChatRoomFragment.adapter.setGridSpanSizeLookup { _, itemType, position ->
                if (itemType == 3) 2
                else 1
            }
            // With dp(10), the divider gets 10 dp for the outer margins and 10 shr 1 = 5 dp for
            // the middle argument.
            val margin = dp(10)
            val itemDivider = GridItemDivider(
                2,
                margin,
                margin shr 1,
                margin,
                android.graphics.Color.TRANSPARENT
            )
            setItemDivider(itemDivider)
            setup()
            setAdapter(this@FamilyChatRoomFragment.adapter)
            this@FamilyChatRoomFragment.adapter.setOnItemClickListener { adapter, view, position ->
                onRoomItemClick(adapter, view, position)
            }
            // The first page is requested only after the adapter, layout manager and click
            // listener are all in place.
            listLoader.load()
        }
    }

    private fun onRoomItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // While a call is active the tap only shows a toast, and no enter request is sent.
        if (AppConstants.inCall) {
            ToastUtil.showMessage("当前正在通话中，请先退出通话")
            return
        }
        // Taps on the banner, or on any item that is not a room, stop here.
        val roomInfo = adapter.getItem(position) as? TLDCRoomInfoRsp ?: return
        addDisposable(
            RequestManagerNew.enterRoom(
                roomInfo.roomId,
                EnterRoomCallback(roomInfo)
            )
        )
    }

    private inner class EnterRoomCallback(private val roomInfo: TLDCRoomInfoRsp) :
        XRequestBack() {
        public override fun onFail(msg: String?, code: Int, skipCode: Int) {
            super.onFail(msg, code, skipCode)
            ToastUtil.showMessage(msg)
            // For these two codes the room is removed from the local list, on top of the toast.
            if (code == 3001 || code == 3008) {
                removeRoom(roomInfo.roomId)
            }
        }

        public override fun onSuccess(data: Any?, msg: String?, code: Int, skipCode: Int) {
            super.onSuccess(data, msg, code, skipCode)
            val rsp = data as? TLDCRoomCreateRsp ?: return
            // The room opens as auction voice only when its roomType equals the literal below.
            ActivityRouter.openLantaRen(
                this@FamilyChatRoomFragment.activity,
                rsp,
                isAuctionVoice = rsp.roomInfo?.roomType == "paipai_chat_10"
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the bind in initViews.
        listLoader.unbind()
    }

    override fun onResume() {
        super.onResume()
        mIRecyclerView?.run {
            // Pages reload on resume only when the fragment was created with refresh = true.
            if (shouldRefresh()) {
                refreshList()
            }
        }
    }

    override fun refreshList() {
        listLoader.refresh()
    }

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_recycler_list

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveRoomFinishEvent(event: LiveFinishEvent) {
        // Runs on the main thread, so the adapter can be changed safely here.
        removeRoom(event.roomId)
    }

    private fun removeRoom(roomId: Long) {
        // Only the first room with a matching roomId is removed; if none matches, the list and
        // placeholder stay as they are.
        val roomInfo =
            adapter.data.firstOrNull { it is TLDCRoomInfoRsp && it.roomId == roomId }
        if (roomInfo != null) {
            adapter.remove(roomInfo)
            if (isRoomListEmpty()) {
                mIRecyclerView?.placeholderView?.showEmpty()
            } else {
                mIRecyclerView?.placeholderView?.hide()
            }
        }
    }

    private class RoomListLoader {
        suspend fun invokeLoad(
            position: Int,
            snapshotId: String?
        ): PageResult<TLDCLantaRenListData> {
            // The request runs on the IO dispatcher, and the code that follows resumes in the
            // caller's context.
            val response = withContext(Dispatchers.IO) {
                LiveApiService.getApi()
                    .getLantaRenList(
                        TLDCLantaRenListRequest(
                            "voice_chat_8", snapshotId = snapshotId.orEmpty(), cursor = position
                        )
                    )
            }
            return if (response.isSuccess()) {
                PageResult<TLDCLantaRenListData>(
                    data = response.data,
                    hasMore = response.data.hasMore,
                    nextPosition = response.data.nextCursor ?: 0,
                    snapshotId = response.data.snapshotId
                )
            } else {
                // On failure, the server message is wrapped in an Exception for the error path.
                PageResult(error = Exception(response.msg))
            }
        }
    }

    companion object {

        /**
         * refresh defaults to false, so the list does not reload on resume unless asked.
         */
        fun create(mode: Int, refresh: Boolean = false): Fragment =
            FamilyChatRoomFragment().apply {
                this.mode = mode
                this.refresh = refresh
            }

    }

}
