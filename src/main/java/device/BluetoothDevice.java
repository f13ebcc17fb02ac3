/*
 * Holds one scanned Bluetooth device as a plain serializable record of public fields. At
 * construction it is stamped with UTC and tick times from the shared time source. BLE and iBeacon
 * subclasses add their own fields and reuse this constructor.
 */
package device;

import clock.TimeSource;
import java.io.Serializable;
import core.ServiceLocator;

/**
 * 蓝牙设备
 */
public class BluetoothDevice implements Serializable {
    public String name;
    public long mac;
    public boolean bonded;
    public boolean connected;
    /**
     * Starts at 127 until a reading is stored, the same starting value BleDevice gives txPower.
     */
    public int rssi = 127;
    public int type;

    /// 大类设备类型
    public int mainDeviceType;

    /// 子设备类型
    public int subDeviceType;

    /**
     * UTC时间戳，创建时从时间源读取
     */
    public long systemUtcTime;

    /**
     * Tick时间戳，创建时从时间源读取
     */
    public long systemTickTime;

    public BluetoothDevice() {
        TimeSource ts = ServiceLocator.getTimeSource();
        // When no time source is registered, both timestamps stay 0.
        if (ts != null) {
            systemUtcTime = ts.getUtcTime();
            systemTickTime = ts.getTickTime();
        }
    }

    @Override
    public String toString() {
        return "AmapBluetoothDevice{" +
            "name=" + name +
            ", mac=" + mac +
            ", bonded=" + bonded +
            ", connected=" + connected +
            ", type=" + type +
            ", rssi=" + rssi +
            ", mainDeviceType=" + mainDeviceType +
            ", subDeviceType=" + subDeviceType +
            ", systemUtcTime=" + systemUtcTime +
            ", systemTickTime=" + systemTickTime +
            '}';
    }
}
