/*
 * Finds Throwable.addSuppressed by reflection once, when the nested companion initialises, and
 * invokes it if found; otherwise addSuppressed does nothing. createStrategy returns a
 * PlatformRandom as its AbstractRandom.
 */
package util.internal

import app.random.AbstractRandom
import app.random.PlatformRandom

open class ExceptionUtils {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): AbstractRandom = PlatformRandom()

    private class ThrowableMethods {
        companion object {
            val instance = ThrowableMethods()
            /**
             * firstOrNull leaves this null when no public addSuppressed taking one Throwable
             * exists, and the ?.invoke above tolerates that.
             */
            val addSuppressedMethod = Throwable::class.java.methods
                .firstOrNull { it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java }
            @Suppress("UNUSED")
            val getSuppressedMethod = Throwable::class.java.methods
                .firstOrNull { it.name == "getSuppressed" }
        }
    }
}
