/*
 * View contract adding one success callback that carries an untyped result.
 */
package app.view

import com.jaltavel.baselibrary.base.SimpleView

interface ApproveView : SimpleView {
    fun approveSuccess(data: Any)
}
