/*
 * Binds each top contributor to a row showing avatar, name, a 1-based rank, contribution value,
 * gender and age, role badges and a row of tags. Tag views are rebuilt on every bind from the
 * item's userTags. A tap on the row opens page 12 with the user's id as anchorId.
 */
package app.room.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.TopContributorBinding
import app.chat2.ActivityRouter
import app.chat2.ChatUiHelper
import app.common.dp
import app.common.singleClick
import app.ext.setTextSafe
import app.media.ImageLoader
import app.common.setVisible
import com.jaltavel.baselibrary.bean.TLDCTopContributors
import layouts.TagItemBinding
import adapter.BaseBindingAdapter
import adapter.BindingHolder

class TopContributorAdapter :
    BaseBindingAdapter<TLDCTopContributors, TopContributorBinding>() {

    /**
     * Created on first use and then shared by every tag view added, giving each a wrapped width
     * and a height of 16dp.
     */
    private val tagLayoutParams by lazy {
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            dp(16)
        )
    }

    override fun onCreateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): TopContributorBinding {
        return TopContributorBinding.inflate(layoutInflater, parent, false)
    }

    override fun convert(
        holder: BindingHolder<TopContributorBinding>,
        item: TLDCTopContributors
    ) {
        with(holder.binding) {
            ImageLoader.loadUrl(avatarIv, item.avatarUrl)

            nameTv.setTextSafe(item.userName)
            // The rank comes from the row's position, not from the item, so position 0 shows "1"
            // and reordering the list renumbers the rows.
            rankTv.setTextSafe((holder.bindingAdapterPosition + 1).toString())
            contributionTv.setTextSafe(item.contributionValue)
            // 性别年龄
            genderAgeView.setSexAndAge(item.userSex, item.userAge)
            // Null role flags count as false, which hides the badge.
            hostIv.setVisible(item.isHost == true)
            ownerIv.setVisible(item.isOwner == true)
            adminIv.setVisible(item.isAdmin == true)
            // 标签
            tagLayout.removeAllViews()
            // A null or empty tag list leaves the layout empty.
            item.userTags?.forEach {
                TagItemBinding.inflate(layoutInflater).apply {
                    // The text size is in sp and overrides the layout's own size before
                    // bindTagView runs.
                    tagTv.textSize = 10f
                    ChatUiHelper.bindTagView(root, it)
                    tagLayout.addView(
                        root,
                        tagLayoutParams
                    )
                }
            }
            // The click handler is set again on every bind so that it captures the item now shown
            // in the row.
            rootLayout?.singleClick {
                ActivityRouter.launchPageUrl(
                    12,
                    anchorId = item.userId.toString()
                )
            }
        }
    }
}
