/*
 * Base random generator: subclasses supply raw bits, ints and bounded ints, and nextIntRange is
 * built on nextBits and nextInt. The companion is itself an AbstractRandom that forwards every
 * call to one strategy from RandomHolder.
 */
package app.random

import java.io.Serializable
import util.internal.RandomHolder

abstract class AbstractRandom  {

    abstract fun nextBits(bitCount: Int): Int

    abstract fun nextInt(): Int

    abstract fun nextIntUntil(until: Int): Int


    open fun nextIntRange(from: Int, until: Int): Int {
        UserInfoHelper.checkRange(from, until)

        val range = until - from
        // A non-positive range other than Int.MIN_VALUE means until - from overflowed.
        if (range > 0 || range == Int.MIN_VALUE) {
            // 区间长度为 2 的幂：直接取随机位
            if ((-range and range) == range) {
                val bitCount = UserInfoHelper.log2(range)
                val bits = nextBits(bitCount)
                return from + bits
            }
            // 拒绝采样，避免取模偏差
            while (true) {
                // The sum below overflows negative only when bits falls in the final partial
                // block; such draws are retried.
                val bits = nextInt().ushr(1)
                val judgment = bits % range
                if (bits - judgment + (range - 1) >= 0) {
                    return from + judgment
                }
            }
        } else {
            // 区间长度溢出：反复取值直到落入区间
            while (true) {
                val candidate = nextInt()
                if (from <= candidate && candidate < until) return candidate
            }
        }
    }


    companion object Companion : AbstractRandom(), Serializable {

        private val defaultImpl: AbstractRandom = RandomHolder.implementations.createStrategy()

        override fun nextBits(bitCount: Int): Int {
            return defaultImpl.nextBits(bitCount)
        }

        override fun nextInt(): Int {
            return defaultImpl.nextInt()
        }

        override fun nextIntUntil(until: Int): Int {
            return defaultImpl.nextIntUntil(until)
        }

        override fun nextIntRange(from: Int, until: Int): Int {
            return defaultImpl.nextIntRange(from, until)
        }
    }
}
