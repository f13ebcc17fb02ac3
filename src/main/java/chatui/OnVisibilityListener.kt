/*
 * Declares a pair of callbacks, onShown and onHidden, with no implementation.
 */
package chatui

interface OnVisibilityListener {
    fun onShown()
    fun onHidden()
}
