/*
 * On an admitted tap, a user status of 0 sends url to the parent MyLoveCharacterView's invite
 * listener. Any other status shows the parent's invite dialog with getH5Url instead.
 */
package zyxd.ycm.live.ui.view

import android.view.View

import com.jaltavel.baselibrary.bean.TLDCUserCoReportRes

import app.media.ActivityUtils

/**
 * 邀请点击监听
 */
class InviteClickListener(
    private val res: TLDCUserCoReportRes,
    private val parent: MyLoveCharacterView,
    private val url: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ActivityUtils.isClickAllowed(1_000)) {
            if (res.getUserStatus() == 0) {
                parent.inviteListener?.onInvite(url)
            } else {
                parent.showInviteDialog(res.getH5Url())
            }
        }
    }
}
