/*
 * Lets the user pick one problem from a list supplied by the presenter, type a reason, attach up
 * to three pictures and send it all as a feedback report. ReportPresenter is attached in initView
 * and fills the problem grid through loadReportList. The commit button checks the reason and
 * uploads any selected pictures one by one; uploadSuccess collects the returned names until every
 * picture is back, and then commitReport builds the report. mSelectImages is the shared state
 * behind the three picture slots: the picker replaces it, the delete buttons shrink it, and
 * updateImageList redraws the slots from it.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import app.ext.dImg
import app.common.dp
import app.common.hide
import app.common.yes
import app.common.otherwise
import app.ext.setTextSafe
import app.common.setVisible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCReport
import com.jaltavel.baselibrary.view.round.RoundTextView

import upload.ImageUploadCallback

import app.helper.LayoutManagers

import kotlinx.android.synthetic.main.laiyuecom_activity_help.*

import app.media.PermissionHelper

import app.media.ActivityUtils

import decoration.GridSpacingDecoration

import app.view.ReportView

import com.luck.picture.lib.basic.PictureSelector

import com.luck.picture.lib.entity.LocalMedia

import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.StringSelect
import zyxd.ycm.live.mvp.presenter.ReportPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

class HelpActivity : BaseActivity(), ReportView, ImageUploadCallback {

    /**
     * Pictures chosen in the picker, in slot order, so index 0 is the first slot.
     */
    private var mSelectImages: MutableList<LocalMedia> = mutableListOf()
    /**
     * Names returned by finished uploads for the current submit; its size is compared with
     * mSelectImages to know when all uploads are done.
     */
    private var mUploadImages: MutableList<String> = mutableListOf()
    private val mPresenter = ReportPresenter()
    private val helperAdapter = HelperProblemAdapter()

    /**
     * Joins the selected problem texts with "#" and drops the last separator, then does the same
     * for the uploaded names; e.g. uploads "a.png" and "b.png" give "a.png#b.png", and no uploads
     * give an empty string.
     */
    private fun commitReport() {
        val str = StringBuffer()
        this.helperAdapter.data.filter { it.select }.forEach {
            str.append(it.string)
            str.append("#")
        }

        // With no problem chosen nothing is sent, and the loading dialog shown by the commit tap
        // is closed here.
        if (str.isEmpty()) {
            showToast(this@HelpActivity, this@HelpActivity.getString(R.string.select_use_app_problem))
            hideLoading()
        } else {
            val content = str.toString().substring(0, str.toString().length - 1)
            val imageStr = StringBuffer()
            mUploadImages.forEach {
                imageStr.append(it)
                imageStr.append("#")
            }
            val image = if (!TextUtils.isEmpty(imageStr.toString())) {
                imageStr.toString().substring(0, imageStr.toString().length - 1)
            } else {
                ""
            }
            // The report carries the user id, the problem text, the typed reason and the joined
            // image names, with 0L and 2 passed as fixed values.
            val knowCase = TLDCReport(
                CacheData.mUserId, 0L, content,
                et_reason.text.toString(), image, 2
            )
            mPresenter.submitReport(knowCase)
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.laiyuecom_activity_help
    }

    override fun uploadProgress(current: Long, total: Long) {

    }

    override fun start() {

    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun initData() {

    }

    override fun showError(errorCode: Int, subCode: Int, errorMsg: String) {
        SettingUtil.dealWithError(errorCode, subCode, this, errorMsg)
    }

    override fun initView() {
        mPresenter.attachView(this)
        initBackView()

        // Two-column grid with 12dp spacing.
        problemListView.layoutManager = LayoutManagers.gridLayoutManager(this, 2)
        problemListView.adapter = helperAdapter
        problemListView.addItemDecoration(GridSpacingDecoration(2, dp(12), 0, 0))
        // Makes the list single-select: every flag is cleared before the tapped item is set, so
        // commitReport finds at most one problem text.
        helperAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            helperAdapter.data.forEach {
                it.select = false
            }
            helperAdapter.getItem(position).select = true
            helperAdapter.notifyDataSetChanged()
        }
        // Caps the reason at 100 characters and drives the counter text.
        setMaxLength(et_reason, 100)
        btn_upload_img_one.setOnClickListener { selectPic() }
        btn_upload_img_two.setOnClickListener { selectPic() }
        btn_upload_img_three.setOnClickListener { selectPic() }

        deleteIv1.setOnClickListener {
            if (mSelectImages.isNotEmpty()) {
                // 删除第一张图片
                mSelectImages.removeAt(0)
                updateImageList()
            }
        }
        deleteIv2.setOnClickListener {
            if (mSelectImages.size >= 1) {
                // 删除第二张图片
                mSelectImages.removeAt(1)
                updateImageList()
            }
        }
        deleteIv3.setOnClickListener {
            if (mSelectImages.size >= 2) {
                // 删除第三张图片
                mSelectImages.removeAt(2)
                updateImageList()
            }
        }

        btn_commit.setOnClickListener {
            // The reason must be at least 10 characters; empty or shorter text only shows a hint.
            if (TextUtils.isEmpty(et_reason.text) || et_reason.text.length < 10) {
                showToast(this@HelpActivity, this@HelpActivity.getString(R.string.report_act_hint))
            } else {
                showLoading()
                // Clearing the old names first keeps a repeated submit from counting uploads from
                // an earlier attempt.
                mUploadImages.clear()
                if (mSelectImages.size != 0) {
                    val picPath = SettingUtil.getPicPath(mSelectImages)
                    for (i in picPath.indices) {
                        // Each picture is named with the current milliseconds, then its index,
                        // then ".png", so pictures sent in the same millisecond still differ;
                        // results come back through uploadSuccess or uploadFail.
                        UploadUtils.upload(
                            "client/feedback/",
                            "${System.currentTimeMillis()}$i.png",
                            picPath[i], 1, this, this, CacheData.mUserId
                        )
                    }
                } else {
                    // With no pictures there are no uploads to wait for, so the report goes
                    // straight out.
                    commitReport()
                }
            }
        }

        // The answer arrives in loadReportList.
        mPresenter.requestReportList()
    }

    inner class HelperProblemAdapter :
        BaseQuickAdapter<StringSelect, BaseViewHolder>(R.layout.laiyuecom_holder_item_helper_problem) {
        /**
         * Binds one problem: a selected item shows its check icon on the main colour, and the
         * others hide the icon and use the light background.
         */
        override fun convert(holder: BaseViewHolder, item: StringSelect) {
            val tab = holder.getView<RoundTextView>(R.id.titleTv)
            tab.setTextSafe(item.string)
            holder.setGone(R.id.numCheckIv, !item.select)

            item.select.yes {
                tab.delegate.setBackgroundColor(getColor(R.color.main_color))
            }.otherwise {
                tab.delegate.setBackgroundColor(getColor(com.laiyue.hu.R.color.color_F8F8F8))
            }
        }
    }

    /**
     * Wraps each string as an unselected item and replaces the adapter's data, so any earlier
     * choice is dropped.
     */
    override fun loadReportList(list: MutableList<String>) {
        val l = ArrayList<StringSelect>()
        list.forEach {
            l.add(StringSelect(string = it, select = false))
        }
        this.helperAdapter.setList(l)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // 选择图片的请求码
                188 -> {
                    // The new selection replaces the previous one instead of adding to it.
                    mSelectImages = PictureSelector.obtainSelectorList(data)
                    updateImageList()
                }
            }
        }
    }

    override fun reportSuccess() {
        showToast(this, getString(R.string.feedback_success))
        finish()
    }

    /**
     * Only the dialog is closed here. A failed picture never reaches mUploadImages, so its size
     * cannot match mSelectImages and this attempt sends no report.
     */
    override fun uploadFail(errMsg: String) {
        hideLoadingDialog()
        showToast(this, getString(R.string.pic_upload_error))
    }

    override fun uploadSuccess(fileName: String, requestId: Int) {
        mUploadImages.add(fileName)
        // Uploads can finish in any order, so the report is sent only when the count of names
        // equals the count of pictures; with three pictures, the third callback sends it.
        if (mUploadImages.size == mSelectImages.size) {
            commitReport()
        }

    }

    private fun initBackView() {
        AppUtil.initBackView(this, this.getString(R.string.tv_help_and_feedback), 0, true, null)
    }

    private fun setMaxLength(editText: EditText, maxLength: Int) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Longer text is cut to maxLength. That fires this listener again with the
                // shortened text, which updates the counter, and the cursor is then moved to the
                // end.
                val editStr = s.toString()
                if (editStr.length > maxLength) {
                    editText.setText(editStr.substring(0, maxLength))
                    editText.requestFocus()
                    editText.setSelection(editText.text.length)
                    showToast(
                        this@HelpActivity,
                        this@HelpActivity.getString(R.string.most_one_hundred_char)
                    )
                } else {
                    tv_progress.text = "${editStr.length}/100"
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * Asks for the storage permissions, then opens the picker limited to three pictures, one per
     * slot, with request code 188 handled in onActivityResult.
     */
    private fun selectPic() {
        PermissionHelper.requestPermissions(this, {
            // 选择图片的请求码
            ActivityUtils.getPictureSelectorByType(this, 1)
                .setMaxSelectNum(3).forResult(188)
        }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * A null or empty path clears the slot by setting resource 0.
     */
    private fun loadImg(imageView: ImageView, avatarUrl: String?) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            imageView.dImg(avatarUrl, 10f)
        } else {
            imageView.setImageResource(0)
        }
    }

    /**
     * Redraws the three slots from mSelectImages: every delete button is hidden, each slot that
     * has a path shows its button and picture, and slots past the end of the list are cleared. For
     * example, two pictures fill slots one and two and empty the third.
     */
    private fun updateImageList() {
        val imagePathList = ArrayList<String>()
        if (mSelectImages.isNotEmpty()) {
            imagePathList.addAll(SettingUtil.getPicPath(mSelectImages))
        }
        deleteIv1.hide()
        deleteIv2.hide()
        deleteIv3.hide()
        val imagePath1 = imagePathList.getOrNull(0)
        val imagePath2 = imagePathList.getOrNull(1)
        val imagePath3 = imagePathList.getOrNull(2)
        deleteIv1.setVisible(imagePath1 != null)
        deleteIv2.setVisible(imagePath2 != null)
        deleteIv3.setVisible(imagePath3 != null)
        loadImg(iv_select_one, imagePath1)
        loadImg(iv_select_two, imagePath2)
        loadImg(iv_select_three, imagePath3)
    }
}
