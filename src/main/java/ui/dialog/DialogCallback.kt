package ui.dialog

/** Told how a DialogBuilder dialog was left. */
fun interface DialogCallback {
    fun onAction(action: DialogAction)
}
