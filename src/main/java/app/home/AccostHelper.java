/*
 * Gathers three actions on another user's profile: toggling that user on the blacklist, sending an
 * accost or pat, and turning the profile's base info into labelled display maps. A blacklist
 * toggle passes a throttle and a report dialog whose callback posts the request; BlacklistCallback
 * then flips the shared AppConstants.blacklistState, which here only picks the tracked event.
 * sendAccost sets global AppConstants flags and the target id before calling the API, and reports
 * through DeleteCallback.onUpdate: 1 after a success carrying a result, 0 on rejected input or
 * failure. Both map builders share valueOrDefault, so blank or "0" fields read as "未填写".
 */
package app.home;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.jaltavel.baselibrary.bean.TLDCAccostRequest;
import com.jaltavel.baselibrary.bean.TLDCEditUserBaseInfo;
import com.jaltavel.baselibrary.bean.TLDCPaiResult;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.callback.CallBackObj;

import java.util.LinkedHashMap;

import app.callback.DeleteCallback;

import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.ToastUtil;

import kotlin.Unit;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import app.util.RxScheduler;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;

/**
 * 搭讪、拍一拍、拉黑等核心业务逻辑辅助类。
 */
public class AccostHelper {

    /**
     * Reason string handed to showReportDialog on each blacklist toggle; this class never
     * reassigns it.
     */
    private String reportReason = "";

    // ================================================== 拉黑 ==========================================//

    public void toggleBlacklist(Activity activity, long userId, TLDCPersonaRespond tlPersonaRespond) {
        // Current user's id, captured here so requestBlacklist receives it as the acting user and
        // userId as the target.
        long from = CacheData.INSTANCE.getMUserId();
        // A blacklistState of 0 is read as "not yet blacklisted", matching BlacklistCallback,
        // which sets it to 1 after a successful add; here it only selects the event name.
        if (AppConstants.blacklistState == 0) {
            AppUtil.trackEvent(activity, "click_AddToBlacklist_InMsgPage");
        } else {
            AppUtil.trackEvent(activity, "click_RemoveBlacklist_InPersonalHomepage");
        }
        // When canRunAction18(3000) returns false, neither the dialog nor any request happens, so
        // a rejected tap records only the event.
        if (ActivityUtils.canRunAction18(3000)) {
            //解决多次点击问题
            CallBackObj callback = obj -> requestBlacklist(activity, from, userId, obj);
            DialogHelper dialogHelper = new DialogHelper();
            // The request is sent from callback, so nothing reaches the server unless the dialog
            // calls it.
            dialogHelper.showReportDialog(activity,
                    from,
                    callback,
                    AppConstants.blacklistState,
                    userId,
                    reportReason,
                    tlPersonaRespond);
        }
    }

    /**
     * Builds the basic-profile section in a fixed label order, which the LinkedHashMap keeps for
     * whoever iterates it. tlPersonaRespond and its getBase() must be non-null, or the getter
     * calls throw NullPointerException.
     */
    public LinkedHashMap<String, String> buildBaseInfoMap(TLDCPersonaRespond tlPersonaRespond) {
        LinkedHashMap<String, String> baseMap = new LinkedHashMap<>();
        TLDCEditUserBaseInfo tlEditUserBaseInfo = tlPersonaRespond.getBase();
        baseMap.put("情感状况", valueOrDefault(tlEditUserBaseInfo.getA()));
        // If the value is 0, String.valueOf gives "0", which valueOrDefault shows as "未填写"; a
        // value of 170 stays "170".
        baseMap.put("身高", valueOrDefault(String.valueOf(tlEditUserBaseInfo.getB())));
        baseMap.put("体重", valueOrDefault(String.valueOf(tlEditUserBaseInfo.getC())));
        baseMap.put("月收入", valueOrDefault(tlEditUserBaseInfo.getD()));
        baseMap.put("学历", valueOrDefault(tlEditUserBaseInfo.getE()));
        baseMap.put("家乡", valueOrDefault(tlEditUserBaseInfo.getI()));
        baseMap.put("职业", valueOrDefault(tlEditUserBaseInfo.getJ()));
        baseMap.put("体型", valueOrDefault(tlEditUserBaseInfo.getK()));
        return baseMap;
    }

    /**
     * Lifestyle section, also in insertion order; date acceptance and children are coded values
     * decoded by the two format helpers, the rest go through valueOrDefault.
     */
    public LinkedHashMap<String, String> buildLifestyleMap(TLDCPersonaRespond tlPersonaRespond) {
        LinkedHashMap<String, String> lifestyleMap = new LinkedHashMap<>();
        TLDCEditUserBaseInfo tlEditUserBaseInfo = tlPersonaRespond.getBase();
        lifestyleMap.put("接受约会", formatAcceptDate(tlEditUserBaseInfo));
        lifestyleMap.put("居住情况", valueOrDefault(tlEditUserBaseInfo.getN()));
        lifestyleMap.put("有无子女", formatHasChildren(tlEditUserBaseInfo));
        lifestyleMap.put("是否购房", valueOrDefault(tlEditUserBaseInfo.getP()));
        lifestyleMap.put("是否购车", valueOrDefault(tlEditUserBaseInfo.getQ()));
        lifestyleMap.put("饮酒情况", valueOrDefault(tlEditUserBaseInfo.getR()));
        lifestyleMap.put("抽烟情况", valueOrDefault(tlEditUserBaseInfo.getS()));
        lifestyleMap.put("厨艺水平", valueOrDefault(tlEditUserBaseInfo.getT()));
        lifestyleMap.put("对另一半的要求", valueOrDefault(tlEditUserBaseInfo.getU()));
        lifestyleMap.put("交友目的", valueOrDefault(tlEditUserBaseInfo.getV()));
        return lifestyleMap;
    }

    //========================================== 搭讪、拍一拍 ==========================================//

    public void sendAccost(
            Activity activity, long userId,
            int type, int source,
            DeleteCallback callback) {

        // The connectivity check runs asynchronously on an IO thread and only shows a toast; it
        // does not stop the request below, which goes ahead whatever the network state.
        RxScheduler.INSTANCE.runOnIoThread(AccostHelper::checkNetworkAndWarn);

        // With a null activity nothing is sent and a non-null callback is told 0; with a null
        // callback the method simply returns.
        if (activity == null || callback == null) {
            DeleteCallback iDeleteCallback = callback;
            if (iDeleteCallback != null) {
                iDeleteCallback.onUpdate(0);
            }
            return;
        }

        // Ids of 0 or below are rejected before any flag or request. mSex 0 gets the pat prompt,
        // any other value the accost prompt.
        if (userId <= 0) {
            AppUtil.showToast((CacheData.INSTANCE.getMSex() == 0 ? "请选择拍一拍对象" : "请选择搭讪对象"));
            callback.onUpdate(0);
            return;
        }


        DebugLog.debugInfo("男女用户搭讪或拍一拍请求用户id：" + userId);

        // Flags record the kind of action by type and sex: type 1 sets accostFlagMale for sex 0 or
        // accostFlagFemale for sex 1, type 0 sets patFlag, type 2 sets patFlagMale for sex 0 and
        // patFlagFemale otherwise. This method only ever sets them to true; e.g. type 2 with sex 1
        // sets patFlagFemale.
        if (type == 1 && CacheData.INSTANCE.getMSex() == 0)
            AppConstants.accostFlagMale = true;

        if (type == 1 && CacheData.INSTANCE.getMSex() == 1)
            AppConstants.accostFlagFemale = true;

        if (type == 0)
            AppConstants.patFlag = true;

        if (type == 2) {
            if (CacheData.INSTANCE.getMSex() == 0) {
                AppConstants.patFlagMale = true;
            } else {
                AppConstants.patFlagFemale = true;
            }
        }

        // 记录当前搭讪或者拍一拍人的id
        AppConstants.accostTargetId = userId;
        // The request carries the current user's id, the target and source; type only selects
        // flags above and is not sent.
        long me = CacheData.INSTANCE.getMUserId();
        TLDCAccostRequest request = new TLDCAccostRequest(me, userId, source);
        // accostTargetId stays set while the request is in flight; onSuccess sets it again and
        // onFail clears it to 0.
        ApiRequests.sendAccost(activity, request, new CallbackAdapter() {

            @Override
            public void onSuccess(Object obj, String msg, int code, int requestId) {
                AppConstants.accostTargetId = userId;
                DebugLog.flowError("搭讪或拍一拍结果成功2222");
                DebugLog.info("搭讪或拍一拍结果结果_成功_" + msg + code + requestId + "_object_" + obj);

                //不为空的话才显示信息
                if (!TextUtils.isEmpty(msg)) {
                    AppUtil.showToast(msg);
                }

                // onUpdate(1) is sent only when a result object comes back; a success with a null
                // obj sends no update.
                if (obj != null) {
                    // The result must be a TLDCPaiResult or the cast throws ClassCastException.
                    // rewardValue takes getF() on each result, and a non-empty getE() opens
                    // VipCenterManager's dialog with that text.
                    TLDCPaiResult pickPatBack = (TLDCPaiResult) obj;
                    DebugLog.info("搭讪或拍一拍奖励= " + obj);
                    if (activity != null) {
                        AppConstants.rewardValue = pickPatBack.getF();
                        DebugLog.info("搭讪或拍一拍--开始展示红包");
                        if (pickPatBack.getA() > 0 && !TextUtils.isEmpty(pickPatBack.getB())) {
                        }
                        if (!TextUtils.isEmpty(pickPatBack.getE())) {
                            new VipCenterManager().showCancelHideDialog(activity, pickPatBack.getE());
                        }
                    }
                    callback.onUpdate(1);
                }
            }

            @Override
            public void onFail(String msg, int code, int requestId) {
                DebugLog.info("搭讪或拍一拍结果_失败_" + msg + code + requestId);
                // Failure clears the stored target, shows the server message only if non-empty,
                // and always reports 0.
                AppConstants.accostTargetId = 0;

                //不为空的话才显示信息
                if (!TextUtils.isEmpty(msg)) {
                    AppUtil.showToast(msg);
                }

                callback.onUpdate(0);
            }
        });
    }

    /**
     * userId is the acting user and targetId the profile being toggled, as passed from
     * toggleBlacklist; a new BlacklistCallback handles the outcome and flips the shared state.
     */
    private void requestBlacklist(Activity activity, long userId, long targetId, Object obj) {
        BlacklistCallback blacklistCallback = new BlacklistCallback(this);
        //拉黑，取消拉黑
        ApiRequests.addToBlacklist(activity, userId, targetId, null, blacklistCallback);
    }

    /**
     * Returns Kotlin Unit so the method reference fits the function type runOnIoThread takes; the
     * returned null stands for no result.
     */
    private static Unit checkNetworkAndWarn() {
        if (!NetworkUtils.isConnected()) {
            ToastUtil.showMessage("网络异常，请稍后重试！");
        }
        return null;
    }

    //============================================= 安全默认值 =============================================//
    private String valueOrDefault(String value) {
        // Null, empty and the literal "0" all map to "未填写", so a numeric 0 and a missing string
        // look alike; other text, such as "170", passes through.
        if (ActivityUtils.isEmptyOrNullString(value) || "0".equals(value)) {
            return "未填写";
        }
        return value;
    }

    private String formatAcceptDate(TLDCEditUserBaseInfo tlEditUserBaseInfo) {
        // Unlike valueOrDefault, 0 is a real answer here: 0 is "是", 1 is "否", any other code
        // "未填写".
        switch (tlEditUserBaseInfo.getM()) {
            case 0:
                return "是";
            case 1:
                return "否";
            default:
                return "未填写";
        }
    }

    private String formatHasChildren(TLDCEditUserBaseInfo tlEditUserBaseInfo) {
        // Same coding as formatAcceptDate with other words: 0 is "没有", 1 is "有", other codes
        // "未填写".
        switch (tlEditUserBaseInfo.getO()) {
            case 0:
                return "没有";
            case 1:
                return "有";
            default:
                return "未填写";
        }
    }
}
