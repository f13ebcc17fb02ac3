package event;

/** Posted when a video of the feed is clicked. */
public class ImageEngine {

    public ImageEngine() {
    }
}
