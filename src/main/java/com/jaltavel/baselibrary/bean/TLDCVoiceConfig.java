package com.jaltavel.baselibrary.bean;

/** A script to read aloud when recording a voice. */
public class TLDCVoiceConfig {

    private long configId;
    private String title;
    private String content;

    public long getConfigId() {
        return configId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
