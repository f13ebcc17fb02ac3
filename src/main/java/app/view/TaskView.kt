/*
 * Task contract for reward results, contact-detail updates with a code and message, and auth-data
 * uploads; HelloView supplies empty defaults for the latter two.
 */
package app.view

import com.jaltavel.baselibrary.base.SimpleView
import com.jaltavel.baselibrary.bean.TLDCRefreshHello2
import com.jaltavel.baselibrary.bean.TLDCTaskInfoResponds

interface TaskView : SimpleView {
    fun sendTaskRewardSuccess(dataRes: TLDCTaskInfoResponds)
    fun setContactDetailsSuccess(code: Int, msg: String)

    fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: TLDCRefreshHello2)
}
