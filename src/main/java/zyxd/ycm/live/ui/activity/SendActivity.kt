package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.TopicListAdapter
import app.common.ViewUtils
import app.home.DynamicImageUploader
import app.media.ImageLoader
import app.media.StatusBarUtils
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.request.TopicSquareRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jaltavel.baselibrary.bean.TLDCRelationList
import com.jaltavel.baselibrary.bean.TLDCSendRemind
import com.jaltavel.baselibrary.bean.TLDCTopicListdata
import com.jaltavel.baselibrary.bean.TLDCTopicSquareData
import com.jaltavel.baselibrary.bean.TLDCTopicSquareList
import com.laiyue.hu.R
import java.io.File
import zyxd.ycm.live.utils.MFGT

/**
 * Publishes a moment: text, up to nine pictures, a topic (the one it was opened with, else one
 * picked from the topic list) and the people to remind. Extras: key_content (text), key_image (picture paths joined by ";"), topic_id and
 * topic_content. Result 101 (with sendtype 2: under review) after publishing, 102 on failure.
 */
class SendActivity : BaseSimpleActivity() {

    private val images = ArrayList<String>()
    private var remindList: List<TLDCSendRemind> = emptyList()
    private var topicId = 0
    private var topicContent: String? = null
    private var sending = false
    private val topics = ArrayList<TLDCTopicListdata>()
    private val topicAdapter = TopicListAdapter(topics)

    private val imageAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.laiyuecom_holder_item_send_image, images) {
        override fun convert(holder: BaseViewHolder, item: String) {
            ImageLoader.loadUrl(holder.getView<ImageView>(R.id.imageIv), item)
        }
    }

    private val pickImages = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        for (uri in uris) {
            if (images.size >= MAX_IMAGES) break
            copyToCache(uri)?.let { images.add(it) }
        }
        updateImages()
    }

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_activity_send_dynamic

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        findViewById<View>(R.id.sendTv).setOnClickListener { send() }
        findViewById<View>(R.id.addImageIv).setOnClickListener { pickImages.launch("image/*") }
        findViewById<View>(R.id.remindTv).setOnClickListener { MFGT.gotoSendRemindAt(this, remindList) }

        intent.getStringExtra("key_content")?.let { findViewById<EditText>(R.id.contentEt).setText(it) }
        intent.getStringExtra("key_image")?.split(";")?.filter { it.isNotEmpty() }?.let { images.addAll(it.take(MAX_IMAGES)) }
        topicId = intent.getIntExtra("topic_id", 0)
        topicContent = intent.getStringExtra("topic_content")
        showTopic()
        // Opened from a topic: that topic is kept. Else the user may pick one.
        if (topicContent.isNullOrEmpty()) setupTopicPicker()
        loadFriends()

        val recyclerView = findViewById<RecyclerView>(R.id.imageRecyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = imageAdapter
        imageAdapter.addChildClickViewIds(R.id.deleteTv)
        imageAdapter.setOnItemChildClickListener { _, _, position ->
            images.removeAt(position)
            updateImages()
        }
        updateImages()
    }

    private fun showTopic() {
        val topicTv = findViewById<TextView>(R.id.topicTv)
        ViewUtils.setText(topicTv, "#$topicContent")
        ViewUtils.setVisible(topicTv, !topicContent.isNullOrEmpty())
    }

    private fun setupTopicPicker() {
        val topicList = findViewById<RecyclerView>(R.id.topicRecyclerView)
        topicList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        topicList.adapter = topicAdapter
        topicAdapter.setOnItemClickListener { _, _, position ->
            val topic = topics[position]
            val picked = !topic.checked
            topics.forEach { it.setChecked(false) }
            topic.setChecked(picked)
            topicId = if (picked) topic.id else 0
            topicContent = if (picked) topic.topicName else null
            topicAdapter.notifyDataSetChanged()
            showTopic()
        }
        addDisposable(TopicSquareRequest.requestTopicList(1, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, request: Int) {
                val list = (data as? TLDCTopicSquareList)?.a ?: return
                // The list is untyped, so its entries are read through Gson.
                val gson = Gson()
                val squares = gson.fromJson(gson.toJson(list), Array<TLDCTopicSquareData>::class.java) ?: return
                topics.clear()
                squares.forEach { topics.add(TLDCTopicListdata(it.id, it.title, it.dynamicCount)) }
                topicAdapter.notifyDataSetChanged()
            }
        }))
    }

    /** The people who may be reminded are the user's friends (relation list 1). */
    private fun loadFriends() {
        addDisposable(ApiRequests.fetchRelationList(1, 1, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, request: Int) {
                val friends = (data as? TLDCRelationList)?.a ?: return
                val gson = Gson()
                remindList = friends.map { friend ->
                    val o = JsonObject()
                    o.addProperty("a", friend.a)
                    o.addProperty("b", friend.b)
                    o.addProperty("c", friend.c)
                    gson.fromJson(o, TLDCSendRemind::class.java)
                }
            }
        }))
    }

    private fun updateImages() {
        imageAdapter.notifyDataSetChanged()
        ViewUtils.setVisible(findViewById(R.id.addImageIv), images.size < MAX_IMAGES)
    }

    /** A picked picture is copied into the cache, since the upload works on files. */
    private fun copyToCache(uri: Uri): String? = try {
        val file = File(cacheDir, "dynamic_${System.currentTimeMillis()}_${images.size}.jpg")
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    private fun send() {
        if (sending) return
        val content = findViewById<EditText>(R.id.contentEt).text.toString().trim()
        if (images.isEmpty()) {
            ToastUtil.showMessage("请至少添加一张图片")
            return
        }
        sending = true
        showLoadingDialog()
        val uploader = DynamicImageUploader()
        uploader.publishDynamic(images, content, ArrayList(), 0, topicContent ?: "", topicId, uploader.getChosenIds(remindList)) { code, msg ->
            runOnUiThread {
                sending = false
                hideLoadingDialog()
                when (code) {
                    200 -> {
                        ToastUtil.showMessage("发布成功")
                        setResult(101, Intent().putExtra("sendtype", 2))
                        finish()
                    }
                    // Every picture failed to upload.
                    0 -> ToastUtil.showMessage("图片上传失败，请重试")
                    else -> {
                        ToastUtil.showMessage(msg)
                        setResult(102)
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 20002 && resultCode == 20001) {
            @Suppress("UNCHECKED_CAST")
            (data?.getSerializableExtra("remind_list") as? List<TLDCSendRemind>)?.let { list ->
                remindList = list
                val names = list.filter { it.isChose }.joinToString("、") { it.b ?: "" }
                ViewUtils.setText(findViewById(R.id.remindTv), if (names.isEmpty()) "提醒谁看" else "提醒谁看：$names")
            }
        }
    }

    companion object {
        private const val MAX_IMAGES = 9
    }
}
