/*
 * Supplies a String on demand; usable as a Kotlin lambda.
 */
package app.provider

fun interface TextProvider {
    fun get(): String
}
