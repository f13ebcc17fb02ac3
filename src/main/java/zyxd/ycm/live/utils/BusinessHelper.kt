/*
 * Bundles unrelated app helpers behind one singleton. They cover menu visibility from cached
 * config, registering dialogs with the top PageHost activity, rendering views to bitmaps, spacing
 * phone-style input, fitting video sizes, sending gifts, follow toggles, resource downloads,
 * balance loading and saving images. Most helpers are independent and read or write shared caches
 * such as CacheData, FamilyCache and AvatarBackgroundRes. The menu config list on
 * AvatarBackgroundRes is filled lazily by getMineMenuConfig the first time checkMenuShow needs it.
 * Network helpers report only through their CallbackAdapter, and UI helpers expect to run on the
 * main thread.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.PixelCopy
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.common.AsyncExecutor
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.google.gson.reflect.TypeToken
import com.laiyue.hu.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.conversation.SystemConversationManager
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.base.PageHost
import com.jaltavel.baselibrary.bean.TLDCAppResLoad
import com.jaltavel.baselibrary.bean.TLDCCancelFollow
import com.jaltavel.baselibrary.bean.TLDCConfigPage
import com.jaltavel.baselibrary.bean.TLDCFamilyGiftUser
import com.jaltavel.baselibrary.bean.TLDCFollow
import com.jaltavel.baselibrary.bean.TLDCGift
import com.jaltavel.baselibrary.bean.TLDCGiftWallVOList
import com.jaltavel.baselibrary.bean.TLDCMedalListItem
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond
import com.jaltavel.baselibrary.bean.TLDCUserMoney
import com.jaltavel.baselibrary.view.round.RoundTextView
import com.jaltavel.baselibrary.widget.ScrollHeaderView
import app.callback.MoneyCallback
import app.callback.ScrollCallback
import app.chat3.SecretaryMessageManager
import app.chat.message.SystemMessageHelper
import app.dialog.GiftSendDialog
import app.home.UserMoneyManager
import app.media.AppConstants
import app.media.ActivityUtils as AppUtils
import app.media.AvatarBackgroundRes
import app.media.ChannelConfig2
import app.media.DebugLog
import app.media.FamilyCache
import app.media.GsonHelper
import app.media.AppDirectory
import app.request.ApiRequests
import app.request.CallbackAdapter
import download.ImageCache
import zyxd.fish.chat.data.bean.TLCFOfflineMessageBean
import zyxd.fish.chat.gift.GiftPanel
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import app.ext.ImageViewExt

/**
 * 业务通用工具类
 */
object BusinessHelper {

    /** 消息缓存 */
    var messageBean: TLCFOfflineMessageBean? = null

    /** 动态列表数据缓存 */
    var dynamicList = arrayListOf<TLDCPersonaDynamicRespond>()

    /**
     * Looks up the first config page with the given type and returns its pageSwitch. A missing
     * config, no matching type or a null pageSwitch all count as shown, so with nothing cached
     * every menu returns true.
     */
    fun checkMenuShow(type: Int): Boolean {
        val list = getMineMenuConfig()
        val page = list?.firstOrNull { it.type == type }
        return page?.pageSwitch ?: true
    }

    // 菜单配置未缓存时从本地配置解析
    private fun getMineMenuConfig(): List<TLDCConfigPage>? {
        // The local JSON is parsed only while the in-memory list is null or empty, so an empty
        // parsed list is re-read on every call. Any parse error is swallowed by runCatching and
        // the field stays as it was.
        if (AvatarBackgroundRes.configPagesSecondary.isNullOrEmpty()) {
            runCatching {
                val config = CacheData.minePageMenuConfig
                if (StringUtils.isNotEmpty(config)) {
                    val type = object : TypeToken<List<TLDCConfigPage>>() {}.type
                    AvatarBackgroundRes.configPagesSecondary = GsonHelper.fromJson2(config, type)
                }
            }
        }
        return AvatarBackgroundRes.configPagesSecondary
    }

    /**
     * The dialog is registered only when the resolved activity implements PageHost, otherwise
     * nothing happens. Pair every add with removeDialog on the same activity so the host's list
     * stays balanced.
     */
    @JvmStatic
    fun addPageDialog(dialog: Dialog?, activity: Activity? = null) {
        // 优先使用传入的 activity，若为空则使用当前顶层 Activity
        val target = activity ?: ActivityUtils.getTopActivity()
        if (target is PageHost) {
            target.addDialog(dialog)
        }
    }

    @JvmStatic
    fun removeDialog(dialog: Dialog?, activity: Activity? = null) {
        // 优先使用传入的 activity，若为空则使用当前顶层 Activity
        val target = activity ?: ActivityUtils.getTopActivity()
        if (target is PageHost) {
            target.removeDialog(dialog)
        }
    }

    /**
     * Matches by substring on the channel name, so any channel containing either marker enables
     * push and all others return false.
     */
    @JvmStatic
    fun checkPushOpen(): Boolean {
        val config = ChannelConfig2.getChannel()
        if(config.contains("ui7_ydd")){
            return true
        }
        if(config.contains("ui8_aiyuan")){
            return true
        }
        return false
    }

    @JvmStatic
    fun getPerfectInfoBarStr(text: String, photoText: String?): CharSequence {
        // The concatenated content is used only when photoText is non-empty, so a null photoText
        // never shows up as text. Otherwise photoText is passed as the term to highlight in
        // color_FF9500 within text followed by photoText.
        val content = text + photoText
        return if (TextUtils.isEmpty(photoText)) {
            text
        } else {
            StringUtils.highlight(content, arrayOf(StringUtils.orEmpty(photoText)), null,
                R.color.color_FF9500
            )
        }
    }

    /**
     * Measuring with UNSPECIFIED lets the view choose its own size, and laying it out at the
     * origin makes it drawable even when detached. If the view measures to zero width or height,
     * Bitmap.createBitmap throws.
     */
    fun convertViewToBitmap(view: View): Bitmap {
        //执行view的绘制流程
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        //获取view的宽高
        val width = view.measuredWidth
        val height = view.measuredHeight

        //利用bitmap生成画布
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        //利用canvas将view画到画布上
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }
    
    @JvmStatic
    fun getSmartRefreshLayout(smartRefreshLayout: SmartRefreshLayout?, context: Context?) {
        if (smartRefreshLayout == null) {
            return
        }
        val refreshHeader = ScrollHeaderView(context)
        refreshHeader.setPrimaryColor(Color.TRANSPARENT)
        // Header and footer are set with -1 and a fixed second size of 150 and 200. Auto load-more
        // is turned off, so the footer loads only on an explicit pull. Overscroll drag is on with
        // a 1:1 drag rate.
        smartRefreshLayout.setRefreshHeader(refreshHeader, -1, 150)
        val refreshFooter = ClassicsFooter(context)
        smartRefreshLayout.setRefreshFooter(refreshFooter, -1, 200)
        smartRefreshLayout.setEnableAutoLoadMore(false)
        smartRefreshLayout.setEnableOverScrollDrag(true)
        smartRefreshLayout.setDragRate(1f)
    }

    @JvmStatic
    fun initBackView(
        mActivity: Activity?,
        title: String?,
        callback: ScrollCallback? = null
    ) {
        // Every initBackView overload forwards to AppUtil with the flag false and then applies the
        // status bar height. This overload passes 0 as the right-side resource id.
        AppUtil.initBackView(mActivity, title, 0, false, callback)
        AppUtil.initStateBarHeight(mActivity)
    }

    fun initBackView(
        mActivity: Activity?,
        title: String?,
        resId: Int,
        callback: ScrollCallback? = null
    ) {
        AppUtil.initBackView(mActivity, title, resId, false, callback)
        AppUtil.initStateBarHeight(mActivity)
    }

    fun initBackView(
        mActivity: Activity?,
        title: String?,
        rightRes: View,
        callback: ScrollCallback? = null
    ) {
        AppUtil.initBackView(mActivity, title, rightRes, 0, false, callback)
        AppUtil.initStateBarHeight(mActivity)
    }

    @JvmStatic
    fun inVideoDating(): Boolean {
        // Returns true only when the dating flag is set and the top activity is a
        // VideoDatingActivity instance, so a flag that stays set after leaving the screen still
        // gives false.
        val currentActivity = ActivityUtils.getTopActivity()
        // 首先检查视频约会的标志位
        if (!VideoDatingActivity.isInDating()) {
            return false
        }
        // 确认当前 Activity 是 VideoDatingActivity
        return currentActivity is VideoDatingActivity
    }


    @JvmStatic
    fun clearMessage() {
        // Marks everything read across every message source. That covers IM conversations, the
        // who-looked-at-me counter, both system read lists (false then true), the secretary
        // messages and system conversations. Last, it asks the server to delete visitor records.
        IMAgent.setAllRead()
        CacheData.whoLookMeNum = 0

        SystemMessageHelper.setReadList(false)
        SystemMessageHelper.setReadList(true)

        SecretaryMessageManager.getInstance().markAllRead()

        SystemConversationManager.getInstance().updateAllRead()

        ApiRequests.deleteVisitor()
    }

    @JvmStatic
    fun getActivityHelperTime(): Long {
        // Returns the timestamp of the stored type-1 system message, or 0 when there is none or
        // its timestamp is null.
        val msg = SystemMessageHelper.loadType1Message()
        return msg?.timeStamp ?: 0L
    }



    fun loadCircleAvatar(avatar: ImageView?, url: String?, type: Int = 2) {
        // The circle background resource and the dp value of type are passed to the avatar loader
        // together with a 20% translucent white color.
        val bgRes = AvatarBackgroundRes.circleBackgroundRes
        ImageViewExt.loadAvatar(
            avatar,
            url,
            bgRes,
            ViewUtils.dp(type),
            ViewUtils.getColor(R.color.translucent_white_20)
        )
    }
    /**
     * 将View转为bitmap
     */
    fun screenShot(
        mActivity: Activity,
        view: View,
        callback: (bitmap: Bitmap) -> Unit
    ) {
        //选取内容
        val location = IntArray(2)
        // Window coordinates are used because PixelCopy copies from the window surface, so the
        // rectangle must match where the view is drawn. The view must already be laid out with a
        // non-zero size. The copy is asynchronous and its result is delivered on the main looper.
        // The callback runs only on SUCCESS, so on any other result the caller never hears back.
        view.getLocationInWindow(location)

        //需要截取的地方
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.ARGB_8888
        )

        //黏贴位图
        PixelCopy.request(
            mActivity.window,
            Rect(
                location[0],
                location[1],
                location[0] + view.width,
                location[1] + view.height
            ),
            bitmap,
            { result ->
                if (result == PixelCopy.SUCCESS) {
                    callback(bitmap)
                }
            },
            Handler(Looper.getMainLooper())
        )
    }
    /**
     * Reformats input into groups of 3-4-4 separated by spaces and drops any other spaces. For
     * example "13812345678" becomes "138 1" after the fourth char, then "138 1234 5", and finally
     * "138 1234 5678". Text that is already empty returns at once.
     */
    fun setEditTextContent(editText: EditText?, s: CharSequence?, start: Int, count: Int) {
        if (s != null && StringUtils.isEmpty(s.toString())) {
            return
        }
        s!!
        val builder = StringBuilder()
        var i = 0
        while (i < s.toString().length) {
            if (i != 3 && i != 8 && s[i] == ' ') {
                //空格不要
            } else {
                builder.append(s[i])
                if (builder.length == 4 || builder.length == 9) {
                    if (builder[builder.length - 1] != ' ') {
                        builder.insert(builder.length - 1, ' ')
                    }
                }
            }
            i++
        }
        // When the rebuilt string equals the input, the text is left untouched. This avoids
        // calling setText, which would fire the watcher again.
        if (builder.toString() == s.toString()) { //没有空格——正确情况
        } else {
            //适当的移动光标，不要置于空格之前
            var index = start + 1
            // If the rebuilt text is shorter than start + 1, it returns without rewriting the
            // field.
            if (builder.length < index) {
                return
            }
            // With count 0 the cursor moves past an inserted space, otherwise it steps back before
            // it. A single added character that is not a space also pulls the cursor back by one.
            if (builder[start] == ' ') {
                if (count == 0) {
                    index++
                } else {
                    index--
                }
            } else if (count == 1) {
                index--
            }
            editText?.setText(builder.toString())
            editText?.setSelection(index)
        }
        // 光标前是空格时删除该空格
        if (start > 3 && count == 1 && builder[start - 1] == ' ') {
            builder.deleteCharAt(start - 1)
            editText?.setText(builder.toString())
            editText?.setSelection(start - 1)
        }
    }

    /**
     * Relies on the view's existing measured size, so it must have been measured. It uses RGB_565,
     * which has no alpha. A null view or any exception, such as a zero size, gives null.
     */
    fun shotView(view: View?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            if (view != null) {
                bitmap = Bitmap.createBitmap(
                    view.measuredWidth, view.measuredHeight,
                    Bitmap.Config.RGB_565
                )
                val c = Canvas(bitmap)
                view.draw(c)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return bitmap
    }
    fun getConversationId(conversation: Conversation): String {
        // Falls back to the C2C nickname when the conversation ID is empty. The result is never
        // null and is an empty string when both are empty.
        var id: String? = conversation.conversationKey.conversationID
        if (StringUtils.isEmpty(id)) {
            id = conversation.c2cNickname
        }
        return StringUtils.orEmpty(id)
    }


    /**
     * Returns the frame chosen by getFrameAtTime() with no time argument, or null when the path
     * cannot be read or decoding fails. The retriever is released in finally on every path.
     */
    fun getVideoThumb(path: String?): Bitmap? {
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(path)
            return media.getFrameAtTime()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            media.release()
        }

        return null
    }

    fun showMemorialGiftSendDialog(gift: TLDCGiftWallVOList?, user: TLDCFamilyGiftUser? = null, sendSuc: (() -> Unit)? = null, type: Int = -1) {
        // Does nothing unless the top activity is a BaseSimpleActivity and a gift is given.
        val activity = ActivityUtils.getTopActivity() as? BaseSimpleActivity ?: return
        val `data` = gift ?: return
        val timeRoomId = AppConstants.DEFAULT_USER_ID

        // On confirm, the wall entry is converted into a TLDCGift and sent once, with count 1,
        // through the GiftPanel found in the top activity. The panel's room id is set from the
        // constant user id first.
        val giftDialog = GiftSendDialog(activity) {
            val gift = TLDCGift(
                giftId = `data`.giftId,
                price = `data`.price,
                giftName = StringUtils.orEmpty(`data`.giftName),
                giftType = `data`.type,
                giftPath = StringUtils.orEmpty(`data`.giftResourceUrl),
            )
            val panel = activity.findViewById<GiftPanel>(R.id.mGiftPanel)
            // When a family user is given, the panel gets that user and the user's room id,
            // falling back to the default room. It also gets a flag that is true if any activity
            // in the stack has a class name containing FamilyLantaRenActivity.
            user?.let {
                // 检查VoiceRoomActivity是否在栈中
                val lantaRenActivity = ActivityUtils.getActivityList().find {
                    it.localClassName.contains("FamilyLantaRenActivity")
                }
                panel?.setFamilySendMsgUser(it, it.roomId ?: AppConstants.DEFAULT_ROOM_ID, lantaRenActivity != null)
            }
            panel?.setRoomId(AppUtils.toLongSafe(timeRoomId))
            panel?.requestSendGift(gift, 1)

            sendSuc?.invoke()
        }
        giftDialog.initData(`data`, type)
        giftDialog.show()
        // The send button is visible when a user is given or the constant room id is non-empty.
        // The dialog is registered with the activity after show so the host can track it.
        ViewUtils.setVisible(giftDialog.findViewById<View>(R.id.giftSendTv), user != null || StringUtils.isNotEmpty(timeRoomId))
        activity.addDialog(giftDialog)
    }

    /**
     * Passes the unread count to the launcher badge provider through ContentResolver.call with
     * "change_badge". It runs only when IMFunc's brand check passes, and any exception is logged
     * instead of thrown.
     */
    fun updateBadge(context: Context, messageUnre: Int) {
        if (!IMFunc.isBrandHuawei()) {
            return
        }
        //华为手机设置角标。
        try {
            if (IMFunc.isBrandHuawei()) {
                val bundle = Bundle()
                bundle.putString("package", "com.tencent.qcloud.tim.tuikit")
                bundle.putString("class", "com.tencent.qcloud.tim.demo.SplashActivity")
                bundle.putInt("badgenumber", messageUnre)
                context.contentResolver.call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bundle
                )
            }
        } catch (e: Exception) {
            DebugLog.errorTagged(
                "updateBadge",
                "huawei badge exception: " + e.localizedMessage
            )
        }
    }
    /**
     * Leaves the view unchanged when the view is null or the item has no background color.
     */
    fun updateFamilyMedalView(view: RoundTextView?, item: TLDCMedalListItem) {
        if (view == null) {
            return
        }
        val backgroundColor = item.backColor
        if (StringUtils.isEmpty(backgroundColor)) {
            return
        }
        val textColor = item.fontColor
        val borderColor = item.frameColor
        val borderWidth = item.frameWide
        val shapeType = item.graph

        val delegate = view.delegate
        try {
            val bgColor = AppUtils.parseColorSafe(backgroundColor)
            // frameWide is parsed as an int, and a null or non-numeric value counts as 0. A
            // positive width uses the item's text and frame colors, with corner radius 10dp when
            // graph is "1" and square corners otherwise.
            if ((borderWidth?.toIntOrNull() ?: 0) > 0) {
                val fColor = AppUtils.parseColorSafe(textColor)
                val bColor = AppUtils.parseColorSafe(borderColor)
                delegate.setStrokeColor(bColor)
                view.setTextColor(fColor)
                if(shapeType == "1") {
                    delegate.setCornerRadius(ViewUtils.dp(10))
                }else{
                    delegate.setCornerRadius(0)
                }
                delegate.setBackgroundColor(bgColor)
            } else {
                delegate.setStrokeColor(bgColor)
                view.setTextColor(bgColor)
                // Without a frame, stroke and text take the background color. The fill is that
                // color with "0D" inserted after '#', so "#FF5500" becomes "#0DFF5500": alpha 0x0D
                // as #AARRGGBB.
                delegate.setBackgroundColor(AppUtils.parseColorSafe(StringBuilder(backgroundColor).insert(1, "0D").toString()))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // 点赞接口
    fun userLike(
        activity: Activity,
        isLike: Boolean,
        userId: Long,
        callback: CallbackAdapter,
        requestId: Int = 0
    ) {
        // isLike is the current state, so true sends a cancel-follow and false sends a follow for
        // a one-element id list. Both use the cached own user id and the same requestId and
        // callback.
        if ((isLike)) {
            ApiRequests.cancelFollow(
                activity,
                TLDCCancelFollow(CacheData.mUserId, userId),
                requestId,
                callback
            )
        } else {
            val list = arrayListOf<Long>().apply {
                add(userId)
            }
            ApiRequests.followUser(activity, TLDCFollow(CacheData.mUserId, list), requestId, callback)
        }
    }

    fun appChatBubbleResDownload() {
        ApiRequests.downloadAppResources(object : CallbackAdapter() {
            override fun onSuccess(response: Any?, message: String?, code: Int, requestId: Int) {
                super.onSuccess(response, message, code, requestId)

                // The response is cached in FamilyCache. Then both url and url1 of every chat
                // resource, skipping nulls, are collected and downloaded in one batch. A response
                // that is not TLDCAppResLoad does nothing.
                val data = response as? TLDCAppResLoad
                data?.let {
                    FamilyCache.saveAppRes(data)
                    
                    val imageUrlList = arrayListOf<String>()

                    data.chatResourceList?.forEach {
                        it.url?.let { imageUrl -> 
                            Log.d("loadBackgroundNew", "准备下载 left:${imageUrl}")
                            imageUrlList.add(imageUrl)
                        }
                        it.url1?.let { imageUrl -> 
                            Log.d("loadBackgroundNew", "准备下载 right:${imageUrl}")
                            imageUrlList.add(imageUrl)
                        }
                    }
                    // 统一调用下载函数，传入url列表
                    ImageCache.download(imageUrlList, null)
                }

            }

            override fun onFail(message: String?, code: Int, requestId: Int) {
                super.onFail(message, code, requestId)
            }

        })
    }

    /**
     * 计算适合播放器的视频尺寸
     * @param width 原始视频宽度
     * @param height 原始视频高度
     * @param playerSize 播放器尺寸
     * @return 调整后的视频尺寸 [宽, 高]
     */
    fun calculateVideoSize(width: Float, height: Float, playerSize: Float): IntArray {
        var videoWidth = width
        var videoHeight = height

        // Fits the video inside playerSize without upscaling. For 720x1280 with 600, portrait
        // scales by 0.46875 to [337, 600], and 1920x1080 scales by 0.3125 to [600, 337]. 800x800
        // takes the width branch and becomes [600, 600].
        if (videoHeight > playerSize && videoHeight > videoWidth) {
            val radio = playerSize / videoHeight
            videoHeight = playerSize
            videoWidth *= radio
        } else if (videoWidth > playerSize) {
            val radio = playerSize / videoWidth
            videoWidth = playerSize
            videoHeight *= radio
        }
        // A zero dimension, e.g. from missing metadata, is replaced by playerSize, so 0x0 gives a
        // square of playerSize.
        if (videoWidth == 0f) {
            videoWidth = playerSize
        }
        if (videoHeight == 0f) {
            videoHeight = playerSize
        }

        return intArrayOf(videoWidth.toInt(), videoHeight.toInt())
    }

    fun getMedalShareContent(medalLevel: String?, medalRatio: String?): String {
        return "我成功点亮了【${medalLevel}】勋章！只有${medalRatio}%的人拥有哦~"
    }

    fun getMedalShareContentChat(medalLevel: String?, medalRatio: String?): String {
        // medalRatio is placed inside the brackets after 我与, not shown as a percentage as in
        // getMedalShareContent.
        return "我与[$medalRatio]成功点亮了【${medalLevel}】勋章，你们也有吗？"
    }

    /**
     * 获取我的头像
     */
    fun getMyDefAvatar(): Int {
        // Only mSex == 0 counts as female, and any other value, including unset defaults other
        // than 0, picks the male image.
        return if (CacheData.mSex == 0) R.mipmap.laiyuecom_lib_iv_bg_rect_girl // 我是女性，使用女性头像
        else R.mipmap.laiyuecom_lib_iv_bg_rect_boy           // 我是男性，使用男性头像
    }

    /**
     * 获取对方的头像
     */
    fun getOtherDefAvatar(): Int {
        return if (CacheData.mSex == 0) R.mipmap.laiyuecom_lib_iv_bg_rect_boy    // 我是女性，对方应该看起来是男性
        else R.mipmap.laiyuecom_lib_iv_bg_rect_girl         // 我是男性，对方应该看起来是女性
    }

    /**
     * 根据index获取语音卡片图片id
     */
    fun getVoiceCardBackground(index: Int): Int {
        // Indexes 0–5 map to cards 1–6, and any other index, negative or large, falls back to card
        // 7.
        return when (index) {
            0 -> R.mipmap.laiyuecom_app_bg_voice_card_1
            1 -> R.mipmap.laiyuecom_app_bg_voice_card_2
            2 -> R.mipmap.laiyuecom_app_bg_voice_card_3
            3 -> R.mipmap.laiyuecom_app_bg_voice_card_4
            4 -> R.mipmap.laiyuecom_app_bg_voice_card_5
            5 -> R.mipmap.laiyuecom_app_bg_voice_card_6
            else -> R.mipmap.laiyuecom_app_bg_voice_card_7
        }
    }

    fun loadMoneyData(callbackMoney: MoneyCallback) {
        ApiRequests.getUserPackage2(null, object : CallbackAdapter() {
            override fun onSuccess(response: Any?, message: String?, requestCode: Int, requestId: Int) {
                super.onSuccess(response, message, requestCode, requestId)
                // The caller is notified first, then the shared money manager and the cached gold
                // value (field a) are updated. Failures and responses that are not TLDCUserMoney
                // produce no callback.
                if (response != null) {
                    val bean = response as? TLDCUserMoney
                    bean?.let { 
                        callbackMoney.onMoneyReceived(it)
                        UserMoneyManager.getInstance().setUserMoney(it)
                        FamilyCache.saveGold(bean.a)
                    }
                }
            }
        })
    }


    /**
     * 保存Bitmap到本地
     * @param bitmap 要保存的Bitmap
     * @param callback 回调保存路径及是否保存成功
     */
    fun saveBitmap(bitmap: Bitmap?, callback: (url: String, suc: Boolean) -> Unit) {
        AsyncExecutor.execute {
            // The file name carries the current millisecond time, so calls made in the same
            // millisecond share one path. The JPEG is written off the main thread. The path is
            // reported on the main thread even when saving failed, so callers must check suc.
            val path = AppDirectory.getInstance()
                .getDirPath(AppDirectory.DirType.images) + "/cover_" + System.currentTimeMillis() +
                    ".jpg"
            val saveImageSuc = ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG)
            AsyncExecutor.runOnMain {
                callback(path, saveImageSuc)
            }
        }
    }

}
