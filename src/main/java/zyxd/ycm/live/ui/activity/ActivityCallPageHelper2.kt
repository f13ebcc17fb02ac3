/*
 * Returns a new AnswerPageHelper on each invocation, acting as a zero-argument function object.
 */
package zyxd.ycm.live.ui.activity

import kotlin.jvm.internal.Lambda
import zyxd.ycm.live.manager.AnswerPageHelper

internal object ActivityCallPageHelper2 : Lambda<AnswerPageHelper>(0), () -> AnswerPageHelper {
    override fun invoke(): AnswerPageHelper = AnswerPageHelper()
}
