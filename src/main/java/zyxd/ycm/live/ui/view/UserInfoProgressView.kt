package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.chat2.ActivityRouter
import app.common.ViewUtils
import app.common.singleClick
import com.jaltavel.baselibrary.bean.TLDCCompleteInfoBar

/**
 * The "complete your profile" bar: shows the server's text while there is one; a tap opens the
 * profile editor (jump type 3).
 */
class UserInfoProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        singleClick { ActivityRouter.dispatchAction(3) }
    }

    fun setCompleteInfo(infoBar: TLDCCompleteInfoBar) {
        ViewUtils.setText(this, infoBar.filter)
        ViewUtils.setVisible(this, !infoBar.filter.isNullOrEmpty())
    }
}
