package zyxd.ycm.live.utils;

/** The two buttons of a close/leave prompt: the confirming one and the other one. */
public interface LiveRoomListener {

    /** The confirming (right) button. */
    void exitLiveRoom();

    /** The other (left) button. */
    void openLiveRed();
}
