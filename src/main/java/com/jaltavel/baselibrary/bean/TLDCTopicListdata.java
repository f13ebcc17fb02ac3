package com.jaltavel.baselibrary.bean;

public class TLDCTopicListdata {

    private boolean checked;
    private String topicName;
    private int postCount;

    public boolean getChecked() {
        return checked;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getPostCount() {
        return postCount;
    }
}
