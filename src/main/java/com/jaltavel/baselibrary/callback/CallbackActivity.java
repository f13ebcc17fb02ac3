package com.jaltavel.baselibrary.callback;

import androidx.fragment.app.FragmentActivity;

/**
 * Handed the current page once one is available.
 */
public interface CallbackActivity {

    void back(FragmentActivity activity);
}
