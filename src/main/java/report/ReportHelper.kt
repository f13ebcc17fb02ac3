package report

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.chat.FamilyDialogOptAdapter
import app.helper.LayoutManagers
import app.media.AppConfig
import app.media.ToastUtil
import app.media.UiHelper
import com.jaltavel.baselibrary.bean.TLDCReport
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper
import ui.dialog.CommonDialog
import zyxd.fish.chat.R
import zyxd.ycm.live.mvp.model.ReportModel

/**
 * 举报用户：已知举报内容时直接提交后台；否则先选一条后台给的举报原因，后台没有原因时打开举报页。
 */
object ReportHelper {

    // 举报页来源：1 私聊（见 ComplaintActivityWebView）
    private const val SOURCE_CHAT = 1

    @JvmStatic
    fun report(userId: Long, content: String?, type: Int) {
        val report = TLDCReport(AppConfig.mUserId2, userId, content, "", "", type)
        RetrofitHelper.service().submitReport(report).compose(SchedulerUtils.ioToMain())
            .subscribe({ ToastUtil.showMessage(it.msg) }, { ToastUtil.showMessage(it.message) })
    }

    /** 先从后台的举报原因（reportReasonList）里选一条再提交；后台没有给原因时打开举报页（pageType 为来源）。 */
    @JvmStatic
    fun chooseReason(activity: Activity?, userId: Long, type: Int, pageType: Int) {
        activity ?: return
        ReportModel().d().subscribe({ result ->
            val reasons = result.data.orEmpty()
            if (result.code != 0 || reasons.isEmpty()) UiHelper.openReportPage(activity, userId, pageType)
            else if (UiHelper.isActivityAlive(activity)) showReasons(activity, reasons) { report(userId, it, type) }
        }, { ToastUtil.showMessage(it.message) })
    }

    /** 原因列表用家族用户操作的底部弹窗。 */
    private fun showReasons(activity: Activity, reasons: List<String>, onPick: (String) -> Unit) {
        val dialog = CommonDialog.CommonDialogBuilder(activity, R.style.theme_dialog2)
            .setView(R.layout.laiyuecom_dialog_family_user_opt).cancelTouchOutside(true).fullWidth().fromBottom()
            .cancelable(true).build()
        dialog.setViewClickListener(R.id.cancelTv) { dialog.dismiss() }
        val adapter = FamilyDialogOptAdapter()
        dialog.getView<RecyclerView>(R.id.optListView)?.run {
            layoutManager = LayoutManagers.linear(activity)
            this.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            dialog.dismiss()
            onPick(reasons[position])
        }
        adapter.setList(reasons)
        dialog.show()
    }

    /** 后台要求投诉某用户（错误码 105）时打开举报页。 */
    @JvmStatic
    fun reportUser(activity: Activity?, userId: Long) {
        UiHelper.openReportPage(activity, userId, SOURCE_CHAT)
    }
}
