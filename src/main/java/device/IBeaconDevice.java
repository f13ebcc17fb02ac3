/*
 * Adds iBeacon identity fields (uuid, major, minor) and a distance to the BLE record. The base
 * constructor still runs, so the timestamps are stamped too.
 */
package device;

/**
 * iBeacon蓝牙
 */
public class IBeaconDevice extends BleDevice {
    public String uuid;
    public int major;
    public int minor;
    /**
     * Nothing here computes this value; it holds whatever the caller stores, 0.0 by default.
     */
    public double distance;

    @Override
    public String toString() {
        return "AmapIBeaconDevice{" +
            "uuid=" + uuid +
            ", major=" + major +
            ", minor=" + minor +
            ", name=" + name +
            ", mac=" + mac +
            ", bonded=" + bonded +
            ", connected=" + connected +
            ", rssi=" + rssi +
            ", txPower=" + txPower +
            ", distance=" + distance +
            ", type=" + type +
            ", mainDeviceType=" + mainDeviceType +
            ", subDeviceType=" + subDeviceType +
            ", systemUtcTime=" + systemUtcTime +
            ", systemTickTime=" + systemTickTime +
            '}';
    }
}
