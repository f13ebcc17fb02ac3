package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCAppResLoad {

    private List<BroadcastResource> broadcastResources;
    private List<TLDCChatResource> chatResourceList;
    private String url;
    private String url1;
    private int imClearDay;
    private int imClearIntimacy;

    public List<BroadcastResource> getBroadcastResources() {
        return broadcastResources;
    }

    public List<TLDCChatResource> getChatResourceList() {
        return chatResourceList;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl1() {
        return url1;
    }

    public int getImClearDay() {
        return imClearDay;
    }

    public int getImClearIntimacy() {
        return imClearIntimacy;
    }

    public static class BroadcastResource {

        private String url;
        private int broadcastType;

        public String getUrl() {
            return url;
        }

        public int getBroadcastType() {
            return broadcastType;
        }
    }
}
