package mf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.laiyue.hu.R;

import app.media.DebugLog;

/**
 * Offers a new app version: title and notes from the server, "update" opens the download link.
 * A forced update (force 1) has no "later" key and can't be dismissed.
 */
public class VersionUpdateDialog {

    public static Dialog show(Activity activity, String url, String title, int force, String description) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) return null;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.laiyuecom_t_dialog_update);
        boolean forced = force == 1;
        dialog.setCancelable(!forced);
        ((TextView) dialog.findViewById(R.id.updateTitle)).setText(TextUtils.isEmpty(title) ? "发现新版本" : title);
        ((TextView) dialog.findViewById(R.id.updateContent)).setText(description);
        View cancel = dialog.findViewById(R.id.updateCancel);
        cancel.setVisibility(forced ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.updateConfirm).setOnClickListener(v -> {
            DebugLog.info("版本更新--下载= " + url);
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!forced) dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }
}
