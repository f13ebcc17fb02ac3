/*
 * Runs one HandlerThread named after the class, with a Handler bound to its looper so posted work
 * runs on that thread; a static instance is built at class load.
 */
package app.util2;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler
{
    public HandlerThread thread;

    public Handler handler;

    public static BackgroundHandler instance = new BackgroundHandler();

    public BackgroundHandler()
    {
        thread = new HandlerThread(BackgroundHandler.class.getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void release()
    {
        try{
            // quitSafely lets messages already due finish; the static instance is then cleared,
            // and any error is swallowed.
            thread.quitSafely();
            instance = null;
        }catch(Throwable ignore){
        }
    }
}
