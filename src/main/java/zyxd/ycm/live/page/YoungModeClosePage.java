package zyxd.ycm.live.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.laiyue.hu.R;

import app.media.AppConfig2;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.ui.activity.SplashActivity;

/**
 * 青少年模式已开启时打开：输入开启时设置的密码才能关闭，关闭后恢复默认模式（清除密码和暂存的密码）。
 */
public class YoungModeClosePage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_young_mode_close_page);
        findViewById(R.id.youngCloseBack).setOnClickListener(v -> finish());
        EditText passwordEt = findViewById(R.id.youngClosePassword);
        findViewById(R.id.youngCloseButton).setOnClickListener(v -> {
            String password = passwordEt.getText().toString();
            if (!password.isEmpty() && password.equals(AppConfig2.INSTANCE.getYoungModelKey())) {
                AppConfig2.INSTANCE.setYoungModelKey("");
                AppConfig2.INSTANCE.setYoungModelTempKey("");
                Toast.makeText(this, "青少年模式已关闭", Toast.LENGTH_SHORT).show();
                // The start path goes on from the launcher, over a cleared task, to the main page.
                startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            } else {
                passwordEt.setText("");
                Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
