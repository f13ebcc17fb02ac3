/*
 * Shows the "most compatible" match screen. On resume it asks the view model for match info once,
 * fills in the personality report, and shows the matched user right away if a score is already
 * present. Tapping the heart, or receiving the match-again event, requests a match. On success it
 * animates the MotionLayout to its end state and swaps the tags for connecting lines. After 3 s it
 * loads the partner's H5 page into a child fragment and moves the layout back to its start state.
 * `startMatching` does nothing until `bindMatchResult` has stored `matchResult`. Once
 * `matchPresented` is set, later resumes skip the info request.
 */
package zyxd.ycm.live.ui.onlyone

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout

import com.laiyue.hu.R.id as ViewIds
import com.jaltavel.baselibrary.bean.TLDCOnlyOneMatchRsp
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import com.jaltavel.baselibrary.view.round.RoundRelativeLayout
import com.jaltavel.baselibrary.view.round.RoundTextView

import dialog.DialogHelper3

import event.MostCompatibleMatchingAgainEvent

import zyxd.ycm.live.utils.MFGT

import app.chat2.ActivityRouter
import app.chat2.ChatUiHelper

import model.OnlyOneType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.media.DrawableHelper
import app.media.GsonHelper
import app.media.ToastUtil

import app.common.AsyncExecutor
import ext.FragmentViewUtils
import app.media.ImageLoader
import app.common.Option as Maybe
import app.common.None
import app.common.Some
import app.common.StringUtils
import app.common.ViewUtils

import zyxd.fish.chat.data.bean.TLDCMsgSendDealErrorEvent
import zyxd.ycm.basic.viewmodel.BaseVMFragment
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.web.MyWebFragment

class MostCompatibleFragment : BaseVMFragment<OnlyOneViewModel>() {

    /**
     * Last info response. `startMatching` returns early while it is null, so the heart does
     * nothing until the request from `onResume` has answered.
     */
    private var matchResult: TLDCOnlyOneMatchRsp? = null
    // 已展示匹配结果后，resume 时不再请求匹配信息
    private var matchPresented = false

    // true：显示标签、心形按钮和性格类型；false：显示连接线和匹配中文字
    private fun setMatchingState(isMatchingState: Boolean) {
        // The tag container is looked up again on each pass, and a null view gives zero passes.
        // Only `RoundLinearLayout` children (the tags) are toggled; other children keep their
        // visibility.
        for (i in 0 until (view?.findViewById<FrameLayout>(R.id.mostCompatibleTagLayout)?.childCount ?: 0)) {
            val child = view?.findViewById<FrameLayout>(R.id.mostCompatibleTagLayout)?.getChildAt(i)
            if (child is RoundLinearLayout) {
                ViewUtils.setVisible(child, isMatchingState)
            }
        }
        ViewUtils.setVisible(view?.findViewById<ImageView>(R.id.lineIv1), !isMatchingState)
        ViewUtils.setVisible(view?.findViewById<ImageView>(R.id.lineIv2), !isMatchingState)
        ViewUtils.setVisible(view?.findViewById<RoundTextView>(R.id.matchingTv), !isMatchingState)
        // The heart (`matchingIv`) is the click target for `startMatching`. Hiding it during the
        // matching state keeps a second request from starting while the 3 s delay runs.
        ViewUtils.setVisible(view?.findViewById<ImageView>(R.id.matchingIv), isMatchingState)
        ViewUtils.setVisible(view?.findViewById<RoundRelativeLayout>(R.id.characterTypeLayout), isMatchingState)
    }

    // 将 H5 页面加载到 contentLayout，并切换标题图和布局状态
    private fun showWebFragment(baseUrl: String, rsp: TLDCOnlyOneMatchRsp) {
        // 防止重复添加 WebView
        (FragmentViewUtils.findView(this, ViewIds.contentLayout) as FrameLayout?)?.removeAllViews()

        // The response travels as a JSON string next to the URL, so the bundle holds only strings.
        val fragment = MyWebFragment().apply {
            arguments = Bundle().apply {
                putString("myWebUrl", baseUrl)
                putString("key_bundle_data", GsonHelper.toJsonMaybeNulls(rsp))
            }
        }
        // `commitAllowingStateLoss` does not throw if this runs after the state is saved, which
        // can happen from the delayed callback. The transaction may then be lost on restore.
        childFragmentManager.beginTransaction().replace(ViewIds.contentLayout, fragment).commitAllowingStateLoss()
        // 替换标题图
        view?.findViewById<ImageView>(R.id.characterTitleIv)
            ?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ic_most_compatible_2)
        // Undoes the `transitionToEnd` that a successful `startMatching` made.
        view?.findViewById<MotionLayout>(R.id.mostCompatibleLayout)?.transitionToStart()
        // Set only here and never cleared in this class. Every later `onResume` therefore skips
        // `observeMatchResult`'s request.
        matchPresented = true
    }

    override fun showError(message: String?) {
        // Hiding the dialog here means a failed request started with `showLoadingDialog` does not
        // leave it on screen.
        super.showError(message)
        hideLoadingDialog()
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_fragment_only_one_most_compatible
    }

    override fun getViewModelClass(): Class<OnlyOneViewModel> {
        return OnlyOneViewModel::class.java
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // The heart starts a match. `startMatching` ignores taps until match info has arrived.
        this.view?.findViewById<ImageView>(R.id.matchingIv)?.setOnClickListener {
            startMatching()
        }
        DrawableHelper.setFont(this.view?.findViewById<TextView>(R.id.scoreTv), fontAssetName = "DINPro-Bold.otf")
        // 显示自己的头像和昵称
        BusinessHelper.loadCircleAvatar(this.view?.findViewById<ImageView>(R.id.avatarIv), CacheData.mAvatar, 3)
        BusinessHelper.loadCircleAvatar(this.view?.findViewById<ImageView>(R.id.leftAvatarIv), CacheData.mAvatar)
        ViewUtils.setText(this.view?.findViewById<TextView>(R.id.matchMeTv), CacheData.mNick)
        // The cost text starts visible. A successful match hides it again.
        this.view?.findViewById<TextView>(R.id.matchConsumeTv)?.let { ViewUtils.show(it) }

        // 标签依次间隔 300ms 开始动画
        for (i in 0 until requireView().findViewById<FrameLayout>(R.id.mostCompatibleTagLayout).childCount) {
            // Tag i starts after 300 × i ms, e.g. 0, 300, 600, 900 ms for four tags. Children that
            // are not `RoundLinearLayout` still take an index, so delays follow child position,
            // not the tag count.
            val child =
                requireView().findViewById<FrameLayout>(R.id.mostCompatibleTagLayout).getChildAt(i)
            if (child is RoundLinearLayout)
                addDisposable(AsyncExecutor.runDelayed(300L * i) {
                    animatorList.add(
                        ChatUiHelper.startTranslationShake(
                            child
                        )
                    )
                })

        }
    }

    // 点击心形发起匹配，使用 K0() 切换布局状态
    private fun startMatching() {
        matchResult ?: return
        // Both URLs are read from the info response at tap time. The test dialog and the partner
        // page use these values, not fields of the match response.
        val h5Url = matchResult?.h5Url
        val h5PartnerUrl = matchResult?.h5PartnerUrl
        showLoadingDialog()
        viewModel.matchResult(OnlyOneType.MostCompatible).observe(this) { result ->
            hideLoadingDialog()
            // The success branch does all its UI work and yields `Some`. A failure yields `None`,
            // which the `when` below turns into a dialog or an error event.
            val outcome: Maybe<Unit> = if (result.isSuccess()) {
                view?.findViewById<MotionLayout>(R.id.mostCompatibleLayout)?.transitionToEnd()
                view?.findViewById<TextView>(R.id.matchConsumeTv)?.let {
                    ViewUtils.hide(it)
                }
                // 进入匹配中状态：隐藏标签，显示连接线和匹配文字
                setMatchingState(false)
                // 连接线动画
                animatorList.add(ChatUiHelper.startRotation(view?.findViewById<ImageView>(R.id.lineIv1), 1000L))
                animatorList.add(ChatUiHelper.startRotation(view?.findViewById<ImageView>(R.id.lineIv2), 1000L))
                // 计费文字含"金币"时提示消耗
                view?.findViewById<TextView>(R.id.matchConsumeTv)?.text?.let { text ->
                    if (text.contains("金币")) {
                        ToastUtil.showMessage("消耗金币×1")
                    }
                }
                // 3 秒后展示匹配结果
                addDisposable(AsyncExecutor.runDelayed(3000L) {
                    ToastUtil.showMessage("搭讪消息已发送")
                    view?.findViewById<TextView>(R.id.matchConsumeTv)?.let {
                        ViewUtils.setText(it, result.data.todayAccostText)
                    }
                    setMatchingState(true)
                    showMatchedUser(result.data, h5PartnerUrl)
                })
                Some(Unit)
            } else {
                None
            }
            when (outcome) {
                is Some -> outcome.value
                None -> {
                    val code = result.code
                    // Only code 1 together with a test prompt in the message opens the dialog. Its
                    // callback opens `h5Url` only when `which == 1`.
                    if (code == 1 && result.msg.contains("进行性格测试")) {
                        DialogHelper3.getInstance().showConfirmDialog(
                            this.activity,
                            result.msg,
                            "晚点再测",
                            "去测试"
                        ) { which: Int ->
                            if (which == 1) {
                                ActivityRouter.dispatchSimpleAction(0, h5Url)
                            }
                        }
                    } else {
                        // 交给错误事件统一处理
                        EventBus.getDefault().post(TLDCMsgSendDealErrorEvent(code, result.msg))
                    }
                }
            }
        }
    }

    // 收到重新匹配事件：恢复标题图并重新匹配
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMostCompatibleMatchingAgainEvent(event: MostCompatibleMatchingAgainEvent) {
        // Restores the `_1` title image that `showWebFragment` replaced with `_2`. The new match
        // reuses the stored `matchResult`.
        view?.findViewById<ImageView>(R.id.characterTitleIv)
            ?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ic_most_compatible_1)
        startMatching()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. The guard in `observeMatchResult` makes it a no-op once a result
        // is shown.
        observeMatchResult()
    }

    // 请求匹配信息并展示
    private fun observeMatchResult() {
        if (matchPresented) return
        val liveData = viewModel.matchInfo(OnlyOneType.MostCompatible)
        // The observer is tied to this fragment's lifecycle. A null `data` is ignored by
        // `bindMatchResult`.
        liveData.observe(this) {
            bindMatchResult(it.data)
        }
    }

    // 有匹配分数时直接展示匹配用户，否则只更新计费文字
    private fun bindMatchResult(rsp: TLDCOnlyOneMatchRsp?) {
        if (rsp == null) return
        matchResult = rsp
        // The `!matchPresented` check matters when this observer fires again after a page is
        // already shown. In that case only the cost text is updated.
        if (StringUtils.isNotEmpty(rsp.score) && !matchPresented) {
            showMatchedUser(rsp, rsp.h5PartnerUrl)
        } else {
            view?.findViewById<TextView>(R.id.matchConsumeTv)
                ?.let { ViewUtils.setText(it, rsp.todayAccostText) }
        }
        rsp.userCharacterReport?.characterTop?.let { characterTop ->
            // 性格类型文字，括号部分单独着色
            val content = "(${characterTop.type})"
            val spannableString = StringUtils.highlight(
                "${characterTop.title} $content",
                arrayOf(content),
                null,
                com.laiyue.hu.R.color.translucent_white_20,
                false,
                12
            )
            view?.findViewById<TextView>(R.id.characterTypeTv)?.let {
                ViewUtils.setText(it, spannableString)
            }
            view?.findViewById<ImageView>(R.id.mostTagIv)?.let {
                ImageLoader.loadUrl(it, characterTop.url)
            }
        }
        // 4 个性格维度
        val dataList = rsp.userCharacterReport?.characterInfoList
        view?.findViewById<RoundTextView>(R.id.h5TestTv)
            ?.let {
                // A null list shows `马上测试`. Any non-null list, even an empty one, shows `去查看`
                // while titles fall back to defaults and question icons appear.
                ViewUtils.setText(it, if (dataList == null) "马上测试" else "去查看")
                // 打开性格测试 H5
                it.setOnClickListener {
                    ActivityRouter.dispatchSimpleAction(0, rsp.h5Url)
                }
            }
        // 维度标题，无数据时用默认标题
        view?.findViewById<TextView>(R.id.titleTv1)
            ?.let { ViewUtils.setText(it, StringUtils.orDefault(dataList?.getOrNull(0)?.dimension, "社交性格")) }
        view?.findViewById<TextView>(R.id.titleTv2)
            ?.let { ViewUtils.setText(it, StringUtils.orDefault(dataList?.getOrNull(1)?.dimension, "感知方式")) }
        view?.findViewById<TextView>(R.id.titleTv3)
            ?.let { ViewUtils.setText(it, StringUtils.orDefault(dataList?.getOrNull(2)?.dimension, "思维偏好")) }
        view?.findViewById<TextView>(R.id.titleTv4)
            ?.let { ViewUtils.setText(it, StringUtils.orDefault(dataList?.getOrNull(3)?.dimension, "行事风格")) }

        // 维度结果
        val item1 = dataList?.getOrNull(0)
        val item2 = dataList?.getOrNull(1)
        val item3 = dataList?.getOrNull(2)
        val item4 = dataList?.getOrNull(3)
        view?.findViewById<TextView>(R.id.valueTv1)?.let {
            ViewUtils.setText(it, item1?.labelName)
        }
        view?.findViewById<TextView>(R.id.valueTv2)?.let {
            ViewUtils.setText(it, item2?.labelName)
        }
        view?.findViewById<TextView>(R.id.valueTv3)?.let {
            ViewUtils.setText(it, item3?.labelName)
        }
        view?.findViewById<TextView>(R.id.valueTv4)?.let {
            ViewUtils.setText(it, item4?.labelName)
        }
        // 有数据显示结果，无数据显示问号图标
        view?.findViewById<TextView>(R.id.valueTv1)?.let { ViewUtils.setVisible(it, item1 != null) }
        view?.findViewById<ImageView>(R.id.questionIv1)
            ?.let { ViewUtils.setVisible(it, item1 == null) }
        view?.findViewById<TextView>(R.id.valueTv2)?.let { ViewUtils.setVisible(it, item2 != null) }
        view?.findViewById<ImageView>(R.id.questionIv2)
            ?.let { ViewUtils.setVisible(it, item2 == null) }
        view?.findViewById<TextView>(R.id.valueTv3)?.let { ViewUtils.setVisible(it, item3 != null) }
        view?.findViewById<ImageView>(R.id.questionIv3)
            ?.let { ViewUtils.setVisible(it, item3 == null) }
        view?.findViewById<TextView>(R.id.valueTv4)?.let { ViewUtils.setVisible(it, item4 != null) }
        view?.findViewById<ImageView>(R.id.questionIv4)
            ?.let { ViewUtils.setVisible(it, item4 == null) }
    }

    private fun showMatchedUser(rsp: TLDCOnlyOneMatchRsp, url: String?) {
        // 在 H5 地址后追加对方用户 id
        val actionUrl =
            if (url != null && !url.contains("?")) "$url?tagUserId=${rsp.targetUserId}" else "$url&tagUserId=${rsp.targetUserId}"
        // This also sets `matchPresented` and returns the layout to its start state.
        showWebFragment(actionUrl, rsp)
        // 点击对方信息
        view?.findViewById<LinearLayout>(R.id.rightLayout)?.setOnClickListener {
            // The partner's profile opens with the `targetUserId` from this response.
            MFGT.gotoUserInfoActivity(context, rsp.targetUserId)
        }
        // 加载对方头像、昵称
        BusinessHelper.loadCircleAvatar(view?.findViewById<ImageView>(R.id.rightAvatarIv), rsp.targetHeadImg)
        ViewUtils.setText(view?.findViewById<TextView>(R.id.rightNicknameTv), rsp.targetUserName)

        view?.findViewById<TextView>(R.id.scoreTv)?.let {
            // For a score like "92%", only the "%" is highlighted in white. A null score sets null
            // text.
            ViewUtils.setText(
                it,
                rsp.score?.let { it1 ->
                    StringUtils.highlight(
                        it1,
                        arrayOf("%"),
                        null,
                        com.laiyue.hu.R.color.white,
                        false,
                        15
                    )
                }
            )
        }
        // 心形缩放动画
        view?.findViewById<FrameLayout>(R.id.heartLayout)?.let {
            // The heart pulses between 1× and 1.2× scale while the result is shown.
            ChatUiHelper.startScalePulse(it, 1f, 1.2f)
        }
    }

}
