/*
 * Callback that delivers a list of TLDCBannerBean entries through onBack.
 */
package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.bean.TLDCBannerBean;

import java.util.List;

public interface CallbackListBanner {
     void onBack(List<TLDCBannerBean> list);
}
