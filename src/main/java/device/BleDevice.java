/*
 * Extends the Bluetooth device record with a raw advertising payload and a transmit power that
 * stays 127 until set, and prints both with the inherited fields.
 */
package device;

/**
 * BLE设备
 */
public class BleDevice extends BluetoothDevice {
    public int txPower = 127;
    public byte[] advertisingData;

    @Override
    public String toString() {
        return "AmapBLEDevice{" +
            ", name=" + name +
            ", mac=" + mac +
            ", bonded=" + bonded +
            ", connected=" + connected +
            ", rssi=" + rssi +
            ", txPower=" + txPower +
            ", type=" + type +
            ", mainDeviceType=" + mainDeviceType +
            ", subDeviceType=" + subDeviceType +
            ", systemUtcTime=" + systemUtcTime +
            ", systemTickTime=" + systemTickTime +
            '}';
    }
}
