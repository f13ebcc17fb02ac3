/*
 * Final subclass with no behaviour of its own; it only adds a public, initially empty,
 * insertion-ordered map from integer keys to views.
 */
package com.fennelio.fr.wxapi;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import zyxd.ycm.live.ui.activity.WxLoginBaseActivity;

public final class WXEntryActivity extends WxLoginBaseActivity {
    public Map<Integer, View> views = new LinkedHashMap();

    public WXEntryActivity() {
        super();
    }
}
