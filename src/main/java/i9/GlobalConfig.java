package i9;

/**
 * Settings handed to UiModule when it is set up.
 */
public class GlobalConfig {
    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
