package yl;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

import app.media.Logger;
import zyxd.ycm.live.data.CacheData;

/**
 * The call component over the TRTC engine and the IM signalling: remembers the invitation of the
 * current call and the user whose video is shown, and leaves the room when the call ends.
 */
public class ResultCallbackImpl implements ResultCallback {
    private static final String TAG = "通话组件_";
    private final TRTCCloud trtcCloud;
    private String inviteID;
    private String peerId;
    private String userId;

    public ResultCallbackImpl(Context context) {
        trtcCloud = TRTCCloud.sharedInstance(context.getApplicationContext());
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Our own id shows the camera preview; any other id shows that user's stream. */
    @Override
    public void bindVideoView(String userId, TXCloudVideoView view) {
        if (view == null) return;
        if (TextUtils.equals(userId, String.valueOf(CacheData.INSTANCE.getMUserId()))) {
            trtcCloud.startLocalPreview(true, view);
        } else {
            trtcCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view);
        }
    }

    /** A new call starts from a clean state. */
    @Override
    public void prepareCall() {
        inviteID = null;
        peerId = null;
    }

    @Override
    public void startCallSession(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
        Logger.flowError(TAG + "来电 inviteID:" + inviteID + "_inviter:" + inviter);
        this.inviteID = inviteID;
        this.peerId = inviter;
    }

    /** An invitation told through an IM message becomes the current call's invitation. */
    @Override
    public void handleInvite(String inviteID, String userId) {
        if (TextUtils.isEmpty(inviteID)) return;
        this.inviteID = inviteID;
        this.peerId = userId;
    }

    @Override
    public void rejectInvitation(String inviter, String inviteID) {
        Logger.flowError(TAG + "拒绝邀请 inviteID:" + inviteID + "_inviter:" + inviter);
        V2TIMManager.getSignalingManager().reject(inviteID, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Logger.flowError(TAG + "拒绝邀请成功 " + inviteID);
            }

            @Override
            public void onError(int code, String desc) {
                Logger.flowError(TAG + "拒绝邀请失败 " + code + "_" + desc);
            }
        });
    }

    @Override
    public void afterInvitationRejected() {
        endCall();
    }

    @Override
    public void onInviteeAccepted(String inviteID, String invitee, String data) {
        this.inviteID = inviteID;
        this.peerId = invitee;
    }

    @Override
    public void onInviteeRejected(String inviteID, String invitee, String data) {
        endCallOf(inviteID);
    }

    @Override
    public void onInvitationCancelled(String inviteID, String inviter, String data) {
        endCallOf(inviteID);
    }

    @Override
    public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
        endCallOf(inviteID);
    }

    @Override
    public void clearCallState() {
        endCall();
    }

    @Override
    public void release() {
        endCall();
        userId = null;
    }

    /** Only the end of the current call's invitation (or of any when none is kept) ends it. */
    private void endCallOf(String inviteID) {
        if (this.inviteID == null || TextUtils.equals(this.inviteID, inviteID)) endCall();
    }

    private void endCall() {
        Logger.flowError(TAG + "结束通话 inviteID:" + inviteID + "_peer:" + peerId + "_user:" + userId);
        inviteID = null;
        peerId = null;
        trtcCloud.stopAllRemoteView();
        trtcCloud.stopLocalPreview();
        trtcCloud.exitRoom();
    }
}
