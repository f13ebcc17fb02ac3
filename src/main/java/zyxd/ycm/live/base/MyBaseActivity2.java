/*
 * Minimal base activity with the same font-scale pinning, fragment-aware back handling and
 * ActivityTracker/ActivityHolder bookkeeping as MyBaseActivity, but without EventBus, disposable
 * tracking, the touch flag or the home redirect on resume.
 */
package zyxd.ycm.live.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.helper.ActivityTracker;

import app.media.ActivityHolder;
import app.media.AppConstants;

import zyxd.ycm.live.utils.AppUtil;

public class MyBaseActivity2 extends AppCompatActivity {

    @Override
    public Resources getResources() {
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
        // Pops one fragment per press while any remain on the back stack, and only then leaves the
        // activity.
        if (Integer.valueOf(getSupportFragmentManager().getBackStackEntryCount()) == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHolder.setFragmentActivity(this);
        ActivityTracker.onAppStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConstants.inForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConstants.inForeground = true;
        ActivityTracker.onPageResume(this);
        ActivityHolder.setFragmentActivity(this);
        // Logs the page's class name on each resume.
        Log.e("baseonres", "1111111" + getLocalClassName());
        // Unlike BasePage, this passes the page itself rather than the tracked top activity.
        AppUtil.restartAnswerActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.onPagePause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
