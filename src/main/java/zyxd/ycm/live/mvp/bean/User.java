package zyxd.ycm.live.mvp.bean;

public class User {

    private String id;
    private long userId;

    public User() {
    }

    public User(long userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
