package com.jaltavel.baselibrary.bean;

public class TLDCTopicListdata {

    private boolean checked;
    private String topicName;
    private int postCount;
    private int id;

    /** A topic the moment can be published under: its id, name and number of moments. */
    public TLDCTopicListdata(int id, String topicName, int postCount) {
        this.id = id;
        this.topicName = topicName;
        this.postCount = postCount;
    }

    public int getId() {
        return id;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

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
