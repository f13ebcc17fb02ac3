package app.callback;

/**
 * What a page's callback reports: a tap on the top bar's back or right icon, the login way or
 * agreement chosen, or a scroll (SCROLL_TOP once back at the top).
 */
public enum BackCallback {
    TOP_VIEW_BACK,
    TOP_VIEW_RIGHT_ICON,
    LOGIN_BY_WE_CHAT,
    LOGIN_BY_PHONE,
    USER_PROTOCOL,
    PRIVACY_POLICY,
    SCROLL,
    SCROLL_TOP
}
