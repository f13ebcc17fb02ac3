/*
 * Binds mine-screen menu entries to one of four row layouts. The default constructor picks the
 * layout from the channel, while getLayoutRes checks the current theme style first. convert fills
 * each row's title, icon, description, red dot and VIP subtitle.
 */
package app.mine

import android.widget.ImageView
import android.widget.TextView
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import theme.ThemeUtil
import theme.UiStyle
import app.home.AppConfig
import app.ui.login.MenuTypes
import zyxd.ycm.live.data.MineMenuBean

/**
 * 我的界面菜单列表 Adapter
 */
class MineMenuAdapter(layoutResId: Int = resolveLayoutRes()) : BaseQuickAdapter<MineMenuBean, BaseViewHolder>(layoutResId) {

    companion object {
        /**
         * 每个渠道显示的菜单布局不一样
         */
        private fun resolveLayoutRes(): Int {
            // Any channel outside these three groups gets the ui9 row.
            return when (AppConfig.channel) {
                UiStyle.UI_YDD, UiStyle.UI_AY, UiStyle.UI_LXLLA -> R.layout.laiyuecom_holder_item_min_menu_ui7 // UI7
                UiStyle.UI_FJCL, UiStyle.UI_AXY, UiStyle.UI_LELE, UiStyle.UI_FJJY -> R.layout.laiyuecom_holder_item_min_menu_ui10 // UI10
                UiStyle.UI_LL, UiStyle.UI_MY, UiStyle.UI_LXYH, UiStyle.UI_FJMNYL -> R.layout.laiyuecom_holder_item_min_menu_ui11 // UI11
                else -> R.layout.laiyuecom_holder_item_min_menu_ui9 // UI9
            }
        }

        /**
         * 按界面风格选择菜单布局
         */
        fun getLayoutRes(): Int {
            // The theme style is checked before the channel, so the UI_LELE style yields ui9 here
            // even though resolveLayoutRes maps the UI_LELE channel to ui10; the channel decides
            // only when no style matches.
            return when {
                ThemeUtil.isStyle(UiStyle.UI_FJSL, UiStyle.UI_SPYL, UiStyle.UI_BDXY, UiStyle.UI_MEIAI) -> {
                    // UI10
                    R.layout.laiyuecom_holder_item_min_menu_ui10
                }
                ThemeUtil.isStyle(UiStyle.UI_LELE) -> {
                    // UI9
                    R.layout.laiyuecom_holder_item_min_menu_ui9
                }
                else -> resolveLayoutRes()
            }
        }

    }

    override fun convert(holder: BaseViewHolder, item: MineMenuBean) {
        val menuTv = holder.getView<TextView>(R.id.menuTv)
        val iconIv = holder.getView<ImageView>(R.id.iconIv)
        ViewUtils.setText(menuTv, item.title)
        ImageLoader.loadUrl(iconIv, item.icon)
        // The description and VIP views are looked up with getViewOrNull, so a row layout may omit
        // them; the description is hidden when its text is empty.
        val menuDescTv = holder.getViewOrNull<TextView>(R.id.menuDescTv)
        ViewUtils.setText(menuDescTv, item.desc)
        ViewUtils.setVisible(menuDescTv, StringUtils.isNotEmpty(item.desc))
        // The red dot is gone unless showRed is set.
        holder.setGone(R.id.redView, !item.showRed)

        val myVipSub = holder.getViewOrNull<TextView>(R.id.myVipSub)
        if (item.type == MenuTypes.MenuType.VIP) {
            // 会员菜单显示描述文字
            ViewUtils.setText(myVipSub, item.desc)
        } else {
            // This is cleared explicitly because rows are recycled: without it, a non-VIP row that
            // reuses a VIP row's holder would keep the old subtitle.
            ViewUtils.setText(myVipSub, "")
        }
    }

}
