/*
 * Binds more-menu entries. Each row shows its name and icon, plus either a lock for unusable
 * entries or a badge decided by the entry's flags. The family flag and isNewAnnouncement, which is
 * set from outside, decide the badge of the type-3 entry.
 */
package app.chat

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionConfig
import app.media.ImageLoader
import app.media.KvStore
import zyxd.fish.chat.R

class MoreFunctionAdapter(
    private var familyModel: Boolean = false,
    private var showLock: Boolean = false,
    private var showBadge: Boolean = false,
    private var layoutId: Int = R.layout.laiyuecom_holder_item_family_more_menu
) : BaseQuickAdapter<TLDCMoreFunctionConfig, BaseViewHolder>(layoutId) {

    /** Whether the family notice (type 3 in family mode) has news the user has not seen. */
    var isNewAnnouncement: Boolean = false

    override fun convert(holder: BaseViewHolder, item: TLDCMoreFunctionConfig) {
        item.run {
            holder.setText(R.id.titleTv, name)
            ImageLoader.loadUrl(holder.getView<ImageView>(R.id.iconIv), icon)
            if (use) {
                holder.setGone(R.id.moreLock, true)
                if (familyModel && type == 3) {
                    holder.setVisible(R.id.badges, isNewAnnouncement)
                } else {
                    // Other usable entries show a badge only when they are marked new and the
                    // value stored under their cacheKey is true. True is passed as the default for
                    // a key that was never written.
                    holder.setVisible(R.id.badges, item.new && KvStore.getBool(item.cacheKey, true))
                }
            } else {
                // Locked entries never show a badge.
                holder.setVisible(R.id.moreLock, true)
                holder.setVisible(R.id.badges, false)
            }
        }
    }
}
