package com.jaltavel.baselibrary.bean;

/** A "Delete_Group_Member" custom message: a visitor was put out of a family group chat. */
public class TLDCDeleteGroupMemberBean {

    public Body body;

    /** Which group and which user; posted on the event bus for the family chat page. */
    public static class Body {
        public String groupId;
        public long userId;
    }
}
