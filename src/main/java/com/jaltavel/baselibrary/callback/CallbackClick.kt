/*
 * Click callback whose single- and double-click handlers default to doing nothing.
 */
package com.jaltavel.baselibrary.callback

interface CallbackClick {

    fun onSingleClick() {}

    fun onDoubleClick() {}

}
