/*
 * Shows one gift in a dialog. The dialog has the gift's icon, name, description, price,
 * achievement tag and collected count, plus a quantity picker and a send button. The send button
 * closes the dialog and hands the click to the caller's listener. initData stores the gift and a
 * send state, which are read only when onViewCreated builds the views, so it has to run before
 * that. The quantity popup writes the chosen number into giftNumTv, and the arrow icon on
 * giftNumTv switches between down (popup open) and up (popup dismissed).
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCGiftNumBean
import com.jaltavel.baselibrary.bean.TLDCGiftWallVOList
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import com.jaltavel.baselibrary.view.round.RoundTextView
import ui.dialog.BaseDialog
import app.chat.dialog.GiftNumDialog
import app.chat2.ChatUiHelper
import app.media.ActivityUtils
import app.media.BorderPosition
import app.media.DrawableHelper
import app.media.ImageLoader
import app.common.ViewUtils
import app.common.StringUtils
import zyxd.ycm.live.R.id as LiveIds

//发送礼物弹窗
open class GiftSendDialog(activity: Activity, clickListener: View.OnClickListener) :
	BaseDialog(activity) {

	override fun getLayoutId(): Int {
		return R.layout.laiyuecom_dialog_memorial_gift_send
	}

	private var gift: TLDCGiftWallVOList? = null
	private val numberPopup: GiftNumDialog = GiftNumDialog(activity, false)
	private val sendClickListener: View.OnClickListener = clickListener
	/**
	 * The default -1 matches no branch of the final when, so the send label keeps its layout text.
	 */
	private var sendState = -1

	public override fun onViewCreated() {
		super.onViewCreated()
		// The local copy allows a smart cast from the mutable property. When gift is null, the
		// gift views keep their layout content, but the listeners and popup are still wired.
		val gift = this.gift
		if (gift != null) {
			ImageLoader.loadTransformedSized(findViewById(LiveIds.giftIv), gift.giftIcon,
				BorderPosition.ALL, 5, R.mipmap.laiyuecom_lib_iv_bg_gift)
			ViewUtils.setText(findViewById<TextView?>(LiveIds.giftNameTv), gift.giftName)
			ViewUtils.setText(findViewById<TextView?>(LiveIds.descTv), gift.desc)
			ViewUtils.setText(findViewById<RoundTextView?>(LiveIds.achieveTv),
				"点亮成就值+" + gift.achieve)
			// The tag is shown only when both achieve > 0 and status == 0. For example, achieve 5
			// with status 1 stays hidden even though its text was set.
			ViewUtils.setVisible(findViewById<RoundTextView?>(LiveIds.achieveTv),
				gift.achieve > 0 && gift.status == 0)
			val price = gift.price.toString()
			ViewUtils.setText(findViewById<TextView?>(LiveIds.priceTv),
				ChatUiHelper.parseIntimacyProduct(price))

			// For num 3 the text reads "已收集3个" with "3" in bold black. With num 0 the view is
			// hidden.
			ViewUtils.setVisible(findViewById<TextView?>(LiveIds.giftCuntTv),
				gift.num > 0)
			ViewUtils.setText(findViewById<TextView?>(LiveIds.giftCuntTv), StringUtils.highlight("已收集" + gift.num + "个",
				arrayOf(gift.num.toString()),
				color = R.color.black, bold = true))

			// Visible only for giftStatus 1. This layout is also the anchor the quantity popup is
			// shown above.
			ViewUtils.setVisible(findViewById<LinearLayout?>(LiveIds.giftSendLayout),
				gift.giftStatus == 1)
		}

		val sendView = findViewById<RoundLinearLayout>(LiveIds.giftSendView)
		sendView.setOnClickListener { view -> onSendClick(view) }
		findViewById<ImageView>(LiveIds.closeIv).setOnClickListener { view: View? ->
			onCloseClick()
		}

		// Preset counts from 1 to 3344, each paired with a label shown in the popup.
		numberPopup.setData(
			mutableListOf(
				TLDCGiftNumBean(1, "一心一意"),
				TLDCGiftNumBean(10, "十全十美"),
				TLDCGiftNumBean(30, "想你"),
				TLDCGiftNumBean(99, "长长久久"),
				TLDCGiftNumBean(188, "要抱抱"),
				TLDCGiftNumBean(520, "我爱你"),
				TLDCGiftNumBean(1314, "一生一世"),
				TLDCGiftNumBean(3344, "生生世世")
			))
		numberPopup.setOnNumSelectListener(object : GiftNumDialog.OnNumSelectListener {
			override fun onDismiss() {
				val giftNumTv = findViewById<TextView?>(LiveIds.giftNumTv)
				DrawableHelper.setDrawable(
					giftNumTv,
					R.mipmap.laiyuecom_ic_gift_num_more_up,
					2
				)
			}

			override fun onNumSelected(num: Int) {
				// The chosen number becomes giftNumTv's text, which onNumberClick later parses
				// back to preselect it.
				ViewUtils.setText(findViewById<TextView?>(LiveIds.giftNumTv), num)
			}
		})

		findViewById<RoundFrameLayout>(LiveIds.giftNumLayout).setOnClickListener { view: View? ->
			onNumberClick(view)
		}

		when (sendState) {
			0 -> run {
				val color = ViewUtils.getColor(R.color.color_FF6C59)
				ViewUtils.setText(findViewById<TextView?>(LiveIds.giftSendTv), "继续赠送")
				// Only state 0 recolors the button, passing the same color for both entries.
				// States 1 and 2 change only the label.
				sendView.delegate?.setBackgroundColors(intArrayOf(color, color))
			}

			1 -> {
				ViewUtils.setText(findViewById<TextView?>(LiveIds.giftSendTv), "回赠同款")
			}

			2-> {
				ViewUtils.setText(findViewById<TextView?>(LiveIds.giftSendTv), "我也要送")
			}
		}
	}

	private fun onSendClick(view: View?) {
		// Dismisses before forwarding, so the caller receives the send view after the dialog is
		// already closing.
		dismiss()
		sendClickListener.onClick(view)
	}

	fun initData(gift: TLDCGiftWallVOList?, state: Int = -1) {
		this.sendState = state
		this.gift = gift
	}

	private fun onCloseClick() {
		dismiss()
	}

	private fun onNumberClick(view: View?) {
		// Clicking the quantity area toggles the popup: it opens when hidden and closes when
		// showing.
		if (!numberPopup.isShowing) {
			val giftNumTv = findViewById<TextView?>(LiveIds.giftNumTv)
			// Parses the current quantity text so the popup highlights the matching preset.
			val num: Int = ActivityUtils.toIntSafe(giftNumTv?.text.toString())
			numberPopup.selectNum(num)
			val sendLayout = findViewById<LinearLayout>(LiveIds.giftSendLayout)
			numberPopup.showAboveView(sendLayout, 7f)
			DrawableHelper.setDrawable(
				giftNumTv,
				R.mipmap.laiyuecom_ic_gift_num_more_down,
				2
			)
		} else {
			numberPopup.dismiss()
		}
	}

}
