/*
 * Handles the custom greeting editor behind EditHelloAtImpl: recording a voice clip, uploading
 * voice or photo files, and adding, editing, deleting and listing greeting entries through server
 * requests. A voice greeting goes through startRecord, then stopRecord, which loads the recorded
 * file into the player, then uploadVoice, whose upload success feeds addHelloContent. uploadPhoto
 * takes the same route with a file supplied by the caller. The recorder, player, recording flag
 * and file path are shared across these calls, so initMediaManager has to run before recording,
 * and releasePlayer ends their use. Add, edit and delete results end in addHelloSuccess or
 * showError, which both close the upload progress indicator, and changes are reported back through
 * DeleteCallback.onUpdate(1).
 */
package app.home

import app.request.TopicSquareRequest
import android.app.Activity
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.DeleteCallback
import app.helper.BitmapUtils
import app.media.ActivityHolder
import app.media.AnalyticsHelper
import app.media.AppConfig
import app.media.ConnectivityHelper
import app.media.DebugLog
import app.media.ToastUtil
import app.media.ActivityUtils
import app.request.ApiRequests
import app.request.CallbackAdapter
import io.reactivex.disposables.Disposable
import upload.ImageUploadCallback
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCAddHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCBindInvite
import com.jaltavel.baselibrary.bean.TLDCDelHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCEditHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCMyHelloContentCfg
import com.jaltavel.baselibrary.bean.TLDCUserHelloContentVoV3
import com.jaltavel.baselibrary.bean.TLDCUserId
import java.io.File
import zyxd.ycm.live.R.id
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.EditHelloAtImpl
import zyxd.ycm.live.ui.activity.SettingActivity
import zyxd.ycm.live.utils.UploadUtils

class EditHelloManager : EditHelloAtImpl {
    /**
     * Created in initMediaManager and nulled by releasePlayer; while it is null, the safe calls in
     * startRecord skip every recorder step, and stopRecord's null check skips its own.
     */
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    /**
     * Blocks a second start while recording; it is set only after start() succeeds and cleared in
     * stopRecord before stop() is called.
     */
    private var isRecording = false
    /**
     * Empty until startRecord sets it; stopRecord and uploadVoice read it, so they depend on an
     * earlier startRecord on the same instance.
     */
    private var filePath: String = ""

    //后台下发的自定义招呼配置
    private var helloContentCfg: TLDCMyHelloContentCfg? = null
    /**
     * Holds only the pending configuration request from myHelloContentCfg, so that a newer request
     * or releasePlayer can cancel it.
     */
    private var disposable: Disposable? = null

    /**
     * Retry handler for the text/voice empty state: when offline it only shows the no-network
     * toast and leaves the callback untouched; when online it asks the caller to reload through
     * onUpdate(1).
     */
    private fun onRetryClick(context: Activity?, callback: DeleteCallback?, view: View?) {
        if (!ConnectivityHelper.isNetworkConnected(context)) {
            ToastUtil.showMessage(context?.getString(R.string.no_network_toast))
        } else {
            callback?.onUpdate(1)
        }
    }

    /**
     * Same network check as onRetryClick, wired to the photo empty state.
     */
    private fun onRetryPhotoClick(context: Activity?, callback: DeleteCallback?, view: View?) {
        if (!ConnectivityHelper.isNetworkConnected(context)) {
            ToastUtil.showMessage(context?.getString(R.string.no_network_toast))
        } else {
            callback?.onUpdate(1)
        }
    }

    /**
     * Drives the shared empty-state panel (nullLl, nullIcon, nullTip, nullBtn). Type 1 shows an
     * empty hint with the button hidden; any other type shows the error text with a retry button.
     * menuPosition 0 picks the hello icon and text, and any other value picks the voice ones. For
     * example, type 2 with menuPosition 1 and an empty list shows the voice icon, the error_null
     * text and a visible retry button. A non-empty list just hides the panel in both branches.
     */
    override fun showErrorView(
        context: Activity?,
        type: Int,
        menuPosition: Int,
        list: MutableList<TLDCUserHelloContentVoV3>,
        callback: DeleteCallback?
    ) { //文本或语音类型
        context ?: return
        if (type == 1) {
            val defaultIcon = if (menuPosition == 0) {
                 R.mipmap.laiyuecom_lib_icon_null_hello_hi
            } else {
                R.mipmap.laiyuecom_lib_icon_null_hello_voice
            }
            if (list.size <= 0) {
                context.findViewById<LinearLayout>(id.nullLl)?.visibility = View.VISIBLE
                context.findViewById<TextView>(id.nullBtn)?.visibility = View.GONE
                context.findViewById<ImageView>(id.nullIcon)?.setImageResource(defaultIcon)
                context.findViewById<TextView>(id.nullTip)?.text =
                    context.getString(if (menuPosition == 0) R.string.edit_txt_null else R.string.edit_voice_null)
            } else {
                context.findViewById<LinearLayout>(id.nullLl)?.visibility = View.GONE
            }
        } else {
            //提示请重试
            if (list.size <= 0) {
                context.findViewById<LinearLayout>(id.nullLl)?.visibility = View.VISIBLE
                context.findViewById<TextView>(id.nullBtn)?.visibility = View.VISIBLE
                context.findViewById<ImageView>(id.nullIcon)?.setImageResource(    if (menuPosition == 0) {
                    R.mipmap.laiyuecom_lib_icon_null_hello_hi
                } else {
                    R.mipmap.laiyuecom_lib_icon_null_hello_voice})
                context.findViewById<TextView>(id.nullTip)?.text = context.getString(R.string.error_null)
                context.findViewById<TextView>(id.nullBtn)?.text = context.getString(R.string.error_btn)
                // setOnClickListener replaces any earlier listener, so each call wires the retry
                // to the callback passed this time.
                context.findViewById<TextView>(id.nullBtn)?.setOnClickListener {
                    onRetryClick(context, callback, it)
                }
            } else {
                context.findViewById<LinearLayout>(id.nullLl).visibility = View.GONE
            }
        }
    }

    /**
     * Photo version of showErrorView, with no menuPosition choice and no icon change: type 1 shows
     * the edit_photo_null hint with the button hidden, and other types show the error text plus a
     * retry button that goes through onRetryPhotoClick.
     */
    override fun showErrorViewPhoto(
        context: Activity?,
        type: Int,
        list: MutableList<TLDCUserHelloContentVoV3>,
        callback: DeleteCallback?
    ) { //照片类型
        context ?: return
        if (type == 1) {
            if (list.size <= 0) {
                context.findViewById<LinearLayout>(id.nullLl).visibility = View.VISIBLE
                context.findViewById<TextView>(id.nullBtn).visibility = View.GONE
                context.findViewById<TextView>(id.nullTip).text =
                    context.getString(R.string.edit_photo_null)
            } else {
                context.findViewById<LinearLayout>(id.nullLl).visibility = View.GONE
            }
        } else {
            if (list.size <= 0) {
                context.findViewById<LinearLayout>(id.nullLl).visibility = View.VISIBLE
                context.findViewById<TextView>(id.nullBtn).visibility = View.VISIBLE
                context.findViewById<TextView>(id.nullTip).text = context.getString(R.string.error_null)
                context.findViewById<TextView>(id.nullBtn).text = context.getString(R.string.error_btn)
                context.findViewById<TextView>(id.nullBtn).setOnClickListener {
                    onRetryPhotoClick(context, callback, it)
                }
            } else {
                context.findViewById<LinearLayout>(id.nullLl).visibility = View.GONE
            }
        }
    }

    /**
     * Creates the recorder and player and gives the recorder a microphone source, an MPEG-4
     * container and an AAC encoder. startRecord resets the recorder and applies the same settings
     * again, so this setup is replaced before each recording. A failure here is only printed.
     */
    override fun initMediaManager(context: Activity?) {
        try {
            recorder = MediaRecorder()
            recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            player = MediaPlayer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun startRecord(context: Activity?) {
        context ?: return
        // The file name is fixed, so each recording overwrites the previous file in the app's
        // movies directory.
        filePath = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!
            .absolutePath + File.separator + "yidui_sound.m4a"
        DebugLog.d("EditHelloManager_file path:$filePath")
        // A second call while recording returns without touching the running recorder.
        if (isRecording) {
            return
        }
        try {
            // reset() returns the recorder to its initial state, so the source, output format,
            // encoder and output file must be set again, in this order, before prepare() and
            // start().
            recorder?.reset()
            recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder?.setOutputFile(filePath)
            recorder?.prepare()
            recorder?.start()
            // Set only after start() returns, so a failed start leaves isRecording false and a
            // later call can try again.
            isRecording = true
            DebugLog.d("EditHelloManager_startRecord record succ...")
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.d("EditHelloManager_startRecord record fail:$e")
        }
    }

    override fun stopRecord(context: Activity?, callback: DeleteCallback?) {
        context ?: return
        try {
            if (recorder != null && isRecording) {
                // Cleared before stop(), so the flag is already false even if stop() throws into
                // the catch below.
                isRecording = false
                recorder?.stop()
                // reset() leaves the recorder reusable by the next startRecord without creating a
                // new instance.
                recorder?.reset()
                // The finished file is loaded into the player and prepared, but not started here;
                // when playback later completes, onPlayerCompletion tells the caller to refresh.
                player?.let {
                    it.setDataSource(filePath)
                    it.prepare()
                    it.setOnCompletionListener { player ->
                        onPlayerCompletion(callback, player)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ignores the player it receives and only forwards onUpdate(1) to the caller.
     */
    private fun onPlayerCompletion(callback: DeleteCallback?, mp: MediaPlayer) {
        callback?.onUpdate(1)
    }

    /**
     * Uploads the file at filePath and, on success, registers it as a voice greeting for the given
     * menuPosition through addHelloContent. The progress indicator shown here is hidden by
     * uploadFail, addHelloSuccess or showError.
     */
    override fun uploadVoice(context: Activity?, menuPosition: Int, callback: DeleteCallback?) {
        context ?: return
        UploadProgressHelper.showUploading(context)
        // The name is based on the current time in milliseconds, so each upload gets a new name.
        val fileName = System.currentTimeMillis().toString() + ".mp3"
        UploadUtils.upload(
            "client/hello/img/",
            fileName,
            filePath,
            2,
            object : ImageUploadCallback {
                override fun uploadProgress(current: Long, total: Long) {
                }

                override fun uploadSuccess(fileName: String, isPhoto: Int) {
                    DebugLog.d("EditHelloManager_上传语音招呼成功= $fileName")
                    AnalyticsHelper.trackEvent(context, "click_Save_InVoiceSalutationBox") //记录保存语音招呼事件
                    // Built from the same folder, the current user id and the name reported back
                    // by the upload callback, which shadows the local fileName. For example, user
                    // 42 and name 123.mp3 give client/hello/img/42_123.mp3. It has to stay in step
                    // with the folder and user id passed to UploadUtils.upload.
                    val uploadPath = "client/hello/img/${AppConfig.mUserId2}_${fileName}"
                    val request = TLDCAddHelloContentRequest(
                        AppConfig.mUserId2,
                        1,
                        uploadPath,
                        menuPosition,
                        0,
                        0
                    )
                    addHelloContent(context, request, callback)
                }

                override fun uploadFail(errMsg: String) {
                    // The toast and the hiding of the progress indicator are posted to the UI
                    // thread, where Android requires view work to happen.
                    context.runOnUiThread {
                        ToastUtil.showMessage("上传失败，请稍后重试")
                        UploadProgressHelper.hideLoading(context)
                    }
                }

            }, context, AppConfig.mUserId2
        )
    }

    /**
     * Sends the add request. On failure, showError only hides the progress indicator. On success,
     * the server message is shown, the progress indicator is hidden and then onUpdate(1) is
     * called.
     */
    override fun addHelloContent(
        context: Activity?,
        request: TLDCAddHelloContentRequest,
        callback: DeleteCallback?
    ) {
        context ?: return
        ApiRequests.saveHelloContent(request, object : CallbackAdapter() {
            override fun onFail(message: String?, code: Int, reqType: Int) {
                super.onFail(message, code, reqType)
                showError(context, code, message)
            }

            override fun onSuccess(data: Any?, message: String?, code: Int, reqType: Int) {
                super.onSuccess(data, message, code, reqType)
                DebugLog.d("EditHelloManager_添加自定义招呼成功_$message")
                addHelloSuccess(context, message)
                callback?.onUpdate(1)
            }
        })
    }

    /**
     * Shared success step for add, edit and delete: a null or empty server message shows no toast,
     * but the progress indicator is hidden either way.
     */
    override fun addHelloSuccess(context: Activity?, message: String?) {
        context ?: return
        if (!message.isNullOrEmpty()) {
            ToastUtil.showMessage(message)
        }
        UploadProgressHelper.hideLoading(context)
    }

    /**
     * Same flow as addHelloContent, and it reuses addHelloSuccess for the message and the progress
     * indicator.
     */
    override fun delHelloContent(
        context: Activity?,
        request: TLDCDelHelloContentRequest,
        callback: DeleteCallback?
    ) {
        context ?: return
        ApiRequests.deleteHelloContent(request, object : CallbackAdapter() {
            override fun onFail(message: String?, code: Int, reqType: Int) {
                super.onFail(message, code, reqType)
                showError(context, code, message)
            }

            override fun onSuccess(data: Any?, message: String?, code: Int, reqType: Int) {
                super.onSuccess(data, message, code, reqType)
                DebugLog.d("EditHelloManager_删除自定义招呼成功_$message")
                addHelloSuccess(context, message)
                callback?.onUpdate(1)
            }
        })
    }

    /**
     * Same route as uploadVoice, with upload type 1 and a file supplied by the caller; the request
     * carries the image width and height instead of menuPosition.
     */
    override fun uploadPhoto(context: Activity?, filePath: String, callback: DeleteCallback?) {
        context ?: return
        UploadProgressHelper.showUploading(context)
        val fileName = System.currentTimeMillis().toString() + ".png"
        UploadUtils.upload(
            "client/hello/img/",
            fileName,
            filePath,
            1,
            object : ImageUploadCallback {
                override fun uploadProgress(current: Long, total: Long) {
                }

                override fun uploadSuccess(fileName: String, isPhoto: Int) {
                    DebugLog.d("EditHelloManager_图片上传成功:$fileName")
                    val uploadPath = "client/hello/img/${AppConfig.mUserId2}_${fileName}"
                    // Reads the size from the uploaded copy at the remote path; if the lookup
                    // returns null, width and height are sent as 0.
                    val imageOptions =
                        BitmapUtils.getRemoteImageSize(CacheData.mOssPath+uploadPath)
                    val width = imageOptions?.outWidth ?: 0
                    val height = imageOptions?.outHeight ?: 0
                    val request = TLDCAddHelloContentRequest(
                        AppConfig.mUserId2,
                        3,
                        uploadPath,
                        0,
                        width,
                        height
                    )
                    DebugLog.printError("图片招呼上传参数= $request")
                    addHelloContent(context, request, callback)
                }

                override fun uploadFail(errMsg: String) {
                    context.runOnUiThread {
                        ToastUtil.showMessage("上传失败，请稍后重试")
                        UploadProgressHelper.hideLoading(context)
                    }
                }

            }, context, AppConfig.mUserId2
        )
    }

    /**
     * code and message are not displayed; a failure only ends the progress indicator.
     */
    override fun showError(context: Activity?, code: Int, message: String?) {
        context ?: return
        UploadProgressHelper.hideLoading(context)
    }

    /**
     * Returns without a request or a callback when the user id is 0 or less. Failures stop at
     * showError, and only a success reaches requestBack.
     */
    override fun myHelloContentListV3(context: Activity?, requestBack: CallbackAdapter) {
        if (AppConfig.mUserId2 <= 0) return
        val entity = TLDCUserId(AppConfig.mUserId2)
        TopicSquareRequest.requestMyHelloContentList(entity, object : CallbackAdapter() {
            override fun onFail(message: String?, code: Int, reqType: Int) {
                super.onFail(message, code, reqType)
                showError(context, code, message)
            }

            override fun onSuccess(data: Any?, message: String?, code: Int, reqType: Int) {
                super.onSuccess(data, message, code, reqType)
                DebugLog.info("EditHelloManager_自定义招呼列表请求成功= $code--data= $data")
                requestBack?.onSuccess(data, message, code, reqType)
            }
        })

    }

    /**
     * Clearing the stored config and disposing the previous request first means only the latest
     * response is kept, and an earlier one cannot overwrite it. The callback fires only when data
     * is non-null; on failure helloContentCfg stays null and the caller is not told.
     */
    override fun myHelloContentCfg(callback: DeleteCallback?) {
        helloContentCfg = null
        disposable?.dispose()
        disposable =
            ApiRequests.getHelloContentList(-1, 0, object : CallbackAdapter() {
                override fun onSuccess(data: Any?, message: String?, code: Int, reqType: Int) {
                    super.onSuccess(data, message, code, reqType)
                    if (data != null) {
                        setHelloContentCfg(data as TLDCMyHelloContentCfg)
                        callback?.onUpdate(1)
                    }
                }
            })
    }

    /**
     * Registers the current activity with ActivityHolder before starting SettingActivity.
     */
    override fun jumpToSettingPage(activity: Activity?) {
        activity ?: return
        ActivityHolder.setActivity(activity)
        ActivityUtils.startActivityFinish(activity, SettingActivity::class.java, false)
    }

    /**
     * Unlike myHelloContentListV3, this sends the request without checking the user id. Failures
     * go to showError, and only a success is passed on to requestBack.
     */
    fun bindInvite(context: Activity?, id: String, requestBack: CallbackAdapter) {
        val entity = TLDCBindInvite(AppConfig.mUserId2, id)
        TopicSquareRequest.requestUpdateInteractHelloId(entity, object : CallbackAdapter() {
            override fun onFail(message: String?, code: Int, reqType: Int) {
                super.onFail(message, code, reqType)
                showError(context, code, message)
            }

            override fun onSuccess(data: Any?, message: String?, code: Int, reqType: Int) {
                super.onSuccess(data, message, code, reqType)
                DebugLog.info("EditHelloManager_自定义招呼列表请求成功= $code--data= $data")
                requestBack.onSuccess(data, message, code, reqType)
            }
        })
    }

    fun isRecording(): Boolean {
        return this.isRecording
    }

    fun getPlayer(): MediaPlayer? {
        return this.player
    }

    fun getHelloContentCfg(): TLDCMyHelloContentCfg? {
        return this.helloContentCfg
    }

    /**
     * Returns a, converted to a string, from the first item whose d is true. A null list, an empty
     * list or no such item gives an empty string.
     */
    override fun getChoseId(data: MutableList<TLDCUserHelloContentVoV3>?): String {
        DebugLog.d("EditHelloManager_需要遍历的招呼列表数据= $data")
        if (data != null && data.isNotEmpty()) {
            for (item in data) {
                if (item.d) {
                    return item.a.toString()
                }
            }
        }
        return ""
    }

    /**
     * Same flow as addHelloContent, applied to an edit request.
     */
    override fun editHelloContent(
        context: Activity?,
        request: TLDCEditHelloContentRequest,
        callback: DeleteCallback?
    ) {
        context ?: return
        ApiRequests.editHelloContent(request, object : CallbackAdapter() {
            override fun onFail(message: String?, code: Int, reqType: Int) {
                super.onFail(message, code, reqType)
                showError(context, code, message)
            }

            override fun onSuccess(data: Any?, message: String?, code: Int, reqType: Int) {
                super.onSuccess(data, message, code, reqType)
                DebugLog.d("EditHelloManager_编辑自定义招呼成功_$message")
                addHelloSuccess(context, message)
                callback?.onUpdate(1)
            }
        })
    }

    /**
     * Also called from the success handler in myHelloContentCfg, which stores the fetched config
     * here.
     */
    fun setHelloContentCfg(helloContentCfg: TLDCMyHelloContentCfg?) {
        this.helloContentCfg = helloContentCfg
    }

    /**
     * Cancels the config request, then stops and frees the player and the recorder and nulls both,
     * so initMediaManager must run again before recording or playback. recorder.stop() has its own
     * try because MediaRecorder throws when stopped while not recording, and release() still has
     * to run afterwards.
     */
    override fun releasePlayer() {
        try {
            disposable?.dispose()
            player?.let {
                it.stop()
                it.release()
                player = null
            }
            recorder?.let {
                try {
                    it.stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                it.release()
                recorder = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object

}
