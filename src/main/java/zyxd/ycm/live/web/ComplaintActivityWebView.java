package zyxd.ycm.live.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 举报（投诉）H5 页：网页和 JS 桥与 MyWebPage 相同；myWebType 是举报来源（1 私聊、7 评论、11 密语、13 家族…），
 * 以 reportType 参数带给页面。
 */
public class ComplaintActivityWebView extends MyWebPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String url = intent.getStringExtra("myWebUrl");
        if (!TextUtils.isEmpty(url) && !url.contains("reportType=")) {
            intent.putExtra("myWebUrl", url + (url.contains("?") ? "&" : "?")
                    + "reportType=" + intent.getIntExtra("myWebType", 0));
        }
        super.onCreate(savedInstanceState);
    }
}
