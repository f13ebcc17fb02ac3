/*
 * Receives a list on success; onFail does nothing unless overridden.
 */
package app.callback

fun interface ListCallback<T> {

    fun onSuccess(list: List<T>)

    fun onFail(message: String) {}
}
