package zyxd.ycm.live.ui.memorial

import android.view.View
import android.widget.ImageView
import app.media.StatusBarUtils
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCWishListRequest
import com.jaltavel.baselibrary.widget.PlaceholderView
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MemorialWall

/**
 * 纪念墙: the medals and gifts the current user shares with the user of extra "key_user_id".
 */
class MemorialWallActivity : BaseSimpleActivity() {

    private var userId = 0L

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_memorial_wall

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }
        userId = intent.getLongExtra("key_user_id", 0L)
        findViewById<PlaceholderView>(R.id.mPlaceholderView)?.setOnPlaceholderListener { loadData() }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on each return, so gifts sent on the gift wall page show here too.
        loadData()
    }

    private fun loadData() {
        addDisposable(ApiRequests.getIntimacyMedal(TLDCWishListRequest(CacheData.mUserId, userId), object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError(msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                val wall = obj as? MemorialWall ?: return
                findViewById<MemorialWallHeadView>(R.id.memorialWallHead).bindData(wall)
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hide()
            }
        }))
    }
}
