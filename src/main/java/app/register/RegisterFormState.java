package app.register;

import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.TLDCNickNameResp;
import com.jaltavel.baselibrary.callback.CallbackString;

import app.media.ActivityUtils;
import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppInit;

/**
 * What the user has entered on the register page so far. The fields outlive the page, so a page
 * that is rebuilt shows the same values; reset() empties them once registration ends or is given up.
 * gender: 0 female, 1 male, -1 not chosen.
 */
public class RegisterFormState {

    public static int gender = -1;
    public static String avatarPath = "";
    public static String uploadedAvatarUrl = "";
    public static String birthday = "";
    public static String nickname = "";
    /** The name the user typed; empty while the field still shows the random name. */
    public static String typedNickname = "";
    /** The last random name from the server; empty once the user typed another one. */
    public static String randomNickname = "";
    public static String inviteCode = "";

    public static void reset() {
        gender = -1;
        avatarPath = "";
        uploadedAvatarUrl = "";
        birthday = "";
        nickname = "";
        typedNickname = "";
        randomNickname = "";
        inviteCode = "";
    }

    /** The sex the login answer stored for this account. */
    public static int defaultGender() {
        return CacheData.INSTANCE.getMSex();
    }

    /** The sex of the app package the server names, when the account has none. */
    public static int fallbackGender() {
        return ActivityUtils.getPkgGender(null);
    }

    public static String defaultNickname() {
        return CacheData.INSTANCE.getMNick();
    }

    public static String defaultAvatar() {
        return CacheData.INSTANCE.getMAvatar();
    }

    public static String defaultBirthday() {
        return AppInit.getInstance().birthdayDefault();
    }

    /** The invite code entered earlier on this device. */
    public static String defaultInviteCode() {
        return CacheData.INSTANCE.getMInviteUserId();
    }

    /** Asks the server for a random name for the chosen sex; the callback gets it on success. */
    public static void requestRandomNickname(CallbackString callback) {
        ApiRequests.requestRandomNickName(gender, new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int requestCode) {
                super.onSuccess(t, msg, code, requestCode);
                if (t instanceof TLDCNickNameResp && !TextUtils.isEmpty(((TLDCNickNameResp) t).getA())) {
                    callback.onBack(((TLDCNickNameResp) t).getA());
                }
            }
        });
    }
}
