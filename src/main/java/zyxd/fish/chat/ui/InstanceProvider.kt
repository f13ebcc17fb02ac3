/*
 * Function object that returns LiveAudioHelper.getInstance() each time it is invoked.
 */
package zyxd.fish.chat.ui

import app.auction.LiveAudioHelper

internal object InstanceProvider : () -> LiveAudioHelper {

    override fun invoke(): LiveAudioHelper {
        return LiveAudioHelper.getInstance()
    }
}
