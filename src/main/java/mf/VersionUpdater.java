package mf;

import android.app.Activity;
import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.VersionInfo;

import app.media.ToastUtil;

/**
 * Offers the version the server named: from a version check (a 2 = forced, b notes, c link) or from
 * the about page (update type, notes, download link, version name). With no link the app is up to date.
 */
public class VersionUpdater {

    private VersionUpdater() {
    }

    public static void show(Activity activity, VersionInfo info) {
        if (info == null) return;
        boolean fromCheck = !TextUtils.isEmpty(info.getC());
        String url = fromCheck ? info.getC() : info.getDownloadUrl();
        String notes = fromCheck ? info.getB() : info.getDesc();
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showMessage("当前已是最新版本");
            return;
        }
        VersionUpdateDialog.show(activity, url, info.getVeName(), fromCheck && info.getA() == 2 ? 1 : 0, notes);
    }
}
