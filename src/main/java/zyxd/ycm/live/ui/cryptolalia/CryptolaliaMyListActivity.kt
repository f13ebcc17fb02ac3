package zyxd.ycm.live.ui.cryptolalia

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat2.ActivityRouter
import app.media.AppConfig
import app.media.StatusBarUtils
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCCryptolaliaDetailData
import com.jaltavel.baselibrary.bean.TLDCUserSecretPaperReq
import com.jaltavel.baselibrary.widget.PlaceholderView
import secretpaper.TagColorUtils
import zyxd.ycm.live.R

/**
 * 我的纸片: the papers of the current user; a tap opens one, a long press throws it away.
 */
class CryptolaliaMyListActivity : BaseSimpleActivity() {

    private val adapter = PaperAdapter()

    override fun attachLayoutRes() = com.laiyue.hu.R.layout.laiyuecom_activity_cryptolalia_my_list

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }
        findViewById<RecyclerView>(com.laiyue.hu.R.id.paperListView).apply {
            layoutManager = LinearLayoutManager(this@CryptolaliaMyListActivity)
            adapter = this@CryptolaliaMyListActivity.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            ActivityRouter.openCryptolaliaDetail(adapter.getItem(position))
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            val paper = adapter.getItem(position)
            AlertDialog.Builder(this)
                .setMessage("确定扔掉这张纸片吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> delete(paper) }
                .show()
            true
        }
        findViewById<PlaceholderView>(R.id.mPlaceholderView)?.setOnPlaceholderListener { loadData() }
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun loadData() {
        addDisposable(ApiRequests.getUserSecretPaper2(object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                val list = (obj as? List<*>)?.filterIsInstance<TLDCCryptolaliaDetailData>() ?: emptyList()
                adapter.setList(list)
                val placeholder = findViewById<PlaceholderView>(R.id.mPlaceholderView)
                if (list.isEmpty()) placeholder?.showEmpty() else placeholder?.hide()
            }
        }))
    }

    private fun delete(paper: TLDCCryptolaliaDetailData) {
        val id = paper.secretPaperVO?.id ?: return
        addDisposable(ApiRequests.deletePaper2(TLDCUserSecretPaperReq(AppConfig.mUserId2, id), object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                ToastUtil.showMessage(msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                adapter.remove(paper)
                if (adapter.data.isEmpty()) findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showEmpty()
            }
        }))
    }

    class PaperAdapter : BaseQuickAdapter<TLDCCryptolaliaDetailData, BaseViewHolder>(com.laiyue.hu.R.layout.laiyuecom_holder_item_cryptolalia_paper) {
        override fun convert(holder: BaseViewHolder, item: TLDCCryptolaliaDetailData) {
            val paper = item.secretPaperVO
            val tag = paper?.tag ?: 0
            holder.setText(com.laiyue.hu.R.id.paperTagTv, TagColorUtils.getTagText(tag))
            holder.setTextColor(com.laiyue.hu.R.id.paperTagTv, TagColorUtils.getBgColor(tag))
            holder.setText(com.laiyue.hu.R.id.paperContentTv, paper?.content)
            holder.setText(com.laiyue.hu.R.id.paperTimeTv, item.receiveDate)
        }
    }
}
