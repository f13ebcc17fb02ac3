/*
 * Fills each task row with a title, an optional help icon, a description, a reward tag, an icon,
 * and an action button whose text, colour and background follow the status g. bindRewardTag turns
 * a "type:value" string into a coloured reward label, and bindActionButton applies the button
 * styling; convert is their only caller. Every optional view is either set or reset on each bind
 * because holders are reused. Taps on the button and the title are passed to the adapter's
 * child-click listener.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCTaskInfo
import app.viewext.setTextColor
import app.viewext.setViewBackgroundResource
import app.media.ActivityUtils
import app.media.DrawableHelper
import app.media.ImageLoader
import app.media.Logger
import theme.ThemeUtil
import zyxd.ycm.live.data.CacheData

class RewardTaskAdapter(data: MutableList<TLDCTaskInfo>) :
    BaseQuickAdapter<TLDCTaskInfo, BaseViewHolder>(R.layout.laiyuecom_reward_check_in_task_item_view, data) {

    private val itemLimit = 3

    /**
     * Expects exactly one colon: "4:20" becomes "+20 钻石" in blue with the diamond icon, and "1:50"
     * becomes "+50 金币" in gold with the coin icon. "1:2:3" or "50" hides the view, overriding the
     * VISIBLE that convert set.
     */
    private fun bindRewardTag(tvReward: TextView, tag: String) {
        val rewardArray = tag.split(":")
        if (2 != rewardArray.size) {
            tvReward.visibility = View.GONE
            return
        }
        val type = rewardArray[0]
        val value = rewardArray[1]
        var rewardDesc = ""
        // Types 1, 3 and 5 all give coins; an unlisted type leaves the text empty.
        when (type) {
            "1" -> rewardDesc = "+$value 金币"
            "3" -> rewardDesc = "+$value 金币"
            "4" -> rewardDesc = "+$value 钻石"
            "5" -> rewardDesc = "+$value 金币"
            "6" -> rewardDesc = "+$value 天VIP"
            else -> {}
        }
        tvReward.text = rewardDesc
        // Colour and icon are chosen from the built text, so only type 4 gets the diamond styling;
        // every other case, empty text included, gets the coin colour and icon.
        if (rewardDesc.contains("钻石")) {
            tvReward.setTextColor(context.resources.getColor(R.color.color_366CFD))
            DrawableHelper.setDrawable(tvReward, R.mipmap.laiyuecom_app_ic_like_diamond, 2)
        } else {
            tvReward.setTextColor(context.resources.getColor(R.color.color_F8BD5A))
            DrawableHelper.setDrawable(tvReward, R.mipmap.laiyuecom_app_ic_like_coin, 2)
        }
    }

    private fun bindActionButton(button: TextView, label: String, textColor: Int, bgRes: Int) {
        button.text = label
        button.setTextColor(context.resources.getColor(textColor))
        button.setViewBackgroundResource(bgRes)
    }

    override fun convert(holder: BaseViewHolder, item: TLDCTaskInfo) {
        Logger.info("每日奖励-真实交友：convert " + item.toString())
        val tvTitle = holder.getView<TextView>(R.id.reward_task_title)
        // Blank titles are cleared explicitly. A non-empty label adds the question-mark drawable
        // and an empty one removes it, so a reused holder keeps neither from its last item.
        if (!item.b.isNullOrBlank()) {
            tvTitle.text = item.b
        } else {
            tvTitle.text = ""
        }
        if (item.label.isNullOrEmpty()) {
            DrawableHelper.setDrawable(tvTitle, null, 2)
        } else {
            DrawableHelper.setDrawable(tvTitle, R.mipmap. laiyuecom_app_ic_question_mark_black, 2)
        }

        //描述
        val tvGold = holder.getView<TextView>(R.id.reward_task_gold)
        val tvReward = holder.getView<TextView>(R.id.reward_task_desc)
        if (!TextUtils.isEmpty(item.c)) {
            tvReward.setVisibility(View.VISIBLE)
            tvReward.text = item.c
        } else {
            tvReward.setVisibility(View.GONE)
        }

        //奖励内容
        if (!TextUtils.isEmpty(item.d)) {
            tvGold.setVisibility(View.VISIBLE)
            bindRewardTag(tvGold, item.d)
        } else {
            tvGold.setVisibility(View.GONE)
        }
        val imgView = holder.getView<ImageView>(R.id.reward_task_icon)
        if (!item.h.isNullOrBlank()) {
            ImageLoader.loadUrlWithPlaceholder(imgView, item.h, R.mipmap.laiyuecom_lib_iv_bg_tv_gift_default)
        } else {
            imgView.setImageResource(R.mipmap.laiyuecom_lib_iv_bg_tv_gift_default)
        }
        val button = holder.getView<TextView>(R.id.rewardTaskDoTv)
        var finishText = item.m
        // An empty m falls back to a string chosen by the cached sex: 1 gets the gold text and any
        // other value the diamond text. finishText is used only for states 0 and 1.
        if (item.m.isNullOrEmpty()) {
            val resource =  if (CacheData.mSex == 1) R.string.daily_get_gold else R.string.daily_get_diamond
            finishText = ActivityUtils.getStringRes(resource)
            Logger.info("任务列表---按钮文案为空= " + item.m)
        }
        when (item.g) {
            0 -> {
                //去完成
                Logger.error("真实交友列表 去完成 " + item.g)
                bindActionButton(button, finishText,
                    R.color.dynamic_main_color, R.drawable.laiyuecom_reward_btn_get_bg
                )
            }
            1 -> {
                //领取
                Logger.error("真实交友列表 领取 " + item.g)
                bindActionButton(button, finishText,
                    R.color.color_282828, R.drawable.laiyuecom_reward_btn_get_gold_bg
                )
            }
            // State 2 ignores m and always shows the finished string, coloured white in dark mode
            // and the default main colour otherwise.
            2 -> {
                //已完成
                Logger.error("真实交友列表 已完成 " + item.g)
                val colorDo: Int = if (ThemeUtil.isDarkMode()) R.color.white else R.color.main_color_default
                bindActionButton(button, ActivityUtils.getStringRes(R.string.daily_reward_finish),
                    colorDo, R.drawable.laiyuecom_reward_btn_finish_bg
                )
            }
        }

        // Both the button and the title are registered as child-click views, so the owner's
        // listener decides what a tap on either one does.
        addChildClickViewIds(R.id.rewardTaskDoTv,R.id.reward_task_title)
        bindViewClickListener(holder,R.id.rewardTaskDoTv)
        bindViewClickListener(holder,R.id.reward_task_title)
    }

}
