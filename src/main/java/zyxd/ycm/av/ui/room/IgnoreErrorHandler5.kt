package zyxd.ycm.av.ui.room

/**
 * Holds a file-private lambda that takes an Exception and discards it without acting.
 */
private val IgnoreErrorHandler5 = { it: Exception -> }
