package lk;

public class NetChangeEvent {

    private boolean connected;

    public boolean isConnected() {
        return connected;
    }
}
