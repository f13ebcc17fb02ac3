/*
 * Two-callback contract for a dialog's confirm and close actions.
 */
package ui.popup

interface DialogCallback {
    fun onConfirm()
    fun onClose()
}
