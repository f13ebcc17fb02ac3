/*
 * Single-method String supplier that can be written as a lambda.
 */
package app.provider

fun interface TextSource {
    fun get(): String
}
