package event;

public class NetChangeEvent {

    private boolean connected;

    public NetChangeEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
