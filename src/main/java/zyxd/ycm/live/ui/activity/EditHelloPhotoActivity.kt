/*
 * Shows the user's photo greetings in a three-column grid and lets the user add or delete them.
 * Every change goes through EditHelloManager, and each successful upload or delete is followed by
 * a fresh getHelloList call rather than a local edit. getHelloList refills mHelloContentList in
 * place, because the adapter was built around that same list instance, and it also updates
 * numPhoto and maxNumPhoto, which gate the add button. When there is no network, at startup or on
 * a later network change, an error view is shown whose retry callback fetches the list again.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.HelloPhotoAdapter
import app.home.EditHelloManager
import app.media.ActivityUtils
import app.media.ConnectivityHelper
import app.media.Logger
import app.media.ToastUtil
import app.media.UploadIconManager
import app.request.CallbackAdapter

import com.jaltavel.baselibrary.bean.TLDCDelHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCHelloContentListV3
import com.jaltavel.baselibrary.bean.TLDCUserHelloContentVoV3

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

class EditHelloPhotoActivity : BasePage() {

    /**
     * Stays 0 until a list load succeeds, so before that numPhoto (0) >= maxNumPhoto (0) blocks
     * adding and the toast reads "最多只能上传0张哦~" unless maxNumTip is set.
     */
    private var maxNumPhoto = 0
    private var numPhoto = 0
    private val TAG = "自定义招呼--文字招呼页面"
    private var mHelloContentList = mutableListOf<TLDCUserHelloContentVoV3>()
    /**
     * Set by the grid's click listener and read later by delPhoto, so it always refers to the most
     * recently clicked item.
     */
    private var position = 0
    /**
     * The adapter holds the mHelloContentList instance itself, which is why the list is only
     * cleared and refilled, never reassigned.
     */
    private val mAdapter: HelloPhotoAdapter by lazy {
        HelloPhotoAdapter(mHelloContentList)
    }

    private var maxNumTip = ""
    private val editHelloManager: EditHelloManager = EditHelloManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.laiyue.hu.R.layout.laiyuecom_activity_edit_photo)
        initData()
        initView()
        clickView()
    }

    private fun initData() {
        /*获取网络状态*/
        if (!ConnectivityHelper.isNetworkConnected(this)) {
            editHelloManager.showErrorViewPhoto(this, 0, mHelloContentList) {
                Logger.debugInfo("${TAG}自定义图片招呼--无网络重试")
                getHelloList()
            }
        } else {
            getHelloList()
        }
    }

    private fun initView() {
        AppUtil.initBackView(this, "相册招呼", 0, false, null)
        initRl()
    }

    /**
     * 初始化图片列表及删除点击
     */
    private fun initRl() {
        val helloList = findViewById<RecyclerView>(R.id.helloPhotoRl)
        helloList.adapter = mAdapter
        helloList.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        helloList.isNestedScrollingEnabled = true
        helloList.setHasFixedSize(true)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            Logger.debugInfo("${TAG}删除图片招呼= $position")
            // The lambda parameter shadows the field, so this. is needed to store it.
            this.position = position
            // A delete starts only from the delete view and only when ActivityUtils.canRunAction1(1000)
            // allows it.
            if (view.id == com.laiyue.hu.R.id.helloPhotoDel && ActivityUtils.canRunAction1(1000)) {
                delPhoto()
            }
        }
    }

    /**
     * 删除 item
     */
    private fun delPhoto() {
        val v = mHelloContentList[position]
        // An item whose b is 0 is left alone and no request is sent.
        if (v != null && v.b == 0) {
            return
        }
        //删除后台数据
        if (mHelloContentList != null && mHelloContentList.size > 0) {
            val request =
                TLDCDelHelloContentRequest(
                    CacheData.mUserId,
                    mHelloContentList[position].a,
                    0
                )
            // On success the whole list is fetched again, so numPhoto and the grid come from the
            // server rather than from a local removal.
            editHelloManager.delHelloContent(this, request) {
                Logger.debugInfo("${TAG}删除图片招呼成功")
                getHelloList()
            }
        }
    }

    override fun onNetChange(isConnected: Boolean?) {
        super.onNetChange(isConnected)
        isConnected?.let {
            if (!it) {
                editHelloManager.showErrorViewPhoto(this, 0, mHelloContentList) {
                    getHelloList()
                }
            }
        }
    }

    private fun clickView() {
        //添加招呼
        val addHelloBtn = findViewById<TextView>(R.id.addHelloPhotoBtn)
        addHelloBtn.setOnClickListener {
            Logger.debugInfo("${TAG}相册招呼最大值= $maxNumPhoto" + "_招呼数量= " + numPhoto)
            // Example: if maxNumPhoto is 9 and numPhoto is 9, the toast is shown and the picker
            // never opens.
            if (numPhoto >= maxNumPhoto) {
                ToastUtil.showMessage(
                    if (!TextUtils.isEmpty(maxNumTip)) maxNumTip else "最多只能上传${maxNumPhoto}张哦~",
                )
                return@setOnClickListener
            }
            UploadIconManager().pickUploadIcon(this, {
                if (!TextUtils.isEmpty(it)) {
                    // The list is refreshed only when the callback reports 1; any other result
                    // leaves the grid as it is.
                    editHelloManager.uploadPhoto(this, it) { result ->
                        if (result == 1) {
                            Logger.debugInfo("${TAG}上传图片到后端成功--刷新列表")
                            getHelloList()
                        }
                    }
                } else {
                    ToastUtil.showMessage("请选择心仪的图片上传")
                }
            }, false)
        }
    }

    private fun getHelloList() {
        editHelloManager.myHelloContentListV3(this, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, id: Int) {
                super.onSuccess(data, msg, code, id)
                Logger.debugInfo("${TAG}招呼列表请求成功= $data")
                // Reset before the null check, so a response with no data leaves numPhoto at 0 and
                // keeps the old list and limits.
                numPhoto = 0
                data?.let {
                    val mHelloContent = it as TLDCHelloContentListV3
                    maxNumPhoto = mHelloContent.b2
                    maxNumTip = mHelloContent.b3
                    // An empty b1 clears the list, so the grid empties and numPhoto stays 0.
                    if (mHelloContent.b1.isNotEmpty()) {
                        mHelloContentList.clear()
                        mHelloContentList.addAll(mHelloContent.b1)
                        numPhoto = mHelloContent.b1.size
                    } else {
                        mHelloContentList.clear()
                    }
                }
                // Passes 1 together with the refreshed list, after both the empty and the
                // non-empty case.
                editHelloManager.showErrorViewPhoto(this@EditHelloPhotoActivity, 1, mHelloContentList, null)
                mAdapter.notifyDataSetChanged()
            }
        })
    }

}
