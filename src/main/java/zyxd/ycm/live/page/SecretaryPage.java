/*
 * Shows the secretary message screen. It marks every secretary message read on opening, then sets
 * up back navigation and the message list.
 */
package zyxd.ycm.live.page;

import android.os.Bundle;

import com.laiyue.hu.R;

import app.chat3.SecretaryMessageManager;
import app.chat3.SecretaryMessageView;

import zyxd.ycm.live.base.BasePage;

public class SecretaryPage extends BasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_activity_system_layout);
        SecretaryMessageManager.getInstance().markAllRead();
        SecretaryMessageView.getInstance().setupBackView(this);
        SecretaryMessageView.getInstance().showMessages(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish after the default back handling has run.
        backOut();
    }

    private void backOut() {
        finish();
    }
}
