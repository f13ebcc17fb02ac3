package zyxd.ycm.live.utils

/** Told whether a list shows its first item completely (the list is at its top). */
fun interface ScrollStateListener {
    fun onFirstItemVisibilityChanged(isAtTop: Boolean)
}
