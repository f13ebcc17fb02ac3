/*
 * Process-wide gate that decides whether a feature may run, based on the device SDK level and the
 * app's target SDK. A flag persisted under "open_common"/"a3" (default true) controls whether the
 * target SDK is also checked. load reads that flag and caches the target SDK, and persist writes
 * and applies it.
 */
package app.cache;

import android.content.Context;
import app.media.DebugLog;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

public class SdkVersionGate {
  private volatile GateState gate = new GateState();

  public static SdkVersionGate getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void load(Context context) {
    // Each entry point recreates the state if it is null, so callers need not call load first.
    // Before load runs, the flag is true and the target SDK is unknown.
    if (gate == null) {
      gate = new GateState();
    }
    gate.enabled = SharedPrefs.getBoolean(context,
        "open_common",
        "a3",
        true);
    gate.updateTargetSdk(context);
    AnalyticsManager.getInstance(context).ensureInit();
  }

  final void persist(Context context,
                     boolean enabled) {
    if (gate == null) {
      gate = new GateState();
    }

    SharedPreferences.Editor editor = SharedPrefs.edit(context,
        "open_common");

    SharedPrefs.putBoolean(editor,
        "a3",
        enabled);

    SharedPrefs.apply(editor);

    gate.enabled = enabled;
  }

  public boolean allows(boolean bypassCheck) {
    if (!bypassCheck) {
      if (gate == null) {
        gate = new GateState();
      }

      if (!gate.isSupported()) {
        return false;
      }
    }
    // Passing true skips the check entirely.
    return true;
  }

  public boolean isEnabled() {
    if (gate == null) {
      gate = new GateState();
    }
    return gate.isSupported();
  }

  static final class InstanceHolder {
    static SdkVersionGate INSTANCE = new SdkVersionGate();
  }

  public SdkVersionGate() {
    DebugLog.info(TextUtils.isDigitsOnly("HttpsDecisionUtil") ? "SPUtil" : "HttpsDecisionUtil");
  }

  private static final class GateState {
    private int targetSdk = 0;
    protected boolean enabled = true;

    public final void updateTargetSdk(Context context) {
      if (context == null) {
        return;
      }
      // The target SDK is read only once, and later calls keep the cached value.
      if (targetSdk <= 0) {
        targetSdk = context.getApplicationContext()
            .getApplicationInfo().targetSdkVersion;
      }
    }


    public final boolean isSupported() {
      boolean current = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
      boolean target;
      if (enabled) {
        // An unread target SDK counts as 28, so before load only the device level decides.
        target = (targetSdk <= 0 ? 28 : targetSdk)
            >= Build.VERSION_CODES.P;
      } else {
        target = true;
      }

      return current && target;
    }
  }
}
