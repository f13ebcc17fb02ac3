/*
 * Shows one topic from the "topic_data" intent extra: a blurred header image, title, description
 * and counts above two DynamicListFragment tabs. initData fills topicData, loads the blurred
 * background on AsyncExecutor and posts it back with runOnUiThread. initView builds the pager from
 * topicData's id, wires the post and back buttons, and cross-fades the toolbar and header as the
 * AppBarLayout collapses. The blur helper at the end blocks while the image downloads, so it is
 * only called off the main thread.
 */
package zyxd.ycm.live.ui.activity

import app.chat.im.FamilyPagerAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.blur.BlurUtils
import com.bumptech.glide.Glide
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCTopicSquareData
import app.media.StatusBarUtils
import kotlinx.android.synthetic.main.laiyuecom_activity_topic_details.*
import app.common.AsyncExecutor
import app.common.StringUtils
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.ui.main.dynamic.DynamicListFragment

class TopicDetailsActivity : BaseActivity() {
    private val titles: ArrayList<String> = arrayListOf("推荐", "最新")
    /**
     * Last verticalOffset seen, so the listener can skip repeated offsets.
     */
    private var appBarLayoutIndex: Int = 0
    private var mFragments: ArrayList<Fragment> = ArrayList()
    private var bitmap: Bitmap? = null
    private var mAdapter: FamilyPagerAdapter? = null
    private var topicData: TLDCTopicSquareData? = null

    override fun start() {

    }

    override fun initData() {
        val data = intent.getSerializableExtra("topic_data")
        // Safe cast: a missing or differently typed extra leaves topicData null, and the whole
        // block below is skipped.
        topicData = data as? TLDCTopicSquareData?
        if (topicData != null) {
            AsyncExecutor.execute {
                // Runs on the executor thread because fetchBlurredBitmap waits on the Glide
                // download; bitmap is only set on the UI thread through runOnUiThread.
                bitmap = topic_topbg.fetchBlurredBitmap(topicData?.bgUrl, 20f)
                if (bitmap != null) {
                    runOnUiThread {
                        topic_topbg.setImageBitmap(bitmap)
                    }
                }
            }
            titleTv.text = StringUtils.orEmpty(topicData?.title)
            topic_details_text1.text = StringUtils.orEmpty(topicData?.title)
            topic_details_text2.text = StringUtils.orEmpty(topicData?.desc)
            topic_details_text3.text = "" + topicData?.dynamicCount + "条动态"
            topic_details_text4.text = "" + topicData?.joinCount + "人参与"
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.laiyuecom_activity_topic_details
    }

    override fun initView() {
        StatusBarUtils.setDarkMode(this, false)
        StatusBarUtils.applyStatusBarHeight(stateBar)
        // Guard keeps repeated initView calls from adding a second pair of fragments.
        if (mFragments.size <= 0) {
            // Falls back to 0 when no topic was parsed, so the fragments are still created.
            val familyId: Int = topicData?.id ?: 0
            // Third argument is 1 for the first tab and 2 for the second, in the same order as
            // titles.
            mFragments.add(DynamicListFragment.newInstance(false, familyId, 1))
            mFragments.add(DynamicListFragment.newInstance(false, familyId, 2))
        }
        mAdapter = FamilyPagerAdapter(supportFragmentManager, mFragments)
        topic_viewpage.adapter = mAdapter
        mXTabLayout?.bindViewPager(topic_viewpage, titles)
        topic_details_next.setOnClickListener(View.OnClickListener {
            val mIntent = Intent(this, SendActivity::class.java)
            mIntent.putExtra("topic_id", topicData?.id)
            mIntent.putExtra("topic_content", topicData?.title)
            startActivity(mIntent)
        })
        topic_details_back.setOnClickListener(View.OnClickListener {
            finish()
        })
        toolbar.alpha = 0f
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (appBarLayoutIndex == verticalOffset) return@OnOffsetChangedListener
            // verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed), so f goes
            // from 0 to 1; with a range of 300 and an offset of -150, f is 0.5 and both layers sit
            // at half opacity.
            val f = Math.abs(verticalOffset / (appBarLayout?.totalScrollRange?.toFloat()
                    ?: 0f))
            toolbar?.alpha = f
            topLayout?.alpha = 1 - f
            appBarLayoutIndex = verticalOffset
        })
    }
}

/** Loads the picture at url (call off the main thread) and gives it back blurred by radius px, or null. */
private fun ImageView.fetchBlurredBitmap(url: String?, radius: Float): Bitmap? {
    // Null or empty url gives null at once, without starting a request.
    if (url.isNullOrEmpty()) return null
    // submit().get() blocks until Glide delivers; any load failure is caught by runCatching and
    // turns into null, and the radius is truncated to an int (20f becomes 20).
    return runCatching { Glide.with(context).asBitmap().load(url).submit().get() }.getOrNull()
        ?.let { BlurUtils.blur(it, radius.toInt(), false) }
}
