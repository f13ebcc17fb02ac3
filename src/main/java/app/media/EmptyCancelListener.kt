package app.media

import ac.b0_2

/**
 * onCancel does nothing here, so subclasses override it only when they need it.
 */
open class EmptyCancelListener<T> : b0_2<T> {

    override fun onCancel() {}

}
