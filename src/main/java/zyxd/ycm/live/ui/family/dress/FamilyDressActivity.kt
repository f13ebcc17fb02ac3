package zyxd.ycm.live.ui.family.dress

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.StatusBarUtils
import app.media.ToastUtil
import app.net.LiveApiService
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCFamilyRequest
import com.jaltavel.baselibrary.bean.TLDCUpdateFamilyDressInfoRequest
import com.jaltavel.baselibrary.widget.PlaceholderView
import dress.ui.DressAdapter
import kotlinx.coroutines.launch
import zyxd.ycm.live.R

/**
 * 家族装扮 of family "key_group_id": the frames the family owns; the chosen one is put on.
 */
class FamilyDressActivity : BaseSimpleActivity() {

    private var groupId = 0L
    private val adapter = DressAdapter()

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_family_dress

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        groupId = intent.getLongExtra("key_group_id", 0L)
        findViewById<RecyclerView>(com.laiyue.hu.R.id.dressListView).apply {
            layoutManager = GridLayoutManager(this@FamilyDressActivity, 3)
            adapter = this@FamilyDressActivity.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(com.laiyue.hu.R.id.dressUseTv).setOnClickListener { useSelected() }
        findViewById<PlaceholderView>(R.id.mPlaceholderView)?.setOnPlaceholderListener { loadData() }
        loadData()
    }

    private fun loadData() {
        lifecycleScope.launch {
            val result = try {
                LiveApiService.getApi().getFamilyDressInfo(TLDCFamilyRequest(groupId))
            } catch (e: Exception) {
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(e.message)
                return@launch
            }
            if (!result.isSuccess()) {
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(result.msg)
                return@launch
            }
            val list = result.data?.familyDressList.orEmpty()
            // The dress in use starts selected.
            adapter.selectedPosition = list.indexOfFirst { it.userStatus == 2 }.coerceAtLeast(0)
            adapter.setList(list)
            val placeholder = findViewById<PlaceholderView>(R.id.mPlaceholderView)
            if (list.isEmpty()) placeholder?.showEmpty() else placeholder?.hide()
        }
    }

    private fun useSelected() {
        val dress = adapter.data.getOrNull(adapter.selectedPosition) ?: return
        showLoadingDialog()
        lifecycleScope.launch {
            try {
                val result = LiveApiService.getApi().updateFamilyDress(TLDCUpdateFamilyDressInfoRequest(groupId, dress.b))
                ToastUtil.showMessage(if (result.isSuccess()) "装扮成功" else result.msg)
                if (result.isSuccess()) loadData()
            } catch (e: Exception) {
                ToastUtil.showMessage(e.message)
            }
            hideLoadingDialog()
        }
    }
}
