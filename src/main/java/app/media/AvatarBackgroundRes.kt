/*
 * Chooses avatar background mipmap resources by gender value and avatar shape, and holds
 * process-wide config flags, page lists and route package prefixes. The gender-based getters read
 * AppConfig.mSex2 on every call, so their results follow later changes to it.
 * getAvatarBackgroundRes instead takes the gender as an argument and asks ThemeUtil.isCircleAvatar
 * for the shape.
 */
package app.media

import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.bean.TLDCConfigPage
import theme.ThemeUtil

/**
 * 头像背景与路由包名常量
 */
object AvatarBackgroundRes {

  private var cachedRectResId = -1
  private var cachedCircleResId = -1

  fun getRectBackgroundRes(): Int {
        // A value of 0 selects the girl resource, and any other value, including unexpected ones,
        // selects the boy resource.
        return if (AppConfig.mSex2 == 0) R.mipmap.laiyuecom_lib_iv_bg_rect_girl else R.mipmap.laiyuecom_lib_iv_bg_rect_boy
  }

  /**
   * 根据头像样式与性别返回头像背景资源
   *
   */
  fun getAvatarBackgroundRes(sex:Int): Int {
      return if (ThemeUtil.isCircleAvatar()) {
          if (sex == 0) R.mipmap.laiyuecom_lib_iv_bg_circle_girl else R.mipmap.laiyuecom_lib_iv_bg_circle_boy
      }else{
          if (sex == 0) R.mipmap.laiyuecom_lib_iv_bg_rect_girl else R.mipmap.laiyuecom_lib_iv_bg_rect_boy
      }
  }

  /**
   * 获取圆形头像背景
   */
  val circleBackgroundRes: Int
    get() = if (AppConfig.mSex2 == 0) R.mipmap.laiyuecom_lib_iv_bg_circle_girl else R.mipmap.laiyuecom_lib_iv_bg_circle_boy

  /**
   * 获取方形反向头像背景
   */
  fun getInvertedRectBackgroundRes(): Int {
    // Swaps the mapping of getRectBackgroundRes: an mSex2 of 0 yields the boy rectangle, and
    // anything else yields the girl rectangle.
    return if (AppConfig.mSex2 == 0) R.mipmap.laiyuecom_lib_iv_bg_rect_boy else R.mipmap.laiyuecom_lib_iv_bg_rect_girl
  }

  /**
   * 获取圆形反向头像背景
   */
  val invertedCircleBackgroundRes: Int
    get() = if (AppConfig.mSex2 == 0) R.mipmap.laiyuecom_lib_iv_bg_circle_boy else R.mipmap.laiyuecom_lib_iv_bg_circle_girl


  interface Codes {
    companion object {
      private val codeOne = 1
      private val codeTwo = 2
      private val codeThree = 3

      val valueThree: Int
        get() = codeThree

      val valueTwo: Int
        get() = codeTwo

      val valueOne: Int
        get() = codeOne
    }
  }

  @JvmField
  var hasLoadedConfig = false

  @JvmField
  var configPagesPrimary: List<TLDCConfigPage>? = null


  @JvmField
  var configPagesSecondary: List<TLDCConfigPage>? = null

  @JvmField
  var hasLoadedConfigAlt = false

   /**
    * Each prefix ends with a dot, so a class name can be appended directly.
    */
   val avUiPackage: String
    get() {
      return "zyxd.ycm.av.ui."
    }


   val liveUiPackage: String
    get() {
      return "zyxd.ycm.live.ui."
    }

  val liveWebPackage: String
    get() {
      return "zyxd.ycm.live.web."
    }

}
