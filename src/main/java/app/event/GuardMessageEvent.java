package app.event;

import com.tencent.imsdk.v2.V2TIMMessage;

public class GuardMessageEvent {

    private int a;
    private V2TIMMessage b;

    public GuardMessageEvent(int a, V2TIMMessage b) {
        this.a = a;
        this.b = b;
    }
}
