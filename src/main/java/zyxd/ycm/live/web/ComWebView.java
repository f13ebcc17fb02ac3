/*
 * Subclass of WebView that configures itself when constructed and shows a DialogUtils loading
 * dialog while pages load. The dialog is hidden on page finish, at progress 100, or on a load
 * error, and the content can be clipped to rounded corners. The host FragmentActivity comes from
 * the constructor's context or from setmContext, and the client callbacks use it for the dialog
 * and the picture selector. Page titles and page-finished events go to listeners the owner sets. A
 * file-chooser request opens an image picker and parks the WebView's callback in a static field
 * for the activity-result side. Rounding needs setRadius and setSetRadius(true).
 */
package zyxd.ycm.live.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import ge.DialogUtils;

import app.media.ActivityUtils;
import app.media.Logger;

import com.luck.picture.lib.config.SelectMimeType;

public class ComWebView extends WebView {

    private TitleListener titleListener;
    private PageFinishListener pageFinishListener;
    /**
     * Static, so every ComWebView instance shares it and the code handling the picker result can
     * reach it without a view. Each file-chooser request overwrites it.
     */
    public static ValueCallback<Uri[]> fileCallback;//图片上传回调
    /**
     * Set by casting the constructor's context, so inflating with a context that is not a
     * FragmentActivity throws ClassCastException.
     */
    private FragmentActivity activity;
    /**
     * When true (the default), page start shows the loading dialog, and page finish, progress 100
     * or a load error dismisses it.
     */
    private boolean showDialog = true;
    private boolean roundCorners = false;
    /**
     * Holds the value given to setRadius. radiusPx is recomputed from it only in onSizeChanged, so
     * a radius set after layout applies at the next size change.
     */
    private float radius;
    private float radiusPx;
    /**
     * Last size seen by onSizeChanged; onDraw uses it for the clip rectangle.
     */
    private int viewWidth, viewHeight;

   /**
    * Every download is routed to onDownloadStart instead of being fetched by the view.
    */
   DownloadListener downloadListener = (url, userAgent, contentDisposition, mimetype, contentLength) -> {
        onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
    };

    /**
     * CLEAR transfer mode erases whatever the paint covers, leaving transparent pixels; onDraw
     * uses it to cut the corners and builds a new one on each draw.
     */
    private Paint createClearPaint(){
        Paint paint = new Paint();
        paint.setColor(0X00000000);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }
    public ComWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setupView runs before activity is assigned; the clients read activity only inside
        // callbacks, which come after loading starts.
        setupView(context);
        activity = (FragmentActivity) context;
    }
    private void setupView(Context context){
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        initWebViewSettings();
    }

    /**
     * Wraps the URL in an ACTION_VIEW intent started from the view's context, so another app
     * handles it; user agent, headers, mime type and length are ignored.
     */
    private void onDownloadStart(String url, String userAgent,
                                 String contentDisposition, String mimetype,
                                 long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        getContext().startActivity(intent);
    }

    /**
     * Installs the clients, download and touch listeners, then the settings. Where a setting is
     * set twice, the later call decides: multiple windows end up off and the layout algorithm ends
     * up SINGLE_COLUMN. With setSupportZoom(false), the built-in zoom controls have nothing to act
     * on.
     */
    @JavascriptInterface
    public void initWebViewSettings() {
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
        setDownloadListener(downloadListener);
        setClickable(true);
        // consumeTouch returns false, so no touch is consumed here and WebView's own handling
        // still runs.
        setOnTouchListener((v, event) -> {
            return consumeTouch(v,event);
        });
        final WebSettings setting = getSettings();
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);//自适应
        setting.setDefaultTextEncodingName("UTF-8");//设置字符编码
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true); // 设置显示缩放按钮
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setDomStorageEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setSupportZoom(false); // 关闭缩放
        setting.setTextSize(WebSettings.TextSize.NORMAL);
        setting.setUseWideViewPort(true);
        setting.setSupportMultipleWindows(true);
        setting.setGeolocationEnabled(true);
        // File pages may load, but their scripts cannot read other file URLs or other origins.
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setAllowContentAccess(true);
        setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setSupportMultipleWindows(false);
        setting.setUseWideViewPort(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setLoadWithOverviewMode(true);
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                // Dismissal is repeated in onPageFinished and onReceivedError, so whichever fires
                // first closes the dialog. The try block keeps a dialog exception out of the
                // WebView callback.
                if (newProgress == 100 && showDialog) {
                    if (!activity.isFinishing()) {
                        DialogUtils.getInstance().dismissLoadingDialog();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.info("-----title----" + title);
            if (titleListener != null) {
                titleListener.onTitleChanged(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells WebView the chooser is handled and a value will come back
            // through the stored callback.
            fileCallback = filePathCallback;
            // Opens an image-only picker with request code 188; its result arrives in the host
            // activity's onActivityResult.
            ActivityUtils.buildPictureSelector(activity, SelectMimeType.ofImage(), false).forResult(188);
            return true;
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Cookies are accepted and flushed to persistent storage after every page, so session
            // cookies survive a process restart.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String cookieStr = cookieManager.getCookie(url);
            CookieManager.getInstance().flush();
            super.onPageFinished(view, url);

            if (pageFinishListener != null) {
                pageFinishListener.onPageFinish();
            }
            try {
                if (showDialog) {
                    if (!activity.isFinishing()) {
                        DialogUtils.getInstance().dismissLoadingDialog();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (showDialog) {
                // Skipped while the activity is finishing, since a dialog cannot be attached to a
                // closing window.
                if (!activity.isFinishing()) {
                    DialogUtils.getInstance().showLoadingDialog(activity);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            try {
                if (showDialog) {
                    if (!activity.isFinishing()) {
                        DialogUtils.getInstance().dismissLoadingDialog();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The callback and RenderProcessGoneDetail exist from API 26, so the check holds whenever
        // this runs. The dead view is detached and destroyed and must not be touched again.
        // Returning true stops WebView from killing the app process as well.
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // 检查 API 版本得到这个回调（只有 API 26+ 才有）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (detail.didCrash()) {
                    // 如果是它自己崩溃了
                    Logger.errorTagged("MyWebView", "渲染进程崩溃了！退出时优先级: " + detail.rendererPriorityAtExit());
                } else {
                    //系统因为内存不足而杀死了渲染进程
                    Logger.errorTagged("MyWebView", "渲染进程因内存不足被终止");
                }
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.destroy();
            }
            // 返回 true 表示我们已经自己处理了此事件
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Default handling returns false, so the WebView loads every URL itself.
            return super.shouldOverrideUrlLoading(view, request);
        }
    };


    /**
     * 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //触发返回事件
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first walks page history; only with no history left does the key reach the
            // default handling.
            if (canGoBack()) {
                goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always false, so it never blocks scrolling, clicks or text selection.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        viewWidth = w;
        viewHeight = h;
        radiusPx = ActivityUtils.dpToPx(radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        if (roundCorners) {
            Path path = new Path();
            // INVERSE_WINDING fills everything outside the rounded rectangle, so the CLEAR paint
            // erases only the corners.
            path.setFillType(Path.FillType.INVERSE_WINDING);
            // The canvas is in content coordinates, so the rectangle is shifted by the scroll
            // offset. Example: scrolled 300 px in an 800 px tall view, it spans y 300 to 1100.
            RectF rectF = new RectF(0, getScrollY(), viewWidth, getScrollY() + viewHeight);
            path.addRoundRect(rectF, radiusPx, radiusPx, Path.Direction.CW);
            canvas.drawPath(path, createClearPaint());

        }
    }


    public interface PageFinishListener {
        void onPageFinish();

    }

    public interface TitleListener {

        void onTitleChanged(String title);

    }


    public void setCallBack(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setPageFinishListener(PageFinishListener pageFinishListener) {
        this.pageFinishListener = pageFinishListener;
    }

    public void setRadius(float radius){
        this.radius = radius;
    }

    /**
     * Turns the corner clipping in onDraw on or off.
     */
    public void setSetRadius(boolean isRadius){
        roundCorners = isRadius;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * Replaces the activity used for dialogs and the picker; it must be a FragmentActivity or the
     * cast throws.
     */
    public void setmContext(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

}
