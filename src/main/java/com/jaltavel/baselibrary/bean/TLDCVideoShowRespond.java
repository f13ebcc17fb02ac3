package com.jaltavel.baselibrary.bean;

/**
 * The other user's video show (视频秀) on the chat page; no video, no float.
 */
public class TLDCVideoShowRespond {

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }
}
