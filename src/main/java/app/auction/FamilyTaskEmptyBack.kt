/*
 * An XRequestBack that adds no handling, for requests whose result needs no action.
 */
package app.auction

import com.jaltavel.baselibrary.utils.http.XRequestBack

class FamilyTaskEmptyBack : XRequestBack() {
    override fun onSuccess(data: Any, msg: String, code: Int, extra: Int) {
        super.onSuccess(data, msg, code, extra)
    }
}
