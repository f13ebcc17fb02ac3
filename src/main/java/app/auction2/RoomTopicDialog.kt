/*
 * Edits a room's topic title and cover in a full-screen bottom dialog and hands the result to a
 * RoomCreateCallback. onCreate first wires the listeners and sets the button alpha, then applies
 * the review state from liveConfigRsp, which can prefill or lock the title and set up the cover
 * area. A cover the user picks is kept in coverUrl, and it takes precedence over the config cover.
 * Submitting a non-empty title either reports the pending review or builds RoomCreateData for the
 * callback, and dismisses in both cases.
 */
package app.auction2

import android.widget.EditText
import app.binding.LantaRenSettingBinding
import app.media.ToastUtil
import app.media.UploadIconManager
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.LiveConfigRsp
import com.jaltavel.baselibrary.bean.RoomCreateData
import dialog.BaseBottomDialog
import app.common.onTextChange
import app.ext.setTextSafe
import app.media.BorderPosition
import app.media.ImageLoader
import app.common.getColor
import app.common.setVisible
import app.common.singleClick
import zyxd.ycm.av.R

/**
 * 创建房间弹窗 - 主话题编辑
 */
class RoomTopicDialog(
    private val activity: BaseSimpleActivity,
    val liveConfigRsp: LiveConfigRsp
) : BaseBottomDialog<LantaRenSettingBinding>(activity) {

    /**
     * The caller sets this before the user submits; if it is still null, submitting builds the
     * data and dismisses without delivering it.
     */
    var callback: RoomCreateCallback? = null

    /** 封面图片URL */
    private var coverUrl: String? = null

    override fun onCreate() {
        super.onCreate()
        // This runs before bindLiveConfig, so the cover click handlers that bindLiveConfig
        // registers are set after the ones registered here.
        setupClickListeners()
        updateSubmitButton()

        //进入房间根据审核状态显示
        bindLiveConfig(liveConfigRsp)
    }

    override fun isCancelable() = true
    override fun isFullScreen() = true

    override fun createBinding(): LantaRenSettingBinding = LantaRenSettingBinding.inflate(layoutInflater)

    override fun show() {
        super.show()
    }

    /**
     * The picked URL is stored in coverUrl, which is sent on submit and also makes
     * updateCoverStatus skip loading the config cover.
     */
    private fun openCoverPicker() {
        // 打开封面图片选择器，选择后加载封面
        UploadIconManager().pickUploadIcon(activity, { url ->
            coverUrl = url
            // 加载封面图片
            ImageLoader.loadTransformedSized(
                binding.roomAvatarAddIv,
                coverUrl,
                BorderPosition.ALL,
                6,
                R.mipmap.laiyuecom_app_ic_family_icon
            )
        }, true)
    }

    /**
     * 设置点击事件监听器
     */
    private fun setupClickListeners() {
        // 关闭按钮
        binding.emptyView?.setOnClickListener {
            dismiss()
        }

        // 标题输入监听
        binding.editRoomTopic.onTextChange {
            updateSubmitButton()
        }

        // 封面
        binding.roomAvatarAddLayout?.singleClick {
            openCoverPicker()
        }

        //审核中主题
        binding.editRoomTopicMasked?.singleClick {
            ToastUtil.showMessage("房间主题审核中")
        }

        // 提交按钮
        binding.saveTv.singleClick {
            val title = binding.editRoomTopic.text.toString()
            // Only an exactly empty string is rejected; a title made of spaces passes and is sent
            // as it is.
            if (title.isEmpty()) {
                ToastUtil.showMessage("请输入房间名称")
            } else {
                // 根据配置状态判断
                liveConfigRsp.liveConfig.let { liveConfig ->
                    if (liveConfig != null && liveConfig.topicTextIsPending() && liveConfig.topicCoverIsPending()) {
                        // This is reached only when both the text and the cover are pending; if
                        // just one is pending, the else branch still sends the data.
                        ToastUtil.showMessage("内容已提交至审核，通过后自动更换")
                    } else {
                        // Apart from the current title and coverUrl, the fields are fixed as 0L,
                        // two nulls and false; coverUrl stays null unless a cover was picked.
                        val roomData = RoomCreateData(
                            0L,
                            title,
                            null,
                            null,
                            false,
                            coverUrl //封面
                        )
                        // The data is also sent when liveConfig is null; the dialog dismisses
                        // below.
                        callback?.onRoomCreate(roomData)
                    }
                }


                // Runs for every non-empty title, whether the data was sent or held for review.
                dismiss()
            }
        }
    }

    /**
     * 更新提交按钮状态
     */
    private fun updateSubmitButton() {
        val title = binding.editRoomTopic.text
        // This only dims the button, so an empty title still reaches the submit handler, which
        // shows a toast instead. For example, "" gives 0.5f and "A" gives 1f.
        binding.saveTv.alpha = if (title.isNullOrEmpty()) 0.5f else 1f
    }

    private fun bindLiveConfig(liveConfigRsp: LiveConfigRsp?) {
        // With no liveConfig, nothing is masked or prefilled, and the cover keeps the handler from
        // setupClickListeners.
        val liveConfig = liveConfigRsp?.liveConfig ?: return

        val isReview = liveConfig.topicTextIsPending()

        // 审核中显示蒙版
        binding.roomTopicReview.setVisible(isReview)
        // Both masks follow only the text status, so a pending cover on its own leaves them
        // hidden.
        binding.editRoomTopicMasked.setVisible(isReview)

        // 话题内容
        when (liveConfig.topicTextStatus) {
            "pending" -> {
                binding.editRoomTopic.apply {
                    // The title under review comes from topicTextPending, and a null value shows
                    // an empty field. Disabling the field keeps it from being edited while the
                    // review runs.
                    setText(liveConfig.topicTextPending ?: "")
                    isEnabled = false
                }
            }

            "approved" -> binding.editRoomTopic.setTextSafe(liveConfig.topicText ?: "")
            else -> binding.editRoomTopic.setTextSafe(liveConfig.topicText ?: "")
        }

        // 封面状态
        when (liveConfig.topicCoverStatus) {
            "pending" -> {
                // While the cover is pending, tapping the cover area shows a toast instead of
                // opening the picker.
                binding.roomAvatarAddLayout?.singleClick {
                    // 显示Toast提示
                    ToastUtil.showMessage("房间封面审核中")
                }
                updateCoverStatus(
                    statusText = "审核中",
                    statusColor = getColor(R.color.color_FFAA00),
                    coverResource = liveConfig.topicCoverPending
                )
            }
            "approved" -> {
                // The approved status and any other status both show topicCover with a white tag
                // and open the picker on tap.
                binding.roomAvatarAddLayout?.singleClick {
                    openCoverPicker()
                }
                updateCoverStatus(
                    statusText = "变更封面",
                    statusColor = getColor(R.color.white),
                    coverResource = liveConfig.topicCover
                )
            }

            else -> {
                binding.roomAvatarAddLayout?.singleClick {
                    openCoverPicker()
                }
                updateCoverStatus(
                    statusText = "变更封面",
                    statusColor = getColor(R.color.white),
                    coverResource = liveConfig.topicCover
                )
            }
        }
    }


    // 更新封面状态显示
    private fun updateCoverStatus(statusText: String, statusColor: Int, coverResource: String?) {
        // The tag is always updated, but the image loads only while coverUrl is empty. During
        // onCreate coverUrl is still null, so the config cover is shown at that point.
        binding.editCoverTag.apply {
            text = statusText
            setTextColor(statusColor)
        }

        // 只有在没有选择新封面时才更新显示
        if (coverUrl.isNullOrEmpty()) {
            // 加载封面图片
            ImageLoader.loadTransformedSized(
                binding.roomAvatarAddIv,
                coverResource,
                BorderPosition.ALL,
                6,
                R.mipmap.laiyuecom_app_ic_family_icon
            )
        }
    }
}
