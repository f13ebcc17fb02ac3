/*
 * Final subclass with no behaviour of its own; it only adds a public, initially empty,
 * insertion-ordered map from integer keys to views.
 */
package com.talvevio.yudd.wxapi;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import zyxd.ycm.live.ui.activity.WxPayBaseActivity;

public final class WXPayEntryActivity extends WxPayBaseActivity {
    public Map<Integer, View> views = new LinkedHashMap();

    public WXPayEntryActivity() {
        super();
    }
}
