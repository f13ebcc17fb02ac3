package zyxd.ycm.live.ui.family.set

import android.view.View
import android.widget.RadioGroup
import app.media.AppConfig
import app.media.FamilyCache
import app.media.StatusBarUtils
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import zyxd.ycm.live.R

/**
 * 加入方式 of my family: anyone may join at once, or each request waits for approval.
 */
class FamilySetJoinActivity : BaseSimpleActivity() {

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_family_set_join

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        val group = findViewById<RadioGroup>(com.laiyue.hu.R.id.joinTypeGroup)
        group.check(if (FamilyCache.getFamilyGroupSet().applyType == 1) com.laiyue.hu.R.id.joinApproveRb else com.laiyue.hu.R.id.joinFreeRb)
        group.setOnCheckedChangeListener { _, checkedId ->
            val applyType = if (checkedId == com.laiyue.hu.R.id.joinApproveRb) 1 else 0
            if (applyType != FamilyCache.getFamilyGroupSet().applyType) save(applyType)
        }
    }

    private fun save(applyType: Int) {
        val params = hashMapOf<String, Any>(
            "userId" to AppConfig.mUserId2,
            "family_group_id" to FamilyCache.getFamilyGroupEntrance().familyId,
            "applyType" to applyType
        )
        showLoadingDialog()
        addDisposable(ApiRequests.updateFamilyGroupSet(params, object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                hideLoadingDialog()
                findViewById<RadioGroup>(com.laiyue.hu.R.id.joinTypeGroup).check(if (FamilyCache.getFamilyGroupSet().applyType == 1) com.laiyue.hu.R.id.joinApproveRb else com.laiyue.hu.R.id.joinFreeRb)
                ToastUtil.showMessage(msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                hideLoadingDialog()
                val set = FamilyCache.getFamilyGroupSet()
                set.applyType = applyType
                FamilyCache.saveFamilyGroupSet(set)
                ToastUtil.showMessage("操作成功")
            }
        }))
    }
}
