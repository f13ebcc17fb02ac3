/*
 * Opens the exchange-pictures screen when clicked, passing the exchanged flag and whether the
 * current user sent the message.
 */
package app.chat

import android.view.View
import app.chat2.ActivityRouter
import com.tencent.imsdk.v2.V2TIMMessage

internal class ExchangeActionClickListener(
    private val mExchanged: Boolean,
    private val mMessage: V2TIMMessage
) : View.OnClickListener {
    override fun onClick(view: View) {
        ActivityRouter.openExchangePictures(mExchanged, mMessage.isSelf)
    }
}
