/*
 * Callbacks for a banner list result tagged with a type, plus uploadHeartFail.
 */
package app.view

import com.jaltavel.baselibrary.base.SimpleView
import com.jaltavel.baselibrary.bean.TLDCBannerList

interface BannerView : SimpleView {
    fun getbannerListSuccess(dataRes: TLDCBannerList, dataType: Int)
    fun uploadHeartFail()
}
