package zyxd.ycm.live.ui.onlyone

import android.app.DatePickerDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat2.ChatUiHelper
import app.common.ViewUtils
import app.media.ToastUtil
import com.jaltavel.baselibrary.bean.TLDCOnlyOneMatchRsp
import com.laiyue.hu.R
import java.util.Calendar
import java.util.Locale
import model.OnlyOneType
import zyxd.ycm.basic.viewmodel.BaseVMFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.NearbyResultView
import zyxd.ycm.live.utils.BusinessHelper

/**
 * "同生缘": matches the user with someone born on the same day. A birthday is needed first; it can
 * be filled in here. The page follows cohabitationState of the view model.
 */
class CohabitationFragment : BaseVMFragment<OnlyOneViewModel>() {

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_only_one_cohabitation

    override fun getViewModelClass(): Class<OnlyOneViewModel> = OnlyOneViewModel::class.java

    private var startLabel: CharSequence? = null

    override fun initViews(view: View) {
        super.initViews(view)
        BusinessHelper.loadCircleAvatar(view.findViewById<ImageView>(R.id.avatarIv), CacheData.mAvatar)
        view.findViewById<View>(R.id.birthdayTv).setOnClickListener { pickBirthday() }
        startLabel = view.findViewById<TextView>(R.id.startMatch).text
        view.findViewById<View>(R.id.startMatch).setOnClickListener { startMatch() }
        view.findViewById<View>(R.id.againTv).setOnClickListener { startMatch() }

        viewModel.birthday.observe(viewLifecycleOwner) { birthday ->
            ViewUtils.setText(
                view.findViewById<TextView>(R.id.birthdayTv),
                if (birthday.isNullOrEmpty()) "点击设置生日" else "生日：$birthday"
            )
        }
        viewModel.cohabitationMatch.observe(viewLifecycleOwner) { rsp ->
            ViewUtils.setText(view.findViewById<TextView>(R.id.chargesTv), rsp?.todayAccostText)
            // A match made earlier is shown at once.
            if (rsp != null && rsp.targetUserId != 0L) showMatched(rsp)
        }
        viewModel.cohabitationState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is OnlyOneViewModel.UiState.Loading -> showMatching()
                is OnlyOneViewModel.UiState.Matched -> state.rsp?.let { showMatched(it) }
                else -> showIdle()
            }
        }
        viewModel.loadUserInfo(CacheData.mUserId)
    }

    private fun startMatch() {
        if (viewModel.birthday.value.isNullOrEmpty()) {
            ToastUtil.showMessage("请先设置生日")
            pickBirthday()
            return
        }
        viewModel.loadMatchResult(OnlyOneType.Cohabitation, activity)
    }

    private fun pickBirthday() {
        val context = context ?: return
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -20)
        DatePickerDialog(context, { _, year, month, day ->
            viewModel.updateInfo(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun showIdle() {
        val root = view ?: return
        val startTv = root.findViewById<TextView>(R.id.startMatch)
        ViewUtils.show(startTv)
        startTv.text = startLabel
        startTv.setOnClickListener { startMatch() }
        ViewUtils.hide(root.findViewById(R.id.matchingTv))
        ViewUtils.hide(root.findViewById(R.id.againTv))
    }

    private fun showMatching() {
        val root = view ?: return
        ViewUtils.hide(root.findViewById(R.id.startMatch))
        ViewUtils.hide(root.findViewById(R.id.againTv))
        ViewUtils.show(root.findViewById(R.id.matchingTv))
    }

    private fun showMatched(rsp: TLDCOnlyOneMatchRsp) {
        val root = view ?: return
        val result = root.findViewById<NearbyResultView>(R.id.matchResult)
        result.loadAvatar(result.myAvatar, CacheData.mAvatar, highlight = true)
        result.bind(rsp)
        result.visibility = View.VISIBLE
        result.startWaves()
        ViewUtils.hide(root.findViewById(R.id.matchingTv))
        ViewUtils.show(root.findViewById(R.id.againTv))
        val chatTv = root.findViewById<TextView>(R.id.startMatch)
        ViewUtils.show(chatTv)
        ViewUtils.setText(chatTv, "去聊天")
        chatTv.setOnClickListener { ChatUiHelper.openSingleChat(rsp.targetUserId) }
    }
}
