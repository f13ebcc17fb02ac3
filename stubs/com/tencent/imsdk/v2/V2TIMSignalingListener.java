// Stand-in for the Tencent IM SDK (V2TIM) signalling listener (call and mic invitations).
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMSignalingListener {
    public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
        // ignored unless overridden
    }

    public void onInviteeAccepted(String inviteID, String invitee, String data) {
        // ignored unless overridden
    }

    public void onInviteeRejected(String inviteID, String invitee, String data) {
        // ignored unless overridden
    }

    public void onInvitationCancelled(String inviteID, String inviter, String data) {
        // ignored unless overridden
    }

    public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
        // ignored unless overridden
    }

    public void onInvitationModified(String inviteID, String data) {
        // ignored unless overridden
    }
}
