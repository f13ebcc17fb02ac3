package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.HelloVoiceAdapter
import app.home.EditHelloManager
import app.media.ActivityUtils
import app.media.ConnectivityHelper
import app.media.Logger
import app.helper.MediaPlayerUtils
import app.media.ToastUtil
import app.request.CallbackAdapter
import com.jaltavel.baselibrary.bean.TLDCDelHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCHelloContentListV3
import com.jaltavel.baselibrary.bean.TLDCUserHelloContentVoV3
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * 语音招呼：我的语音招呼列表（播放、删除），录制一段语音，试听后保存（上传并加入招呼）
 */
class EditHelloVoiceActivity : BasePage() {

    private val TAG = "自定义招呼--语音招呼页面"
    private val editHelloManager: EditHelloManager = EditHelloManager()
    private val mHelloContentList = mutableListOf<TLDCUserHelloContentVoV3>()
    private val mAdapter: HelloVoiceAdapter by lazy { HelloVoiceAdapter(mHelloContentList) }

    /** 录制中时列表不能播放 */
    var recording = false
        private set

    /** 已录制、尚未保存 */
    private var recorded = false
    private var maxNumVoice = 0
    private var maxNumTip = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.laiyue.hu.R.layout.laiyuecom_activity_edit_voice)
        AppUtil.initBackView(this, "语音招呼", 0, false, null)
        editHelloManager.initMediaManager(this)
        initList()
        clickView()
        if (!ConnectivityHelper.isNetworkConnected(this)) {
            editHelloManager.showErrorView(this, 0, 1, mHelloContentList) { getHelloList() }
        } else {
            getHelloList()
        }
    }

    private fun initList() {
        val list = findViewById<RecyclerView>(R.id.helloVoiceRl)
        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == com.laiyue.hu.R.id.voiceItemDelete && ActivityUtils.canRunAction1(1000)) {
                val item = mHelloContentList.getOrNull(position) ?: return@setOnItemChildClickListener
                val request = TLDCDelHelloContentRequest(CacheData.mUserId, item.a, 1)
                editHelloManager.delHelloContent(this, request) {
                    Logger.debugInfo("${TAG}删除语音招呼成功")
                    getHelloList()
                }
            }
        }
    }

    private fun clickView() {
        val recordBtn = findViewById<TextView>(R.id.helloVoiceRecordBtn)
        val saveBtn = findViewById<TextView>(R.id.helloVoiceSaveBtn)
        recordBtn.setOnClickListener {
            if (recording) {
                // 结束录制，录好的语音随即可试听
                recording = false
                recorded = true
                editHelloManager.stopRecord(this) { }
                editHelloManager.getPlayer()?.start()
                recordBtn.text = "重新录制"
                saveBtn.isEnabled = true
                return@setOnClickListener
            }
            if (mHelloContentList.size >= maxNumVoice) {
                ToastUtil.showMessage(if (!TextUtils.isEmpty(maxNumTip)) maxNumTip else "最多只能添加${maxNumVoice}条语音招呼哦~")
                return@setOnClickListener
            }
            MediaPlayerUtils.stopAll()
            editHelloManager.getPlayer()?.reset()
            editHelloManager.startRecord(this)
            recording = editHelloManager.isRecording()
            recorded = false
            saveBtn.isEnabled = false
            recordBtn.text = if (recording) "录制中，点击结束" else "点击录制"
        }
        saveBtn.isEnabled = false
        saveBtn.setOnClickListener {
            if (!recorded) {
                ToastUtil.showMessage("请先录制语音")
                return@setOnClickListener
            }
            // The greeting's length: the recording's seconds, as the player prepared with it reads them.
            editHelloManager.uploadVoice(this, (editHelloManager.getPlayer()?.duration ?: 0) / 1000) {
                recorded = false
                saveBtn.isEnabled = false
                recordBtn.text = "点击录制"
                getHelloList()
            }
        }
    }

    private fun getHelloList() {
        editHelloManager.myHelloContentListV3(this, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, id: Int) {
                super.onSuccess(data, msg, code, id)
                val content = data as? TLDCHelloContentListV3
                if (content != null) {
                    maxNumVoice = content.a2
                    maxNumTip = content.a3 ?: ""
                    mHelloContentList.clear()
                    content.a1?.let { mHelloContentList.addAll(it) }
                }
                editHelloManager.showErrorView(this@EditHelloVoiceActivity, 1, 1, mHelloContentList, null)
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (recording) {
            recording = false
            editHelloManager.stopRecord(this) { }
        }
        MediaPlayerUtils.stopAll()
        editHelloManager.releasePlayer()
    }
}
