/*
 * Holds one shared Context and Application; reading either before assignment throws
 * IllegalStateException.
 */
package app.media

import android.app.Application
import android.content.Context
import kotlin.properties.Delegates

/**
 * 持有上下文和Application的引用
 */
class AppContextHolder {

    companion object {
        var context: Context by Delegates.notNull()
        var application: Application by Delegates.notNull()
    }

}
