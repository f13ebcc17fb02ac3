package el

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.StringUtils
import app.common.ViewUtils
import app.garravan.MultiItemVideoAdapter
import app.media.AppConfig
import app.media.BorderPosition
import app.media.DrawableHelper
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond
import com.jaltavel.baselibrary.view.AvatarView
import com.laiyue.hu.R
import listener.PreloadListener

/**
 * 家族主页的动态列表：标题（4）、动态（2）、空态（3）。
 */
class DynamicAdapter : MultiItemVideoAdapter() {

    // 已触发预加载的位置
    private var refreshedPosition = 0
    private var preloadListener: PreloadListener? = null

    init {
        addItemType(2, R.layout.laiyuecom_holder_item_dynamic_ui9)
        addItemType(3, R.layout.laiyuecom_holder_item_dynamic_empty)
        addItemType(4, R.layout.laiyuecom_holder_item_family_dynamic_title)
    }

    fun resetPosition(position: Int) {
        refreshedPosition = position
    }

    fun setPreloadListener(listener: PreloadListener) {
        preloadListener = listener
    }

    fun onViewDetached(view: View) {
        detachVideo(view)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        // 每向后滑过 10 条预加载下一页
        val position = holder.absoluteAdapterPosition
        if (position % 10 == 0 && position > refreshedPosition) {
            refreshedPosition = position
            preloadListener?.onPreload()
        }
        if (item !is TLDCPersonaDynamicRespond) return
        holder.getView<AvatarView>(R.id.avatarIv).setAvatar(item.k, item.userCoverIcon)
        ViewUtils.setText(holder.getViewOrNull<TextView>(R.id.nicknameTv), item.l)
        holder.setText(R.id.timeTv, item.o)
        holder.setText(R.id.contentTv, item.c)
        holder.setGone(R.id.contentTv, StringUtils.isEmpty(item.c))
        holder.setText(R.id.likeTv, if (item.h != "0") item.h else "点赞")
        holder.setText(R.id.commentTv, if (item.j != 0) item.j.toString() else "评论")
        DrawableHelper.setDrawable(
            holder.getView<TextView>(R.id.likeTv),
            if (item.n) R.mipmap.laiyuecom_like_dynamic_icon else R.mipmap.laiyuecom_lib_unlike_dynamic_icon
        )
        val images = item.d ?: emptyList()
        val imageList = holder.getView<RecyclerView>(R.id.imageRecyclerView)
        ViewUtils.setVisible(imageList, images.isNotEmpty())
        imageList.layoutManager = GridLayoutManager(context, 3)
        imageList.adapter = ImageAdapter(images)
    }

    private class ImageAdapter(list: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.laiyuecom_holder_item_dynamic_image, list.toMutableList()) {
        override fun convert(holder: BaseViewHolder, item: String) {
            ImageLoader.loadRounded(holder.getView<ImageView>(R.id.imageView), AppConfig.mOssPath2 + item, BorderPosition.ALL, 10)
        }
    }
}
