/*
 * Reads incoming IM messages and acts only when the first element is a custom element with a
 * recent payload. handleCustomElement drops messages 30 or more units old and toggles
 * AppConstants.cameraClosed for two fixed payloads. It then parses the payload as JSON and, when
 * the nested cmd is "videoCall", sends "inviteID_callType" through ObjectCallbackHolder.
 */
package app.helper;

import android.text.TextUtils;

import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;

import java.util.List;

import app.media.AppConstants;
import app.media.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CallMessageParser {

    public static void onMessageReceived(Message message) {
        if (message == null) return;
        List<MessageBaseElement> messageBaseElements = message.getMessageBaseElements();
        if (messageBaseElements == null || messageBaseElements.size() == 0) return;
        // Only the first element is examined; later elements of the same message are ignored.
        MessageBaseElement element = messageBaseElements.get(0);
        if (element == null) return;
        if (element instanceof CustomElement) {
            handleCustomElement(message, (CustomElement) element);
        }
    }

    private static void handleCustomElement(Message message, CustomElement customElement) {
        byte[] data = customElement.getData();
        if (data == null) return;
        long messageTimestamp = message.getTimestamp();
        long currentTS = System.currentTimeMillis();
        // A 10-digit timestamp is taken as seconds, so the current time is cut to seconds to
        // match. Example: message 1700000000, now 1700000020000 ms, which becomes 1700000020; the
        // difference is 20, under 30, so the message is accepted. Otherwise both values stay in
        // milliseconds and the same 30 counts milliseconds.
        if (String.valueOf(messageTimestamp).length() == 10) {
            currentTS /= 1000;
        }
        if (currentTS - messageTimestamp >= 30) return;
        // Decoded with the platform default charset.
        String s = new String(data);
        // These two payloads are not JSON. They still reach the JSON parse below, which throws a
        // JSONException that is caught and printed.
        if ("gbsxt".equals(s)) {
            AppConstants.cameraClosed = true;
        }
        if ("dksxt".equals(s)) {
            AppConstants.cameraClosed = false;
        }
        DebugLog.flowError("当前是否是关闭摄像头：" + AppConstants.cameraClosed);
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String inviteID = jsonObject.optString("inviteID");
                DebugLog.flowError("用户邀请的id:" + inviteID);
                if (TextUtils.isEmpty(inviteID)) return;
                String callInfo = jsonObject.optString("data");
                DebugLog.flowError("用户邀请的callInfo:" + callInfo);
                if (TextUtils.isEmpty(callInfo)) return;
                JSONObject callInfoJson = new JSONObject(callInfo);
                int callType = callInfoJson.optInt("call_type");
                String cmd = callInfoJson.optString("cmd");
                // When cmd is missing at the top level, it is looked up one level deeper under
                // "data". If that key is absent, optString gives "", and parsing "" throws a
                // JSONException, which ends the handling.
                if (TextUtils.isEmpty(cmd)) {
                    String nestedData = callInfoJson.optString("data");
                    JSONObject nestedJson = new JSONObject(nestedData);
                    cmd = nestedJson.optString("cmd");
                }
                DebugLog.flowError("用户邀请的cmd:" + cmd);
                if ("videoCall".equals(cmd)) {
                    // Example: inviteID "abc" with call_type 1 gives "abc_1"; a missing call_type
                    // becomes 0 through optInt.
                    String callData = inviteID + "_" + callType;
                    ObjectCallbackHolder.dispatch(callData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
