/*
 * Notification settings screen whose title bar, message switch, push switch and floating-window
 * control are bound by NotificationSettingsPage after the layout from attachLayoutRes is in place.
 */
package zyxd.ycm.live.page;

import android.provider.Settings;

import com.jaltavel.baselibrary.base.BaseSimpleActivity;

import app.chat3.NotificationSettingsPage;

public class NotifyMsgPage extends BaseSimpleActivity {

    @Override
    public void initViews() {
        findViewById(com.laiyue.hu.R.id.topLayoutRoot)
                .setBackgroundColor(getColor(com.laiyue.hu.R.color.color_F8F8F8));
        NotificationSettingsPage.getInstance().initTitleBar(this);
        NotificationSettingsPage.getInstance().bindMessageSwitch(this);
        NotificationSettingsPage.getInstance().bindPushSwitch(this);
        NotificationSettingsPage.getInstance().bindFloatingWindow(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so the floating-window state follows the system overlay
        // permission, for example after the user grants it in Settings and comes back.
        NotificationSettingsPage.getInstance().setFloatingWindowState(this, Settings.canDrawOverlays(this));
    }

    @Override
    public int attachLayoutRes() {
        return com.laiyue.hu.R.layout.laiyuecom_notify_msg_layout;
    }
}
