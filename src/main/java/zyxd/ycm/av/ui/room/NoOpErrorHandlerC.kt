/*
 * Error callback that ignores the exception it receives and does nothing.
 */
package zyxd.ycm.av.ui.room

private val NoOpErrorHandlerC: (Exception) -> Unit = {}
