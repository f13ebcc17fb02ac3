/*
 * Zero-argument function object that returns a fresh java.util.Timer per call.
 */
package zyxd.ycm.live.ui.activity

import java.util.Timer

internal object TimerFactory : () -> Timer {
    override fun invoke(): Timer = Timer()
}
