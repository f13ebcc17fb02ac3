/*
 * Shows each shortcut item as one row by writing its messageText into the row's text view through
 * setTextSafe.
 */
package app.room.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.QuickMsgItemBinding
import app.ext.setTextSafe
import com.jaltavel.baselibrary.bean.TLDCLantaRenShortcut
import adapter.BaseBindingAdapter
import adapter.BindingHolder

class LantaRenShortcutAdapter :
    BaseBindingAdapter<TLDCLantaRenShortcut, QuickMsgItemBinding>() {

    override fun onCreateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): QuickMsgItemBinding {
        // Passing false leaves attaching the inflated row to the list itself.
        return QuickMsgItemBinding.inflate(layoutInflater, parent, false)
    }

    override fun convert(holder: BindingHolder<QuickMsgItemBinding>, item: TLDCLantaRenShortcut) {
        holder.binding.textView.setTextSafe(item.messageText)
    }
}
