/*
 * Shows a user's intimate-relationship space. initViews reads the target user id and name from the
 * intent, falling back to the cached current user when no id extra is given. It then builds the
 * title, creates a 22dp help icon and hands both to the shared top bar, whose back callback
 * finishes the activity.
 */
package zyxd.ycm.live.ui.relation

import android.widget.ImageView
import android.widget.RelativeLayout
import app.callback.BackCallback
import app.common.ViewUtils
import app.media.StatusBarUtils
import app.util.RemarkNameCache
import zyxd.ycm.basic.viewmodel.BaseVMActivity
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

class RelationShipActivity : BaseVMActivity<RelationShipViewModel>() {

    private var userId: Long = CacheData.mUserId
    private var userName: String = ""

    override fun attachLayoutRes() = com.laiyue.hu.R.layout.laiyuecom_activity_relation_ship

    override fun getViewModelClass(): Class<RelationShipViewModel> {
        return RelationShipViewModel::class.java
    }

    override fun initViews() {
        // With no id extra, the cached current user is used, so the own-space title is chosen
        // below.
        userId = intent.getLongExtra("key_user_id", CacheData.mUserId)
        userName = intent.getStringExtra("key_user_name") ?: ""
        StatusBarUtils.applyStatusBarHeight(findViewById(R.id.stateBar))
        // Only other users get their name prefixed; an empty name still yields a valid title.
        val title = if(RemarkNameCache.isCurrentUser(userId)) "我的亲密关系空间" else "${userName}的亲密关系空间"
        val helpBtn = ImageView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewUtils.dp(22), ViewUtils.dp(22))
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_av_app_black_question_icon)
        }
        AppUtil.initBackView(this, title, helpBtn, 0, false) {
            when (it) {
                BackCallback.TOP_VIEW_BACK -> {
                    finish()
                }

                BackCallback.TOP_VIEW_RIGHT_ICON -> {

                }

                else -> {}
            }
        }
    }
}
