/*
 * Runs the nearby one-to-one matching screen: while a search runs, avatars circle on a
 * SatelliteView, and a MotionLayout transition then reveals the matched user with a chat button.
 * initViews loads the user's own avatar, registers the retry and transition listeners and the
 * LiveData observers, then asks the view model for match info. nearbyState picks one of three
 * show*Ui methods, and nearbyMatch fills the counter text and the orbit avatars; when the target's
 * data is complete it also shows the result without animation. A match starts through
 * startMatchIfPermitted, either directly or after an explanation dialog and a location permission
 * request that ends in permissionCallback. Each show*Ui method sets the same six views (tip image,
 * start button, again button, counter, matching tip, loading dots), so any new state must set all
 * of them too.
 */
package zyxd.ycm.live.ui.onlyone

import android.Manifest
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity

import androidx.constraintlayout.motion.widget.Debug
import app.common.ViewUtils
import app.common.dpToPx
import app.common.singleClick
import app.ext.ImageViewExt
import app.ext.loadRoundedBorderImage
import app.common.hide
import app.common.show

import com.jaltavel.baselibrary.bean.TLCFDialogBean
import com.jaltavel.baselibrary.bean.TLDCOnlyOneMatchRsp
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.view.AvatarView
import com.jaltavel.baselibrary.view.round.RoundTextView

import confirm.ConfirmDialogManager

import me.jessyan.autosize.internal.CustomAdapt

import app.media.AppConfig
import app.media.AvatarBackgroundRes
import app.media.MotionListenerAdapter
import app.media.PermissionHelper
import app.media.ToastUtil

import app.chat2.ChatUiHelper

import model.OnlyOneType

import zyxd.ycm.basic.viewmodel.BaseVMFragment
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.view.DotLoadingView
import zyxd.ycm.live.ui.view.NearbyResultView
import zyxd.ycm.live.ui.view.SatelliteOrbit
import zyxd.ycm.live.ui.view.SatelliteView
import zyxd.ycm.live.utils.MyLocationManager

class NearbyTaFragment : BaseVMFragment<OnlyOneViewModel>(), CustomAdapt {

    /**
     * The layout comes from the com.laiyue.hu resource package, while every findViewById below
     * uses ids from zyxd.ycm.live.R, so those ids must exist in this layout.
     */
    override fun attachLayoutRes() = com.laiyue.hu.R.layout.laiyuecom_fragment_only_one_nearby_ta

    /**
     * 定位权限申请回调，返回 1 时自动开始匹配。
     */
    private val permissionCallback = CallbackInt { code ->
        if (code == 1) {
            // Only result code 1 starts matching; any other code leaves the screen unchanged and
            // shows no message.
            viewModel.loadMatchResult(OnlyOneType.NearbyTa, activity)
        }
    }

    /**
     * getViewModelClass 返回本页面绑定的 ViewModel 类型
     *
     * @return 绑定的ViewModel 类型
     */
    override fun getViewModelClass(): Class<OnlyOneViewModel> {
        return OnlyOneViewModel::class.java
    }

    /**
     * observeViewModel ui响应 viewmodel层数据的变化
     */
    private fun observeViewModel() {
        // ── 状态机 observer（驱动 UI 层状态切换）──
        viewModel.nearbyState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is OnlyOneViewModel.UiState.Idle      -> showSearchingUi()
                is OnlyOneViewModel.UiState.Loading    -> showRetryUi()
                is OnlyOneViewModel.UiState.Matched    -> showMatchResultUi(state.rsp)
                is OnlyOneViewModel.UiState.Unmatched  -> showSearchingUi()
            }
        }

        // ── 数据 observer（填充 TextView / 头像 等内容）──
        viewModel.nearbyMatch.observe(viewLifecycleOwner) {
            // targetUserId 非零且对方信息完整时直接展示匹配成功 UI
            if (it.targetUserId != 0L && (it.targetUserName != null) && (it.targetHeadImg != null)) {
                // isShowState = false sets the MotionLayout straight to progress 1, so a match
                // that is already held appears without replaying the transition; a Matched state
                // can show the same data again with the animation.
                showMatchResultUi(it, isShowState = false)
            }

            // 更新今日搭讪次数文本
            view?.findViewById<TextView>(R.id.chargesTv)?.text = it.todayAccostText

            // 更新头像
            loadAvatars(it.userImg)
        }
    }

    /**
     * loadAvatars 加载轨道头像（已有卫星时更新头像，否则重新创建卫星）
     *
     * @param avatars   头像url列表
     * @param isOrbit   头像加载方式：true-loadRoundedBorderImage，false-ImageViewExt.loadAvatar
     * @param duration  轨道转速
     */
    private fun loadAvatars(avatars: List<String>?, isOrbit: Boolean = true, duration: Float = 1f) {

        // A null or empty list returns before the speed is set, so the orbit keeps whatever speed
        // and satellites it already had.
        if (avatars.isNullOrEmpty()) return

        // 最多显示 6 个头像
        val avatarsList = if (avatars.size > 6) avatars.subList(0, 6) else avatars

        // 设置轨道转速
        view?.findViewById<SatelliteView>(R.id.satelliteView)?.speed = duration

        // Satellites are created only once; after that, ImageView children are refilled by index,
        // assuming their order matches the list. The count never changes: if 6 were built and 4
        // URLs arrive, children 4 and 5 get "", and if 2 were built, a later list of 6 fills only
        // 2.
        if (view!!.findViewById<SatelliteView>(R.id.satelliteView).hasSatellites()) {

            // 更新 卫星 view 的 头像
            view!!.findViewById<SatelliteView>(R.id.satelliteView).children.forEachIndexed { index, view ->
                if (view is ImageView) {
                    // isOrbit only picks the image loader (showRetryUi passes false to get the
                    // placeholder variant); orbit layout and sizes stay the same.
                    if (isOrbit) {
                        view.loadRoundedBorderImage(
                            avatarsList.getOrNull(index) ?: "",
                            borderWidth = 1.dpToPx(),
                            radius = 0,
                            borderColor = Color.WHITE
                        )
                    } else {
                        ImageViewExt.loadAvatar(
                            view,
                            avatarsList.getOrNull(index) ?: "",
                            placeholder = AvatarBackgroundRes.invertedCircleBackgroundRes,
                            borderWidth = 1.dpToPx(),
                            borderColor = Color.WHITE
                        )
                    }
                }
            }
        } else {
            // 重新 添加卫星orbit
            view?.findViewById<SatelliteView>(R.id.satelliteView)?.setSatellites(
                avatarsList.mapIndexed { index, avatar ->
                    if (index < 3) {
                        // 内轨卫星：每个卫星用一个 ImageView，均匀分布在内轨上
                        val view = ImageView(context).apply {
                            if (isOrbit) {
                                loadRoundedBorderImage(
                                    avatar,
                                    borderWidth = 1.dpToPx(),
                                    radius = 0,
                                    borderColor = Color.WHITE
                                )
                            } else {
                                ImageViewExt.loadAvatar(
                                    this,
                                    avatar,
                                    placeholder = AvatarBackgroundRes.invertedCircleBackgroundRes,
                                    borderWidth = 1.dpToPx(),
                                    borderColor = Color.WHITE
                                )
                            }
                            // Inner satellites are 36dp images on a 100dp radius and are fully
                            // opaque.
                            layoutParams = FrameLayout.LayoutParams(36.dpToPx(), 36.dpToPx())
                        }

                        // Indices 0 to 2 go on the inner orbit, giving angles 90, 210 and 330; the
                        // inner and outer orbits are built with different trailing arguments (-1,
                        // 0.7f versus 1).
                        SatelliteOrbit(
                            view,
                            ViewUtils.dpFloat(100f),   // 内轨半径
                            index * 120f + 90f, // 均匀分布：90, 210, 330 度
                            -1,
                            0.7f
                        )
                    } else {
                        // 外轨卫星：每个卫星用一个 ImageView，均匀分布在外轨上
                        val view = ImageView(context).apply {
                            if (isOrbit) {
                                loadRoundedBorderImage(
                                    avatar,
                                    borderWidth = 1.dpToPx(),
                                    radius = 0,
                                    borderColor = Color.WHITE
                                )
                            } else {
                                ImageViewExt.loadAvatar(
                                    this,
                                    avatar,
                                    placeholder = AvatarBackgroundRes.invertedCircleBackgroundRes,
                                    borderWidth = 1.dpToPx(),
                                    borderColor = Color.WHITE
                                )
                            }
                            layoutParams = FrameLayout.LayoutParams(42.dpToPx(), 42.dpToPx())
                            // Outer satellites are larger (42dp) but drawn at 30% opacity behind
                            // the inner ring.
                            alpha = 0.3f
                        }

                        // Here the index is 3 to 5, so the raw angles are 360, 480 and 600, one
                        // full turn plus the 0, 120 and 240 noted in the comment.
                        SatelliteOrbit(
                            view,
                            ViewUtils.dpFloat(160f),   // 外轨半径
                            index * 120f, // 均匀分布：0, 120, 240 度
                            1
                        )
                    }
                }
            )
        }
    }

    /**
     * startMatchIfPermitted 检查定位权限后，开始匹配或申请权限
     */
    private fun startMatchIfPermitted() {
        // With permission the match request goes out at once; without it, nothing is requested
        // until the dialog and system prompt both succeed.
        if (MyLocationManager.getInstance().hasPermission()) {
            viewModel.loadMatchResult(OnlyOneType.NearbyTa, activity)
        } else {
            requestLocationPermission()
        }
    }

    /**
     * showSearchingUi 初始/未匹配状态 —— 展示开始匹配界面
     */
    private fun showSearchingUi() {
        // Before the first response arrives this value is null, so loadAvatars returns without
        // building satellites.
        val rsp: TLDCOnlyOneMatchRsp? = viewModel.nearbyMatch.value
        loadAvatars(rsp?.userImg)

        // loadAvatars above has already reset the speed to 1f, so the next start() does not keep
        // the fast speed left over from a search.
        view?.findViewById<SatelliteView>(R.id.satelliteView)?.stop()

        // Uses view!!, which depends on being called while the view exists; the observers are tied
        // to viewLifecycleOwner.
        view!!.findViewById<ImageView>(R.id.nearbyTipIv).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ic_nearby_tips)

        // 展示 开始匹配 按钮
        view?.findViewById<ImageView>(R.id.startMatch)?.let {
            it.show()
            it.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ic_nearby_match)
            // startMatch acts as the start button here and as the chat button in the result state,
            // so each state assigns its own click handler.
            it.singleClick {
                startMatchIfPermitted()
            }
        }

        // 停止动态点
        view?.findViewById<DotLoadingView>(R.id.dotLoading)?.stopLoading()

        // 展示 今日搭讪次数
        view?.findViewById<TextView>(R.id.chargesTv)?.let {
            it.show()
        }

        // 隐藏匹配中 tips
        view?.findViewById<RoundTextView>(R.id.matchingTv)?.let {
            it.hide()
        }

        // 隐藏重新匹配按钮
        view?.findViewById<TextView>(R.id.againTv)?.let {
            it.hide()
        }
    }

    /**
     * showRetryUi 匹配中状态 —— 展示匹配中界面
     */
    private fun showRetryUi() {
        // 文本为"消耗1金币"时提示消耗金币
        if (view?.findViewById<TextView>(R.id.chargesTv)?.text == "消耗1金币") {
            // This is an exact text match on the counter filled from todayAccostText; for example,
            // if the server sends "消耗1金币", every entry into Loading shows this toast. It runs
            // before the counter is hidden below, and hiding does not clear the text.
            ToastUtil.showMessage("消耗1金币")
        }

        view!!.findViewById<ImageView>(R.id.nearbyTipIv)
            .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ic_nearby_tips)

        // 重新加载头像并加快轨道转速
        val rsp: TLDCOnlyOneMatchRsp? = viewModel.nearbyMatch.value
        // A search uses the placeholder loader and speed 4f, against the default 1f of the
        // searching state.
        loadAvatars(rsp?.userImg, false, 4f)

        // start() runs after loadAvatars has set the 4f speed, so the search begins at the fast
        // speed.
        view?.findViewById<SatelliteView>(R.id.satelliteView)?.start()
        view?.findViewById<DotLoadingView>(R.id.dotLoading)?.startLoading()

        // 隐藏开始匹配按钮（匹配中）
        view?.findViewById<ImageView>(R.id.startMatch)?.let {
            it.hide()
        }

        // 隐藏重新匹配按钮
        view?.findViewById<TextView>(R.id.againTv)?.let {
            it.hide()
        }

        // 隐藏今日次数文本
        view?.findViewById<TextView>(R.id.chargesTv)?.let {
            it.hide()
        }

        // 展示 匹配中
        view?.findViewById<RoundTextView>(R.id.matchingTv)?.let {
            it.show()
        }
    }

    /**
     * showMatchResultUi 匹配成功状态 —— 展示匹配结果界面和聊天入口
     *
     * @param rsp          匹配结果数据
     * @param isShowState  true-播放过渡动画，false-直接跳到终态
     */
    private fun showMatchResultUi(rsp: TLDCOnlyOneMatchRsp?, isShowState: Boolean = true) {
        // A null response returns at once, leaving the previous state's UI untouched.
        rsp ?: return

        // 停止轨道动画
        view?.findViewById<SatelliteView>(R.id.satelliteView)?.stop()

        // 填充匹配对象信息到结果视图
        view?.findViewById<NearbyResultView>(R.id.matchResult)?.bind(rsp)

        // transitionToEnd reaches "motionEnd", where the transition listener starts the waves; the
        // direct jump below starts them itself.
        if (isShowState) {
            // 播放入场过渡动画
            view?.findViewById<MotionLayout>(R.id.rootLayoutCl)?.transitionToEnd()
        } else {
            // 直接跳到终态并启动结果视图动画
            view?.findViewById<MotionLayout>(R.id.rootLayoutCl)?.setProgress(1f)
            view?.findViewById<NearbyResultView>(R.id.matchResult)?.startWaves()
        }

        view!!.findViewById<ImageView>(R.id.nearbyTipIv)
            .setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ic_nearby_succeed_tips)

        // 展示 聊天按钮
        view?.findViewById<ImageView>(R.id.startMatch)?.let {
            it.show()
            it.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ic_nearby_to_chat)
            // The click captures targetUserId from this particular response, so a later match
            // replaces it only when this method runs again.
            it.setOnClickListener {
                // 点击 聊天，进入单聊界面
                ChatUiHelper.openSingleChat(rsp.targetUserId)
            }
        }

        // 停止 动态点
        view?.findViewById<DotLoadingView>(R.id.dotLoading)?.stopLoading()

        // 展示 重新匹配按钮
        view?.findViewById<TextView>(R.id.againTv)?.let {
            it.show()
        }

        // 隐藏匹配中 tips
        view?.findViewById<RoundTextView>(R.id.matchingTv)?.let {
            it.hide()
        }

        // 更新今日搭讪次数文本
        view?.findViewById<TextView>(R.id.chargesTv)?.let {
            // The text is refreshed while the counter is hidden, so it shows current data when
            // showSearchingUi shows it again.
            it.text = rsp.todayAccostText
        }

        // 隐藏今日次数文本
        view?.findViewById<TextView>(R.id.chargesTv)?.let {
            it.hide()
        }
    }

    /**
     * requestLocationPermission 请求定位权限（附带说明弹窗）
     */
    private fun requestLocationPermission() {

        // This reuses the avatar-upload dialog layout with new texts; confirmId, cancelId and
        // contentId must exist in that layout.
        val dialogBean = TLCFDialogBean().apply {
            this.layoutId = com.laiyue.hu.R.layout.laiyuecom_dialog_your_matches_upload_avatar
            this.confirmId = com.laiyue.hu.R.id.dialogSure
            this.confirmDesc = "去开启"
            this.cancelId = com.laiyue.hu.R.id.dialogCancel
            this.cancelDesc = "不开启"
            this.contentId = com.laiyue.hu.R.id.dialogContent
            this.contentDesc = "需要开启位置权限才能寻找附近的缘分哦~"
        }
        // 展示 开启定位权限 弹窗
        ConfirmDialogManager.getInstance().showDialog(
            activity, dialogBean,
        ) { code ->
            when (code) {
                // Only code 2 leads to the system permission request; every other code closes the
                // dialog and matching does not start.
                2 -> {
                    // Fine and coarse location are requested together, and the result reaches
                    // permissionCallback, which starts matching only on code 1.
                    PermissionHelper.requestPermissions(
                        activity as FragmentActivity, permissionCallback,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                }
            }
        }
    }

    /**
     * setupListeners 注册重新匹配按钮和过渡动画监听器
     */
    private fun setupListeners(view: View) {
        // 重新匹配按钮 —— 回到初始状态并重新开始匹配
        view.findViewById<TextView>(R.id.againTv)?.let { againTv ->
            againTv.singleClick {
                // Reversing the transition ends at the start state, so the listener's else branch
                // stops the waves before matching begins again.
                view.findViewById<MotionLayout>(R.id.rootLayoutCl)?.transitionToStart()
                startMatchIfPermitted()
            }
        }

        // 过渡动画完成时控制结果视图动画的播放/暂停
        view.findViewById<MotionLayout>(R.id.rootLayoutCl).setTransitionListener(object: MotionListenerAdapter() {
            // This fires for both ends of the transition; the target constraint set is identified
            // by its resource entry name.
            override fun onTransitionCompleted(layout: MotionLayout?, id: Int) {
                layout ?: return
                // "motionEnd" must match the ConstraintSet id name in the motion scene; any other
                // id, including the start state, stops the waves.
                when (Debug.getName(layout.context, id)) {
                    "motionEnd" -> {
                        // 终态：播放结果视图动画
                        view.findViewById<NearbyResultView>(R.id.matchResult)?.startWaves()

                    }

                    else -> {
                        // 非终态：停止动画
                        view.findViewById<NearbyResultView>(R.id.matchResult)?.stopWaves()
                    }
                }
            }
        })
    }

    /**
     * setupAvatar 加载用户自己的头像
     */
    private fun setupAvatar(view: View) {
        // 自己的头像
        view.findViewById<AvatarView>(R.id.avatar)?.loadAvatar(AppConfig.mAvatar2, isCircle = true)

        // 匹配结果视图中"我"的头像
        view.findViewById<NearbyResultView>(R.id.matchResult)?.let {
            // The same user avatar URL is loaded into the result view's own slot, drawn with
            // highlight enabled.
            it.loadAvatar(it.myAvatar, AppConfig.mAvatar2, highlight = true)
        }
    }

    /**
     * The listeners and observers are registered before loadMatchInfo, so its response reaches the
     * UI through nearbyMatch and nearbyState.
     */
    override fun initViews(view: View) {
        super.initViews(view)

        // 设置 头像
        setupAvatar(view)

        // 设置 监听
        setupListeners(view)

        // observeViewModel ui响应 viewmodel层数据的变化
        observeViewModel()

        // 加载 匹配接口
        viewModel.loadMatchInfo(OnlyOneType.NearbyTa)
    }

    /**
     * For AutoSize, this screen is laid out against a 377dp design width, because isBaseOnWidth
     * returns true.
     */
    override fun getSizeInDp(): Float = 377f

    override fun isBaseOnWidth() = true

    /**
     * Only delegates to super; the observers end with viewLifecycleOwner, and nothing else is
     * released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
