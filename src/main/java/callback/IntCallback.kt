/*
 * Listener contract that reports an Int when it is selected, deselected or removed.
 */
package callback

interface IntCallback {
    fun onSelected(selected : Int)
    fun onDeselected(deselected : Int)
    fun onRemoved(removed : Int)
}
