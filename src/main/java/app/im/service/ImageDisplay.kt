/*
 * Declares a contract to show or hide an image in a given ImageView.
 */
package app.im.service

import android.widget.ImageView

interface ImageDisplay {
    fun showImage(imageView: ImageView)
    fun hideImage(imageView: ImageView)
}
