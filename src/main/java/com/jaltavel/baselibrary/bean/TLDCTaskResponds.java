package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCTaskResponds {

    private TLDCSignInfo b;
    private TaskGroup c;
    private TLDCVideoGiftPackInfo d;
    private TaskGroup e;
    private boolean j;
    private String k;
    private String l;
    private TaskGroup m;
    private List<String> n;
    private boolean svip;
    private boolean vip;

    public TLDCSignInfo getB() {
        return b;
    }

    public TLDCSignInfo getSignInfo() {
        return b;
    }

    public TaskGroup getC() {
        return c;
    }

    public TLDCVideoGiftPackInfo getD() {
        return d;
    }

    public TaskGroup getE() {
        return e;
    }

    public boolean getJ() {
        return j;
    }

    public String getK() {
        return k;
    }

    public String getL() {
        return l;
    }

    public TaskGroup getM() {
        return m;
    }

    public List<String> getN() {
        return n;
    }

    public boolean isSvip() {
        return svip;
    }

    public boolean isVip() {
        return vip;
    }

    public static class TaskGroup {

        private List<TLDCTaskInfo> b;

        public List<TLDCTaskInfo> getB() {
            return b;
        }
    }
}
