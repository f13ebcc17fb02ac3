/*
 * Registers a CompressConstraint, by default 612 by 816 as JPEG at quality 80.
 */
package app.imagecompress

import android.graphics.Bitmap

fun ConstraintRegistry.addCompressConstraint(
    width: Int = 612,
    height: Int = 816,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 80
) {
    addConstraint(CompressConstraint(width, height, format, quality))
}
