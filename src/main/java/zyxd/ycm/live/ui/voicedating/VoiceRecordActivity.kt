package zyxd.ycm.live.ui.voicedating

import android.Manifest
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.SystemClock
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.common.ViewUtils
import app.media.AppConfig
import app.media.AppConstants
import app.media.StatusBarUtils
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCPublishVoiceReq
import com.jaltavel.baselibrary.bean.TLDCVoiceConfig
import kotlinx.coroutines.launch
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.UploadUtils
import java.io.File

/**
 * 录制声音: the user reads one of the scripts (swiped on the card stack), records it, listens back
 * and publishes it; "checkDef" (default true) pre-ticks making it the voice sign.
 */
class VoiceRecordActivity : BaseSimpleActivity() {

    private var recordFragment: VoiceRecordFragment? = null
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var recordFile: File? = null
    private var startedAt = 0L
    private var seconds = 0

    private val askMic = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startRecording() else ToastUtil.showMessage("需要麦克风权限才能录音")
    }

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_voice_record

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }
        findViewById<CheckBox>(com.laiyue.hu.R.id.voiceSignCb).isChecked = intent.getBooleanExtra("checkDef", true)
        findViewById<TextView>(com.laiyue.hu.R.id.recordTv).setOnClickListener {
            if (recorder == null) askMic.launch(Manifest.permission.RECORD_AUDIO) else stopRecording()
        }
        findViewById<TextView>(com.laiyue.hu.R.id.listenTv).setOnClickListener { listen() }
        findViewById<TextView>(com.laiyue.hu.R.id.publishTv).setOnClickListener { publish() }
        showState()
        addDisposable(ApiRequests.getVoiceConfig2(object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                ToastUtil.showMessage(msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                val scripts = (obj as? List<*>)?.filterIsInstance<TLDCVoiceConfig>() ?: return
                val fragment = VoiceRecordFragment.newInstance(scripts, 0) as VoiceRecordFragment
                recordFragment = fragment
                supportFragmentManager.beginTransaction().replace(com.laiyue.hu.R.id.scriptContainer, fragment).commitAllowingStateLoss()
            }
        }))
    }

    private fun startRecording() {
        stopPlayer()
        val file = File(cacheDir, "voice_${System.currentTimeMillis()}.m4a")
        try {
            recorder = MediaRecorder()
            recorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            recorder?.release()
            recorder = null
            ToastUtil.showMessage("录音失败")
            return
        }
        startedAt = SystemClock.elapsedRealtime()
        // The script can't change while its reading is being recorded.
        recordFragment?.setDisabled(true)
        recordFile = file
        showState()
    }

    private fun stopRecording() {
        val r = recorder ?: return
        recorder = null
        seconds = ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt()
        try {
            r.stop()
        } catch (e: Exception) {
            recordFile = null
        }
        r.release()
        recordFragment?.setDisabled(false)
        if (seconds < 3) {
            ToastUtil.showMessage("录音时间太短")
            recordFile = null
        }
        showState()
    }

    private fun listen() {
        val file = recordFile ?: return
        stopPlayer()
        player = MediaPlayer().apply {
            setDataSource(file.absolutePath)
            setOnCompletionListener { stopPlayer() }
            prepare()
            start()
        }
    }

    private fun stopPlayer() {
        player?.release()
        player = null
    }

    private fun showState() {
        val recording = recorder != null
        ViewUtils.setText(findViewById(com.laiyue.hu.R.id.recordTv), if (recording) "停止录音" else if (recordFile != null) "重新录制" else "开始录音")
        ViewUtils.setText(findViewById(com.laiyue.hu.R.id.recordTimeTv), if (recordFile != null && !recording) "${seconds}\"" else "")
        ViewUtils.setVisible(findViewById(com.laiyue.hu.R.id.listenTv), recordFile != null && !recording)
        ViewUtils.setVisible(findViewById(com.laiyue.hu.R.id.publishTv), recordFile != null && !recording)
    }

    private fun publish() {
        val file = recordFile ?: return
        stopPlayer()
        showLoadingDialog()
        val setSign = findViewById<CheckBox>(com.laiyue.hu.R.id.voiceSignCb).isChecked
        val configId = recordFragment?.getSelectedConfigId() ?: 0L
        lifecycleScope.launch {
            val url = try {
                UploadUtils.suspendUpload("voice/", file.name, file.absolutePath, 3, this@VoiceRecordActivity, AppConfig.mUserId2)
            } catch (e: Exception) {
                hideLoadingDialog()
                return@launch
            }
            addDisposable(ApiRequests.publishVoice2(TLDCPublishVoiceReq(AppConfig.mUserId2, url, seconds, configId, setSign), object : CallbackAdapter() {
                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                    hideLoadingDialog()
                    ToastUtil.showMessage(msg)
                }

                override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(obj, msg, code, flag)
                    hideLoadingDialog()
                    ToastUtil.showMessage("发布成功，审核通过后展示")
                    AppConstants.pendingRefresh = true
                    finish()
                }
            }))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        recorder?.release()
        recorder = null
        stopPlayer()
    }
}
