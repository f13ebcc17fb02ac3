/*
 * Binds one family task per row. convert calls bindContent for the icon, formatted title, prestige
 * score, early-bird tag and lottery text, then calls updateButton. There, only status 1 shows the
 * completed label at 0.4 opacity.
 */
package app.chat

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCFamilyTask
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.media.BorderPosition
import app.media.ImageLoader
import zyxd.fish.chat.R

/**
 * 家族任务的adapter
 */
class FamilyTaskAdapter :
    BaseQuickAdapter<TLDCFamilyTask, BaseViewHolder>(R.layout.laiyuecom_holder_item_family_task_base) {

    override fun convert(holder: BaseViewHolder, item: TLDCFamilyTask) {

        bindContent(item, holder)

        updateButton(item, holder)

    }

    private fun updateButton(item: TLDCFamilyTask, holder: BaseViewHolder) {

        holder.getView<RoundTextView>(R.id.btn_goto).text = if (item.status == 1) "已完成" else "去完成"

        holder.getView<RoundTextView>(R.id.btn_goto).alpha = if (item.status == 1) 0.4f else 1.0f
    }

    /**
     * 绑定数据
     */
    fun bindContent(
        item: TLDCFamilyTask,
        helper: BaseViewHolder
    ) {

        ImageLoader.loadByCornerType(
            helper.getView<ImageView>(R.id.iv_avatar),
            item.taskIcon,
            BorderPosition.ALL,
            8
        )

        val title = item.title
        // A null or empty title leaves tv_title untouched, so a recycled row keeps the previous
        // task's title.
        if (!title.isNullOrEmpty()) {
            val format = context.getString(R.string.family_task_title_format)
            // The resource format receives the title and a progress string; completeLimit 2 and
            // limit 5 give "(2/5)". The result is parsed as HTML, so markup in the format or in
            // the title is rendered.
            val string = String.format(
                format,
                item.title.orEmpty(),
                "(" + item.completeLimit + "/" + item.limit + ")"
            )
            helper.getView<TextView>(R.id.tv_title).text = Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY)
        }

        helper.setText(R.id.tv_subtitle, "威望值" + "+" + item.score)

        // setVisible(false) makes the tag invisible but keeps its space, unlike tv_lottery below,
        // which is removed with setGone.
        helper.setVisible(R.id.tv_tag, item.earlyBird)

        // 去掉内容中的 # 后显示
        val lottery = item.content?.replace("#", "")
        // Content "#abc#" shows "abc", while content made only of "#" becomes empty and hides the
        // row.
        if (lottery.isNullOrEmpty()) {
            helper.setGone(R.id.tv_lottery, true)
        } else {
            helper.setVisible(R.id.tv_lottery, true)
            helper.setText(R.id.tv_lottery, lottery)
        }
    }
}
