/*
 * Gives onCancel an empty body, leaving subclasses to implement the remaining result callbacks.
 */
package app.media

import com.luck.picture.lib.interfaces.OnResultCallbackListener

abstract class EmptyCancelListener<T> : OnResultCallbackListener<T> {

    override fun onCancel() {}

}
