package com.jaltavel.baselibrary.bean;

public class TLDCLantaRenListData {
    private boolean hasMore;
    private int nextCursor;
    private long snapshotId;

    public boolean getHasMore() {
        return hasMore;
    }

    public int getNextCursor() {
        return nextCursor;
    }

    public long getSnapshotId() {
        return snapshotId;
    }
}
