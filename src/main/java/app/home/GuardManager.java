/*
 * Runs the guard purchase flow between the signed-in user and another user. It shows guard entry
 * icons on the profile and chat pages and opens the price dialog. It then charges from the coin
 * balance, sends the user to a recharge payment, or, when the cached sex is 0 outside the profile
 * page, sends the open request at once as an invitation. showGuardDialog and onInviteGuardReceived
 * store the activity, target user, page flag and, for cards, the chat message in fields that the
 * later request, pricing, tracking and event steps read, so one of them must run first. Each
 * successful open ends with an EventBus event whose type depends on the page flag.
 */
package app.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.laiyue.hu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.jaltavel.baselibrary.bean.TLDCGuardInfo;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.callback.CallBackObj;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import app.callback.DeleteCallback;
import dialog.DialogHelper3;
import app.event.GuardMessageEvent;
import app.event.GuardOpenedEvent;
import app.media.ActivityHolder;
import app.media.AppConfig2;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.DeviceInfo;
import app.media.ImageLoader;
import app.media.ToastUtil;
import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.GuardDialogs;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

/**
 * One instance holds the state of a single flow at a time; starting a new flow overwrites the
 * fields left by the previous one.
 */
public class GuardManager {
    /**
     * Guard info from the last showGuardDialog call; its pay item list supplies all prices through
     * getGuardItemParts. onInviteGuardReceived leaves it as it was.
     */
    private TLDCGuardInfo guardInfo;

    /**
     * Page flag: 0 profile page, 1 chat page, 2 invitation card in a chat (set by
     * onInviteGuardReceived). It picks the tracking events and the event type posted on success.
     */
    private int payType;

    /**
     * User the guard is opened for; sent together with the current user's id in the open request.
     */
    private int targetUserId;

    /**
     * Activity of the current flow; the open request, tracking and the follow-up dialogs do
     * nothing while it is null.
     */
    private Activity activity;

    private String tag = "守护功能-manager-";

    /**
     * Chat message of the invitation card, posted back in the success event only when payType is
     * 2.
     */
    private V2TIMMessage message;

    /**
     * True from a confirm click until the open request answers; while set, further clicks on the
     * balance dialog only show a toast.
     */
    private boolean paying = false;

    /**
     * Most recently shown dialog; each step replaces it, so dismissDialog calls close the latest
     * one.
     */
    private GuardDialogs dialog;

    /**
     * Index into the pay item list, set from the price dialog and read by every price getter.
     */
    private int selectedItem = 0;

    /**
     * Sends the open-guard request for targetUserId at the given price and reports 1 to
     * deleteCallback on success. With no callback or no activity it returns before sending. paying
     * is cleared on both success and failure so the confirm button works again; failures go
     * through the shared error handler and a toast, and the callback is not called.
     */
    private void requestOpenIfNeeded(DeleteCallback deleteCallback, int price) {

        DebugLog.infoTagged(tag, "开通请求接口");

        if (deleteCallback == null) return;
        if (activity == null) return;

        ApiRequests.openGuard(activity, CacheData.INSTANCE.getMUserId(), targetUserId, price, new CallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int extend) {
                super.onSuccess(object, msg, code, extend);
                DebugLog.infoTagged(tag, "开通请求接口成功--object--" + object + "--msg--" + msg + "--code--" + code);
                paying = false;
                if (deleteCallback != null) {
                    deleteCallback.onUpdate(1);
                }
            }

            @Override
            public void onFail(String err, int errCode, int extend) {
                super.onFail(err, errCode, extend);
                SettingUtil.INSTANCE.dealWithError(errCode, 0, activity, err);
                AppUtil.showToast(err);
                paying = false;
                DebugLog.infoTagged(tag, "开通请求接口" + err);
            }
        });
    }

    /**
     * Starts a payment of okPayPrice with the code 15 and, only when the payment reports 1, sends
     * the open request at price. Callers pass the first price as okPayPrice and the open price as
     * price, so the amount paid and the price sent can differ.
     */
    private void showGuardPay(DeleteCallback call, int price, int okPayPrice, Activity activity) {

        PayDispatcher.startPayDefault(activity, okPayPrice, 15, (okFlag) -> {
            if (okFlag == 1) {
                requestOpenIfNeeded(call, price);
            }
        });
    }

    /**
     * Same as showGuardPay but passes the code 11, the same code the recharge dialog reports for
     * this choice.
     */
    private void showGuardPayAlt(DeleteCallback call, int price, int okPayPrice, Activity activity) {


        PayDispatcher.startPayDefault(activity, okPayPrice, 11, (pay) -> {
            if (pay == 1) {
                requestOpenIfNeeded(call, price);
            }
        });
    }

    /**
     * Parameter names do not match their use: guardType becomes the amount paid and payPrice the
     * price sent to the open request. The activity comes from ActivityHolder.waitForActivity, not
     * from the activity field.
     */
    private void showPayByType(DeleteCallback onOkCall, int guardType, int payPrice) {
        ActivityHolder.waitForActivity(activity1 -> showGuardPay(onOkCall, payPrice, guardType, activity1));
    }

    /**
     * Code-11 counterpart of showPayByType, with the same argument swap.
     */
    private void showPayByTypeAlt(DeleteCallback onOkCall, int guardType, int payPrice) {
        ActivityHolder.waitForActivity(activity1 -> showGuardPayAlt(onOkCall, payPrice, guardType, activity1));
    }

    /**
     * Result of an invitation sent without payment; on 1 it closes the dialog and posts the
     * success event, and any other value does nothing.
     */
    private void onInviteGuardSuccess(Activity activity, int okFlag) {
        DebugLog.infoTagged(tag, "--女号邀请守护成功回调--" + okFlag);
        if (okFlag == 1) {
            dialog.dismissDialog();
            postGuardEvent();
            checkActivityAlive(activity);
        }
    }

    /**
     * Shared success step after a paid open: closes the latest dialog, shows the success toast and
     * posts the event.
     */
    private void onGuardOpened(Activity activity) {
        dialog.dismissDialog();
        AppUtil.showToast("恭喜！成功开通守护！");
        postGuardEvent();
        DebugLog.flowError("聊天页面刷新 0");
    }

    /**
     * Reports the confirm or cancel click on the balance dialog; payType 0 uses the profile-page
     * events, 1 the chat-page events, and any other value reports nothing.
     */
    private void trackSureAndGuard(int okFlag) {
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        int flag = this.payType;
        if (flag == 0) {
            if (okFlag == 1) {
                AppUtil.trackEvent(activity, "click_SureAndGuard_Male_InHP");
            } else {
                AppUtil.trackEvent(activity, "click_Cancle_Male_OpenGuardBox_InHP");
            }
        } else if (flag == 1) {
            if (okFlag == 1) {
                AppUtil.trackEvent(activity, "click_SureAndGuard_Male_InMsgPage");
            } else {
                AppUtil.trackEvent(activity, "click_Cancle_Male_OpenGuardBox_InMsgPage");
            }
        }
    }

    /**
     * Reports a recharge choice, with the same payType split as trackSureAndGuard.
     */
    private void trackRechargeAndGuard() {
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        int flag = this.payType;
        if (flag == 0) {
            AppUtil.trackEvent(activity, "click_RechargeAndGuard_Male_InHP");
        } else if (flag == 1) {
            AppUtil.trackEvent(activity, "click_RechargeAndGuard_Male_InMsgPage");
        }
    }

    /**
     * Balance covers the price: shows the deduct dialog with the deduct price, and on confirm
     * opens the guard at the open price with no payment step.
     */
    private void showDeductDialog(Long totalCoin) {
        DebugLog.infoTagged(tag, "扣费弹框确认--");
        if (activity == null) {
            return;
        }
        dialog = new GuardDialogs();
        dialog.showGuardPayDialog(activity, totalCoin, getDeductPrice(),
                (okFlag) -> {
                    DebugLog.infoTagged(tag, "--余额充足扣费弹框情况--" + okFlag);
                    // Blocks a second click while the first request is in flight; the check comes
                    // before okFlag, so cancel is blocked as well.
                    if (paying) {
                        ActivityUtils.showToast("正在支付中...");
                        return;
                    }
                    if (okFlag == 1) {
                        paying = true;
                        requestOpenIfNeeded(code -> {
                            DebugLog.infoTagged(tag, "--余额充值扣费成功回调--" + code);
                            if (code == 1) {
                                onGuardOpened(activity);
                            }
                        }, getOpenPrice());
                    } else {
                        // Cancel closes the dialog; the tracking below still runs for both
                        // choices.
                        paying = false;
                        dialog.dismissDialog();
                    }
                    trackSureAndGuard(okFlag);
                });
    }

    /**
     * Balance is short: shows the recharge dialog with the deduct price and the days text of the
     * selected item.
     */
    private void showRechargeDialog(Long totalCoin) {
        if (activity == null) {
            return;
        }
        dialog = new GuardDialogs();
        dialog.showGuardRechargeDialog(activity, totalCoin, getDeductPrice(), getDaysText(),
                (String text, int payType, int okFlag) -> {
                    // payType here is the dialog's payment code and hides the field of the same
                    // name; the field still selects the tracking events.
                    DebugLog.infoTagged(tag, "支付类型--" + payType);
                    // Leaving the dialog without confirming returns before any payment or
                    // tracking.
                    if (okFlag != 1) {
                        return;
                    }
                    // Code 11 uses the alternate payment and any other code the default; both pay
                    // the first price and then open at the open price.
                    if (payType == 11) {
                        showPayByTypeAlt(code -> {
                            if (code == 1) {
                                onGuardOpened(activity);
                            }
                        }, getFirstPrice(), getOpenPrice());
                    } else {
                        showPayByType(code -> {
                            if (code == 1) {
                                onGuardOpened(activity);
                            }
                        }, getFirstPrice(), getOpenPrice());
                    }
                    trackRechargeAndGuard();
                });
    }

    /**
     * Closes the price dialog and picks the next one by comparing the balance with the deduct
     * price of the selected item. For example, balance 500 with deduct price 300 gives the deduct
     * dialog, while balance 200 gives the recharge dialog. When no item can be read the deduct
     * price is 0, so any balance of 0 or more takes the deduct path.
     */
    private void deductAndOpen(Long totalCoin) {

        dialog.dismissDialog();

        DebugLog.infoTagged(tag, "--总金额--" + totalCoin + "--扣费金额--" + getDeductPrice());

        if (totalCoin >= getDeductPrice()) {
            showDeductDialog(totalCoin);
        } else {
            showRechargeDialog(totalCoin);
        }

    }

    /**
     * Tells whether the confirm for this pair already ran today, and records today as a side
     * effect. The stored value is a JSON map from "userId_otherId" to a yyyy-MM-dd string; the
     * first call for a pair on a day writes the date and returns false, and later calls that day
     * return true.
     */
    public boolean isGuardShownToday(long otherId) {
        String currDate = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd");
        String userKey = ActivityUtils.getUserIdCached() + "_" + otherId;
        String shownDate = AppConfig2.INSTANCE.getShowGuardSureDialog();

        // Nothing stored yet: starts the map with this pair only.
        if (TextUtils.isEmpty(shownDate)) {
            HashMap<String, String> map = new HashMap<>();
            map.put(userKey, currDate);
            AppConfig2.INSTANCE.setShowGuardSureDialog(new Gson().toJson(map));
            return false;
        }

        Type type = new TypeToken<HashMap<String, String>>() {

        }.getType();
        HashMap<String, String> data = new Gson().fromJson(shownDate, type);

        if (data.containsKey(userKey)) {
            if (TextUtils.equals(currDate, data.get(userKey))) {
                DebugLog.flowError("展示当前的守护存储信息 今天已经展示");
                return true;
            }
        }
        // A missing key or an older date is replaced with today, so the next call today returns
        // true; entries for other pairs are kept.
        data.put(userKey, currDate);
        AppConfig2.INSTANCE.setShowGuardSureDialog(new Gson().toJson(data));
        return false;
    }


    /**
     * 进入守护详情页的专属守护入口图标
     * 只有性别男才显示
     *
     * @param personBean
     */
    public void showPersonGuardEntrance(Activity context, TLDCPersonaRespond personBean, int otherId) {
        // Returns when the cached sex is 0. The guard value picks the view state: 0 hides the
        // entrance, 1 shows the plain icon, 2 shows the extended panel, and other values leave the
        // views as they are.
        DebugLog.infoTagged(tag, "--otherid--" + otherId + "person--" + personBean);
        if (CacheData.INSTANCE.getMSex() == 0) {
            return;
        }

        if (context == null || personBean == null) {
            return;
        }

        TLDCGuardInfo guardInfo = personBean.getGuardInfo();

        if (guardInfo == null) {
            return;
        }


        View guardEntrance = context.findViewById(R.id.personGuardEntrance);
        ImageView bg = context.findViewById(R.id.guardEntranceClick);
        RelativeLayout extend = context.findViewById(R.id.guardEntranceExtendClick);

        int showType = guardInfo.getGuard();
        switch (showType) {
            case 0:
                // Hiding only needs the container, so this case checks just that view.
                if (guardEntrance != null) {
                    guardEntrance.setVisibility(View.GONE);
                }
                break;
            case 1:
                // The shown states need all three views; if one is missing the entrance is left
                // untouched.
                if (guardEntrance != null && extend != null && bg != null) {
                    guardEntrance.setVisibility(View.VISIBLE);
                    bg.setVisibility(View.VISIBLE);
                    extend.setVisibility(View.GONE);
                    bg.setOnClickListener(view -> {
                        onHpGuardClick(context, guardInfo, otherId, personBean, view);
                    });
                }
                break;
            case 2:
                if (guardEntrance != null && extend != null && bg != null) {
                    guardEntrance.setVisibility(View.VISIBLE);
                    bg.setVisibility(View.GONE);
                    extend.setVisibility(View.VISIBLE);

                    TextView personNick = context.findViewById(R.id.guardPersonNick);
                    TextView personDay = context.findViewById(R.id.guardPersonDay);
                    ImageView personHead = context.findViewById(R.id.guardPersonHead);

                    // The panel shows the current user's own nick and avatar from the cache, with
                    // remaining and total guard days from personBean.
                    personNick.setText(CacheData.INSTANCE.getMNick());
                    ImageLoader.loadUrlNoPlaceholder(personHead, CacheData.INSTANCE.getMAvatar());
                    personDay.setText(String.format(context.getResources().getString(R.string.guard_person_day), personBean.getGuardSurplusDays()));

                    TextView guardTotalDay = context.findViewById(R.id.guardTime);
                    guardTotalDay.setText("已守护" + personBean.getGuardDays() + "天");

                    extend.setOnClickListener(view -> {
                        onHpGuardedClick(context, guardInfo, otherId, personBean, view);
                    });
                }
                break;
            default:
                break;
        }
    }


    /**
     * 聊天详情页的守护入口，男女号显示不同图标
     */
    public void showGuardChatEntrance(Activity context, TLDCGuardInfo guardInfo, int otherId, Long totalCoin) {
        // Both icons must exist; one of them is shown for guard values 1 and 2, and both are
        // hidden for any other value.
        if (context == null || guardInfo == null) {
            return;
        }

        ImageView guardMale = context.findViewById(R.id.guardChatEntranceClick);
        ImageView guardWoman = context.findViewById(R.id.guardChatEntranceWomanClick);

        if (guardMale != null && guardWoman != null) {
            if (guardInfo.getGuard() == 1 || guardInfo.getGuard() == 2) {
                // Cached sex 0 gets the invite icon and click handler, other values get the guard
                // icon; within each, guard 1 and guard 2 use different images.
                if (CacheData.INSTANCE.getMSex() == 0) {
                    guardMale.setVisibility(View.GONE);
                    guardWoman.setVisibility(View.VISIBLE);
                    if (guardInfo.getGuard() == 1) {
                        guardWoman.setImageResource(R.mipmap.laiyuecom_lib_guard_chat_woman_icon1);
                    } else {
                        guardWoman.setImageResource(R.mipmap.laiyuecom_lib_guard_chat_woman_icon);
                    }

                    guardWoman.setOnClickListener(view -> onFemaleInviteClick(context, guardInfo, otherId, totalCoin, view));


                } else {
                    guardWoman.setVisibility(View.GONE);
                    guardMale.setVisibility(View.VISIBLE);
                    if (guardInfo.getGuard() == 1) {
                        guardMale.setImageResource(R.mipmap.laiyuecom_lib_guard_chat_icon);
                    } else {
                        guardMale.setImageResource(R.mipmap.laiyuecom_lib_guard_chat_extend_icon);
                    }
                    guardMale.setOnClickListener(view -> onMaleGuardClick(context, guardInfo, otherId, totalCoin, view));
                }

            } else {
                guardMale.setVisibility(View.GONE);
                guardWoman.setVisibility(View.GONE);
            }

        }
    }


    /**
     * 拒绝守护请求
     *
     * @param activity
     */
    public void refuseGuardRequest(Activity activity, int targetId, int guardType, DeleteCallback deleteCallback) {


        // Nothing is sent without an activity or a positive target id.
        if (activity == null) return;
        if (targetId <= 0) return;

        DebugLog.info("拒绝守护请求--对方ID--" + targetId);


        // Sends the reject request for the current user and the target; only success reports 1
        // through deleteCallback.
        ApiRequests.rejectGuard2(activity, CacheData.INSTANCE.getMUserId(), targetId, new CallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int extend) {
                super.onSuccess(object, msg, code, extend);
                DebugLog.infoTagged(tag, "拒绝请求接口成功--object--" + object + "--msg--" + msg + "--code--" + code);
                if (deleteCallback != null) {
                    deleteCallback.onUpdate(1);
                }
            }

            @Override
            public void onFail(String err, int errCode, int extend) {
                super.onFail(err, errCode, extend);
                SettingUtil.INSTANCE.dealWithError(errCode, 0, activity, err);
                AppUtil.showToast(err);
                DebugLog.infoTagged(tag, "拒绝请求接口失败" + err);
            }
        });

        // Tracking runs as soon as the request is sent, without waiting for its result; guardType
        // 20 and 21 pick the event and other values report nothing.
        if (guardType == 20) {
            AppUtil.trackEvent(activity, "click_Refuse_Male_InviteBox_InMsgPage");
        } else if (guardType == 21) {
            AppUtil.trackEvent(activity, "click_Refuse_Male_InviteExtendBox_InMsgPage");
        }
    }

    /**
     * 调起守护弹框
     *
     * @param activity
     * @param otherId   守护哪个用户
     * @param totalCoin 总金额
     * @param guardInfo 守护信息
     * @param guardFlag 守护标识 0:个人详情页 1：聊天详情页 2:聊天详情页收到卡片
     */
    public void showGuardDialog(Activity activity, int otherId, Long totalCoin, TLDCGuardInfo guardInfo, int guardFlag) {

        DebugLog.infoTagged(tag, "别的用户ID-" + otherId + "--总金额--" + totalCoin + "--type--" + guardFlag);
        DebugLog.infoTagged(tag, "--守护信息--" + guardInfo);

        if (activity == null) {
            return;
        }

        if (guardInfo == null) {
            return;
        }
        // Stored before the dialog opens because every later step of the flow reads these fields
        // instead of taking arguments.
        this.activity = activity;
        this.guardInfo = guardInfo;
        this.targetUserId = otherId;
        this.payType = guardFlag;

        dialog = new GuardDialogs();
        dialog.showGuardMoneyDialog(activity, guardInfo, guardFlag, (text, payType, okFlag) -> {

            DebugLog.infoTagged(tag, "选中项--" + payType + "--自己项--" + text);

            if (okFlag != 1) {
                return;
            }

            // The money dialog's second callback value is the chosen item index, kept here for the
            // price getters.
            selectedItem = payType;

            // Profile page goes straight to the balance check. On other pages, cached sex 0 sends
            // the open request at once as an invitation, with no balance check or payment, and any
            // other value goes to the balance check.
            if (guardFlag == 0) {
                deductAndOpen(totalCoin);
            } else {
                if (CacheData.INSTANCE.getMSex() == 0) {
                    requestOpenIfNeeded(code -> onInviteGuardSuccess(activity, code), getOpenPrice());

                } else {
                    deductAndOpen(totalCoin);
                }
            }
        });
    }

    /**
     * 聊天详情页男号收到邀请守护卡片，确认点击
     *
     * @param activity
     * @param otherId
     * @param totalCoin
     * @param selected
     */
    public void onInviteGuardReceived(Activity activity, int otherId, Long totalCoin, int selected, String text, int deductId, int firstDeductId, int guardType, V2TIMMessage message, CallBackObj call) {

        if (CacheData.INSTANCE.getMSex() == 0)
            return;

        if (activity == null) {
            return;
        }

        // payType 2 makes success post a GuardMessageEvent carrying message. guardInfo and
        // selectedItem are not touched; all prices here come from the arguments instead.
        this.activity = activity;
        this.targetUserId = otherId;
        payType = 2;//消息类型
        this.message = message;

        DebugLog.infoTagged(tag, "--聊天详情页男号收到邀请守护卡片确认点击--总金额--" + totalCoin + "--扣费金额--" + selected + "--邀请ID--" + otherId);

        // selected is the amount compared with the balance and shown, deductId the price sent with
        // the open request, and firstDeductId the amount paid on the recharge path. For example,
        // balance 100 with selected 300 goes to recharge.
        if (totalCoin >= selected) {
            DebugLog.infoTagged(tag, "扣费弹框确认--");
            dialog = new GuardDialogs();
            dialog.showGuardPayDialog(activity, totalCoin, selected,
                    (int okFlag) -> {
                        DebugLog.infoTagged(tag, "余额充足扣费操作--" + okFlag);
                        if (paying) {
                            ActivityUtils.showToast("正在支付中...");
                            return;
                        }
                        if (okFlag == 1) {
                            paying = true;
                            requestOpenIfNeeded(back -> {
                                DebugLog.infoTagged(tag, "--守护扣费成功回调--" + back);
                                if (back == 1) {
                                    onGuardOpened(activity);
                                    // call receives the card's message only after a successful
                                    // balance-paid open; the recharge path below does not call it.
                                    if (call != null) {
                                        call.onBack(message);
                                    }

                                }

                            }, deductId);
                        } else {
                            paying = false;
                            dialog.dismissDialog();
                        }
                    });
        } else {
            dialog = new GuardDialogs();
            dialog.showGuardRechargeDialog(activity, totalCoin, selected, text,
                    (String scontent, int scode, int okFlag) -> {
                        DebugLog.infoTagged(tag, "支付类型--" + scode);
                        if (okFlag != 1) {
                            return;
                        }
                        // Same code-11 split as showRechargeDialog, paying firstDeductId and then
                        // opening at deductId.
                        if (scode == 11) {
                            showPayByTypeAlt(resultCode -> {
                                if (resultCode == 1) {
                                    onGuardOpened(activity);
                                }
                            }, firstDeductId, deductId);
                        } else {
                            showPayByType(resultCode -> {
                                if (resultCode == 1) {
                                    onGuardOpened(activity);
                                }
                            }, firstDeductId, deductId);
                        }
                    });
        }
        // Tracked right after the dialog opens; guardType 1 reports the invite box event and any
        // other value the extend box event.
        if (guardType == 1) {
            AppUtil.trackEvent(activity, "click_GuardHer_Male_InviteBox_InMsgPage");
        } else {
            AppUtil.trackEvent(activity, "click_GuardHer_Male_InviteExtendBox_InMsgPage");
        }


    }

    private void checkActivityAlive(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
            }
        }
    }

    /**
     * payType 2 posts the card's message back with no toast; other flags show a toast and post
     * GuardOpenedEvent with the flag.
     */
    private void postGuardEvent() {
        if (payType == 2) {
            EventBus.getDefault().post(new GuardMessageEvent(payType, this.message));
        } else {
            ToastUtil.showMessage("操作成功");
            EventBus.getDefault().post(new GuardOpenedEvent(payType));
        }

    }


    /**
     * Days text at index 4 of the selected item, or "0" when no item can be read.
     */
    private String getDaysText() {
        String[] itemInfo = getGuardItemParts();
        if (itemInfo == null) {
            return "0";
        }
        return itemInfo[4];
    }


    /**
     * Index 0 of the selected item: the amount paid on the recharge path.
     */
    private int getFirstPrice() {
        String[] itemInfo = getGuardItemParts();
        if (itemInfo == null) {
            return 0;
        }
        return ActivityUtils.toIntSafe(itemInfo[0]);
    }

    /**
     * Index 3: the price compared with the balance and shown in both dialogs.
     */
    private int getDeductPrice() {
        String[] itemInfo = getGuardItemParts();
        if (itemInfo == null) return 0;
        return ActivityUtils.toIntSafe(itemInfo[3]);
    }


    /**
     * Index 2: the price sent with the open request. For an item "100:0:200:300:7" the getters
     * give first price 100, open price 200, deduct price 300 and days "7".
     */
    private int getOpenPrice() {
        String[] itemInfo = getGuardItemParts();
        if (itemInfo == null) {
            return 0;
        }
        return ActivityUtils.toIntSafe(itemInfo[2]);
    }


    /**
     * Splits the pay item at selectedItem on ':' and returns null when the guard info, the list,
     * the entry or the split result is missing, so each getter falls back to 0 or "0".
     * selectedItem must be a valid index into the list.
     */
    private String[] getGuardItemParts() {
        if (guardInfo == null) return null;
        List<String> items = guardInfo.getGuardPayItem();
        if (items == null) return null;
        String item = items.get(selectedItem);
        if (TextUtils.isEmpty(item)) return null;
        String[] itemInfo = ActivityUtils.splitString(item, ":");
        if (itemInfo == null) return null;
        return itemInfo;
    }

    /**
     * Chat page invite icon: opens the confirm with flag 1 and reports guard value 1 and other
     * values as separate events.
     */
    private void onFemaleInviteClick(Activity activity, TLDCGuardInfo guardInfo, int otherId, Long totalCoin, View v) {
        DebugLog.flowError("点击守护入口1");
        showGuardConfirm(activity, guardInfo, otherId, totalCoin, 1);

        if (guardInfo.getGuard() == 1) {
            AppUtil.trackEvent(activity, "click_InviteGuard_Female_InMsgPage");
        } else {
            AppUtil.trackEvent(activity, "click_InviteExtendGuard_Female_InMsgPage");
        }
    }

    /**
     * Chat page guard icon for cached sex values other than 0; also uses flag 1.
     */
    private void onMaleGuardClick(Activity activity, TLDCGuardInfo guardInfo, int otherId, Long totalCoin, View v) {
        DebugLog.flowError("点击守护入口2");
        showGuardConfirm(activity, guardInfo, otherId, totalCoin, 1);

        if (guardInfo.getGuard() == 1) {
            AppUtil.trackEvent(activity, "click_GuardHer_Male_InMsgPage");
        } else {
            AppUtil.trackEvent(activity, "click_ExtendGuardHer_Male_InMsgPage");
        }
    }

    /**
     * Profile page icon: uses the profile's recharge gold as the balance and flag 0.
     */
    private void onHpGuardClick(Activity activity, TLDCGuardInfo guardInfo, int otherId, TLDCPersonaRespond personBean
            , View v) {
        showGuardConfirm(activity, guardInfo, otherId, (long) personBean.getRechargeGold(), 0);
        AppUtil.trackEvent(activity, "click_GuardHer_Male_InHP");
    }

    /**
     * 守护了别人
     */
    private void onHpGuardedClick(Activity activity, TLDCGuardInfo guardInfo, int otherId, TLDCPersonaRespond personBean,
                                  View view) {
        // Extended profile panel; same call as onHpGuardClick, reported with its own event.
        showGuardConfirm(activity, guardInfo, otherId, (long) personBean.getRechargeGold(), 0);
        AppUtil.trackEvent(activity, "click_GuardedHer_Male_InHP");
    }

    /**
     * GuardFlag 0:个人详情页 1：聊天详情页
     */
    private void showGuardConfirm(Activity activity, TLDCGuardInfo guardInfo, int otherId, Long totalCoin, int GuardFlag) {
        // If getB() is true and this pair was already recorded today, the confirm is skipped. If
        // it was not recorded, the user must confirm first. When getB() is false, the dialog
        // opens directly. GuardFlag is passed on in every case.
        if (guardInfo.getB()) {
            // The check itself records today for this pair, so if the user cancels the confirm
            // below, the next click today skips it.
            if (isGuardShownToday(otherId)) {
                DebugLog.flowError("展示当前的守护存储信息 是否已经展示," + otherId + ":true");
                showGuardDialog(activity, otherId, totalCoin, guardInfo, GuardFlag);
            } else {
                DebugLog.flowError("展示当前的守护存储信息 是否已经展示," + otherId + ":false");
                String contents2 = "您已守护她" + guardInfo.getA() + "天，确认要继续守护吗？";
                DialogHelper3.getInstance().showConfirm(activity, contents2, (select) -> {
                    if (select == 1) {
                        showGuardDialog(activity, otherId, totalCoin, guardInfo, GuardFlag);
                    }
                });
            }
        } else {
            GuardManager.this.showGuardDialog(activity, otherId, totalCoin, guardInfo, GuardFlag);
        }
    }


}
