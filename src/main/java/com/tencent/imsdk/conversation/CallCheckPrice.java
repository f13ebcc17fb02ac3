/*
 * Checks, before a voice or video call starts, whether the current user can pay for it. callVideo
 * or callVoice loads the callee's persona. Only if the current user is the paying side does it
 * then load the coin package and compare usable coins and free time against the per-minute price.
 * The CallbackInt gets the free amount when the call may go ahead, and is not called when a
 * recharge dialog is shown instead. Both requests are asynchronous, so results arrive from their
 * success callbacks.
 */
package com.tencent.imsdk.conversation;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.bean.TLDCUserMoney;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.DebugLog;
import app.media.FamilyCache;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.DialogUtil;

public class CallCheckPrice {
    /**
     * Call type codes; parsePkgInfo compares callType against the literals 2 and 1 directly, so
     * these values must stay in step with it.
     */
    private static final int VIDEO=2;
    private static final int VOICE=1;

    private static void parse(Activity activity,TLDCPersonaRespond info, int callType,int from, CallbackInt callback){
        // When the other side is the payer, no coin check is needed: the callback gets 0 at once
        // and no package request is made.
        if(CacheData.INSTANCE.getMUserId() == info.getPayUserId())
            checkRequestPkgInfo(activity,info,callType,from,callback);
        else callback.onBack(0);
    }
    //获取背包信息
    private static void parsePkgInfo(Activity activity,TLDCPersonaRespond info, TLDCUserMoney pkgInfo,int callType,int from, CallbackInt callback){
        //通话金币数
        long S = pkgInfo.getA();
        //保存金币数
        FamilyCache.saveGold(S);
        //增送通话金币
        int y = pkgInfo.getE();
        //有效金币
        int x = pkgInfo.getD();
        //可用金币
        long allgold = S+y;
        //全局可用金币
        CacheData cacheData = CacheData.INSTANCE;
        // Stored globally before the price check, so the cached coin count is updated even when
        // the call is then refused.
        cacheData.setUsefulCallCoins(allgold);
        int m = 0;
        //每分钟要消费多少金币
        m = callType == 2?info.getM():0;
        // Price selection: callType 2 takes getM, 1 takes getN, and any other type leaves 0, so
        // any balance passes.
        m = callType == 1?info.getN():m;
        //快速匹配
        if(from == 4){
            // from 4 replaces the price with the quick-match price whatever the call type.
            m = info.getQuickMatchPrice();
        }
        //免费时长
        int free = pkgInfo.getP();
        //免费接通
        int free2 = pkgInfo.getQ();
        //快速匹配 获取免费接通
        if(from == 4){
            // For quick match, the free-connect count replaces the free duration.
            free= free2;
        }
        // Any free amount connects the call and is passed on; the paid branch below passes 0
        // because free is 0 there.
        if(free > 0){
            // 直接接通
            callback.onBack(free);
        }
        else if (allgold >=m ) {
            //接通电话
            callback.onBack(free);
            DebugLog.info("接听视频---付费用户ID= "+info.getPayUserId()+"--当前用户ID= "+ cacheData.getMUserId());

        } else {
            String field = callType==2 ? "视频" : "语音";
            String field2 = "赠送金币无法使用" + field + "通话\n充值金币可无限制使用";
            String field3 = "您的金币不足哦";
            // Example: call coins 5, gift 10, effective 5, price 20. Then 15 < 20 reaches this
            // branch and 5 < 20 picks the not-enough-coins text; only effective coins at or above
            // the price pick the gift-coin text.
            String content =x<m?field3:field2 ;

            DebugLog.info("接听视频---checkPrice 弹充值弹框--");
            DialogUtil.showRechargeDialogByAcceptPhone(activity,content);
        }

    }

    static void handleCheckResult(Activity activity,TLDCPersonaRespond info, int callType,int from, CallbackInt callback){
        parse(activity,info,callType,from,callback);
    }

    static void handlePkgCheckResult(Activity activity,TLDCPersonaRespond info, TLDCUserMoney pkgInfo,int callType,int from, CallbackInt callback){
        parsePkgInfo(activity,info,pkgInfo,callType,from,callback);
    }


    public static void callVideo(AppCompatActivity activity, long userId, int from, CallbackInt callback) {
        check(activity, userId, VIDEO, from, callback);
    }

    public static void callVoice(AppCompatActivity activity, long userId, int from, CallbackInt callback) {
        check(activity, userId, VOICE, from, callback);
    }

    private static void check(Activity activity,long userId, int callType,int from, CallbackInt callback){
        startCheck(activity,userId,callType, from,callback);
    }

    // 主动或者被动 从哪里来 检测
    private static void checkRequestPkgInfo(Activity activity,TLDCPersonaRespond info, int callType,int from, CallbackInt callback) {
        ApiRequests.getUserPackage2(null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String message, int code, int time) {
                super.onSuccess(data, message, code, time);
                // Runs on the request's success callback with the response cast to TLDCUserMoney.
                handlePkgCheckResult(activity,info,(TLDCUserMoney) data,callType,from,callback);
            }
        });
    }

    private static void startCheck(Activity activity,long userId, int callType,int from, CallbackInt callback) {
        ApiRequests.loadPersonaHome(userId, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String message, int code, int time) {
                super.onSuccess(data, message, code, time);
               // The persona response carries the prices and the payer id that parse and
               // parsePkgInfo read.
               handleCheckResult(activity,(TLDCPersonaRespond) data,callType,from,callback);
            }
        });
    }

}
