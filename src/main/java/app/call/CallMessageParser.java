/*
 * Parses the JSON text of an incoming call-signaling invitation into a CallBean, or returns null
 * when the text cannot be used. parseInvitation picks the format by a plain substring test for
 * "cmd" anywhere in the raw text, so a value containing those letters also selects the new format.
 * The new format reads outer call fields plus a nested JSON string under "data". The old format
 * accepts only businessID "av_call" and takes the peer id from a room id.
 */
package app.call;

import android.text.TextUtils;

import app.media.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallMessageParser {


    /**
     * Any JSONException yields null, and that includes a missing "data" field, because optString
     * then returns an empty string that the nested JSONObject constructor rejects.
     */
    private static CallBean parseByNewVer(String data) {
        try {
            Logger.flowError("RECEIVER_MSG_parseByNewVer:" + data);
            final JSONObject jsonObject = new JSONObject(data);
            final String businessID = jsonObject.optString("businessID");
            final int callType = jsonObject.optInt("call_type");
            final long callEnd = jsonObject.optLong("call_end");

            final String dataStr = jsonObject.optString("data");

            final JSONObject jsonObject1 = new JSONObject(dataStr);
            final String cmd = jsonObject1.optString("cmd");
            final long startCallTime = jsonObject1.optLong("startCallTime");
            Logger.flowError("onReceiveNewInvitation，inviteID:拨打电话时间：" + startCallTime);

            final CallBean callBean = new CallBean();
            // The user id is set only when userIDs holds exactly one entry; an absent array, an
            // empty one or a group list leaves it unset.
            final JSONArray userIds = jsonObject1.optJSONArray("userIDs");
            if (userIds != null && userIds.length() == 1) {
                final Object uid = userIds.get(0);
                if (uid != null) {
                    callBean.setUserId(uid.toString());
                }
            }
            callBean.setCallEnd(callEnd);
            callBean.setBusinessId(businessID);
            callBean.setCallType(callType);
            callBean.setCmd(cmd);
            callBean.setStartCallTime(startCallTime);

            return callBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks run in a fixed order: businessID, then call_end, then action, then room id, so an
     * ended call returns a hangup bean even without a room id.
     */
    private static CallBean parseByOldVer(String data) {
        try {
            Logger.flowError("RECEIVER_MSG_parseByOldVer:" + data);
            final JSONObject imJsonObject = new JSONObject(data);
            final String businessID = imJsonObject.optString("businessID");

            Logger.error("IM初始化流程 businessID:" + businessID);

            if (!TextUtils.equals(businessID, "av_call")) {
                Logger.error("IM初始化流程 businessID:1");
                return null;
            }
            final int callEnd = imJsonObject.optInt("call_end");
            // A positive call_end short-circuits into a bean holding only cmd "hangup" and the end
            // value; no user id or call type is read.
            if (callEnd > 0) {
                final CallBean callBean = new CallBean();
                callBean.setCmd("hangup");
                callBean.setCallEnd(callEnd);
                return callBean;

            }

            // The action check runs only when the raw text contains "action"; an absent field
            // passes, but if present it must equal 1.
            if (data.contains("action") && imJsonObject.optInt("action") != 1) {
                Logger.error("IM初始化流程 businessID:2");
                return null;
            }
            final int callType = imJsonObject.optInt("call_type");
            final String roomId = imJsonObject.optString("str_room_id");
            if (TextUtils.isEmpty(roomId)) {
                Logger.error("IM初始化流程 businessID:3");
                return null;
            }
            // The room id must split on "_" into exactly two parts, and the second becomes the
            // user id, e.g. "room_1001" gives "1001", while "a_b_c" or "room" is rejected.
            final String[] split = roomId.split("_");
            if (split.length != 2) {
                Logger.error("IM初始化流程 businessID:4");
                return null;
            }
            final String userId = split[1];
            Logger.error("IM初始化流程 businessID:5:" + userId);

            final CallBean callBean = new CallBean();
            callBean.setCallType(callType);
            callBean.setUserId(userId);
            callBean.setCmd("videoCall");
            return callBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static CallBean parseInvitation(String data, String callAgent) {
        if (TextUtils.isEmpty(data)) return null;
        final boolean newVer = data.contains("cmd");
        if (newVer) {
            return parseByNewVer(data);
        } else {
            return parseByOldVer(data);
        }
    }
}
