/*
 * Click listener that jumps the family chat to its pinned message.
 */
package zyxd.fish.chat.ui

import android.view.View
import com.jaltavel.baselibrary.bean.TLDCFamilyIMPageInfo
import app.common.None
import app.common.Some
import app.common.StringUtils
import app.media.ActivityUtils

class PinnedClickListener(
    private val info: TLDCFamilyIMPageInfo,
    private val activity: FamilyChatActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Nothing happens unless ActivityUtils.canRunAction18(1000) allows the action.
        if (ActivityUtils.canRunAction18(1000)) {
            Some(
                if (StringUtils.isNotEmpty(info.pinnedUuId)) {
                    activity.showLoadingDialog()
                    // scrollToLocatedOf takes no argument, so the target uuid is stored on the
                    // activity before the scroll is requested.
                    activity.setLocatedUuid(info.pinnedUuId)
                    // The loading dialog is shown before the scroll starts.
                    activity.scrollToLocatedOf()
                    Some(Unit)
                } else {
                    None
                }
            )
        } else {
            None
        }
    }
}
