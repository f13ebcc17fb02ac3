/*
 * Shows a two-level job picker: one column lists the categories from JobCategories, and the other
 * lists the job names of the selected category, with "不限" selected at first. Each category row
 * holds a checked and an unchecked TextView, and selection is shown by which one is visible. The
 * clickCheckTv and clickUnCheckTv fields remember the selected row so it can be switched back when
 * another category is tapped. Tapping a job saves it through ProfileEditManager under field "o"
 * when it differs from AppConstants.pendingCareer, records it there, and closes the page.
 */
package zyxd.ycm.live.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.laiyue.hu.R;

import java.util.LinkedHashMap;
import java.util.List;

import app.home.JobCategories;
import app.home.ProfileEditManager;
import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.AppConstants;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.AppUtil;

public class ActivityProfession extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
        setContentView(R.layout.laiyuecom_profession_layout);
        // Registers this page as the current fragment activity. onResume repeats this so it is
        // current again after returning from another page.
        ActivityHolder.setFragmentActivity(this);
        initTopView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHolder.setFragmentActivity(this);
    }

    /**
     * Checked and unchecked views of the selected category row. Both stay null until a row is
     * selected, and back() clears them.
     */
    private TextView clickCheckTv = null;
    private TextView clickUnCheckTv = null;

    /**
     * Drops the view references before finishing.
     */
    private void back(){
        if (clickCheckTv != null){
            clickCheckTv = null;
        }
        if (clickUnCheckTv != null){
            clickUnCheckTv = null;
        }
        ActivityProfession.this.finish();
    }

    private void initTopView(){
        ActivityUtils.setTransparentStatusBar(this);
        LinearLayout topStatuesBar = findViewById(R.id.topStatuesBar);
        LinearLayout.LayoutParams layoutPhoneParams = (LinearLayout.LayoutParams) topStatuesBar.getLayoutParams();
        // The status bar is made transparent, so this spacer is set to the status bar's height to
        // keep content below it.
        layoutPhoneParams.height = ActivityUtils.getStatusBarHeightCached(this);
        topStatuesBar.setLayoutParams(layoutPhoneParams);

        AppUtil.initBackView(ActivityProfession.this, "请选择职业", 0, false, v -> back());
    }

    private void loadData(){
        // Starts with "不限" selected. If no category key equals it, no second-level list appears
        // until a category is tapped.
        loadProfessionType(JobCategories.getInstance().getCategories(), "不限");
    }

    /**
     * 加载二级选项
     */
    private void loadProfession(List<String> student, final String name){
        // A null list returns before the clear, so the previous job list stays on screen.
        if (student == null) return;
        LinearLayout professionLayout = findViewById(R.id.professionNameParent);
        // Clearing first makes a category switch replace the job list instead of appending to it.
        professionLayout.removeAllViews();
        for (final String key:student){
            View view = getLayoutInflater().inflate(R.layout.laiyuecom_profession_name_item_view,null,false);
            TextView professionName = view.findViewById(R.id.professionName);
            professionName.setText(key);
            professionLayout.addView(view);
            professionName.setOnClickListener(v -> {
                // The "不限" entry saves the category name instead of its own text. For example,
                // "不限" under category "IT" saves "IT".
                if ("不限".equals(key)){
                    // The save is skipped when the value equals the pending career, so choosing
                    // the same job twice does not write again.
                    if (!name.equals(AppConstants.pendingCareer)) {
                                ProfileEditManager.getInstance().saveField(ActivityProfession.this, "o", name, -1);//保存职业标签
                    }
                            AppConstants.pendingCareer = name;
                }else{
                    if (!key.equals(AppConstants.pendingCareer)){
                        ProfileEditManager.getInstance().saveField(ActivityProfession.this, "o", key, -1);//保存职业标签
                    }
                    AppConstants.pendingCareer = key;
                }
                back();
            });
        }
    }

    /**
     * 加载一级选项
     */
    private void loadProfessionType(final LinkedHashMap<String, List<String>> map, final String name){
        final LinearLayout professionLayout = findViewById(R.id.professionTypeParent);
        // Rows follow the map's key order, so categories appear in the order JobCategories returns
        // them.
        for (final String key:map.keySet()){

            View view = getLayoutInflater().inflate(R.layout.laiyuecom_profession_type_item_view,null,false);
            TextView professionTypeCheck = view.findViewById(R.id.professionTypeCheck);
            TextView professionTypeUnCheck = view.findViewById(R.id.professionTypeUnCheck);
            professionTypeCheck.setText(key);
            professionTypeUnCheck.setText(key);
            // The row matching the initial name is marked selected and its job list is loaded at
            // once.
            if (key.equals(name)){// 已选中
                        clickCheckTv = professionTypeCheck;
                clickUnCheckTv = professionTypeUnCheck;
                loadProfession(map.get(key), name);// 加载二级数据
                professionTypeUnCheck.setVisibility(View.GONE);
                professionTypeCheck.setVisibility(View.VISIBLE);
            }else{
                professionTypeUnCheck.setVisibility(View.VISIBLE);
                professionTypeCheck.setVisibility(View.GONE);
            }
            professionTypeUnCheck.setOnClickListener(v -> {
                // 切换点击状态
                        if (clickCheckTv != null) clickCheckTv.setVisibility(View.GONE);
                if (clickUnCheckTv != null) clickUnCheckTv.setVisibility(View.VISIBLE);
                // 刷新二级数据
                        loadProfession(map.get(key), key);
                clickCheckTv = professionTypeCheck;
                clickUnCheckTv = professionTypeUnCheck;

                // 更新状态
                professionTypeCheck.setVisibility(View.VISIBLE);
                professionTypeUnCheck.setVisibility(View.GONE);
            });
            professionLayout.addView(view);
        }
    }

    @Override
    public void onBackPressed() {
        // After the superclass handling, back() clears the row references and finishes.
        super.onBackPressed();
        back();
    }
}
