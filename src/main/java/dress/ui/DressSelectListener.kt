/*
 * Callback that reports the dress item a user has selected.
 */
package dress.ui

import com.jaltavel.baselibrary.bean.TLDCMyDressInfoData

interface DressSelectListener {
    fun onDressSelected(dressItem: TLDCMyDressInfoData)
}
