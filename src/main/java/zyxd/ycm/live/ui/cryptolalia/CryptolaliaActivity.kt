/*
 * Drives the cryptolalia main screen, which shows a tag panel, a paper counter and star counts.
 * Each resume calls loadData to fetch the main data and the star config. A failed main fetch
 * retries itself every 5 seconds through the disposable field. Tapping "catch one" or a panel tag
 * calls requestSecretPaper, which opens the detail screen and then removes that tag from the
 * panel. Star purchases arrive as EventBus events and refresh only the star count.
 */
package zyxd.ycm.live.ui.cryptolalia

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.common.AsyncExecutor
import app.media.ToastHelper
import app.common.ViewUtils

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCCryptolaliaDetailData
import com.jaltavel.baselibrary.bean.TLDCCryptolaliaMainData
import com.jaltavel.baselibrary.bean.TLDCStarConfigRep
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import com.jaltavel.baselibrary.view.round.RoundTextView

import app.chat2.ActivityRouter
import app.media.ActivityUtils
import app.media.StatusBarUtils
import app.request.ApiRequests
import app.request.CallbackAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

import io.reactivex.disposables.Disposable

import zyxd.fish.chat.data.bean.TLDCCryptolaliaBuyStarClickEvent
import zyxd.fish.chat.data.bean.TLDCCryptolaliaBuyStarSuccess
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.SettingUtil

/**
 * 密语界面
 */
class CryptolaliaActivity : BaseSimpleActivity(), CryptolaliaPanel.CryptolaliaPanelListener {

    /**
     * Holds only the pending retry timer from loadData; it is disposed before each load and on
     * back or destroy, so retries stop.
     */
    private var disposable: Disposable? = null

    override fun barForegroundColorIsBlack() = false
    override fun attachLayoutRes() = com.laiyue.hu.R.layout.laiyuecom_activity_cryptolalia

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<RoundLinearLayout>(R.id.catchOneLayout)?.setOnClickListener {
            if (ActivityUtils.isClickAllowed(1000)) {
                // Type 1 with id 0 sends no id parameter; the 1000 ms throttle stops repeated taps
                // from stacking requests.
                requestSecretPaper(1, 0)
            }
        }
        findViewById<RoundLinearLayout>(R.id.myTagList)?.setOnClickListener {
            if (ActivityUtils.isClickAllowed(1000)) {
                startActivity(Intent(this, CryptolaliaMyListActivity::class.java))
            }
        }
        findViewById<RoundTextView>(R.id.sendOneLayout)?.setOnClickListener {
            if (ActivityUtils.isClickAllowed(1000)) {
                startActivity(Intent(this, CryptolaliaSendActivity::class.java))
            }
        }
        findViewById<RoundLinearLayout>(R.id.myStarLayout)?.setOnClickListener {
            // This tap posts the buy-star event with true; the 107 failure path in
            // requestSecretPaper posts it with false.
            postBuyStarClick(true)
        }
    }

    override fun onTagClick(id: Long) {
        if (ActivityUtils.isClickAllowed(1000)) {
            // The panel reports the tapped tag's id, which is sent with type 2.
            requestSecretPaper(2, id)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the counters after returning from the send or
        // my-list screens.
        loadData()
    }

    private fun loadData() {
        // Cancelling any pending retry first stops resumes and retries from stacking parallel
        // timers.
        disposable?.dispose()
        addDisposable(ApiRequests.getSecretPaperMain(object : CallbackAdapter() {
            override fun onFail(msg: String, requestCode: Int, errno: Int) {
                super.onFail(msg, requestCode, errno)
                // retry after 5 seconds
                disposable = AsyncExecutor.runDelayed(5000) {
                    loadData()
                }
            }

            override fun onSuccess(data: Any?, msg: String, requestCode: Int, errno: Int) {
                super.onSuccess(data, msg, requestCode, errno)
                val response = data as? TLDCCryptolaliaMainData ?: return
                findViewById<CryptolaliaPanel>(R.id.tagPanel)?.let { v ->
                    if (!v.hasData()) {
                        v.setData(response.getSecretPaperVOS(), this@CryptolaliaActivity)
                    }
                }
                findViewById<RoundTextView>(R.id.receivePaperTv).let { t ->
                    ViewUtils.setText(t, response.getReceivePaper())
                    // The paper counter is shown only when its value is above zero.
                    ViewUtils.setVisible(t, response.getReceivePaper() > 0)
                }
                findViewById<TextView>(R.id.secretStarTv).let { t ->
                    ViewUtils.setText(t, "x" + response.getSecretStar())
                }
                findViewById<TextView>(R.id.costStarTv).let { t ->
                    ViewUtils.setText(t, "x" + response.getCostStar())
                }
            }
        }))

        // The star config is fetched independently of the main data, and both write secretStarTv,
        // so whichever response arrives last sets the text.
        loadStarConfig()
    }

    private fun requestSecretPaper(type: Int, id: Long) {
        val param = HashMap<String, Any>()
        param["type"] = type
        if (id != 0L) {
            param["id"] = id
        }
        showLoadingDialog()
        addDisposable(ApiRequests.getSecretPaper2(param, object : CallbackAdapter() {
            override fun onFail(msg: String, requestCode: Int, errno: Int) {
                super.onFail(msg, requestCode, errno)
                hideLoadingDialog()
                ToastHelper.showToast(this@CryptolaliaActivity, msg)
                // Request code 107 posts the buy-star event with false instead of passing the
                // error to SettingUtil.dealWithError.
                if (requestCode == 107) {
                    postBuyStarClick(false)
                } else {
                    SettingUtil.dealWithError(requestCode, 0, this@CryptolaliaActivity, msg)
                }
            }

            override fun onSuccess(data: Any?, msg: String, requestCode: Int, errno: Int) {
                super.onSuccess(data, msg, requestCode, errno)
                hideLoadingDialog()
                val response = data as? TLDCCryptolaliaDetailData ?: return
                // Only a response that carries a paper opens the detail screen; 500 ms later that
                // paper's id is removed from the panel.
                response.getSecretPaperVO()?.let {
                    ActivityRouter.openCryptolaliaDetail(response)
                    AsyncExecutor.runDelayed(500) {
                        findViewById<CryptolaliaPanel>(R.id.tagPanel)?.removeTag(it.getId())
                    }
                }
            }
        }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCryptolaliaBuyStarSuccess(event: TLDCCryptolaliaBuyStarSuccess) {
        // A completed purchase re-fetches only the star config to update secretStarTv.
        loadStarConfig()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back also releases the panel and cancels the retry; onDestroy repeats both steps for
        // exits that skip onBackPressed.
        findViewById<CryptolaliaPanel>(R.id.tagPanel)?.release()
        disposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<CryptolaliaPanel>(R.id.tagPanel)?.release()
        disposable?.dispose()
    }

    private fun loadStarConfig() {
        addDisposable(ApiRequests.getStarConfig2(object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String, requestCode: Int, errno: Int) {
                super.onSuccess(data, msg, requestCode, errno)
                val response = data as? TLDCStarConfigRep ?: return
                findViewById<TextView>(R.id.secretStarTv).let { t ->
                    ViewUtils.setText(t, "x" + response.getSecretStar())
                }
            }
        }))
    }

    private fun postBuyStarClick(showGetStarText: Boolean) {
        EventBus.getDefault().post(TLDCCryptolaliaBuyStarClickEvent(showGetStarText))
    }
}
