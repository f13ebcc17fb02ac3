package app.media;

public class DeviceInfo {

}
