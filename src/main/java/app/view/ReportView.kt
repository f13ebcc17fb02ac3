/*
 * Receives a list of report strings and a notice once a report succeeds.
 */
package app.view

import com.jaltavel.baselibrary.base.SimpleView

interface ReportView : SimpleView {
    fun loadReportList(dataRes: MutableList<String>)
    fun reportSuccess()
}
