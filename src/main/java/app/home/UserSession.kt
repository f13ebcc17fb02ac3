package app.home

import app.media.ActivityHolder
import com.laiyue.hu.R

/**
 * The texts of the about page: the introduction, and the ICP filing line (empty when there is none,
 * which hides its row).
 */
object UserSession {
    @JvmStatic
    fun getBodyText(): String = ActivityHolder.getApplication().getString(R.string.about_body)

    @JvmStatic
    fun getFilingText(): String = ActivityHolder.getApplication().getString(R.string.about_filing)
}
