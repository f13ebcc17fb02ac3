/*
 * A list of neighbouring Wi-Fi entries that also carries one list-wide age, macsAge, clamped the
 * same way as the per-entry ages. Each NbWifi holds a MAC, SSID, signal strength, age and
 * frequency.
 */
package wifi;

import java.util.ArrayList;

import config.WifiLimits;
import util.AgeConverter;

/**
 * 邻居Wi-Fi列表
 */
public class NbWifiList extends ArrayList<NbWifiList.NbWifi> {
    private short macsAge = 0;

    /**
     * Each entry starts with an all-zero MAC, an empty SSID, and zero rssi, age and freq until
     * set.
     */
    public static class NbWifi {
        private MacAddress mac = new MacAddress();
        private String ssid = "";
        private byte rssi = 0;
        private short age = 0;
        private short freq = 0;

        public MacAddress getMac() {
            return mac;
        }

        public void setRssi(byte rssi) {
            this.rssi = rssi;
        }

        /**
         * Uses the same clamp as MainWifi: the value is limited to the WifiLimits range before the
         * short cast, so a value above maxAge is stored as maxAge.
         */
        public void setAge(int age) {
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

        public void setFreq(short freq) {
            this.freq = freq;
        }

        public String getSsid() {
            return ssid;
        }

        public byte getRssi() {
            return rssi;
        }

        public int getAge() {
            // Converted through AgeConverter on read; toString shows the raw stored short.
            return AgeConverter.convert(age);
        }

        public short getFreq() {
            return freq;
        }

        @Override
        public String toString() {
            return "NbWifi{"
                + "mac=" + mac
                + ", ssid='" + ssid + '\''
                + ", rssi=" + rssi
                + ", age=" + age
                + ", freq=" + freq
                + '}';
        }
    }

    // 限制在 WifiLimits 的范围内
    public void setMacsAge(int macsAge) {
        if (macsAge > WifiLimits.maxAge) {
            macsAge = WifiLimits.maxAge;
        }
        if (macsAge < WifiLimits.minAge) {
            macsAge = WifiLimits.minAge;
        }
        // macsAge has no getter here; it is seen only through toString.
        this.macsAge = (short) macsAge;
    }

    @Override
    public String toString() {
        // Prints the entries via ArrayList's toString, then macsAge, with no separator between
        // them.
        return "NbWifis{"
            + super.toString()
            + "macsAge="
            + macsAge
            + "}";
    }
}
