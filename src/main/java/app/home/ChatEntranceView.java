/*
 * Drives the fixed entrance row and the banner at the top of a chat list screen, working only on
 * the views inside the parent it is given. showEntranceForUi picks which of two entrance layouts
 * is visible for UiConfig.channel and wires its taps. loadSwitchConfig applies the HomeInit switch
 * config to the fate and online-notify entries, loading the config first when none is cached.
 * loadUserMoneyInfo fetches the user package, copies its fields into shared caches, and then
 * refreshes the entrance badges. loadBanners fills chat_banner2 from the banner request, and each
 * tap handler opens a page for the activity supplied by ActivityHolder or by the caller.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.laiyue.hu.R;
import com.tencent.imsdk.conversation.ConversationFraAdapter;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;
import com.jaltavel.baselibrary.bean.TLDCBannerBean;
import com.jaltavel.baselibrary.bean.TLDCBannerList;
import com.jaltavel.baselibrary.bean.TLDCChatRedBadBanner;
import com.jaltavel.baselibrary.bean.TLDCSwitchConfigRes;
import com.jaltavel.baselibrary.bean.TLDCUserMoney;

import app.adapter.BannerAdapter2;
import app.adapter.RedBadBannerAdapter;
import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.FamilyCache;
import app.media.UserStore;
import app.request.ApiRequests;
import app.request.CallbackAdapter;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeUtil;
import theme.UiStyle;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityAccostAide;
import zyxd.ycm.live.ui.activity.ActivityAccostAideMan;
import zyxd.ycm.live.ui.activity.CallRecordsActivity;
import zyxd.ycm.live.ui.activity.VisiterActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.HomeInit;

/**
 * Has no fields, so one instance can serve any inflated parent that contains the ids used below.
 */
public class ChatEntranceView {

    /**
     * Does nothing when parent has no start_push view; otherwise a tap opens the system
     * app-details settings page through openAppSettings.
     */
    public void bindStartPush(View parent) {
        TextView tvCloseTip = parent.findViewById(R.id.start_push);
        if (tvCloseTip == null) return;
        tvCloseTip.setOnClickListener(v -> openAppSettings(v));
    }

    /**
     * UI1 and UI3 each show their own layout, and only that layout gets click handlers; any other
     * channel hides both layouts. Both ids must be present in parent because ui1 and ui3 are used
     * without a null check.
     */
    public void showEntranceForUi(View parent) {
        if (parent == null) return;
        LinearLayout ui1 = parent.findViewById(R.id.itemEntranceChatUI1);
        LinearLayout ui3 = parent.findViewById(R.id.itemEntranceChatUI3);
        switch (UiConfig.channel) {
            case UI1:
                ui1.setVisibility(View.VISIBLE);
                ui3.setVisibility(View.GONE);
                bindEntranceClicks(ui1);
                break;
            case UI3:
                ui1.setVisibility(View.GONE);
                ui3.setVisibility(View.VISIBLE);
                bindEntranceClicks(ui3);
                break;
            default:
                ui1.setVisibility(View.GONE);
                ui3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The activity is read once, when the handlers are bound, and the lambdas keep it; when no
     * activity is available, no listener is set. The call-records listener is set only under UI1.
     */
    private void bindEntranceClicks(View root) {
        DebugLog.debugInfo("顶部常驻入口点击事件处理");
        Activity activity = ActivityHolder.getFragmentActivity();
        if (activity == null) return;
        root.findViewById(R.id.chat_accost_aide).setOnClickListener(v -> onAccostAideClick(activity, v));
        root.findViewById(R.id.chat_service_lin).setOnClickListener(v -> onServiceClick(activity, v));
        root.findViewById(R.id.chat_who_see_me_lin).setOnClickListener(v -> onVisitorClick(activity, v));
        if (UiConfig.channel == UiStyle.UI1) {
            root.findViewById(R.id.chat_call_records_lin).setOnClickListener(v -> onCallRecordsClick(activity, v));
        }
    }

    /**
     * With a cached config both entries update at once. Otherwise, when parent is non-null,
     * HomeInit.init is asked to load the config and onInitInfoReady applies it later.
     */
    public void loadSwitchConfig(View parent) {
        TLDCSwitchConfigRes cfg = HomeInit.getInstance().getInitInfo();
        if (cfg != null) {
            DebugLog.flowError("功能入口开关配置--数据= " + cfg);
            updateFateEntrance(parent, cfg);
            updateOnlineNotify(parent, cfg);
            return;
        }

        if (parent == null) return;

        // no config cached yet: load it and apply once it arrives
        HomeInit.getInstance().init(flag -> onInitInfoReady(parent, flag));
    }

    /**
     * The int result from the callback is not inspected; success is judged only by whether
     * getInitInfo now returns a config, and a null config leaves both entries as they are.
     */
    private void onInitInfoReady(View parent, int result) {
        TLDCSwitchConfigRes cfg = HomeInit.getInstance().getInitInfo();
        if (cfg == null) {
            DebugLog.info("功能入口开关配置--数据为空");
            return;
        }
        DebugLog.flowError("功能入口开关配置--数据= " + cfg);
        updateFateEntrance(parent, cfg);
        updateOnlineNotify(parent, cfg);
    }

    /**
     * The theme first picks the icon: the three listed styles get one image, UI_TCCL another, and
     * every other style keeps the layout's own image. The entry is shown only when getMSex() is 1
     * and cfg.getA() is true; otherwise it is hidden.
     */
    private void updateFateEntrance(View parent, TLDCSwitchConfigRes cfg) {
        if (parent == null || cfg == null) return;
        ImageView ivFateEntrance = parent.findViewById(R.id.today_fate_entrance);
        if (ivFateEntrance == null) return;

        if (ThemeUtil.isStyle(UiStyle.UI_YDD, UiStyle.UI_AXY, UiStyle.UI_MEIAI)) {
            ivFateEntrance.setImageResource(R.mipmap.laiyuecom_base_fate_boy_entrance_icon);
        } else if (UiConfig.channel == UiStyle.UI_TCCL) {
            ivFateEntrance.setImageResource(R.mipmap.laiyuecom_app_home_helloic);
        }

        if (CacheData.INSTANCE.getMSex() == 1 && cfg.getA()) {
            ivFateEntrance.setVisibility(View.VISIBLE);
        } else {
            ivFateEntrance.setVisibility(View.GONE);
        }
    }

    /**
     * The entry is shown only when getMSex() is 0, cfg.getL() is true, the style is not UI_MEIAI
     * and the UI is not a special UI; every other case hides it. When no activity is available,
     * the entry is shown but no listener is set here.
     */
    private void updateOnlineNotify(View parent, TLDCSwitchConfigRes cfg) {
        if (parent == null || cfg == null) return;
        View vOnlineNotify = parent.findViewById(R.id.onlineNotify);
        if (vOnlineNotify == null) return;

        if (CacheData.INSTANCE.getMSex() != 0) {
            vOnlineNotify.setVisibility(View.GONE);
            return;
        }
        boolean isMeiAi = ThemeUtil.isStyle(UiStyle.UI_MEIAI);
        boolean isSpecialUi = ThemeUtil.isSpecialUi();
        if (cfg.getL() && !isMeiAi && !isSpecialUi) {
            DebugLog.debugInfo("加载上线通知入口--女号");
            vOnlineNotify.setVisibility(View.VISIBLE);
            Activity activity = ActivityHolder.getFragmentActivity();
            if (activity == null) return;
            vOnlineNotify.setOnClickListener(v -> onOnlineNotifyClick(activity, v));
        } else {
            vOnlineNotify.setVisibility(View.GONE);
        }
    }

    /**
     * Only onSuccess is overridden. It casts the response to TLDCUserMoney and spreads the fields
     * over the shared caches. It then refreshes the who-saw-me, accost-aide and call-record
     * entries, in that order.
     */
    public void loadUserMoneyInfo(View parent, ConversationFraAdapter conversationFraAdapter) {
        DebugLog.printError("当前的通话记录信息:getUserPackageInfo");
        ApiRequests.getUserPackage2(null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object response, String paramsKey, int bizCode, int serial) {
                super.onSuccess(response, paramsKey, bizCode, serial);
                DebugLog.printError("当前的通话记录信息:" + response);
                TLDCUserMoney userMoney = (TLDCUserMoney) response;
                UserMoneyManager.getInstance().setUserMoney(userMoney);
                // AppConstants.timestamp and UserStore receive the same getG() value.
                AppConstants.timestamp = userMoney.getG();
                UserStore.INSTANCE.setTimestamp(userMoney.getG());
                CacheData.INSTANCE.setIschattag(userMoney.getJ());
                CacheData.INSTANCE.setWhoLookMeNum(userMoney.getC());
                app.media.AppConfig.INSTANCE.setFreeVideoTime(userMoney.getP());
                app.media.AppConfig.INSTANCE.setFreeVideoGold(userMoney.getE());
                FamilyCache.saveGold(userMoney.getA());
                // The static forwarders reach the private update methods of the outer instance
                // from inside the anonymous callback.
                forwardWhoSeeMeBadge(ChatEntranceView.this, parent, userMoney);
                DebugLog.printError("当前的通话记录信息:doHello");
                forwardAccostAide(ChatEntranceView.this, parent, userMoney);
                DebugLog.printError("当前的通话记录信息:doCallRecord");
                forwardCallRecordBadge(ChatEntranceView.this, parent, userMoney);
            }
        });
    }
    /**
     * Each forwarder only calls the matching private update method on receiver.
     */
    static void forwardCallRecordBadge(ChatEntranceView receiver, View parent, TLDCUserMoney userMoney) {
        receiver.updateCallRecordBadge(parent, userMoney);
    }

    static void forwardWhoSeeMeBadge(ChatEntranceView receiver, View parent, TLDCUserMoney userMoney) {
        receiver.updateWhoSeeMeBadge(parent, userMoney);
    }

    static void forwardAccostAide(ChatEntranceView receiver, View parent, TLDCUserMoney userMoney) {
        receiver.updateAccostAide(parent, userMoney);
    }

    /**
     * The tag is looked up inside itemEntranceChatUI1. A getK() of 3 shows the tag; a getK() of 0
     * or less hides it.
     */
    private void updateCallRecordBadge(View parent, TLDCUserMoney userMoney) {
        DebugLog.printError("当前的通话记录信息：" + userMoney.getK());
        View uiRoot = parent.findViewById(R.id.itemEntranceChatUI1);
        TextView unreadNumTextView = uiRoot.findViewById(R.id.chat_call_records_tag);
        DebugLog.debugInfo("通话记录未读= " + userMoney.getK());
        if (userMoney.getK() > 0) {
            unreadNumTextView.setVisibility(View.VISIBLE);
        } else {
            unreadNumTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies only to UI1 or UI3. When getI() is true the entry is shown and its badge is
     * refreshed from CacheData. An exception here is caught and logged, so the call-record update
     * that follows still runs.
     */
    private void updateAccostAide(View parent, TLDCUserMoney userMoney) {
        try {
            if (UiConfig.channel != UiStyle.UI1 && UiConfig.channel != UiStyle.UI3) return;

            View uiRoot = getEntranceView(parent);
            DebugLog.info("搭讪助手--常驻入口加载--开关= " + userMoney.getI());
            LinearLayout layHello = uiRoot.findViewById(R.id.chat_accost_aide);
            if (userMoney.getI()) {
                layHello.setVisibility(View.VISIBLE);
                updateAccostBadge(uiRoot);
            } else {
                layHello.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.printError("搭讪助手--doHello:" + e.getMessage());
        }
    }

    /**
     * The badge count is getC(): 5 shows "5", 150 shows "99+", and 0 hides the badge frame. The
     * icon sizes are then adjusted, which changes anything only under UI3.
     */
    private void updateWhoSeeMeBadge(View parent, TLDCUserMoney userMoney) {
        if (UiConfig.channel != UiStyle.UI1 && UiConfig.channel != UiStyle.UI3) return;
        View uiRoot = getEntranceView(parent);
        DebugLog.debugInfo("谁看过我--常驻入口红点");
        TextView unreadNumTextView = uiRoot.findViewById(R.id.tv_unread_num2);
        FrameLayout frameLayout = uiRoot.findViewById(R.id.layout_unread_num2);
        if (userMoney.getC() > 0) {
            frameLayout.setVisibility(View.VISIBLE);
            if (userMoney.getC() > 99) {
                unreadNumTextView.setText("99+");
            } else {
                unreadNumTextView.setText(AppUtil.toString(userMoney.getC()));
            }
        } else {
            frameLayout.setVisibility(View.GONE);
        }
        updateWhoSeeMeIcons(uiRoot, userMoney);
    }

    /**
     * Any channel other than UI3 resolves to the UI1 layout; both callers have already limited the
     * channel to UI1 or UI3.
     */
    private View getEntranceView(View parent) {
        return UiConfig.channel == UiStyle.UI3
                ? parent.findViewById(R.id.itemEntranceChatUI3)
                : parent.findViewById(R.id.itemEntranceChatUI1);
    }

    /**
     * Under UI3, getI() chooses between the normal and the big icons, and the badge's right margin
     * moves with them: 20 when getI() is true, 50 otherwise. The cast requires layout_unread_num2
     * to sit in a FrameLayout. setLayoutParams is what applies the changed margins.
     */
    private void updateWhoSeeMeIcons(View uiRoot, TLDCUserMoney userMoney) {
        if (UiConfig.channel != UiStyle.UI3) return;
        if (uiRoot == null || userMoney == null) return;
        DebugLog.debugInfo("谁看过我--UI3--入口UI修改");
        FrameLayout redView = uiRoot.findViewById(R.id.layout_unread_num2);
        ImageView scan = uiRoot.findViewById(R.id.chat_who_see_me_bg);
        ImageView service = uiRoot.findViewById(R.id.chat_service_bg);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) redView.getLayoutParams();

        if (userMoney.getI()) {
            scan.setImageResource(R.mipmap.laiyuecom_lib_message_icon_scan);
            service.setImageResource(R.mipmap.laiyuecom_lib_message_icon_server);
            layoutParams.setMargins(0, 0, 20, 0);
        } else {
            DebugLog.debugInfo("谁看过我--修改大图");
            scan.setImageResource(R.mipmap.laiyuecom_lib_message_icon_scan_big);
            service.setImageResource(R.mipmap.laiyuecom_lib_message_icon_server_big);
            layoutParams.setMargins(0, 0, 50, 0);
        }
        redView.setLayoutParams(layoutParams);
    }

    /**
     * Applies only when getMSex() is 0. The count comes from CacheData.getAccost_num(), not from
     * the package response: 7 shows "7", 100 shows "99+", and 0 hides the frame.
     */
    public void updateAccostBadge(View parent) {
        if (CacheData.INSTANCE.getMSex() != 0) return;

        FrameLayout layout = parent.findViewById(R.id.layout_unread_num0);
        int count = CacheData.INSTANCE.getAccost_num();
        if (count > 0) {
            layout.setVisibility(View.VISIBLE);
            TextView badge = parent.findViewById(R.id.tv_unread_num0);
            if (count > 99) {
                badge.setText("99+");
            } else {
                badge.setText(AppUtil.toString(count));
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other entries, the activity here comes from the caller, not from ActivityHolder.
     */
    public void bindFateEntrance(View parent, Activity activity) {
        View view = parent.findViewById(R.id.today_fate_entrance);
        if (view == null) return;
        view.setOnClickListener(v -> onFateClick(activity, v));
    }

    /**
     * Runs only when ActivityUtils.canRunAction11(1000) allows it. It reuses the ChatUpManager
     * held by ChatUpController, creating and registering one first when none is set. It then marks
     * the manager finished and opens it with 1.
     */
    private static void onFateClick(Activity activity, View v) {
        if (ActivityUtils.canRunAction11(1000)) {
            DebugLog.info("功能入口开关配置--每日缘分点击事件");
            ChatUpManager chatUpController = ChatUpController.getInstance().getCurrent();
            if (chatUpController == null) {
                chatUpController = new ChatUpManager();
                ChatUpController.getInstance().setCurrent(chatUpController);
            }
            chatUpController.setFinished(true);
            chatUpController.open(activity, 1, null);
        }
    }

    /**
     * A getMSex() of 1 opens ActivityAccostAideMan and tracks the male event; any other value,
     * including 0, opens ActivityAccostAide.
     */
    private static void onAccostAideClick(Activity activity, View v) {
        DebugLog.info("上线通知入口点击：性别= " + CacheData.INSTANCE.getMSex());
        if (CacheData.INSTANCE.getMSex() == 1) {
            ActivityUtils.startActivityFinish(activity, ActivityAccostAideMan.class, false);
            AppUtil.trackEvent(activity, "click_HiAssistant_InMsgListPage_Male");
        } else {
            ActivityUtils.startActivityFinish(activity, ActivityAccostAide.class, false);
            AppUtil.trackEvent(activity, "click_HiAssistant_InMsgListPage");
        }
    }

    private static void onServiceClick(Activity activity, View v) {
        DebugLog.debugInfo("客服--入口--点击事件");
        // The event is tracked before the customer web page opens.
        AppUtil.trackEvent(activity, "click_ContactCS_InMsgListPage");
        AppUtil.startCustomerWeb(activity);
    }

    private static void onVisitorClick(Activity activity, View v) {
        DebugLog.debugInfo("谁看过我--入口--点击事件");
        ActivityUtils.startActivityFinish(activity, VisiterActivity.class, false);
    }

    private static void onCallRecordsClick(Activity activity, View v) {
        DebugLog.debugInfo("通话记录点击事件");
        ActivityUtils.startActivityFinish(activity, CallRecordsActivity.class, false);
    }

    private static void onOnlineNotifyClick(Activity activity, View v) {
        ActivityUtils.startActivityFinish(activity, ActivityAccostAide.class, false);
    }

    /**
     * Builds an app-details settings intent for a fixed package name, with NEW_TASK set. Nothing
     * starts when there is no current activity. Exceptions from startActivity are caught and
     * printed.
     */
    private static void openAppSettings(View v) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", "com.laiyue.hu", null);
        intent.setData(uri);
        try {
            Activity activity = ActivityHolder.getFragmentActivity();
            if (activity != null) {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null getH() takes priority: the banner shows that one item through
     * RedBadBannerAdapter, and getB() is ignored. Otherwise a non-empty getB() feeds
     * BannerAdapter2, and a null or empty list hides the banner. When no activity is current at
     * response time, the banner is left unchanged.
     */
    public void loadBanners(View parent) {
        ApiRequests.requestBannerList(CacheData.INSTANCE.getMUserId(), null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object response, String paramsKey, int bizCode, int serial) {
                super.onSuccess(response, paramsKey, bizCode, serial);
                TLDCBannerList result = (TLDCBannerList) response;
                FragmentActivity act = ActivityHolder.getFragmentActivity();
                if (act == null) return;
                if (result.getH() != null) {
                    // The single getH() item is wrapped in a one-element list because the adapter
                    // takes a list.
                    List<TLDCChatRedBadBanner> list = new ArrayList<>();
                    list.add(result.getH());
                    Banner banner = parent.findViewById(R.id.chat_banner2);
                    banner.setVisibility(View.VISIBLE);
                    IndicatorView indicatorView = new IndicatorView(act)
                            .setIndicatorColor(Color.parseColor("#cccccc"))
                            .setIndicatorSelectorColor(Color.WHITE);
                    RedBadBannerAdapter redBadBannerAdapter = new RedBadBannerAdapter(R.layout.laiyuecom_banner_img_xml, list);
                    banner.setIndicator(indicatorView);
                    banner.setAdapter(redBadBannerAdapter);
                } else {
                    List<TLDCBannerBean> banners = result.getB();
                    if (banners != null && banners.size() > 0) {
                        Banner banner = parent.findViewById(R.id.chat_banner2);
                        banner.setVisibility(View.VISIBLE);
                        IndicatorView indicatorView = new IndicatorView(act)
                                .setIndicatorColor(Color.parseColor("#cccccc"))
                                .setIndicatorSelectorColor(Color.WHITE);
                        BannerAdapter2 bannerAdapter2 = new BannerAdapter2(R.layout.laiyuecom_banner_img_xml, banners);
                        banner.setIndicator(indicatorView);
                        banner.setAdapter(bannerAdapter2);
                    } else {
                        parent.findViewById(R.id.chat_banner2).setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
