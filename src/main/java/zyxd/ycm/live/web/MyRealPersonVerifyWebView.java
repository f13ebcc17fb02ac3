/*
 * Shows a real-person verification web page in a WebView under a native title bar, and links that
 * page to native photo picking, image upload and external app launches. onCreate builds the
 * WebView, attaches the page clients and a JavaScript interface named "android", then loads the
 * URL from the "myWebUrl" intent extra. An image picked through the page's album call is
 * compressed on a background thread and uploaded, and its public URL is passed back to the page
 * through javascript:acceptUrl. Files asked for by an HTML file input come back through the stored
 * filePathCallback in onActivityResult. A scheme intent whose action is userAuthReturn reloads the
 * base URL with status=1 added.
 */
package zyxd.ycm.live.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.face.api.ZIMFacade;
import com.laiyue.hu.R;

import upload.ImageUploadCallback;

import app.sync.ConversationSyncManager;

import bridge.JsBridgeInjector;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

import app.media.ActivityHolder;
import app.media.AppConfig;
import app.media.AppConfig2;
import app.media.ActivityUtils;
import app.media.DebugLog;

import com.luck.picture.lib.basic.PictureSelector;

import com.luck.picture.lib.config.SelectMimeType;

import com.luck.picture.lib.entity.LocalMedia;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.ui.view.DialogTypeTwo;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;
import zyxd.ycm.live.utils.UploadUtils;

public class MyRealPersonVerifyWebView extends MyBaseActivity {

    /**
     * Static, so it is shared by every instance; wrapWithTitleBar sets it to 50dp in pixels the
     * first time it finds it at zero.
     */
    private static int titleBarHeight;
    private final String logPrefix = "MyRealPersonVerifyWebView_";
    /**
     * Fallback page that the catch branch of shouldOverrideUrlLoading loads at most once per
     * resume, when starting an external scheme activity throws.
     */
    private final String verifyUrl = "https://render.alipay.com/p/s/i/?scheme=alipays%3A%2F%2Fplatformapi%2Fstartapp%3FappId%3D20000067%26url%3Dhttps%253A%252F%252Fcustweb.alipay.com%252Fcertify%252Fopen%252Fpersonal%252Fdispatch%252F%253Falipay_exterface_invoke_assign_target%253Dinvoke_6493942a50c0f9d1297226a9c19cd454%2526alipay_exterface_invoke_assign_sign%253D_xe_aonk_d_rb_zy_q_m_hhr_g_m8_k0tfef_nhp%25252B_apj932h%25252Bd6hxxn_ed%25252B_rug_r_uozw%25253D%25253D%26closeCurrentWindow%3DYES%26startMultApp%3DYES%26appClearTop%3Dfalse";
    private WebView webView;
    /**
     * Set by onShowFileChooser; onActivityResult answers it with a Uri array or null and then
     * clears it, so each chooser gets exactly one reply.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Last external scheme URL that was launched; it is reused in place of any page URL that ends
     * with ".apk".
     */
    private String schemeUrl;
    private TextView titleView;
    /**
     * Allows one fallback load: onResume sets it to true and the first launch failure sets it to
     * false, so a second failure shows the install dialog.
     */
    private boolean canLoadFallback = true;
    /**
     * Kept from the intent extra so handleSchemeIntent can reload it with "&status=1" added; the
     * "&" assumes the URL already has a query string.
     */
    private String baseUrl = "";
    /**
     * Request code used only for the album opened from JavaScript; onActivityResult treats any
     * other code as the reply to the file chooser.
     */
    private int albumRequestCode = 10001;

    /**
     * True when the package manager finds an activity that can VIEW an alipays: URI, which is used
     * here to tell whether the Alipay app can take the link.
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri alipayUri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, alipayUri);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * 安卓给JS传值（无重定向）
     * methodParams   url 连接
     */
    private void loadScript(final String methodParams) {
        // A javascript: URL passed to loadUrl runs the script in the current page without leaving
        // it; the null check covers calls made before initData has built the WebView.
        if (webView != null) {
            DebugLog.info(logPrefix + "安卓给 JS 传值（无重定向）methodParams---111" + methodParams);
            webView.loadUrl(methodParams);
        }
    }

    //上传图片到服务器
    private void uploadImage(Context context, File imageFile) {
        DebugLog.info(logPrefix + "压缩成功it：file.absolutePath= " + imageFile.getAbsolutePath());
        UploadCallback uploadCallback = new UploadCallback(MyRealPersonVerifyWebView.this, context);
        // The remote folder and the file name (current millis plus ".png", e.g. "12345.png") must
        // match what UploadCallback.uploadSuccess builds: domain + same folder + userId + "_" +
        // fileName.
        UploadUtils.INSTANCE.upload("client/video-auth/img/", System.currentTimeMillis() + ".png", imageFile.getAbsolutePath(), 1, uploadCallback, MyRealPersonVerifyWebView.this, AppConfig.INSTANCE.getMUserId2());
    }

    /**
     * 压缩并上传图片
     */
    private void compressImage(String startPath, Context context) {
        // Only exceptions thrown while compression is starting are caught here; they are logged,
        // and the page then gets no image URL.
        try {
            // The compression callback passes the compressed file straight on to the upload.
            AppUtil.compressImage(MyRealPersonVerifyWebView.this, startPath, (file) -> {
                uploadImage(context, file);
            });
        } catch (Exception e) {
            DebugLog.infoTagged(logPrefix + "实名认证上传图片异常", "msg= " + e.getMessage() + "--e= " + e);
            e.printStackTrace();
        }
    }

    /**
     * 通知JS，服务器上传成功，后台返回图片url
     */
    private void notifyImageUploaded(String imageUrl) {
        DebugLog.info(logPrefix + "安卓给 JS 传值（无重定向）---11imgUrl= " + imageUrl);
        // The page must define a global acceptUrl function, which receives the URL as a
        // single-quoted string argument.
        String jsMethod = "javascript:acceptUrl('" + imageUrl + "')";
        // Posted to the main thread because this chain begins on the thread started in
        // compressInBackground, and the WebView may only be used from the UI thread.
        ActivityHolder.mainHandler.post(() -> loadScript(jsMethod));
    }

    /**
     * 重新加载 URL 页面
     */
    private void reloadPage(String url) {
        if (webView != null) {
            // Runs the bridge injector's refresh on this WebView before the new load starts.
            JsBridgeInjector.getInstance().refresh(webView);
            webView.loadUrl(url);
        }
    }

    /**
     * 打开相册
     */
    private void openPhotoPicker() {
        try {
            // When this is true the skip-compress flag below becomes false, so PictureSelector
            // compresses the original on these devices.
            Boolean isHuaweiQ = SettingUtil.INSTANCE.isHuaweiQ();//是否是华为Q
            DebugLog.info(logPrefix + "打开相册-是否是华为Q：" + isHuaweiQ);
            // Selection mode 1 with the image mime type; the result comes back to onActivityResult
            // under albumRequestCode.
            PictureSelector.create(MyRealPersonVerifyWebView.this)
                    .openGallery(SelectMimeType.ofImage())
                    .setSelectionMode(1)
                    //是否压缩图片
                    .isOriginalSkipCompress(!isHuaweiQ)
                    .forResult(albumRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showToast("打开相机异常");
        }
    }

    /**
     * Moves back through web history first; only when there is no history left does it set the
     * register state to -1 and close the screen.
     */
    private void back() {
        if (webView != null && webView.canGoBack()) {
            DebugLog.flowError(logPrefix + " MyRealPersonVerify 1");
            webView.goBack();
        } else {
            DebugLog.flowError(logPrefix + " MyRealPersonVerify 2");
            AppConfig2.INSTANCE.setRegisterState(-1);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The title bar's back button takes the same path as the system back key.
     */
    private void onBackClick(View view) {
        back();
    }

    /**
     * Called from onCreate and onNewIntent. It returns quietly when the intent, its data or a
     * matching action is missing. For example, with data "?action=userAuthReturn" and baseUrl
     * "A?id=1", it reloads "A?id=1&status=1".
     */
    private void handleSchemeIntent(Intent intent, String sourceMethod) {
        DebugLog.infoTagged(sourceMethod, logPrefix + "实名认证回传值");
        if (intent == null) {
            return;
        }
        DebugLog.infoTagged(logPrefix + "实名认证 WebView-", "getSchemeData: -DataString->" + intent.getDataString());
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        DebugLog.infoTagged(logPrefix + "实名认证 WebView-", "getSchemeData: -queryString->" + uri.getQuery());
        DebugLog.infoTagged(logPrefix + "实名认证 WebView-", "getSchemeData: -queryParameter->" + uri.getQueryParameter("action"));
        String actionValue = uri.getQueryParameter("action");
        if (actionValue != null && actionValue.equals("userAuthReturn")) {
            String mergedUrl = baseUrl + "&status=1";
            DebugLog.info(logPrefix + "实名认证加载的ur链接: onResume加参--" + mergedUrl);
            // Posting defers the reload until the current lifecycle callback has finished.
            ActivityHolder.mainHandler.post(() -> reloadPage(mergedUrl));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the new scheme data and not the intent
        // that first launched the screen.
        setIntent(intent);
        handleSchemeIntent(getIntent(), "onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Arms the fallback again each time the screen comes back to the foreground, for example
        // on return from an external app.
        canLoadFallback = true;
    }

    public void initData() {
        // If building the WebView throws Resources.NotFoundException, it is built again from a
        // context made with an empty Configuration.
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            DebugLog.info(logPrefix + "realPerson WebView 异常：" + e);
            webView = new WebView(this.createConfigurationContext(new Configuration()));
        }
        wrapWithTitleBar(webView);
        JsBridgeInjector.getInstance().attach(webView);
        // Remote WebView debugging is turned on only when the app is built as debuggable.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        WebView.setWebContentsDebuggingEnabled(debuggable);
        // Repeats the same static call through reflection; any failure is ignored because the
        // direct call above has already run.
        try {
            Class<?> aClass = Class.forName("android.webkit.WebView");
            Method method = aClass.getMethod("setWebContentsDebuggingEnabled", Boolean.TYPE);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(null, debuggable);
            }
        } catch (Exception ignored) {
        }
        // The clients and the "android" interface are attached before the first loadUrl, so the
        // first page already has them.
        setupWebViewClient(webView);
        setupChromeClient(webView);
        webView.addJavascriptInterface(new JsBridge(), "android");
        baseUrl = getIntent().getStringExtra("myWebUrl");
        DebugLog.info(logPrefix + "实名认证加载的url链接:" + baseUrl);
        webView.loadUrl(baseUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.flowError(logPrefix + "onShowFileChooser: requestCode= " + requestCode + "--resultCode= " + resultCode);
        // -1 is Activity.RESULT_OK.
        if (resultCode == -1) {
            if (requestCode == albumRequestCode) {
                DebugLog.info(logPrefix + "相册数据回调");
                // Album branch: only the first picked path is used, and it is compressed and
                // uploaded off the main thread.
                List<LocalMedia> obtainSelectorList = PictureSelector.obtainSelectorList(data);
                if (obtainSelectorList.isEmpty()) {
                    return;
                }
                List<String> pathList = SettingUtil.INSTANCE.getPicPath(obtainSelectorList);
                if (pathList.size() < 0) {
                    return;
                }
                compressInBackground(pathList.get(0), this);
            } else {
                // Any request code other than the album code is handled as the reply to the page's
                // file chooser.
                DebugLog.infoTagged(logPrefix + "相册数据", "实名认证星桥客服");
                String imagePath = "";
                List<LocalMedia> obtainSelectorList = PictureSelector.obtainSelectorList(data);
                if (obtainSelectorList != null && obtainSelectorList.size() > 0) {
                    for (LocalMedia media : obtainSelectorList) {
                        imagePath = media.getPath();
                        if (!TextUtils.isEmpty(imagePath) && imagePath.contains("content")) {
                            break;
                        }
                    }
                }
                DebugLog.flowError(logPrefix + "onShowFileChooser: data= " + imagePath);
                Uri[] results = null;
                if (!TextUtils.isEmpty(imagePath)) {
                    // Content strings are parsed as they are; file paths are turned into a media
                    // Uri, and if that gives null the page receives null, the same as a cancel.
                    if (imagePath.contains("content")) {
                        results = new Uri[]{Uri.parse(imagePath)};
                    } else {
                        Uri uri = AppUtil.getMediaUriFromPath(MyRealPersonVerifyWebView.this, imagePath);
                        if (uri != null) {
                            results = new Uri[]{uri};
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        } else if (requestCode != albumRequestCode && filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * 在子线程中压缩并上传图片
     */
    private void compressInBackground(String startPath, Context context) {
        DebugLog.info("filePath=  " + startPath);

        // Each picked image gets its own new thread, which runs compression and then the upload
        // start.
        new Thread(() -> compressImage(startPath, context)).start();
    }

    private void wrapWithTitleBar(WebView webView) {
        LinearLayout layout = new LinearLayout(this);
        // 1 is VERTICAL; -1 is MATCH_PARENT and -2 is WRAP_CONTENT, though the title height is
        // then set to the cached pixel value.
        layout.setOrientation(1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);

        View titleWrapper = View.inflate(this, R.layout.laiyuecom_view_top_layout, null);
        if (titleBarHeight == 0) {
            titleBarHeight = ActivityUtils.dpToPx(50.0F);
        }

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        titleLayoutParams.height = titleBarHeight;
        titleWrapper.setLayoutParams(titleLayoutParams);
        titleView = titleWrapper.findViewById(R.id.topViewTitle);
        if (titleView != null) {
            titleView.setText("实名认证");
        }
        layout.addView(titleWrapper);
        layout.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
        RelativeLayout topViewBack = titleWrapper.findViewById(R.id.topViewBack);
        topViewBack.setOnClickListener(view -> onBackClick(view));
        // Adds the column on top of the placeholder layout that onCreate sets before it calls
        // initData.
        addContentView(layout, layoutParams);
    }

    private void setupChromeClient(WebView webView) {
        WebChromeClient chromeClient = new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d(logPrefix + "实名认证 WebView-网页加载进度：" + newProgress + "%");
                // The loading indicator is dismissed at 100% progress as well as in onPageFinished
                // and the error callbacks.
                if (newProgress == 100) {
                    ConversationSyncManager.getInstance().dismiss();
                }

            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title is shown only if it is non-empty, has no "http" and is under 15
                // characters; a 20-character title or a URL title leaves the default text in
                // place.
                if (!TextUtils.isEmpty(title) && !title.contains("http") && title.length() < 15 && MyRealPersonVerifyWebView.this.titleView != null) {
                    MyRealPersonVerifyWebView.this.titleView.setText("" + title);
                }

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                DebugLog.flowError(logPrefix + "onShowFileChooser:"  );
                // Returning true promises that filePathCallback will be answered later in
                // onActivityResult.
                MyRealPersonVerifyWebView.this.filePathCallback = filePathCallback;
                AppUtil.openAlbum(MyRealPersonVerifyWebView.this);
                return true;
            }

            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        };
        webView.setWebChromeClient(chromeClient);
    }

    private void setupWebViewClient(WebView webView) {
        WebViewClient webViewClient = new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ConversationSyncManager.getInstance().dismiss();
                DebugLog.info(logPrefix + "实名认证 WebView-onPageFinished url" + url);
            }


            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading indicator is shown at every page start and is dismissed on finish,
                // full progress or any load error.
                ConversationSyncManager.getInstance().show(MyRealPersonVerifyWebView.this);
                DebugLog.info(logPrefix + "实名认证 WebView-onPageStarted url" + url);
            }


            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errorCode = 0;
                String desc = null;
                if (error != null) {
                    errorCode = error.getErrorCode();
                    if (error.getDescription() != null) {
                        desc = error.getDescription().toString();
                    }
                }
                DebugLog.info(logPrefix + "实名认证 WebView-onReceivedError 网络加载异常:" + errorCode + " msg:" + desc);
                ConversationSyncManager.getInstance().dismiss();
            }


            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
                // 证书无效时不继续加载
                handler.cancel();
                int errorCode = 0;
                String errorStr = "";
                if (sslError != null) {
                    errorCode = sslError.getPrimaryError();
                    errorStr = sslError.toString();
                }

                DebugLog.info(logPrefix + "实名认证 WebView-onReceivedSslError 网络加载异常:" + errorCode + " msg:" + errorStr);
                ConversationSyncManager.getInstance().dismiss();
            }


            // Checked in this order: a null URL goes to WebView's default handling; an alipays:
            // URL with no app to take it opens the download page in the browser; ".apk" URLs are
            // swapped for the last scheme URL; four external schemes are launched as intents; all
            // other URLs load inside this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DebugLog.info(logPrefix + "实名认证 WebView-支付宝：shouldOverrideUrlLoading：" + url);
                if (url == null) {
                    DebugLog.info(logPrefix + "实名认证 WebView-url为空：" + url);
                    return false;
                } else if (url.startsWith("alipays:") && !MyRealPersonVerifyWebView.isAlipayInstalled(MyRealPersonVerifyWebView.this)) {
                    DebugLog.info(logPrefix + "实名认证 WebView-支付宝检测有支付宝跳转：" + url);
                    Uri uri = Uri.parse("https://d.alipay.com");
                    MyRealPersonVerifyWebView.this.startActivity(new Intent("android.intent.action.VIEW", uri));
                    return true;
                } else {
                    if (url.endsWith(".apk")) {
                        url = MyRealPersonVerifyWebView.this.schemeUrl;
                        DebugLog.info(logPrefix + "实名认证 WebView-支付宝检测链接带有.apk：" + url);
                    }

                    try {
                        // startActivity throws when no app on the device handles the scheme, and
                        // that exception leads to the catch branch below.
                        if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")) {
                            MyRealPersonVerifyWebView.this.schemeUrl = url;
                            DebugLog.info(logPrefix + "实名认证 WebView-支付宝检测有支付宝跳转alipays：" + url);
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            MyRealPersonVerifyWebView.this.startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        final Activity activity = MyRealPersonVerifyWebView.this;
                        // The first failure after a resume loads the fallback page; a later
                        // failure shows a dialog whose positive button opens the download page.
                        if (MyRealPersonVerifyWebView.this.canLoadFallback) {
                            MyRealPersonVerifyWebView.this.canLoadFallback = false;
                            view.loadUrl(verifyUrl);
                        } else {
                            new AlertDialog.Builder(activity)
                                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                                    .setPositiveButton("立即安装", (dialog, which) -> {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                            return true;
                        }

                        return true;
                    }

                    // URLs of any other kind load in this same WebView, and true tells WebView
                    // that this code handled the navigation itself.
                    view.loadUrl(url);
                    return true;
                }
            }

            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    //上传图片回调
    class UploadCallback implements ImageUploadCallback {
        /**
         * The screen that receives the uploaded image URL, and the context used to find the source
         * domain.
         */
        final MyRealPersonVerifyWebView activity;
        final Context context;

        @Override
        public void uploadFail(String message) {
        }

        @Override
        public void uploadProgress(long current, long total) {
        }

        @Override
        public void uploadSuccess(String fileName, int type) {
            DebugLog.info(logPrefix + "上传成功fileName= " + fileName);
            // Builds the public URL from the source domain, the same folder used for the upload,
            // the user id, "_" and the reported fileName.
            String imgUrl = DataUtil.getSourceDomain(context) + "client/video-auth/img/" + AppConfig.INSTANCE.getMUserId2() + "_" + fileName;
            DebugLog.info(logPrefix + "上传成功imageUrl= " + imgUrl);
            activity.notifyImageUploaded(imgUrl);
        }

        UploadCallback(MyRealPersonVerifyWebView activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

    }

    private void onAuthRequest(String metaInfo, Object certName, int certNo) {

    }

    /**
     * Object exposed to the page as "android"; WebView calls its annotated methods on its own
     * background thread, not the UI thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void title(String title) {
            DebugLog.info("title:" + title);
        }

        /**
         * Not annotated, so the page cannot call it; jumpToHomePage runs it after a delay.
         */
        private void finishSelf() {
            try {
                DebugLog.info(logPrefix + "实名认证--页面finsh");
                MyRealPersonVerifyWebView.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openAliYunAuth(final Object certName, int certNo) {
            DebugLog.info("阿里云实名认证--开始--身份信息= " + certName + "--类型= " + certNo);

            // certNo 2 calls onAuthRequest with empty meta info. Any other value first reads the
            // face SDK meta info, and continues only when that is non-empty.
            if (certNo == 2) {
                onAuthRequest("", certName, certNo);
            } else {
                String metaInfo = ZIMFacade.getMetaInfos(ActivityHolder.getApplication());
                DebugLog.info("阿里云实名认证--拿参数= " + metaInfo);
                if (!TextUtils.isEmpty(metaInfo)) {
                    DebugLog.info("阿里云实名认证--请求客户端");
                    onAuthRequest(metaInfo, certName, certNo);
                }
            }

        }

        @JavascriptInterface
        public void jumpCustomerPage() {
            DebugLog.info(logPrefix + "实名认证页跳转星桥客服--");
            AppUtil.startCustomerWeb(MyRealPersonVerifyWebView.this);
        }

        @JavascriptInterface
        public void jumpToHomePage() {
            DebugLog.info(logPrefix + "实名认证 WebView-jumpToHomePage");
            MFGT.INSTANCE.gotoHomeActivity(MyRealPersonVerifyWebView.this);
            // The home screen starts at once, and this screen finishes 1000 ms later on the main
            // thread.
            ActivityHolder.mainHandler.postDelayed(this::finishSelf, 1000L);
        }

        /**
         * 保存二维码时弹出对话框
         */
        private void showGcDialog() {
            showVerifyDialog();
        }

        @JavascriptInterface
        public void saveQRCode() {
            // Dialogs must be built on the main thread, so the call is posted there.
            ActivityHolder.mainHandler.post(this::showGcDialog);
        }

        /**
         * 调用打开相册 js
         */
        @JavascriptInterface
        public void openPhotoAlbum() {
            DebugLog.info(logPrefix + "js 调打开相册方法 openPhotoAlbum");
            openPhotoPicker();
        }

        /**
         * 调回到上一个页面
         */
        @JavascriptInterface
        public void jumpToVerifyPage() {
            DebugLog.info(logPrefix + "js 调回到上一个页面（实名认证页）方法 jumpToVerifyPage");
            // Unlike back(), this closes the screen without changing the register state.
            MyRealPersonVerifyWebView.this.finish();
        }
    }


    private void showVerifyDialog() {
        DialogTypeTwo verifyDialog = new DialogTypeTwo(MyRealPersonVerifyWebView.this);
        verifyDialog.showInActivity();
        // Any click type only dismisses the dialog.
        verifyDialog.setCallback(clickType -> {
            MyRealPersonVerifyWebView.onDialogChoice(verifyDialog, clickType);
        });
    }

    private static void onDialogChoice(DialogTypeTwo dialog, int clickType) {
        dialog.dismissDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under a fixed name before the content view is set.
        ActivityHolder.registerActivity(this, "MyRealPersonVerifyWebView");
        setContentView(R.layout.laiyuecom_activity_nothing_layout);
        DebugLog.flowError(logPrefix + "onCreate");
        // initData must run first, because handleSchemeIntent reloads through the WebView and
        // needs baseUrl, both of which initData sets up.
        initData();
        handleSchemeIntent(getIntent(), logPrefix + "onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView built in initData; the null check covers the case where that build
        // never finished.
        if (webView != null) {
            webView.destroy();
        }

    }
}
