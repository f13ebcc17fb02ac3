/*
 * Shows a daily head count with up to three avatars, or a placeholder image and the text 暂无 when
 * the count is zero or less. The layout is inflated into this FrameLayout once at construction,
 * and bindLevelInfo then toggles its children and texts from a TLDCLevelInfo.
 */
package zyxd.fish.chat.ui.system

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils

import com.jaltavel.baselibrary.bean.TLDCLevelInfo

import zyxd.fish.chat.R
import app.ext.ImageViewExt

/**
 * 系统消息中的每日信息视图，展示人数与头像列表。
 */
class SystemInfoDailyView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Attaching to this makes the included layout's views findable through this view's
        // findViewById.
        LayoutInflater.from(context)
            .inflate(R.layout.laiyuecom_include_system_info_daily, this, true)
    }

    fun bindLevelInfo(data: TLDCLevelInfo?) {
        // A null argument leaves the view exactly as it was.
        data?.let {
            if (it.num <= 0) {
                ViewUtils.show(findViewById(R.id.noImageIv))
                ViewUtils.hide(findViewById(R.id.avatarLayout))
                ViewUtils.setText(findViewById(R.id.personSizeTv), "暂无")
            } else {
                ViewUtils.setText(findViewById(R.id.personSizeTv), "${it.num}人")

                ViewUtils.hide(findViewById(R.id.noImageIv))
                ViewUtils.show(findViewById(R.id.avatarLayout))

                // getOrNull turns a short or null list into null slots, e.g. two URLs leave image3
                // null.
                val list = it.iconList
                val image1: String? = list?.getOrNull(0)
                val image2: String? = list?.getOrNull(1)
                val image3: String? = list?.getOrNull(2)

                ImageViewExt.loadAvatar(
                    findViewById(R.id.imageView1),
                    image1,
                    R.mipmap.laiyuecom_app_ic_placeholder_avatar,
                    1,
                    -1
                )

                ImageViewExt.loadAvatar(
                    findViewById(R.id.imageView2),
                    image2,
                    R.mipmap.laiyuecom_app_ic_placeholder_avatar,
                    1,
                    -1
                )

                ImageViewExt.loadAvatar(
                    findViewById(R.id.imageView3),
                    image3,
                    R.mipmap.laiyuecom_app_ic_placeholder_avatar,
                    1,
                    -1
                )

                // Visibility is set after loading, and each avatar shows only when its URL is
                // non-empty, so with two URLs imageView3 is hidden.
                ViewUtils.setVisible(findViewById(R.id.imageView1), StringUtils.isNotEmpty(image1))
                ViewUtils.setVisible(findViewById(R.id.imageView2), StringUtils.isNotEmpty(image2))
                ViewUtils.setVisible(findViewById(R.id.imageView3), StringUtils.isNotEmpty(image3))
            }
        }
    }
}
