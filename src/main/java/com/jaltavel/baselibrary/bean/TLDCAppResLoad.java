package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCAppResLoad {

    private List<BroadcastResource> broadcastResources;
    private List chatResourceList;
    private String url;
    private String url1;

    public List<BroadcastResource> getBroadcastResources() {
        return broadcastResources;
    }

    public List getChatResourceList() {
        return chatResourceList;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl1() {
        return url1;
    }

    public static class BroadcastResource {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
