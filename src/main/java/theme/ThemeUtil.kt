package theme

import android.app.Application
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.widget.TextView
import app.common.ViewUtils
import app.media.ChannelConfig2
import com.laiyue.hu.R
import theme.UiStyle.*
import zyxd.ycm.live.data.CacheData

/**
 * 皮肤判断。当前皮肤由渠道决定（ChannelConfig2.uiStyle），每个判断都是与一个或几个皮肤的比较：
 * isUiN 比较编号为 N 的皮肤；按外观命名的判断（配色、卡片、标签、布局）对应在该分支里取到对应
 * 资源和颜色的那些皮肤。
 */
object ThemeUtil {

    private val style get() = ChannelConfig2.uiStyle

    @JvmStatic fun isStyle(vararg styles: UiStyle) = style in styles

    // 按编号/简称的皮肤
    @JvmStatic fun isUi6() = isStyle(UI_LL)
    @JvmStatic fun isUi7() = isStyle(UI_YDD)
    @JvmStatic fun isUi8() = isStyle(UI_AY)
    @JvmStatic fun isUi9() = isStyle(UI_TCCL)
    @JvmStatic fun isUi11() = isStyle(UI_MY)
    @JvmStatic fun isUi12Style() = isStyle(UI_HXL)
    @JvmStatic fun isUi12AltStyle() = isStyle(UI_SPYL)
    @JvmStatic fun isUi14() = isStyle(UI_BDXY)
    @JvmStatic fun isFjcl() = isStyle(UI_FJCL)
    @JvmStatic fun isFjclLike() = isStyle(UI_FJMNYL)
    @JvmStatic fun isLeleStyle() = isStyle(UI_LELE)
    @JvmStatic fun isLxyh() = isStyle(UI_LXYH)
    @JvmStatic fun isAxy() = isStyle(UI_AXY)
    /** 没有专属皮肤的基础渠道 */
    @JvmStatic fun isDefaultTheme() = isStyle(UI1, UI3, UI4, UI5)

    // 深色皮肤（ui12 系）
    @JvmStatic fun isDarkMode() = isStyle(UI_HXL, UI_SPYL)

    // 聊天页、按钮、文字配色
    @JvmStatic fun isPurpleTheme() = isStyle(UI_FJZNYA)
    @JvmStatic fun isOrangeTheme() = isStyle(UI_FJCL, UI_FJJY)
    @JvmStatic fun isLightPurpleTheme() = isStyle(UI_MEIAI)
    @JvmStatic fun isDark() = isStyle(UI_AXY, UI_MEIAI)
    @JvmStatic fun isThemeDark() = isStyle(UI_TCCL, UI_LXLLA)
    @JvmStatic fun isThemeRed() = isStyle(UI_FJMNYL, UI_LXYH)
    @JvmStatic fun isPinkTheme() = isStyle(UI_FJJY, UI_MEIAI)
    @JvmStatic fun isPinkStyle() = isStyle(UI_FJSL, UI_MY)
    @JvmStatic fun isPinkAltStyle() = isStyle(UI_FJJY)
    @JvmStatic fun isLightBackground() = isStyle(UI_FJCL, UI_FJMNYL)
    @JvmStatic fun isDynamicTheme() = isStyle(UI_FJCL, UI_FJZNYA, UI_AXY)
    @JvmStatic fun isColoredTitle() = isStyle(UI_FJCL, UI_FJZNYA, UI_FJMNYL)
    @JvmStatic fun isDarkIndicatorStyle() = isStyle(UI_TCCL, UI_FJCL, UI_FJZNYA)
    @JvmStatic fun usesWhiteFinishText() = isStyle(UI_HXL, UI_SPYL, UI_BDXY)
    @JvmStatic val isGradientTheme get() = isStyle(UI_LELE, UI_FJMNYL, UI_AXY)

    // 首页菜单的配色
    @JvmStatic fun isAltDarkTextSkin() = isStyle(UI_LXLLA)
    @JvmStatic fun isBrightGradientSkin() = isStyle(UI_FJSL)
    @JvmStatic fun isGroupedMenuSkin() = isStyle(UI_BDXY, UI_LXYH)

    // 首页菜单 banner 的排布
    @JvmStatic fun isPlainOverlapStyle() = isStyle(UI_FJCL, UI_FJZNYA)
    @JvmStatic fun isLargeTextStyle() = isStyle(UI_AXY, UI_MEIAI, UI_LXLLA)
    @JvmStatic fun isNarrowOverlapStyle() = isStyle(UI_HXL, UI_SPYL, UI_MY)
    @JvmStatic fun isWideOverlapStyle() = isStyle(UI_FJSL, UI_FJJY)
    @JvmStatic fun isAltLayoutStyle() = isStyle(UI_YDD, UI_AY)
    /** 首页菜单列出除真人视频外的全部入口的皮肤；默认皮肤也用这套（ui10 的菜单） */
    @JvmStatic fun isTypeOneTheme() = isStyle(UI_BDXY, UI_LXYH, UI_LXLLA) || isDefaultTheme()

    // 首页用户卡片
    @JvmStatic fun isIconInfoTheme() = isStyle(UI_LXYH, UI_BDXY, UI_FJZNYA)
    @JvmStatic fun isBasicInfoTheme() = isStyle(UI_AXY, UI_MEIAI, UI_LXLLA, UI_YDD)
    @JvmStatic fun isPhoneLevelEnabled() = isStyle(UI_MY, UI_FJSL, UI_FJJY)
    @JvmStatic fun isCircleAvatar() = isStyle(UI_BDXY, UI_LXYH, UI_LELE, UI_FJMNYL)
    @JvmStatic fun isCircleStyle() = isStyle(UI_BDXY, UI_LXYH, UI_AXY)
    @JvmStatic fun hasHeartLike() = isStyle(UI_FJSL, UI_SPYL, UI_FJJY)
    @JvmStatic fun hasHeartLikeGrid() = isStyle(UI_HXL, UI_LXYH)
    @JvmStatic fun isLargeFont() = isStyle(UI_FJSL, UI_FJJY, UI_SPYL, UI_HXL)

    // 动态列表
    @JvmStatic fun isViewCountStyle() = isStyle(UI_YDD, UI_LL)
    @JvmStatic fun isGrayLikeStyle() = isStyle(UI_TCCL, UI_AY)
    @JvmStatic fun isStrokeTagStyle() = isStyle(UI_LELE, UI_FJMNYL)
    @JvmStatic fun isAgeTagStyle() = isStyle(UI_MY, UI_HXL)
    @JvmStatic fun isLightTagStyle() = isStyle(UI_LXYH, UI_LXLLA)
    @JvmStatic fun isSoftTagStyle() = isStyle(UI_SPYL, UI_AXY)
    @JvmStatic fun isLargeCoverStyle() = isStyle(UI_BDXY, UI_MEIAI)
    @JvmStatic fun isStoryTopicStyle() = isStyle(UI_LELE, UI_FJMNYL, UI_FJZNYA)
    @JvmStatic fun isWideGalleryStyle() = isStyle(UI_AXY, UI_LXLLA)
    @JvmStatic fun isRoundedStyle() = isStyle(UI_BDXY, UI_LXYH, UI_MEIAI)
    @JvmStatic fun isCompactStyle() = isStyle(UI_FJSL, UI_FJJY, UI_MEIAI)
    @JvmStatic fun hasTopicHeaderWithoutSquare() = isStyle(UI_MY, UI_MEIAI)
    @JvmStatic fun isTopicSquareHidden() = isStyle(UI_LL, UI_TCCL)
    @JvmStatic fun isSimpleStyle() = isStyle(UI_MY, UI_AXY)
    @JvmStatic fun isJoinCountVisible() = isStyle(UI_LL, UI_YDD, UI_AY, UI_TCCL)
    @JvmStatic fun isTopicMoreHidden() = isStyle(UI_LELE, UI_FJMNYL, UI_FJCL)
    @JvmStatic fun isHuaweiStyle() = isStyle(UI_FJZNYA) && ChannelConfig2.isHuawei()
    @JvmStatic fun isFeatureXEnabled() = isStyle(UI_LELE, UI_FJMNYL, UI_MEIAI)

    // 主页框架与 tab
    @JvmStatic fun isNewLayout() = isStyle(UI_LELE, UI_FJMNYL, UI_FJZNYA, UI_FJCL)
    @JvmStatic fun isNewStyle() = isStyle(UI_BDXY, UI_LXYH, UI_FJCL, UI_FJZNYA, UI_LELE, UI_FJMNYL, UI_AXY)
    @JvmStatic fun isLargeTabStyle() = isStyle(UI_MY, UI_FJSL, UI_SPYL)
    @JvmStatic fun isVideoPrimary() = isStyle(UI_HXL, UI_BDXY, UI_LXYH)
    @JvmStatic fun hasVideoHeader() = isStyle(UI_YDD, UI_AY, UI_TCCL)
    @JvmStatic fun isSingleColumn() = isStyle(UI_HXL, UI_SPYL, UI_MY, UI_FJSL)
    @JvmStatic fun isTvWallHidden() = isStyle(UI_LELE, UI_FJMNYL, UI_YDD)
    @JvmStatic fun isEnabled() = isStyle(UI_AXY, UI_LXYH, UI_MEIAI, UI_BDXY)
    @JvmStatic fun isLocked() = isStyle(UI_LL, UI_YDD, UI_AY)

    // 会话、亲密关系、私信
    @JvmStatic fun isSimpleTheme() = isStyle(UI_HXL, UI_SPYL, UI_FJSL)
    @JvmStatic fun isWarmTheme() = isStyle(UI_FJCL, UI_FJJY, UI_FJZNYA)
    @JvmStatic fun isFriendlyTheme() = isStyle(UI_LELE, UI_AXY)
    @JvmStatic fun isContactsVariant() = isStyle(UI_BDXY, UI_FJCL)
    @JvmStatic fun isAddressBookVariant() = isStyle(UI_LXYH, UI_AXY)
    @JvmStatic fun isDirectoryVariant() = isStyle(UI_LXLLA, UI_MEIAI)
    @JvmStatic fun isOnlineTagBottom() = isStyle(UI_BDXY, UI_LXYH, UI_FJCL)
    @JvmStatic fun isMinimalMode() = isStyle(UI_LL, UI_TCCL, UI_AY)
    @JvmStatic fun isSpecialUi() = isStyle(UI_HXL, UI_SPYL, UI_LELE)
    @JvmStatic fun usesAccostButton() = isStyle(UI_HXL, UI_SPYL, UI_FJJY)
    @JvmStatic fun isGiftButtonEnabled() = isStyle(UI_FJCL, UI_LELE, UI_BDXY)
    @JvmStatic fun isIconSelectStyle() = isStyle(UI_HXL, UI_SPYL, UI_MEIAI)

    // 登录、注册、打招呼弹窗
    @JvmStatic fun isStyleC() = isStyle(UI_FJZNYA, UI_LXLLA)
    @JvmStatic fun isStyleD() = isStyle(UI_AXY, UI_MEIAI, UI_FJJY)
    @JvmStatic fun isStyleF() = isStyle(UI_FJCL, UI_LELE)
    @JvmStatic fun isStyleG() = isStyle(UI_FJMNYL, UI_SPYL)
    @JvmStatic fun isPairTextLoopEnabled() = isStyle(UI_BDXY, UI_LXYH, UI_FJCL, UI_FJZNYA)
    @JvmStatic fun shouldHideTopBackground() = isStyle(UI_AXY, UI_LXLLA, UI_SPYL)
    @JvmStatic fun isCompactFontStyle() = isStyle(UI_MY, UI_BDXY)
    @JvmStatic fun isTextOnlyTabStyle() = isStyle(UI_LXLLA, UI_SPYL)
    @JvmStatic fun useFixedListHeight() = isStyle(UI_AXY, UI_MEIAI, UI_FJJY, UI_FJSL)
    @JvmStatic fun isRoundedLayout() = isStyle(UI_FJSL, UI_FJJY, UI_MEIAI, UI_MY)
    @JvmStatic val isCoinPriceOnly get() = isStyle(UI_FJSL, UI_FJJY, UI_BDXY)

    /** 当前用户是男性 */
    @JvmStatic fun isMale() = CacheData.mSex == 1

    /** 平板：最短边不小于 600dp */
    @JvmStatic fun isTablet() = ViewUtils.getContext().resources.configuration.smallestScreenWidthDp >= 600

    /** 折叠屏：有铰链角度传感器 */
    @JvmStatic fun isFoldable() = ViewUtils.getContext().packageManager.hasSystemFeature("android.hardware.sensor.hinge_angle")

    /** 非主进程不初始化图片选择的 FileProvider */
    @JvmStatic fun shouldIntercept() = Build.VERSION.SDK_INT >= 28 && Application.getProcessName() != "com.laiyue.hu"

    /** 皮肤代号，给圆角控件按皮肤取配色 */
    @JvmStatic fun getThemeCode() = style.ordinal

    /** 皮肤主色 */
    @JvmStatic fun getThemeColor() = ViewUtils.getColor(R.color.main_color)

    /** 头像描边：深色皮肤用半透明黑，其它白色 */
    @JvmStatic fun getBorderColor() = ViewUtils.getColor(if (isDarkMode()) R.color.translucent_black_60 else R.color.white)

    /** 关系类别的渐变色：1 情侣，2 亲情，4 姐弟，其它 */
    @JvmStatic fun getCategoryColors(category: Int): IntArray = when (category) {
        1 -> intArrayOf(0xFFFF7C7C.toInt(), 0xFFFEB1C4.toInt())
        2 -> intArrayOf(0xFFFEE990.toInt(), 0xFFFFAC59.toInt())
        4 -> intArrayOf(0xFF9AEDFF.toInt(), 0xFF69C5FF.toInt())
        else -> intArrayOf(0xFFE2BCFF.toInt(), 0xFF8F82FE.toInt())
    }

    /** 按皮肤主色着色 */
    @JvmStatic fun applyTheme(view: View?) {
        view?.backgroundTintList = ColorStateList.valueOf(getThemeColor())
    }

    /** 话题标签：皮肤主色的文字 */
    @JvmStatic fun applyTopicStyle(view: TextView?) {
        view?.setTextColor(getThemeColor())
    }
    /** 认证弹窗：来源对应的颜色（2 实名、3 手机、其余真人） */
    private fun verifyColor(source: Int) = ViewUtils.getColor(
        when (source) {
            2 -> R.color.color_FF4C4C
            3 -> R.color.color_FFBB05
            else -> R.color.color_19A3FE
        }
    )

    /** 认证弹窗：权益条目的文字取来源颜色 */
    @JvmStatic fun styleVerifyItems(tv1: TextView?, tv2: TextView?, tv3: TextView?, tv4: TextView?, source: Int) {
        listOf(tv1, tv2, tv3, tv4).forEach { it?.setTextColor(verifyColor(source)) }
    }

    /** 认证弹窗：内容区底色为来源颜色的浅色 */
    @JvmStatic fun styleContentLayout(layout: View?, source: Int) {
        layout?.setBackgroundColor(verifyColor(source) and 0x00FFFFFF or 0x1A000000)
    }

    /** 认证弹窗：确认按钮底色为来源颜色 */
    @JvmStatic fun styleSureButton(button: View?, source: Int) {
        button?.backgroundTintList = ColorStateList.valueOf(verifyColor(source))
    }

    /** 认证弹窗：说明文字取皮肤主色 */
    @JvmStatic fun styleVerifyTv(view: TextView?) {
        view?.setTextColor(getThemeColor())
    }
}

/** The dark chat styles, which draw the chat over their own backdrop: light text on dark fills. */
val isDarkCurThemeAndWithDiySkin: Boolean
    get() = ThemeUtil.isDarkMode()
