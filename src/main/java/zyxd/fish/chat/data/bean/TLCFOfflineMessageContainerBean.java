package zyxd.fish.chat.data.bean;

public class TLCFOfflineMessageContainerBean {

    private String entity;

    public TLCFOfflineMessageContainerBean() {
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }
}
