/*
 * Collects and submits a new user's basic profile: an avatar image, a gender, a nickname of at
 * most 10 characters and a birthday. Submitting takes two steps. doSubmit validates the fields and
 * uploads the local avatar through UploadUtils, then uploadSuccess builds the server avatar URL
 * and perfectUserInfo sends everything through PerfectInfoPresenter. The showDialog flag is shared
 * by the submit path and every result callback, and it keeps a second tap from starting a parallel
 * upload. On success the cached profile is updated and the user goes to the home page or to login
 * verification, while leaving by back routes through LoginVerifyRouter.
 */
package zyxd.ycm.live.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.jaltavel.baselibrary.bean.TLDCPerfect;

import app.callback.BackCallback;
import app.callback.PageView;
import app.callback.ScrollCallback;
import app.media.ActivityBannerManager;
import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.AppConstants;
import app.media.ImageLoader;
import app.media.Logger;
import app.home.LoginVerifyRouter;
import app.view.PlainView;

import upload.ImageUploadCallback;

import app.media.PermissionHelper;

import com.luck.picture.lib.basic.PictureSelector;

import com.luck.picture.lib.entity.LocalMedia;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.PerfectInfoPresenter;
import zyxd.ycm.live.ui.view.DatePickerView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;
import zyxd.ycm.live.utils.UploadUtils;

import java.util.ArrayList;
import java.util.List;

public class UserBaseInfoActivity extends BaseActivity implements ImageUploadCallback, PlainView, PageView {

    private Context mContext;
    /**
     * Path of the avatar chosen in the picker; it stays empty until a picture is selected, and
     * doSubmit refuses to continue while it is empty.
     */
    private String localPicPath;
    /**
     * Public URL of the uploaded avatar, set only in uploadSuccess and sent with the profile.
     */
    private String serverPicUrl;
    /**
     * Holds 1 for male and 0 for female, and stays -1 until a gender is tapped; doSubmit rejects
     * -1.
     */
    private int genderFlag = -1;//性别状态
    /**
     * Blocks a second submit while an upload or submit is in flight. It is cleared on every error
     * or success path and by hideLoading.
     */
    private boolean showDialog = false;
    /**
     * Last posted loading timeout, kept so that a new submit can remove it from the main handler.
     */
    private Runnable loadingTimeout;
    private final PerfectInfoPresenter mPresenter = new PerfectInfoPresenter();
    private String picpath = "";

    @Override
    protected int attachLayoutRes() {
        return R.layout.laiyuecom_activity_my_base_info_layout;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        initIcon();
        initBoy();
        initGirl();
        initBirthday();
        initSubmit();
        initBackView();
        mContext = this;
        // The presenter is attached here, and perfectUserInfo also sets this page as its callback
        // before each submit.
        mPresenter.attachView(this);
        // Caps the nickname field at 10 characters; setMaxLength ignores a missing field.
        setMaxLength(findViewById(R.id.baseInfoNickNameInput));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted result with request code 188 is read; any other result leaves the
        // current avatar untouched.
        if (resultCode == RESULT_OK && requestCode == 188) {
            ImageView iconPhoto = findViewById(R.id.baseInfoIcon);
            final ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            List<String> mSelect = SettingUtil.INSTANCE.getPicPath(selectList);
            // Keeps only the first selected picture and previews it; an empty selection keeps the
            // earlier localPicPath.
            if (mSelect.size() != 0) {
                localPicPath = mSelect.get(0);
                ImageLoader.loadUrlDefault(iconPhoto, localPicPath);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then backLastPage routes back toward login.
        super.onBackPressed();
        backLastPage();
    }

    @Override
    public void showError(int errorCode, int actType, String desc) {
        // Clears the in-flight flag so the user can submit again after an error.
        showDialog = false;
        hideLoadingDialog();
        SettingUtil.INSTANCE.dealWithError(errorCode, actType, this, desc);
    }

    /**
     * 添加监听
     */
    private void initIcon() {
        ImageView userBaseInfoIcon = findViewById(R.id.baseInfoIcon);
        userBaseInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUploadPhoto();
            }
        });
    }

    /**
     * 选择男生
     */
    private void initBoy() {
        LinearLayout boyClick = findViewById(R.id.baseInfoBoyClick);
        boyClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGenderEvent(1);
            }
        });
    }

    /**
     * 选择女生
     */
    private void initGirl() {
        LinearLayout girlClick = findViewById(R.id.baseInfoGirlClick);
        girlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGenderEvent(0);
            }
        });
    }

    /**
     * 点击生日
     */
    private void initBirthday() {
        RelativeLayout birthdayClickLayout = findViewById(R.id.baseInfoBirthdayClick);
        birthdayClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthDaySelection(findViewById(R.id.baseInfoBirthday));
            }
        });
    }

    /**
     * 点击完成
     */
    private void initSubmit() {
        TextView submitTV = findViewById(R.id.baseInfoSubmit);
        submitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSubmit();
            }
        });
    }

    private void initBackView() {
        // Resets outLoginPage to false on entry; backLastPage sets it to true when the user
        // leaves.
        ActivityBannerManager.getInstance().putBoolean("outLoginPage", false);
        AppUtil.initBackView(this,
                "完善信息", 0,
                true, new ScrollCallback() {
                    @Override
                    public void callback(BackCallback obj) {
                        backLastPage();
                    }
                }
        );
    }

    /**
     * 点击上传头像
     */
    private void doUploadPhoto() {
        // Opens the crop picker only after storage permissions are granted; the chosen image comes
        // back through onActivityResult.
        PermissionHelper.requestPermission(this, () -> ActivityUtils.openPictureCrop(UserBaseInfoActivity.this),
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Serves both the toolbar back and the system back: it sets AppConstants.backToLogin and
     * outLoginPage before handing control to LoginVerifyRouter with state 9.
     */
    private void backLastPage() {
        AppConstants.backToLogin = true;
        ActivityBannerManager.getInstance().putBoolean("outLoginPage", true);
        LoginVerifyRouter.checkLoginVerifyState(this, 9, true);
    }

    /**
     * 设置最大输入
     *
     * @param editText 输入框
     */
    private void setMaxLength(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString();
                int len = editable.length();
                final int maxLen = 10;
                // Trims anything past 10 characters. For example, pasting 12 characters keeps the
                // first 10 and puts the cursor at the end. The setText call re-enters this method
                // with length 10, so it does not loop.
                if (len > maxLen) {
                    editText.setText(editable.substring(0, maxLen));
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 点击提交
     */
    private void doSubmit() {
        // Checks run in the order avatar, gender, nickname, birthday, and the first missing field
        // shows its toast and stops. The in-flight flag is checked only after that, so a repeat
        // tap while busy with complete fields returns silently.
        if (TextUtils.isEmpty(localPicPath)) {
            AppUtil.showToast("请上传头像");
            return;
        }
        if (genderFlag == -1) {
            AppUtil.showToast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(getNickName())) {
            AppUtil.showToast("请填写昵称");
            return;
        }
        if (TextUtils.isEmpty(getBirthDayInfo())) {
            AppUtil.showToast("请填写生日信息");
            return;
        }
        if (showDialog) {
            return;
        }
        // Set before the upload starts, so a second tap during the upload or during the profile
        // request is ignored.
        showDialog = true;
        showLoading();
        // 5秒后仍在加载则关闭加载框
        final Runnable timeRunnable = new Runnable() {
            public void run() {
                if (showDialog) {
                    hideLoadingDialog();
                }
            }
        };
        // The timeout only hides the dialog; the previous one is cancelled by the next submit. If a
        // result already cleared showDialog, the runnable does nothing.
        if (loadingTimeout != null) {
            ActivityHolder.mainHandler.removeCallbacks(loadingTimeout);
        }
        loadingTimeout = timeRunnable;
        ActivityHolder.mainHandler.postDelayed(timeRunnable, 5000);
        // The object name is the current time in milliseconds plus .png, so two uploads made at
        // different milliseconds get distinct names.
        String ossPicName = System.currentTimeMillis() + ".png";
        String fileUrl = "client/head/img/";
        Logger.info("上传头像：头像名称:" + ossPicName + " 图像路径:" + localPicPath + " 用户id:" + CacheData.INSTANCE.getMUserId());
        // The upload result arrives through uploadSuccess or uploadFail, which either continue or
        // end the submit.
        UploadUtils.INSTANCE.upload(fileUrl, ossPicName, localPicPath, 1, this, this, CacheData.INSTANCE.getMUserId());
    }

    /**
     * 弹出生日选择
     */
    private void showBirthDaySelection(final TextView textView) {
        final DatePickerView dateView = new DatePickerView(this, textView);
        dateView.setDateCallback(new DatePickerView.DateSelectListener() {
            @Override
            public void OnCallback(int[] date, int type) {
                // Type 4 writes the formatted date. A null date writes the placeholder text, which
                // has no dash and so fails the birthday check in doSubmit. Either way, the picker
                // is removed afterward.
                if (type == 4) {
                    textView.setText(dateView.formatDate(date));
                }
                if (date == null) {
                    textView.setText("请选择您的生日");
                }
                ActivityUtils.removeViewWhenReady(UserBaseInfoActivity.this, dateView, null);
            }
        });
        // Overlays the picker across the whole window; it stays until its own callback removes it.
        addContentView(dateView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 获取生日信息
     *
     * @return 返回生日
     */
    private String getBirthDayInfo() {
        // Returns an empty string for blank text, the text itself if it contains a dash, and null
        // otherwise. The placeholder 请选择您的生日 therefore yields null, which TextUtils.isEmpty in
        // doSubmit also treats as missing.
        TextView birthdayTv = findViewById(R.id.baseInfoBirthday);
        String birthday = ActivityUtils.getTextViewString(birthdayTv);
        if (TextUtils.isEmpty(birthday)) {
            return "";
        }
        if (birthday.contains("-")) {
            return birthday;
        }
        return null;
    }

    /**
     * 性别选择，0表示女，1表示男
     */
    private void doGenderEvent(int type) {
        // Stores the choice first, then restyles both options so only the chosen one looks
        // selected; a type other than 0 or 1 would set genderFlag but change no styles.
        genderFlag = type;
        TextView boyTextView = findViewById(R.id.baseInfoBoyTv);
        ImageView boyCheckRL = findViewById(R.id.baseInfoBoyIcon);
        ImageView boyBottomRL = findViewById(R.id.baseInfoBoyPhoto);
        TextView girlTextView = findViewById(R.id.baseInfoGirlTv);
        ImageView girlCheckRL = findViewById(R.id.baseInfoGirlIcon);
        ImageView girlBottomRL = findViewById(R.id.baseInfoGirlPhoto);
        if (type == 0) {
            boyTextView.setTextColor(Color.parseColor("#666666"));
            boyCheckRL.setBackgroundResource(R.mipmap.laiyuecom_lib_boy_uncheck_icon);
            boyBottomRL.setBackgroundResource(R.mipmap.laiyuecom_lib_boy_uncheck_photo_icon);
            girlTextView.setTextColor(Color.parseColor("#D137AC"));
            girlCheckRL.setBackgroundResource(R.mipmap.laiyuecom_lib_girl_check_icon);
            girlBottomRL.setBackgroundResource(R.mipmap.laiyuecom_lib_girl_check_photo_icon);
        } else if (type == 1) {
            boyTextView.setTextColor(Color.parseColor("#6E3AF9"));
            boyCheckRL.setBackgroundResource(R.mipmap.laiyuecom_lib_boy_check_icon);
            boyBottomRL.setBackgroundResource(R.mipmap.laiyuecom_lib_boy_check_photo_icon);
            girlTextView.setTextColor(Color.parseColor("#666666"));
            girlCheckRL.setBackgroundResource(R.mipmap.laiyuecom_lib_girl_uncheck_icon);
            girlBottomRL.setBackgroundResource(R.mipmap.laiyuecom_lib_girl_uncheck_photo_icon);
        }
    }

    private String getNickName() {
        return AppUtil.getEditText(findViewById(R.id.baseInfoNickNameInput));
    }

    @Override
    public void uploadSuccess(String fileName, int uploadType) {
        Logger.info("上传头像成功:" + fileName + " type:" + uploadType);
        // Falls back to the source domain when no OSS path is cached. Either way the URL is the
        // base, then client/head/img/, the user id, an underscore and fileName; for example, user
        // 42 and file a.png give base + client/head/img/42_a.png.
        if (TextUtils.isEmpty(CacheData.INSTANCE.getMOssPath())) {
            serverPicUrl = DataUtil.getSourceDomain(ActivityHolder.getApplication()) + "client/head/img/" + CacheData.INSTANCE.getMUserId() + "_" + fileName;
        } else {
            serverPicUrl = CacheData.INSTANCE.getMOssPath() + "client/head/img/" + CacheData.INSTANCE.getMUserId() + "_" + fileName;
        }
        // Starts the second step; the loading dialog and showDialog stay on until the profile
        // request answers.
        perfectUserInfo();

    }

    @Override
    public void uploadFail(String error) {
        // A failed upload ends the submit without a message and lets the user try again.
        showDialog = false;
        hideLoadingDialog();
    }

    @Override
    public void uploadProgress(long currentSize, long totalSize) {

    }

    @Override
    public void start() {

    }

    @Override
    public void onSuccess(int code, String content) {
        // Hands off to perfectInfoSuccess, which also hides the loading dialog.
        showDialog = false;
        Logger.info("新增用户信息成功");
        perfectInfoSuccess();
    }

    @Override
    public void onFail(int code, String error) {
        showDialog = false;
        Logger.info("新增用户信息失败");
        hideLoadingDialog();
        AppUtil.showToast(error);
    }

    /**
     * Caches the chosen gender, then sends the user id, avatar URL, nickname, gender and birthday
     * with an empty final field. The presenter reports back through onSuccess or onFail on this
     * page.
     */
    private void perfectUserInfo() {
        CacheData.INSTANCE.setMSex(genderFlag);
        CacheData.INSTANCE.setMSex(genderFlag);
        Logger.info("上传基本信息:" + CacheData.INSTANCE.getMUserId() + " 头像链接：" + serverPicUrl + " 昵称:" +
                getNickName() + " 性别:" + genderFlag + " 生日信息:" + getBirthDayInfo());
        mPresenter.setCallback(this);
        mPresenter.submitInfo(new TLDCPerfect(CacheData.INSTANCE.getMUserId(), serverPicUrl, getNickName(), genderFlag, getBirthDayInfo(), ""));
    }

    /**
     * Caches the new avatar only when an upload produced a URL, records the base info state as 1
     * and caches the nickname before routing.
     */
    public void perfectInfoSuccess() {
        showDialog = false;
        hideLoadingDialog();
        if (!TextUtils.isEmpty(serverPicUrl)) {
            CacheData.INSTANCE.setMAvatar(serverPicUrl);
        }
        ActivityUtils.setBaseInfoState(this, 1);
        CacheData.INSTANCE.setMNick(getNickName());
        // Male users go straight to home and this page closes. Other users go to login
        // verification with state 1 when the cached login state is 1, and with state 2 otherwise.
        if (genderFlag == 1) {
            MFGT.INSTANCE.gotoHomeActivity(this);
            finish();
        } else {
            if (CacheData.INSTANCE.getLoginstate() == 1) {
                LoginVerifyRouter.checkLoginVerifyState(this, 1, true);
            } else {
                LoginVerifyRouter.checkLoginVerifyState(this, 2, true);
            }
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        // Also clears the in-flight flag, so a hideLoading from the presenter unlocks submit;
        // showLoading leaves the flag as it is.
        showDialog = false;
        hideLoadingDialog();
    }
}
