/*
 * Shows a closable image carousel of banner beans inside a FrameLayout that starts hidden and is
 * filled by setBannerData. The close icon and whether it shows come from XML attributes read once
 * at construction, and the visibility flag is combined later with the list's emptiness. Image taps
 * and close taps go to one ChatBannerHandle, stored in chatBannerHandle and reachable through both
 * setBannerData and iChatBannerHandle. The adapter reads the handle at click time, so replacing it
 * later also changes where taps on already-bound pages go. The companion flag bannerEnabled is
 * shared by every instance.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.common.hide
import app.ext.goneIf
import app.media.ImageLoader
import app.common.showIf
import app.common.singleClick
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.bean.TLDCBannerBean
import zyxd.fish.chat.R

class ChatBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Maps resource id to view, filled lazily by findCachedView; entries are never removed.
     */
    private val cachedViews: MutableMap<Int, View> = HashMap()

    private var chatBannerHandle: ChatBannerHandle? = null

    /**
     * Set from the close_show attribute (default true); setBannerData hides the close button when
     * this is false, even if there are banners.
     */
    private var closeShow = false


    init {

        LayoutInflater.from(context).inflate(R.layout.laiyuecom_layout_chat_banner, this, true)

        // The typed array must be released in finally, whether or not reading the attributes
        // throws.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ChatBannerView, 0, 0)
        try {

            val closeImageResource = typedArray.getResourceId(
                R.styleable.ChatBannerView_close_src,
                R.mipmap.laiyuecom_base_ic_close_min3
            )
            closeShow = typedArray.getBoolean(
                R.styleable.ChatBannerView_close_show, true
            )
            findCachedView<ImageView>(R.id.closeIv)?.setImageResource(closeImageResource)
            findCachedView<ImageView>(R.id.closeIv).showIf(closeShow)
        } catch (e: Exception) {
        } finally {
            typedArray.recycle()
        }
        // The view starts hidden; only the goneIf call in setBannerData changes its visibility
        // afterwards.
        this.hide()
    }

    fun setBannerData(
        bannerList: MutableList<TLDCBannerBean>?,
        handle: ChatBannerHandle?
    ) {
        // Visibility is decided before the null check, so a null or empty list hides the view, and
        // the handle is still stored below.
        goneIf(bannerList.isNullOrEmpty())
        this.chatBannerHandle = handle
        // A non-null empty list continues and builds an adapter with no items.
        if (bannerList == null) return
        val adapter = BannerImageAdapter(bannerList)

        val banner = findViewById<Banner<TLDCBannerBean, BannerImageAdapter>>(R.id.chatBanner)
        val indicator = findViewById<RectangleIndicator>(R.id.indicator)
        banner?.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        banner?.setIntercept(false)
        banner?.setAdapter(adapter, true)
        // The indicator is attached only for two or more banners, so a single banner shows no
        // indicator.
        if (bannerList.size > 1)
            banner.setIndicator(indicator, false)
        // Close button visibility: for example, 2 banners with close_show true show it, and 0
        // banners or close_show false hide it.
        findCachedView<ImageView>(R.id.closeIv)?.run {
            goneIf(
                bannerList.isNullOrEmpty() || !closeShow
            )
        }

        // Closing hides the carousel, the close icon and the indicator, but leaves this view's own
        // visibility unchanged, then notifies onClose.
        findCachedView<ImageView>(R.id.closeIv)?.setOnClickListener {
            banner?.hide()
            findCachedView<ImageView>(R.id.closeIv)?.hide()
            indicator?.hide()
            chatBannerHandle?.onClose()
        }
    }

    /**
     * A missed id returns null and caches nothing, so later calls search again; the cast to T is
     * unchecked.
     */
    private fun <T : View> findCachedView(resId: Int): T? {
        return (cachedViews[resId] ?: findViewById<T?>(resId)?.also { cachedViews[resId] = it }) as T?
    }


    inner class BannerImageAdapter(data: List<TLDCBannerBean>) :
        BannerAdapter<TLDCBannerBean, BaseViewHolder>(data) {


        /**
         * Each page is inflated without a parent, so MATCH_PARENT params are set explicitly to
         * make it fill the carousel.
         */
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val view =
                View.inflate(parent?.context, R.layout.laiyuecom_holder_item_activity_banner, null)
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            view?.setLayoutParams(layoutParams)
            return BaseViewHolder(view)
        }


        override fun onBindView(
            holder: BaseViewHolder?,
            data: TLDCBannerBean?,
            position: Int,
            size: Int
        ) {
            // Null data leaves the holder unbound; otherwise the image URL is loaded and a tap
            // forwards the bean to the current handle.
            val bannerIv = holder?.getView<ImageView>(R.id.bannerIv)
            data?.run {
                ImageLoader.loadUrlCircleBoy(bannerIv, data.img)
                bannerIv?.singleClick {
                    iChatBannerHandle?.onBannerClick(bean = data)
                }
            }


        }

    }

    /**
     * Backed by the same field that setBannerData writes, so whichever call comes last wins.
     */
    var iChatBannerHandle: ChatBannerHandle?
        get() = chatBannerHandle
        set(value) {
            this.chatBannerHandle = value
        }

    interface ChatBannerHandle {

        fun onBannerClick(bean: TLDCBannerBean)
        /**
         * Has a default no-op body, so implementers only need onBannerClick.
         */
        fun onClose() {}
    }

    companion object ChatBannerCompanion {
        /**
         * Process-wide and starts true; read only through isBannerEnabled.
         */
        private var bannerEnabled = true

        fun isBannerEnabled(): Boolean {
            return bannerEnabled
        }

    }

    /**
     * Writes the companion flag, so calling this on one instance changes isBannerEnabled for all
     * of them.
     */
    fun setBannerEnabled(b: Boolean) {
        bannerEnabled = b
    }

    /**
     * Overrides the icon taken from the close_src attribute.
     */
    fun setCloseImageResource(imageResource: Int) {
        findCachedView<ImageView>(R.id.closeIv)?.setImageResource(imageResource)
    }

}
