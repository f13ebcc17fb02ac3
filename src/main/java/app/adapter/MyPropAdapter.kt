/*
 * Binds the user's props in one of two modes set by setType. Type 0 shows a usable prop with a
 * deadline, access text and either a use button or a used marker; any other type shows a dimmed
 * expired prop labelled "已过期". The deadline view's original start margin is cached in a view tag,
 * so rows can set it to zero and later restore it.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat2.ActivityRouter
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import app.media.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCMyPropBeanInfo
import com.jaltavel.baselibrary.view.round.RoundTextView
import zyxd.ycm.live.utils.AppUtil

class MyPropAdapter : BaseQuickAdapter<TLDCMyPropBeanInfo, BaseViewHolder>(R.layout.laiyuecom_holder_item_my_prop) {
    /**
     * This is read on every bind, so setType must run before rows bind; rows that are already
     * bound keep their old mode until they are bound again.
     */
    private var type = 0
    override fun convert(holder: BaseViewHolder, item: TLDCMyPropBeanInfo) {
        // With type 0 and an item.b other than "5", item.e gains a count suffix: "Card" with
        // item.o 3 gives "Cardx3". In every other case item.e is used alone.
        val name =
            (if (type == 0 && item.b != "5") StringUtils.orDefault(item.e) + "x" + item.o else StringUtils.orDefault(item.e))
        val deadline =
            StringBuilder().apply {
                // Type 0 with item.o above 1 gives "部分" plus item.i. Otherwise the text is "过期时间："
                // plus item.h, so an item.o of 1 always takes the expiry form.
                if (type == 0 && (item.o > 1)) {
                    append("部分").append(StringUtils.orDefault(item.i))
                } else {
                    append("过期时间：").append(item.h)
                }
            }.toString()
        if (type == 0) {
            holder.setText(R.id.propNameTv, name)
            holder.setText(R.id.propDesTv, StringUtils.orDefault(item.f))
            holder.setText(
            R.id.accessTv,
            StringUtils.orDefault(item.j)
            )
            val pastTimeView = holder.getView<TextView>(R.id.pastTimeTv)
            val layoutMargin = layoutMarginStart(pastTimeView)
            // Only item.b "5" restores the cached original margin; every other prop pins it to 0.
            // Both paths depend on the cache having been filled before any zeroing.
            if (item.b != "5") {
                val layoutParams = pastTimeView.layoutParams as LinearLayout.LayoutParams
                layoutParams.marginStart = 0
                pastTimeView.layoutParams = layoutParams
            } else {
                val layoutParams = pastTimeView.layoutParams as LinearLayout.LayoutParams
                layoutParams.marginStart = layoutMargin
                pastTimeView.layoutParams = layoutParams
            }
            holder.setTextColor(R.id.pastTimeTv, ViewUtils.getColor(if (type == 0) R.color.color_ff6551 else R.color.color_fe9319))
            holder.setText(R.id.pastTimeTv, deadline)
                        holder.setText(R.id.propUseTv, StringUtils.orDefault(item.k))
            ImageLoader.loadUrl(holder.getView(R.id.propIv), item.g)
            holder.setGone(R.id.pastTimeTv, StringUtils.isEmpty(item.i))
            holder.setGone(R.id.accessTv, StringUtils.isEmpty(item.j) || item.b != "5")
            holder.setGone(R.id.propDesTv, StringUtils.isEmpty(item.f))
            // An item.d of 0 shows the use button, and 1 shows the used icon and dims both texts
            // to 0.6. Any other value hides both the button and the icon.
            holder.setGone(R.id.propUseTv, item.d != 0)
            holder.setGone(R.id.propUsedIv, item.d != 1)
            if (item.d == 1) {
                (holder.getView<View>(R.id.propDesTv)).setAlpha(0.6f)
                (holder.getView<View>(R.id.propNameTv)).setAlpha(0.6f)
            } else {
                (holder.getView<View>(R.id.propDesTv)).setAlpha(1f)
                (holder.getView<View>(R.id.propNameTv)).setAlpha(1f)
            }
            holder.getView<View>(R.id.propUseTv).setOnClickListener { onUseClick(item, it) }
        } else {
            holder.setText(R.id.propNameTv, name)
            holder.setText(R.id.propDesTv, StringUtils.orDefault(item.f))
            holder.setGone(R.id.accessTv, true)
            holder.setText(R.id.pastTimeTv, deadline)
            layoutMarginStart(holder.getView<TextView>(R.id.pastTimeTv))
            val layoutParams = holder.getView<TextView>(R.id.pastTimeTv).layoutParams as LinearLayout.LayoutParams
            layoutParams.marginStart = 0
            holder.getView<TextView>(R.id.pastTimeTv).layoutParams = layoutParams
            ImageLoader.loadUrl(holder.getView(R.id.propIv), item.g)
            holder.getView<ImageView>(R.id.propIv).setAlpha(0.4f)
            holder.getView<RoundTextView>(R.id.propUseTv).setText("已过期")
            holder.getView<RoundTextView>(R.id.propUseTv).delegate.setBackgroundColor(ViewUtils.getColor(R.color.color_BDBDBD))
        }
    }

    private fun onUseClick(prop: TLDCMyPropBeanInfo, view: View?) {
        val propId = AppUtil.toInt(prop.l)
        val propLambda = prop.m
        // A non-empty item.m takes priority and is only shown as a toast. A null or empty one
        // falls through to ActivityRouter.dispatchSimpleAction, called with item.l converted by
        // AppUtil.toInt and with item.n.
        if (propLambda?.isNotEmpty() ?: false) ToastUtil.showMessageWithIcon(prop.m, 0) else ActivityRouter.dispatchSimpleAction(propId, prop.n)
    }

    /**
     * Caches the view's first-seen marginStart in a tag keyed by R.id.pastTimeTv and returns that
     * value on every later call, unaffected by later margin writes. The cast requires LinearLayout
     * layout parameters.
     */
    private fun layoutMarginStart(view: View): Int {
        if (view.getTag(R.id.pastTimeTv) == null) {
            view.setTag(R.id.pastTimeTv, (view.layoutParams as LinearLayout.LayoutParams).marginStart)
        }
        return view.getTag(R.id.pastTimeTv) as Int
    }

    fun setType(type: Int) {
        this.type = type
    }

}
