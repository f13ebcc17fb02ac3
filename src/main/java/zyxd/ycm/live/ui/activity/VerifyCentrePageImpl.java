package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;

/**
 * Contract for the verification centre: the phone, real-name and real-person rows, their states
 * and the old and new ways of loading them.
 */
public interface VerifyCentrePageImpl {

    void backOut(Activity activity);

    void initView(Activity activity);

    void updateView(Activity activity, View view, String refuse, int state, int type);

    void updateViewRealManNew(Activity activity, View view, String refuse, int state);

    void loadVerifyInfoOld(Activity activity);

    void loadVerifyInfoNew(Activity activity);

    void setClickListener(Activity activity, View view);
}
