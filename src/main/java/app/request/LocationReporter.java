/*
 * Gets the device location from LocationProvider and uploads it once a fix with non-zero
 * coordinates arrives. startLocation starts the provider and registers reportLocation as the
 * listener. The first valid fix stops the provider and sends a TLDCMapLocationReq, with the user
 * id from AppConfig, answered by a LocationCallback.
 */
package app.request;

import com.jaltavel.baselibrary.bean.TLDCMapLocationReq;

import app.location.LocationInfo;

import app.media.AppConfig;
import app.media.Logger;
import app.support.LocationProvider;

/**
 * 上传地理位置信息
 */

public class LocationReporter {

    private final LocationProvider locationProvider = new LocationProvider();

    private void reportLocation(LocationInfo it) {
        double lat = it.getLatitude(); //获取纬度
        double lng = it.getLongitude(); //获取经度
        long userId = AppConfig.INSTANCE.getMUserId2();
        String country = it.getCountry();
        String province = it.getProvince();
        String city = it.getCity();
        String address = it.getDistrict();
        // A fix whose latitude or longitude is exactly 0.0 is ignored, and the provider keeps
        // running.
        if (lat != 0.0 && lng != 0.0) {
            locationProvider.stop();
            // The request takes longitude before latitude.
            ApiRequests.uploadLocation2(new TLDCMapLocationReq(userId,
                            lng,
                            lat,
                            country,
                            province,
                            city,
                            address),
                    new LocationCallback(this));
        }
    }

    public void startLocation() {
        Logger.flowError("MyLocationManager_上传地理位置信息 startLocation");
        locationProvider.start();
        locationProvider.listen(it -> reportLocation(it));
    }

    public void stopLocation() {
        locationProvider.stop();
    }
}
