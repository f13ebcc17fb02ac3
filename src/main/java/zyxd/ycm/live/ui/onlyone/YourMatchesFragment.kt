package zyxd.ycm.live.ui.onlyone

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.common.ViewUtils
import app.media.GsonHelper
import app.media.ToastUtil
import com.jaltavel.baselibrary.bean.TLDCOnlyOneMatchRsp
import com.laiyue.hu.R
import model.OnlyOneType
import zyxd.ycm.basic.viewmodel.BaseVMFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.web.MyWebFragment

/**
 * "夫妻相": finds someone whose face goes with the user's avatar. Without an avatar the user is
 * asked to upload one; the match result is the partner page of the server.
 */
class YourMatchesFragment : BaseVMFragment<OnlyOneViewModel>() {

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_only_one_your_matches

    override fun getViewModelClass(): Class<OnlyOneViewModel> = OnlyOneViewModel::class.java

    override fun initViews(view: View) {
        super.initViews(view)
        BusinessHelper.loadCircleAvatar(view.findViewById<ImageView>(R.id.avatarIv), CacheData.mAvatar)
        view.findViewById<View>(R.id.startMatch).setOnClickListener { startMatch() }
        viewModel.matchInfo(OnlyOneType.YourMatches).observe(viewLifecycleOwner) { result ->
            val rsp = result.data ?: return@observe
            ViewUtils.setText(view.findViewById<TextView>(R.id.chargesTv), rsp.todayAccostText)
            if (rsp.targetUserId != 0L) showPartner(rsp)
        }
    }

    private fun startMatch() {
        val activity = activity ?: return
        if (CacheData.mAvatar.isEmpty()) {
            AlertDialog.Builder(activity)
                .setMessage("上传一张清晰的头像才能匹配夫妻相哦~")
                .setNegativeButton("取消", null)
                .setPositiveButton("去上传") { _, _ -> MFGT.gotoEditActivity(activity, true) }
                .show()
            return
        }
        showLoadingDialog()
        viewModel.matchResult(OnlyOneType.YourMatches).observe(viewLifecycleOwner) { result ->
            hideLoadingDialog()
            val rsp = result.data
            if (!result.isSuccess() || rsp == null) {
                ToastUtil.showMessage(result.msg)
                return@observe
            }
            ToastUtil.showMessage("搭讪消息已发送")
            ViewUtils.setText(view?.findViewById(R.id.chargesTv), rsp.todayAccostText)
            showPartner(rsp)
        }
    }

    /** The partner page of the server, with the match passed to it. */
    private fun showPartner(rsp: TLDCOnlyOneMatchRsp) {
        val url = rsp.h5PartnerUrl ?: rsp.h5Url ?: return
        val fragment = MyWebFragment()
        fragment.arguments = Bundle().apply {
            putString("myWebUrl", url)
            putString("key_bundle_data", GsonHelper.toJsonMaybeNulls(rsp))
        }
        childFragmentManager.beginTransaction().replace(R.id.contentLayout, fragment).commitAllowingStateLoss()
        ViewUtils.setText(view?.findViewById(R.id.startMatch), "重新匹配")
    }
}
