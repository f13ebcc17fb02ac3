/*
 * Static player, pause and prepared flags, a pending task and two asset descriptors, visible to
 * subclasses and this package.
 */
package app.helper;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class PlayerState {
    protected static MediaPlayer player;
    protected static boolean isPaused;
    protected static boolean isPrepared;
    protected static Runnable pendingTask;

    protected static AssetFileDescriptor soundFd;
    protected static AssetFileDescriptor musicFd;
}
