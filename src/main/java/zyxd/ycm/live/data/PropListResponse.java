package zyxd.ycm.live.data;

import java.util.List;

public class PropListResponse {

    private List<PropListBean> data;

    public List<PropListBean> getData() {
        return data;
    }
}
