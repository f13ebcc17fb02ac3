/*
 * Holds the main Wi-Fi's MAC, SSID, signal strength, age, move flag and standard. Its setters
 * clamp the age and normalize the standard before storing them.
 */
package wifi;

import config.WifiLimits;
import config.WifiStandards;
import util.AgeConverter;

/**
 * 主WiFi信息
 */
public class MainWifi {
    private MacAddress mac = new MacAddress();
    private String ssid = "";

    private byte rssi = 0;

    private short age = 0;

    private boolean move = false;

    private short wifiStandard;

    public MacAddress getMac() {
        return mac;
    }

    public void setRssi(byte rssi) {
        this.rssi = rssi;
    }

    public void setAge(int age) {
        // Age is clamped into the WifiLimits min..max range before narrowing to short, so an
        // out-of-range int cannot wrap. The max check runs first.
        if (age > WifiLimits.maxAge) {
            age = WifiLimits.maxAge;
        }
        if (age < WifiLimits.minAge) {
            age = WifiLimits.minAge;
        }
        this.age = (short) age;
    }

    public void setMac(MacAddress mac) {
        this.mac = mac;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setWifiStandard(short wifiStandard) {
        // Stored only after WifiStandards.normalize, so getWifiStandard returns the normalized
        // value, not the raw argument.
        this.wifiStandard = WifiStandards.normalize(wifiStandard);
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public String getSsid() {
        return ssid;
    }

    public byte getRssi() {
        return rssi;
    }

    public int getAge() {
        // Returns the stored short passed through AgeConverter, while toString prints the raw
        // stored value.
        return AgeConverter.convert(age);
    }

    public boolean isMove() {
        return move;
    }

    public short getWifiStandard() {
        return wifiStandard;
    }

    @Override
    public String toString() {
        return "MainWifi{"
            + "mac=" + mac
            + ", ssid='" + ssid + '\''
            + ", rssi=" + rssi
            + ", age=" + age
            + ", move=" + move
            + ", wifiStandard=" + wifiStandard
            + '}';
    }
}
