/*
 * Callback that hands back a payload, message, code and type in one call.
 */
package com.jaltavel.baselibrary.callback

interface IMRequestBack2 {

    fun onBack(data: Any?, message: String?, code: Int, type: Int)

}
