/*
 * Holds the orbit settings for one view: its radius, starting angle, direction sign and speed
 * factor, with direction and speed defaulting to 1.
 */
package zyxd.ycm.live.ui.view

import android.view.View

data class SatelliteOrbit(
    val view: View,
    val radius: Float,
    val initialAngle: Float,
    val direction: Int = 1,
    val speedFactor: Float = 1f
) {
    override fun toString(): String =
        "TLDCSatellite(view=$view, radius=$radius, initialAngle=$initialAngle, direction=$direction, speedFactor=$speedFactor)"
}
