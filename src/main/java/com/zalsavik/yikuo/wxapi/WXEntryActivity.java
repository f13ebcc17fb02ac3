/*
 * Entry activity that inherits all its behavior from WxLoginBaseActivity and adds only a public
 * view cache.
 */
package com.zalsavik.yikuo.wxapi;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import zyxd.ycm.live.ui.activity.WxLoginBaseActivity;

public final class WXEntryActivity extends WxLoginBaseActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
}
