/*
 * Greeting-content contract: besides base, follow and room-exit callbacks, it receives the user's
 * greeting list, suggested content, the voice-sign upload result, and confirmations, without data,
 * for adding content and for quick accost.
 */
package app.view

import com.jaltavel.baselibrary.base.BaseView
import com.jaltavel.baselibrary.bean.TLDCHelloContentAdviceList
import com.jaltavel.baselibrary.bean.TLDCHelloContentList
import com.jaltavel.baselibrary.bean.TLDCRefreshHello2
import zyxd.ycm.live.utils.ExitRoomListener
import zyxd.ycm.live.utils.FollowView

interface HelloContentView : BaseView, FollowView, ExitRoomListener {
    fun getmyHelloContentListSuccess(dataRes: TLDCHelloContentList)
    fun getHelloContentAdviceListSuccess(dataRes: TLDCHelloContentAdviceList)
    fun getuploadVoiceSignSuccess(dataRes: TLDCRefreshHello2)
    fun getaddHelloContentSuccess()
    fun getquickAccostToUserSuccess()
}
