/*
 * Stubs the scroll-state and scroll-offset page callbacks with empty bodies, so subclasses
 * implement only the rest.
 */
package app.media

import com.youth.banner.listener.OnPageChangeListener

abstract class EmptyPageChangeListener : OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

}
