/*
 * A self-introduction card that shows text and up to two images, an empty placeholder, and a
 * review-status label. Taps lead to an image preview, a real-person auth dialog, or
 * MyIntroduceActivity. Data arrives through bindData or updateIntroduce, which fill the shared
 * fields state, ic (text) and im (comma-separated image paths) and then call updateContentViews to
 * render. onClick and pickImages read those same fields later. Images load asynchronously through
 * ImageLoader into ImageLoadCallback, which shows each ImageView and sizes it to the screen width.
 * Subclasses pass their own layout, which must hold the same view ids.
 */
package zyxd.ycm.live.ui.view

import ui.dialog.DialogAction
import ui.dialog.DialogBuilder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import be.ImageLoadCallback2
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils.dp
import app.common.ViewUtils.getColor
import app.common.ViewUtils.hide
import app.common.ViewUtils.setCornerRadius
import app.common.ViewUtils.setEmptyState
import app.common.ViewUtils.setText
import app.common.ViewUtils.show

import com.blankj.utilcode.util.ActivityUtils
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCIntroduceState
import com.jaltavel.baselibrary.view.round.RoundConstraintLayout

import display.ScreenUtil2

import theme.ThemeUtil

import app.media.AnalyticsHelper.trackEvent
import app.media.ActivityUtils.resolveUrl
import app.media.ActivityUtils.showImagesWithCallback
import app.media.CallbackHandler
import app.media.ToastUtil
import app.media.UiHelper

import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.ui.activity.MyIntroduceActivity
import zyxd.ycm.live.utils.AppLaunchHelper

open class IntroduceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,  layoutResId: Int = R.layout.laiyuecom_layout_introduce
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {


    /**
     * Stays null until updateIntroduce gets a non-null state; while it is null, taps that reach
     * onClick have no effect.
     */
    protected var state: TLDCIntroduceState? = null
    /**
     * ic holds the introduction text; im holds image paths joined by commas, e.g. "a.jpg,b.jpg",
     * of which only the first two are displayed.
     */
    protected var ic: String? = null
    protected var im: String? = null
    protected var isMe = false

    init {
        // Inflates the layout into this view. The lookups below assume these ids exist in it,
        // because most of them are dereferenced without a null check.
        LayoutInflater.from(context).inflate(layoutResId, this, true)
        val introduceEmptyLayout =
            findViewById<ConstraintLayout>(LiveR.id.introduceEmptyLayout)
        // The empty placeholder, status label and content area all share onClick, so they act
        // identically.
        introduceEmptyLayout.setOnClickListener(this)
        val introduceStatusTv = findViewById<TextView>(LiveR.id.introduceStatusTv)
        introduceStatusTv.setOnClickListener(this)
        val introduceContentLayout =
            findViewById<LinearLayout>(LiveR.id.introduceContentLayout)
        introduceContentLayout.setOnClickListener(this)
        val image1 = findViewById<ImageView>(LiveR.id.image1)
        image1.setOnClickListener { view: View? -> this.onImage1Click(view) }
        val image2 = findViewById<ImageView>(LiveR.id.image2)
        image2.setOnClickListener { view: View? -> this.onImage2Click(view) }
        // Rounded-layout themes drop the root container's padding entirely.
        if (ThemeUtil.isRoundedLayout()) {
            val rootLayout =
                findViewById<RoundConstraintLayout>(LiveR.id.rootContentLayout)
            rootLayout?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * The third argument reaches ImageLoadCallback as its animate flag, which decides how much
     * horizontal margin the image gets. updateContentViews passes its own animate value here.
     */
    private fun loadImage(imageView: ImageView?, path: String?, isMe: Boolean) {
        if (imageView != null) {
            setCornerRadius(imageView, 10f)
        }
        ImageLoader.loadBitmap(context, resolveUrl(path), ImageLoadCallback(imageView, isMe))
    }

    /**
     * A single builder is reused, so every showAuthDialog call applies its settings and listener
     * again before showing.
     */
    private val dialog = DialogBuilder()
    private fun showAuthDialog() {
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCloseVisible(false)
        dialog.setActionListener { action: DialogAction -> this.onAuthDialogAction(action) }
        dialog.show(
            R.layout.laiyuecom_dialog_style_9_layout,
            "温馨提示",
            "需要进行真人认证才能填写哦~",
            "去认证",
            "取消"
        )
    }

    /**
     * Only CONFIRM starts real-person auth, launched from the current top activity; any other
     * action just lets the dialog close.
     */
    private fun onAuthDialogAction(action: DialogAction) {
        if (action == DialogAction.CONFIRM) {
            AppLaunchHelper.launchRealAuth(ActivityUtils.getTopActivity())
        }
    }

    /**
     * 0 and 1 are the starting indices in the image preview for the first and second thumbnail.
     */
    private fun onImage1Click(view: View?) {
        pickImages(0)
    }

    private fun onImage2Click(view: View?) {
        pickImages(1)
    }

    /**
     * For another user's profile, the "more" arrow is hidden and the whole view is hidden when
     * both values are empty; nothing here shows the view again.
     */
    fun bindData(content: String?, imagePath: String?, animate: Boolean, isMe: Boolean) {
        if (isMe) {
            val introduceMoreIv =
                findViewById<ImageView>(LiveR.id.introduceMoreIv)
            introduceMoreIv?.setOnClickListener(this)
        } else {
            hide(findViewById<ImageView>(LiveR.id.introduceMoreIv))
            if (StringUtils.isEmpty(content) && StringUtils.isEmpty(imagePath)) {
                hide(this)
            }
        }
        // animate only swaps the arrow icon here; its effect on images comes later through
        // updateContentViews.
        if (animate) {
            val introduceMoreIv =
                findViewById<ImageView>(LiveR.id.introduceMoreIv)
            introduceMoreIv?.setImageResource(R.mipmap.laiyuecom_app_back_black_right_one2)
        }
        this.isMe = isMe
        // Reads as (state present with status 1) or not isMe. So for one's own profile, nothing is
        // stored or rendered unless updateIntroduce already supplied a status-1 state. Empty
        // arguments never overwrite earlier ic or im values.
        if (this.state != null && this.state!!.status == 1 || !isMe) {
            if (StringUtils.isNotEmpty(content)) {
                this.ic = content
            }
            if (StringUtils.isNotEmpty(imagePath)) {
                this.im = imagePath
            }
            updateContentViews(animate)
        }
    }

    /**
     * Builds the preview list from im, skipping empty entries and resolving each path to a URL.
     * For example, "a.jpg,b.jpg" gives two URLs, and tapping image2 opens the preview at index 1.
     * Only views of other users send the analytics event.
     */
    protected fun pickImages(position: Int) {
        val value: ArrayList<String> = ArrayList()
        val imagePath = this.im
        if (imagePath != null) {
            val list = imagePath.split(",")
            for (s in list) {
                if (StringUtils.isNotEmpty(s)) {
                    value.add(resolveUrl(s))
                }
            }
        }
        showImagesWithCallback(value, position, CallbackHandler(10))
        if (!this.isMe) {
            trackEvent("click_Self_Introduction_Picture")
        }
    }

    /**
     * Shows the content area if either text or images exist. Only the first two comma-separated
     * entries are used; for example, im = "a.jpg" loads image1 and hides image2. A hidden image is
     * shown again by ImageLoadCallback once its bitmap arrives.
     */
    protected fun updateContentViews(animate: Boolean) {
        if (StringUtils.isNotEmpty(ic)
            || StringUtils.isNotEmpty(im)
        ) {
            hide(findViewById<ConstraintLayout>(LiveR.id.introduceEmptyLayout))
            show(findViewById<LinearLayout>(LiveR.id.introduceContentLayout))
            setText(findViewById<TextView>(LiveR.id.introduceTv), ic)
            val list = this.im?.split(",")
            val imagePath1 = list?.getOrNull(0)
            val imagePath2 = list?.getOrNull(1)
            if (StringUtils.isNotEmpty(imagePath1)) {
                loadImage(findViewById<ImageView>(LiveR.id.image1), imagePath1, animate)
            } else {
                hide(findViewById<ImageView>(LiveR.id.image1))
            }
            if (StringUtils.isNotEmpty(imagePath2)) {
                loadImage(findViewById<ImageView>(LiveR.id.image2), imagePath2, animate)
            } else {
                hide(findViewById<ImageView>(LiveR.id.image2))
            }
        } else {
            // When both are empty and animate is false, the placeholder is left untouched.
            if (!animate) {
                return
            }
            val introduceEmptyLayout =
                findViewById<ConstraintLayout>(LiveR.id.introduceEmptyLayout)
            setEmptyState(introduceEmptyLayout, this.isMe)
        }
    }

    //更新介绍
    open fun updateIntroduce(state: TLDCIntroduceState?, animate: Boolean, isMe: Boolean) {
        // Stores state and isMe first, so a null state clears any earlier one. Text and images are
        // replaced only when both are non-empty, and content is rendered before the status label
        // is updated.
        this.state = state
        this.isMe = isMe
        if (state == null){
            return
        }
        if (StringUtils.isNotEmpty(state.content) && StringUtils.isNotEmpty(state.imagePath)){
            this.ic = state.content
            this.im = state.imagePath
        }

        this.updateContentViews(animate)
        // Status 0 shows an orange label and 2 a red one. -1 shows a prompt without setting a
        // color, so it keeps whatever color the label already had. Any other value hides the
        // label.
        when(state.status){
            0 ->{//审核中
                show(findViewById<TextView>(LiveR.id.introduceStatusTv))
                setText(findViewById<TextView>(LiveR.id.introduceStatusTv), "审核中")
                findViewById<TextView>(LiveR.id.introduceStatusTv)?.setTextColor(getColor(R.color.color_FF9500))
            }
            2 ->{//审核失败
                show(findViewById<TextView>(LiveR.id.introduceStatusTv))
                setText(findViewById<TextView>(LiveR.id.introduceStatusTv), "审核不通过")
                findViewById<TextView>(LiveR.id.introduceStatusTv)?.setTextColor(getColor(R.color.color_FF2B4D))
            }
            -1 ->{//待完善信息
                show(findViewById<TextView>(LiveR.id.introduceStatusTv))
                setText(findViewById<TextView>(LiveR.id.introduceStatusTv), "去完善")
            }
            else ->{//其他状态，直接隐藏
                hide(findViewById<TextView>(LiveR.id.introduceStatusTv))
            }
        }
    }

    /**
     * Branches on userAuthStatus. 0 opens the auth dialog; 1 opens the editor unless the content
     * status is 0, which shows a toast instead; 2 shows a toast. Any other value does nothing.
     */
    override fun onClick(v: View) {
        if (this.state != null){
            when(state!!.userAuthStatus){
                0 ->{//未认证
                    showAuthDialog()
                }
                1 ->{//已认证
                    if (state!!.status == 0){
                        ToastUtil.showMessage("内容审核中")
                        return
                    }
                    val activity: Activity = ActivityUtils.getTopActivity()
                    // Falls back to the server state's values when the locally cached ones are
                    // empty, so the editor opens prefilled either way.
                    val ic = if (StringUtils.isEmpty(this.ic)) state!!.content else this.ic
                    val im = if (StringUtils.isEmpty(this.im)) state!!.imagePath else this.im
                    val bundle = Bundle()
                    bundle.putString("key_introduce_ic", ic)
                    bundle.putString("key_introduce_im", im)
                    activity.startActivity(
                        Intent(activity, MyIntroduceActivity::class.java)
                            .putExtras(bundle)
                    )
                }
                2 ->{//审核中
                    ToastUtil.showMessage("真人认证审核中")
                }
            }
        }
    }

    /**
     * Fills an ImageView with a loaded bitmap and resizes it to fit the screen width. A null
     * bitmap leaves the view unchanged, and any exception is printed rather than thrown.
     */
    class ImageLoadCallback(private val view: ImageView?, private val animate: Boolean
    ) : ImageLoadCallback2() {
        override fun onSuccess(bitmap: Bitmap?) {
            try {
                if (bitmap != null) {
                    show(this.view)
                    this.view?.setImageBitmap(bitmap)

                    // Width is the screen minus 12dp per side. For example, on a 1080px screen at
                    // density 3 that gives 1080 - 72 = 1008px; when animate is false, another 16dp
                    // per side brings it to 1008 - 96 = 912px.
                    val availableWidth = ScreenUtil2.getScreenWidth()
                        .toFloat() - dp(12).toFloat() * 2f
                    var maxContentWidth = availableWidth
                    if (!this.animate) {
                        maxContentWidth = availableWidth - dp(16).toFloat() * 2f
                    }
                    // The first element of the result is used as the width and the second as the
                    // height.
                    val useDimension = UiHelper.fitWithinBounds(
                        bitmap.width,
                        bitmap.height,
                        maxContentWidth
                    )
                    // The size is applied only if the view's layout params are
                    // LinearLayout.LayoutParams.
                    val lp = view?.layoutParams as? LinearLayout.LayoutParams
                    lp?.width = useDimension[0]
                    lp?.height = useDimension[1]
                    view?.layoutParams = lp
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
