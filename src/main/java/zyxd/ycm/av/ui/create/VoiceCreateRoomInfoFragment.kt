/*
 * Edits the room topic, the cover image and the family-notification toggle on the room-creation
 * screen, sharing FamilyVoiceCreateViewModel with the host activity. initViews hides the cover for
 * "family_chat_4", wires the click and text listeners, then observes two LiveData streams. The
 * live config sets the topic text, the review masks and what a cover click does. The room-create
 * info sets the notify toggle and any locally picked cover. Cover picking, default topic and
 * default icon all come from the host, so they do nothing when the host is not
 * FamilyVoiceCreateActivity.
 */
package zyxd.ycm.av.ui.create

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.LiveConfig
import app.media.ToastUtil
import app.media.UploadIconManager
import app.binding.VoiceCreateRoomInfoBinding
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBFragment
import app.media.BorderPosition
import app.common.onTextChange

/**
 * 房间主题/封面/通知。
 */
class VoiceCreateRoomInfoFragment : BaseVBFragment<VoiceCreateRoomInfoBinding>() {

    /**
     * The argument is read lazily, so the first access must come after arguments are set; without
     * the key the type defaults to "voice_chat_8".
     */
    private val roomTypeLazy = lazy {
        arguments?.getString("bundle_key_type")
            ?: "voice_chat_8"
    }
    private val roomType by roomTypeLazy

    /**
     * Scoped to the activity, so this fragment and its host share one view model instance.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(requireActivity())[FamilyVoiceCreateViewModel::class.java]
    }
    private val viewModel by viewModelLazy

    override fun createViewBinding(): VoiceCreateRoomInfoBinding =
        VoiceCreateRoomInfoBinding.inflate(layoutInflater)

    /**
     * Order matters: the cover click set in bindListeners is replaced when the live-config
     * observer fires, and LiveData delivers any existing value as soon as observe is called.
     */
    override fun initViews(view: View) {
        applyRoomTypeVisibility()
        bindListeners()
        observeViewModel()
    }

    private fun applyRoomTypeVisibility() {
        // Only "family_chat_4" hides anything; in every other type the cover is shown and the
        // cover title's visibility is left as the layout sets it.
        when (roomType) {
            "family_chat_4" -> {
                // 家族房间：不显示封面设置
                ViewUtils.setVisible(mViewBinding.layoutRoomCover, false)
                ViewUtils.setVisible(mViewBinding.layoutCoverTitle, false)
            }
            else -> {
                ViewUtils.setVisible(mViewBinding.layoutRoomCover, true)
            }
        }
    }

    private fun bindListeners() = mViewBinding.run {
        // 封面点击行为随后由 onLiveConfigChanged 按审核状态重新设置
        layoutRoomCover.singleClick {
            openCoverPicker()
        }

        topicReviewMask.singleClick {
            // 主题审核中时输入框被遮挡，点击仅提示
            ToastUtil.showMessage("房间主题审核中")
        }

        editRoomTopic.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                (v as EditText).post {
                    // Posted so the caret goes to the end after focus handling finishes; null text
                    // gives position 0.
                    v.setSelection(v.text?.length ?: 0)
                }
            }
        }

        // 主题文字变化时通知 Activity
        editRoomTopic.onTextChange { (requireActivity() as? FamilyVoiceCreateActivity)?.updateCreateButtonAlpha() }

        ivNotifyFamily.setOnClickListener {
            // Sends the inverse of the current state; the view's selected flag is only changed
            // when the room-create observer applies the result.
            viewModel.setRoomNotification(!ivNotifyFamily.isSelected)
        }
    }

    private fun observeViewModel() {
        viewModel.getLiveConfigLive().observe(viewLifecycleOwner) { rsp ->
            onLiveConfigChanged(rsp?.liveConfig)
        }
        viewModel.getRoomCreateLive().observe(viewLifecycleOwner) { info ->
            if (info != null) {
                mViewBinding.ivNotifyFamily.isSelected = info.notifyFamily
                val localPath = info.roomLocalPath
                // Only a non-empty local path replaces the cover: corner radius 6 on all borders,
                // with the family icon as placeholder.
                if (StringUtils.isNotEmpty(localPath)) {
                    ImageLoader.loadTransformedSized(
                        mViewBinding.ivRoomCover,
                        localPath,
                        BorderPosition.ALL,
                        6,
                        R.mipmap.laiyuecom_app_ic_family_icon
                    )
                }
            }
        }
    }

    private fun openCoverPicker() {
        // A null path from the picker is dropped; if the host is not FamilyVoiceCreateActivity, no
        // picker opens.
        getCoverPicker()?.pickUploadIcon(requireActivity(), { filePath: String? ->
            filePath?.let { viewModel.setRoomCover(it) }
        }, true)
    }

    /**
     * 从宿主 Activity 取封面上传管理器。
     */
    private fun getCoverPicker(): UploadIconManager? =
        (activity as? FamilyVoiceCreateActivity)?.uploadIconManager
    /**
     * Returns an empty string when the field has no text.
     */
    fun getTopicText(): String = mViewBinding.editRoomTopic.text?.toString().orEmpty()

    /**
     * Applies the server review state: the topic and the cover each take one of three branches,
     * keyed by their status strings.
     */
    private fun onLiveConfigChanged(data: LiveConfig?) {
        val parent = requireActivity() as? FamilyVoiceCreateActivity
        if (data != null) {
            ViewUtils.setVisible(mViewBinding.tvTopicPending, data.topicTextIsPending())
            ViewUtils.setVisible(mViewBinding.topicReviewMask, data.topicTextIsPending())

            // "pending" shows the pending text and disables editing; the mask above it answers
            // taps. "approved" shows the approved topic. Any other status shows topicText, falling
            // back to the host's family name.
            when (data.topicTextStatus) {
                "pending" -> {
                    mViewBinding.editRoomTopic.apply { setText(data.topicTextPending ?: ""); isEnabled = false }
                }
                "approved" -> {
                    ViewUtils.setText(mViewBinding.editRoomTopic, data.topicText.orEmpty())
                }
                else -> {
                    val hintText = data.topicText ?: parent?.familyName.orEmpty()
                    ViewUtils.setText(mViewBinding.editRoomTopic, hintText)
                }
            }

            // Each branch sets both the click behaviour and the button label. For example,
            // "pending" shows the pending cover in colour FFAA00, and a tap only shows a toast.
            when (data.topicCoverStatus) {
                "pending" -> {
                    // 审核中：点击提示，显示待审核封面，按钮文字「审核中」
                    mViewBinding.layoutRoomCover.singleClick {
                        ToastUtil.showMessage("房间封面审核中")
                    }
                    showCoverState(
                        text = "审核中",
                        textColor = ViewUtils.getColor(R.color.color_FFAA00),
                        visibleType = roomType,
                        coverPath = data.topicCoverPending
                    )
                }
                "approved" -> {
                    // 已通过：点击选择封面，显示当前封面，按钮文字「变更封面」
                    mViewBinding.layoutRoomCover.singleClick {
                        openCoverPicker()
                    }
                    showCoverState(
                        text = "变更封面",
                        textColor = ViewUtils.getColor(R.color.white),
                        visibleType = roomType,
                        coverPath = data.topicCover
                    )
                }
                else -> {
                    // 初始/默认
                    mViewBinding.layoutRoomCover.singleClick {
                        openCoverPicker()
                    }
                    // The default branch uses the host's family icon when topicCover is null or
                    // empty.
                    showCoverState(
                        text = "变更封面",
                        textColor = ViewUtils.getColor(R.color.white),
                        visibleType = roomType,
                        coverPath = if (data.topicCover.isNullOrEmpty())
                            parent?.familyIcon else data.topicCover
                    )
                }
            }
        } else {
            // 无配置：使用 Activity 提供的默认主题和封面
            mViewBinding.editRoomTopic.let { ViewUtils.setText(it, parent?.familyName.orEmpty()) }
            // With no config, the topic and cover fall back to the host's family name and icon,
            // and tapping opens the picker.
            mViewBinding.layoutRoomCover.singleClick {
                openCoverPicker()
            }
            showCoverState(
                text = "变更封面",
                textColor = ViewUtils.getColor(R.color.white),
                visibleType = roomType,
                coverPath = parent?.familyIcon.orEmpty()
            )
        }
    }

    /**
     * @param visibleType 当前房间类型，决定是否加载封面图
     * @param coverPath 封面图片路径
     */
    private fun showCoverState(
        text: String,
        textColor: Int,
        visibleType: String,
        coverPath: String?
    ) {
        mViewBinding.tvCoverAction.text = text
        mViewBinding.tvCoverAction.setTextColor(textColor)
        // Only "voice_chat_8" and "paipai_chat_10" load an image here; for other types only the
        // label changes.
        when (visibleType) {
            "voice_chat_8",
            "paipai_chat_10" -> {
                // A cover the user picked locally takes priority; the server or default cover
                // loads only while roomLocalPath is null.
                if (viewModel.getRoomCreateLive().value?.roomLocalPath == null) {
                    ImageLoader.loadTransformedSized(
                        mViewBinding.ivRoomCover,
                        coverPath,
                        BorderPosition.ALL,
                        6,
                        R.mipmap.laiyuecom_app_ic_family_icon
                    )
                }
            }
        }
    }

    /**
     * 防重复点击：间隔内的再次点击被忽略（可勾选控件除外），点击处理中的异常只记录日志。
     */
    private inline fun <T : View> T.singleClick(
        interval: Long = 800L,
        crossinline action: (T) -> Unit
    ) {
        setOnClickListener {
            val now = System.currentTimeMillis()
            // Example with interval 800: last click at 1000 ms, next at 1500 ms gives a gap of
            // 500, so it is ignored; at 1900 ms the gap is 900, so it runs. Checkable views always
            // pass the check.
            if (now - ViewUtils.getLastClickTime(this) > interval || this is Checkable) {
                // The time is recorded before the action runs, so a click whose action throws
                // still starts the interval.
                ViewUtils.setLastClickTime(this, now)
                try {
                    action(this)
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }

    companion object {
        /**
         * Stores the type under the same key that roomTypeLazy reads.
         */
        fun newInstance(type: String) = VoiceCreateRoomInfoFragment().apply {
            arguments = Bundle().apply {
                putString("bundle_key_type", type)
            }
        }
    }
}
