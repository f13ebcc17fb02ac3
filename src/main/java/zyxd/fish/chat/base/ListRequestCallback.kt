/*
 * Handles a successful list request for a chat activity. The flag chooses where the results go: to
 * the face search dialog, or to the chat input layout.
 */
package zyxd.fish.chat.base

import com.jaltavel.baselibrary.bean.TLDCEmoteHotImgData
import com.jaltavel.baselibrary.utils.http.XRequestBack
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.ChatInputLayout

class ListRequestCallback(
    private val flag: Boolean,
    private val activity: BaseChatActivity
) : XRequestBack() {
    override fun onSuccess(result: Any?, msg: String?, code: Int, subCode: Int) {
        super.onSuccess(result, msg, code, subCode)
        // A result that is not a List becomes null. The dialog path also drops elements that are
        // not TLDCEmoteHotImgData.
        val list = result as? List<*>
        if (this.flag) {
            BaseChatActivity.getFaceSearchDialog(this.activity)?.let { dialog ->
                dialog.showResults(list?.filterIsInstance<TLDCEmoteHotImgData>())
            }
            // This return runs even when no dialog exists, so the input layout is never touched
            // when the flag is true.
            return
        }
        val inputLayout = this.activity.findViewById<ChatInputLayout>(R.id.inputLayout)
        inputLayout?.setMessages(list)
    }
}
