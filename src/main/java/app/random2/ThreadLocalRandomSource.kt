/*
 * Supplies RandomSource values from ThreadLocalRandom.current(), so each calling thread draws from
 * its own generator rather than a shared instance.
 */
package app.random2

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * 线程安全的RandomSource实现
 * 使用ThreadLocalRandom生成随机数
 */
class ThreadLocalRandomSource : RandomSource() {
    override fun nextIntRange(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override val random: Random
        get() = ThreadLocalRandom.current()
    
}
