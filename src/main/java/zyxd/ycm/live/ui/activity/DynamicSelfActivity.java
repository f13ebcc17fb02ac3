/*
 * Shows the signed-in user's own posts with pull-to-refresh and load-more. Loading, publishing and
 * inline video are delegated to DynamicSelfPageManager and DynamicSelfPageData; this activity only
 * wires them to its views. initView runs in onCreate and again on every onResume, and its null
 * guards make the setup happen once per set of views. recycle() detaches the adapter, releases the
 * manager's resources and nulls the views.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.laiyue.hu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.manager.TLCFMyLinearLayoutManager;

import app.media.ActivityUtils;
import app.media.DebugLog;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;

/**
 * 我的动态
 */
public class DynamicSelfActivity extends BasePage {
    private final String TAG = "DynamicSelfPage_";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private DynamicSelfPageManager selfPageManager;
    /**
     * Final and created with the activity, so it survives recycle(). Refresh, load-more and
     * returning results all go through this one data object.
     */
    private final DynamicSelfPageData selfPageData = new DynamicSelfPageData();

    private long userId;


    // 重新刷新
    private TextView clickRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_dynamic_self_layout);
        // Runs before any view or manager exists, so here it only resets the fields.
        recycle();
        // Always the cached signed-in user, not an id taken from the Intent.
        userId = ActivityUtils.getUserIdCached();
        // Must exist before initView, because initRefreshLayout hands work to it.
        selfPageManager = new DynamicSelfPageManager();

        initTitle();
        initView();
    }

    /**
     * 标题
     */
    private void initTitle() {
        // The back button releases resources before finishing, like onBackPressed does.
        AppUtil.initBackView(this, "我的动态", 0, false, view -> {
            recycle();
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeating initView on resume is a no-op while the views are held, because of the null
        // guards.
        initView();
    }

    public void initView() {
        if (clickRefreshView == null) {
            clickRefreshView = findViewById(R.id.homeClickRefresh);
        }
        initRecycleView();
        initRefreshLayout();
    }

    /**
     * 刷新控件初始化
     */
    private void initRefreshLayout() {

        // Guard so the listeners and the manager's publish, load and video wiring are set up only
        // once.
        if (refreshLayout != null) return;

        refreshLayout = findViewById(R.id.dynamicSelfRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, this);

        // 下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            DebugLog.error(TAG + "onRefresh");
            // The spinner closes after a fixed 500 ms, whatever the reload does.
            refreshLayout.finishRefresh(500);
            selfPageData.getRefresh(userId);
        });

        // 上拉加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            DebugLog.error(TAG + "onLoadMore");
            refreshLayout.finishLoadMore(500);
            selfPageData.getMore(userId);
        });

        // Needs recyclerView already set, which holds because initView calls initRecycleView
        // first.
        selfPageManager.publishDynamic(this);
        selfPageManager.loadData(this, recyclerView, userId, selfPageData);
        selfPageManager.playVideo(refreshLayout, recyclerView);
    }


    /**
     * 列表初始化
     */
    private void initRecycleView() {

        if (recyclerView != null) return;

        recyclerView = findViewById(R.id.dynamicSelfRecycler);

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new TLCFMyLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // Change animations are turned off on the existing animator, and the line after then
            // removes the animator entirely.
            DefaultItemAnimator animator = (DefaultItemAnimator) itemAnimator;
            animator.setSupportsChangeAnimations(false);//取消局部刷新动画
        }
        recyclerView.setItemAnimator(null);
    }

    // 回收
    private void recycle() {
        // Detaching the adapter first lets the list drop its row views before the manager releases
        // its resources.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }

        if (selfPageManager != null) {
            selfPageManager.recycleRes(selfPageData);
            selfPageManager = null;
        }

        // userId is reset to 0 along with the views.
        userId = 0L;
        recyclerView = null;
        refreshLayout = null;
        clickRefreshView = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result pair 100/101 reloads the list; every other result is just logged.
        if (requestCode == 100 && resultCode == 101) {
            selfPageData.getRefresh(userId);
        }
        DebugLog.error(TAG + "返回的信息发布：" + requestCode + "_" + resultCode + "_");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resources are released after the superclass has handled the back press.
        recycle();
    }
}
