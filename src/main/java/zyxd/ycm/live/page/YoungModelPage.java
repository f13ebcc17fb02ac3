package zyxd.ycm.live.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.laiyue.hu.R;

import app.media.AppConfig2;

import zyxd.ycm.live.base.BasePage;

/**
 * 青少年模式页：未开启时设置 4 位数字密码（输入两次，第一次暂存在 youngModelTempKey）后开启；
 * 已开启时转到关闭页，凭密码关闭。
 */
public class YoungModelPage extends BasePage {

    private EditText passwordEt;
    private TextView hintTv;
    private TextView button;
    /** 0 说明页，1 第一次输入密码，2 再次输入确认。 */
    private int step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_young_model_page);
        findViewById(R.id.youngPageBack).setOnClickListener(v -> finish());
        passwordEt = findViewById(R.id.youngPagePassword);
        hintTv = findViewById(R.id.youngPagePasswordHint);
        button = findViewById(R.id.youngPageButton);
        button.setOnClickListener(v -> onButtonClick());
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean opened = !TextUtils.isEmpty(AppConfig2.INSTANCE.getYoungModelKey());
        ((TextView) findViewById(R.id.youngPageState)).setText(opened ? "青少年模式已开启" : "青少年模式未开启");
        showStep(0);
    }

    private void showStep(int step) {
        this.step = step;
        boolean opened = !TextUtils.isEmpty(AppConfig2.INSTANCE.getYoungModelKey());
        passwordEt.setText("");
        passwordEt.setVisibility(step == 0 ? View.GONE : View.VISIBLE);
        hintTv.setVisibility(step == 0 ? View.GONE : View.VISIBLE);
        hintTv.setText(step == 1 ? "请设置4位数字密码" : "请再次输入密码");
        if (step == 0) {
            button.setText(opened ? "关闭青少年模式" : "开启青少年模式");
        } else {
            button.setText(step == 1 ? "下一步" : "确认开启");
        }
    }

    private void onButtonClick() {
        if (step == 0) {
            if (!TextUtils.isEmpty(AppConfig2.INSTANCE.getYoungModelKey())) {
                startActivity(new Intent(this, YoungModeClosePage.class));
            } else {
                showStep(1);
            }
            return;
        }
        String password = passwordEt.getText().toString();
        if (!password.matches("\\d{4}")) {
            Toast.makeText(this, "请输入4位数字密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (step == 1) {
            AppConfig2.INSTANCE.setYoungModelTempKey(password);
            showStep(2);
            return;
        }
        if (password.equals(AppConfig2.INSTANCE.getYoungModelTempKey())) {
            AppConfig2.INSTANCE.setYoungModelKey(password);
            AppConfig2.INSTANCE.setYoungModelTempKey("");
            Toast.makeText(this, "青少年模式已开启", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            AppConfig2.INSTANCE.setYoungModelTempKey("");
            Toast.makeText(this, "两次输入的密码不一致，请重新设置", Toast.LENGTH_SHORT).show();
            showStep(1);
        }
    }
}
