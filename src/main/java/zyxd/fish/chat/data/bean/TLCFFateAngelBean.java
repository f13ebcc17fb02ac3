package zyxd.fish.chat.data.bean;

public class TLCFFateAngelBean {

    private String body;

    public TLCFFateAngelBean() {
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
