package com.jaltavel.baselibrary.event;

public class OutChat {

    private long groupId;
    private long userId;
    private boolean visitor;
    private long familyId;
    private boolean p2;

    public OutChat(long userId, long familyId, boolean p2) {
        this.userId = userId;
        this.familyId = familyId;
        this.p2 = p2;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isVisitor() {
        return visitor;
    }
}
