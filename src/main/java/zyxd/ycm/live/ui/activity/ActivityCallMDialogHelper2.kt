/*
 * Returns a new DialogHelper2 each time it is invoked, as a zero-argument function object.
 */
package zyxd.ycm.live.ui.activity

import kotlin.jvm.internal.Lambda
import zyxd.ycm.live.utils.DialogHelper2

internal object ActivityCallMDialogHelper2 : Lambda<DialogHelper2>(0), () -> DialogHelper2 {
    override fun invoke(): DialogHelper2 = DialogHelper2()
}
