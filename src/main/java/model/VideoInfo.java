package model;

public class VideoInfo {

    private long maxDuration;

    public long getMaxDuration() {
        return maxDuration;
    }
}
