/*
 * Shows the user's video covers in a two-column grid, capped at five, and sends either a chosen
 * cover or a newly picked video to the preview screen. initViews wires the title bar, the upload
 * button and the grid, and seeds one placeholder item plus an upload footer so the layout is not
 * empty before data arrives. onResume calls loadData on every return to the screen, so the grid is
 * rebuilt after visiting the preview. loadData replaces the list and sets the footer, the upload
 * button's opacity and the "(n/5)" counter from the returned count. The upload button and the
 * empty grid slot both go through openAlbum.
 */
package zyxd.ycm.live.ui.videoshow

import app.request.TopicSquareRequest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.callback.BackCallback
import app.helper.LayoutManagers
import app.media.UploadVideoCoverHelper
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.video.VideoShowAdapter

import app.common.StringUtils
import app.media.ToastHelper
import app.common.ViewUtils
import app.ext.setTextSafe

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCMyVideoCoverList
import com.jaltavel.baselibrary.bean.TLDCMyVideoCoverListData
import com.jaltavel.baselibrary.view.round.RoundLinearLayout

import decoration.GridSpacingDecoration

import zyxd.ycm.live.R
import zyxd.ycm.live.utils.AppUtil

/**
 * 视频秀
 */
class VideoShowActivity : BaseSimpleActivity() {

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_video_show
    }

    /**
     * Holds the grid items and the optional upload footer; its data size is the count used for the
     * five-video limit.
     */
    private val videoAdapter = VideoShowAdapter()
    private val albumPicker = UploadVideoCoverHelper()

    override fun initViews() {
        val v: View? = findViewById(R.id.stateBar)
        ViewUtils.adjustStatusBar(v)

        // The title bar callback opens the description page when the right-hand item is tapped;
        // any other event closes the screen.
        AppUtil.initBackView(this, "视频秀", 0, false, "说明") {
            when (it) {
                BackCallback.TOP_VIEW_RIGHT_ICON -> {
                    AppUtil.trackEvent(this, "click_VideoCoverPageDescription")
                    // The description page's address comes from the "coverurl" extra of the intent
                    // that started this screen.
                    val str = intent?.getStringExtra("coverurl")
                    AppUtil.jumpToMyWebPage(this, str, "视频秀说明", false)
                }
                else -> finish()
            }
        }

        findViewById<RoundLinearLayout>(R.id.uploadVideoLayout).setOnClickListener {
            // This counts the adapter items, so a lone placeholder counts as one and still allows
            // uploading.
            if (videoAdapter.data.size >= 5) {
                ToastHelper.showToast(this, "最多只能上传5段视频哦")
            } else {
                openAlbum()
            }
        }

        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LayoutManagers.gridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(GridSpacingDecoration(2, ViewUtils.dp(10), edgeSpacing = ViewUtils.dp(16)))
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = videoAdapter
        videoAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            val item = videoAdapter.getItem(position)
            // An item with a of 0 and an empty b is handled as the empty slot and opens the album.
            // Any other item is passed whole to the preview.
            if (item.a == 0L && StringUtils.isEmpty(item.b)) {
                openAlbum()
            } else {
                bundle.putSerializable("key_bundle_data", item)
                startActivity(Intent(this, VideoShowPreviewActivity::class.java).putExtras(bundle))
            }
        }

        // 先塞一条假数据排版撑起
        videoAdapter.addData(TLDCMyVideoCoverListData())

        addUploadFooter()
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * The request is registered through addDisposable, which ties it to this screen.
     */
    private fun loadData() {
        addDisposable(TopicSquareRequest.requestMyVideoCover(object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)

                // A result of any other type is treated like an empty list.
                val data = if (obj is TLDCMyVideoCoverList) obj else null
                val list = data?.a
                // For a null or empty list, a single placeholder item keeps the grid laid out; the
                // footer, upload button and counter are reset to the empty state.
                if (list.isNullOrEmpty()) {
                    // 空列表的时候，添加空数据排版
                    videoAdapter.setList(mutableListOf(TLDCMyVideoCoverListData()))
                    addUploadFooter()
                    findViewById<RoundLinearLayout>(R.id.uploadVideoLayout)?.alpha = 1f
                    findViewById<TextView>(R.id.uploadVideoCountTv).setTextSafe("(0/5)")
                } else {
                    videoAdapter.setList(list)
                    // 少于5个时可继续上传
                    val count = data?.a?.size ?: 0
                    // For example, 3 videos keep the footer and full opacity and show "(3/5)". 5
                    // videos dim the button to 0.4, remove the footer and show "(5/5)". The button
                    // stays clickable, and the size check in the click listener shows the limit
                    // toast.
                    if (count < 5) {
                        addUploadFooter()
                        findViewById<RoundLinearLayout>(R.id.uploadVideoLayout)?.alpha = 1f
                    } else {
                        findViewById<RoundLinearLayout>(R.id.uploadVideoLayout)?.alpha = .4f
                        videoAdapter.removeAllFooterView()
                    }
                    findViewById<TextView>(R.id.uploadVideoCountTv).setTextSafe("($count/5)")
                }
            }
        }))
    }

    @SuppressLint("InflateParams")
    private fun addUploadFooter() {
        // Returns early if a footer exists, so repeated calls from initViews and loadData never
        // stack footers.
        if (videoAdapter.footerLayoutCount > 0) {
            return
        }
        val footer: View = layoutInflater.inflate(com.laiyue.hu.R.layout.laiyuecom_layout_video_show_image, null)
        videoAdapter.addFooterView(footer)
    }

    private fun openAlbum() {
        albumPicker.startUpload(this, null) { pathList, _ ->
            if (pathList.isNotEmpty()) {
                val bundle = Bundle()
                // Only the first picked path is used. It goes under the same key as the item
                // object sent from the grid, but as a String.
                bundle.putString("key_bundle_data", pathList[0]) // 视频地址
                startActivity(Intent(this, VideoShowPreviewActivity::class.java).putExtras(bundle))
            }
        }
    }
}
