/*
 * Binds daily reward task rows: a title with an optional question-mark icon, an optional
 * description, a reward line parsed from a "type:count" string, an icon loaded from a URL or a
 * default, and an action button styled by the task status in item.g. Each field is written or
 * hidden on every bind, so a recycled row keeps nothing from its previous item; the one exception
 * is the button when g is not 0, 1 or 2. Taps on the button and the title are routed to the
 * adapter's child-click listener.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.DebugLog
import app.media.DrawableHelper
import app.media.ImageLoader
import theme.ThemeUtil
import app.viewext.setViewBackgroundResource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCTaskInfo

/**
 * 每日奖励适配器
 */
class TaskRewardAdapter(data: MutableList<TLDCTaskInfo>)
    : BaseQuickAdapter<TLDCTaskInfo, BaseViewHolder>(R.layout.laiyuecom_reward_check_in_task_item_view, data) {

    override fun convert(helper: BaseViewHolder, item: TLDCTaskInfo) {
        DebugLog.info("每日奖励：convert $item")
        val title = helper.getView<TextView>(R.id.reward_task_title)
        if (!item.b.isNullOrBlank()) {
            title.setText(item.b)
        } else {
            title.setText("")
        }
        if (!item.label.isNullOrEmpty()) {
            // The label only decides whether the question-mark drawable is shown; its text is not
            // used here.
            DrawableHelper.setDrawable(title, R.mipmap.laiyuecom_app_ic_question_mark_black, 2)
        } else {
            DrawableHelper.setDrawable(title, null, 2)
        }
        val reword = helper.getView<TextView>(R.id.reward_task_gold)
        val desc = helper.getView<TextView>(R.id.reward_task_desc)
        if (!TextUtils.isEmpty(item.c)) {
            desc.setVisibility(View.VISIBLE)
            desc.setText(item.c)
        } else {
            desc.setVisibility(View.GONE)
        }
        if (!TextUtils.isEmpty(item.d)) {
            reword.setVisibility(View.VISIBLE)
            // The view is made visible first; bindRewardText may hide it again when the string is
            // malformed.
            bindRewardText(reword, item.d)
        } else {
            reword.setVisibility(View.GONE)
        }
        if (!item.h.isNullOrBlank()) {
            val ivReward = helper.getView<ImageView>(R.id.reward_task_icon)
            ImageLoader.loadUrlWithPlaceholder(
                ivReward, item.h,
                R.mipmap.laiyuecom_lib_iv_bg_tv_gift_default
            )
        } else {
            helper.getView<ImageView>(R.id.reward_task_icon)
                .setImageResource(R.mipmap.laiyuecom_lib_iv_bg_tv_gift_default)
        }
        val tvBtn = helper.getView<TextView>(R.id.rewardTaskDoTv)
        var btnText = ""
        // With no button text from the item, the fallback depends on AppConfig.mSex2: 1 gives
        // daily_get_gold, any other value gives daily_get_diamond.
        if (item.m.isNullOrEmpty()) {
            DebugLog.info("任务列表---按钮文案为空= " + item.m)
            btnText = ActivityUtils.getStringRes(
                if (AppConfig.mSex2 == 1)
                    R.string.daily_get_gold
                else
                    R.string.daily_get_diamond
            )
        } else {
            btnText = item.m.toString()
        }
        // Any other status matches no branch, so the button keeps whatever text, colour and
        // background it already had. btnText is ignored for status 2, which always shows
        // daily_reward_finish.
        when (item.g) {
            0 -> {
                DebugLog.error("任务列表 去完成 " + item.g)
                bindButton(tvBtn, btnText, R.color.dynamic_main_color, R.drawable.laiyuecom_reward_btn_get_bg)
            }

            1 -> {
                DebugLog.error("任务列表 领取 " + item.g)
                bindButton(tvBtn, btnText, R.color.color_282828, R.drawable.laiyuecom_reward_btn_get_gold_bg)
            }

            2 -> {
                DebugLog.error("任务列表 已完成 " + item.g)
                bindButton(
                    tvBtn,
                    ActivityUtils.getStringRes(R.string.daily_reward_finish), 
                    if (ThemeUtil.usesWhiteFinishText()) R.color.white else R.color.main_color_default,
                    R.drawable.laiyuecom_reward_btn_finish_bg
                )
            }
        }
        // Registering the ids and binding the listeners on this holder sends taps on the button
        // and the title to the adapter's item-child click callback.
        addChildClickViewIds(R.id.rewardTaskDoTv, R.id.reward_task_title)
        bindViewClickListener(helper, R.id.rewardTaskDoTv)
        bindViewClickListener(helper, R.id.reward_task_title)
    }

    // 奖励格式为 "类型:数量"
    private fun bindRewardText(rewardTv: TextView, redWord: String) {
        val rewardType: String
        val rewardCount: String
        val rewardContent: String
        // Examples: "4:20" gives "+20 钻石" in blue with the diamond icon; "1:100" gives "+100 金币"
        // in gold with the coin icon; "6:3" gives "+3 天VIP", also gold with the coin icon; "7:5"
        // gives empty text that stays visible. "100" or "1:2:3" split into something other than
        // two parts and hide the view.
        val array = redWord.split(":")
        if (array.size != 2) {
            rewardTv.setVisibility(View.GONE)
            return
        }
        rewardType = array[0]
        rewardCount = array[1]
        when (rewardType) {
            "1", "3", "5" -> rewardContent = "+$rewardCount 金币"
            "6" -> rewardContent = "+$rewardCount 天VIP"
            "4" -> rewardContent = "+$rewardCount 钻石"
            else -> rewardContent = ""
        }
        rewardTv.setText(rewardContent)
        // Colour and icon are chosen from the built text, so only type 4 gets the diamond style;
        // every other case, including the empty text, gets the coin style.
        if (rewardContent.contains("钻石")) {
            rewardTv.setTextColor(context.resources.getColor(R.color.color_366CFD))
            DrawableHelper.setDrawable(rewardTv, R.mipmap.laiyuecom_app_ic_like_diamond, 2)
        } else {
            rewardTv.setTextColor(context.resources.getColor(R.color.color_F8BD5A))
            DrawableHelper.setDrawable(rewardTv, R.mipmap.laiyuecom_app_ic_like_coin, 2)
        }
    }

    /**
     * textColor and btnBackground are resource ids, resolved here against the adapter's context.
     */
    private fun bindButton(btnTv: TextView, btnText: String, textColor: Int, btnBackground: Int) {
        btnTv.setText(btnText)
        btnTv.setTextColor(context.resources.getColor(textColor))
        btnTv.setViewBackgroundResource(btnBackground)
    }
}
