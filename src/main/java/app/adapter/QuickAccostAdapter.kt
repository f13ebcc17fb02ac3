/*
 * Binds each row of a quick-greeting list: a status button, three text fields and a nested
 * three-column grid of that row's users. Tapping the button, unless its label already reads 已搭讪,
 * gathers the row's user ids and posts an AccostEvent with item.e on the default EventBus, and
 * every tap is tracked. The userBeans and userIds fields are single lists shared by all rows and
 * overwritten on each bind or click.
 */
package app.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import event.AccostEvent
import app.viewext.setViewBackgroundResource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCQuickAccostUserBean
import com.jaltavel.baselibrary.bean.TLDCQuickAccostUserResult
import zyxd.ycm.live.utils.AppUtil

/**
 * 一键搭讪适配器
 */
class QuickAccostAdapter(data: MutableList<TLDCQuickAccostUserResult>) :
    BaseQuickAdapter<TLDCQuickAccostUserResult, BaseViewHolder>(R.layout.laiyuecom_accost_aide_adapter, data) {
    private val userIds: MutableList<Long> = ArrayList()
    private var pageIndex: Int = 1
    private val userBeans: MutableList<TLDCQuickAccostUserBean> = ArrayList()

    override fun convert(holder: BaseViewHolder, item: TLDCQuickAccostUserResult) {
        // This list holds the users of the most recently bound row; its contents are replaced on
        // every bind.
        userBeans.clear()
        userBeans.addAll(item.c)

        // 是否已搭讪
        if (item.z) {
            holder.getView<TextView>(R.id.accost_aide_btn).setText("已搭讪")
            holder.getView<View>(R.id.accost_aide_btn)
                .setViewBackgroundResource(R.drawable.laiyuecom_ui1_radius40_d6d6d6_bg)
        } else {
            holder.getView<TextView>(R.id.accost_aide_btn).setText("一键搭讪")
            holder.getView<View>(R.id.accost_aide_btn)
                .setViewBackgroundResource(R.drawable.laiyuecom_login_button_bg_phone)
        }
        val layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val recyclerView = holder.getView<RecyclerView>(R.id.rcl_anchor)
        recyclerView.setNestedScrollingEnabled(true)
        // The inner adapter gets its own copy of item.c, so this grid does not change when
        // userBeans is overwritten by the next row's bind.
        recyclerView.setAdapter(AccostAideAdapter(item.c.toMutableList()))

        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setHasFixedSize(true)
        holder.getView<TextView>(R.id.accost_aide_time).setText(item.f)
        holder.getView<TextView>(R.id.accost_aide_title).setText(item.a)
        holder.getView<TextView>(R.id.accost_aide_title2).setText(item.b)

        // 处理点击事件
        holder.getView<TextView>(R.id.accost_aide_btn).setOnClickListener {
            // The guard reads the button's label, not item.z, so the label set above is what
            // decides whether a tap posts an event.
            if (holder.getView<TextView>(R.id.accost_aide_btn).getText() != "已搭讪") {
                // 清除之前的用户ID列表
                userIds.clear()
                // Reads the item.c captured by this row's listener rather than userBeans, which by
                // click time may hold another row's users.
                for (userBean in item.c) {
                    userIds.add(userBean.a)
                }
                // 发送事件
                EventBus.getDefault().post(AccostEvent(item.e, userIds))
            }
            // Runs on every tap, including taps on a row that is already greeted.
            AppUtil.trackEvent(context, "click_HiAssistant_InOnlineNotificationPage")
        }
    }

    /**
     * Created once on first use.
     */
    private val adapterLazy: Lazy<AccostAideAdapter> =
        lazy {
            // Wraps the shared userBeans list itself, so its contents follow whichever row was
            // bound last.
            AccostAideAdapter(userBeans)
        }

    private val accostAideAdapter: AccostAideAdapter by adapterLazy

    private fun getInnerAdapter(): AccostAideAdapter {
        return accostAideAdapter
    }
}
