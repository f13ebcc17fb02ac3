package app.callback

/** Told the album pictures after an upload or a delete: the kind of list, the index touched and all picture URLs. */
interface PicCallback {
    fun onPicsChanged(type: Int, position: Int, urls: MutableList<String>)
}
