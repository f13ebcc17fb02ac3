/*
 * Loads a report list and submits a report for a ReportView through ReportModel. The list request
 * shows no indicator. Submitting shows a ConversationSyncManager indicator on the current fragment
 * activity and dismisses it once a final result arrives. Both requests retry through
 * RetryWithDelay. A nonzero code goes to showError, code 0 goes to loadReportList or
 * reportSuccess, and stream errors go to showError(0, 0, message).
 */
package zyxd.ycm.live.mvp.presenter

import app.media.ActivityHolder
import app.media.DebugLog
import com.jaltavel.baselibrary.bean.TLDCReport
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.sync.ConversationSyncManager
import app.view.ReportView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.ReportModel

class ReportPresenter : BasePresenter<ReportView>() {

    private val reportModel by lazy {
        ReportModel()
    }

    /**
     * Unlike submitReport, this request shows no progress indicator.
     */
    fun requestReportList() {
        reportModel.d().retryWhen(RetryWithDelay())
            .subscribe(
                { reportList ->
                    view?.let {
                        // Each braceless branch is a single call, so the view gets exactly one of
                        // showError or loadReportList.
                        if (reportList.code != 0)
                            it.showError(reportList.code, reportList.msgCode, reportList.msg)
                        else
                            it.loadReportList(reportList.data)
                    }
                }, { e ->
                    view?.let {
                        // A throwable without a message is shown as the text "null".
                        it.showError(0, 0, "" + e.message)
                    }
                }
            ).apply {
                addDisposable(this)
            }
    }

    fun submitReport(report: TLDCReport) {
        DebugLog.infoTagged("举报", report.toString())
        // Paired with dismiss() in both handlers, which run only while a view is attached.
        ConversationSyncManager.getInstance().show(ActivityHolder.getFragmentActivity())
        // Any retries run while the indicator is still showing, because dismiss() waits for a
        // final value or error.
        reportModel.e(report).retryWhen(RetryWithDelay())
            .subscribe(
                { reportResponse ->
                    view?.let {
                        if (reportResponse.code != 0)
                            it.showError(reportResponse.code, reportResponse.msgCode, reportResponse.msg)
                        else
                            it.reportSuccess()
                        // Runs after either outcome is shown; the error path calls dismiss() before
                        // showError instead.
                        ConversationSyncManager.getInstance().dismiss()
                    }
                }, { e ->
                    view?.let {
                        ConversationSyncManager.getInstance().dismiss()
                        it.showError(0, 0, "" + e.message)
                    }
                }
            ).apply {
                addDisposable(this)
            }
    }

}
