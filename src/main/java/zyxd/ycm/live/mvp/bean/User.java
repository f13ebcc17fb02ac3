package zyxd.ycm.live.mvp.bean;

public class User {

    private long id;
    private long userId;

    public User() {
    }

    public User(long userId) {
        this.userId = userId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
