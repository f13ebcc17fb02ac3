package app.random

import java.util.Random

/**
 * An AbstractRandom that draws every value from a java.util.Random given by the subclass.
 */
abstract class RandomSource : AbstractRandom() {

    abstract val random: Random

    // The upper bitCount bits of one int; 0 when bitCount is 0.
    override fun nextBits(bitCount: Int): Int = random.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = random.nextInt()

    override fun nextIntUntil(until: Int): Int = random.nextInt(until)
}
