/*
 * Chat-page contract receiving page info, the gold result of sending a gift, and the result of
 * sending an IM message.
 */
package app.view

import com.jaltavel.baselibrary.base.BaseView
import com.jaltavel.baselibrary.bean.TLDCGold
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.bean.TLDCLiveAct

interface ImPageView : BaseView {
    fun getImpageinfoSuccess(dataRes: TLDCImPageInfo)
    fun sendGiftSuccess(goldRes: TLDCGold)
    fun sendImMessageV2Success(dataRes: TLDCLiveAct)
}
