/*
 * Zero-argument function object that builds a new AnswerPageHelper per call.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.manager.AnswerPageHelper

internal object PageHelperFactory : () -> AnswerPageHelper {
    override fun invoke(): AnswerPageHelper = AnswerPageHelper()
}
