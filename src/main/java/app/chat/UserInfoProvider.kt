/*
 * Binds the user profile card, item view type 11, from JSON in the message's localCustomData.
 * convert parses it into TLCFMsgLocalBean and makes the card clickable. When imUserInfo is
 * present, it fills the summary line, city and topics, then calls bindVerifyTags and
 * bindMediaList. The card and every media item send message 7 with the parsed mark through
 * ChatCallbackHub.
 */
package app.chat

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.chat.im.ChatCallbackHub
import app.helper.LayoutManagers
import app.media.ActivityUtils
import app.media.DrawableHelper
import app.media.GsonHelper
import app.media.ImageLoader
import app.common.AsyncExecutor
import app.common.StringUtils
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFMsgLocalBean
import zyxd.fish.chat.data.bean.TLDCMediaBean
import app.media.BorderPosition

class UserInfoProvider : BaseItemProvider<TLCFMsgBean>() {
    private val itemType = 11
    override val itemViewType: Int
        get() = itemType
    private val layoutRes = R.layout.laiyuecom_holder_item_user_info
    override val layoutId: Int
        get() = layoutRes

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TLCFMsgBean) {
        var topicStr = ""
        val localData = item.imMessage.localCustomData
        // Any parse or binding exception is logged and the card layout is hidden. A null
        // imUserInfo binds nothing but the click listener.
        try {
            // The card is shown again first, because a failure on an earlier bind of this recycled
            // holder may have hidden it.
            holder.setGone(R.id.userInfoContentLayout, false)
            val userInfo =
                GsonHelper.fromJson3(
                    localData,
                    TLCFMsgLocalBean::class.java
                )
            val mark = userInfo.mark
            var view = holder.getView<View>(R.id.userInfoContentLayout)
            // Wired before the imUserInfo check, so the card reacts to taps even when it has no
            // profile data.
            view.setOnClickListener { v -> onUserInfoClick(mark, v) }
            val imUserInfo = userInfo.imUserInfo
            if (imUserInfo != null) {
                // The job and height segments are each picked by AsyncExecutor.choose between an
                // empty string and a "| "-prefixed value, keyed on an empty job or a height of 0.
                val jobStr = AsyncExecutor.choose(StringUtils.isEmpty(imUserInfo.job), "", "| " + imUserInfo.job)
                val heightStr =
                    AsyncExecutor.choose(imUserInfo.height == 0, "", "| " + imUserInfo.height + "cm")
                // With k of 25, a job of "teacher", a height of 170 and both prefixed segments
                // picked, the text reads "25岁 | teacher| 170cm", with no space before the second
                // bar.
                holder.setText(
                    R.id.userInfoTv1,
                    imUserInfo.k.toString() + "岁 " + jobStr + heightStr
                )
                val tv2ViewId = R.id.userInfoTv2
                holder.setText(tv2ViewId, "所在城市：" + imUserInfo.l)
                // The city text is always set, and the row is then removed when l is empty.
                holder.setGone(tv2ViewId, StringUtils.isEmpty(imUserInfo.l))
                // Each topic is wrapped in double quotes and followed by a space, so topics a and
                // b give "a" "b" with a trailing space. A null list adds nothing.
                imUserInfo.topicList?.forEach {
                    topicStr += "\"$it\" "
                }
                val s = if (ActivityUtils.getGenderCode() == 0) "可以跟他聊聊" else "可以跟她聊聊"
                // The topic row is hidden for a null or empty list, yet its text is still set to
                // the prompt alone.
                holder.setGone(
                    R.id.userInfoTv3,
                    imUserInfo.topicList.isNullOrEmpty()
                )
                holder.setText(R.id.userInfoTv3, s + topicStr)

                bindVerifyTags(holder,imUserInfo)

                bindMediaList(holder,imUserInfo,mark)

            }
        } catch (e: Exception) {
            e.printStackTrace()
            holder.setGone(R.id.userInfoContentLayout, true)
        }
    }

    /**
     * A new UserInfoMediaAdapter and layout manager are created on every bind. Any item tap sends
     * message 7 with mark, whichever item was tapped.
     */
    private fun bindMediaList(
        holder: BaseViewHolder,
        imUserInfo: TLDCImPageInfo,
        mark: String?
    ) {
        val mediaAdapter = UserInfoMediaAdapter()
        val mediaList = holder.getView<RecyclerView>(R.id.mediaList)
        mediaAdapter.setOnItemClickListener { _, _, _ ->
            onMediaItemClick(mark, mediaAdapter, mediaList, 0)
        }

        mediaList.isNestedScrollingEnabled = false
        mediaList.layoutManager = LayoutManagers.getLayoutManager(mediaList.context)
        mediaList.adapter = mediaAdapter

        val mediaDatas = ArrayList<TLDCMediaBean>()
        // Items are added from a first, then c, then b. Entries of a with type 3 use thumb flagged
        // true, other a entries use mediaArr flagged false, c entries are flagged true and b
        // entries false. For example, one type-3 and one type-1 entry in a, one c and two b give
        // five items in that order.
        imUserInfo.dynamicOrImageOrVideoCover?.let { bean ->
            bean.a?.forEach { dynamic ->
                if (dynamic.type == 3) {
                    mediaDatas.add(
                        TLDCMediaBean(
                            dynamic.thumb,
                            true
                        )
                    )
                } else {
                    mediaDatas.add(
                        TLDCMediaBean(
                            dynamic.mediaArr,
                            false
                        )
                    )
                }
            }
            bean.c?.forEach {
                mediaDatas.add(
                    TLDCMediaBean(
                        it,
                        true
                    )
                )
            }
            bean.b?.forEach {
                mediaDatas.add(
                    TLDCMediaBean(
                        it,
                        false
                    )
                )
            }
            mediaAdapter.setList(mediaDatas)
        }

        // When dynamicOrImageOrVideoCover is null or yields nothing, the list stays empty, the
        // adapter gets no data, and the whole media layout is removed.
        holder.setGone(R.id.mediaLayout, mediaDatas.isEmpty())
    }

    /**
     * Each of three booleans switches one tag between its own colours and icon and the shared grey
     * defaults with the "_un" icon. n1 drives verifyTv1, o1 drives verifyTv2 and p1 drives
     * verifyTv3. Both branches set background, icon and text colour, so a recycled row never keeps
     * an earlier state.
     */
    private fun bindVerifyTags(holder: BaseViewHolder, imUserInfo: TLDCImPageInfo) {
        val defaultTagBgColor = ContextCompat.getColor(
            context,
            R.color.color_F8F8F8
        )
        val defaultTagTxtColor = ContextCompat.getColor(
            context,
            R.color.color_666666
        )
        val verifyTv1 = holder.getView<RoundTextView>(R.id.verifyTv1)
        val verifyTv2 = holder.getView<RoundTextView>(R.id.verifyTv2)
        val verifyTv3 = holder.getView<RoundTextView>(R.id.verifyTv3)

        if (imUserInfo.n1) {
            verifyTv1.delegate.setBackgroundColor(Color.parseColor("#EAF7FF"))
            DrawableHelper.setDrawable(verifyTv1, R.mipmap.laiyuecom_card_icon_real,0)
            verifyTv1.setTextColor(Color.parseColor("#19A3FE"))
        } else {
            verifyTv1.delegate.setBackgroundColor(defaultTagBgColor)
            DrawableHelper.setDrawable(verifyTv1, R.mipmap.laiyuecom_card_icon_real_un,0)
            verifyTv1.setTextColor(defaultTagTxtColor)
        }

        if (imUserInfo.p1) {
            verifyTv3.delegate.setBackgroundColor(Color.parseColor("#ECFFF2"))
            DrawableHelper.setDrawable(verifyTv3, R.mipmap.laiyuecom_card_icon_real2,0)
            verifyTv3.setTextColor(Color.parseColor("#24DE5C"))
        } else {
            verifyTv3.delegate.setBackgroundColor(defaultTagBgColor)
            DrawableHelper.setDrawable(verifyTv3, R.mipmap.laiyuecom_card_icon_real2_un,0)
            verifyTv3.setTextColor(defaultTagTxtColor)
        }
        if (imUserInfo.o1) {
            verifyTv2.delegate.setBackgroundColor(Color.parseColor("#FFF8E6"))
            DrawableHelper.setDrawable(verifyTv2, R.mipmap.laiyuecom_card_icon_phone,0)
            verifyTv2.setTextColor(Color.parseColor("#FFBB05"))
        } else {
            verifyTv2.delegate.setBackgroundColor(defaultTagBgColor)
            DrawableHelper.setDrawable(verifyTv2, R.mipmap.laiyuecom_card_icon_phone_un,0)
            verifyTv2.setTextColor(defaultTagTxtColor)
        }
    }

    private fun onUserInfoClick(
        mark: String?,
        v: View?
    ) {
        ChatCallbackHub.sendMessage(7, mark)
    }

    /**
     * Sends the same message as a card tap; the adapter, view and position it receives do not
     * change it.
     */
    private fun onMediaItemClick(
        mark: String?,
        adapter: BaseQuickAdapter<*, out BaseViewHolder>,
        view: View?,
        position: Int
    ) {
        ChatCallbackHub.sendMessage(7, mark)
    }


    /**
     * Each row shows the resolved image, and the play overlay is visible only when item.isVideo()
     * is true.
     */
    inner class UserInfoMediaAdapter :
        BaseQuickAdapter<TLDCMediaBean, BaseViewHolder>(R.layout.laiyuecom_holder_item_user_info_media) {
        override fun convert(holder: BaseViewHolder, item: TLDCMediaBean) {
            // 加载，设置圆角
            val mediaIv = holder.getView<ImageView>(R.id.mediaIv)
            // Paths go through ActivityUtils.resolveUrl first and are drawn with a corner radius of 8.
            ImageLoader.loadTransformedSized(
                mediaIv,
                ActivityUtils.resolveUrl(item.path),
                BorderPosition.ALL,
                8,
                0
            )

            holder.setGone(R.id.playMediaIv, !item.isVideo())
        }
    }
}
