/*
 * Zero-argument function object that builds a new DialogHelper2 per call.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.utils.DialogHelper2

internal object DialogHelperFactory : () -> DialogHelper2 {
    override fun invoke(): DialogHelper2 = DialogHelper2()
}
