/*
 * Clickable span for a family-chat mention. When highlight is set, it draws in a fixed color
 * without underline and, on click, posts a FamilyUserInfoEvent with the mentioned user's id to the
 * default EventBus.
 */
package app.chat2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.jaltavel.baselibrary.bean.TLDCFamilyMentionInfo
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import app.common.ViewUtils
import org.greenrobot.eventbus.EventBus
import app.media.ActivityUtils
import zyxd.fish.chat.R

class FamilyMentionSpan(
    mentionInfo: TLDCFamilyMentionInfo,
    private val highlight: Boolean = false
) : ClickableSpan() {
    /**
     * Readable from outside but only settable here; onClick tolerates it being null.
     */
    var mentionInfo: TLDCFamilyMentionInfo? = mentionInfo
        private set

    override fun onClick(widget: View) {
        mentionInfo?.takeIf { highlight }?.let {
            // An id that converts to 0 posts nothing.
            ActivityUtils.toLongSafe(it.userId).takeIf { id -> id != 0L }
                ?.let {
                    EventBus.getDefault().post(FamilyUserInfoEvent(it))
                }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Because super is not called, an unhighlighted span leaves the paint untouched, with no
        // link color or underline.
        if (!highlight) return
        ds.isUnderlineText = false
        ds.color = ViewUtils.getColor(R.color.color_99B2FF)
    }
}
