package zyxd.fish.chat.data.bean;

import android.net.Uri;

/** One picture of the phone's gallery: its media id, file name, content uri, date taken, size and folder. */
public class TLDCImage {

    private final long id;
    private final String name;
    private final Uri uri;
    private final long dateTaken;
    private final long size;
    private final String path;

    public TLDCImage(long id, String name, Uri uri, long dateTaken, long size, String path) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.dateTaken = dateTaken;
        this.size = size;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }
}
