package app.event;

public class NetChangeEvent {

    private boolean connected;
    private boolean available;

    public NetChangeEvent(boolean available) {
        this.available = available;
    }

    public boolean isConnected() {
        return connected;
    }
}
