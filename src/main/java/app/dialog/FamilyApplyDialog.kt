/*
 * Shows a dialog that cannot be cancelled and lists families in a grid. Tapping a family opens
 * that family's home page. The apply button passes every listed family id to the callback and then
 * closes the dialog. The constructor's type chooses between two layouts, contentText is rendered
 * as HTML, and the grid's column count follows the list size. MemberAdapter binds each family's
 * icon and name into the grid cells.
 */
package app.dialog

import android.app.Activity
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.im.UserIdListCallback
import app.chat2.ActivityRouter
import app.helper.LayoutManagers
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCFamilySquareResponse
import ui.dialog.BaseDialog
import app.media.BorderPosition

class FamilyApplyDialog(
    private val activity: Activity,
    private val type: Int,
    private val contentText: String?,
    private val dataList: List<TLDCFamilySquareResponse>,
    private val callback: UserIdListCallback?
) : BaseDialog(activity) {
    // 创建Adapter实例
    private val adapter = MemberAdapter()

    override fun getLayoutId(): Int {
        // A type of 0 selects the old layout, and any other value selects the current one.
        return if (type == 0) R.layout.laiyuecom_dialog_family_apply_old else R.layout.laiyuecom_dialog_family_apply
    }

    override fun isCancelableByOutside(): Boolean {
        return false
    }

    override fun onViewCreated() {
        super.onViewCreated()

        // Together with isCancelableByOutside returning false, this stops the back key and outside
        // taps from closing the dialog. That leaves the close icon and the apply button as the
        // ways out.
        setCancelable(false)

        findViewById<ImageView?>(R.id.closeIv)?.setOnClickListener { dismiss() }

        // A null or empty contentText leaves the layout's own text in contentTv unchanged.
        if (!contentText.isNullOrEmpty()) {
            ViewUtils.setText(findViewById<TextView?>(R.id.contentTv), Html.fromHtml(contentText))
        }

        //计算spanCount
        val spanCount = if (dataList.size in 1..2) {
            dataList.size
        } else {
            3
        }

        // The column count equals the list size for one or two families, so they fill the row; for
        // example, two items give two columns. An empty list, or three or more items, uses three
        // columns.
        findViewById<RecyclerView>(R.id.familyListView).layoutManager = LayoutManagers.grid(context, spanCount)

        // 设置 Adapter
        findViewById<RecyclerView>(R.id.familyListView).adapter = adapter

        // 添加数据
        adapter.setList(dataList)

        // The tapped position indexes the same list given to setList, so each tap opens the home
        // of that exact family using its id and tx_group_id.
        adapter.setOnItemClickListener { _, _, position ->
            val itemData = adapter.getItem(position)
            //跳转
            ActivityRouter.openFamilyHome(itemData.id, itemData.tx_group_id)
        }

        findViewById<TextView?>(R.id.applyJoinTv)?.setOnClickListener {
            // 收集 ID 列表
            val userIds = mutableListOf<Long>()

            // Ids come from the whole constructor list, not from any selection. An empty list
            // still produces an empty id list, which is passed on.
            getDataList().forEach { data ->
                userIds.add(data.id)
            }

            // 回调 ID 列表
            callback?.onIdsReceived(userIds)

            dismiss()
        }
    }

    fun getDataList(): List<TLDCFamilySquareResponse> {
        return dataList
    }

    // MemberAdapter 定义在 FamilyApplyDialog 内部
    inner class MemberAdapter :
        BaseQuickAdapter<TLDCFamilySquareResponse, BaseViewHolder>(R.layout.laiyuecom_holder_item_dialog_family_apply) {
        /**
         * An empty icon falls back to the bundled family image. Otherwise the icon is loaded with
         * all corners rounded, using a radius argument of 8.
         */
        override fun convert(holder: BaseViewHolder, item: TLDCFamilySquareResponse) {
            // 加载头像
            val img = holder.getView<ImageView>(R.id.familyAvatarIv)
            if (StringUtils.isEmpty(item.icon)) {
                img.setImageResource(R.mipmap.laiyuecom_app_ic_family_icon)
            } else {
                ImageLoader.loadRounded(img, item.icon, BorderPosition.ALL, 8)
            }
            // 设置昵称
            holder.setText(R.id.familyNameTv, item.name)
        }
    }
}
