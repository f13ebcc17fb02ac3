/*
 * Edits a room announcement. The current text arrives as the "key_content" intent extra. As the
 * user types, a watcher updates the count label and the save button's gradient. Saving sends the
 * text with the "key_room_id" room id through the view model, shows the returned message and
 * closes the screen only on success. The keyboard opens 300 ms after the window attaches and is
 * hidden when it detaches.
 */
package zyxd.ycm.av.ui.room

import app.binding.VoiceNoticeEditBinding
import app.common.AsyncExecutor
import app.common.Option
import app.common.ViewUtils
import app.common.onTextChange
import app.ext.setTextSafe
import app.common.None
import app.common.Some
import app.common.StringUtils
import app.media.ToastHelper
import app.common.singleClick
import com.blankj.utilcode.util.KeyboardUtils
import com.jaltavel.baselibrary.bean.TLDCAnnouncementReq
import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBMActivity

class VoiceNoticeEditActivity : BaseVBMActivity<VoiceNoticeEditBinding, FamilyLantaRenViewModel>() {

    override fun getViewModelClass(): Class<FamilyLantaRenViewModel> = FamilyLantaRenViewModel::class.java

    override fun hasNavBar(): Boolean = false

    override fun createContentBinding(): VoiceNoticeEditBinding {
        return VoiceNoticeEditBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()
        ViewUtils.adjustStatusBar(binding2.stateBar)
        binding2.topViewBackImg?.setOnClickListener {
            finish()
        }
        // One builder is reused for every keystroke and cleared first, so typing 12 characters
        // shows "12/200".
        val sb = StringBuilder()
        binding2.inputEt.onTextChange { s ->
            val length = s?.length ?: 0
            sb.clear()
            sb.append(length)
            sb.append("/200")
            binding2.countTv.setTextSafe(sb)
            // 根据输入内容更新按钮背景
            updateButtonBackground(length > 0)
        }
        binding2.saveTv?.singleClick {
            submitAnnouncement()
        }
        val noticeContent = intent.getStringExtra("key_content")
        binding2.inputEt.setTextSafe(noticeContent)
        // Puts the caret after the prefilled text; a missing extra gives position 0.
        binding2.inputEt.setSelection(noticeContent?.length ?: 0)

    }

    private fun submitAnnouncement() {
        val content = binding2.inputEt.text.toString()
        // Empty or whitespace-only input sends no request.
        if (content.isBlank()) {
            return
        }
        // A missing room id falls back to 0.
        val liveRoomId = intent.getLongExtra("key_room_id", 0)
        val request = TLDCAnnouncementReq(liveRoomId, content)
        viewModel.updateAnnouncement(request).observe(this) { result ->
            ToastHelper.show(this, result.msg)
            if (result.isSuccess()) {
                finish()
            }
        }
    }

    private fun updateButtonBackground(hasInput: Boolean) {
        val gradientDrawable = binding2.saveTv.delegate
        // Non-empty input sets the pink gradient right away and yields Some; empty input yields
        // None.
        val options: Option<Unit> = if (hasInput) {
            gradientDrawable.setGradientColors(
                intArrayOf(
                getColor(R.color.color_FF5C76), 
                getColor(R.color.color_FF2B4D)
            )
            )
            Some(Unit)
        } else {
            None
        }
        // Only the None branch does work, painting both gradient stops the same grey.
        when (options) {
            is Some -> options.value
            None -> {
                // 无输入时的背景
                val color = getColor(R.color.color_D9D9D9)
                gradientDrawable.setGradientColors(intArrayOf(color, color))
            }
        }
    }

    /**
     * The delayed keyboard task's handle is passed to addDisposable.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addDisposable(
            AsyncExecutor.runDelayed(300L) {
                KeyboardUtils.showSoftInput(binding2.inputEt)
            }
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardUtils.hideSoftInput(this)
    }
}
