/*
 * Adds one callback that receives the next-user list result.
 */
package app.view

import com.jaltavel.baselibrary.base.SimpleView
import com.jaltavel.baselibrary.bean.TLDCNextUserList

interface NextUserView : SimpleView {
    fun getNextUserListSuccess(dataRes: TLDCNextUserList)
}
