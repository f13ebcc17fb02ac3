package report

import android.app.Activity
import app.media.AppConfig
import app.media.ToastUtil
import app.media.UiHelper
import com.jaltavel.baselibrary.bean.TLDCReport
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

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

    /** 后台要求投诉某用户（错误码 105）时打开举报页。 */
    @JvmStatic
    fun reportUser(activity: Activity?, userId: Long) {
        UiHelper.openReportPage(activity, userId, SOURCE_CHAT)
    }
}
