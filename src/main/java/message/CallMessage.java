package message;

public class CallMessage {

    private String a;
    private String b;
    private String c;
    private int d;
    private int e;
    private boolean f;
    private int g;
    private boolean h;
    private int i;
    private long j;

    public CallMessage(String a, String b, String c, int d, int e, boolean f, int g, boolean h, int i, long j) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }
}
