package zyxd.fish.chat.gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.im.ChatPanelListener
import app.media.AppConfig
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCWishListRequest
import com.jaltavel.baselibrary.bean.TLDCWishListResponse
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import io.reactivex.disposables.CompositeDisposable
import zyxd.fish.chat.R

/**
 * 心愿单面板: the peer's gift wishes with how many of each were given. The loaded list is also
 * handed to the chat page; tapping a wish opens the gift panel.
 */
class WishPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var chatHandle: ChatPanelListener? = null
    private var userId = 0L
    private var loaded = false
    private val disposables = CompositeDisposable()
    private val wishAdapter = WishAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_chat_layout_wish_panel, this, true)
        visibility = View.GONE
        findViewById<RecyclerView>(R.id.wishList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = wishAdapter
        }
        findViewById<View>(R.id.wishOutsideView).setOnClickListener { dismiss() }
        wishAdapter.setOnItemClickListener { _, _, _ ->
            dismiss()
            chatHandle?.onGiftClick(0)
        }
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        chatHandle = oIChatHandle
    }

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    /** Loads the wishes once; refresh loads them again. */
    fun loadData(refresh: Boolean) {
        if (loaded && !refresh) return
        disposables.add(RequestManagerNew.wishListGet(TLDCWishListRequest(AppConfig.mUserId2, userId)) { data, _, code, _ ->
            if (code != 0) return@wishListGet
            loaded = true
            val list = (data as? List<*>)?.filterIsInstance<TLDCWishListResponse>().orEmpty()
            wishAdapter.setList(list)
            chatHandle?.onWishListLoadSuccess(list)
        })
    }

    fun show() {
        loadData(false)
        visibility = View.VISIBLE
    }

    fun dismiss() {
        visibility = View.GONE
    }

    fun isShowing(): Boolean = visibility == View.VISIBLE

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    private class WishAdapter : BaseQuickAdapter<TLDCWishListResponse, BaseViewHolder>(R.layout.laiyuecom_holder_item_wish_gift) {
        override fun convert(holder: BaseViewHolder, item: TLDCWishListResponse) {
            ImageLoader.loadUrl(holder.getView(R.id.wishGiftIv), item.giftIcon)
            holder.setText(R.id.wishGiftNameTv, item.giftName)
            holder.setText(R.id.wishGiftNumTv, "${item.finishNum}/${item.wishNum}")
        }
    }
}
