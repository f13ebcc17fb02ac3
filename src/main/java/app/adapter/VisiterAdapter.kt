/*
 * Binds visitor rows: avatar, an age chip tinted by the visitor's sex and the current theme,
 * optional location and job, a nickname that may be replaced asynchronously by a remark name, and
 * one of two action views. The theme picks the action view, either the heart likeView or the
 * visiter_pai image. While the visitor's greet flag is set (item.k when CacheData.mSex is 0,
 * item.j otherwise) the action sends a greeting through requestLike; once it is clear,
 * bindActionButtons turns both views into chat shortcuts. A successful greeting clears the flag on
 * the item and rebinds the holder only if it still shows that item.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.home.AccostHelper
import app.media.ActivityHolder
import app.media.DrawableHelper
import theme.ThemeUtil
import theme.UiStyle
import app.media.ImageLoader
import app.common.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCVisiter
import com.jaltavel.baselibrary.view.round.RoundTextView
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.HeartLikeView2
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SoundPoolUtils

class VisiterAdapter(data: MutableList<TLDCVisiter>)
    : BaseQuickAdapter<TLDCVisiter, BaseViewHolder>(R.layout.laiyuecom_holder_item_relation_user2, data) {

    override fun convert(holder: BaseViewHolder, item: TLDCVisiter) {
        val avatar = holder.getView<ImageView>(R.id.iv_avatar)
        ImageLoader.loadUrl(avatar, item.c)
        holder.setText(R.id.tv_age, "·" + item.d)
        holder.setText(R.id.tv_time, item.f)
        // getViewOrNull gives null when the layout lacks tv_age; the safe calls below then skip
        // the colour changes.
        val tvAge = holder.getViewOrNull<RoundTextView>(R.id.tv_age)
        // Themes in this list get the light tinted chip with the boy or girl icon; all others get
        // white text on a solid background.
        val uiArr = arrayOf(
            UiStyle.UI_BDXY,
            UiStyle.UI_LXYH,
            UiStyle.UI_FJCL,
            UiStyle.UI_MY,
            UiStyle.UI_AXY,
            UiStyle.UI_SPYL,
            UiStyle.UI_FJJY,
            UiStyle.UI_MEIAI,
            UiStyle.UI_LXLLA
        )
        val isUiStyle = ThemeUtil.isStyle(*uiArr)

        // Only sex 1 gets the male style; 0 or any other value falls to the female style.
        if (item.sex == 1){
            if (isUiStyle) {
                tvAge?.setTextColor(ViewUtils.getColor(R.color.color_5F9FFF))
                tvAge?.getDelegate()?.setBackgroundColor(ViewUtils.getColor(R.color.color_265F9FFF))
                DrawableHelper.setDrawable(tvAge, R.mipmap.laiyuecom_ic_icon_boy)
            } else {
                tvAge?.setTextColor(ViewUtils.getColor(R.color.white))
                DrawableHelper.setDrawable(tvAge, R.mipmap.laiyuecom_app_ic_male_min)
                tvAge?.getDelegate()?.setBackgroundColor(ViewUtils.getColor(R.color.color_6691FF))
            }
        } else {
            if (isUiStyle) {
                tvAge?.setTextColor(ViewUtils.getColor(R.color.color_FE7387))
                tvAge?.getDelegate()?.setBackgroundColor(ViewUtils.getColor(R.color.color_26FE7387))
                DrawableHelper.setDrawable(tvAge, R.mipmap.laiyuecom_ic_icon_girl)
            } else {
                tvAge?.setTextColor(ViewUtils.getColor(R.color.white))
                tvAge?.getDelegate()?.setBackgroundColor(ViewUtils.getColor(R.color.color_FF4E81))
                DrawableHelper.setDrawable(tvAge, R.mipmap.laiyuecom_app_ic_female_min)
            }
        }

        // A missing location or job hides the view entirely (GONE) rather than leaving empty
        // space.
        if (!TextUtils.isEmpty(item.g)) {
            holder.setVisible(R.id.tv_location, true)
            holder.setText(R.id.tv_location, item.g)
        } else {
            holder.setGone(R.id.tv_location, true)
        }
        if (!TextUtils.isEmpty(item.h)) {
            holder.setVisible(R.id.tv_job, true)
            holder.setText(R.id.tv_job, item.h)
        } else {
            holder.setGone(R.id.tv_job, true)
        }
        // item.l wins over item.b when non-empty; that value is shown at once and is also passed
        // to the remark lookup.
        var nickName2 = item.b
        val nickname = item.l
        if (!TextUtils.isEmpty(nickname)) {
            nickName2 = nickname
        }
        holder.setText(R.id.tv_nick, nickName2)
        // The label is replaced only when a non-null remark name differs from the name already
        // shown.
        AppUtil.getRemarkName(item.a, nickName2) { realName ->
            if (realName != null) {
                if (nickName2 != realName) {
                    holder.setText(R.id.tv_nick, realName as String)
                }
            }
        }
        // className is true for these themes; this is a different list from the one used for the
        // age chip.
        val className = ThemeUtil.isStyle(
            UiStyle.UI_BDXY,
            UiStyle.UI_FJCL,
            UiStyle.UI_AXY,
            UiStyle.UI_FJZNYA,
            UiStyle.UI_LELE,
            UiStyle.UI_MEIAI,
            UiStyle.UI_LXLLA
        )

        // The heart likeView is used only when the theme has no accost button and is not in the
        // list above; otherwise visiter_pai is shown. setGone(id, false) makes a view visible.
        if (!ThemeUtil.usesAccostButton() && !className) {
            holder.setGone(R.id.visiter_pai, true)
            holder.setGone(R.id.likeView, false)
            bindLikeClick(holder, item)
        } else {
            holder.setGone(R.id.visiter_pai, false)
            holder.setGone(R.id.likeView, true)
            val ivBtn = holder.getView<ImageView>(R.id.visiter_pai)
            ivBtn.setOnClickListener(View.OnClickListener { v -> requestLike(v, holder, item) })
        }

        if (item.i) { // 加载真人标识
            holder.setVisible(R.id.im_real_man, true)
        } else {
            holder.setGone(R.id.im_real_man, true)
        }

        // Reset to true on every bind; bindActionButtons is the only place that sets false, so a
        // recycled heart never keeps another row's chat state.
        val likeView = holder.getView<HeartLikeView2>(R.id.likeView)
        likeView.updateLikeState(true)

        // With the flag set, visiter_pai shows the greeting image and the greeting listeners set
        // above stay in place; with it clear, bindActionButtons replaces them.
        if (CacheData.mSex == 0) {
            if (item.k) {
                holder.setImageResource(R.id.visiter_pai, R.mipmap.laiyuecom_ui7_home_fra_hello_girl)
            } else {
                bindActionButtons(holder, item)
            }
        } else {
            if (item.j) {
                holder.setImageResource(R.id.visiter_pai, R.mipmap.laiyuecom_ui7_home_fra_hello_boy)
            } else {
                bindActionButtons(holder, item)
            }
        }
        addChildClickViewIds(R.id.layout_item)
        bindViewClickListener(holder, R.id.layout_item)
    }

    /**
     * Points both action views at a chat with the visitor's item.a, item.b and item.c. It must run
     * after the listeners set in convert, because setOnClickListener replaces them; that is how a
     * greeted row stops sending greetings. The image is message_boy when CacheData.mSex is 1, or
     * for accost-button themes and AXY, LXLLA, MEIAI; otherwise it is message_girl.
     */
    private fun bindActionButtons(holder: BaseViewHolder, item: TLDCVisiter) {
        val likeView = holder.getView<HeartLikeView2>(R.id.likeView)
        likeView.updateLikeState(false)
        likeView.setOnClickListener(View.OnClickListener { v ->
            AppUtil.startChatActivity(
                item.a,
                item.b,
                item.c
            )
        })

        if (CacheData.mSex == 1) {
            holder.setImageResource(R.id.visiter_pai, R.mipmap.laiyuecom_ui7_home_fra_message_boy)
        } else {
            if (ThemeUtil.usesAccostButton() ||
                ThemeUtil.isStyle(
                    UiStyle.UI_AXY,
                    UiStyle.UI_LXLLA,
                    UiStyle.UI_MEIAI
                )
            ) {
                holder.setImageResource(R.id.visiter_pai, R.mipmap.laiyuecom_ui7_home_fra_message_boy)
            } else {
                holder.setImageResource(R.id.visiter_pai, R.mipmap.laiyuecom_ui7_home_fra_message_girl)
            }
        }
        val visiterImage = holder.getView<ImageView>(R.id.visiter_pai)
        visiterImage.setOnClickListener(View.OnClickListener { v ->
            AppUtil.startChatActivity(
                item.a,
                item.b,
                item.c
            )
        })
    }

    /**
     * Disables the tapped view until the greeting callback arrives, so repeated taps cannot start
     * another request; it is re-enabled whatever the result.
     */
    private fun requestLike(v: View?, holder: BaseViewHolder, item: TLDCVisiter) {
        if (v == null) {
            return
        }
        v.setClickable(false)
        AccostHelper().sendAccost(ActivityHolder.getFragmentActivity(), item.a, 3, 5) { result ->
            v.setClickable(true)
            // Only result 1 changes the row. Clearing item.k or item.j stops later binds from showing the
            // greeted image, and the buttons switch to chat.
            if (result == 1) {
                // Only the flag for the user's own side is cleared: k, with a vibration, when
                // CacheData.mSex is 0, and j otherwise.
                if (CacheData.mSex == 0) {
                    item.k = false
                    SoundPoolUtils
                        .getInstance(ActivityHolder.getFragmentActivity(), false, true)
                        .startVibratorWave()
                } else {
                    item.j = false
                }
                // Maps the holder's adapter position to a data index by removing headers, e.g.
                // position 3 with one header reads data[2]. getOrNull gives null for a negative
                // index such as a detached holder's, and the identity check skips a holder now
                // showing another item; the cleared flag still takes effect on the next bind.
                if (data.getOrNull(holder.adapterPosition - headerLayoutCount) === item) {
                    bindActionButtons(holder, item)
                }
            }
        }
    }

    /**
     * Used only on the likeView path, where a heart tap starts a greeting; if bindActionButtons
     * runs later in the same bind, it overrides this listener.
     */
    private fun bindLikeClick(holder: BaseViewHolder, item: TLDCVisiter) {
        val likeView = holder.getView<HeartLikeView2>(R.id.likeView)
        likeView
            .setOnClickListener(View.OnClickListener { v -> requestLike(v, holder, item) })
    }
}
