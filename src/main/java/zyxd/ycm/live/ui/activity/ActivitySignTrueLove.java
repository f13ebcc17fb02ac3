/*
 * Edits a declaration text that starts from the "editSign" intent extra. A TextWatcher keeps
 * newSign equal to the current input and colours the save button white when the text differs from
 * the original, grey otherwise. Pressing save sets AppConstants.needRefresh and, when the text
 * changed, writes it to AppConstants.pendingSign and through ProfileEditManager under field "f".
 * Except in the empty-original path, save also posts a TLCFUpdatePersonalEve to EventBus after
 * closing.
 */
package zyxd.ycm.live.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.event.TLCFUpdatePersonalEve;

import org.greenrobot.eventbus.EventBus;
import app.home.ProfileEditManager;
import app.media.ActivityUtils;
import app.media.AppConstants;
import app.media.DebugLog;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.AppUtil;

public class ActivitySignTrueLove extends MyBaseActivity {
    private String TAG = "真爱宣言编辑";
    private String sign,newSign;// sign是真爱宣言的初始值，newSign是不断被修改的值

    /**
     * Clears both values and finishes; it is shared by the back button, the system back key and
     * save.
     */
    private void back(){
        sign = null;
        newSign = null;
        this.finish();
    }

    private void initContentView(){

        RelativeLayout back = findViewById(R.id.editBack);// 返回按钮
        back.setOnClickListener(v -> back());

        RelativeLayout save = findViewById(R.id.editSave);
        save.setOnClickListener(v -> {
            // 点击到保存，只有在保存的时候，才能改变refresh的值。
                        AppConstants.needRefresh = true;

            // Empty original: the text is stored only if it is non-empty, and the method returns
            // without posting the update event. For example, original null and new "hi" saves "hi"
            // and closes.
            if (TextUtils.isEmpty(sign)){
                DebugLog.infoTagged(TAG,"旧等于空，旧内容= " + sign);
                        if (!TextUtils.isEmpty(newSign)){// 新内容不为空，赋值给pendingSign
                                DebugLog.infoTagged(TAG,"新不为空，存新内容到接口= " + sign);
                    AppConstants.pendingSign = newSign;
                    ProfileEditManager.getInstance().saveField(ActivitySignTrueLove.this, "f", newSign, -1);//保存新签名
                }
                back();
                        return;
            }else if (newSign != null && !sign.equals(newSign)){// 不同于,判定为true
                DebugLog.infoTagged(TAG,"旧等于新，--旧内容= " + sign + "--新内容= " + newSign);
                        AppConstants.pendingSign = newSign;
                ProfileEditManager.getInstance().saveField(ActivitySignTrueLove.this, "f", newSign, -1);//保存新签名
            }

            back();
                    // The event is posted after back() in this path, whether or not anything was
                    // saved.
                    EventBus.getDefault().post(new TLCFUpdatePersonalEve(1, false));
        });

        TextView countTv = findViewById(R.id.editSignCount);// 确认字数
        TextView saveTv = findViewById(R.id.editSaveTv);// 保存文字，初始为灰色
        EditText editText = findViewById(R.id.editSignEdit);
        // The original is filled in before the watcher is added, so the prefill does not set
        // newSign. newSign stays null until the user edits.
        if (!TextUtils.isEmpty(sign)){
            editText.setText(sign);
            countTv.setText(sign.length() + "/40");
        }
        editText.addTextChangedListener(getTextChangeListener(editText,countTv,save,saveTv));// 输入框内容变化

        ImageView clear = findViewById(R.id.editSignClear);
        clear.setOnClickListener(v -> {
            // Clearing triggers afterTextChanged, which sets newSign to "" and updates the counter
            // and button.
            editText.setText("");
            editText.setHint("在此写下您的真爱宣言～");
                });
    }

    private void initTopView(){
        ActivityUtils.setTransparentStatusBar(this);
        LinearLayout topStatuesBar = findViewById(R.id.topStatuesBar);
        LinearLayout.LayoutParams layoutPhoneParams = (LinearLayout.LayoutParams) topStatuesBar.getLayoutParams();
        layoutPhoneParams.height = ActivityUtils.getStatusBarHeightCached(this);
        topStatuesBar.setLayoutParams(layoutPhoneParams);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_sign_true_love_view);
        sign = getIntent().getStringExtra("editSign");// 初始真爱宣言值
        initTopView();
        initContentView();
    }

    /**
     * 设置输入框的字数变化
     * @param editText：输入框
     * @param countTv：字数统计
     * @param save：保存按钮
     * @param saveTv：保存按钮文字
     * @return 监听实例对象
     */
    private TextWatcher getTextChangeListener(final EditText editText, final TextView countTv,
                                              final RelativeLayout save, final TextView saveTv){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // afterTextChanged runs after this and onTextChanged and overwrites the counter
                // with the full text length, so that value is what stays on screen.
                countTv.setText(count + "/40");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countTv.setText(count + "/40");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // newSign always follows the current input, so save compares against the latest
                // text.
                String data = AppUtil.getEditText(editText);
                newSign = data;
                DebugLog.infoTagged(TAG,"afterTextChanged--data= " + data + "--newSign= " + newSign);
                // With the text cleared, the button turns white only when an original existed,
                // since removing it counts as a change.
                if (TextUtils.isEmpty(data)){
                    countTv.setText("0/40");
                    if (!TextUtils.isEmpty(sign)){
                        saveTv.setTextColor(Color.WHITE);// 设置成白色字体
                        save.setBackgroundResource(R.drawable.laiyuecom_login_button_bg_phone);
                    }else{
                        // 设置成灰色字体
                        saveTv.setTextColor(Color.parseColor("#999999"));
                        save.setBackgroundResource(R.drawable.laiyuecom_ui1_radius40_d6d6d6_bg);
                    }

                }else{
                    countTv.setText(data.length() + "/40");
                    // With text present, the button turns white when it differs from the original.
                    // Typing the original back turns it grey again.
                    if (!data.equals(sign)){// 字符串不相等
                        saveTv.setTextColor(Color.WHITE);// 设置成白色字体
                        save.setBackgroundResource(R.drawable.laiyuecom_login_button_bg_phone);
                    }else{
                        // 设置成灰色字体
                        saveTv.setTextColor(Color.parseColor("#999999"));
                        save.setBackgroundResource(R.drawable.laiyuecom_ui1_radius40_d6d6d6_bg);
                    }
                }
            }
        };
    }

}
