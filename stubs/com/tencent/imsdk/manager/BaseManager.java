// Stand-in for the Tencent IM SDK core manager: who is logged in, the main-thread hand-off for
// callbacks, and the HTTP relay to the backend stand-in that replaces the IM cloud
// (contract: POST <app.backend>/im/..., JSON in and out).
package com.tencent.imsdk.manager;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseManager {
    public static final int ERR_NETWORK = 6012;
    private static final BaseManager INSTANCE = new BaseManager();

    private final ExecutorService io = Executors.newCachedThreadPool();
    private final Set<Long> tuiComponents = ConcurrentHashMap.newKeySet();
    private Handler mainHandler;
    private volatile String loginUser;
    private volatile long serverTimeOffset;

    public static BaseManager getInstance() {
        return INSTANCE;
    }

    /** The SDK is usable once a user is logged in. */
    public boolean isInited() {
        return loginUser != null;
    }

    /** Records which UI component uses the SDK (the SDK's usage report). */
    public void checkTUIComponent(long component) {
        tuiComponents.add(component);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String userID, long serverTime) {
        loginUser = userID;
        if (serverTime > 0) serverTimeOffset = serverTime - System.currentTimeMillis() / 1000;
    }

    /** Seconds, on the server's clock as learned at login. */
    public long getServerTime() {
        return System.currentTimeMillis() / 1000 + serverTimeOffset;
    }

    public void runOnMain(Runnable task) {
        runOnMain(task, 0);
    }

    public void runOnMain(Runnable task, long delayMillis) {
        synchronized (this) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(task, delayMillis);
    }

    public void runInBackground(Runnable task) {
        io.execute(task);
    }

    /** Blocking call to the relay; answers the JSON reply, or throws when it is unreachable or broken. */
    public JSONObject post(String path, JSONObject body) throws IOException {
        String base = System.getProperty("app.backend");
        if (base == null || base.isEmpty()) throw new IOException("app.backend is not set");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(35_000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) throw new IOException("HTTP " + connection.getResponseCode());
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
            }
            return new JSONObject(reply.toString(StandardCharsets.UTF_8.name()));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
