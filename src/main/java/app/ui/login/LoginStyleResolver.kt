/*
 * Picks the resource IDs, colors, text labels and layouts for the login flow and its related
 * dialogs and list items, based on the current theme and channel. It also serves as the
 * ImageDisplay implementation that sets the agreement checkbox icon. Each getter or method reads
 * ThemeUtil or AppConfig.channel at call time and walks an ordered chain of checks, returning on
 * the first match, so results follow the current theme and nothing is cached. The object keeps no
 * fields of its own. Besides computing values, it registers itself with ServiceLocator on first
 * use, and hideImage fires tracking events for two channels.
 */
package app.ui.login

import android.graphics.Color
import android.widget.ImageView
import app.home.AppConfig
import app.im.service.ImageDisplay
import app.im.service.ServiceLocator
import app.media.FamilyCache
import app.common.ViewUtils
import com.laiyue.hu.R
import theme.ThemeUtil
import theme.UiStyle
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil

/**
 * 登录模块样式解析器
 */
object LoginStyleResolver : ImageDisplay {

    /**
     * A Kotlin object's init block runs the first time any member is accessed, not at app start.
     * Code that asks ServiceLocator for ImageDisplay before anything touches LoginStyleResolver
     * will not find this registration.
     */
    init {
        // 注册图片展示服务到 ServiceLocator
        ServiceLocator.registerService(ImageDisplay::class.java, LoginStyleResolver)
    }

    /**
     * 女性未选中图标
     */
    @JvmStatic
    val femaleUncheckIcon: Int
        get() = if (ThemeUtil.isStyle(UiStyle.UI_FJCL, UiStyle.UI_FJZNYA,
                UiStyle.UI_LELE, UiStyle.UI_BDXY, UiStyle.UI_LXYH)) 0
        else R.mipmap.laiyuecom_app_ic_female_uncheck

    /**
     * 男性图标
     */
    @JvmStatic
    val maleIcon: Int
        get() = if (ThemeUtil.isStyle(UiStyle.UI_BDXY, UiStyle.UI_FJCL,
                UiStyle.UI_FJZNYA, UiStyle.UI_LELE)) R.mipmap.laiyuecom_app_ic_male_ui14
        else R.mipmap.laiyuecom_app_ic_male

    /**
     * 男性未选中图标
     */
    @JvmStatic
    val maleUncheckIcon: Int
        get() = if (ThemeUtil.isStyle(UiStyle.UI_BDXY, UiStyle.UI_LXYH,
                UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_LELE)) 0
        else R.mipmap.laiyuecom_app_ic_male_uncheck

    /**
     * 背景色
     */
    @JvmStatic
    val backgroundColor: Int
        get() = if (ThemeUtil.isLightBackground())
            /**
             * The light-background check picks between two fixed gray values. Color.parseColor
             * runs on every read, so each call returns a freshly parsed int rather than a stored
             * constant.
             */
            Color.parseColor("#F7F7F7") else Color.parseColor("#E5E5EA")

    /**
     * 获取手机登录按钮背景
     */
    @JvmStatic
    fun getPhoneLoginButtonBackground(sex: Int): Int {
        // The dark theme is checked first, so it returns the same drawable for every sex value and
        // overrides all style checks below.
        if (ThemeUtil.isThemeDark()) {
            // 特殊风格的背景
            return R.drawable.laiyuecom_login_button_bg_phone_30dp
        }
        // In this and the later branches, only sex == 1 selects the first drawable. Any other
        // value, including 0 or an unexpected number, falls to the second one.
        if (ThemeUtil.isStyle(
                UiStyle.UI_HXL, UiStyle.UI_MY, UiStyle.UI_SPYL, UiStyle.UI_FJMNYL
            )
        ) {
            // 圆角30dp背景
            return if (sex == 1) R.drawable.laiyuecom_login_button_bg_sex_select
            else R.drawable.laiyuecom_login_button_bg_phone_30dp
        }
        // Since this method returns at the first true check, a theme that is both light-background
        // and purple or pink gets the light-background drawables.
        if (ThemeUtil.isLightBackground()) {
            // 12dp圆角背景
            return if (sex == 1) R.drawable.laiyuecom_login_button_bg_phone_66b2ff_12dp
            else R.drawable.laiyuecom_login_button_bg_phone_fe7387_12dp
        }
        if (ThemeUtil.isPurpleTheme()) {
            // 10dp圆角背景
            return if (sex == 1) R.drawable.laiyuecom_login_button_bg_phone_b746ff_10dp
            else R.drawable.laiyuecom_login_button_bg_phone_ff5be4_10dp
        }
        if (ThemeUtil.isPinkTheme()) {
            // 粉色主题
            return if (sex == 1) R.drawable.laiyuecom_login_button_bg_sex_select
            else R.drawable.laiyuecom_login_button_bg_phone_fe7387_30dp
        }
        // A theme that matches none of the checks above, and is not one of these two styles, gets
        // the default drawable on the last line regardless of sex.
        if (ThemeUtil.isStyle(UiStyle.UI_LELE, UiStyle.UI_FJJY)) {
            return if (sex == 1) R.drawable.laiyuecom_login_button_bg_sex_select
            else R.drawable.laiyuecom_login_button_bg_sex_0_select
        }
        return R.drawable.laiyuecom_login_button_bg_phone
    }

    /**
     * 获取女性性别按钮背景资源（未选中状态）
     */
    @JvmStatic
    fun getGirlGenderBackground(sex: Int): Int {
        // The style list repeats UI_LXYH. isStyle only needs one match, so the repeat has no
        // effect on the result.
        if (ThemeUtil.isStyle(UiStyle.UI_HXL, UiStyle.UI_MY, UiStyle.UI_FJSL,
                UiStyle.UI_BDXY, UiStyle.UI_LXYH, UiStyle.UI_FJCL, UiStyle.UI_FJZNYA,
                UiStyle.UI_LXYH, UiStyle.UI_AXY, UiStyle.UI_LELE, UiStyle.UI_SPYL,
                UiStyle.UI_LXLLA, UiStyle.UI_FJJY, UiStyle.UI_MEIAI, UiStyle.UI_FJMNYL)
        ) {
            // This returns a color resource ID, not a drawable, so the caller must accept any
            // resource type, for example by passing it to a background-resource setter.
            return R.color.transparent
        }
        // The sex parameter is not read here, so every style outside the list gets the same
        // unchecked girl background.
        return R.drawable.laiyuecom_ui_four_register_gender_bg_girl_uncheck_2
    }

    /**
     * 获取选中/未选中文字颜色
     */
    @JvmStatic
    val selectionTextColor: Int
        get() = if (ThemeUtil.isStyle(UiStyle.UI_BDXY, UiStyle.UI_FJCL, UiStyle.UI_LELE)) {
            // The getter resolves the color through ViewUtils.getColor on each read, so it returns
            // a color int rather than a resource ID, unlike the icon getters above.
            ViewUtils.getColor(R.color.color_282828)
        } else {
            ViewUtils.getColor(R.color.color_AEAEB2)
        }

    /**
     * 获取今日缘分弹窗布局
     */
    @JvmStatic
    fun getTodayFateLayout(): Int {
        // The order of checks decides overlaps. If a theme satisfies both an explicit style list
        // and a broader predicate further down, the earlier layout wins. For example, a UI_HXL
        // theme gets ui12 even if isLightBackground would also be true.
        if (ThemeUtil.isStyle(UiStyle.UI_HXL, UiStyle.UI_AXY, UiStyle.UI_MEIAI)) {
            return R.layout.laiyuecom_dialog_today_fate_view_ui12
        }
        if (ThemeUtil.isUi9()) {
            return R.layout.laiyuecom_dialog_today_fate_view_ui9
        }
        if (ThemeUtil.isUi8()) {
            return R.layout.laiyuecom_dialog_today_fate_view_ui8
        }
        if (ThemeUtil.isStyle(UiStyle.UI_FJSL, UiStyle.UI_SPYL, UiStyle.UI_FJJY)) {
            return R.layout.laiyuecom_dialog_today_fate_view_ui10
        }
        if (ThemeUtil.isUi11()) {
            return R.layout.laiyuecom_dialog_today_fate_view_ui11
        }
        if (ThemeUtil.isUi14()) {
            return R.layout.laiyuecom_dialog_today_fate_view_ui14
        }
        // The light-background and purple checks both lead to the same fjcl layout, but only for
        // themes that none of the checks above caught.
        if (ThemeUtil.isLightBackground()) {
            return R.layout.laiyuecom_dialog_today_fate_view_fjcl
        }
        if (ThemeUtil.isPurpleTheme()) {
            return R.layout.laiyuecom_dialog_today_fate_view_fjcl
        }
        if (ThemeUtil.isLeleStyle()) {
            return R.layout.laiyuecom_dialog_today_fate_view_uilele
        }
        return R.layout.laiyuecom_ydd_dialog_today_fate_view_ui7
    }

    /**
     * 获取天缘弹窗女生布局
     */
    @JvmStatic
    fun getFateDialogGirlLayout(): Int {
        // This follows the same precedence idea as getTodayFateLayout, but the order differs: the
        // UI_FJSL group and isUi11 are checked before isUi9 and isUi8, and isUi6 has its own
        // branch here.
        if (ThemeUtil.isStyle(UiStyle.UI_HXL, UiStyle.UI_AXY, UiStyle.UI_MEIAI)) {
            return R.layout.laiyuecom_fate_dialog_girl_new_ui12
        }
        if (ThemeUtil.isStyle(UiStyle.UI_FJSL, UiStyle.UI_SPYL, UiStyle.UI_FJJY)) {
            return R.layout.laiyuecom_fate_dialog_girl_new_ui10
        }
        if (ThemeUtil.isUi11()) {
            return R.layout.laiyuecom_fate_dialog_girl_new_ui11
        }
        if (ThemeUtil.isUi6()) {
            return R.layout.laiyuecom_fate_dialog_girl_new_ui6
        }
        if (ThemeUtil.isUi9()) {
            return R.layout.laiyuecom_fate_dialog_girl_new_ui9
        }
        if (ThemeUtil.isUi8()) {
            return R.layout.laiyuecom_fate_dialog_girl_new_ui8
        }
        if (ThemeUtil.isUi14()) {
            return R.layout.laiyuecom_fate_dialog_girl_new_ui14
        }
        if (ThemeUtil.isLightBackground()) {
            return R.layout.laiyuecom_fate_dialog_girl_new_fjcl
        }
        if (ThemeUtil.isPurpleTheme()) {
            return R.layout.laiyuecom_fate_dialog_girl_new_fjcl
        }
        if (ThemeUtil.isLeleStyle()) {
            return R.layout.laiyuecom_fate_dialog_girl_new_uilele
        }
        return R.layout.laiyuecom_fate_dialog_girl_new_ui7
    }

    /**
     * 隐私协议相关
     */
    override fun showImage(checkIcon: ImageView) {
        // This matches AppConfig.channel exactly instead of using ThemeUtil.isStyle. Any channel
        // not listed, including ones that share a look with a listed style, gets the default
        // unchecked agreement icon.
        when (AppConfig.channel) {
            UiStyle.UI_FJSL, UiStyle.UI_SPYL ->
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_uncheck_ui10)
            UiStyle.UI_TCCL, UiStyle.UI_BDXY, UiStyle.UI_FJCL, UiStyle.UI5 ->
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_uncheck_tccl)
            UiStyle.UI3 ->
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_uncheck_ui3)
            UiStyle.UI4 ->
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_uncheck_ui4)
            else ->
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_uncheck)
        }
    }

    /**
     * This is the counterpart to showImage. It sets the checked agreement icon, with its own
     * channel list. Channels such as UI_HXL and UI_LL are listed here but not in showImage, so
     * they use the default unchecked icon there.
     */
    override fun hideImage(checkIcon: ImageView) {
        when (AppConfig.channel) {
            UiStyle.UI_HXL ->
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_check_ui12)
            UiStyle.UI_FJSL, UiStyle.UI_SPYL ->
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_check_ui10)
            UiStyle.UI_BDXY ->
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_check_bdxy)
            UiStyle.UI_FJCL ->
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_check_fjcl)
            UiStyle.UI3 -> {
                // The tracking event fires on every call for UI3, before the icon is set, so
                // repeated calls log repeated events. The event names are passed through
                // unchanged.
                AppUtil.trackEvent(AppUtil.getContext(), "click_tyyhxytk_ty_Register_Style2_UI1zyq_np")
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_check_ui3)
            }
            UiStyle.UI4 -> {
                AppUtil.trackEvent(AppUtil.getContext(), "click_tyyhxytk_bty_Register_Style2_UI1zyq_np")
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_check_ui4)
            }
            UiStyle.UI5 ->
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_check_ui5)
            UiStyle.UI_LL, UiStyle.UI_YDD, UiStyle.UI_MY ->
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_check_ui7)
            UiStyle.UI_TCCL ->
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_check_tccl)
            else ->
                checkIcon.setBackgroundResource(R.mipmap.laiyuecom_app_agree_login_check)
        }
    }

    /**
     * 是否功能开启（审核/开关）
     */
    val isFeatureEnabled: Boolean
        get() {
            // Both flags are read fresh on each access. For example, home video shown = true and
            // audit = false gives true, while audit = true forces false whatever the other flag
            // is.
            val isReview = FamilyCache.isHomeVideoShow()
            val isAudit = AppInit.getInstance().checkAppAudit()
            return isReview && !isAudit
        }

    /**
     * 标题颜色
     */
    val titleColor: Int
        get() = if (ThemeUtil.isLightBackground()) {
            // The title color is driven only by isLightBackground. Other themes fall back to
            // main_color.
            ViewUtils.getColor(R.color.color_282828)
        } else {
            ViewUtils.getColor(R.color.main_color)
        }

    /**
     * 副标题颜色
     */
    val subtitleColor: Int
        get() = if (ThemeUtil.isUi14() || ThemeUtil.isLightBackground()) {
            // UI14 counts as light here even when isLightBackground is false, so it gets the dark
            // 282828 text as well.
            ViewUtils.getColor(R.color.color_282828)
        } else {
            ViewUtils.getColor(R.color.main_color3)
        }

    /**
     * 获取筛选按钮文字
     */
    fun getFilterLabel(hasFilter: Boolean): String {
        val channel = AppConfig.channel
        // Some channels get an empty string in both branches, so a caller that shows this text
        // leaves the label blank for them. The set of blank channels differs between branches:
        // UI_AY is blank only when filtered, and UI_AXY only when unfiltered.
        if (hasFilter) {
            // 已筛选
            return if (channel == UiStyle.UI_LELE || channel == UiStyle.UI_AY || channel == UiStyle.UI_FJMNYL) {
                ""
            } else {
                "已筛选"
            }
        } else {
            // 未筛选
            when (channel) {
                UiStyle.UI_MEIAI -> return "缘分筛选"
                // UI_MEIAI, UI_LL and UI_FJZNYA all return the same label text. They are only
                // split across two branches of the when.
                UiStyle.UI_LL, UiStyle.UI_FJZNYA -> return "缘分筛选"
                UiStyle.UI_LELE, UiStyle.UI_FJMNYL, UiStyle.UI_AXY -> return ""
                else -> return "筛选"
            }
        }
    }

    /**
     * 底部文字颜色
     */
    val bottomTextColor: Int
        get() = if (ThemeUtil.isStyle(UiStyle.UI_FJCL, UiStyle.UI_BDXY, UiStyle.UI_LXYH, UiStyle.UI_LL,
                UiStyle.UI_LELE, UiStyle.UI_FJZNYA, UiStyle.UI_FJMNYL
            )
        ) {
            // For these styles, the getter resolves the transparent color, which hides bottom text
            // without changing the layout.
            ViewUtils.getColor(R.color.transparent)
        } else {
            ViewUtils.getColor(R.color.white)
        }

    /**
     * For these five styles, the selected and unselected getters both return white, so selection
     * is not shown by text color there.
     */
    val selectedTextColor: Int
        get() = if (ThemeUtil.isStyle(UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_LELE, UiStyle.UI_SPYL, UiStyle.UI_FJJY)) {
            ViewUtils.getColor(R.color.white)
        } else {
            ViewUtils.getColor(R.color.main_color)
        }


    val unselectedTextColor: Int
        get() = if (ThemeUtil.isStyle(UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_LELE, UiStyle.UI_SPYL, UiStyle.UI_FJJY)) {
            ViewUtils.getColor(R.color.white)
        } else {
            ViewUtils.getColor(R.color.color_9C9C9C)
        }


    /**
     * 获取视频偏好布局
     *
     * @param isSingleItem 为 false 时 BDXY、LXYH 风格使用全屏布局
     */
    fun getGarraVanLayout(isSingleItem: Boolean): Int {
        // The first matching check wins. isSingleItem is read only in the UI_BDXY / UI_LXYH
        // branch, and only if none of the earlier predicates (UI12, UI8, UI7, UI6, lele or
        // fjcl-like) already returned for that theme.
        if (ThemeUtil.isUi12Style()) return R.layout.laiyuecom_holder_item_video_preference_ui12
        if (ThemeUtil.isStyle(UiStyle.UI_FJSL, UiStyle.UI_FJJY)) return R.layout.laiyuecom_holder_item_video_preference_ui10
        if (ThemeUtil.isStyle(UiStyle.UI_MY, UiStyle.UI_MEIAI)) return R.layout.laiyuecom_holder_item_video_preference_ui11
        if (ThemeUtil.isUi8()) return R.layout.laiyuecom_holder_item_video_preference_ui8
        if (ThemeUtil.isUi7()) return R.layout.laiyuecom_holder_item_video_preference_ui7
        if (ThemeUtil.isUi6()) return R.layout.laiyuecom_holder_item_video_preference_ui6
        if (ThemeUtil.isLeleStyle() || ThemeUtil.isFjclLike()) return R.layout.laiyuecom_holder_item_video_preference_uilele
        if (ThemeUtil.isStyle(UiStyle.UI_BDXY, UiStyle.UI_LXYH)) {
            // isSingleItem true gives the regular bdxy holder. false gives the fullscreen variant.
            return if (isSingleItem)
                R.layout.laiyuecom_holder_item_video_preference_bdxy
            else
                R.layout.laiyuecom_holder_item_video_preference_bdxy_fullscreen
        }
        // UI_FJCL is listed here, but any theme for which isFjclLike is true has already returned
        // the lele layout above, so this branch only catches the remaining cases.
        if (ThemeUtil.isStyle(UiStyle.UI_FJCL, UiStyle.UI_AXY) || ThemeUtil.isPurpleTheme()) {
            return R.layout.laiyuecom_holder_item_video_preference_fjcl
        }
        return R.layout.laiyuecom_holder_item_video_preference
    }


    @JvmStatic
    fun getLoginAgreementLayout(): Int {
        // UI_LXYH and UI_FJZNYA share one agreement layout. Every channel not listed falls back to
        // the ui11 layout.
        return when (AppConfig.channel) {
            UiStyle.UI_LXYH -> R.layout.laiyuecom_login_agreement_start_dialog_layout_fjznya
            UiStyle.UI_FJZNYA -> R.layout.laiyuecom_login_agreement_start_dialog_layout_fjznya
            UiStyle.UI_BDXY -> R.layout.laiyuecom_login_agreement_start_dialog_layout_bdxy
            UiStyle.UI_FJCL -> R.layout.laiyuecom_login_agreement_start_dialog_layout_fjcl
            UiStyle.UI_LELE -> R.layout.laiyuecom_login_agreement_start_dialog_layout_lele
            else -> R.layout.laiyuecom_login_agreement_start_dialog_layout_ui11
        }
    }

    /**
     * 女生图标
     */
    @JvmStatic
    fun getFemaleIcon(): Int {
        // Any one of these four predicates selects the ui14 female icon. Only themes matching none
        // of them get the default.
        if (ThemeUtil.isUi14() || ThemeUtil.isLightBackground() || ThemeUtil.isPurpleTheme() || ThemeUtil.isLeleStyle()) {
            return R.mipmap.laiyuecom_app_ic_female_ui14
        }
        return R.mipmap.laiyuecom_app_ic_female
    }

    /**
     * 获取文本尺寸
     */
    fun getTextSize(): Float {
        // Light-background themes get 13f and all others 12f. The caller decides which unit this
        // number is applied in.
        return if (ThemeUtil.isLightBackground()) 13f else 12f
    }

    /**
     * 获取点赞心形布局
     */
    fun getHeartLikeLayout(): Int {
        val channel = AppConfig.channel
        // UI_SPYL and UI_FJJY share one heart layout, and every other channel, including UI_MEIAI
        // and UI_LELE, uses the default.
        return when (channel) {
            UiStyle.UI_HXL ->
                R.layout.laiyuecom_layout_view_heart_like_ui12
            UiStyle.UI_FJSL ->
                R.layout.laiyuecom_layout_view_heart_like_ui10
            UiStyle.UI_LXYH ->
                R.layout.laiyuecom_layout_view_heart_like_lxyh
            UiStyle.UI_SPYL, UiStyle.UI_FJJY ->
                R.layout.laiyuecom_layout_view_heart_like_uispyl
            else ->
                R.layout.laiyuecom_layout_view_heart_like
        }
    }

    /**
     * 获取声音约会布局
     */
    fun getVoiceDatingLayout(): Int {
        // Only the isUi12Style predicate splits the voice dating item. Every other theme shares
        // the default holder layout.
        return if (ThemeUtil.isUi12Style())
            R.layout.laiyuecom_holder_item_voice_dating_ui12
        else
            R.layout.laiyuecom_holder_item_voice_dating
    }

}
