/*
 * Binds three switches on the notification settings screen. The push and message switches take
 * their starting state from AppConfig2 and write each toggle back to it, and the switch image
 * follows the stored value. The floating-window switch keeps its state only in the view's selected
 * flag, and switching it on also opens the system overlay-permission screen.
 */
package app.chat3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.laiyue.hu.R;

import app.media.AppConfig2;
import app.media.ActivityUtils;
import app.media.DebugLog;

import zyxd.ycm.live.utils.BusinessHelper;

/**
 * 通知相关设置页面逻辑：
 * <p>
 * - 应用内消息推送
 * - 消息通知
 * - 悬浮窗 开关
 */
public class NotificationSettingsPage {

    /**
     * Created by getInstance on first use and reused afterwards.
     */
    private static NotificationSettingsPage instance;

    public static NotificationSettingsPage getInstance() {
        if (instance == null) {
            synchronized (NotificationSettingsPage.class) {
                instance = new NotificationSettingsPage();
            }
        }
        return instance;
    }

    private NotificationSettingsPage() {
    }

    /**
     * 初始化顶部标题栏（返回 + “消息通知”）
     */
    public void initTitleBar(Activity activity) {
        BusinessHelper.initBackView(activity, "消息通知", null);
    }

    // ----------------- 应用内消息推送 -----------------

    /**
     * 绑定应用内消息推送 开关
     */
    public void bindPushSwitch(Activity activity) {
        ImageView pushSwitchIv = activity.findViewById(R.id.appPushSwitch);

        // 初始化 UI 状态
        setPushSwitchState(pushSwitchIv, AppConfig2.INSTANCE.isOpenAppPush());

        // 点击切换
        pushSwitchIv.setOnClickListener(v -> onPushSwitchClick(pushSwitchIv, v));
    }

    /**
     * Flips the stored push setting rather than the image, so the switch follows AppConfig2.
     * resetCachedFlagB runs before each toggle.
     */
    private void onPushSwitchClick(ImageView pushSwitchIv, View v) {
        DebugLog.flowError("应用内消息推送,click");
        ActivityUtils.resetCachedFlagB();
        boolean newState = !AppConfig2.INSTANCE.isOpenAppPush();
        setPushSwitchState(pushSwitchIv, newState);
    }

    /**
     * Stores the value in AppConfig2 as well as drawing it, so the call from bindPushSwitch writes
     * back the value it just read.
     */
    private void setPushSwitchState(ImageView pushSwitchIv, boolean open) {
        DebugLog.flowError("应用内消息推送：" + open);

        AppConfig2.INSTANCE.setOpenAppPush(open);
        if (open) {
            pushSwitchIv.setBackgroundResource(R.mipmap.laiyuecom_av_app_ic_setting_open);
        } else {
            pushSwitchIv.setBackgroundResource(R.mipmap.laiyuecom_av_app_ic_setting_close);
        }
    }

    // ----------------- 消息通知 -----------------

    /**
     * 绑定消息通知 开关
     */
    public void bindMessageSwitch(Activity activity) {
        ImageView messageSwitchIv = activity.findViewById(R.id.messageNotifySwitch);

        setMessageSwitchState(messageSwitchIv, AppConfig2.INSTANCE.isOpenMsgNotify());

        messageSwitchIv.setOnClickListener(v -> onMessageSwitchClick(messageSwitchIv, v));
    }

    /**
     * Same pattern as the push switch, with resetCachedFlagA before the toggle.
     */
    private void onMessageSwitchClick(ImageView messageSwitchIv, View v) {
        ActivityUtils.resetCachedFlagA();
        boolean newState = !AppConfig2.INSTANCE.isOpenMsgNotify();
        setMessageSwitchState(messageSwitchIv, newState);
    }

    private void setMessageSwitchState(ImageView messageSwitchIv, boolean open) {
        DebugLog.flowError("点击啊消息通知：" + open);
        AppConfig2.INSTANCE.setOpenMsgNotify(open);
        if (open) {
            messageSwitchIv.setBackgroundResource(R.mipmap.laiyuecom_av_app_ic_setting_open);
        } else {
            messageSwitchIv.setBackgroundResource(R.mipmap.laiyuecom_av_app_ic_setting_close);
        }
    }

    // ----------------- 悬浮窗 -----------------

    /**
     * 绑定悬浮窗开关
     */
    public void bindFloatingWindow(Activity activity) {
        // No initial state is drawn here; the view's selected flag stays as the layout or an
        // earlier setFloatingWindowState left it.
        ImageView floatingIv = activity.findViewById(R.id.floatingWindowIv);

        floatingIv.setOnClickListener(v -> onFloatingWindowClick(floatingIv, activity, v));
    }

    private void onFloatingWindowClick(ImageView floatingIv, Activity activity, View v) {
        try {
            // The next state comes from the view's selected flag, not from stored config.
            boolean newState = !floatingIv.isSelected();
            if (newState) {
                // 打开时跳转到悬浮窗权限设置页
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())
                );
                // Switching on launches the overlay-permission settings for this package with
                // request code 122, and the switch is drawn as on at once, without waiting for the
                // result. Switching off only redraws.
                activity.startActivityForResult(intent, 122);
            }
            setFloatingWindowState(activity, newState);
        } catch (Exception e) {
            // If launching the settings screen throws, for example because no activity handles the
            // intent, the exception is printed and the switch keeps its old look.
            e.printStackTrace();
        }
    }

    /**
     * 更新悬浮窗 开关 UI
     */
    public void setFloatingWindowState(Activity activity, boolean open) {
        // Looks the view up again by ID, so callers need no reference to it.
        ImageView floatingIv = activity.findViewById(R.id.floatingWindowIv);

        floatingIv.setSelected(open);
        if (open) {
            floatingIv.setImageResource(R.mipmap.laiyuecom_av_app_ic_setting_open);
        } else {
            floatingIv.setImageResource(R.mipmap.laiyuecom_av_app_ic_setting_close);
        }
    }
}
