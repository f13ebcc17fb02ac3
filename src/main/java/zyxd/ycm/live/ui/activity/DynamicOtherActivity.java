/*
 * Shows another user's dynamics in a list that can be refreshed and paged, using the user id and
 * nickname from the launching intent. onCreate clears any earlier state, creates a
 * DynamicOtherPageManager and runs initView, which sets up the title, the list, the refresh layout
 * and the bottom button. onResume runs initView again, and each setup step returns early once its
 * view is already in place. The refresh and load-more listeners ask the shared
 * DynamicOtherPageData for pages, and pageManager receives both views and that data object.
 * recycle() runs before the page finishes on back, on the title back action and on a
 * PersonPageEvent.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.laiyue.hu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.manager.TLCFMyLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;

import event.DynamicLikeChangedEvent;
import lk.PersonPageEvent;

import theme.ThemeUtil;

import app.media.Logger;

import org.greenrobot.eventbus.ThreadMode;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;

public class DynamicOtherActivity extends BasePage {
    /**
     * Prefix for every flow log line written from this page.
     */
    private final String TAG = "DynamicOtherPage_";
    private TextView clickRefreshView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private long userId;
    private DynamicOtherPageManager pageManager;
    /**
     * The field is final, so recycle() hands this same instance to pageManager.recycleRes instead
     * of replacing it.
     */
    private final DynamicOtherPageData pageData = new DynamicOtherPageData();

    private void initBottomView() {
        if (ThemeUtil.isLeleStyle()) {
            findViewById(R.id.dynamicOtherDaBtn).setBackgroundResource(R.drawable.laiyuecom_chat_button_bg_lele);
        }
    }

    /**
     * Returns early when the list is already set up, so the repeated initView call from onResume
     * does not reset the layout manager.
     */
    private void initRecycleView() {
        if (recyclerView != null) {
            return;
        }
        recyclerView = findViewById(R.id.dynamicPersonaRecycler);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new TLCFMyLinearLayoutManager(this, TLCFMyLinearLayoutManager.VERTICAL, false));
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // The cast assumes the default animator, and a null animator skips it.
        if (animator != null) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        TextView tv = findViewById(R.id.dynamicChatTv);
        if (ThemeUtil.isGroupedMenuSkin()) {
            tv.setTextColor(getColor(R.color.color_1466FF));
        }
        // Removes the item animator altogether, so list updates apply without any animation.
        recyclerView.setItemAnimator(null);
    }

    /**
     * The guard works as in initRecycleView, so the pageManager hand-off below runs once per
     * setup. It also needs the list to exist, which initView ensures by calling initRecycleView
     * first.
     */
    private void initRefreshLayout() {
        if (refreshLayout != null) {
            return;
        }
        refreshLayout = findViewById(R.id.dynamicPersonaRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, this);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            Logger.flowError(TAG + "onRefresh");
            // Pull-to-refresh reloads from page one without the ConversationSyncManager show call.
            pageData.getRefresh(userId, false);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            Logger.flowError(TAG + "onLoadMore");
            // The load-more indicator closes after a fixed 500 ms delay, whenever the next page
            // actually arrives.
            refreshLayout.finishLoadMore(500);
            pageData.getMore(userId);
        });

        if (pageManager != null && recyclerView != null) {
            pageManager.loadData(this, refreshLayout, recyclerView, userId, pageData);
            pageManager.playVideo(refreshLayout, recyclerView);
        }
    }

    /**
     * A non-zero userId means the intent was already read. recycle() resets it to 0, so the next
     * initView reads the intent again.
     */
    private void initTitle() {
        if (userId != 0) {
            return;
        }
        String nickName = "";
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getLongExtra("userId", 0);
            nickName = intent.getStringExtra("nickName");
        }
        // An empty or missing nickname falls back to a fixed placeholder title.
        String title = TextUtils.isEmpty(nickName) ? "加载中..." : nickName + "的动态";
        AppUtil.initBackView(this, title, 0, false, callback -> {
            recycle();
            finish();
        });
    }

    /**
     * Detaches the adapter and passes the shared page data to the manager's recycleRes. It also
     * nulls every view reference, so each setup step runs again on the next initView.
     */
    private void recycle() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (pageManager != null) {
            pageManager.recycleRes(pageData);
            pageManager = null;
        }
        userId = 0;
        recyclerView = null;
        refreshLayout = null;
        clickRefreshView = null;
    }

    public void initView() {
        if (clickRefreshView == null) {
            clickRefreshView = findViewById(R.id.homeClickRefresh);
        }
        initTitle();
        initRecycleView();
        initRefreshLayout();
        initBottomView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass has handled back, so cleanup happens as the page closes.
        recycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_dynamic_other_layout);
        // Clears leftover state before a new manager is created, so initView starts from null
        // views.
        recycle();
        pageManager = new DynamicOtherPageManager();
        initView();
    }

    /**
     * EventBus delivers this on the main thread, and it is ignored once recycle() has cleared
     * pageManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicLike(DynamicLikeChangedEvent event) {
        if (pageManager != null) {
            pageManager.updateLikeStatus(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaunchDynamicPersonPageEvent(PersonPageEvent event) {
        // Opening a person page closes this one.
        recycle();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats setup, which changes nothing for views already set up unless recycle() ran in
        // between.
        initView();
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
