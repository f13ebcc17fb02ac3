/*
 * When invoked, clears AppConstants.isCalling, which CallTimerTick sets to true on every tick.
 */
package zyxd.ycm.live.ui.activity

import kotlin.jvm.internal.Lambda
import app.media.AppConstants

internal object ClearCallingFlagAfterFinish : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        AppConstants.isCalling = false
    }
}
