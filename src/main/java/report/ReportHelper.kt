package report

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.media.AppConfig
import app.media.ToastUtil
import app.media.UiHelper
import com.jaltavel.baselibrary.bean.TLDCReport
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.model.ReportModel

/**
 * 举报用户：已知举报内容时直接提交后台，否则打开举报页。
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
            else if (!activity.isFinishing) AlertDialog.Builder(activity).setTitle("举报原因")
                .setItems(reasons.toTypedArray()) { _, which -> report(userId, reasons[which], type) }.show()
        }, { ToastUtil.showMessage(it.message) })
    }

    /** 后台要求投诉某用户（错误码 105）时打开举报页。 */
    @JvmStatic
    fun reportUser(activity: Activity?, userId: Long) {
        UiHelper.openReportPage(activity, userId, SOURCE_CHAT)
    }
}
