/*
 * Resolves goods ids and a default selection from recharge data, turns a gift type code and amount
 * into a display label, and chooses between two recharge dialogs from a server status call.
 * checkFirstPayGift returns early unless the activity is running. Otherwise it requests the
 * first-pay status. A true flag in the result opens FirstRechargeDialog. Null data, a false flag
 * or a failed request all show BalanceRechargeDialog. The helpers keep no state of their own.
 */
package app.home;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.TLDCFirstPayGiftCheckRes;
import com.jaltavel.baselibrary.bean.TLDCGoodsInfo;
import com.jaltavel.baselibrary.bean.TLDCRechargeInfo;

import java.util.List;

import app.media.DebugLog;

import app.request.CallbackAdapter;
import app.request.ApiRequests;

import zyxd.ycm.live.ui.view.FirstRechargeDialog;
import zyxd.ycm.live.ui.view.BalanceRechargeDialog;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 首充大礼包适配类
 */
public class FirstPayGiftUtil {
    /**
     * Returns getA() of the item at pos in ti.getA(). It returns -1 when ti or its list is null,
     * when the list is empty, or when pos is at or past the end. For example, with 3 items and pos
     * 3 the result is -1.
     */
    public static int getGoodsId(TLDCRechargeInfo ti, int pos) {
        List<TLDCGoodsInfo> tldcRechargeItemInfoList;
        TLDCGoodsInfo gi;
        if (ti != null) {
            tldcRechargeItemInfoList = ti.getA();
            if (null != tldcRechargeItemInfoList) {
                if (tldcRechargeItemInfoList.size() > 0) {
                    int index = pos;
                    if (index < tldcRechargeItemInfoList.size()) {
                        gi = tldcRechargeItemInfoList.get(index);
                        return gi.getA();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Scans from index 0 and returns the first index whose item is non-null with getI() equal to
     * 1. For example, items with getI() values 0, 1, 1 give 1. A null list, an empty list or no
     * match gives -1.
     */
    public static int findSelectedIndex(List<TLDCGoodsInfo> goodsInfoList) {
        DebugLog.info("遍历获取默认选中值--开始list= " + goodsInfoList);
        if (goodsInfoList != null && goodsInfoList.size() > 0) {
            for (int i = 0; i < goodsInfoList.size(); i++) {
                TLDCGoodsInfo goodsInfo = goodsInfoList.get(i);
                if (goodsInfo != null && goodsInfo.getI() == 1) {
                    DebugLog.info("遍历获取默认选中值--得到值pos= " + i);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The type string goes through AppUtil.toInt. Codes 2, 4, 7 and 10 share the diamond label,
     * and any code not listed falls through to the coin label. For example, type "6" with amount
     * "30" gives "VIPx30天".
     */
    public static String formatGiftText(String type, String amount) {
        switch (AppUtil.toInt(type)) {
            case 2:
            case 4:
            case 7:
            case 10:
                return "钻石x" + amount;
            case 5:
                // The embedded newline makes this label span two lines.
                return "视频体验\n金币x" + amount;
            case 6:
                return "VIPx" + amount + "天";
            case 8:
                return "抽奖x" + amount + "次";
            case 9:
                return "SVIPx" + amount + "天";
            case 11:
                return "提现津贴x" + amount + "分";
        }
        return "金币x" + amount;
    }

    /**
     * 检查首充大礼包状态 0 无首充 1 有首充
     */
    public static void checkFirstPayGift(Activity activity) {
        // When the activity is not running, no request is made and no dialog appears.
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }

        ApiRequests.requestFirstPayGiftStatus(new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int time) {
                super.onSuccess(data, msg, code, time);

                DebugLog.flowError("首充大礼包状态获取成功--" + msg);

                // Null data counts the same as "no first-pay gift" and shows the balance dialog.
                if (data == null) {

                    chooseGiftDialog(activity, 0);
                } else {
                    // The cast assumes the success payload is always a TLDCFirstPayGiftCheckRes.
                    TLDCFirstPayGiftCheckRes res = (TLDCFirstPayGiftCheckRes) data;
                    boolean hasGift = res.getA();
                    if (hasGift) {
                        chooseGiftDialog(activity, 1);
                    } else {
                        chooseGiftDialog(activity, 0);
                    }
                }
            }

            @Override

            public void onFail(String msg, int code, int time) {
                super.onFail(msg, code, time);
                DebugLog.flowError("首充大礼包状态获取失败--" + code + msg);
                // A failed request also falls back to the balance dialog, so every completed
                // request leads to one of the two dialogs.
                chooseGiftDialog(activity, 0);
            }
        });
    }

    /**
     * Status 1 starts FirstRechargeDialog by loading its recharge info. Every other value shows
     * BalanceRechargeDialog.
     */
    private static void chooseGiftDialog(Activity activity, int status) {
        if (status == 1) {
            DebugLog.flowError("首充大礼包状态--有首充--" + status);
            new FirstRechargeDialog().requestRechargeInfo(activity);
        } else {
            DebugLog.flowError("首充大礼包状态--无首充--" + status);
            new BalanceRechargeDialog().show(activity);
        }
    }

}
