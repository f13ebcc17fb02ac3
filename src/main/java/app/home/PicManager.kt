/*
 * Batches picture uploads to an album, then registers the uploaded names with the server and keeps
 * the list of album picture URLs that a registered PicCallback is told about. uploadSuccess and
 * uploadFail count finished uploads. Once that count equals totalUploads, the collected names are
 * submitted through PicPresenter, and uploadPicSuccess turns them into URLs and prepends them to
 * picUrls. Deletion runs from openDeleteDialog, which adopts the caller's list, to deletePic,
 * whose callback removes the entry by index. All of this state lives in the singleton and is
 * shared by every caller.
 */
package app.home

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.callback.PicCallback
import app.media.ImageCompressor
import app.media.ActivityHolder
import app.media.AppContext
import app.media.Logger
import app.request.ApiRequests
import app.request.CallbackAdapter
import upload.ImageUploadCallback
import app.view.DynamicPicView
import com.jaltavel.baselibrary.bean.TLDCRefreshHello
import com.jaltavel.baselibrary.bean.TLDCUploadPersonImage
import com.jaltavel.baselibrary.callback.CallBackObj
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.PicPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.XPreference

object PicManager : ImageUploadCallback, DynamicPicView {
    /**
     * Batch size compared against successUploads + failedUploads; a batch completes only when the
     * sum equals it exactly.
     */
    private var totalUploads = 0
    private var successUploads = 0
    private var failedUploads = 0
    /**
     * Refreshed from CacheData.mUserId before each submit or delete, and baked into imageUrlPrefix
     * when that prefix is first built.
     */
    private var userId: Long = 0

    private val ossPathPref = XPreference("oss_path", "")
    private val userAvatarPref = XPreference("user_avatar", "")

    /**
     * Read and written through ossPathPref, so setOssPath changes what this delegate returns.
     */
    private var mOssPath by ossPathPref

    private var mAvatar by userAvatarPref

    private val presenter: PicPresenter by lazy { PicPresenter().apply { attachView(PicManager) } }

    private var picCallback: PicCallback? = null

    /**
     * Built once, lazily, from mOssPath (or the source domain when mOssPath is empty) plus
     * "client/album/img/" and the user id; e.g. mOssPath "P/" and user 42 give
     * "P/client/album/img/42_". It is not rebuilt afterward.
     */
    private var imageUrlPrefix: String = ""

    /**
     * Names of uploads that succeeded in the current batch; cleared only after the server confirms
     * them in uploadPicSuccess.
     */
    private val pendingFileNames = mutableListOf<String>()
    /**
     * Maps full URL to bare file name; entries are added here and never removed.
     */
    private val urlToKeyMap = HashMap<String, String>()

    /**
     * Replaced wholesale by openDeleteDialog, so removals here also change the list the caller
     * passed in.
     */
    private var picUrls = mutableListOf<String>()

    /**
     * Only logs; it neither counts toward the batch nor dismisses the dialog.
     */
    override fun showError(errorCode: Int, subCode: Int, msg: String) {
        Logger.info("图片上传失败xxxx")
    }

    override fun uploadSuccess(fileName: String, index: Int) {
        successUploads++
        pendingFileNames.add(fileName)
        // The last finished upload of a batch triggers the submit; e.g. with totalUploads 3, two
        // successes and one failure submit the two successful names.
        if (successUploads + failedUploads == totalUploads) {
            DialogHolder.dismissDialog()
            Logger.info("图片上传成功:$fileName")
            submitUploadedPics()
        }
    }

    /**
     * A failure still counts as finished, so the batch completes and submits whatever succeeded.
     */
    override fun uploadFail(errMsg: String) {
        Logger.info("图片上传失败")
        failedUploads++
        if (successUploads + failedUploads == totalUploads) {
            DialogHolder.dismissDialog()
            Logger.info("图片上传成功")
            submitUploadedPics()
        }
    }

    override fun uploadPicSuccess() {
        Logger.info("图片上传后台成功")
        val list = mutableListOf<String>()
        for (fileName in pendingFileNames) {
            if (TextUtils.isEmpty(imageUrlPrefix)) {
                imageUrlPrefix = if (TextUtils.isEmpty(mOssPath)) {
                    DataUtil.getSourceDomain(ActivityHolder.getApplication()) + "client/album/img/" + userId + "_"
                } else {
                    mOssPath + "client/album/img/" + userId + "_"
                }
            }
            // Each confirmed name is stored with its URL, prefix plus name. A file name is mapped
            // back to its URL by substring match on the stored key. Every matching key contributes
            // its URL, so one name can add several.
            urlToKeyMap[imageUrlPrefix + fileName] = fileName
            collectMatchingKeys(fileName, list)
        }
        // Inserting at index 0 puts new pictures ahead of existing ones; their relative order
        // follows HashMap iteration, not upload order.
        picUrls.addAll(0, list)
        pendingFileNames.clear()
        picCallback?.onPicsChanged(0, 0, picUrls)
    }

    /**
     * Appends the URL of every stored entry whose file name occurs inside fileName; e.g. fileName
     * "x_a.jpg" matches both key "x_a.jpg" and key "a.jpg".
     */
    private fun collectMatchingKeys(fileName: String, result: MutableList<String>) {
        for ((url, key) in urlToKeyMap) {
            if (fileName.contains(key)) {
                result.add(url)
            }
        }
    }

    /**
     * Same prefix rule as in uploadPicSuccess, computed only while the prefix is empty, so the
     * userId of the first caller is the one kept.
     */
    private fun ensureImageUrlPrefix() {
        if (TextUtils.isEmpty(imageUrlPrefix)) {
            imageUrlPrefix = if (TextUtils.isEmpty(mOssPath)) {
                DataUtil.getSourceDomain(ActivityHolder.getApplication()) + "client/album/img/" + userId + "_"
            } else {
                mOssPath + "client/album/img/" + userId + "_"
            }
        }
    }

    /**
     * Joins pending names with '#', e.g. ["a.jpg", "b.jpg"] becomes "a.jpg#b.jpg", and sends them
     * with operation code 0; the deletion path uses 1.
     */
    private fun submitUploadedPics() {
        val stringBuffer = StringBuffer()
        // Returns before substring, which would get index -1 on an empty buffer; a batch in which
        // every upload failed submits nothing.
        if (pendingFileNames.size <= 0) return
        for (fileName in pendingFileNames) {
            stringBuffer.append(fileName).append("#")
        }

        val picNames =
            stringBuffer.toString().substring(0, stringBuffer.toString().length - 1)
        userId = CacheData.mUserId
        val obj = TLDCUploadPersonImage(userId, 0, picNames)
        presenter.uploadPersonImage(obj, 0)
    }

    override fun publishDynamicSuccess(publishDynamicRequest: TLDCRefreshHello) {}


    override fun uploadProgress(process: Long, total: Long) {

    }

    /**
     * Only an upper bound is checked. The server receives the picture's name with imageUrlPrefix
     * removed, so that prefix must match the one the URL was built with.
     */
    override fun deletePic(position: Int) {
        if (position < picUrls.size) {
            Logger.info("执行删除照片流程1" + picUrls.get(position))
            userId = CacheData.mUserId
            val picUrl = AppUtil.splitAlbumData(picUrls.get(position))
            ensureImageUrlPrefix()
            val obj = TLDCUploadPersonImage(userId, 1, picUrl.replace(imageUrlPrefix, ""))
            Logger.info("执行删除照片流程2" + picUrls.get(position))
            Logger.info("执行删除照片流程2" + obj)
            ApiRequests.uploadImage(
                ActivityHolder.getFragmentActivity(),
                obj,
                position,
                null,
                DeleteCallback(position)
            )
        }
    }

    /**
     * Holds the index captured when deletion was requested; on success it removes that index from
     * whatever picUrls is at response time.
     */
    class DeleteCallback(private val position: Int) : CallbackAdapter() {
        override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
            super.onSuccess(responseInfo, msg, code, requestType)
            AppUtil.showToast("图片删除成功")
            picUrls.removeAt(position)
            picCallback?.onPicsChanged(0, position, picUrls)
        }

        override fun onFail(msg: String?, failCode: Int, requestType: Int) {
            super.onFail(msg, failCode, requestType)
            AppUtil.showToast("图片删除失败$msg")
        }
    }

    /**
     * Presenter-side path for the same removal and notification that DeleteCallback performs.
     */
    override fun deletePicSuccess(position: Int) {
        Logger.info("图片后台删除成功")
        picUrls.removeAt(position)
        picCallback?.onPicsChanged(0, position, picUrls)
    }

    /**
     * Stores urlList by reference before showing the dialog, so later deletes index into and
     * modify the caller's list.
     */
    fun openDeleteDialog(context: Activity, position: Int, urlList: MutableList<String>) {
        this.picUrls = urlList
        Logger.info("图片上传后台成功,添加:" + urlList.size)
        DialogHelper().showDeletePicDialog(context, this, position)
    }


    /**
     * Runs on GlobalScope, so the work outlives any screen and callback.onBack runs on the
     * coroutine's thread, not the main thread. It delivers null for an empty path or a missing
     * file, the compressed result on success, and the original filePath when compression returns
     * null or throws. The context parameter is unused; AppContext supplies the context.
     */
    fun compressor(context: Context, filePath: String, callback: CallBackObj) {
        GlobalScope.launch {
            if (TextUtils.isEmpty(filePath)) {
                callback.onBack(null)
                return@launch
            }

            val file = File(filePath)

            if (!file.exists()) {
                callback.onBack(null)
                return@launch  //在挂起函数内部，调用 return@launch 表示你要从协程中提前退出
            }
            try {
                Logger.flowError("压缩图片：开始")
                val compressFile =
                    ImageCompressor.compress(AppContext.getContextDelegate(), file)
                if (compressFile != null) {
                    Logger.flowError("压缩图片：结束")
                    callback.onBack(compressFile)
                    return@launch  //在挂起函数内部，调用 return@launch 表示你要从协程中提前退出
                }

                Logger.flowError("压缩图片：失败")
                callback.onBack(filePath)
            } catch (e: Exception) {
                Logger.flowError("压缩图片：异常【${e.message}】")
                e.printStackTrace()
                callback.onBack(filePath)
            }
        }
    }

    fun setCallback(callback: PicCallback) {
        picCallback = callback
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * Writes the delegated preference; an imageUrlPrefix that is already built keeps the old path.
     */
    fun setOssPath(url: String) {
        mOssPath = url
    }

}
