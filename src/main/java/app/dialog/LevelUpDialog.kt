/*
 * Announces a wealth or charm level-up. setBody stores the payload, and onViewCreated fills the
 * labels, avatar border, background, icon, name color and gradient from its type and lev. Type 0
 * selects the wealth styling and any other type selects charm. The avatar comes from
 * AppConfig.mAvatar2, not from the body. The light rotation starts even when no body was set.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCLevCharmLevUpgradeBody
import com.jaltavel.baselibrary.view.round.RoundTextView
import ui.dialog.BaseDialog
import app.chat2.ChatUiHelper
import app.media.AppConfig
import app.media.AvatarBackgroundRes
import app.ext.ImageViewExt
import app.common.ViewUtils

class LevelUpDialog(activity: Activity) : BaseDialog(activity) {
	override fun getLayoutId(): Int {
		return R.layout.laiyuecom_dialog_level_up
	}

	private var body: TLDCLevCharmLevUpgradeBody? = null

	override fun onViewCreated() {
		super.onViewCreated()
		val closeIv = findViewById<View?>(R.id.closeIv)
		closeIv?.setOnClickListener { v: View? -> dismiss() }
		val lightIv = findViewById<View?>(R.id.lightIv)
		// Without a body, only the close button and the rotating light are active.
		if (this.body != null) {
			val data = this.body!!
			val levelTv = findViewById<TextView>(R.id.levelTv)
			val levelTv2 = findViewById<RoundTextView>(R.id.levelTv2)
			val leveTypeTv = findViewById<TextView>(R.id.leveTypeTv)
			val levelContentLayout = findViewById<View>(R.id.levelContentLayout)
			// This type-0 check repeats for the border color and background, so all three stay
			// consistent.
			val levelTypeStr = if (data.type == 0) "财富" else "魅力"
			ImageViewExt.loadAvatar(findViewById(R.id.avatarIv), AppConfig.mAvatar2,
				AvatarBackgroundRes.circleBackgroundRes,
				ViewUtils.dp(2), ViewUtils.getColor(if (data.type == 0) R.color.color_FFD067 else R.color.color_A28EFE))
			levelContentLayout.setBackgroundResource(
				if (data.type == 0) R.mipmap.laiyuecom_app_bg_level_up_treasure else R.mipmap.laiyuecom_app_bg_level_up_charm)
			ViewUtils.setText(leveTypeTv, levelTypeStr + "等级已升至")
			// For lev 5 this shows "Lv.5"; levelTv2 shows the category label followed by "级5".
			ViewUtils.setText(levelTv, "Lv." + data.lev)
			ViewUtils.setText(levelTv2, levelTypeStr + "级" + data.lev)
			findViewById<ImageView?>(R.id.levelIconIv)
				?.setImageResource(ChatUiHelper.getTreasureIcon(data.lev, data.type))
			levelTv2.setTextColor(ViewUtils.getColor(ChatUiHelper.getIntimacyNameColor(data.lev, data.type)))
			levelTv2.delegate.setBackgroundColors(ChatUiHelper.getIntimacyGradient(data.lev, data.type))
		}
		ChatUiHelper.startRotation(lightIv)
	}


	/**
	 * Has effect only before onViewCreated runs, and returns this for chaining.
	 */
	fun setBody(body: TLDCLevCharmLevUpgradeBody?): LevelUpDialog {
		this.body = body
		return this
	}
}
