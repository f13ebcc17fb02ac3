package com.jaltavel.baselibrary.event;

public class TLCFPageEventType {

    /** Close the login page (the user got past login). */
    public static final int FINISH_LOGIN_PAGE = 1;
    /** Close the phone login page. */
    public static final int FINISH_PHONE_PAGE = 2;
}
