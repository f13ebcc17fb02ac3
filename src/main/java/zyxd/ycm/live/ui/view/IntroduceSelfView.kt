/*
 * A variant of IntroduceView that inflates its own self-introduction layout and overrides
 * updateIntroduce. It does the same state storing and content rendering as the base class. Its
 * status label handles only statuses 0 and 2, so a status of -1 falls into the hidden branch
 * instead of showing a prompt.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import app.common.StringUtils
import app.common.ViewUtils.getColor
import app.common.ViewUtils.hide
import app.common.ViewUtils.setText
import app.common.ViewUtils.show

import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCIntroduceState

import zyxd.ycm.live.R as LiveR

class IntroduceSelfView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : IntroduceView(context, attrs, defStyleAttr, R.layout.laiyuecom_layout_introduce_self) {
     /**
      * state and isMe are stored before the null check, so passing null clears the stored state,
      * and onClick then does nothing.
      */
     override fun updateIntroduce(state: TLDCIntroduceState?, animate: Boolean, isMe: Boolean) {
        this.state = state
        this.isMe = isMe
        if (state == null){
            return
        }
        // Text and images are replaced only when both are non-empty; otherwise ic and im keep
        // their earlier values, such as those set by bindData.
        if (StringUtils.isNotEmpty(state.content) && StringUtils.isNotEmpty(state.imagePath)){
            this.ic = state.content
            this.im = state.imagePath
        }
        this.updateContentViews(animate)
        // Content is rendered before the status label is set, and the label is hidden for any
        // status other than 0 or 2.
        when(state.status){
            0 ->{//审核中
                show(findViewById<TextView>(LiveR.id.introduceStatusTv))
                setText(findViewById<TextView>(LiveR.id.introduceStatusTv), "审核中")
                findViewById<TextView>(LiveR.id.introduceStatusTv).setTextColor(getColor(R.color.color_FF9500))
            }
            2 ->{//审核失败
                show(findViewById<TextView>(LiveR.id.introduceStatusTv))
                setText(findViewById<TextView>(LiveR.id.introduceStatusTv), "审核不通过")
                findViewById<TextView>(LiveR.id.introduceStatusTv).setTextColor(getColor(R.color.color_FF2B4D))
            }
            else ->{//其他状态，直接隐藏
                hide(findViewById<TextView>(LiveR.id.introduceStatusTv))
            }
        }
    }
}
