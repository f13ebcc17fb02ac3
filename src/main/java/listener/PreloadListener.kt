package listener

/** Told by a list adapter that the end of its data is near, so the next page can be loaded. */
interface PreloadListener {
    fun onPreload()
}
