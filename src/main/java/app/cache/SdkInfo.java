package app.cache;

public class SdkInfo {

    private String sdkVersion;
    private String product;
    private String edition;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getProduct() {
        return product;
    }

    public String getEdition() {
        return edition;
    }
}
