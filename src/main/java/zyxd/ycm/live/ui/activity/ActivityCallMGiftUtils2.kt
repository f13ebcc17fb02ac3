/*
 * Returns a new GiftUtils each time it is invoked, as a zero-argument function.
 */
package zyxd.ycm.live.ui.activity

import kotlin.jvm.internal.Lambda
import zyxd.ycm.live.utils.GiftUtils

internal object ActivityCallMGiftUtils2 : Lambda<GiftUtils>(0), () -> GiftUtils {
    override fun invoke(): GiftUtils = GiftUtils()
}
