/*
 * Celebrates a newly earned medal, given as bean at construction. onViewCreated blurs a screenshot
 * of the activity's content view to use as the backdrop, then fills in the medal image, name and
 * description. It branches twice: medalAchieveNum > 0 picks the chat-achievement title and value,
 * otherwise the ownership-ratio line appears; a non-null tagUser shows that user over a darkened
 * layer. Sharing repeats the achievement test to pick the text, screenshots the dialog's own view,
 * saves it and, on success, opens SendActivity.
 */
package app.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCGetMedal
import com.jaltavel.baselibrary.view.round.RoundTextView
import ui.dialog.BaseDialog
import app.chat2.ChatUiHelper
import app.media.DrawableHelper
import app.ext.ImageViewExt
import app.common.ViewUtils
import app.blur.BlurUtils
import zyxd.ycm.live.R.id as LiveIds
import zyxd.ycm.live.ui.activity.SendActivity
import zyxd.ycm.live.utils.BusinessHelper
import com.blankj.utilcode.util.ActivityUtils

class MedalSuccessDialog(private val activity: Activity, private val bean: TLDCGetMedal) : BaseDialog(activity) {
	override fun getLayoutId(): Int {
		return R.layout.laiyuecom_dialog_medal_success
	}

	public override fun onViewCreated() {
		super.onViewCreated()
		findViewById<View>(R.id.closeIv).setOnClickListener(View.OnClickListener { v: View? -> onCloseClick(v) })
		val medalLightIv = findViewById<View?>(R.id.medalLightIv)
		ChatUiHelper.startRotation(medalLightIv)

		// The capture is of the activity behind the dialog, not the dialog itself. If it returns
		// null, the background keeps its layout default.
		val bitmap = BusinessHelper.shotView(DrawableHelper.getContentView(activity))
		if (bitmap != null) {
			val resultBitmap = BlurUtils.blur(bitmap, (25), true)
			findViewById<ImageView>(LiveIds.backgroundIv).setImageBitmap(resultBitmap)
		}
		ImageViewExt.loadImage(findViewById<ImageView?>(LiveIds.medalIconIv), bean.img)
		ViewUtils.setText(findViewById<TextView?>(LiveIds.contentTitleTv), bean.name)
		ViewUtils.setText(findViewById<TextView?>(LiveIds.medalDescTv), bean.desc)
		if (bean.medalAchieveNum > 0) {
			ViewUtils.setText(findViewById<TextView?>(LiveIds.titleTv), "达成新私聊成就")
			ViewUtils.setText(findViewById<RoundTextView?>(LiveIds.medalAchieveNumTv), "成就值+" + bean.medalAchieveNum)
			ViewUtils.show(findViewById<RoundTextView?>(LiveIds.medalAchieveNumTv))
		} else {
			ViewUtils.setText(findViewById<TextView?>(LiveIds.titleTv), "达成新成就")
			// For a ratio of 12, this reads "12%的人拥有该勋章".
			ViewUtils.setText(findViewById<TextView?>(LiveIds.ownNumberTv), bean.ownershipRatio.toString() + "%的人拥有该勋章")
			ViewUtils.show(findViewById<TextView?>(LiveIds.ownNumberTv))
		}
		if (bean.tagUser != null) {
			// A tagged user darkens the second background layer, shows the user row and hides
			// lightenTv.
			findViewById<ImageView>(LiveIds.backgroundIv2).setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_40))
			ViewUtils.show(findViewById<LinearLayout?>(LiveIds.tagUserLayout))
			ViewUtils.invisible(findViewById<TextView?>(LiveIds.lightenTv))

			ViewUtils.setText(findViewById<TextView?>(LiveIds.userNameTv), bean.tagUser?.userName)
			ImageViewExt.loadAvatar(findViewById<ImageView?>(LiveIds.avatarIv), bean.tagUser?.userIcon,
				borderWidth = ViewUtils.dp(1), borderColor = Color.WHITE)
		} else {
			ViewUtils.hide(findViewById<LinearLayout?>(LiveIds.tagUserLayout))
			ViewUtils.show(findViewById<TextView?>(LiveIds.lightenTv))
		}
		findViewById<RoundTextView>(LiveIds.shareTv).setOnClickListener(View.OnClickListener { v: View? -> this.onShareClick(v) })
	}

	private fun onCloseClick(v: View?) {
		dismiss()
	}

	private fun onShareClick(v: View?) {
		if (bean.medalAchieveNum > 0) {
			// The chat variant names the tagged user; the other variant uses the ownership ratio,
			// matching the title branch above.
			shareMedal(BusinessHelper.getMedalShareContentChat(bean.name, bean.tagUser?.userName))
		} else {
			shareMedal(BusinessHelper.getMedalShareContent(bean.name, bean.ownershipRatio))
		}
	}

	private fun shareMedal(content: String) {
		// Captures inflatedView, the dialog's own content, so the shared image is the medal card.
		val bitmap = BusinessHelper.shotView(inflatedView)
		if (bitmap != null) {
			// If the save fails, nothing opens and no message appears.
			BusinessHelper.saveBitmap(bitmap) { path: String, success: Boolean ->
				if (success) {
					val mBundle = Bundle()
					// SendActivity receives the text under "key_content" and the saved file path
					// under "key_image".
					mBundle.putString("key_content", content)
					mBundle.putString("key_image", path)
					ActivityUtils.startActivity(mBundle, SendActivity::class.java)
				}
			}
		}
	}
}
