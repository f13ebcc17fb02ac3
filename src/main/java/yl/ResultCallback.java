package yl;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * The call component (InitSdkPlat.getSdk / App.getComponent): keeps the state of the one-to-one
 * call in progress and the video views bound to its users.
 */
public interface ResultCallback {
    void setUserId(String userId);

    void bindVideoView(String userId, TXCloudVideoView view);

    void prepareCall();

    void startCallSession(String inviteID, String inviter, String groupID, List<String> inviteeList, String data);

    void handleInvite(String inviteID, String userId);

    void rejectInvitation(String inviter, String inviteID);

    void afterInvitationRejected();

    void onInviteeAccepted(String inviteID, String invitee, String data);

    void onInviteeRejected(String inviteID, String invitee, String data);

    void onInvitationCancelled(String inviteID, String inviter, String data);

    void onInvitationTimeout(String inviteID, List<String> inviteeList);

    void clearCallState();

    void release();
}
