/*
 * Lets the user edit a nickname passed in through the "editNickName" intent extra. It shows a
 * character counter out of 10 and styles the save button by whether the text differs from the
 * original. The original is kept in sign and the latest text in newSign, which only the text
 * watcher writes. The save handler compares the two and, on a change, writes newSign to CacheData,
 * AppConstants.pendingNickName and ProfileEditManager field "b" before closing. Every exit path
 * goes through back(), which clears both fields and finishes.
 */
package zyxd.ycm.live.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.laiyue.hu.R;

import app.home.ProfileEditManager;
import app.media.ActivityUtils;
import app.media.AppConstants;
import zyxd.ycm.live.data.CacheData;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.AppUtil;

/**
 * description ：编辑昵称
 */
public class EditNickNameActivity extends MyBaseActivity {

    /**
     * Original nickname from the intent; null or empty when none was passed, which the save
     * handler treats as a first-time entry.
     */
    private String sign; //昵称

    /**
     * Current text of the edit box, left null until the user's first edit because the watcher is
     * attached after the initial setText.
     */
    private String newSign; //昵称

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs first, then back() clears both fields and calls finish().
        super.onBackPressed();
        back();
    }

    private void back() {
        sign = null;
        newSign = null;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_edit_nick_name_view);
        sign = getIntent().getStringExtra("editNickName");
        initTopView();
        initContentView();
    }

    private void initTopView() {
        ActivityUtils.setTransparentStatusBar(this);
        LinearLayout statuesBar = findViewById(R.id.topStatuesBar);
        // The cast assumes the status bar holder sits in a LinearLayout; its height is set to the
        // cached status bar height so content starts below the transparent status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)statuesBar.getLayoutParams();
        params.height = ActivityUtils.getStatusBarHeightCached(this);
        statuesBar.setLayoutParams(params);
    }

    private void initContentView() {
        RelativeLayout editBack = findViewById(R.id.editBack);
        editBack.setOnClickListener((View v) -> back());
        RelativeLayout editSave = findViewById(R.id.editSave);
        editSave.setOnClickListener((View v) -> {
            // With no original nickname, a non-empty entry is saved and an empty one just closes.
            // With an original, a changed non-empty entry is saved, an empty entry shows a
            // toast and keeps the page open, and an equal or untouched entry closes without saving.
            if (TextUtils.isEmpty(sign)) {
                if (!TextUtils.isEmpty(newSign)) {
                    CacheData.INSTANCE.setMNick(newSign);
                    AppConstants.pendingNickName = newSign;
                    ProfileEditManager.getInstance().saveField(this, "b", newSign,-1);
                }
                back();
            } else {
                if (newSign != null && !sign.equals(newSign)) {
                    if (TextUtils.isEmpty(newSign)) {
                        AppUtil.showToast("请填写昵称");
                        return;
                    } else {
                        CacheData.INSTANCE.setMNick(newSign);
                        AppConstants.pendingNickName = newSign;
                        ProfileEditManager.getInstance().saveField(this, "b", newSign,-1);
                    }
                }
                back();
            }
        });
        TextView editSignCount = findViewById(R.id.editSignCount);
        TextView editSaveTv = findViewById(R.id.editSaveTv);
        EditText editSignEdit = findViewById(R.id.editSignEdit);
        // Prefilling runs before the watcher is attached, so it neither sets newSign nor restyles
        // the save button; e.g. opening with "Tom" shows "3/10", and an immediate save tap closes
        // without saving.
        if (!TextUtils.isEmpty(sign)) {
            editSignEdit.setText(sign);
            editSignCount.setText(sign.length() + "/10");
        }
        editSignEdit.addTextChangedListener(getTextChangeListener(editSignEdit,editSignCount,editSave,editSaveTv));
        ImageView editSignClear = findViewById(R.id.editSignClear);
        editSignClear.setOnClickListener((View v) -> {
            // Clearing fires the watcher, which sets newSign to an empty string, resets the
            // counter to 0/10 and greys the save button; with an original nickname, a save tap
            // then shows the toast and keeps the page open.
            editSignEdit.setText("");
            editSignEdit.setHint("在此写下您的昵称～");
        });
    }

    private TextWatcher getTextChangeListener(EditText editSignEdit, TextView editSignCount, RelativeLayout editSave, TextView editSaveTv) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // These two callbacks show only the count of characters in the changed span;
                // afterTextChanged runs next and replaces it with the full length.
                editSignCount.setText(count + "/10");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editSignCount.setText(count + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole box is read back instead of using s; with original "Tom", typing
                // "Tomy" shows 4/10 and the active style, and deleting back to "Tom" returns to
                // the grey style.
                String sign = AppUtil.getEditText(editSignEdit);
                newSign = sign;
                if (TextUtils.isEmpty(sign)) {
                    editSignCount.setText("0" + "/10");
                    editSaveTv.setTextColor(Color.parseColor("#999999"));
                    editSave.setBackgroundResource(R.drawable.laiyuecom_ui1_radius40_d6d6d6_bg);
                } else {
                    editSignCount.setText(sign.length() + "/10");
                    if (!sign.equals(EditNickNameActivity.this.sign)) {
                        editSaveTv.setTextColor(Color.WHITE);
                        editSave.setBackgroundResource(R.drawable.laiyuecom_login_button_bg_phone);
                    } else {
                        editSaveTv.setTextColor(Color.parseColor("#999999"));
                        editSave.setBackgroundResource(R.drawable.laiyuecom_ui1_radius40_d6d6d6_bg);
                    }
                }
            }
        };
    }
}
