/*
 * Fills one call-record row per item: avatar, an "ID：" line, an optional status marker, a styled
 * name, an outcome icon with either a label or a duration, the date, and a clickable video button.
 * convert chooses the name to show: item.l when it is non-empty, otherwise item.c. When item.l is
 * empty, convert also asks AppUtil.getRemarkName for a name. The reply goes to updateRemarkName,
 * which restyles the same name view only when the reply differs from the name already shown. The
 * switch on item.g calls formatDuration to turn a count of seconds into hour, minute and second
 * text.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.ActivityUtils
import app.media.BorderPosition
import app.media.ImageLoader
import app.media.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCCallRecord
import zyxd.ycm.live.utils.AppUtil

class CallRecordAdapter(data: MutableList<TLDCCallRecord>) :
    BaseQuickAdapter<TLDCCallRecord, BaseViewHolder>(R.layout.laiyuecom_holder_item_call_records_user, data) {
    /**
     * Callback target for the remark-name lookup started in convert. obj is cast straight to
     * String, so a reply of any other type throws ClassCastException. A null reply, an empty
     * reply, or one equal to nickName leaves the row as convert drew it. Otherwise the reply is
     * styled with the same item.j and item.k that convert used.
     */
    private fun updateRemarkName(
        nickName: String?,
        holder: BaseViewHolder,
        item: TLDCCallRecord,
        obj: Any?
    ) {
        if (obj != null) {
            val remarkName = obj as String
            if (!TextUtils.isEmpty(remarkName) && nickName != remarkName) {
                Logger.info("通话记录昵称$nickName--备注昵称= $remarkName--列表昵称= $nickName")
                ActivityUtils.setTextWithStyle(
                    remarkName,
                    holder.getView<TextView>(
                        R.id.call_records_tv_nick
                    ),
                    item.j,
                    item.k
                )
            }
        }
    }

    protected override fun convert(
        holder: BaseViewHolder, item: TLDCCallRecord
    ) {
        Logger.infoTagged("通话记录 adapter：", item.toString())
        val mUserLogo: ImageView = holder.getView(R.id.call_records_iv_avatar)
        ImageLoader.loadByCornerType(mUserLogo, item.d, BorderPosition.ALL, 3)
        holder.setText(
            R.id.call_records_id,
            "ID：" + item.b
        )
        val mStatusTV: View = holder.getView(R.id.call_records_user_state)
        // Both branches set visibility because rows are recycled. Setting only one branch would
        // carry the previous item's marker into this row.
        if (item.f) {
            mStatusTV.visibility = View.VISIBLE
        } else {
            mStatusTV.visibility = View.GONE
        }
        var name = item.c
        val remarkName = item.l
        if (!TextUtils.isEmpty(remarkName)) { //列表昵称不为空，取列表昵称
            name = remarkName
        }
        ActivityUtils.setTextWithStyle(
            name,
            holder.getView<TextView>(
                R.id.call_records_tv_nick
            ),
            item.j,
            item.k
        )
        if (item.l.isEmpty()) { //备注昵称为空,去查询备注昵称，并回显
            // This branch runs only when item.l is empty, so name still holds item.c here. The
            // lookup is given item.b and that fallback name.
            AppUtil.getRemarkName(item.b, name
            ) { obj: Any? ->
                updateRemarkName(name, holder, item, obj)
                Unit
            }
        }
        // Values 1 and 4 share the same icon. Values 1 and 2 hide the duration view, while 3 and 4
        // show it. Only value 2 shows the status text. Any other value changes none of these three
        // views.
        when (item.g) {
            1 -> {
                holder.setImageResource(
                    R.id.call_records_status_img,
                    R.mipmap.laiyuecom_app_call_records_missed_my_icon
                )
                holder.getView<TextView>(
                    R.id.call_records_status_txt
                ).visibility =
                    View.GONE
                holder.getView<TextView>(
                    R.id.call_records_all_time
                ).visibility =
                    View.GONE
            }

            2 -> {
                holder.setImageResource(
                    R.id.call_records_status_img,
                    R.mipmap.laiyuecom_app_call_records_missed_icon
                )
                holder.getView<TextView>(
                    R.id.call_records_status_txt
                ).visibility =
                    View.VISIBLE
                holder.getView<TextView>(
                    R.id.call_records_all_time
                ).visibility =
                    View.GONE
            }

            3 -> {
                holder.setImageResource(
                    R.id.call_records_status_img,
                    R.mipmap.laiyuecom_call_records_pass_icon
                )
                holder.getView<TextView>(
                    R.id.call_records_status_txt
                ).visibility =
                    View.GONE
                holder.getView<TextView>(
                    R.id.call_records_all_time
                ).visibility =
                    View.VISIBLE
                // The duration text is written only for a positive item.i. For example, 3725
                // produces "时长:1时2分5秒".
                if (item.i > 0) {
                    holder.setText(
                        R.id.call_records_all_time,
                        "时长:" + formatDuration(item.i)
                    )
                }
            }

            4 -> {
                holder.setImageResource(
                    R.id.call_records_status_img,
                    R.mipmap.laiyuecom_app_call_records_missed_my_icon
                )
                holder.getView<TextView>(
                    R.id.call_records_status_txt
                ).visibility =
                    View.GONE
                holder.getView<TextView>(
                    R.id.call_records_all_time
                ).visibility =
                    View.VISIBLE
                if (item.i > 0) {
                    holder.setText(
                        R.id.call_records_all_time,
                        "时长:" + formatDuration(item.i)
                    )
                }
            }
        }
        // The date is written only when item.e has non-whitespace text.
        if (!item.e.isNullOrBlank()) {
            holder.setText(
                R.id.call_records_date,
                item.e
            )
        }
        // Registers the video button for child clicks and attaches the listener to this holder, so
        // the adapter's child-click listener receives taps together with this row's position.
        addChildClickViewIds(R.id.call_records_video)
        bindViewClickListener(holder, R.id.call_records_video)
    }

    //秒数转换为时长文本
    fun formatDuration(second: Long): String {
        // Example traces: 45 gives min 0, so the result is "45秒". 125 gives min 2 and hour 0, so s
        // is 5 and the result is "2分5秒". 3725 gives hour 1, minute (3725 % 3600) / 60 = 2 and se
        // 5, so the result is "1时2分5秒". Any value below 60, including zero and negatives, takes
        // the first branch and returns the raw seconds.
        Logger.info("通话转换秒：" + second + "秒")
        val min: Long = second / 60
        if (min < 1) {
            Logger.info("通话秒：" + second + "秒--转换分钟--" + min)
            return "${second}秒"
        }
        // The hour is computed only after at least one full minute is known. Values from 60 to
        // 3599 therefore return minutes and seconds without an hour part.
        val hour: Long = second / (60 * 60)
        return if (hour < 1) {
            val s: Long = second % 60
            Logger.info("通话分秒：${min}分${s}秒")
            min.toString() + "分" + s + "秒"
        } else {
            // Takes the seconds left within the current hour and divides by 60, so minute stays in
            // the range 0 to 59.
            val minute: Long = second % (60 * 60) / 60
            val se: Long = second % 60
            Logger.info("通话时分秒：${hour}时${minute}分${se}秒")
            hour.toString() + "时" + minute + "分" + se + "秒"
        }
    }
}
