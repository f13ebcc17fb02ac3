/*
 * Slides up a bottom panel holding a province wheel and a city wheel over a half-transparent black
 * mask, preselecting the province that contains the given city. The constructor loads the
 * province-to-cities map from CityDataManager and resolves the province before building the views,
 * so selectedProvince is set before the wheels read it. Choosing a province refills the city wheel
 * from the map, and both choices are kept in fields. Cancel or confirm slides the panel down and,
 * after the animation, reports null with code 5 or the chosen city with code 4 to the listener set
 * through setDateCallback.
 */
package zyxd.ycm.live.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.view.widget.WheelView;

import adapter.WheelAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.media.ActivityUtils;
import app.media.Logger;

import app.home.CityDataManager;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.XSystemUtil;

/**
 * 描述：家乡选择，用户选择家乡
 */
public class LocationPickerView extends BaseView {

    /**
     * The panel and mask are held weakly; closeWithResult does nothing once the panel reference is
     * cleared or collected.
     */
    private WeakReference<RelativeLayout> panelViewRef;
    private WeakReference<RelativeLayout> maskViewRef;
    /**
     * Passed to CityDataManager whenever the map is loaded; this class never changes it.
     */
    private boolean cityMode = false;
    private LinkedHashMap<String, List<String>> provinceCities;
    private List<String> provinces;
    private WeakReference<WheelView<String>> cityWheelRef;
    private String selectedProvince; //当前选中的省份
    private String selectedCity; //用户已经缓存的城市
    private OnPickResultListener resultListener;
    /**
     * The two wheels carry these tags. Because they are final ints with constant values, they can
     * serve as case labels in bindWheelListener.
     */
    private final int provinceTag = 0x1;
    private final int cityTag = 0x3;

    public LocationPickerView(Context context,String myCity) {
        super(context);
        this.selectedCity = myCity;
        // Order matters here: the province list comes from the map's keys, and
        // resolveDefaultProvince needs that list before buildView reads selectedProvince for the
        // initial city list.
        provinceCities = CityDataManager.getInstance().getProvinceCities(cityMode);
        provinces = getProvince();
        resolveDefaultProvince();
        resetRefs();
        buildView(context);
    }

    /**
     * Loads the map lazily and builds the province list in the map's key order, reusing the cached
     * list on later calls.
     */
    private List<String> getProvince() {
        if (provinceCities == null) {
            provinceCities = CityDataManager.getInstance().getProvinceCities(cityMode);
        }
        if (provinces == null) {
            provinces = new ArrayList<>(provinceCities.keySet());
        }
        return provinces;
    }

    /**
     * Removes the mask at once and slides the panel down by the screen height minus the status bar
     * over 500 ms, then delivers the result after the same delay. Code 5 reports null, code 4
     * reports the current selectedCity, and any other code reports nothing. The panel itself stays
     * attached here.
     */
    private void closeWithResult(Context context,int event){
        if(panelViewRef != null){
            RelativeLayout panelView = panelViewRef.get();
            if(panelView!=null) {
                removeView(maskViewRef.get());
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, (XSystemUtil.getHeightPx(context) - AppUtil.getStatusBarHeight(context)));
                long animationTime = 500;
                translateAnimation.setDuration(animationTime);
                panelView.startAnimation(translateAnimation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked only when the delay ends, so setting it any time
                        // before then is enough.
                        if(resultListener == null){
                            return;
                        }
                        if (event == 5) {
                            resultListener.onResult(null,event);
                        } else if (event == 4) {
                            resultListener.onResult(selectedCity,event);
                        }
                    }
                }, animationTime);
            }
        }
    }

    /**
     * Finds the first city whose name contains selectedCity as a substring, so a shorter name can
     * match a longer entry. Returns 0 when the province has no list or the city is null. When
     * nothing matches, it returns 0 for a one-city list and 2 otherwise.
     */
    private int findCityIndex(String selectedCity) {
        Logger.info("获取当前城市的索引:" + selectedCity);
        List<String> cities = getCities(selectedProvince);
        if (cities == null || selectedCity == null) {
            return 0;
        }
        int index = -1;
        for (String city : cities) {
            index++;
            if (city.contains(selectedCity)) {
                Logger.info("获取当前城市的索引: " + index);
                return index;
            }
        }
        if(cities.size() ==1){
            return 0;
        }else {
            return 2;
        }

    }

    /**
     * Returns null when the province is not a key of the map.
     */
    private List<String> getCities(String selectedProvince) {
        if (provinceCities == null) {
            provinceCities = CityDataManager.getInstance().getProvinceCities(cityMode);
        }
        return provinceCities.get(selectedProvince);
    }

    /**
     * Needs an exact match on the province name; falls back to index 2 when none matches.
     */
    private int findProvinceIndex(String selectedProvince){
        int index = -1;
        for (String item : provinces) {
            index++;
            if (item.equals(selectedProvince)) {
                return index;
            }
        }
        return 2;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void buildView(Context context) {
        //遮罩view
        maskViewRef = new WeakReference<>(new RelativeLayout(context));
        RelativeLayout maskView = maskViewRef.get();
        RelativeLayout.LayoutParams maskViewParam = new RelativeLayout.LayoutParams(-1, -1);
        maskView.setBackgroundColor(Color.BLACK);
        maskView.setAlpha(0.5f);
        maskView.setLayoutParams(maskViewParam);
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//拦截触摸事件不支持穿透
            }
        });
        //遮罩view

        //选择器view
        int panelViewHeight = adaptHeight(context, 300);
        // Start offset for the slide-up animation, so the panel begins below the visible area.
        int marginTop = XSystemUtil.getHeightPx(context) - AppUtil.getStatusBarHeight(context);
        panelViewRef = new WeakReference<>(new RelativeLayout(context));
        RelativeLayout panelView = panelViewRef.get();
        panelView.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams panelViewParam = new RelativeLayout.LayoutParams(-1, panelViewHeight);
        panelViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panelView.setLayoutParams(panelViewParam);
        GradientDrawable gradientDrawable = new GradientDrawable();//仅上方两角为圆角
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor("#ffffff"));
        // Radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the top two corners are rounded.
        gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        panelView.setBackground(gradientDrawable);

        RelativeLayout contentView = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentViewParam = new RelativeLayout.LayoutParams(-1, -1);
        //设置此控件左边距 上边距 右边距 下边距
        contentViewParam.setMargins(AppUtil.dip2px(context, 20), 0, AppUtil.dip2px(context, 20), 0);
        contentView.setLayoutParams(contentViewParam);
        panelView.addView(contentView);

        LinearLayout rootView = new LinearLayout(context);
        LinearLayout.LayoutParams rootViewParam = new LinearLayout.LayoutParams(-1, -1);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(rootViewParam);
        contentView.addView(rootView);

        //顶部布局，控件水平排列
        LinearLayout topMenuView = new LinearLayout(context);
        // The top bar, the wheel row and the bottom spacer use weights 1, 3 and 1 to share the
        // panel's remaining height.
        LinearLayout.LayoutParams topMenuViewParam = new LinearLayout.LayoutParams(-1, -2, 1);
        topMenuView.setOrientation(LinearLayout.HORIZONTAL);
        topMenuView.setLayoutParams(topMenuViewParam);
        rootView.addView(topMenuView);

        //顶部布局 - 取消按钮
        TextView cancelButton = new TextView(context);
        // Both buttons take weight 1 and split the row evenly, with cancel aligned left and
        // confirm aligned right.
        LinearLayout.LayoutParams cancelButtonParam = new LinearLayout.LayoutParams(-2, -1, 1);
        cancelButton.setText("取消");
        cancelButton.setTextSize(AppUtil.getFontSize(context, 16));
        cancelButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        cancelButton.setLayoutParams(cancelButtonParam);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithResult(context,5);
            }
        });
        topMenuView.addView(cancelButton);

        //顶部布局 - 确定按钮
        TextView confirmButton = new TextView(context);
        LinearLayout.LayoutParams confirmButtonParam = new LinearLayout.LayoutParams(-2, -1, 1);
        confirmButton.setText("确定");
        confirmButton.setTextColor(Color.parseColor("#4080D5"));
        confirmButton.setTextSize(AppUtil.getFontSize(context, 16));
        confirmButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        confirmButton.setLayoutParams(confirmButtonParam);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithResult(context,4);
            }
        });
        topMenuView.addView(confirmButton);

        //滚轮选择位置布局
        LinearLayout wheelLayout = new LinearLayout(context);
        wheelLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams wheelLayoutParam = new LinearLayout.LayoutParams(-1, -2, 3);
        wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelLayout.setLayoutParams(wheelLayoutParam);
        rootView.addView(wheelLayout);

        //创建控件
        WheelView<String> provinceWheelView = new WheelView<>(context);
        WheelView<String> cityWheelView = new WheelView<>(context);
        // Only the city wheel is kept in a field, because province changes must refill it; the
        // local strong reference keeps it alive during setup.
        cityWheelRef = new WeakReference<>(cityWheelView);
        WheelView<String> cityWheel = cityWheelRef.get();

        //设置滚轮滚动监听，回调
        OnRegionChangedListener regionChangedListener = new OnRegionChangedListener(){
            @Override
            public void onCallback(int scroll) {
                Logger.info("家乡选择：更新家乡地址");
                // Only province changes need work here, because a city change has already been
                // stored by the item listener. A refill sets the new data, reads the wheel's
                // current item into selectedCity, and reselects that item's index.
                if (scroll == provinceTag) {
                    List<String> citys = getCities(selectedProvince);//显示新省下的所有城市
                    //更新城市数据
                    if(cityWheelRef != null){
                        cityWheelRef.get().setWheelData(citys);
                        selectedCity = cityWheelRef.get().getSelectionItem();
                        cityWheelRef.get().setSelection(findCityIndex(selectedCity));
                    }
                }
            }
        };
        //设置控件展示样式
        setupWheel(context, wheelLayout, provinceWheelView, getProvince(), findProvinceIndex(selectedProvince), regionChangedListener, provinceTag);
        setupWheel(context, wheelLayout, cityWheel, getCities(selectedProvince), findCityIndex(selectedCity), regionChangedListener, cityTag);
        //滚轮选择位置布局

        //与顶部间隔占位
        LinearLayout bottomMenuView = new LinearLayout(context);
        LinearLayout.LayoutParams bottomMenuViewParam = new LinearLayout.LayoutParams(-1, -2, 1);
        bottomMenuView.setBackgroundColor(Color.WHITE);
        bottomMenuView.setLayoutParams(bottomMenuViewParam);
        rootView.addView(bottomMenuView);
        //选择器view

        addView(maskView);
        addView(panelView);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, marginTop, 0);
        translateAnimation.setDuration(1000);
        panelView.startAnimation(translateAnimation);
    }

    /**
     * Sets selectedProvince to a province whose city list holds an entry exactly equal to
     * selectedCity. The break leaves only the inner loop, so if several provinces match, the last
     * one wins. Falls back to 北京 when no province was found.
     */
    private void resolveDefaultProvince() {
        for (String province : provinces) {
            List<String> cities = getCities(province);
            for (String itcity:cities) {
                if (itcity.equals(selectedCity)) {
                    selectedProvince = province;
                    break;
                }
            }
        }
        if(ActivityUtils.isEmptyOrNullString(selectedProvince)){
            selectedProvince= "北京";
        }
    }

    private void setupWheel(Context context, LinearLayout wheelLayout, WheelView<String> province_wheel, List<String> provinces, int wheelSelectIndex, OnRegionChangedListener regionChangedListener, int scroll) {
        // The tag tells the shared item listener which wheel fired; the listener is attached
        // before any data or selection is set.
        province_wheel.setTag(scroll);
        bindWheelListener(province_wheel, regionChangedListener);
        province_wheel.setSkin(WheelView.Skin.Holo);
        LinearLayout.LayoutParams provinceWheelParam = new LinearLayout.LayoutParams(-1, -2, 1);
        province_wheel.setLayoutParams(provinceWheelParam);
        // Five rows are visible at once. Data is set before the default selection so that the
        // index refers to the new list.
        province_wheel.setWheelSize(5);
        province_wheel.setWheelClickable(true);
        province_wheel.setWheelData(provinces);       //设置数据
        Logger.info("获取当前城市的索引xx:" + wheelSelectIndex);
        province_wheel.setSelection(wheelSelectIndex);           //设置默认，显示位置
        province_wheel.setVisibility(View.VISIBLE);

        //修改滚轮样式
        WheelView.WheelViewStyle ws = new WheelView.WheelViewStyle();
        ws.selectedTextColor = Color.parseColor("#333333");    //选中项文字颜色
        ws.textColor = Color.parseColor("#333333");    //非选中项文字颜色
        ws.textSize = 16;                                 //文字大小
        ws.holoBorderColor = Color.parseColor("#E6E6E6");    //Holo皮肤边框颜色
        ws.selectedTextSize = 18;                                 //选中项文字大小
        province_wheel.setWheelBg(Color.parseColor("#ffffff"));
        province_wheel.setWheelSkinHoloBg(Color.parseColor("#ffffff"));
        province_wheel.setStyle(ws);

        province_wheel.setWheelAdapter(new WheelAdapter<>(context));
        wheelLayout.addView(province_wheel);
    }
    /**
     * Clears and drops the three weak references; closeWithResult and the province refill both
     * check their reference for null before use.
     */
    private void releaseRefs() {
        if (null != panelViewRef) {
            panelViewRef.clear();
            panelViewRef = null;
        }
        if (null != maskViewRef) {
            maskViewRef.clear();
            maskViewRef = null;
        }
        if (null != cityWheelRef) {
            cityWheelRef.clear();
            cityWheelRef = null;
        }
    }

    private void resetRefs() {
        releaseRefs();
    }

    private void bindWheelListener(final WheelView<String> wheelView, final OnRegionChangedListener regionChangedListener) {
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String item) {
                // Each selection updates its field before the region listener runs, so the
                // listener reads the new value.
                int wheelScroll = (Integer) wheelView.getTag();
                switch (wheelScroll) {
                    case provinceTag:
                        selectedProvince = item;
                        regionChangedListener.onCallback(provinceTag);
                        break;
                    case cityTag:
                        selectedCity = item;
                        regionChangedListener.onCallback(cityTag);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    private interface OnRegionChangedListener {
        /**
         * Receives the tag of the wheel whose selection changed.
         */
        void onCallback(int provinceWcityW);
    }

    public interface OnPickResultListener {
        /**
         * result is 4 with the chosen city after confirm, and 5 with null after cancel.
         */
        void onResult(String selectedCity, int result);
    }

    /**
     * Can be set after construction; the listener is read only when a close delay ends.
     */
    public void setDateCallback(OnPickResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
