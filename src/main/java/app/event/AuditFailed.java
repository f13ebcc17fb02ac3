package app.event;

public class AuditFailed {

    private String a;

    public AuditFailed(String a) {
        this.a = a;
    }
}
