package app.event;

/**
 * Posted when the IM filter button setting changes; a is the new value.
 */
public class AuditFailed {

    private boolean a;

    public AuditFailed(boolean a) {
        this.a = a;
    }
}
