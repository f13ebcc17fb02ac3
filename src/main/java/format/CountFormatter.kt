/*
 * Abbreviates counts with at most one decimal: 12345 gives 1.2w, 1500 gives 1.5k and 2000 gives
 * 2k. Values below 1000, including negatives, stay as plain numbers.
 */
package format

import java.text.DecimalFormat

fun formatCount(count: Int): String {
    val decimalFormat = DecimalFormat("#.#")
    return when {
        count >= 1_000_000 -> "${decimalFormat.format(count / 1_000_000.0)}m"
        count >= 10_000 -> "${decimalFormat.format(count / 10_000.0)}w"
        count >= 1_000 -> "${decimalFormat.format(count / 1_000.0)}k"
        else -> count.toString()
    }
}
