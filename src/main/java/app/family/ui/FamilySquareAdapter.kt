/*
 * Binds family-square entries into one row layout, chosen by theme when the adapter is created.
 * convert fills in level, truncated name, description, member count, status tag, score line, icon,
 * avatar frame, join button and medals, in that order, and hands the status tag and live badge to
 * bindStatus. layoutMode only switches the score between weekly (mode 3) and daily, while
 * ThemeUtil checks change colors, highlights and icons. Rows are recycled, so most views are set
 * or reset on every bind.
 */
package app.family.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.ActivityUtils
import app.media.DrawableHelper
import app.media.FamilyCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCFamilySquareResponse
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import app.common.setVisible
import theme.ThemeUtil
import theme.UiStyle
import zyxd.ycm.live.ui.family.square.FamilyLevelView
import zyxd.ycm.live.ui.family.square.FamilyMedalPanel
import app.media.BorderPosition

class FamilySquareAdapter(private val layoutMode: Int) :
    BaseQuickAdapter<TLDCFamilySquareResponse, BaseViewHolder>(getLayoutRes()) {

    /**
     * Read once per adapter instance; later FamilyCache changes do not reach adapters that already
     * exist.
     */
    private val showLive = FamilyCache.isLantaRenEntrance()

    /**
     * 家族状态绑定：根据家族状态展示热聊中/已爆满标签，并根据是否有语音房设置直播徽标
     */
    private fun bindStatus(holder: BaseViewHolder, response: TLDCFamilySquareResponse) {
        // The live badge animates only when the entrance flag is on and roomId is positive; a null
        // roomId counts as 0.
        val statusRL = holder.getView<RoundLinearLayout>(R.id.familyStatusRl)
        val statusTV = holder.getView<TextView>(R.id.familyStatusTv)
        // The status container is hidden for familyStatus 0 or below; values above 2 show it but
        // keep whatever text, colors and icon the view last had.
        holder.setGone(
            R.id.familyStatus,
            response.familyStatus <= 0
        )

        //直播徽标
        ImageLoader.showLiveAnimation(
            holder.getView<ImageView>(R.id.familyLiveIv),
            showLive && (response.roomId ?: 0L) > 0L
        )

        // 热聊中
        when (response.familyStatus) {
            // Statuses 1 and 2 each set the background pair, text, text color and icon together,
            // so a recycled row that changes between them is fully restyled.
            1 -> {
                statusRL.delegate.setBackgroundColors(
                    intArrayOf(
                        ViewUtils.getColor(R.color.color_cdf4fd),
                        ViewUtils.getColor(R.color.color_ebe2ff)
                    )
                )
                holder.setText(R.id.familyStatusTv, "热聊中")
                statusTV.setTextColor(ViewUtils.getColor(R.color.color_7A47E5))
                holder.setImageResource(
                    R.id.familyStatusIcon,
                    R.mipmap.laiyuecom_app_ic_family_status_chat
                )
            }

            2 -> {
                statusRL.delegate.setBackgroundColors(
                    intArrayOf(
                        ViewUtils.getColor(R.color.color_ffd8c4),
                        ViewUtils.getColor(R.color.color_fdfea9)
                    )
                )
                holder.setText(R.id.familyStatusTv, "已爆满")
                statusTV.setTextColor(ViewUtils.getColor(R.color.color_E8240B))
                holder.setImageResource(
                    R.id.familyStatusIcon,
                    R.mipmap.laiyuecom_app_ic_family_status_hot
                )
            }
        }
    }


    override fun convert(holder: BaseViewHolder, item: TLDCFamilySquareResponse) {
        // 等级
        holder.getView<FamilyLevelView>(R.id.levelView).setLevel(item.lev)

        // 名称
        holder.setText(R.id.familyNameTv, StringUtils.truncate(item.name, 6))

        // 描述
        holder.setText(R.id.descTv, item.publicize)
        // The empty check hides a blank description and shows the view again when a recycled row
        // gets text.
        holder.setGone(R.id.descTv, item.publicize.isNullOrEmpty())

        //成员数量
        holder.setText(R.id.peopleCountTv, "${item.memberCount}人")

        // 家族状态：热聊中，已爆满
        bindStatus(holder, item)

        // 经验值：今日/本周
        if (layoutMode == 3) { // 周威望值
            // Under UI14 the score digits are passed as the part to highlight with color_888888;
            // for example, weekScore 120 highlights "120" within the label. Other themes show
            // plain text.
            if (ThemeUtil.isUi14()) {
                holder.setText(
                    R.id.expTv, StringUtils.highlight(
                        "周威望值:${item.weekScore}",
                        arrayOf(
                            "${item.weekScore}"
                        ),
                        color = R.color.color_888888
                    )
                )
            } else {
                holder.setText(R.id.expTv, "周威望值:${item.weekScore}")
            }
        } else {
            // Any layoutMode other than 3 shows dayScore, in the same two theme forms.
            if (ThemeUtil.isUi14()) {
                holder.setText(
                    R.id.expTv, StringUtils.highlight(
                        "日威望值:${item.dayScore}",
                        arrayOf(
                            "${item.dayScore}"
                        ),
                        color = R.color.color_888888
                    )
                )
            } else {
                holder.setText(R.id.expTv, "日威望值:${item.dayScore}")
            }
        }


        // icon
        val iconIV = holder.getView<ImageView>(R.id.familyAvatarIv)
        when {
            // A null or empty icon shows the local family icon; otherwise the URL loads with
            // corner radius 8 and the same icon as placeholder.
            item.icon.isNullOrEmpty() -> {
                iconIV.setImageResource(R.mipmap.laiyuecom_app_ic_family_icon)
            }

            else -> ImageLoader.loadTransformedSized(
                iconIV,
                item.icon,
                BorderPosition.ALL,
                8,
                R.mipmap.laiyuecom_app_ic_family_icon
            )
        }

        // 头像框
        val frameIV = holder.getView<ImageView>(R.id.familyFrameIv)
        when {
            // Any value other than the literal "default_head" becomes a frame path, loaded with no
            // placeholder; "default_head" clears the image so a recycled row drops its old frame.
            item.familyHeadIcon != "default_head" -> {
                ImageLoader.loadUrlWithPlaceholder(
                    frameIV,
                    ActivityUtils.getAvatarFramePath(item.familyHeadIcon),
                    0
                )
            }

            else -> {
                // 清理头像框
                frameIV.setImageResource(0)
            }
        }

        // 入会
        val joinTV = holder.getView<RoundTextView>(R.id.joinTv)
        // Drawable and stroke are reset first because only status 0 adds an icon and only status 2
        // outside Fjcl adds a stroke; without the reset a recycled row would keep them. Statuses
        // other than 0, 1 and 2 keep the earlier text and colors.
        DrawableHelper.setDrawable(joinTV, 0)
        joinTV.setStrokeColor(ViewUtils.getColor(R.color.transparent))
        when (item.applyButtonStatus) {
            1 -> {
                // 已申请
                ViewUtils.setText(joinTV, "已申请")
                // The applied state is grey with white text under UI14 and Fjcl-like themes (two
                // different greys), and main-color text on a tinted background elsewhere;
                // repeating one color makes each background solid.
                if (ThemeUtil.isUi14()) {
                    joinTV.setTextColor(ViewUtils.getColor(R.color.white))
                    joinTV.delegate.setBackgroundColors(
                        intArrayOf(
                            ViewUtils.getColor(R.color.color_BBBBBB),
                            ViewUtils.getColor(R.color.color_BBBBBB)
                        )
                    )

                } else if (ThemeUtil.isFjcl() || ThemeUtil.isFjclLike()) {
                    joinTV.setTextColor(ViewUtils.getColor(R.color.white))
                    joinTV.delegate.setBackgroundColors(
                        intArrayOf(
                            ViewUtils.getColor(R.color.color_DADADA),
                            ViewUtils.getColor(R.color.color_DADADA)
                        )
                    )
                } else {
                    joinTV.setTextColor(ViewUtils.getColor(R.color.main_color))
                    joinTV.delegate.setBackgroundColors(
                        intArrayOf(
                            ViewUtils.getColor(R.color.main_color_t10),
                            ViewUtils.getColor(R.color.main_color_t10)
                        )
                    )
                }
            }

            // Only isFjcl gets a filled main-color button; every other theme, Fjcl-like ones
            // included, gets a white fill with a main-color stroke.
            2 -> {
                joinTV.setTextColor(ViewUtils.getColor(R.color.dynamic_main_color))
                ViewUtils.setText(joinTV, "进入聊天")
                if (ThemeUtil.isFjcl()) {
                    joinTV.setTextColor(ViewUtils.getColor(R.color.dynamic_main_color))
                    joinTV.delegate.setBackgroundColors(
                        intArrayOf(
                            ViewUtils.getColor(R.color.main_color),
                            ViewUtils.getColor(R.color.main_color)
                        )
                    )
                } else {
                    joinTV.delegate.setBackgroundColors(
                        intArrayOf(
                            ViewUtils.getColor(R.color.white),
                            ViewUtils.getColor(R.color.white)
                        )
                    )
                    joinTV.setStrokeColor(ViewUtils.getColor(R.color.main_color))
                }
            }

            0 -> {
                // The add icon appears in every style except the five listed; the icon was cleared
                // above, so those five show text only.
                if (!ThemeUtil.isStyle(
                        UiStyle.UI_BDXY,
                        UiStyle.UI_FJCL,
                        UiStyle.UI_AXY,
                        UiStyle.UI_FJZNYA,
                        UiStyle.UI_FJJY
                    )
                ) {
                    DrawableHelper.setDrawable(
                        joinTV,
                        R.mipmap.laiyuecom_app_ic_family_add
                    )
                }
                ViewUtils.setText(joinTV, "加入")
                // Fjcl gets a filled main-color button; other themes get white text on a
                // btn2-to-btn gradient.
                if (ThemeUtil.isFjcl()) {
                    joinTV.setTextColor(ViewUtils.getColor(R.color.dynamic_main_color))
                    joinTV.delegate.setBackgroundColors(
                        intArrayOf(
                            ViewUtils.getColor(R.color.main_color),
                            ViewUtils.getColor(R.color.main_color)
                        )
                    )
                } else {
                    joinTV.setTextColor(ViewUtils.getColor(R.color.white))
                    joinTV.delegate.setBackgroundColors(
                        intArrayOf(
                            ViewUtils.getColor(R.color.main_color_btn2),
                            ViewUtils.getColor(R.color.main_color_btn)
                        )
                    )
                }
            }
        }


        // Medal taps are forwarded to the row's performClick, so tapping a medal acts like tapping
        // the row; the listener is replaced on every bind.
        holder.getView<FamilyMedalPanel>(R.id.medalPanel).let { medalPanel ->
            // 勋章列点击穿透
            medalPanel.adapter.setOnItemClickListener { _, _, _ ->
                holder.itemView.performClick()
            }
            //加载数据
             medalPanel.setMedals(item.medalList)


            // The panel is hidden when medalList is null or empty, after setMedals has already
            // been given the list.
            val visible = !item.medalList.isNullOrEmpty()
            // 遮罩层
            holder.getView<View>(R.id.medalPanelCover)

            // 勋章列
            medalPanel.setVisible(visible)
        }
    }

    companion object {
        /**
         * Called in the superclass constructor argument, so the theme must be settled before the
         * adapter is built; UI14 wins when the Fjcl checks are also true.
         */
        fun getLayoutRes(): Int = when {
            ThemeUtil.isUi14() -> R.layout.laiyuecom_holder_item_family_square_bdxy
            ThemeUtil.isFjcl() || ThemeUtil.isFjclLike() -> R.layout.laiyuecom_holder_item_family_square_fjcl
            else -> R.layout.laiyuecom_holder_item_family_square
        }


    }

}
