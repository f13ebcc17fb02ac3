/*
 * Maps the current UI style to the resources that dress the home screen: colours for the tab bar
 * and page, top background images, checked, unchecked and inverted tab icons, tab labels,
 * tab-layout settings and an animation file name. Each method is a stateless lookup that reads the
 * style when it is called, so a style change shows up on the next call and nothing is cached. Most
 * methods read AppState.uiStyle, three background lookups read DeviceChecker.uiStyle, and the
 * tab-layout checks go through ThemeUtil. Colour methods return colour values already resolved by
 * ViewUtils.getColor, while icon and background methods return raw resource ids, and several
 * background lookups return 0 when a style has no image. Instance methods need a HomeTabStyle
 * object; companion methods are called on the class.
 */
package app.ui.login

import android.view.Gravity
import android.widget.FrameLayout
import app.home.AppState
import app.media.AppConfig
import app.media.DeviceChecker
import app.media.ScreenUtils
import app.common.ViewUtils
import com.laiyue.hu.R
import com.jaltavel.baselibrary.view.tab.XTabLayout
import theme.ThemeUtil
import theme.UiStyle
import zyxd.ycm.live.utils.AppUtil

/**
 * 首页 Tab 样式配置（颜色、顶部背景、图标、文案）。
 */
class HomeTabStyle {

    /**
     * Returns a colour value, not a resource id, so the result can go straight to a setter that
     * takes a colour int. UI_TCCL gets white from its own branch and would get the same from the
     * else branch, so only UI_LL, UI_FJCL and UI_LELE differ from the default.
     */
    fun tabBackgroundColor(): Int {
        return when (AppState.uiStyle) {
            UiStyle.UI_TCCL -> R.color.white
            UiStyle.UI_LL, UiStyle.UI_FJCL, UiStyle.UI_LELE -> R.color.color_F8F8F8
            else -> R.color.white
        }.let { ViewUtils.getColor(it) }
    }

    /**
     * Like tabBackgroundColor, this resolves the colour before returning. The two style lists
     * overlap but are not the same: UI_MEIAI and UI_FJMNYL get the grey bar here while their tab
     * background stays white, and UI_YDD and UI_AY get colours that appear only in this method.
     */
    fun tabBarColor(): Int {
        return when (AppState.uiStyle) {
            UiStyle.UI_YDD -> R.color.color_F1F1F1
            UiStyle.UI_TCCL -> R.color.white
            UiStyle.UI_AY -> R.color.color_F7F8FA
            UiStyle.UI_LL, UiStyle.UI_FJCL, UiStyle.UI_MEIAI,
            UiStyle.UI_LELE, UiStyle.UI_FJMNYL -> R.color.color_F8F8F8
            else -> R.color.white
        }.let { ViewUtils.getColor(it) }
    }

    /**
     * Only UI_YDD gets a page colour other than white; every other style, listed anywhere or not,
     * falls through to white.
     */
    fun pageBackgroundColor(): Int = when (AppState.uiStyle) {
        UiStyle.UI_YDD -> R.color.color_FAFAFA
        else -> R.color.white
    }.let { ViewUtils.getColor(it) }

    /**
     * Only UI_BDXY and UI_LXYH have dedicated inverted artwork. For every other style the inverted
     * icon is the plain unchecked icon, so for those styles a change to homeIconUnchecked also
     * changes this result. Example: with UI_LXYH this returns the ui14 inverted image, while
     * homeIconUnchecked returns the ui14 un_check image that UI_LXYH shares with UI_BDXY.
     */
    fun homeIconInverted(): Int = if (AppState.uiStyle == UiStyle.UI_BDXY || AppState.uiStyle == UiStyle.UI_LXYH) {
        R.mipmap.laiyuecom_ui14_home_page_bt_home_uncheck_inverted
    } else homeIconUnchecked()

    /**
     * Uses the same two-style rule as homeIconInverted; every other style falls back to
     * dynamicIconUnchecked.
     */
    fun dynamicIconInverted(): Int = if (AppState.uiStyle == UiStyle.UI_BDXY || AppState.uiStyle == UiStyle.UI_LXYH) {
        R.mipmap.laiyuecom_ui14_home_page_bt_dynamic_uncheck_inverted
    } else dynamicIconUnchecked()

    /**
     * Uses the same two-style rule; every other style falls back to chatIconUnchecked.
     */
    fun chatIconInverted(): Int = if (AppState.uiStyle == UiStyle.UI_BDXY || AppState.uiStyle == UiStyle.UI_LXYH) {
        R.mipmap.laiyuecom_ui14_home_page_bt_chat_uncheck_inverted
    } else chatIconUnchecked()

    /**
     * Uses the same two-style rule; every other style falls back to mineIconUnchecked.
     */
    fun mineIconInverted(): Int = if (AppState.uiStyle == UiStyle.UI_BDXY || AppState.uiStyle == UiStyle.UI_LXYH) {
        R.mipmap.laiyuecom_ui14_home_page_bt_mine_uncheck_inverted
    } else mineIconUnchecked()

    /** The video tab has no inverted artwork: it is the large tab that inverts the others. */
    fun videoIconInverted(): Int = videoIconUnchecked()

    /**
     * UI_YDD and UI_AY take the app name at runtime from ScreenUtils.getAppName, using the context
     * from AppUtil.getContext(), so their title follows the installed app label. Every other style
     * gets a fixed literal, and the else branch covers any style not listed.
     */
    fun tabTitle(): String = when (AppState.uiStyle) {
        UiStyle.UI_YDD, UiStyle.UI_AY -> ScreenUtils.getAppName(AppUtil.getContext())
        UiStyle.UI_TCCL -> "交友"
        UiStyle.UI_FJSL -> "闪恋"
        UiStyle.UI_MY -> "妙遇"
        UiStyle.UI_BDXY, UiStyle.UI_FJCL, UiStyle.UI_HXL, UiStyle.UI_FJZNYA, UiStyle.UI_LELE, UiStyle.UI_FJMNYL -> "首页"
        else -> "缘分"
    }

    /**
     * Picks a colour resource first and resolves it once at the end. The default, main_color,
     * covers every unlisted style, including UI_BDXY and UI_LXYH. Those two therefore show the
     * main colour for the selected label and dark grey for the unselected one.
     */
    fun selectedTextColor(): Int {
        val colorRes = when (AppState.uiStyle) {
            UiStyle.UI_YDD -> R.color.color_FF2B4D
            UiStyle.UI_TCCL, UiStyle.UI_FJCL,
            UiStyle.UI_FJZNYA, UiStyle.UI_AXY, UiStyle.UI_LXLLA -> R.color.color_282828
            else -> R.color.main_color
        }
        return ViewUtils.getColor(colorRes)
    }

    /**
     * Some branches give the same resource as others: UI_LXLLA repeats the dark grey of the
     * UI_TCCL group, and UI_YDD repeats the light-grey default. For UI_TCCL and UI_LXLLA, both
     * this method and selectedTextColor return the same dark grey, so the selected and unselected
     * labels share one colour for those styles.
     */
    fun unselectedTextColor(): Int {
        val colorRes = when (AppState.uiStyle) {
            UiStyle.UI_YDD -> R.color.color_C7C7CC
            UiStyle.UI_TCCL, UiStyle.UI_BDXY, UiStyle.UI_LXYH -> R.color.color_282828
            UiStyle.UI_AY -> R.color.color_6B7785
            UiStyle.UI_AXY -> R.color.color_9C9C9C
            UiStyle.UI_LXLLA -> R.color.color_282828
            else -> R.color.color_C7C7CC
        }
        return ViewUtils.getColor(colorRes)
    }

    /**
     * Returns a mipmap id for the home top background, or 0 for any style without one. Callers
     * must check for 0 before loading, because Android never assigns 0 as a real resource id.
     * UI_TCCL reuses the splash top image here. UI_LL gets the same image that
     * chatTopBackgroundRes and secondaryTopBackgroundRes return for it.
     */
    fun topBackgroundRes(): Int = when (AppState.uiStyle) {
        UiStyle.UI_YDD -> R.mipmap.laiyuecom_app_bg_ui7_home_top2
        UiStyle.UI_TCCL -> R.mipmap.bg_splash_top
        UiStyle.UI_LL -> R.mipmap.laiyuecom_bg_ui6_home_top
        UiStyle.UI_FJSL -> R.mipmap.laiyuecom_bg_common_fjsl
        UiStyle.UI_MY -> R.mipmap.laiyuecom_bg_ui11_home_top
        UiStyle.UI_FJCL -> R.mipmap.laiyuecom_bg_fjcl_home_top
        UiStyle.UI_HXL -> R.mipmap.laiyuecom_bg_ui12_home_top
        UiStyle.UI_LXYH -> R.mipmap.laiyuecom_bg_main_color_top
        UiStyle.UI_MEIAI -> R.mipmap.laiyuecom_bg_common_meiai
        UiStyle.UI_LXLLA -> R.mipmap.laiyuecom_bg_common_lxlla
        UiStyle.UI_SPYL -> R.mipmap.laiyuecom_bg_common_spyl
        UiStyle.UI_FJJY -> R.mipmap.laiyuecom_bg_common_fjjy
        else -> 0
    }

    /**
     * Always returns the unchecked video icon, the same value that videoIconInverted gives, so
     * this call never yields checked art; videoIconChecked is a separate lookup.
     */
    fun videoTabIcon(): Int = videoIconUnchecked()

    /**
     * Checked home icon for each style. Unlike the unchecked table, where they share an image,
     * UI_BDXY and UI_LXYH each have their own checked image here. Unlisted styles fall back to the
     * generic i1 image, which pairs with the i1 default in homeIconUnchecked.
     */
    fun homeIconChecked(): Int = when (AppState.uiStyle) {
        UiStyle.UI_YDD -> R.mipmap.laiyuecom_ui7_home_page_bt_home_check
        UiStyle.UI_AY -> R.mipmap.laiyuecom_ui8_home_page_bt_home_check
        UiStyle.UI_TCCL -> R.mipmap.laiyuecom_ui9_home_page_bt_home_check
        UiStyle.UI_LL -> R.mipmap.laiyuecom_ll_ui7_home_page_bt_home_check
        UiStyle.UI_FJSL -> R.mipmap.laiyuecom_ui10_home_page_bt_home_check
        UiStyle.UI_MY -> R.mipmap.laiyuecom_ui11_home_page_bt_home_check
        UiStyle.UI_BDXY -> R.mipmap.laiyuecom_ui14_home_page_bt_home_check
        UiStyle.UI_FJCL -> R.mipmap.laiyuecom_fjcl_home_page_bt_home_check
        UiStyle.UI_HXL -> R.mipmap.laiyuecom_ui12_home_page_bt_home_check
        UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_fjznya_home_page_bt_home_check
        UiStyle.UI_LELE -> R.mipmap.laiyuecom_uilele_home_page_bt_home_check
        UiStyle.UI_FJMNYL -> R.mipmap.laiyuecom_uifjmnyl_home_page_bt_home_check
        UiStyle.UI_LXYH -> R.mipmap.laiyuecom_uilxyh_home_page_bt_home_check
        UiStyle.UI_AXY -> R.mipmap.laiyuecom_uiaxy_home_page_bt_home_check
        else -> R.mipmap.laiyuecom_app_home_page_bt_i1_check
    }

    /**
     * For UI_LELE, UI_FJMNYL and UI_LXYH this slot uses a square-button image rather than a
     * dynamic one. The unchecked icon for UI_LXYH is the shared ui14 dynamic image, so for that
     * style the checked and unchecked art come from different sets.
     */
    fun dynamicIconChecked(): Int = when (AppState.uiStyle) {
        UiStyle.UI_YDD -> R.mipmap.laiyuecom_ui7_home_page_bt_dynamic_check
        UiStyle.UI_AY -> R.mipmap.laiyuecom_ui8_home_page_bt_dynamic_check
        UiStyle.UI_TCCL -> R.mipmap.laiyuecom_ui9_home_page_bt_dynamic_check
        UiStyle.UI_LL -> R.mipmap.laiyuecom_ll_ui7_home_page_bt_dynamic_check
        UiStyle.UI_FJSL -> R.mipmap.laiyuecom_ui10_home_page_bt_dynamic_check
        UiStyle.UI_MY -> R.mipmap.laiyuecom_ui11_home_page_bt_dynamic_check
        UiStyle.UI_BDXY -> R.mipmap.laiyuecom_ui14_home_page_bt_dynamic_check
        UiStyle.UI_FJCL -> R.mipmap.laiyuecom_fjcl_home_page_bt_dynamic_check
        UiStyle.UI_HXL -> R.mipmap.laiyuecom_ui12_home_page_bt_dynamic_check
        UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_fjznya_home_page_bt_dynamic_check
        UiStyle.UI_LELE -> R.mipmap.laiyuecom_uilele_home_page_btn_square_check
        UiStyle.UI_FJMNYL -> R.mipmap.laiyuecom_uifjmnyl_home_page_btn_square_check
        UiStyle.UI_LXYH -> R.mipmap.laiyuecom_uilxyh_page_btn_square_check
        UiStyle.UI_AXY -> R.mipmap.laiyuecom_uiaxy_home_page_bt_dynamic_check
        else -> R.mipmap.laiyuecom_app_home_page_bt_i2_check
    }

    /**
     * Several styles use find images in this slot instead of video images, and UI_AXY uses a
     * square-button image. UI_BDXY and UI_LXYH share find_check2 here and find_uncheck in
     * videoIconUnchecked, so the names of their checked and unchecked images differ in suffix.
     */
    fun videoIconChecked(): Int = when (AppState.uiStyle) {
        UiStyle.UI_YDD -> R.mipmap.laiyuecom_ui7_home_page_bt_video_check
        UiStyle.UI_AY -> R.mipmap.laiyuecom_ui8_home_page_bt_video_check
        UiStyle.UI_TCCL -> R.mipmap.laiyuecom_ui9_home_page_bt_video_check
        UiStyle.UI_LL -> R.mipmap.laiyuecom_ll_ui7_home_page_bt_video_check
        UiStyle.UI_FJSL -> R.mipmap.laiyuecom_ui10_home_page_bt_find_check
        UiStyle.UI_MY -> R.mipmap.laiyuecom_ui11_home_page_bt_find_check
        UiStyle.UI_BDXY, UiStyle.UI_LXYH -> R.mipmap.laiyuecom_ui14_home_page_bt_find_check2
        UiStyle.UI_FJCL -> R.mipmap.laiyuecom_fjcl_home_page_bt_video_check
        UiStyle.UI_HXL -> R.mipmap.laiyuecom_ui12_home_page_bt_find_check
        UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_fjznya_home_page_bt_video_check
        UiStyle.UI_LELE -> R.mipmap.laiyuecom_uilele_home_page_btn_video_check
        UiStyle.UI_FJMNYL -> R.mipmap.laiyuecom_uifjmnyl_home_page_btn_video_check
        UiStyle.UI_AXY -> R.mipmap.laiyuecom_uiaxy_page_btn_square_check
        else -> R.mipmap.laiyuecom_app_home_page_bt_i3_check
    }

    /**
     * Each listed style has its own branch and its own checked chat image; unlisted styles get the
     * generic i4 image.
     */
    fun chatIconChecked(): Int = when (AppState.uiStyle) {
        UiStyle.UI_YDD -> R.mipmap.laiyuecom_ui7_home_page_bt_chat_check
        UiStyle.UI_AY -> R.mipmap.laiyuecom_ui8_home_page_bt_chat_check
        UiStyle.UI_TCCL -> R.mipmap.laiyuecom_ui9_home_page_bt_chat_check
        UiStyle.UI_LL -> R.mipmap.laiyuecom_ll_ui7_home_page_bt_chat_check
        UiStyle.UI_FJSL -> R.mipmap.laiyuecom_ui10_home_page_bt_chat_check
        UiStyle.UI_MY -> R.mipmap.laiyuecom_ui11_home_page_bt_chat_check
        UiStyle.UI_BDXY -> R.mipmap.laiyuecom_ui14_home_page_bt_chat_check
        UiStyle.UI_FJCL -> R.mipmap.laiyuecom_fjcl_home_page_bt_chat_check
        UiStyle.UI_HXL -> R.mipmap.laiyuecom_ui12_home_page_bt_chat_check
        UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_fjznya_home_page_bt_chat_check
        UiStyle.UI_LELE -> R.mipmap.laiyuecom_uilele_home_page_btn_chat_check
        UiStyle.UI_FJMNYL -> R.mipmap.laiyuecom_uifjmnyl_home_page_btn_chat_check
        UiStyle.UI_LXYH -> R.mipmap.laiyuecom_uilxyh_home_page_bt_chat_check
        UiStyle.UI_AXY -> R.mipmap.laiyuecom_uiaxy_home_page_bt_chat_check
        else -> R.mipmap.laiyuecom_app_home_page_bt_i4_check
    }

    /**
     * Follows the same per-style layout as chatIconChecked, with the generic i5 image as the
     * fallback.
     */
    fun mineIconChecked(): Int = when (AppState.uiStyle) {
        UiStyle.UI_YDD -> R.mipmap.laiyuecom_ui7_home_page_bt_mine_check
        UiStyle.UI_AY -> R.mipmap.laiyuecom_ui8_home_page_bt_mine_check
        UiStyle.UI_TCCL -> R.mipmap.laiyuecom_ui9_home_page_bt_mine_check
        UiStyle.UI_LL -> R.mipmap.laiyuecom_ll_ui7_home_page_bt_mine_check
        UiStyle.UI_FJSL -> R.mipmap.laiyuecom_ui10_home_page_bt_mine_check
        UiStyle.UI_MY -> R.mipmap.laiyuecom_ui11_home_page_bt_mine_check
        UiStyle.UI_BDXY -> R.mipmap.laiyuecom_ui14_home_page_bt_mine_check
        UiStyle.UI_FJCL -> R.mipmap.laiyuecom_fjcl_home_page_bt_mine_check
        UiStyle.UI_HXL -> R.mipmap.laiyuecom_ui12_home_page_bt_mine_check
        UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_fjznya_home_page_bt_mine_check
        UiStyle.UI_LELE -> R.mipmap.laiyuecom_uilele_home_page_btn_mine_check
        UiStyle.UI_FJMNYL -> R.mipmap.laiyuecom_uifjmnyl_home_page_btn_mine_check
        UiStyle.UI_LXYH -> R.mipmap.laiyuecom_uilxyh_home_page_bt_mine_check
        UiStyle.UI_AXY -> R.mipmap.laiyuecom_uiaxy_home_page_bt_mine_check
        else -> R.mipmap.laiyuecom_app_home_page_bt_i5_check
    }

    /**
     * Besides being the unchecked home icon, this is also the inverted icon for every style other
     * than UI_BDXY and UI_LXYH. UI_LXYH has no branch of its own here and shares the ui14 image
     * with UI_BDXY, while in homeIconChecked it has its own image.
     */
    fun homeIconUnchecked(): Int = when (AppState.uiStyle) {
        UiStyle.UI_YDD -> R.mipmap.laiyuecom_ui7_home_page_bt_home_uncheck
        UiStyle.UI_AY -> R.mipmap.laiyuecom_ui8_home_page_bt_home_uncheck
        UiStyle.UI_TCCL -> R.mipmap.laiyuecom_ui9_home_page_bt_home_un_check
        UiStyle.UI_LL -> R.mipmap.laiyuecom_ll_ui7_home_page_bt_home_uncheck
        UiStyle.UI_FJSL -> R.mipmap.laiyuecom_ui10_home_page_bt_home_uncheck
        UiStyle.UI_MY -> R.mipmap.laiyuecom_ui11_home_page_bt_home_uncheck
        UiStyle.UI_BDXY, UiStyle.UI_LXYH -> R.mipmap.laiyuecom_ui14_home_page_bt_home_un_check
        UiStyle.UI_FJCL -> R.mipmap.laiyuecom_fjcl_home_page_bt_home_un_check
        UiStyle.UI_HXL -> R.mipmap.laiyuecom_ui12_home_page_bt_home_un_check
        UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_fjznya_home_page_bt_home_un_check
        UiStyle.UI_LELE -> R.mipmap.laiyuecom_uilele_home_page_bt_home_un_check
        UiStyle.UI_FJMNYL -> R.mipmap.laiyuecom_uifjmnyl_home_page_bt_home_un_check
        UiStyle.UI_AXY -> R.mipmap.laiyuecom_uiaxy_home_page_bt_home_uncheck
        else -> R.mipmap.laiyuecom_app_home_page_bt_i1_uncheck
    }

    /**
     * UI_LELE and UI_FJMNYL use square-button images, matching their checked icons in
     * dynamicIconChecked. UI_LXYH shares the ui14 dynamic image with UI_BDXY.
     */
    fun dynamicIconUnchecked(): Int = when (AppState.uiStyle) {
        UiStyle.UI_YDD -> R.mipmap.laiyuecom_ui7_home_page_bt_dynamic_uncheck
        UiStyle.UI_AY -> R.mipmap.laiyuecom_ui8_home_page_bt_dynamic_uncheck
        UiStyle.UI_TCCL -> R.mipmap.laiyuecom_ui9_home_page_bt_dynamic_uncheck
        UiStyle.UI_LL -> R.mipmap.laiyuecom_ll_ui7_home_page_bt_dynamic_uncheck
        UiStyle.UI_FJSL -> R.mipmap.laiyuecom_ui10_home_page_bt_dynamic_uncheck
        UiStyle.UI_MY -> R.mipmap.laiyuecom_ui11_home_page_bt_dynamic_uncheck
        UiStyle.UI_BDXY, UiStyle.UI_LXYH -> R.mipmap.laiyuecom_ui14_home_page_bt_dynamic_uncheck
        UiStyle.UI_FJCL -> R.mipmap.laiyuecom_fjcl_home_page_bt_dynamic_uncheck
        UiStyle.UI_HXL -> R.mipmap.laiyuecom_ui12_home_page_bt_dynamic_uncheck
        UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_fjznya_home_page_bt_dynamic_uncheck
        UiStyle.UI_LELE -> R.mipmap.laiyuecom_uilele_home_page_btn_square_un_check
        UiStyle.UI_FJMNYL -> R.mipmap.laiyuecom_uifjmnyl_home_page_btn_square_un_check
        UiStyle.UI_AXY -> R.mipmap.laiyuecom_uiaxy_home_page_bt_dynamic_uncheck
        else -> R.mipmap.laiyuecom_app_home_page_bt_i2_uncheck
    }

    /**
     * Both videoIconInverted and videoTabIcon return this value, so a change here moves both.
     * UI_AXY uses a square-button image in this slot, matching its image in videoIconChecked.
     */
    fun videoIconUnchecked(): Int = when (AppState.uiStyle) {
        UiStyle.UI_YDD -> R.mipmap.laiyuecom_ui7_home_page_bt_video_uncheck
        UiStyle.UI_AY -> R.mipmap.laiyuecom_ui8_home_page_bt_video_uncheck
        UiStyle.UI_TCCL -> R.mipmap.laiyuecom_ui9_home_page_bt_video_uncheck
        UiStyle.UI_LL -> R.mipmap.laiyuecom_ll_ui7_home_page_bt_video_uncheck
        UiStyle.UI_FJSL -> R.mipmap.laiyuecom_ui10_home_page_bt_find_uncheck
        UiStyle.UI_MY -> R.mipmap.laiyuecom_ui11_home_page_bt_find_uncheck
        UiStyle.UI_BDXY, UiStyle.UI_LXYH -> R.mipmap.laiyuecom_ui14_home_page_bt_find_uncheck
        UiStyle.UI_FJCL -> R.mipmap.laiyuecom_fjcl_home_page_bt_video_uncheck
        UiStyle.UI_HXL -> R.mipmap.laiyuecom_ui12_home_page_bt_find_uncheck
        UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_fjznya_home_page_bt_video_uncheck
        UiStyle.UI_LELE -> R.mipmap.laiyuecom_uilele_home_page_btn_video_uncheck
        UiStyle.UI_FJMNYL -> R.mipmap.laiyuecom_uifjmnyl_home_page_btn_video_uncheck
        UiStyle.UI_AXY -> R.mipmap.laiyuecom_uiaxy_page_btn_square_uncheck
        else -> R.mipmap.laiyuecom_app_home_page_bt_i3_uncheck
    }

    /**
     * Unchecked chat icon, also the fallback for chatIconInverted. UI_BDXY and UI_LXYH share the
     * ui14 image.
     */
    fun chatIconUnchecked(): Int = when (AppState.uiStyle) {
        UiStyle.UI_YDD -> R.mipmap.laiyuecom_ui7_home_page_bt_chat_uncheck
        UiStyle.UI_AY -> R.mipmap.laiyuecom_ui8_home_page_bt_chat_uncheck
        UiStyle.UI_TCCL -> R.mipmap.laiyuecom_ui9_home_page_bt_chat_uncheck
        UiStyle.UI_LL -> R.mipmap.laiyuecom_ll_ui7_home_page_bt_chat_uncheck
        UiStyle.UI_FJSL -> R.mipmap.laiyuecom_ui10_home_page_bt_chat_uncheck
        UiStyle.UI_MY -> R.mipmap.laiyuecom_ui11_home_page_bt_chat_uncheck
        UiStyle.UI_BDXY, UiStyle.UI_LXYH -> R.mipmap.laiyuecom_ui14_home_page_bt_chat_uncheck
        UiStyle.UI_FJCL -> R.mipmap.laiyuecom_fjcl_home_page_bt_chat_uncheck
        UiStyle.UI_HXL -> R.mipmap.laiyuecom_ui12_home_page_bt_chat_uncheck
        UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_fjznya_home_page_bt_chat_uncheck
        UiStyle.UI_LELE -> R.mipmap.laiyuecom_uilele_home_page_btn_chat_uncheck
        UiStyle.UI_FJMNYL -> R.mipmap.laiyuecom_uifjmnyl_home_page_btn_chat_uncheck
        UiStyle.UI_AXY -> R.mipmap.laiyuecom_uiaxy_home_page_bt_chat_uncheck
        else -> R.mipmap.laiyuecom_app_home_page_bt_i4_uncheck
    }

    /**
     * Unchecked mine icon, also the fallback for mineIconInverted. The generic i5 image covers
     * unlisted styles.
     */
    fun mineIconUnchecked(): Int = when (AppState.uiStyle) {
        UiStyle.UI_YDD -> R.mipmap.laiyuecom_ui7_home_page_bt_mine_uncheck
        UiStyle.UI_AY -> R.mipmap.laiyuecom_ui8_home_page_bt_mine_uncheck
        UiStyle.UI_TCCL -> R.mipmap.laiyuecom_ui9_home_page_bt_mine_uncheck
        UiStyle.UI_LL -> R.mipmap.laiyuecom_ll_ui7_home_page_bt_mine_uncheck
        UiStyle.UI_FJSL -> R.mipmap.laiyuecom_ui10_home_page_bt_mine_uncheck
        UiStyle.UI_MY -> R.mipmap.laiyuecom_ui11_home_page_bt_mine_uncheck
        UiStyle.UI_BDXY, UiStyle.UI_LXYH -> R.mipmap.laiyuecom_ui14_home_page_bt_mine_uncheck
        UiStyle.UI_FJCL -> R.mipmap.laiyuecom_fjcl_home_page_bt_mine_uncheck
        UiStyle.UI_HXL -> R.mipmap.laiyuecom_ui12_home_page_bt_mine_uncheck
        UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_fjznya_home_page_bt_mine_uncheck
        UiStyle.UI_LELE -> R.mipmap.laiyuecom_uilele_home_page_btn_mine_uncheck
        UiStyle.UI_FJMNYL -> R.mipmap.laiyuecom_uifjmnyl_home_page_btn_mine_uncheck
        UiStyle.UI_AXY -> R.mipmap.laiyuecom_uiaxy_home_page_bt_mine_uncheck
        else -> R.mipmap.laiyuecom_app_home_page_bt_i5_uncheck
    }

    /**
     * Label for the second tab. UI_BDXY and UI_FJZNYA sit in separate branches that return the
     * same literal, so editing one branch leaves the other unchanged.
     */
    fun discoverLabel(): String = when (AppState.uiStyle) {
        UiStyle.UI_BDXY -> "广场"
        UiStyle.UI_FJSL, UiStyle.UI_LELE, UiStyle.UI_FJMNYL -> "发现"
        UiStyle.UI_FJZNYA -> "广场"
        else -> "动态"
    }

    /**
     * Two separate branches return the same literal, together covering five styles. UI_AY and
     * UI_MY share a label of their own, UI_AXY and UI_LXLLA each have their own text, and every
     * other style gets the default.
     */
    fun entertainmentLabel(): String = when (AppState.uiStyle) {
        UiStyle.UI_AY, UiStyle.UI_MY -> "发现"
        UiStyle.UI_BDXY, UiStyle.UI_LELE, UiStyle.UI_FJMNYL -> "视频"
        UiStyle.UI_MEIAI, UiStyle.UI_LXYH -> "视频"
        UiStyle.UI_AXY -> "广场"
        UiStyle.UI_LXLLA -> "约会"
        else -> "娱乐"
    }

    /**
     * Ten listed styles get one literal, and every other style, such as UI_TCCL, UI_LL, UI_LXYH or
     * UI_AXY, gets the other. A newly added style lands in the else group unless it is added to
     * the list.
     */
    fun messageLabel(): String = when (AppState.uiStyle) {
        UiStyle.UI_YDD, UiStyle.UI_AY, UiStyle.UI_FJSL, UiStyle.UI_MY,
        UiStyle.UI_BDXY, UiStyle.UI_FJCL, UiStyle.UI_HXL, UiStyle.UI_FJZNYA,
        UiStyle.UI_LELE, UiStyle.UI_FJMNYL -> "聊天"
        else -> "消息"
    }

    /**
     * Returns the same literal for every style and never reads AppState.uiStyle.
     */
    fun mineLabel(): String = "我的"

    /**
     * Companion lookups can be called without a HomeTabStyle instance and, like the instance
     * methods, keep no state between calls.
     */
    companion object {
        /**
         * A straight delegate, so the result depends only on ThemeUtil.
         */
        fun usesNewStyle(): Boolean = ThemeUtil.isNewStyle()

        /**
         * Reads DeviceChecker.uiStyle rather than AppState.uiStyle, so if the two sources ever
         * hold different styles, this image follows DeviceChecker. Returns 0 for unlisted styles.
         * The mapping matches chatTopBackgroundRes except that UI_FJJY has an image only here and
         * UI_LELE has one only there.
         */
        fun secondaryTopBackgroundRes(): Int {
            return when (DeviceChecker.uiStyle) {
                UiStyle.UI_YDD -> R.mipmap.laiyuecom_bg_ui7_home_top
                UiStyle.UI_LL -> R.mipmap.laiyuecom_bg_ui6_home_top
                UiStyle.UI_TCCL -> R.mipmap.laiyuecom_bg_common_tccl2
                UiStyle.UI_BDXY -> R.mipmap.laiyuecom_bg_common_bdxy
                UiStyle.UI_FJCL, UiStyle.UI_HXL -> R.mipmap.laiyuecom_bg_ui_chat_top
                UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_bg_chat_fjznya
                UiStyle.UI_FJJY -> R.mipmap.laiyuecom_bg_dynamic_top
                UiStyle.UI_AXY -> R.mipmap.laiyuecom_bg_ui_min_top
                else -> 0
            }
        }

        /**
         * Header text for each style. UI_BDXY and UI_MY get their own words, and any unlisted
         * style gets the default literal.
         */
        fun headerTitle(): String {
            return when (AppState.uiStyle) {
                UiStyle.UI_LL, UiStyle.UI_YDD, UiStyle.UI_TCCL, UiStyle.UI_FJJY -> "视频约会"
                UiStyle.UI_AY -> "精选视频特惠"
                UiStyle.UI_FJCL, UiStyle.UI_FJZNYA -> "约会精选"
                UiStyle.UI_LELE, UiStyle.UI_FJMNYL, UiStyle.UI_MEIAI -> "视频约会精选"
                UiStyle.UI_BDXY -> "动态"
                UiStyle.UI_MY -> "发现"
                else -> "热门"
            }
        }

        /**
         * Also keyed on DeviceChecker.uiStyle. Only five styles get an image and the rest get 0.
         * UI_FJJY gets the same image that secondaryTopBackgroundRes returns for it, and UI_LELE
         * gets the same image that entertainmentTopBackgroundRes returns.
         */
        fun dynamicTopBackgroundRes(): Int {
            return when (DeviceChecker.uiStyle) {
                UiStyle.UI_HXL -> R.mipmap.laiyuecom_bg_ui12_dynamic_top
                UiStyle.UI_FJCL -> R.mipmap.laiyuecom_bg_dynamic_fjcl
                UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_bg_dynamic_fjznya
                UiStyle.UI_LELE -> R.mipmap.laiyuecom_bg_lele_dynamic_top
                UiStyle.UI_FJJY -> R.mipmap.laiyuecom_bg_dynamic_top
                else -> 0
            }
        }

        /**
         * Always returns a resolved colour int: white for UI_YDD and the transparent colour for
         * every other style.
         */
        fun overlayColor(): Int = if (AppState.uiStyle == UiStyle.UI_YDD) {
            ViewUtils.getColor(R.color.white)
        } else {
            ViewUtils.getColor(R.color.transparent)
        }

        /**
         * Returns a mipmap id for the tab indicator, or 0 where the style has none. UI_MY,
         * UI_FJSL, UI_FJJY and UI_MEIAI all get 0 here, and applyTabLayoutStyle also sets a zero
         * indicator height for each of them.
         */
        fun indicatorRes(): Int {
            return when (AppState.uiStyle) {
                UiStyle.UI_YDD -> R.mipmap.laiyuecom_ui7_x_tab_indicator
                UiStyle.UI_TCCL -> R.mipmap.laiyuecom_ui9_x_tab_indicator
                UiStyle.UI_AY -> R.mipmap.laiyuecom_ui8_x_tab_indicator
                UiStyle.UI_HXL -> R.mipmap.laiyuecom_ui12_x_tab_indicator
                UiStyle.UI_LL -> R.mipmap.laiyuecom_ui6_x_tab_indicator
                UiStyle.UI_FJCL -> R.mipmap.laiyuecom_fjcl_x_tab_indicator
                UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_fjznya_x_tab_indicator
                UiStyle.UI_LELE -> R.mipmap.laiyuecom_lele_x_tab_indicator
                UiStyle.UI_SPYL -> R.mipmap.laiyuecom_app_x_tab_indicator
                UiStyle.UI_FJMNYL -> R.mipmap.laiyuecom_fjmnyl_x_tab_indicator
                else -> 0
            }
        }

        /**
         * Returns 1 for UI_MY, UI_BDXY and UI_LXYH and 2 for every other style; membership is
         * tested through ThemeUtil.isStyle rather than AppState.uiStyle.
         */
        fun tabMode(): Int = if (ThemeUtil.isStyle(UiStyle.UI_MY, UiStyle.UI_BDXY, UiStyle.UI_LXYH)) {
            1
        } else {
            2
        }

        /**
         * True for exactly these four styles, as judged by ThemeUtil.isStyle.
         */
        fun isHighlightUi(): Boolean = ThemeUtil.isStyle(
            UiStyle.UI_HXL,
            UiStyle.UI_FJSL,
            UiStyle.UI_AXY,
            UiStyle.UI_SPYL
        )

        /**
         * A null layout returns at once with no effect. The checks form an else-if chain tested in
         * order, so only the first matching branch runs, and a style that matches none leaves the
         * layout untouched. tabGravity is read only in the UI_AY branch, so its Gravity.CENTER
         * default matters only there.
         */
        fun applyTabLayoutStyle(tabLayout: XTabLayout?, tabGravity: Int = Gravity.CENTER) {
            if (tabLayout == null) {
                return
            }

            // UI_MY hides the indicator and sets a text scale of 1.5f.
            if (ThemeUtil.isStyle(UiStyle.UI_MY)) {
                tabLayout.setIndicatorHeight(0f)
                tabLayout.setTextScale(1.5f)
            } else if (ThemeUtil.isStyle(UiStyle.UI_AY)) {
                // 非 FrameLayout 布局参数时不做调整
                val params = tabLayout.getLayoutParams() as? FrameLayout.LayoutParams
                params?.gravity = tabGravity
                // Setting the gravity field only changes the params object; passing the object
                // back through setLayoutParams is what makes the view pick it up on the next
                // layout pass.
                params?.let { tabLayout.setLayoutParams(it) }
            } else if (ThemeUtil.isStyle(UiStyle.UI_FJSL)) {
                tabLayout.setIndicatorHeight(0f)
            } else if (ThemeUtil.isStyle(UiStyle.UI_FJJY, UiStyle.UI_MEIAI)) {
                // UI_FJJY and UI_MEIAI get identical settings: no indicator, an 18f text size and
                // a 1f scale.
                tabLayout.setIndicatorHeight(0f)
                tabLayout.setTextSize(18f)
                tabLayout.setTextScale(1f)
            } else if (ThemeUtil.isStyle(UiStyle.UI_BDXY, UiStyle.UI_LXYH, UiStyle.UI_LXLLA, UiStyle.UI_SPYL)) {
                // The colour is resolved through ViewUtils.getColor before the call, so the layout
                // receives a colour int, not a resource id; the indicator width is fixed at 12f
                // for all four styles.
                tabLayout.setIndicatorColor(ViewUtils.getColor(R.color.main_color))
                tabLayout.setIndicatorWidth(12f)
            } else if (ThemeUtil.isStyle(UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_FJMNYL)) {
                // Only the bottom margin changes for these three styles; indicator height, text
                // size and scale keep whatever the layout already had.
                tabLayout.setIndicatorMarginBottom(-0.8f)
            } else if (ThemeUtil.isLargeTabStyle()) {
                // Reached only when none of the named styles above matched, so a style that is
                // named earlier and also counts as a large-tab style gets the earlier branch's
                // settings instead of these.
                tabLayout.setTextSize(18f)
                tabLayout.setTextScale(1.333f)
            }
        }

        /**
         * For UI_FJSL the file depends on AppConfig.mSex2. Only the value 1 selects the chat
         * animation; any other value, including 0, selects the pat animation.
         */
        fun likeAnimationFile(): String {
            // UI_HXL and UI_SPYL share one file, UI_FJSL chooses by sex value, and every other
            // style gets the heart file; only a file name is returned.
            return when (AppState.uiStyle) {
                UiStyle.UI_HXL, UiStyle.UI_SPYL -> "dasan_ui12.svga"
                UiStyle.UI_FJSL -> if (AppConfig.mSex2 == 1) {
                    "main_item_like_chat.svga"
                } else {
                    "main_item_like_pat.svga"
                }
                else -> "heart_like.svga"
            }
        }

        /**
         * Image for the top of the entertainment tab, or 0. UI_LELE reuses its dynamic-tab image,
         * the same id that dynamicTopBackgroundRes returns for it.
         */
        fun entertainmentTopBackgroundRes(): Int {
            return when (AppState.uiStyle) {
                UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_bg_fjznya_entertainment_top
                UiStyle.UI_LELE -> R.mipmap.laiyuecom_bg_lele_dynamic_top
                UiStyle.UI_FJMNYL -> R.mipmap.laiyuecom_bg_fjmnyl_entertainment_top
                UiStyle.UI_FJJY -> R.mipmap.laiyuecom_bg_main_entertainment
                else -> 0
            }
        }

        /**
         * Label for the room entry. UI_SPYL and UI_FJJY share one literal, UI_AXY has its own, and
         * every other style gets the default.
         */
        fun roomLabel(): String {
            return when (AppState.uiStyle) {
                UiStyle.UI_SPYL, UiStyle.UI_FJJY -> "家族广场"
                UiStyle.UI_AXY -> "家族"
                else -> "聊天室"
            }
        }

        /**
         * Keyed on DeviceChecker.uiStyle, like secondaryTopBackgroundRes, with nearly the same
         * table: this one has an image for UI_LELE but none for UI_FJJY, and that one is the
         * reverse. Example: with UI_FJJY this returns 0 while secondaryTopBackgroundRes returns
         * the dynamic top image.
         */
        fun chatTopBackgroundRes(): Int {
            return when (DeviceChecker.uiStyle) {
                UiStyle.UI_LL -> R.mipmap.laiyuecom_bg_ui6_home_top
                UiStyle.UI_YDD -> R.mipmap.laiyuecom_bg_ui7_home_top
                UiStyle.UI_TCCL -> R.mipmap.laiyuecom_bg_common_tccl2
                UiStyle.UI_HXL, UiStyle.UI_FJCL -> R.mipmap.laiyuecom_bg_ui_chat_top
                UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_bg_chat_fjznya
                UiStyle.UI_LELE -> R.mipmap.laiyuecom_bg_chat_lele
                UiStyle.UI_BDXY -> R.mipmap.laiyuecom_bg_common_bdxy
                UiStyle.UI_AXY -> R.mipmap.laiyuecom_bg_ui_min_top
                else -> 0
            }
        }

        /**
         * Only three styles get an image here and all others get 0. This is separate from the
         * instance method topBackgroundRes, whose table lists none of these three, so for them
         * topBackgroundRes returns 0 and this method returns an image.
         */
        fun homeTopBackgroundRes(): Int {
            return when (AppState.uiStyle) {
                UiStyle.UI_FJZNYA -> R.mipmap.laiyuecom_bg_fjznya_home_top
                UiStyle.UI_LELE -> R.mipmap.laiyuecom_bg_lele_home_top
                UiStyle.UI_FJMNYL -> R.mipmap.laiyuecom_bg_fjmnyl_home_top
                else -> 0
            }
        }
    }
}
