package zyxd.ycm.live.data;

public class PropListBean {

    private String changeTypeDesc;
    private long tagUserId;
    private String createTimeStr;
    private String propNameDesc;

    public String getChangeTypeDesc() {
        return changeTypeDesc;
    }

    public long getTagUserId() {
        return tagUserId;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getPropNameDesc() {
        return propNameDesc;
    }
}
