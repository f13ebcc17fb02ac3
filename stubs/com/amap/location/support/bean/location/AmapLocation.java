// Stand-in for AMap location (not served here): a location record; the app builds one that says "no location".
package com.amap.location.support.bean.location;

public class AmapLocation {
    private final String provider;
    private final int locationType;
    private final int errorCode;

    public AmapLocation(String provider, int locationType, int errorCode) {
        this.provider = provider;
        this.locationType = locationType;
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return provider + "/" + locationType + "/" + errorCode;
    }
}
