/*
 * Receives the image list produced by LocalImageLoader.loadPictures.
 */
package app.chat2

import zyxd.fish.chat.data.bean.TLDCImage

internal interface PicturesLoadListener {

    fun onPicturesLoaded(images: List<TLDCImage>)
}
