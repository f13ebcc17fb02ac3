/*
 * Screen for creating a family: the user uploads an avatar, types a name and submits both to the
 * create-family request. A successful upload sets avatarUrl, and that URL plus a non-empty name
 * decides the create button's alpha and whether submitting goes ahead. On a success code the
 * screen shows a toast, opens the main activity and stores the new family id in the cached group
 * entrance. Error results go to presenter.handleError, and the finish callback passed to presenter
 * closes the screen when it reports code 0. A keyboard observer slides the create button up by the
 * keyboard height when the keyboard opens and back down when it closes.
 */
package zyxd.ycm.live.ui.family

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.chat.im.UserIdListCallback
import app.chat2.ActivityRouter
import app.chat2.KeyboardHeightObserver
import app.media.ActivityUtils
import app.media.FamilyCache
import app.media.KvStore
import app.media.UploadIconManager
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.support.FamilyJoinManager
import app.common.AsyncExecutor
import app.media.ImageLoader
import app.common.StringUtils
import app.media.ToastHelper
import app.common.onTextChange
import com.blankj.utilcode.util.KeyboardUtils
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCFamilyCreateRequest
import com.jaltavel.baselibrary.bean.TLDCFamilyCreateResponse
import com.jaltavel.baselibrary.bean.TLDCFamilyGroupEntrance
import upload.ImageUploadCallback
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.UploadUtils
import app.media.BorderPosition

/**
 * User ids delivered through UserIdListCallback go straight to presenter.sendJoinRequest.
 */
class FamilyCreateActivity : BaseSimpleActivity(), UserIdListCallback {

    private var keyboardHelper: KeyboardHeightObserver? = null
    /**
     * Holds the height from the last open event so the close animation can start from that offset:
     * opening at 800 moves the button from 0 to -800, and closing moves it from -800 back to 0.
     */
    private var keyboardHeight = 0

    private val imagePicker = UploadIconManager()
    private val presenter = FamilyJoinManager(
        this, this, createFinishCallback()
    )

    /**
     * Stays null until an avatar upload succeeds, and submitting requires it.
     */
    private var avatarUrl: String? = null

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_family_cretate

    override fun initViews() {
        BusinessHelper.initBackView(this, "创建家族")
        inputHelper.addViews(
            findViewById<TextView>(R.id.createFamilyTv)
        )

        findViewById<FrameLayout>(R.id.familyAvatarAddLayout)?.setOnClickListener {
            pickAvatar()
        }

        findViewById<TextView>(R.id.createFamilyTv)?.setOnClickListener {
            // The tap submits only when ActivityUtils.canRunAction4(1000) allows it.
            if (ActivityUtils.canRunAction4(1000)) {
                submitCreate()
            }
        }

        // The !! throws if the layout lacks this field; every edit re-evaluates the button state.
        findViewById<EditText>(R.id.familyInputEt)!!.onTextChange {
            refreshCreateButton()
        }

        // The soft keyboard is requested 300 ms after setup rather than immediately.
        AsyncExecutor.runDelayed(300L) {
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.familyInputEt))
        }

        keyboardHelper = KeyboardHeightObserver(this)
            .attachToActivity(this)
            .setOnClosed {
                animateTranslationY(-keyboardHeight, 0)
            }
            .setOnOpened { height ->
                keyboardHeight = height
                // The measured height is also persisted under this key in KvStore.
                KvStore.putInt("soft_key_board_height", keyboardHeight)
                animateTranslationY(0, -keyboardHeight)
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardUtils.hideSoftInput(this)
        // Detaches the keyboard observer that was set up in initViews.
        keyboardHelper?.release()
    }

    override fun onIdsReceived(list: List<Long>) {
        presenter.sendJoinRequest(list)
    }

    /**
     * Returns true only when both the name and avatarUrl are non-empty; an invalid state only dims
     * the button to 0.4 and does not disable it, so submitCreate checks this again.
     */
    private fun refreshCreateButton(): Boolean {
        val name = findViewById<EditText>(R.id.familyInputEt)?.text.toString()
        val isValid = StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(avatarUrl)

        findViewById<TextView>(R.id.createFamilyTv)?.apply {
            alpha = if (isValid) 1f else 0.4f
        }
        return isValid
    }

    private fun createFinishCallback(): CallbackAdapter {
        return object : CallbackAdapter() {
            override fun onSuccess(obj: Any, msg: String, code: Int, subCode: Int) {
                super.onSuccess(obj, msg, code, subCode)
                // Only code 0 finishes the screen; other codes leave it open.
                if (code == 0) {
                    finish()
                }
            }
        }
    }

    private fun submitCreate() {
        if (!refreshCreateButton()) return
        // Reads avatarUrl into a local so the request gets a non-null value.
        val iconUrl = avatarUrl ?: return
        val name = findViewById<EditText>(R.id.familyInputEt)?.text.toString()

        val request = TLDCFamilyCreateRequest(CacheData.mUserId, iconUrl, name)
        ApiRequests.createFamily(request, object : CallbackAdapter() {
            override fun onFail(msg: String?, errCode: Int, subCode: Int) {
                super.onFail(msg, errCode, subCode)
                presenter.handleError(msg, errCode)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, subCode: Int) {
                super.onSuccess(obj, msg, code, subCode)
                if (code == 0) {
                    ToastHelper.show(this@FamilyCreateActivity, "创建成功")
                    ActivityRouter.openMainActivity()

                    // The toast and navigation have already run, so if obj is not a create
                    // response, only the cache update is skipped.
                    val familyResult = obj as? TLDCFamilyCreateResponse ?: return
                    ConversationAppHelper.loadLastFamilyMessage = false

                    // Read-modify-write: loads the cached entrance, sets the new family id, and
                    // saves it back.
                    val entrance: TLDCFamilyGroupEntrance = FamilyCache.getFamilyGroupEntrance()
                    entrance.familyId = familyResult.id
                    FamilyCache.saveFamilyGroupEntrance(entrance)
                } else {
                    presenter.handleError(msg, code)
                }
            }
        })
    }

    private fun pickAvatar() {
        imagePicker.pickUploadIcon(this, { filePath ->
            uploadAvatar(filePath)
        }, true)
    }

    private fun uploadAvatar(filePath: String?) {
        // A null path means there is nothing to upload, so no upload starts.
        if (filePath == null) return

        // The current time in milliseconds becomes the base name, and ".png" is appended at
        // upload.
        val fileName = System.currentTimeMillis().toString()
        val callback = object : ImageUploadCallback {
            override fun uploadSuccess(fileName: String, status: Int) {
                // UI work is posted to the main thread because the upload callback may arrive on
                // another thread.
                AsyncExecutor.runOnMain {
                    hideLoadingDialog()
                    val url = getFileUrl(fileName)
                    // The stored URL is used both for submission and for the rounded preview
                    // below.
                    avatarUrl = ActivityUtils.resolveUrl(url)
                    refreshCreateButton()
                    ImageLoader.loadRounded(
                        findViewById<ImageView>(R.id.familyAvatarAddIv),
                        avatarUrl,
                        BorderPosition.ALL,
                        6
                    )
                }
            }

            override fun uploadProgress(bytesWritten: Long, totalSize: Long) {}

            // A failure shows the error message and hides the loading dialog, and avatarUrl keeps
            // its previous value.
            override fun uploadFail(errMsg: String) {
                ToastHelper.show(this@FamilyCreateActivity, "上传失败：$errMsg")
                AsyncExecutor.runOnMain {
                    hideLoadingDialog()
                }
            }
        }

        UploadUtils.upload(
            "client/album/img/",
            "$fileName.png",
            filePath,
            1,
            callback,
            this,
            CacheData.mUserId
        )
    }

    /**
     * Builds the stored path from the folder, the user id and the returned name: for user 42 and
     * "123.png" it yields "client/album/img/42_123.png".
     */
    private fun getFileUrl(path: String): String {
        return "client/album/img/" + CacheData.mUserId + "_" + path
    }

    private fun animateTranslationY(from: Int, to: Int) {
        // Skips the animation when both ends are 0, for example a close event before any open has
        // recorded a height.
        if (from == 0 && to == 0) return
        val view = findViewById<TextView>(R.id.createFamilyTv) ?: return

        // Animates the create button's translationY linearly over 150 ms.
        val animator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).apply {
            duration = 150L
            addUpdateListener { anim ->
                view.translationY = anim.animatedValue as Float
            }
            interpolator = LinearInterpolator()
        }
        animator.start()
    }
}
