/*
 * Single callback delivering the home search user list result.
 */
package app.view

import com.jaltavel.baselibrary.base.SimpleView
import com.jaltavel.baselibrary.bean.TLDCHomeSearchList

interface SearchView : SimpleView {
    fun getSearchUserListSuccess(dataRes: TLDCHomeSearchList)
}
