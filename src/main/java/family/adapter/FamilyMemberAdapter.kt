/*
 * Binds family member list rows of three view types, each tied to its own layout by the codes
 * registered in init. Title items only show their name. Member items show a check icon, a styled
 * nickname, an avatar, sex and age, and a row of tag views built from iconCfg. The sign time and
 * total contribution lines depend on AppConfig.mRole and showDetails. mode is fixed at
 * construction, while showDetails and editMode are read during each bind, so changing them only
 * affects rows bound afterwards.
 */
package family.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.media.ImageLoader
import app.common.None
import app.common.Some
import app.common.ViewUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberTitle
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberUser
import app.chat2.ChatUiHelper
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.AvatarBackgroundRes
import app.util.RemarkNameCache
import app.media.DateUtils
import zyxd.fish.chat.widget.SexView

/**
 * When mode is 2, the check icon is shown whatever editMode is set to.
 */
class FamilyMemberAdapter(private val mode: Int) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    /**
     * 是否显示详细信息，如积分等
     */
    var showDetails: Boolean = false
    var editMode: Boolean = false

    init {
        addItemType(
            AvatarBackgroundRes.Codes.valueOne,
            R.layout.laiyuecom_holder_item_family_member_title
        )
        addItemType(
            AvatarBackgroundRes.Codes.valueTwo,
            R.layout.laiyuecom_holder_item_family_member_content
        )
        addItemType(
            AvatarBackgroundRes.Codes.valueThree,
            R.layout.laiyuecom_holder_item_family_member_all
        )
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Items that are neither a title nor a member get no data bound here.
        if (item is TLDCFamilyMemberTitle) {
            helper.setText(R.id.titleTv, item.name)
        } else if (item is TLDCFamilyMemberUser) {
            // A selected item maps to Some with the check icon. Otherwise, None falls back to the
            // unchecked icon.
            val checkName = when (val bean = if (item.isSelect) Some(R.mipmap.laiyuecom_app_conversation_manager_icon_check) else None) {
                is Some -> bean.value
                None -> R.mipmap.laiyuecom_app_conversation_manager_icon_un_check
            }

            helper.setImageResource(R.id.checkIv, checkName)
            val isCurrentUser = RemarkNameCache.isCurrentUser(item.userId)
            // 勾选框只在模式 2 或编辑模式下显示，且当前用户自己不显示
            helper.setGone(
                R.id.checkIv,
                mode != 2 && !this.editMode || isCurrentUser
            )
            val nicknameTv = helper.getView<TextView>(R.id.nicknameTv)
            ActivityUtils.setTextWithStyle(item.name, nicknameTv, item.vip, item.svip)
            // Only role 1 may show the sign time and total contribution. All other roles always
            // hide both.
            if (AppConfig.mRole == 1) {
                helper.setGone(R.id.signTimeTv, !this.showDetails || item.signTime == 0L)
                // When there is no sign time, the text is cleared so that a recycled view does not
                // keep another member's date.
                if (item.signTime != 0L) {
                    val dateTime =
                        DateUtils.formatTime(item.signTime, DateUtils.getDateFormat("yyyy/MM/dd"))
                    helper.setText(R.id.signTimeTv, "上次签到:$dateTime")
                } else {
                    helper.setText(R.id.signTimeTv, "")
                }

                helper.setGone(
                    R.id.contributionTotalTv,
                    !this.showDetails || item.total_score == 0
                )
                // The text is set even when the view is hidden, so a zero total produces no
                // visible line.
                helper.setText(R.id.contributionTotalTv, "总贡献:" + item.total_score + "威望")
            } else {
                helper.setGone(R.id.signTimeTv, true)
                helper.setGone(R.id.contributionTotalTv, true)
            }

            // Today's contribution is not limited by role. It shows only when showDetails is on
            // and the score is not zero.
            helper.setGone(R.id.contributionTodayTv, !this.showDetails || item.score == 0)
            helper.setText(R.id.contributionTodayTv, "今日贡献:" + item.score + "威望")
            ImageLoader.loadUrl(helper.getView<ImageView>(R.id.avatarIv), item.userHeadImg)
            helper.getView<SexView>(R.id.sexView).setSexAndAge(item.sex, item.age)
            // Every tag view is given wrap-content width and a fixed height of 16dp.
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dp(
                    16
                )
            )
            val listLayout = helper.getView<LinearLayout>(R.id.tagListLayout)
            // Holders are recycled, so old tag views are removed first. Otherwise tags from
            // earlier rows would pile up.
            listLayout.removeAllViews()
            val inflater = LayoutInflater.from(context)
            val iconCfg = item.iconCfg
            // A null iconCfg leaves the tag row empty.
            if (iconCfg != null) {
                for (bean in iconCfg) {
                    val contentView =
                        inflater.inflate(R.layout.laiyuecom_holder_item_family_tag_list, null)
                    ChatUiHelper.bindTagView(contentView, bean)
                    listLayout.addView(contentView, params)
                }
            }
        }
    }
}
