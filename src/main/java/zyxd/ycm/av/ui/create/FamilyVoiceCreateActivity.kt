/*
 * Runs the screen for creating a voice room, with two pager tabs (full-screen chat and family),
 * each backed by a FamilyVoiceCreateFragment that supplies the typed room name and the resolved
 * room type. The view model's room-type LiveData drives the pager position, background, preview
 * text and preview image, while page swipes feed the new type back through setRoomType. Tapping
 * create stores the name, checks the agreement box and the in-call flag, asks for RECORD_AUDIO,
 * then validates through the view model. Full-screen types may upload a local cover first and
 * create with the uploaded URL. Success persists the room type and notify flag, then opens the
 * full-screen room or returns the room info to the caller.
 */
package zyxd.ycm.av.ui.create

import android.Manifest
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.binding.FamilyVoiceCreateBinding
import app.chat.im.FamilyPagerAdapter
import app.chat2.ActivityRouter
import app.im.service.FileUploader
import app.im.service.ImageDisplay
import app.im.service.ServiceLocator
import app.media.AppConfig
import app.media.AppConstants
import app.media.ActivityUtils
import app.media.DrawableHelper
import app.media.KvStore
import app.media.StatusBarUtils
import app.media.ToastUtil
import app.media.UploadIconManager
import app.common.AsyncExecutor
import app.common.StringUtils
import app.media.ToastHelper
import app.ext.setTextSafe
import app.common.singleClick
import com.jaltavel.baselibrary.bean.RoomCreateData
import com.jaltavel.baselibrary.bean.RoomCreateReq
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp
import com.jaltavel.baselibrary.bean.TLDCRoomTypeEnum
import upload.ImageUploadCallback
import app.media.PermissionHelper
import me.jessyan.autosize.internal.CustomAdapt
import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBMActivity

/**
 * 创建语音房页面
 */
class FamilyVoiceCreateActivity : BaseVBMActivity<FamilyVoiceCreateBinding, FamilyVoiceCreateViewModel>(),
    CustomAdapt {

    companion object {
        /**
         * Log tag used by the room-type observer.
         */
        private val TAG = FamilyVoiceCreateActivity::class.java.simpleName
    }

    val uploadIconManager = UploadIconManager()

    // 当前选中的页面索引
    private var currentPage = 0

    // ViewPager Fragment列表
    private val fragments = ArrayList<Fragment>()

    // 家族信息（从Intent获取）
    val familyName by lazy {
        // Read lazily from the launching intent on first access; a missing extra becomes an empty
        // string rather than null.
        intent.getStringExtra("key_family_name") ?: ""
    }

    val familyIcon by lazy {
        intent.getStringExtra("key_family_icon") ?: ""
    }

    override fun createContentBinding(): FamilyVoiceCreateBinding {
        return FamilyVoiceCreateBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<FamilyVoiceCreateViewModel> {
        return FamilyVoiceCreateViewModel::class.java
    }

    /**
     * The observer and click listeners are set up before the pager exists, and the agreement box
     * is preselected, before the view model is asked for the create config.
     */
    override fun initViews() {
        super.initViews()

        applyStatusBar()
        initObserver()
        select()
        initViewPager()
        initUserAgreement()
        viewModel.fetchRoomCreateConfig()
    }

    /**
     * For AutoSize the design size is height-based: 812dp minus the status bar, so a 44dp status
     * bar gives 768dp.
     */
    override fun getSizeInDp(): Float {
        return 812f - DrawableHelper.statusBarHeightDp()
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    /**
     * 初始化观察者
     */
    private fun initObserver() {
        // Both full-screen types map to page 0 and share one background, differing only in preview
        // text and image; FAMILY maps to page 1. Any other type leaves the UI as is, but the
        // button alpha is still recomputed.
        viewModel.getRoomTypeLive().observe(this) { roomType ->
            Log.d(TAG, "updateRoomType: $roomType")
            when (roomType) {
                TLDCRoomTypeEnum.FULL_SCREEN_PAI, TLDCRoomTypeEnum.FULL_SCREEN_CHAT -> {
                    binding2.mViewPager.currentItem = 0
                    binding2.rootLayout.setBackgroundResource(R.mipmap.laiyuecom_bg_family_voice_room)
                    if (roomType == TLDCRoomTypeEnum.FULL_SCREEN_CHAT) {
                        binding2.createLivePreviewTv.setTextSafe("多人连麦聊天")
                        binding2.createLivePreview?.setImageResource(R.mipmap.laiyuecom_av_app_ic_create_full_live_preview)
                    } else {
                        binding2.createLivePreviewTv.setTextSafe("用户可以成为嘉宾拍卖关系，出价最高的用户可以拍下")
                        binding2.createLivePreview?.setImageResource(R.mipmap.laiyuecom_av_app_ic_create_full_paipai_preview)
                    }
                }

                TLDCRoomTypeEnum.FAMILY -> {
                    binding2.mViewPager.currentItem = 1 //家族
                    binding2.rootLayout.setBackgroundResource(R.mipmap.laiyuecom_bg_half_family_voice_room)
                    binding2.createLivePreviewTv.setTextSafe("灵活参与，活跃聊天室氛围")
                    binding2.createLivePreview?.setImageResource(R.mipmap.laiyuecom_av_app_ic_create_float_live_preview)
                }

                else -> {}
            }

            updateCreateButtonAlpha()
        }
    }

    /**
     * 更新创建按钮透明度
     */
    fun updateCreateButtonAlpha() {
        val fragment = getCurrentFragment()
        // True when there is no current fragment or its name is null or empty.
        val shouldShowHalf = fragment?.getCurrentRoomName()?.isNotEmpty() != true

        // Dimmed unless a name is entered and the agreement box is selected; for example name
        // "abc" with the box ticked gives 1f, an empty name gives 0.5f. This is visual only, since
        // the click handler checks the box itself.
        binding2.createRoom.alpha = if (shouldShowHalf || !binding2.liveCheckClickIv.isSelected) 0.5f else 1f
    }

    /**
     * 获取当前Fragment
     */
    private fun getCurrentFragment(): FamilyVoiceCreateFragment? {
        // Null when currentPage is out of range or the page is not a FamilyVoiceCreateFragment.
        return fragments.getOrNull(currentPage) as? FamilyVoiceCreateFragment
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        // Clearing first prevents duplicate pages if this runs again; the title order fixes index
        // 0 as full-screen chat and 1 as family, matching the indices the room-type observer sets.
        fragments.clear()
        val titles = arrayListOf(
            TLDCRoomTypeEnum.FULL_SCREEN_CHAT.typeName,
            TLDCRoomTypeEnum.FAMILY.typeName
        )
        titles.forEach {
            val fragment = FamilyVoiceCreateFragment.newInstance(it)
            fragments.add(fragment)
        }

        val pagerAdapter = FamilyPagerAdapter(supportFragmentManager, fragments)
        // Each swipe updates currentPage and pushes the new page's type into the view model, which
        // in turn re-runs the room-type observer.
        binding2.mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onPageChanged(position)
            }
        })

        binding2.mViewPager.adapter = pagerAdapter
        // With the limit equal to the page count, both fragments stay alive, so switching tabs
        // does not drop a typed name.
        binding2.mViewPager.offscreenPageLimit = fragments.size
        binding2.mXTabLayout.setViewPager(binding2.mViewPager, titles)
    }

    /**
     * 页面切换回调
     */
    private fun onPageChanged(position: Int) {
        currentPage = position
        // Falls back to FULL_SCREEN_CHAT when the fragment is missing or resolves no type.
        val type = getCurrentFragment()?.resolveRoomType()?:TLDCRoomTypeEnum.FULL_SCREEN_CHAT
        viewModel.setRoomType(type)
    }

    /**
     * 初始化点击事件
     */
    private fun select() {
        binding2.backIv?.setOnClickListener {
            finish()
        }

        binding2.liveAgreeCheckClick?.setOnClickListener {
            // Toggles the box; updateCheckIcon also refreshes the button alpha.
            binding2.liveCheckClickIv.isSelected = !binding2.liveCheckClickIv.isSelected
            updateCheckIcon(binding2.liveCheckClickIv)
        }

        //创建房间
        binding2.createRoom?.let { roomCreateBtn ->
            roomCreateBtn.singleClick(800, {
                // The name is stored in the view model before the agreement and in-call checks, so
                // validation later sees the latest text.
                viewModel.setRoomName(getCurrentFragment()?.getCurrentRoomName() ?: "")
                if (binding2.liveCheckClickIv.isSelected) {
                    // An active call blocks creation before any permission request.
                    if (AppConstants.isInCall) {
                        ToastUtil.showMessage("当前正在通话中，请先退出通话")
                        return@singleClick
                    }
                    requestPermission()
                } else {
                    ToastUtil.showMessage("请先阅读并同意聊天室服务协议和隐私政策")
                }
            })
        }
    }

    /**
     * 初始化用户协议
     */
    private fun initUserAgreement() {
        // 设置默认选中
        binding2.liveCheckClickIv.setSelected(true)
        // Starting selected means the button reaches full alpha as soon as a name is entered.
        updateCheckIcon(binding2.liveCheckClickIv)

        val fullText = "同意《聊天室服务协议》《隐私政策》"
        val userAgreement = SpannableStringBuilder(fullText)
        listOf(
            "《聊天室服务协议》",
            "《隐私政策》"
        ).forEach {
            val key = it
            // Spans sit on the first match of each key; for example "《隐私政策》" starts at index 11
            // and the span covers 11 to 17, the end of the text.
            val keyIdx = fullText.indexOf(key)
            if (keyIdx >= 0) {
                userAgreement.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (key == "《聊天室服务协议》") {
                            // The clicked key alone decides which web page opens.
                            ActivityRouter.openMyWebPage(this@FamilyVoiceCreateActivity, 12)
                        } else if (key == "《隐私政策》") {
                            ActivityRouter.openMyWebPage(this@FamilyVoiceCreateActivity, 2)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Links are drawn white without underline, overriding the default link
                        // style from super.
                        ds.color =
                            this@FamilyVoiceCreateActivity.getColor(R.color.white)
                        ds.isUnderlineText = false
                    }
                }, keyIdx, keyIdx + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        binding2.liveAgreeTv.setText(userAgreement)
        // LinkMovementMethod is what makes the ClickableSpans receive taps; the transparent
        // highlight hides the press highlight.
        binding2.liveAgreeTv.movementMethod = LinkMovementMethod.getInstance()
        binding2.liveAgreeTv.highlightColor = this@FamilyVoiceCreateActivity.getColor(android.R.color.transparent)
    }

    /**
     * 更新复选框图标
     */
    private fun updateCheckIcon(imageView: ImageView) {
        // Selected hides the image and unselected shows it; if no ImageDisplay service is
        // registered the icon is left unchanged, but the alpha still updates.
        if (imageView.isSelected) {
            ServiceLocator.getService(ImageDisplay::class.java)?.hideImage(imageView)
        } else {
            ServiceLocator.getService(ImageDisplay::class.java)?.showImage(imageView)
        }
        updateCreateButtonAlpha()
    }

    /**
     * 动态申请权限
     */
    private fun requestPermission() {
        PermissionHelper.requestPermission(this@FamilyVoiceCreateActivity, {
            submitRoomCreate(this)
        }, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * 校验并创建房间，需要时先上传封面
     */
    private fun submitRoomCreate(activity: FamilyVoiceCreateActivity) {
        // Nothing happens when the create LiveData holds no value yet.
        activity.viewModel.getRoomCreateLive().value?.let { roomCreateData ->
            viewModel.validateRoomInfo { isValid, error ->
                if (isValid) {
                    // 校验通过
                    activity.showLoadingDialog()
                    val fragment = activity.getCurrentFragment()
                    val resolveRoomType = fragment?.resolveRoomType()
                    // Only the full-screen types use a local cover; family rooms get an empty path
                    // and skip the upload.
                    val roomLocalPath = if (resolveRoomType == TLDCRoomTypeEnum.FULL_SCREEN_PAI || resolveRoomType == TLDCRoomTypeEnum.FULL_SCREEN_CHAT) {
                        roomCreateData.roomLocalPath
                    } else {
                        ""
                    }
                    val uploadCallback = object : ImageUploadCallback {
                        override fun uploadSuccess(fileName: String, code: Int) {
                            AsyncExecutor.execute {
                                // The URL repeats the "client/album/img/" directory and user id
                                // with the uploaded file name given to the callback.
                                val familyAvatarUrl = ActivityUtils.resolveUrl("client/album/img/${AppConfig.mUserId}_$fileName")
                                activity.viewModel.setRoomAvatar(familyAvatarUrl)

                                // copy keeps the observed create data unchanged and sends a
                                // version carrying the uploaded avatar.
                                activity.createRoom(
                                    roomCreateData.copy(roomAvatar = familyAvatarUrl)
                                )
                            }
                        }

                        override fun uploadFail(errMsg: String) {
                            // On failure the user is told why and the loading dialog is closed, so
                            // no room is created.
                            ToastHelper.show(activity, "上传失败：$errMsg")
                            AsyncExecutor.execute { activity.hideLoadingDialog() }
                        }

                        override fun uploadProgress(current: Long, total: Long) {}
                    }

                    // A null or empty path goes straight to creation with the data as it is.
                    if (roomLocalPath.isNullOrEmpty()) {
                        activity.createRoom(roomCreateData)
                    } else {
                        activity.uploadImage(roomLocalPath, uploadCallback)
                    }
                } else {
                    ToastUtil.showMessage(error)
                }
            }
        }
    }

    /**
     * 创建房间
     */
    private fun createRoom(roomCreateData: RoomCreateData?) {
        roomCreateData?.let {
            val roomType = roomCreateData.roomType.type
            val request = RoomCreateReq(
                roomType = roomType,
                notifyFamily = it.notifyFamily,
                roomName = it.roomName ?: "",
                roomAvatar = it.roomAvatar ?: ""
            )
            // Each call attaches a new observer; the loading dialog is hidden first, on success
            // and on failure alike.
            viewModel.createRoom(request).observe(this, Observer { tldcResult ->
                hideLoadingDialog()
                val rspData: TLDCRoomCreateRsp? = tldcResult.data
                val roomInfo = rspData?.roomInfo
                if (tldcResult.isSuccess()) {
                    roomInfo?.let { roomCreateRsp ->
                        // 保存语音房相关数据
                        KvStore.putString("key_voice_room_type_" + AppConfig.mUserId, roomCreateRsp.roomType)
                        KvStore.putBool("key_voice_room_notification_" + AppConfig.mUserId, roomCreateData.notifyFamily)

                        // Full-screen types open the room screen, with the last argument true only
                        // for FULL_SCREEN_PAI; other types hand the result back instead.
                        if (roomCreateRsp.roomType == TLDCRoomTypeEnum.FULL_SCREEN_CHAT.type || roomCreateRsp.roomType == TLDCRoomTypeEnum.FULL_SCREEN_PAI.type) {
                            ActivityRouter.openLantaRen(
                                this,
                                tldcResult.data,
                                true,
                                roomCreateRsp.roomType == TLDCRoomTypeEnum.FULL_SCREEN_PAI.type
                            )
                        } else {
                            // 返回结果
                            val resultIntent = Intent().apply {
                                putExtra("key_room_info", tldcResult.data)
                            }
                            // The caller receives result code 275 and reads the room info under
                            // "key_room_info".
                            setResult(275, resultIntent)
                            finish()
                        }
                    }
                } else {
                    // On failure only the server message is shown and the screen stays open for
                    // another try.
                    ToastUtil.showMessage(tldcResult.msg)
                }
            })
        }
    }

    /**
     * 上传图片
     */
    private fun uploadImage(localPath: String, uploadCallback: ImageUploadCallback) {
        val fileUploader = ServiceLocator.getService(FileUploader::class.java)
        // The file name comes from the current time in milliseconds, so each upload gets a fresh
        // ".png" name, which the callback later uses to build the avatar URL.
        fileUploader?.upload(
            "client/album/img/",
            "${System.currentTimeMillis()}.png",
            localPath,
            1,
            uploadCallback,
            this,
            AppConfig.mUserId
        )
    }

    /**
     * 应用状态栏高度
     */
    private fun applyStatusBar() {
        // Sizes the stateBar view to the status bar height, since the layout draws under it.
        StatusBarUtils.applyStatusBarHeight(binding2.stateBar)
    }

    /**
     * No navigation bar handling, and the status bar uses a light foreground.
     */
    override fun hasNavBar(): Boolean = false

    override fun barForegroundColorIsBlack(): Boolean = false
}
