/*
 * A theme-dependent home header built on FrameLayout. At construction it picks one of four layouts
 * by theme, inflates it into itself and creates a single MenuAdapter. Callers then fill its parts
 * through the public setters. setMenuList feeds a RecyclerView grid and, under UI_AXY, may build a
 * menu banner. setupMatingBanner and setupVideoBanner configure image banners.
 * getMenuBackgroundRes maps a menu configType to a drawable and is shared by the grid items and
 * the menu banner pages. Banner clicks end in the top-level functions, which start activities.
 */
package zyxd.ycm.live.ui.main.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.RemarkNameCache
import collection.ListUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.base.BannerImageAdapter
import com.jaltavel.baselibrary.bean.TLDCHomeMenuRes
import app.media.ActivityUtils
import app.media.OverlapPageTransformer
import app.media.ImageLoader
import app.common.ViewUtils
import java.util.Random
import app.helper.LayoutManagers
import app.chat2.ActivityRouter
import theme.ThemeUtil
import theme.UiStyle
import zyxd.ycm.live.ui.cryptolalia.CryptolaliaActivity
import zyxd.ycm.live.ui.main.video.VideoActivity
import zyxd.ycm.live.ui.onlyone.OnlyOneActivity
import zyxd.ycm.live.utils.XOverlappingMarginPageTransformer
import app.media.BorderPosition

class HomeTopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created once in init and reused by every setMenuList call, which replaces its data with
     * setList.
     */
    private var menuAdapter: MenuAdapter

    init {
        var layoutResId: Int
        // isAxy is tested first, so it wins over the isStyle checks; any theme matching none of
        // the three falls through to the UI10 layout.
        if (ThemeUtil.isAxy()) {
            layoutResId = R.layout.laiyuecom_include_layout_home_top_ui_axy
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJJY)) {
            layoutResId = R.layout.laiyuecom_include_layout_home_top_uifjjy
        } else if (ThemeUtil.isStyle(UiStyle.UI_MEIAI)) {
            layoutResId = R.layout.laiyuecom_include_layout_home_top_ui_meiai
        } else { // UI10
            layoutResId = R.layout.laiyuecom_include_layout_home_top_ui10
        }
        // Attaching to this view makes the inflated tree its children, which is what every later
        // findViewById call searches.
        LayoutInflater.from(context)
            .inflate(layoutResId, this, true)
        // This must run after inflation. Its superclass constructor calls getHomeMenuLayoutRes on
        // this instance.
        menuAdapter = MenuAdapter()
    }

    /**
     * A null list leaves the label and banner untouched. An empty list hides the label and gives
     * the banner no pages.
     */
    private fun setupMenuBanner(menuList: List<TLDCHomeMenuRes>?) {
        if (menuList == null) return

        val menuTv: TextView? = findViewById(R.id.topMenuTv)
        // The label is shown only when at least one entry has configType 9.
        ViewUtils.setVisible(menuTv, menuList.any { it.configType == 9 })
        // nextInt(600) yields 0..599, so the number shown is 900..1499; for example 0 gives "900"
        // followed by the fixed suffix.
        ViewUtils.setText(menuTv, (Random().nextInt(600) + 900L).toString() + "人在匹配")
        // Clicks go through SingleClickListener with an 800 ms window.
        menuTv?.setOnClickListener(
            SingleClickListener(
                menuTv,
                800L
            )
        )

        val banner = findViewById<Banner<TLDCHomeMenuRes, MenuBannerAdapter>>(R.id.menuBanner)
        val bannerMenuList: List<TLDCHomeMenuRes> =
            menuList.filter { it.configType == 3 || it.configType == 4 }
        bannerMenuList.forEach {
            // filter keeps the same element objects, so this overwrites param on the caller's
            // entries. The value ranges over 1000..1999.
            it.param = (Random().nextInt(1000) + 1000L).toString() + "人在匹配"
        }
        val bannerAdapter = MenuBannerAdapter(ListUtils.copyList(bannerMenuList))
        banner.setAdapter(bannerAdapter)
        // The clicked page's own entry is passed on to the top-level handler.
        banner.setOnBannerListener { data, _ ->
            onMenuBannerClick(data)
        }
    }

    /**
     * Called while MenuAdapter's superclass is constructed. Unlike init, it tests isStyle(UI_AXY)
     * rather than isAxy.
     */
    private fun getHomeMenuLayoutRes(): Int {
        var menuLayoutRes: Int
        if (ThemeUtil.isStyle(UiStyle.UI_AXY)) {
            menuLayoutRes = R.layout.laiyuecom_uiaxy_holder_item_home_menu
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJJY)) {
            menuLayoutRes = R.layout.laiyuecom_uifjjy_holder_item_home_menu
        } else {
            menuLayoutRes = R.layout.laiyuecom_ui10_holder_item_home_menu
        }
        return menuLayoutRes
    }

    /**
     * Declared inner so it can reach the outer layout-choice and background helpers.
     */
    internal inner class MenuAdapter :
        BaseQuickAdapter<TLDCHomeMenuRes, BaseViewHolder>(getHomeMenuLayoutRes()) {

        override fun convert(holder: BaseViewHolder, bean: TLDCHomeMenuRes) {
            // rootMenuLayout is fetched with getView, so the item layout must contain it; the two
            // texts use getViewOrNull and may be absent. An unmapped type yields 0, and
            // setBackgroundResource(0) removes the background.
            holder.getView<View>(R.id.rootMenuLayout).setBackgroundResource(
                getMenuBackgroundRes(bean.configType)
            )
            ViewUtils.setText(
                holder.getViewOrNull<TextView>(R.id.menuTitleTv),
                bean.name
            )
            ViewUtils.setText(
                holder.getViewOrNull<TextView>(R.id.menuDescTv),
                bean.content
            )
        }
    }

    fun setMenuList(
        menuList: List<TLDCHomeMenuRes>?,
        itemClickListener: OnItemClickListener
    ) {
        val menuListView: RecyclerView? = findViewById(R.id.menuListView)
        // FJJY lists one column; every other theme lists two.
        val spanCount =
            if (ThemeUtil.isStyle(UiStyle.UI_FJJY)) 1 else 2
        menuListView?.layoutManager = LayoutManagers.createLayoutManager(
            context, spanCount
        )
        menuListView?.adapter = menuAdapter
        // No branch matches for other themes, so the adapter keeps whatever list it held before.
        if (ThemeUtil.isTypeOneTheme()) {
            menuAdapter.setList(menuList?.filter { it.configType != 1 })
        } else if (ThemeUtil.isAxy()) {
            var resultList: List<TLDCHomeMenuRes>?
            if (RemarkNameCache.isMale()) {
                resultList = menuList?.filter { it.configType == 9 || it.configType == 4 }
            } else {
                resultList = menuList?.filter { it.configType == 9 || it.configType == 3 }
            }
            menuAdapter.setList(resultList)
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJJY)) {
            menuAdapter.setList(menuList?.filter { it.configType == 9 })
        }
        // Set on every call, so the newest listener replaces the earlier one.
        menuAdapter.setOnItemClickListener(itemClickListener)
        if (ThemeUtil.isStyle(UiStyle.UI_AXY)) {
            // The banner is rebuilt only when ActivityUtils.canRunAction6 allows it. It receives the
            // unfiltered list and does its own filtering.
            if (ActivityUtils.canRunAction6(3000)) {
                setupMenuBanner(menuList)
            }
        }
    }

    inner class MenuBannerAdapter(datas: List<TLDCHomeMenuRes>) :
        BannerAdapter<TLDCHomeMenuRes, BaseViewHolder>(datas) {
        override fun onCreateHolder(
            parent: ViewGroup?,
            viewType: Int
        ): BaseViewHolder {
            return BaseViewHolder(
                View.inflate(
                    parent?.context,
                    R.layout.laiyuecom_holder_item_home_menu_banner, null
                )!!.apply {
                    // -1 is MATCH_PARENT in both directions; ViewPager2-based banners require
                    // pages that fill the whole pager.
                    this.layoutParams = ViewGroup.LayoutParams(-1, -1)
                }
            )
        }

        override fun onBindView(
            holder: BaseViewHolder?,
            data: TLDCHomeMenuRes?, position: Int, getItemCount: Int
        ) {
            // param carries the count text written in setupMenuBanner.
            val imageView: ImageView? = holder?.getViewOrNull(R.id.imageIv)
            ViewUtils.setText(
                holder?.getViewOrNull<TextView>(R.id.textTv),
                data?.param
            )
            // The image reuses the grid background for the same type. Null data maps through
            // configType 0 to resource 0. The corner radius is 10 on all sides.
            ImageLoader.loadRounded(
                imageView,
                getMenuBackgroundRes(data?.configType ?: 0),
                BorderPosition.ALL,
                10
            )
        }
    }

    /**
     * Returns 0 for any type the current theme does not map. For example, under the fallback theme
     * type 6 gives bg_4, while under AXY type 2 gives 0.
     */
    fun getMenuBackgroundRes(configType: Int): Int {
        var menuBgRes: Int = 0
        if (ThemeUtil.isAxy()) {
            when (configType) {
                9 -> {
                    menuBgRes = R.mipmap.laiyuecom_uiaxy_app_ic_home_menu_bg_1
                }

                3 -> {
                    menuBgRes = R.mipmap.laiyuecom_uiaxy_app_ic_home_menu_bg_2
                }

                4 -> {
                    menuBgRes = R.mipmap.laiyuecom_uiaxy_app_ic_home_menu_bg_3
                }
            }
            return menuBgRes
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJJY)) {
            // FJJY maps only type 9.
            if (configType == 9) {
                menuBgRes = R.mipmap.laiyuecom_uifjjy_app_ic_home_menu_bg_1
            }
            return menuBgRes
        } else {
            // Reached by every theme other than AXY and FJJY, MEIAI included.
            when (configType) {
                9 -> menuBgRes = R.mipmap.laiyuecom_ui10_app_ic_home_menu_bg_5
                2 -> menuBgRes = R.mipmap.laiyuecom_ui10_app_ic_home_menu_bg_3
                3 -> menuBgRes = R.mipmap.laiyuecom_ui10_app_ic_home_menu_bg_1
                4 -> menuBgRes = R.mipmap.laiyuecom_ui10_app_ic_home_menu_bg_2
                6 -> menuBgRes = R.mipmap.laiyuecom_ui10_app_ic_home_menu_bg_4
                10 -> menuBgRes = R.mipmap.laiyuecom_ui10_app_ic_home_menu_bg_6
            }
        }
        return menuBgRes
    }



    fun setHomeMenuVisible(visible: Boolean) {
        val homeMenuLayout: View? = findViewById(R.id.homeMenuLayout1)
        ViewUtils.setVisible(homeMenuLayout, visible)
    }

    fun setupMatingBanner(matingBanners: List<String>?, bannerClick: () -> Unit) {
        // Only these four styles get a mating banner; others return before touching any view.
        if (!ThemeUtil.isStyle(
                UiStyle.UI_FJSL, UiStyle.UI_AXY, UiStyle.UI_FJJY,
                UiStyle.UI_MEIAI
            )
        ) return
        if (matingBanners == null) return
        val banner = findViewById<Banner<String, BannerImageAdapter<String>>>(R.id.matingBanner)
        // The numeric arguments follow the theme. The second is 3 for AXY or FJJY and 2 otherwise.
        // The third is 60 when isAxy holds and 30 otherwise. The last is 6F only for FJJY.
        val bannerAdapter = BannerImageAdapter(
            ListUtils.copyList(matingBanners), if (!ThemeUtil.isStyle(
                    UiStyle.UI_AXY, UiStyle.UI_FJJY
                )
            ) 2 else
                3,
            if (ThemeUtil.isAxy()) 60 else 30,
            if (ThemeUtil.isStyle(UiStyle.UI_FJJY)) 6F else 10F
        )
        // Given the guard above, the final else branch is reached only by UI_FJSL.
        if (ThemeUtil.isStyle(UiStyle.UI_AXY)) {
            banner.setBannerGalleryEffect(43, 10);
            banner.addPageTransformer(
                OverlapPageTransformer(
                    ViewUtils.dp(30), 1,
                    true
                )
            );
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJJY, UiStyle.UI_MEIAI)) {
            banner.setBannerGalleryEffect(12, 10);
            banner.addPageTransformer(
                OverlapPageTransformer(
                    ViewUtils.dp(10), 1,
                    true
                )
            );
        } else {
            banner.setBannerGalleryEffect(28, 28, 0, 1.0f);
            banner.addPageTransformer(
                XOverlappingMarginPageTransformer(ViewUtils.dp(10))
            );
        }
        // The adapter is attached after the gallery effect and transformer are configured.
        banner.setAdapter(bannerAdapter)
        // The click ignores which image was tapped and always calls the same callback.
        banner.setOnBannerListener { _, _ -> bannerClick() }
    }

    // Ignores repeated clicks within the interval (in milliseconds).
    internal class SingleClickListener(private val view: View, private val interval: Long) :
        View.OnClickListener {
        /**
         * Compares against the time stored for the captured view, not for v. With an 800 ms
         * interval and a last click at 1000, a click at 1700 (gap 700) is ignored and one at 1801
         * passes.
         */
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = ViewUtils.getLastClickTime(view)
            val result = (currentTime - lastClickTime) > interval
            // Checkable views pass regardless of the interval.
            if (result || view is Checkable) {
                // The time is recorded before the activity starts, so a failing start still opens
                // a new window.
                ViewUtils.setLastClickTime(view, currentTime)
                try {
                    // If the view is not a TextView, the cast throws, the error is logged and
                    // nothing is started.
                    view as TextView
                    val intent = Intent(ActivityUtils.getContext(), OnlyOneActivity::class.java)
                    ActivityUtils.startActivity(intent)
                } catch (e: Throwable) {
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }

    fun setupVideoBanner(activity: Activity?, videoBanners: List<String>) {
        val banner: Banner<String, BannerImageAdapter<String>>? =
            findViewById(R.id.videoBanner)
        // A layout without videoBanner makes this a silent no-op.
        if (banner == null) return
        val bannerAdapter =
            BannerImageAdapter(ListUtils.copyList(videoBanners), 1)
        // The listener is set on the adapter, not the banner, and passes the activity captured
        // here.
        bannerAdapter.setOnBannerListener { data, position ->
            openVideoActivity(activity, data, position)
        }
        banner.setAdapter(bannerAdapter)
    }
}

/**
 * Only types 3 and 4 do anything. Type 3 starts CryptolaliaActivity from the ActivityUtils
 * context, and type 4 goes through ActivityRouter.
 */
private fun onMenuBannerClick(data: TLDCHomeMenuRes) {
    when (data.configType) {
        3 -> {
            val intent = Intent(ActivityUtils.getContext(), CryptolaliaActivity::class.java)
            ActivityUtils.startActivity(intent)
        }

        4 -> {
            ActivityRouter.openCryptolaliaList()
        }
    }
}

private fun openVideoActivity(
    activity: Activity?, data: String?,
    position: Int
) {
    // A null activity means nothing is started. Otherwise VideoActivity is started with a bare
    // intent.
    if (activity == null) return
    val videoActivity = Intent(activity, VideoActivity::class.java)
    activity.startActivity(videoActivity)
}
