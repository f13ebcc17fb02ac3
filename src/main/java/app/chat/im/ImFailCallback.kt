/*
 * Lets implementers handle only success, since failures are ignored by default.
 */
package app.chat.im

interface ImFailCallback : ImCallback {
    override  fun onFail(code: Int, msg: String?) {

    }
}
