/*
 * Zero-argument function object that builds a new GiftUtils per call.
 */
package zyxd.ycm.live.ui.activity

import zyxd.ycm.live.utils.GiftUtils

internal object GiftUtilsFactory : () -> GiftUtils {
    override fun invoke(): GiftUtils = GiftUtils()
}
