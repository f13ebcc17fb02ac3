/*
 * Writes a new love story or edits an existing one: text in an EditText plus images in a
 * three-column grid. The adapter list holds uploaded image paths, and an empty string marks the
 * add-photo slot. Tapping that slot picks photos, and tapping an image opens a delete/replace
 * sheet. updateImage uploads picked photos one at a time and replaces the slot with the server
 * paths on the main thread. A nonzero story id first loads the stored story. submitStory checks
 * the configured minimum text length and image count before sending, then posts a change event and
 * closes on success.
 */
package zyxd.ycm.live.ui.story

import adapter.SourceHolder
import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat2.ChatUiHelper
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCLoveStoryNotPassInfo
import com.jaltavel.baselibrary.bean.TLDCLoveStoryRequest
import app.common.AsyncExecutor
import app.common.StringUtils
import app.common.ViewUtils
import decoration.GridSpacingDecoration
import ui.dialog.CommonDialog
import event.LoveStoryChangedEvent
import app.helper.DialogManager
import app.helper.LayoutManagers
import app.media.ActivityUtils
import app.media.UploadPhotoManager
import app.request.ApiRequests
import app.request.CallbackAdapter
import upload.ImageUploadCallback
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast
import org.greenrobot.eventbus.EventBus
import app.common.onTextChange

class StoryLoveEditActivity : BaseSimpleActivity() {
    /**
     * Set by any text or image edit. It only drives the finish button's alpha and does not gate
     * submitting.
     */
    private var contentChanged = false
    /**
     * Image paths, with an empty string as the add-photo slot.
     */
    private val picAdapter = SourceHolder()
    private var deleteDialog: Dialog? = null

    /**
     * A zero userId or storyType means not supplied; loadStoryInfo fills them from the server only
     * while they are still zero.
     */
    private var userId = 0L
    /**
     * Zero means a new story: nothing is loaded and the button reads "publish".
     */
    private var storyId = 0L
    private var storyType = 0
    override fun attachLayoutRes() = com.laiyue.hu.R.layout.laiyuecom_activity_story_edit

    override fun initViews() {
        ViewUtils.adjustStatusBar(findViewById(R.id.stateBar))
        AppUtil.initBackView(this, "编辑爱情故事", 0, true, null)
        userId = intent.getLongExtra("key_user_id", 0L)
        storyId = intent.getLongExtra("key_story_id", 0L)
        storyType = intent.getIntExtra("key_type", 0)
        loadStoryInfo(storyId)
        if (storyId == 0L) {
            ViewUtils.setText(findViewById(R.id.finishTv), "发布")
        }
        // Reused buffer for the counter label, e.g. 25 characters gives "25/600".
        val editable = StringBuilder()
        findViewById<EditText>(R.id.storyEt).onTextChange {
            // Clearing the text skips this block, so the counter and contentChanged keep their
            // previous state.
            if (!it.isNullOrEmpty() && it.isNotEmpty()) {
                contentChanged = true
                editable.clear()
                editable.append(it.length)
                editable.append("/600")
                ViewUtils.setText(findViewById(R.id.storyCountTv), editable.toString())
                refreshFinishButton()
            }
        }
        findViewById<RecyclerView>(R.id.storyAddList).layoutManager = LayoutManagers.grid(this, 3)
        findViewById<RecyclerView>(R.id.storyAddList).adapter = picAdapter
        findViewById<RecyclerView>(R.id.storyAddList).addItemDecoration(GridSpacingDecoration(3, ViewUtils.dp(8)))
        // The list starts with only the add-photo slot.
        picAdapter.addData("")
        picAdapter.setOnItemClickListener { adapter, view, position ->
            val imageUrl = picAdapter.getItem(position)
            // The empty item is the add slot; a real image opens the delete/replace sheet instead.
            if (StringUtils.isEmpty(imageUrl)) {
                addPhoto()
            } else {
                showDeletePicDialog(position)
            }
        }
        picAdapter.addChildClickViewIds(com.laiyue.hu.R.id.deleteIv)
        picAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == com.laiyue.hu.R.id.deleteIv) {
                // Removing an image can leave the list ending in a path, so ensureAddButton
                // restores the slot.
                picAdapter.removeAt(position)
                ensureAddButton()
                contentChanged = true
                refreshFinishButton()
            }
        }
        findViewById<TextView>(R.id.finishTv).setOnClickListener {
            if (ActivityUtils.canRunAction16(1000)) {
                submitStory()
            }
        }
    }

    // 末项不是空占位时补一个空项，作为添加图片的入口
    private fun ensureAddButton() {
        val lastImage = picAdapter.data.lastOrNull()
        if (StringUtils.isNotEmpty(lastImage)) {
            picAdapter.addData("")
        }
    }

    private fun refreshFinishButton() {
        // Full opacity after an edit and 0.4 before it; the button stays clickable either way.
        if (contentChanged) {
            findViewById<TextView>(R.id.finishTv)?.alpha = 1.0f
        } else {
            findViewById<TextView>(R.id.finishTv)?.alpha = 0.4f
        }
    }

    private fun submitStory() {
        val text = findViewById<EditText>(R.id.storyEt)?.text.toString()
        val limitCount = HomeInit.getInstance().loveStoryTextLengthLess
        // Example: with a limit of 20, a 15-character text shows the toast and returns without a
        // request.
        if (text.length < limitCount) {
            showToast(this@StoryLoveEditActivity, "请输入至少${limitCount}字的爱情故事")
            return
        }
        val limitPicCount = HomeInit.getInstance().loveStoryPicNumLess()
        // Drops the empty add slot so that only real paths are counted and sent.
        val images = picAdapter.data.filter { StringUtils.isNotEmpty(it) }
        if (images.size < limitPicCount) {
            showToast(this@StoryLoveEditActivity, "请至少上传${limitPicCount}张图片")
            return
        }
        val fromUserId = CacheData.mUserId
        val toUserId = userId
        // storyId goes with the request, 0 for a new story.
        val request = TLDCLoveStoryRequest(
            fromUserId,
            toUserId,
            storyType,
            images,
            "",
            text,
            "",
            storyId
        )
        ApiRequests.uploadLoveStory(request, object : CallbackAdapter() {
            override fun onFail(msg: String, requestCode: Int, errorType: Int) {
                super.onFail(msg, requestCode, errorType)
                showToast(this@StoryLoveEditActivity, msg)
            }

            override fun onSuccess(data: Any?, msg: String, requestCode: Int, successCode: Int) {
                super.onSuccess(data, msg, requestCode, successCode)
                showToast(this@StoryLoveEditActivity, msg)
                // Only requestCode 0 notifies listeners, refreshes the chat's story for userId and
                // closes the screen; other codes only show the message.
                if (requestCode == 0) {
                    EventBus.getDefault().post(LoveStoryChangedEvent())
                    ChatUiHelper.refreshLoveStory(userId)
                    finish()
                }
            }

        })

    }

    private fun addPhoto(pos: Int = -1) {
        val uploadedList = picAdapter.data.filter { StringUtils.isNotEmpty(it) }
        // 替换某一张时只选一张，否则最多补足 9 张
        val limitPicCount = if (pos >= 0) 1 else 9 - uploadedList.size
        UploadPhotoManager.getInstance()
            .startAvatar(this@StoryLoveEditActivity, null, 1, limitPicCount) { it, originalPhotos ->
                it?.let {
                    if (it.isNotEmpty()) {
                        contentChanged = true
                        // The UI update and the upload chain starting at index 0 run on the main
                        // thread.
                        AsyncExecutor.runOnMain {
                            refreshFinishButton()
                            showLoadingDialog()
                            updateImage(0, it, pos)
                        }
                    }
                }
            }
    }

    private fun showDeletePicDialog(pos: Int) {
        // Skips when the activity is no longer running; any earlier sheet is dismissed so only one
        // is shown.
        if (!AppUtil.isActivityRunning(this@StoryLoveEditActivity)) {
            return@showDeletePicDialog
        }
        DialogManager.getInstance().dismissSafely(deleteDialog)
        val builder = CommonDialog.Builder(this@StoryLoveEditActivity)
            .layout(com.laiyue.hu.R.layout.laiyuecom_dialog_introduce_image_opt)
            .cancelable(true)
            .fullWidth()
            .fromBottom()
            .onClick(com.laiyue.hu.R.id.cancelTv) {
                DialogManager.getInstance().dismissSafely(deleteDialog)
            }
            .onClick(com.laiyue.hu.R.id.deleteImageTv) {
                DialogManager.getInstance().dismissSafely(deleteDialog)
                // Delete removes the image, then ensureAddButton re-adds the slot if the list now
                // ends with an image.
                picAdapter.removeAt(pos)
                ensureAddButton()
                contentChanged = true
                refreshFinishButton()
            }
            .onClick(com.laiyue.hu.R.id.changeImageTv) {
                DialogManager.getInstance().dismissSafely(deleteDialog)
                // Replace reuses addPhoto with the index, which limits the pick to one photo.
                addPhoto(pos)
            }
            .canceledOnTouchOutside(true)
            .show()
        // Kept so that the cancel, delete and replace actions and the next call can dismiss it.
        deleteDialog = builder
    }

    // 逐张上传，上一张完成（成功或失败）后再传下一张
    private fun updateImage(idx: Int, urlArr: List<String>, replacePos: Int) {
        if (idx < urlArr.size) {
            val localUrl = urlArr[idx]
            // Adding idx gives each file in one batch a different time-based name.
            val fileName: String = java.lang.String.valueOf(System.currentTimeMillis() + idx)
            val uploadCallback = object : ImageUploadCallback {
                override fun uploadProgress(present: Long, index: Long) {}
                override fun uploadSuccess(fileName: String, userId: Int) {
                    AsyncExecutor.runOnMain {
                        // Removes the add slot before inserting, iterating a copy so that the live
                        // list can change.
                        picAdapter.data.toList().forEachIndexed { index, s ->
                            if (StringUtils.isEmpty(s)) {
                                picAdapter.removeAt(index)
                            }
                        }
                        val imageUrl = getFileUrl(fileName)
                        // Replaces only while the index is still in range after the slot removal;
                        // otherwise the image is appended.
                        if (replacePos >= 0 && picAdapter.data.size > replacePos) {
                            picAdapter.removeAt(replacePos)
                            picAdapter.addData(replacePos, imageUrl)
                            showToast(this@StoryLoveEditActivity, "更换成功")
                        } else {
                            showToast(this@StoryLoveEditActivity, "添加成功")
                            picAdapter.addData(imageUrl)
                        }
                        // Re-adds the slot only below nine items, e.g. 8 images give 8 paths plus
                        // the slot.
                        if (picAdapter.data.size < 9) {
                            ensureAddButton()
                        }
                        // The next file starts only after this one finishes, which keeps uploads
                        // sequential.
                        updateImage(idx + 1, urlArr, replacePos)
                    }
                }

                // A failure still moves on to the next file, so one bad image does not stop the
                // batch.
                override fun uploadFail(errMsg: String) {
                    showToast(this@StoryLoveEditActivity, "上传失败：$errMsg")
                    AsyncExecutor.runOnMain {
                        updateImage(idx + 1, urlArr, replacePos)
                    }
                }
            }
            UploadUtils.upload(
                "client/introduce/img/", "$fileName.png", localUrl,
                1, uploadCallback, this, CacheData.mUserId
            )
        } else {
            // Every index has been handled, so the loading dialog opened in addPhoto is closed.
            hideLoadingDialog()
        }
    }

    private fun getFileUrl(serverUrl: String): String {
        // Example: user 5 and name "abc.png" give "client/introduce/img/5_abc.png".
        return "client/introduce/img/${CacheData.mUserId}" + "_" + serverUrl
    }

    private fun loadStoryInfo(storyId: Long) {
        if (storyId == 0L) {
            return
        }
        ApiRequests.getLoveStoryNotPassInfo2(storyId, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String, requestCode: Int, successCode: Int) {
                super.onSuccess(data, msg, requestCode, successCode)
                if (data is TLDCLoveStoryNotPassInfo) {
                    // setList replaces the initial add slot, so ensureAddButton below restores it
                    // while there are fewer than nine items.
                    picAdapter.setList(data.g)
                    // Intent values take priority; the server value fills only a field that is
                    // still zero.
                    if (storyType == 0) {
                        storyType = data.j
                    }
                    if (userId == 0L) {
                        userId = data.b
                    }
                    if (picAdapter.data.size < 9) {
                        ensureAddButton()
                    }
                    ViewUtils.setText(findViewById(R.id.storyEt), data.c)
                }
            }

        })
    }
}
