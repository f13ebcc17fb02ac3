/*
 * Video-cover contract with callbacks for listing, deleting, using and uploading covers, and for
 * starting and cancelling a quick match, on top of base, follow and room-exit callbacks. Four of
 * these results share the TLDCRefreshHello type.
 */
package app.view

import com.jaltavel.baselibrary.base.BaseView
import com.jaltavel.baselibrary.bean.TLDCMyVideoCoverList
import com.jaltavel.baselibrary.bean.TLDCRefreshHello
import com.jaltavel.baselibrary.bean.TLDCStartMatch
import zyxd.ycm.live.utils.ExitRoomListener
import zyxd.ycm.live.utils.FollowView

interface VideoCoverView : BaseView, FollowView, ExitRoomListener {

    fun getmyVideoCoverListSuccess(dataRes: TLDCMyVideoCoverList)
    fun getdelVideoCoverSuccess(dataRes: TLDCRefreshHello)
    fun getuseVideoCoverSuccess(dataRes: TLDCRefreshHello)
    fun getuploadVideoCoverSuccess(dataRes: TLDCRefreshHello)
    fun getstartQuickMatchSuccess(dataRes: TLDCStartMatch)
    fun getcancelQuickMatchSuccess(dataRes: TLDCRefreshHello)
}
