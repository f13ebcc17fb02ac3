package zyxd.ycm.live.data;

public class PropListResponse {

    private String data;

    public String getData() {
        return data;
    }
}
