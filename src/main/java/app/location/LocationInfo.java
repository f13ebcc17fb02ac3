package app.location;

public class LocationInfo {

    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    private String district;

    public LocationInfo(double latitude, double longitude, String country, String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
