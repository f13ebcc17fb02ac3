package je

import android.app.Activity
import com.jaltavel.baselibrary.callback.CallbackInt
import zyxd.ycm.live.utils.DialogHelper

/** A notice with a title, a message and one button; the button answers 1 to the callback. */
class RemindDialog {

    fun show(activity: Activity, title: String?, content: String?, button: String?, callback: CallbackInt?) =
        DialogHelper().openCommonDialog(activity, title, null, content, null, button, callback)
}
