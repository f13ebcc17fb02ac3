/*
 * Callbacks for three record lists, visitors, guard records and call records, each delivered as
 * its own typed result.
 */
package app.view

import com.jaltavel.baselibrary.base.SimpleView
import com.jaltavel.baselibrary.bean.TLDCCallRecordList
import com.jaltavel.baselibrary.bean.TLDCGuardRecordList
import com.jaltavel.baselibrary.bean.TLDCVisiterList

interface VisitorView : SimpleView {
    fun getvisiterListSuccess(dataRes: TLDCVisiterList)
    fun getGuardListSuccess(dataRes: TLDCGuardRecordList)
    fun getCallRecordListSuccess(dataRes: TLDCCallRecordList)
}
