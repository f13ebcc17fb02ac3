/*
 * Maps a membership level id from 0 to 5 to the chat box background, icon, title, chatbox name and
 * display label, and reads or edits the user's dress through ApiRequests. Each lookup builds a
 * fresh map per call and falls back to 0, an empty string or "默认" for any other id. isSameDress
 * checks a server chatbox string against getChatboxName for a level. After a successful edit,
 * updateDress stores the icon id in the static cachedDress and asks DressShowHelper to refresh.
 */
package app.chat3;

import android.app.Activity;
import android.text.TextUtils;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.callback.CallBackObj;

import java.util.HashMap;

import app.media.DebugLog;
import app.request.ApiRequests;
import app.request.CallbackAdapter;

// 消息专用管理 - 装扮逻辑
public class MessageDressManager {
    // 当前缓存数据
    private static String cachedDress;
    /**
     * Created lazily by getInstance; the class itself holds no per-instance data.
     */
    private static MessageDressManager instance;

    private MessageDressManager() {
    }

    /**
     * Creates the instance on the first call, while the field is still null, and afterwards
     * returns the stored one.
     */
    public static MessageDressManager getInstance() {
        if (instance == null) {
            synchronized (MessageDressManager.class) {
                instance = new MessageDressManager();
            }
        }
        return instance;
    }

    /**
     * 设置当前装扮id
     */
    static void setCachedDress(String dress) {
        // Package-private; updateDress calls it only after the server accepts an edit.
        cachedDress = dress;
    }

    public void clearCachedDress() {
        // Resets to an empty string rather than null; the field is static, so this clears it for
        // the whole class.
        this.cachedDress = "";
    }

    /**
     * 聊天框的背景，根据当前vip情况，实时切换的背景
     */
    public int getBgDrawableRes(int memberId) {
        // Levels 1 and 2 share the VIP background, levels 3 and 4 share the SVIP background, and
        // level 5 has the guard background.
        HashMap<Integer, Integer> bgMap = new HashMap<>(6);
        bgMap.put(0, R.drawable.laiyuecom_dress_show_message_bg_default);
        bgMap.put(1, R.drawable.laiyuecom_dress_show_message_bg_vip);
        bgMap.put(2, R.drawable.laiyuecom_dress_show_message_bg_vip);
        bgMap.put(3, R.drawable.laiyuecom_dress_show_message_bg_s_vip);
        bgMap.put(4, R.drawable.laiyuecom_dress_show_message_bg_s_vip);
        bgMap.put(5, R.drawable.laiyuecom_dress_show_message_bg_guard);
        Integer res = bgMap.get(memberId);
        // Any id outside 0 to 5, for example 7, returns 0, which Android treats as no resource, so
        // callers must handle 0.
        return res != null ? res : 0;
    }


    // 获取当前的装扮信息
    public void fetchDressInfo(CallBackObj callBackObj) {
        DebugLog.flowError("当前的装扮信息：" + 1);
        // On success the raw data object is passed to callBackObj unchanged, and a null
        // callBackObj is skipped.
        ApiRequests.requestMyDress(null, 0, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                DebugLog.flowError("当前的装扮信息：" + data);
                if (callBackObj != null) {
                    callBackObj.onBack(data);
                }
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                // On failure callBackObj is never called, so a caller waiting on it gets no
                // response.
                DebugLog.flowError("当前的装扮信息：" + "onFail");
            }
        });
    }

    /**
     * Unlike the background and title, each of levels 1 to 4 has its own icon; an unknown id
     * returns 0.
     */
    public int getIconRes(int memberId) {
        HashMap<Integer, Integer> bgMap = new HashMap<>(6);
        bgMap.put(0, R.mipmap.laiyuecom_lib_dress_show_message_bg_icon_default);
        bgMap.put(1, R.mipmap.laiyuecom_lib_dress_show_message_bg_icon_vip_1);
        bgMap.put(2, R.mipmap.laiyuecom_lib_dress_show_message_bg_icon_vip_2);
        bgMap.put(3, R.mipmap.laiyuecom_lib_dress_show_message_bg_icon_vip_s_1);
        bgMap.put(4, R.mipmap.laiyuecom_lib_dress_show_message_bg_icon_vip_s_2);
        bgMap.put(5, R.mipmap.laiyuecom_lib_dress_show_message_bg_icon_guard);
        Integer res = bgMap.get(memberId);
        return res != null ? res : 0;
    }

    /**
     * These strings are what isSameDress compares against; level 0 maps to "default", and an
     * unknown id maps to an empty string.
     */
    public String getChatboxName(int memberId) {
        HashMap<Integer, String> bg = new HashMap<>(6);
        bg.put(0, "default");
        bg.put(1, "vip_chatbox_01");
        bg.put(2, "vip_chatbox_02");
        bg.put(3, "svip_chatbox_01");
        bg.put(4, "svip_chatbox_02");
        bg.put(5, "guard_chatbox_01");
        return bg.containsKey(memberId) ? bg.get(memberId) : "";
    }

    /**
     * Uses the same grouping as the background: 1 and 2 are VIP, 3 and 4 are SVIP, and 5 is guard.
     */
    public int getTitleRes(int memberId) {
        HashMap<Integer, Integer> bgMap = new HashMap<>(6);
        bgMap.put(0, R.drawable.laiyuecom_dress_show_message_title_default);
        bgMap.put(1, R.drawable.laiyuecom_dress_show_message_title_vip);
        bgMap.put(2, R.drawable.laiyuecom_dress_show_message_title_vip);
        bgMap.put(3, R.drawable.laiyuecom_dress_show_message_title_s_vip);
        bgMap.put(4, R.drawable.laiyuecom_dress_show_message_title_s_vip);
        bgMap.put(5, R.drawable.laiyuecom_dress_show_message_title_guard);
        Integer res = bgMap.get(memberId);
        return res != null ? res : 0;
    }

    public String getLevelName(int memberId) {
        HashMap<Integer, String> bgMap = new HashMap<>(6);
        bgMap.put(0, "默认");
        bgMap.put(1, "VIP");
        bgMap.put(2, "VIP");
        bgMap.put(3, "SVIP");
        bgMap.put(4, "SVIP");
        bgMap.put(5, "活动");
        String res = bgMap.get(memberId);
        // An unknown id gets the same label as level 0, so getLevelName(9) returns "默认".
        return res != null ? res : "默认";
    }

    /**
     * 判断两个装扮是否一样，如果一样的话，不进行更改
     */
    public boolean isSameDress(String chatDecorateUrl, int level) {
        boolean isSame = false;
        // 根据不同的等级判断，做一下字符串判断
        if (TextUtils.isEmpty(chatDecorateUrl) && level == 0) {
            isSame = true;
            return isSame;
        }
        // For example, ("svip_chatbox_01", 3) returns true, and ("vip_chatbox_01", 3) returns
        // false because level 3's name is "svip_chatbox_01".
        isSame = TextUtils.equals(getChatboxName(level), chatDecorateUrl);
        return isSame;
    }

    // 更新我的装扮
    public void updateDress(Activity activity,
                            String iconBgId, String msgBgId
    ) {
        // Logs both ids before the request so the values sent can be traced.
        DebugLog.info("编辑我的装扮--装扮按钮点击--" +
                "更新--" +
                "iconBgId= " + iconBgId + "--msgBgId= " + msgBgId
        );
        ApiRequests.editMyDress(
                iconBgId, msgBgId,
                null, 0,
                new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int flag) {
                        super.onSuccess(data, msg, code, flag);
                        // 保存当前数据，下次进入用
                        if (!TextUtils.isEmpty(iconBgId)) {
                            setCachedDress(iconBgId);
                        }
                        // 立即刷新装扮
                        DressShowHelper.getInstance().listenDressUpdates(activity);
                    }

                    @Override
                    public void onFail(String msg, int code, int flag) {
                        // On failure nothing is cached or refreshed, and the caller is not
                        // notified.
                        super.onFail(msg, code, flag);
                    }
                });
    }
}
