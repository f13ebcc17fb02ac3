/*
 * Lists the user's uploaded video covers in a two-column grid and adds new ones through a chain of
 * asynchronous steps. A picked video, from the upload helper or a selector result, gives a
 * representative frame, which is saved as a JPEG thumbnail in app storage. The video is then
 * compressed into the cache directory and uploaded. The success callback uploads the thumbnail,
 * and only after both uploads succeed does the presenter register the pair and refetch the list.
 * The fields videopath and videopath_img carry paths between these steps, so each new pick
 * overwrites them.
 */
package zyxd.ycm.live.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCMyVideoCoverList
import com.jaltavel.baselibrary.bean.TLDCMyVideoCoverListData
import com.jaltavel.baselibrary.bean.TLDCQuickMatchCfg
import com.jaltavel.baselibrary.bean.TLDCRefreshHello
import com.jaltavel.baselibrary.bean.TLDCStartMatch
import com.jaltavel.baselibrary.bean.TLDCTest
import com.jaltavel.baselibrary.bean.TLDCUploadVideoCoverRequest
import com.jaltavel.baselibrary.videocompressor.VideoCompressor

import upload.ImageUploadCallback

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import app.media.ActivityHolder
import app.media.ActivityUtils
import app.media.DebugLog
import app.media.ImageLoader
import app.media.UploadVideoCoverHelper

import app.home.UploadProgressHelper

import app.view.VideoCoverView

import com.luck.picture.lib.basic.PictureSelector

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.MatchPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.XFileUtil
import zyxd.ycm.live.utils.showToast

class ActivityVideoCover : BaseActivity(), VideoCoverView, ImageUploadCallback {
    /**
     * Backs the grid adapter, which holds this same instance. Index 0 is always the "add"
     * placeholder inserted by getmyVideoCoverListSuccess, so server entries start at index 1.
     */
    private var myVideoCover_List: MutableList<TLDCMyVideoCoverListData> = ArrayList()
    /**
     * Starts with "add" from initView, and each chosen video's path is appended after compression
     * starts.
     */
    private var anchors: MutableList<String> = ArrayList()
    private var realpath: MutableList<String> = ArrayList()
    /**
     * Lazy, so the adapter wraps the same list object that getmyVideoCoverListSuccess later clears
     * and refills in place before notifyDataSetChanged.
     */
    private val madapter: coverAdapter by lazy { coverAdapter(myVideoCover_List) }
    /**
     * Returns true if the path already exists. Otherwise it tries to create it as a directory and
     * returns whether that worked, so false means no usable directory.
     */
    fun fileIsExist(strFile: String?): Boolean {
        val f = File(strFile)
        return if (f.exists()) {
            true
        } else { //if directory not exists,mkdirs
            f.mkdirs()
        }
    }

    /**
     * Writes bm as a JPEG at quality 80 to filesDir/images/fileName. Callers always pass "1010",
     * so each save overwrites the previous thumbnail. On success videopath_img holds the absolute
     * path, on IOException it is emptied, and if the directory cannot be made it keeps its
     * previous value.
     */
    fun saveBitmap(fileName: String?, bm: Bitmap, mContext: Context) {
        Log.d("Save Bitmap", "Ready to save picture")
        //指定我们想要存储文件的地址
        val targetPath = mContext.filesDir.toString() + "/" + "images" + "/"
        Log.d("Save Bitmap", "Save Path=$targetPath")
        //判断指定文件夹的路径是否存在
        if (!fileIsExist(targetPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
        } else {
            //如果指定文件夹创建成功，那么我们则需要进行图片存储操作
            val saveFile = File(targetPath, fileName)
            try {
                val saveImgOut = FileOutputStream(saveFile)
                // compress:指定格式和质量问题
                bm.compress(Bitmap.CompressFormat.JPEG, 80, saveImgOut)
                saveImgOut.flush()
                saveImgOut.close()
                // Callers read videopath_img right after this call to decide whether the thumbnail
                // exists before compressing.
                videopath_img = saveFile.absolutePath
                Log.d("Save Bitmap", "The picture is save to your phone!$videopath_img")
            } catch (e: IOException) {
                videopath_img = ""
                e.printStackTrace()
            }
        }
    }

    private fun openAlbum() {
        // The helper returns a list whose first element is the chosen video path. Nothing happens
        // when the list is null or empty.
        UploadVideoCoverHelper().startUpload(this, null) { `object`, localMedia ->
            if (`object` != null && `object`.size != 0) {
                //视频路径
                val videopath = `object`[0] as String
                // Returns before the progress dialog is shown, so an empty path leaves no loading
                // state to clear.
                if (TextUtils.isEmpty(videopath)) return@startUpload
                UploadProgressHelper.showProcessing(this)
                val mPhoto = getVideoThumb(videopath)
                if (mPhoto != null) {
                    // The thumbnail must be saved before compression, because the later thumbnail
                    // upload reads videopath_img.
                    saveBitmap("1010", mPhoto, this)
                    this@ActivityVideoCover.videopath = videopath
                }
                // A missing frame or a failed save stops the flow and hides the progress dialog
                // that was just shown.
                if (mPhoto == null || TextUtils.isEmpty(videopath_img)) {
                    publishFailed()
                    return@startUpload
                }
                // Uses the videopath field just set rather than the local, so the compression
                // output can later replace that field.
                compressorVideo("yidui_userVideoCover", this@ActivityVideoCover.videopath)
                anchors.add(videopath)
                realpath.add(videopath)
            }
        }
    }

    private fun compressorVideo(name: String, mpath: String) {
        // The output is always <cache>/video/<name>.mp4 under one fixed name, so each compression
        // overwrites the previous output file.
        val path = (getPublickDiskCacheDir(this, "video") + File.separator + name + ".mp4")

        DebugLog.infoTagged("compressVideo","未压缩前大小 = $mpath")
        DebugLog.infoTagged("compressVideo","未压缩前大小 = ${XFileUtil.getFileOrFilesSize(mpath, 3)}")

        VideoCompressor.compress(mpath, path, object : VideoCompressor.CompressListener {
            override fun onSuccess() {

                // From here on videopath points at the compressed file, and this is the file that
                // gets uploaded.
                this@ActivityVideoCover.videopath = path

                val size: Double = XFileUtil.getFileOrFilesSize(path, 3)//文件大小
                // A zero size means the compressed output is missing or empty, so publishing is
                // reported as failed instead of uploading.
                if (size > 0) {

                    // The activity is the callback, so a successful video upload continues in
                    // uploadSuccess, which sends the thumbnail next.
                    UploadUtils.upload(
                        "client/video-cover/video/",
                        (System.currentTimeMillis()).toString() + ".mp4",
                        this@ActivityVideoCover.videopath,
                        2,
                        this@ActivityVideoCover, this@ActivityVideoCover, CacheData.mUserId
                    );

                } else {

                    publishFailed()

                }



                DebugLog.infoTagged("压缩进度", "onSuccess()")
                DebugLog.infoTagged("compressVideo","压缩后大小 = ${XFileUtil.getFileOrFilesSize(path, 3)} $path")
            }

            override fun onStart() {
                UploadProgressHelper.showProcessing(this@ActivityVideoCover)
            }

            // Only hides the dialog and shows no message, and it does not upload the uncompressed
            // file.
            override fun onFail() {
                UploadProgressHelper.hideLoading(this@ActivityVideoCover)
            }

            override fun onProgress(percent: Float) {
                DebugLog.infoTagged("压缩进度", "percent = $percent")
            }

        })

    }

    protected override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_video_cover
    }

    /**
     * Fetches the cover list. The result arrives in getmyVideoCoverListSuccess.
     */
    override fun start() {
        matchPresenter.getMyVideoCoverList(TLDCTest(CacheData.mUserId))
    }

    /**
     * Runs after the compressed video upload succeeds, with fileName being the video's generated
     * name. It starts the thumbnail upload, and its inner callback has both names when it
     * registers the cover.
     */
    override fun uploadSuccess(fileName: String, index: Int) {
        //上传封面

        UploadUtils.upload(
            "client/video-cover/video/",
            (System.currentTimeMillis()).toString() + "_thumb.jpg",
            videopath_img,
            1,
            object : ImageUploadCallback {
                override fun uploadSuccess(fileName2: String, index: Int) {
                    val model = CacheData
                    // Both keys use the form prefix + userId + "_" + generated name. For example,
                    // user 42 and "1700.mp4" give "client/video-cover/video/42_1700.mp4".
                    matchPresenter.uploadVideoCover(
                        TLDCUploadVideoCoverRequest(
                            model.mUserId, "client/video-cover/video/" +model.mUserId + "_" + fileName, "client/video-cover/video/" +model.mUserId + "_" + fileName2
                        )
                    )
                }

                override fun uploadProgress(progress: Long, max: Long) {

                }

                // A thumbnail failure ends the flow with a toast. The already-uploaded video is
                // never registered.
                override fun uploadFail(errMsg: String) {
                    showToast(this@ActivityVideoCover, errMsg)
                    UploadProgressHelper.hideLoading(this@ActivityVideoCover)
                }
            }, this, CacheData.mUserId
        );
    }

    /**
     * Failure of the video upload started in compressorVideo's onSuccess.
     */
    override fun uploadFail(errMsg: String) {
        showToast(this, errMsg)
        UploadProgressHelper.hideLoading(this@ActivityVideoCover)
    }





    override fun uploadProgress(progress: Long, max: Long) {

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * A presenter error also ends any upload in progress, so the dialog is hidden here too.
     */
    override fun showError(code: Int, subCode: Int, msg: String) {
        UploadProgressHelper.hideLoading(this@ActivityVideoCover)
        showToast(this, msg)
    }

    override fun showError2(code: Int, msg: String) {
        UploadProgressHelper.hideLoading(this@ActivityVideoCover)
        showToast(this, msg)
    }

    /**
     * Rebuilds the list from userInfo.a and prepends a placeholder whose b is "add", which convert
     * renders as the add button. For example, three server covers give four grid items.
     */
    override fun getmyVideoCoverListSuccess(userInfo: TLDCMyVideoCoverList) {
        myVideoCover_List.clear()
        myVideoCover_List.addAll(userInfo.a)
        myVideoCover_List.add(0, TLDCMyVideoCoverListData(0.toLong(), "add", "", 0))
        madapter.notifyDataSetChanged()

    }

    /**
     * Final step of the upload chain. It clears the dialog, shows the server message and refetches
     * the list so the new cover appears with its review status.
     */
    override fun getuploadVideoCoverSuccess(userInfo: TLDCRefreshHello) {
        UploadProgressHelper.hideLoading(this@ActivityVideoCover)
        showToast(this, userInfo.msg)

        //刷新列表
        matchPresenter.getMyVideoCoverList(TLDCTest(CacheData.mUserId))
    }

    override fun getdelVideoCoverSuccess(userInfo: TLDCRefreshHello) {

    }

    override fun getuseVideoCoverSuccess(userInfo: TLDCRefreshHello) {

    }


    /**
     * Uses the external cache directory when storage is mounted or not removable, otherwise the
     * internal cache. Creates the fileName subdirectory if needed and returns its absolute path.
     */
    fun getPublickDiskCacheDir(context: Context, fileName: String): String {
        val cachePath: String
        cachePath =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                context.externalCacheDir?.path + "/" + fileName
            } else {
                context.cacheDir.path + "/" + fileName
            }
        val file = File(cachePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        DebugLog.infoTagged("sendactivity", "path=" + file.absolutePath)
        return file.absolutePath
    }

    /**
     * Shared exit for failed picks and empty compression output: a toast plus hiding the progress
     * dialog.
     */
    private fun publishFailed() {
        showToast(this, "发布失败,请重新发布")
        UploadProgressHelper.hideLoading(this)
    }

    /**
     * Returns null if the source cannot be read or no frame is available. The retriever is
     * released in every case, and errors during release are only printed.
     */
    fun getVideoThumb(path: String?): Bitmap? {
        var bitmap: Bitmap? = null
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(path)
            bitmap = media.frameAtTime
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                media.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return bitmap
    }

    /**
     * Handles selector results with request code 188, using the first selected item. It follows
     * the same thumbnail-then-compress steps as openAlbum.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 188) {
            val selectList = PictureSelector.obtainSelectorList(data)
            try {
                if (!selectList.isEmpty()) {

                    UploadProgressHelper.showProcessing(this@ActivityVideoCover)

                    // Prefers realPath and falls back to path when realPath is null. The same
                    // choice decides what is stored in realpath below.
                    if (selectList[0].realPath != null) {
                        //压缩视频
                        val mPhoto = getVideoThumb(selectList[0].realPath)
                        if (mPhoto != null) {
                            saveBitmap("1010", mPhoto, this)
                            videopath = selectList[0].realPath
                        } else {
                            publishFailed()
                            return
                        }

                    } else {
                        //压缩视频
                        val mPhoto = getVideoThumb(selectList[0].path)
                        if (mPhoto != null) {
                            saveBitmap("1010", mPhoto, this)
                            videopath = selectList[0].path
                        } else {
                            publishFailed()
                            return
                        }
                    }
                    // saveBitmap does not throw, so an empty videopath_img is the only sign that
                    // the thumbnail could not be written.
                    if (TextUtils.isEmpty(videopath_img)) {
                        publishFailed()
                        return
                    }
                    // Compression runs asynchronously. The path bookkeeping below happens right
                    // away, whatever the compression outcome.
                    compressorVideo("yidui_userVideoCover", videopath)

                    //存储选择的视频路径
                    val localpath = SettingUtil.getPicPath(selectList)
                    Log.e("sendlog", "" + localpath)
                    anchors.add(localpath[0])
                    if (selectList[0].realPath != null) realpath.add(selectList[0].realPath) else realpath.add(
                        selectList[0].path
                    )
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Set to the picked video, then replaced by the compressed file path in onSuccess.
     */
    private var videopath = ""
    /**
     * Absolute path of the saved thumbnail, or empty after a failed save.
     */
    private var videopath_img = ""
    /**
     * initData attaches this activity as the view, and that has to happen before start issues the
     * first request so callbacks reach this screen.
     */
    private val matchPresenter by lazy { MatchPresenter() }
    override fun sureExitRoom() {
    }

    override fun followOther(otherUserId: Long) {
    }

    override fun initData() {


        matchPresenter.attachView(this)

        // Shows the title and the right-hand "说明" text, which initView wires to the description
        // page.
        findViewById<TextView>(R.id.topViewTitle).setText("上传视频秀")
        findViewById<TextView>(R.id.topViewBackRightText).setVisibility(View.VISIBLE)
        findViewById<RelativeLayout>(R.id.topViewRight).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.topViewBackRightText).setText("说明")
        findViewById<TextView>(R.id.topViewBackRightText).setTextColor(Color.parseColor("#333333"))
    }

    override fun initView() {
        // Seeds anchors with the same "add" marker used by the adapter's placeholder item.
        anchors.add("add")

        val cover_list = findViewById<RecyclerView>(R.id.cover_list)
        cover_list.setAdapter(madapter)
        cover_list.setNestedScrollingEnabled(true)
        // Two columns, so the placeholder and the covers fill the grid in pairs.
        val gridLayoutManager = GridLayoutManager(cover_list.getContext(), 2)
        cover_list.setLayoutManager(gridLayoutManager) // 设置管理器
        cover_list.setHasFixedSize(true)
        findViewById<RelativeLayout>(R.id.topViewBack).setOnClickListener {
           finish()
        }
        findViewById<TextView>(R.id.topViewBackRightText).setOnClickListener{
            AppUtil.trackEvent(this, "click_VideoCoverPageDescription");
            // The description page URL comes from the "coverurl" intent extra, which may be
            // absent.
            AppUtil.jumpToMyWebPage(this, getIntent()?.getStringExtra("coverurl"), "视频秀说明", false);
        }
    }

    /**
     * Binds cover items: the "add" placeholder shows only the add button, and real covers show the
     * thumbnail, status label and play control.
     */
    inner class coverAdapter(data: List<TLDCMyVideoCoverListData>) :
        BaseQuickAdapter<TLDCMyVideoCoverListData, BaseViewHolder>(
            com.laiyue.hu.R.layout.laiyuecom_holder_item_cover_video,
            data as MutableList<TLDCMyVideoCoverListData>
        ) {
        override fun convert(helper: BaseViewHolder, item: TLDCMyVideoCoverListData) {
            with(item){
                //cover_add
                if (b.equals("add")){
                    helper.getView<ImageView>(com.laiyue.hu.R.id.cover_add).visibility =View.VISIBLE
                    helper.getView<RelativeLayout>(com.laiyue.hu.R.id.cover_re).visibility =View.GONE
                }else{
                    //显示状态 0 待审核 2 审核成功
                    if (d==0){
                        //审核中
                        helper.getView<TextView>(com.laiyue.hu.R.id.match_text).visibility = View.VISIBLE
                        helper.getView<TextView>(com.laiyue.hu.R.id.match_text).text = "审核中"
                        helper.getView<TextView>(com.laiyue.hu.R.id.match_text).setTextColor(Color.parseColor("#FF0000"))
                    }else if(d==2){
                        //使用中
                        helper.getView<TextView>(com.laiyue.hu.R.id.match_text).visibility = View.VISIBLE
                        helper.getView<TextView>(com.laiyue.hu.R.id.match_text).text = "使用中"
                        helper.getView<TextView>(com.laiyue.hu.R.id.match_text).setTextColor(Color.parseColor("#333333"))
                    }else{
                        helper.getView<TextView>(com.laiyue.hu.R.id.match_text).visibility = View.GONE
                    }
                    helper.getView<ImageView>(com.laiyue.hu.R.id.cover_add).visibility =View.GONE
                    helper.getView<RelativeLayout>(com.laiyue.hu.R.id.cover_re).visibility =View.VISIBLE
                    // Field c is a relative thumbnail path joined to the source domain. It is
                    // looked up by adapter position, which matches item because the list backs the
                    // adapter.
                    val path =
                        DataUtil.getSourceDomain(context) +
                                myVideoCover_List[helper.position].c
                    DebugLog.flowError("当前测试的最新的path:$path")
                    // Gender code 0 loads the image plainly, and any other value loads it clipped
                    // to a circle.
                    if (ActivityUtils.getGenderCode() == 0) {
                        ImageLoader.loadUrl(helper.getView(com.laiyue.hu.R.id.item_coverimg), path)
                    } else {
                        ImageLoader.loadUrlCircle(helper.getView(com.laiyue.hu.R.id.item_coverimg), path)
                    }
                }

                // Attached on every bind, including items where the add button is hidden.
                helper.getView<ImageView>(com.laiyue.hu.R.id.cover_add).setOnClickListener   {
                    // The size includes the placeholder, so five real covers give 6 and are
                    // refused, while four give 5 and open the picker.
                    if (myVideoCover_List.size > 5) {
                        showToast(this@ActivityVideoCover, "最多只能上传5段视频哦")
                    } else {
                        AppUtil.trackEvent(this@ActivityVideoCover, "click_AddVideoCover");
                        openAlbum()
                    }
                }

                //播放视频
                helper.getView<ImageView>(com.laiyue.hu.R.id.cover_play).setOnClickListener {
                    AppUtil.trackEvent(this@ActivityVideoCover, "click_VideoCoverList");
                    // Passes the full video URL, the cover id (a) and the status (d) to the
                    // player.
                    playVideo(
                        DataUtil.getSourceDomain(ActivityHolder.getApplication()) + myVideoCover_List[helper.position].b,
                        myVideoCover_List[helper.position].a,myVideoCover_List[helper.position].d
                    )
                }
            }

        }
    }
    private fun playVideo(path: String, id: Long, type:Int) {
        val intent = Intent(this, ActivityVideoPlay2::class.java)
        intent.putExtra("videoId", id)
        intent.putExtra("videoType", type)
        intent.putExtra("videoPath", path)
        // NEW_TASK starts the player as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }


    //上传压缩后的视频
    private fun upload(path:String) {
        // Uploads the current videopath under "userVideoCover/" only when the file at path has
        // content, and otherwise just hides the dialog.
        val size: Double = XFileUtil.getFileOrFilesSize(path, 3)//文件大小
        if (size > 0) {
            UploadUtils.upload(
                "userVideoCover/",
                (System.currentTimeMillis()).toString() + ".mp4",
                videopath,
                2,
                this@ActivityVideoCover, this,CacheData.mUserId
            );
        } else {
            UploadProgressHelper.hideLoading(this@ActivityVideoCover)
        }
    }

    fun getQuickMatchCfgSuccess(userInfo: TLDCQuickMatchCfg) {
    }

    override fun getstartQuickMatchSuccess(userInfo: TLDCStartMatch) {
    }
    override fun getcancelQuickMatchSuccess(userInfo: TLDCRefreshHello) {
    }
}
