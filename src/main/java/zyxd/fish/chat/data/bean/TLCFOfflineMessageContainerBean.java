package zyxd.fish.chat.data.bean;

public class TLCFOfflineMessageContainerBean {

    private TLCFOfflineMessageBean entity;

    public TLCFOfflineMessageContainerBean() {
    }

    public TLCFOfflineMessageBean getEntity() {
        return entity;
    }

    public void setEntity(TLCFOfflineMessageBean entity) {
        this.entity = entity;
    }
}
