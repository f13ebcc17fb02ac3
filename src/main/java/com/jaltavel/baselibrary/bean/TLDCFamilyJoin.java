package com.jaltavel.baselibrary.bean;

/**
 * A family join notice message; live marks the entrance-effect kind.
 */
public class TLDCFamilyJoin {

    private TLDCFamilyJoinBody body;
    private boolean live;

    public TLDCFamilyJoinBody getBody() {
        return body;
    }

    public boolean getLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
