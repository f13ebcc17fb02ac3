package sysinfo;

public class DeviceInfo {

}
