/*
 * Handles the server reply to deleting one post. On success it shows a toast and, if the adapter
 * holds self-page data, removes the post there by its getA() value. On failure it only shows a
 * retry toast and changes no state.
 */
package app.adapter;

import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;
import com.jaltavel.baselibrary.callback.RequestCallback;

import zyxd.ycm.live.utils.AppUtil;

class DeleteDynamicCallback implements RequestCallback {
        private final DynamicTabAdapter adapter;
        private final TLDCPersonaDynamicRespond item;

        DeleteDynamicCallback(DynamicTabAdapter adapter, TLDCPersonaDynamicRespond item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onSuccess(Object obj, String msg, int code, int mode) {
            AppUtil.showToast("删除成功");
            if (adapter.selfPageData != null) {
                adapter.selfPageData.delete(item.getA());
            }
        }

        @Override
        public void onFail(String msg, int code, int mode) {
            AppUtil.showToast("删除失败，请重试");
        }
    }
