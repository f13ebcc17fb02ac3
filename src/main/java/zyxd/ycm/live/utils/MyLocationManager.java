/*
 * Reads the device's last known position and returns it as a {longitude, latitude} pair. It keeps
 * the most recent successful reading in instance fields, so a later call that fails falls back to
 * that reading. get checks the application context, both location permissions, the location
 * service and the GPS provider in that order. It then picks the most accurate cached fix among the
 * enabled providers through getLastKnownLocation. Only cached fixes are read and no location
 * updates are requested, while hasPermission reports whether at least one of the two location
 * permissions is granted.
 */
package zyxd.ycm.live.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import androidx.core.content.ContextCompat;

import app.media.AppContext;
import app.media.DebugLog;

public class MyLocationManager {

    private static MyLocationManager ourInstance;

    private MyLocationManager() {
        TAG = "MyLocationManager_";
    }

    public static MyLocationManager getInstance() {
        if (ourInstance == null) {
            synchronized (MyLocationManager.class) {
                ourInstance = new MyLocationManager();
            }
        }
        return ourInstance;
    }

    /**
     * Both start at 0, so until a fix has been read get returns {0.0, 0.0}.
     */
    private double latitude = 0;  //纬度
    private double longitude = 0; //经度
    private final String TAG;

    /**
     * Looks at the cached fix of every enabled provider and keeps the one with the smallest
     * accuracy radius in metres, where smaller means more precise. Providers without a fix are
     * skipped, and null is returned when none has one. Example: a gps fix at 20 m and a network
     * fix at 50 m gives the gps fix.
     */
    private Location getLastKnownLocation(LocationManager locationManager) {
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location loc = locationManager.getLastKnownLocation(provider);
            if (loc == null) {
                continue;
            }
            if (bestLocation == null) {
                bestLocation = loc;
                continue;
            }
            // The comparison is strict, so on equal accuracy the provider listed earlier wins.
            if (loc.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = loc;
            }
        }
        return bestLocation;
    }

    /**
     * Element 0 is longitude and element 1 is latitude. Every early exit returns the values stored
     * by the last successful call.
     */
    public double[] get() {
        // Built before any check so that each early return hands back the stored pair, or zeros if
        // nothing has been stored yet.
        double[] loc = new double[]{longitude, latitude};
        Application application = AppContext.Companion.getApplicationDelegate();
        if (application == null) {
            DebugLog.printError(TAG + "application == null");
            return loc;
        }
        // Both fine and coarse permissions are required here, while hasPermission is satisfied by
        // either one.
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DebugLog.printError(TAG + "NO PERMISSION 1");
            return loc;

        }
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DebugLog.printError(TAG + "NO PERMISSION 2");
            return loc;
        }

        try {
            LocationManager manager = (LocationManager) application.getSystemService(Activity.LOCATION_SERVICE);
            if (manager == null) {
                DebugLog.printError(TAG + "manager == null");
                return loc;
            }
            // The GPS provider must be enabled, or nothing is read, even though the chosen fix may
            // come from another provider.
            boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gps) {
                DebugLog.printError(TAG + "NO PROVIDER");
                return loc;
            }
            Location location = getLastKnownLocation(manager);
            if (location == null) {
                DebugLog.printError(TAG + "location == null");
                return loc;
            }
            // Stored so that later calls which fail still return this position.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            DebugLog.printError(TAG + longitude + "_" + latitude);
            loc = new double[]{longitude, latitude};
            return loc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loc;
    }

    public boolean hasPermission() {
        int value = 0;
        if (ContextCompat.checkSelfPermission(AppContext.Companion.getContextDelegate(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DebugLog.flowError(TAG + "NO PERMISSION 1");
            value++;
        }
        if (ContextCompat.checkSelfPermission(AppContext.Companion.getContextDelegate(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DebugLog.flowError(TAG + "NO PERMISSION 2");
            value++;
        }
        // value counts missing permissions, and false comes only when both are missing. Example:
        // coarse granted and fine denied gives value 1, which returns true.
        return value != 2;
    }

}
