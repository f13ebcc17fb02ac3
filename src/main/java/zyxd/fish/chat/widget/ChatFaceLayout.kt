/*
 * Provides a chat emoji and sticker panel in which three tab icons switch a ViewPager, and the
 * page change listener keeps selectedTab, the tab highlight and the GIF refresh in step. Pages
 * exist only after initFragments builds them, and when AppConfig.emote is off, only the emoji page
 * is built and the collect, GIF and search icons are hidden. The delete and search icons forward
 * to the ChatPanelListener. That same listener is passed into the GIF fragments when they are
 * created, so setOnIChatHandle must be called before initFragments.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.common.showIf
import app.chat.im.ChatPanelListener
import app.chat.im.FamilyPagerAdapter
import app.media.AppConfig
import app.chat2.EmojiManager
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.ui.FaceFragment
import zyxd.fish.chat.ui.FaceGifFragment

class ChatFaceLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Receives delete and search taps, and is handed to the GIF fragments when they are created;
     * it is not pushed to fragments that already exist.
     */
    private var faceHandle: ChatPanelListener? = null
    /**
     * Mirrors the ViewPager's current page, starting at 0; only onPageSelected writes it.
     */
    private var selectedTab = 0

    private val cachedViews: MutableMap<Int, View> = HashMap()

    init {

        LayoutInflater.from(context).inflate(R.layout.laiyuecom_chat_layout_face, this, true)
        // The non-null assertions throw during construction if the layout lacks any of these ids.
        findCachedView<ImageView>(R.id.emojiIv)!!.setOnClickListener {
            // Tab mapping: emojiIv to page 0, faceCollectIv to page 1, gifIv to page 2.
            findCachedView<ViewPager>(R.id.mViewPager)!!.setCurrentItem(0)
        }
        findCachedView<ImageView>(R.id.faceCollectIv)!!.setOnClickListener {
            findCachedView<ViewPager>(R.id.mViewPager)!!.setCurrentItem(1)
        }
        findCachedView<ImageView>(R.id.gifIv)!!.setOnClickListener {
            findCachedView<ViewPager>(R.id.mViewPager)!!.setCurrentItem(2)
        }
        findCachedView<ImageView>(R.id.faceDeleteIv)!!.setOnClickListener {
            faceHandle?.onFaceDelete()
        }
        findCachedView<ImageView>(R.id.faceSearchIv)!!.setOnClickListener {
            faceHandle?.onFaceSearchClick()
        }
        // selectedTab is set first because refreshCurrentGif and updateTabSelection both read it.
        findCachedView<ViewPager>(R.id.mViewPager)!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectedTab = position
                refreshCurrentGif()
                updateTabSelection()
            }
        })


        updateTabSelection() // 初始化选中状态
    }

    /**
     * Caches lookups by id; a missed id is not cached and is searched again on the next call.
     */
    private fun <T : View> findCachedView(resId: Int): T? {
        return (cachedViews[resId] ?: findViewById<T?>(resId)?.also { cachedViews[resId] = it }) as T?
    }

    // 根据 selectedTab 更新 ImageView selected 状态
    private fun updateTabSelection() {
        // Exactly one icon is marked selected; a position outside 0 to 2 leaves the states
        // unchanged.
        when (selectedTab) {
            0 -> {
                findCachedView<ImageView>(R.id.emojiIv)?.isSelected = true
                findCachedView<ImageView>(R.id.faceCollectIv)?.isSelected = false
                findCachedView<ImageView>(R.id.gifIv)?.isSelected = false
            }

            1 -> {
                findCachedView<ImageView>(R.id.emojiIv)?.isSelected = false
                findCachedView<ImageView>(R.id.faceCollectIv)?.isSelected = true
                findCachedView<ImageView>(R.id.gifIv)?.isSelected = false
            }

            2 -> {
                findCachedView<ImageView>(R.id.emojiIv)?.isSelected = false
                findCachedView<ImageView>(R.id.faceCollectIv)?.isSelected = false
                findCachedView<ImageView>(R.id.gifIv)?.isSelected = true
            }
        }
    }

    // 刷新当前 Gif Fragment
    fun refreshCurrentGif() {
        (fragments.getOrNull(selectedTab) as? FaceGifFragment)?.refreshIfEmpty()
    }

    /**
     * Index 0 is always the emoji page. Indices 1 and 2 exist only when AppConfig.emote is set,
     * and refreshCurrentGif finds nothing until this list is filled.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     *      初始化表情
     */
    fun initFragments(activity: BaseChatActivity) {
        // Clearing makes repeated calls rebuild the pages instead of appending; two calls with
        // emote on still yield 3 pages, not 6.
        fragments.clear()
        val emojiNames = EmojiManager.ensureEmojiNames()
        // The emoji names are copied into a mutable list; a null result is passed on as null.
        fragments.add(FaceFragment.newInstance((emojiNames)?.toMutableList(), activity))

        // Icon visibility follows AppConfig.emote at the moment of this call, not later changes.
        findCachedView<ImageView>(R.id.faceCollectIv).showIf(AppConfig.emote)
        findCachedView<ImageView>(R.id.faceSearchIv).showIf(AppConfig.emote)
        findCachedView<ImageView>(R.id.gifIv).showIf(AppConfig.emote)

        // The fragment created with true is added before the one with false, so they land at
        // indices 1 and 2, matching the collect and GIF tabs.
        AppConfig.emote.takeIf { it }?.let {
            fragments.add(FaceGifFragment.newInstance(faceHandle, true))
            fragments.add(FaceGifFragment.newInstance(faceHandle, false))
        }

        // Each call installs a new adapter on the activity's supportFragmentManager.
        val adapter = FamilyPagerAdapter(activity.supportFragmentManager, fragments)
        findCachedView<ViewPager>(R.id.mViewPager)!!.adapter = adapter
        // The limit equals the page count, for example 3, so every page stays alive while
        // switching tabs.
        findCachedView<ViewPager>(R.id.mViewPager)!!.offscreenPageLimit = fragments.count()
    }

    /**
     * Must precede initFragments for the GIF fragments to receive this listener.
     */
    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        this.faceHandle = oIChatHandle
    }

}
