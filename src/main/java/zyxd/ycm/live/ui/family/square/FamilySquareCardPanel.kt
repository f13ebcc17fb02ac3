package zyxd.ycm.live.ui.family.square

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.ViewUtils
import app.media.ImageLoader
import com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse
import zyxd.ycm.live.ui.family.home.FamilyHomeActivity

/** My family on the square: icon, name and member count; a tap opens the family's home. */
class FamilySquareCardPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val icon = ImageView(context)
    private val name = TextView(context)
    private val count = TextView(context)
    private var family: TLDCFamilyHomeResponse? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(icon, LayoutParams(ViewUtils.dp(44), ViewUtils.dp(44)))
        val texts = LinearLayout(context)
        texts.orientation = VERTICAL
        texts.addView(name)
        texts.addView(count)
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = ViewUtils.dp(10) })
        setOnClickListener {
            val f = family ?: return@setOnClickListener
            context.startActivity(Intent(context, FamilyHomeActivity::class.java)
                .putExtra("key_group_id", f.id)
                .putExtra("key_group_id_txt", f.tx_group_id))
        }
    }

    fun setData(data: TLDCFamilyHomeResponse?) {
        family = data
        data ?: return
        ImageLoader.loadUrlCircle(icon, data.icon)
        ViewUtils.setText(name, data.name)
        ViewUtils.setText(count, "${data.member_count}人")
    }
}
