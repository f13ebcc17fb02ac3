package app.random

/**
 * Range checks and bit arithmetic for AbstractRandom.
 */
internal object UserInfoHelper {

    fun checkRange(from: Int, until: Int) {
        require(until > from) { "Random range is empty: [$from, $until)." }
    }

    // Index of the highest set bit: log2(8) == 3.
    fun log2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)
}
