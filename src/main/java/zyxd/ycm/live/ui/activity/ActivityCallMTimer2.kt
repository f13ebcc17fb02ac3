/*
 * Returns a new java.util.Timer each time this function object is invoked.
 */
package zyxd.ycm.live.ui.activity

import java.util.Timer
import kotlin.jvm.internal.Lambda

internal object ActivityCallMTimer2 : Lambda<Timer>(0), () -> Timer {
    override fun invoke(): Timer = Timer()
}
