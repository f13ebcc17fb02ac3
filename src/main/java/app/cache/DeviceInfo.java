package app.cache;

public class DeviceInfo {

}
