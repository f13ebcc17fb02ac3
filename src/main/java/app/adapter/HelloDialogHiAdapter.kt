/*
 * Binds the greeting options of the hi dialog: the mode picks the text and the voice icon, then
 * changeBg draws the chosen state. ThemeUtil steers every drawable. The UI12, UI12 alt, pink and
 * pink alt styles share the ui12 artwork, and the pink styles also change the highlight colour.
 * Icon-select style swaps the voice icon for a chosen or unchosen pair. changeBg runs last in
 * convert because it may replace the voice image the mode branch has just set.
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
import app.media.AppContext
import zyxd.ycm.live.utils.XPreference

/**
 * @param mode hi对话框类型：1-显示语音打招呼及播放图标，其他-显示文字打招呼
 */
class HelloDialogHiAdapter(data: MutableList<TLDCUserHelloContentVoV3>, private var mode: Int) :
    BaseQuickAdapter<TLDCUserHelloContentVoV3, BaseViewHolder>(R.layout.laiyuecom_hello_dialog_hi_item, data) {

    private val mOssPath by XPreference("oss_path", "")

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TLDCUserHelloContentVoV3) {
        val voiceImg = holder.getView<ImageView>(R.id.yuanVoiceImg)

        val selectIv = holder.getView<ImageView>(R.id.selectIv)
        val hiTxt = holder.getView<TextView>(R.id.yuanHiTxt)
        if (mode == 1) {
            hiTxt.text = item.f
            voiceImg.visibility = View.VISIBLE
            // Any of the four UI12 or pink styles gets the ui12 play icon, and every other style
            // gets the default play icon.
            voiceImg.setImageResource(
                if (ThemeUtil.isUi12Style() || ThemeUtil.isUi12AltStyle() || ThemeUtil.isPinkStyle() || ThemeUtil.isPinkAltStyle())
                    R.mipmap.laiyuecom_lib_icon_hello_voice_play_icon_ui12
                else R.mipmap.laiyuecom_app_ic_play_voice
            )
        } else {
            hiTxt.text = item.c
            voiceImg.visibility = View.GONE
        }
        changeBg(item, selectIv, voiceImg, hiTxt)
    }

    private fun changeBg(item: TLDCUserHelloContentVoV3, selectIv: ImageView, voiceIv: ImageView, hiTxt: TextView) {
        // This is the same four-style test as in convert, written with negations: any one of the
        // four styles yields the ui12 tick, and otherwise the plain tick is used.
        selectIv.setImageResource(
            if (!ThemeUtil.isUi12Style() && !ThemeUtil.isUi12AltStyle() && !ThemeUtil.isPinkStyle() && !ThemeUtil.isPinkAltStyle())
                R.mipmap.laiyuecom_icon_hello_right
            else R.mipmap.laiyuecom_icon_hello_right_ui12
        )
        // In icon-select style this method leaves the tick's visibility unchanged.
        if (!ThemeUtil.isIconSelectStyle()) {
            ViewUtils.setVisible(selectIv, item.d)
        }
        if (item.d) {
            // Chosen text uses main_color, except in the two pink styles, which use color_FF4382.
            hiTxt.setTextColor(
                if (!ThemeUtil.isPinkStyle() && !ThemeUtil.isPinkAltStyle()) AppContext.getApplicationDelegate()
                    .getColor(R.color.main_color) else AppContext.getApplicationDelegate()
                    .getColor(R.color.color_FF4382)
            )

            // Only mode 1 rows in icon-select style swap the voice icon here, overriding the one
            // set in convert.
            if (mode == 1 && ThemeUtil.isIconSelectStyle()) voiceIv.setImageResource(R.mipmap.laiyuecom_lib_icon_hello_voice_normal)
        } else {
            // Unchosen text always uses main_color2, whatever the theme.
            hiTxt.setTextColor(AppContext.getApplicationDelegate().getColor(R.color.main_color2))
            if (mode == 1 && ThemeUtil.isIconSelectStyle()) voiceIv.setImageResource(R.mipmap.laiyuecom_lib_icon_hello_voice)
        }
    }

}
