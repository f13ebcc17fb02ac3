package com.jaltavel.baselibrary.bean;

import java.util.List;

public class TLDCLantaRenListData {
    private boolean hasMore;
    private int nextCursor;
    private String snapshotId;
    private List<TLDCRoomInfoRsp> lives;

    public boolean getHasMore() {
        return hasMore;
    }

    public int getNextCursor() {
        return nextCursor;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    public List<TLDCRoomInfoRsp> getLives() {
        return lives;
    }
}
