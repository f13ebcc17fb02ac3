package host;

import android.media.MediaRecorder;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's microphone (a plain stand-in for the device): a recording the app starts leaves, when it stops, a short
 * file of silence at the path the app gave, as long as the recording ran. The host's media player knows each such
 * file's length; any other sound plays as three seconds.
 */
@Implements(MediaRecorder.class)
public class HostMicrophone extends ShadowMediaRecorder {
    private static final Map<DataSource, Integer> LENGTHS = new HashMap<>();
    private long started;

    /** Makes the host's media player answer every sound with a length. */
    static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            Integer length = LENGTHS.get(source);
            return new ShadowMediaPlayer.MediaInfo(length != null ? length : 3000, 0);
        });
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        started = System.currentTimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        int length = (int) (System.currentTimeMillis() - started);
        String path = getOutputPath();
        if (path == null) return;
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[Math.max(1, length) * 2]);
        } catch (IOException e) {
            throw new IllegalStateException("the host's microphone can't write " + path, e);
        }
        LENGTHS.put(DataSource.toDataSource(path), length);
    }
}
