package zyxd.ycm.live.data;

/**
 * Where a banner list is shown; BannerInitData hands each place its list. INIT only loads.
 */
public enum BannerLocation {
    INIT,
    SPLASH,
    HOME_DIALOG,
    HOME_TOP,
    HOME_INSERT,
    DYNAMIC,
    CHAT_PAGE_TOP,
    CHAT_PAGE_AD,
    CHAT_PAGE_AD_FAMILY,
    CHAT_PAGE_AD_FAMILY2,
    FAMILY_SQUARE,
    MINE,
    TASK_PAGE_TOP,
    RECHARGE,
    VOICE_ROOM
}
