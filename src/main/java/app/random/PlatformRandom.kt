/*
 * Gives RandomSource a java.util.Random read from implStorage on every access.
 */
package app.random

import java.util.Random

internal class PlatformRandom : RandomSource() {
    private val implStorage = Storage()

    override val random: Random
        get() = implStorage.get()
}
