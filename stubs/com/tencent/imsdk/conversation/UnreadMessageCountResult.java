// Stand-in for the Tencent IM SDK internal unread-count report.
package com.tencent.imsdk.conversation;

public class UnreadMessageCountResult {
    private final long totalUnreadCount;

    public UnreadMessageCountResult(long totalUnreadCount) {
        this.totalUnreadCount = totalUnreadCount;
    }

    public long getTotalUnreadCount() {
        return totalUnreadCount;
    }
}
