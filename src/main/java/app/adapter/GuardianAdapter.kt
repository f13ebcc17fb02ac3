/*
 * Binds each guard record into a row showing an icon, the same name in three views, the days
 * guarded, the age, a city-or-job line and the remaining days, and makes the row clickable.
 * convert first writes item.name into all three name views and then requests a remark name through
 * AppUtil.getRemarkName. The callback, updateRemarkName, overwrites all three views when a
 * different, non-empty name arrives. UserStore.mSex decides whether the city or the job is shown.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.ImageLoader
import app.media.Logger
import app.media.UserStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCGuardRecordInfo
import zyxd.ycm.live.utils.AppUtil

class GuardianAdapter(data: MutableList<TLDCGuardRecordInfo>) :
    BaseQuickAdapter<TLDCGuardRecordInfo, BaseViewHolder>(R.layout.laiyuecom_holder_item_guardian_view, data) {
    private fun updateRemarkName(
        item: TLDCGuardRecordInfo,
        holder: BaseViewHolder,
        obj: Any?
    ) {
        // obj is cast to String, so a reply of another type throws ClassCastException. A null
        // reply, an empty reply, or one equal to item.name keeps the names written by convert. The
        // setText calls chain because BaseViewHolder.setText returns the holder.
        if (obj != null) {
            val remarkName = obj as String
            if (!TextUtils.isEmpty(remarkName) && item.name != remarkName) {
                holder.setText(
                    R.id.guardNick,
                    remarkName
                ).setText(
                    R.id.guardNick2,
                    remarkName
                ).setText(
                    R.id.guardNick3,
                    remarkName
                )
            }
        }
    }

    protected override fun convert(holder: BaseViewHolder, item: TLDCGuardRecordInfo) {
        Logger.infoTagged("守护列表 adapter：", item.toString())
        ImageLoader.loadUrlNoPlaceholder(
            holder.getView<ImageView>(R.id.guardUserIcon),
            item.icon
        )
        // The plain name is written before the lookup, so the row shows a name even when no remark
        // name comes back.
        holder.setText(R.id.guardNick, item.name).setText(
            R.id.guardNick2,
            item.name
        ).setText(
            R.id.guardNick3,
            item.name
        )
        // Unlike the call-record list, this lookup runs on every bind, without first checking for
        // an existing remark name.
        AppUtil.getRemarkName(item.userId, item.name) { obj: Any? ->
            updateRemarkName(item, holder, obj)
            Unit
        }
        holder.setText(
            R.id.guardTime,
            "已守护" + item.guardDays + "天"
        ).setText(
            R.id.guardAge,
            "${item.age}岁"
        )
        val guardJob = holder.getView<TextView>(R.id.guardJob)
        // mSex 0 shows the city, and any other value shows the job. In both cases the view is
        // hidden when the chosen field is null or "", so a recycled row cannot keep stale text.
        if (UserStore.mSex == 0) {
            if (!TextUtils.isEmpty(item.city)) {
                guardJob.visibility = View.VISIBLE
                guardJob.setText(item.city.toString())
            } else {
                guardJob.visibility = View.GONE
            }
        } else {
            if (!TextUtils.isEmpty(item.job)) {
                guardJob.visibility = View.VISIBLE
                guardJob.setText(item.job.toString())
            } else {
                guardJob.visibility = View.GONE
            }
        }
        val guardOver = holder.getView<TextView>(R.id.guardOver)
        // Only null or "" hides this line. A value such as "0" still shows "本次还可以守护0天".
        if (!TextUtils.isEmpty(item.guardSurplusDays)) {
            guardOver.visibility = View.VISIBLE
            guardOver.text = "本次还可以守护" + item.guardSurplusDays + "天"
        } else {
            guardOver.visibility = View.GONE
        }
        addChildClickViewIds(R.id.guardLayout)
        bindViewClickListener(holder, R.id.guardLayout)
    }
}
