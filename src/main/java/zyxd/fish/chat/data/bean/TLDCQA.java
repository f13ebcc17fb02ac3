package zyxd.fish.chat.data.bean;

public class TLDCQA {

    private String j1;

    public String getJ1() {
        return j1;
    }
}
