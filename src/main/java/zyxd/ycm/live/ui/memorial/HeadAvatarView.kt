package zyxd.ycm.live.ui.memorial

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.ViewUtils
import app.media.ImageLoader
import zyxd.ycm.live.data.MemorialWall

/**
 * The two users of a memorial wall side by side: avatar and name of the other user, then of the
 * current one.
 */
class HeadAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val avatars = arrayOf(ImageView(context), ImageView(context))
    private val names = arrayOf(TextView(context), TextView(context))

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        for (i in avatars.indices) {
            val column = LinearLayout(context)
            column.orientation = VERTICAL
            column.gravity = Gravity.CENTER_HORIZONTAL
            column.addView(avatars[i], LayoutParams(ViewUtils.dp(64), ViewUtils.dp(64)))
            names[i].gravity = Gravity.CENTER
            column.addView(names[i], LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            addView(column, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setUsers(tagUser: MemorialWall.TagUser?, user: MemorialWall.TagUser?) {
        arrayOf(tagUser, user).forEachIndexed { i, u ->
            ImageLoader.loadUrlCircle(avatars[i], u?.icon)
            ViewUtils.setText(names[i], u?.name)
        }
    }
}
