/*
 * Binds the greeting options of a dialog list. mode 1 shows item.f with the voice icon, and any
 * other mode shows item.c with the icon hidden. item.d marks a row as chosen. The theme decides
 * how the choice is drawn: icon-select style shows the chose icon, and other styles show the
 * separate selectIv marker.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCUserHelloContentVoV3
import theme.ThemeUtil
import zyxd.ycm.live.utils.XPreference

class HelloDialogHi2Adapter(
    list: MutableList<TLDCUserHelloContentVoV3>?, private var mode: Int
) :
    BaseQuickAdapter<TLDCUserHelloContentVoV3, BaseViewHolder>(
        R.layout.laiyuecom_hello_dialog_hi2_item, list
    ) {

    private val mOssPath by XPreference("oss_path", "")

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TLDCUserHelloContentVoV3) {
        val choseImg = holder.getView<ImageView>(R.id.chatHiChose)
        val voiceImg = holder.getView<ImageView>(R.id.chatVoiceImg)
        val hiTxt = holder.getView<TextView>(R.id.chatHiTxt)
        val selectIv = holder.getView<View>(R.id.selectIv)
        // Both branches set the text and the icon visibility, so a recycled row that changes mode
        // keeps nothing stale.
        if (mode == 1) {
            voiceImg.visibility = View.VISIBLE
            hiTxt.text = item.f
        } else {
            voiceImg.visibility = View.GONE
            hiTxt.text = item.c
        }

        // The chose icon is set whatever the theme is. The theme check below only decides whether
        // it is visible.
        if (item.d) {
            choseImg.setImageResource(R.mipmap.laiyuecom_lib_icon_send_remind_select)
        } else {
            choseImg.setImageResource(R.mipmap.laiyuecom_lib_icon_send_remind_normal)
        }

        if (ThemeUtil.isIconSelectStyle()) {
            ViewUtils.show(choseImg)
            ViewUtils.hide(selectIv)
        } else {
            ViewUtils.hide(choseImg)
            // holder.setVisible switches between VISIBLE and INVISIBLE, so the marker keeps its
            // space on rows that are not chosen.
            holder.setVisible(R.id.selectIv, item.d)
        }
    }
}
