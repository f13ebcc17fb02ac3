/*
 * Opens a bottom sheet of conversation filters. The row whose type equals
 * ConversationAppHelper.filtrateTpe is marked as selected. Tapping a row writes its type back to
 * filtrateTpe, dismisses the sheet and calls callback.onConfirm. Any exception while building or
 * showing is caught and ignored, so the sheet simply does not appear.
 */
package app.dialog

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.laiyue.hu.R
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.jaltavel.baselibrary.bean.TLDCMessageFiltrate
import ui.dialog.CommonDialog
import ui.popup.DialogCallback
import app.helper.DialogManager
import app.helper.LayoutManagers
import app.decoration.LineItemDecoration
import app.adapter.ObjectAdapter
import app.common.ViewUtils

object MessageFilterDialog {
	fun showFilterDialog(activity: Activity, callback: DialogCallback?) {
		try {
			val dialog = CommonDialog.CommonDialogBuilder(activity, R.style.theme_dialog2)
				.setContentLayout(R.layout.laiyuecom_dialog_view_message_filtrate)
				.setCancelable(true)
				.fullWidth().fromBottom()
				.setCanceledOnTouchOutside(true)
				.build()
			val adapter = ObjectAdapter<TLDCMessageFiltrate>(R.layout.laiyuecom_holder_item_message_filtrate_axy)
			// If the list view is missing, the adapter is never attached and no rows show, but the
			// dialog still opens.
			val recyclerView = dialog.getView(R.id.mRecyclerView) as RecyclerView?
			if (recyclerView != null) {
				recyclerView.layoutManager = LayoutManagers.linearLayoutManager(recyclerView.getContext())
				recyclerView.addItemDecoration(LineItemDecoration(ViewUtils.getColor(R.color.color_E6E6EB),
					1, ViewUtils.dp(16), ViewUtils.dp(16)))
				recyclerView.setAdapter(adapter)
			}
			dialog.setOnClickListener(R.id.cancelTv) {
				DialogManager.getInstance().dismissSafely(dialog)
			}
			// Type codes do not follow list order; 3, for current online, is listed last.
			val messageFiltrateList = mutableListOf(
				TLDCMessageFiltrate("按时间排序", 1),
				TLDCMessageFiltrate("按亲密度", 2),
				TLDCMessageFiltrate("待我回复", 4),
				TLDCMessageFiltrate("待Ta回复", 5),
				TLDCMessageFiltrate("当前在线", 3)
			)
			adapter.setList(messageFiltrateList)
			// Only the first row with a matching type is marked.
			val select = adapter.data.firstOrNull { it.type == ConversationAppHelper.filtrateTpe }
			select?.select = true
			adapter.notifyItemChanged(adapter.data.indexOf(select))
			// Tapping a row always confirms, even when the already-selected row is chosen again.
			adapter.setOnItemClickListener { _, _, i: Int ->
				val model = adapter.getItem(i)
				ConversationAppHelper.filtrateTpe = model.type
				DialogManager.getInstance().dismissSafely(dialog)
				callback?.onConfirm()
			}
			dialog.show()
		} catch (e: Throwable) {
		}
	}
}
