/*
 * Function object that resets AppConstants.isCalling to false and returns Unit.
 */
package zyxd.ycm.live.ui.activity

import app.media.AppConstants

internal object ClearCallFlag : () -> Unit {
    override fun invoke() = run {
        AppConstants.isCalling = false
        Unit
    }
}
