package event;

/** Asks the moment detail pages to close (posted when another page takes over from them). */
public class CloseHomeEvent2 {

    public CloseHomeEvent2() {
    }
}
