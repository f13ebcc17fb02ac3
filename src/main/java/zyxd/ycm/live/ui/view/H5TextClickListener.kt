/*
 * Handles a tap exactly like H5ClickListener. When isClickAllowed(1_000) admits the tap, the url
 * goes to dispatchSimpleAction with action 0.
 */
package zyxd.ycm.live.ui.view

import android.view.View

import app.media.ActivityUtils

import app.chat2.ActivityRouter

/**
 * H5文本点击监听
 */
class H5TextClickListener(
    private val url: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ActivityUtils.isClickAllowed(1_000)) {
            ActivityRouter.dispatchSimpleAction(0, url)
        }
    }
}
