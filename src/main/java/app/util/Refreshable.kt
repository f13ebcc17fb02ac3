package app.util

/** A page that reloads its list on request. */
interface Refreshable {
    fun refreshList()

    fun refresh() = refreshList()
}
