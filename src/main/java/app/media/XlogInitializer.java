/*
 * Sets up Mars xlog as the log backend. Log files go to a folder under the app's internal files
 * directory, with a separate cache folder, a fixed file prefix and a fixed public key. Console
 * output is then switched on or off by a flag read through the app context.
 */
package app.media;

import android.content.Context;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

public class XlogInitializer {

    public static void initXlog(Context context) {
        String internalDir = context.getFilesDir().getAbsolutePath();
        String uniqueFilePrefix = "zyxd";

        String logPath = internalDir + "/zyxd/log";
        String cachePath = internalDir + "/xlog";
        String publicKey = "4663a5e7073807bbb90a447e3d59d642140f3fdc33f42078ba72462b8c2227b0";


        // Routes Log calls to the Xlog implementation before opening it with the paths above.
        Log.setLogImp(new Xlog());
        // 启动xlog
        Xlog.open(true, 2, 0, cachePath, logPath, uniqueFilePrefix, publicKey);

        // 控制台输出由开关决定
        Log.setConsoleLogOpen(
                ActivityUtils.isFishLogEnabled(AppContextHolder.Companion.getContext())
        );
    }
}
