/*
 * Lighter base activity that records the page with ActivityTracker and ActivityHolder, tracks
 * foreground state and pins the font scale to 1.0 so the system font size cannot enlarge layouts.
 * EventBus stays off unless a subclass overrides useEventBus, and disposables added through
 * addDisposable are released in onDestroy. Back presses pop the fragment back stack before leaving
 * the activity, and onResume may redirect to the home screen.
 */
package zyxd.ycm.live.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import app.helper.ActivityTracker;

import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.AvatarBackgroundRes;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

public class MyBaseActivity extends AppCompatActivity {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    //添加订阅
    public void addDisposable(Disposable disposable) {
        if (compositeDisposable != null && disposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch sets the shared flag that onResume also sets.
        AvatarBackgroundRes.hasLoadedConfig = true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources() {
        // updateConfiguration rewrites the Resources in place. For example, a system scale of 1.3
        // becomes 1.0 on the first call, and later calls skip the update.
        Resources res = super.getResources();
        // 如果不是默认的 fontSize 那就替换为默认的，以保证系统字体为 max 的时候布局不会错乱
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1.0f;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onBackPressed() {
        // With two fragments on the back stack, a press pops one and the activity stays; only at
        // zero entries does the activity handle back normally.
        if (Integer.valueOf(getSupportFragmentManager().getBackStackEntryCount()) == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.onAppStart(this);
        ActivityHolder.setFragmentActivity(this);
        // A subclass that turns EventBus on must declare at least one @Subscribe method, because
        // EventBus rejects registering a class without one.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConstants.inForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AvatarBackgroundRes.hasLoadedConfig = true;
        AppConstants.inForeground = true;
        ActivityTracker.onPageResume(this);
        ActivityHolder.setFragmentActivity(this);
        // When isBindForeground2 is true, resuming any such page sends the user to the home
        // activity before the answer-activity check runs.
        if (CacheData.INSTANCE.isBindForeground2()) {
            Log.e("baseonres", "22222222222");
            MFGT.INSTANCE.gotoHomeActivity(this);
        }
        AppUtil.restartAnswerActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.onPagePause(this);
    }

    /**
     * Read in both onCreate and onDestroy, so an override must always return the same value.
     */
    public boolean useEventBus() {
        return false;
    }
}
