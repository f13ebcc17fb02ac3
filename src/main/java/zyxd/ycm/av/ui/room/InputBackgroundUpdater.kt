/*
 * Picks the send button's background according to whether the input text is non-empty.
 */
package zyxd.ycm.av.ui.room

import app.binding.FamilyLantaRenBinding

import zyxd.ycm.av.R

class InputBackgroundUpdater(private val binding: FamilyLantaRenBinding) : (CharSequence?) -> Unit {

    override fun invoke(text: CharSequence?) {
        // Null text counts as length 0, so it gets the same background as empty text.
        if ((text?.length ?: 0) > 0) {
            binding.messageSendTv.setBackgroundResource(R.drawable.laiyuecom_login_button_bg_phone_12)
        } else {
            binding.messageSendTv.setBackgroundResource(R.drawable.laiyuecom_login_button_bg_phone_no_12)
        }
    }
}
