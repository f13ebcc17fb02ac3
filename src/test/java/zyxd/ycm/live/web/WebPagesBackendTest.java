package zyxd.ycm.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import app.media.AppConfig;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCHtmlInfo;
import com.jaltavel.baselibrary.bean.UserInfoBase;
import java.util.Arrays;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.ui.activity.PhoneLoginTest;

/**
 * Web pages: a server page in MyWebPage with its JS bridge "android", and account deletion through the
 * bridge's actions, against the backend stand-in. Seed user 100001 is 小雨.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPagesBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    /** The account page's deletion page (getH5Url's logoutH5), opened as AppUtil.jumpToMyWebPage opens it. */
    private static MyWebPage openLogoutPage(long me) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = ((TLDCHtmlInfo) Answer.of(cb -> ApiRequests.getH5Url(host, me, cb)).data).getLogoutH5();
        return Robolectric.buildActivity(MyWebPage.class, new Intent().putExtra("myWebUrl", url)
                .putExtra("myWebTitle", "注销").putExtra("web_show_title", true)).setup().get();
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    private static MyWebPage.JsBridge android(MyWebPage page) {
        return (MyWebPage.JsBridge) shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("android");
    }

    @Test
    public void aServerPageShowsAndItsBridgeOpensAUsersPage() throws Exception {
        long me = backend.login("13600001801");
        CacheData.INSTANCE.setMUserId(me);
        MyWebPage page = openLogoutPage(me);
        assertTrue(shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl().endsWith("logoutH5"));
        android(page).toUserInfoPage(100001);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("zyxd.ycm.live.ui.activity.PersonaHomeActivity", next.getComponent().getClassName());
        assertEquals(100001, next.getLongExtra("userId", 0));
    }

    @Test
    public void anAppliedDeletionCanBeTakenBackAndAConfirmedOneEndsTheAccount() throws Exception {
        long me = backend.login("13600001802");
        CacheData.INSTANCE.setMUserId(me);
        MyWebPage page = openLogoutPage(me);
        WebView view = webView(page.getWindow().getDecorView());
        android(page).applyLogout((int) me, "不想用了");
        PhoneLoginTest.waitFor(() -> "javascript:successRevoke()".equals(shadowOf(view).getLastLoadedUrl()));
        assertEquals("javascript:successRevoke()", shadowOf(view).getLastLoadedUrl());
        android(page).recalledLogout((int) me);
        PhoneLoginTest.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());

        MyWebPage again = openLogoutPage(me);
        android(again).sureToResetAccount((int) me, "不想用了");
        PhoneLoginTest.waitFor(again::isFinishing);
        assertEquals("zyxd.ycm.live.ui.activity.LoginActivityNew", shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        CacheData.INSTANCE.setMUserId(backend.login("13600001803"));
        Object[] seen = {null};
        PersonaHomePageData.getInstance().getUserLogout(me, o -> seen[0] = o);
        PhoneLoginTest.waitFor(() -> seen[0] != null);
        assertEquals(2, ((UserInfoBase) seen[0]).getLogout());
    }

    @Test
    public void backOnTheIncomePageWithHistoryGoesBackAPageInsteadOfClosing() throws Exception {
        long me = backend.login("13600001804");
        CacheData.INSTANCE.setMUserId(me);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = ((TLDCHtmlInfo) Answer.of(cb -> ApiRequests.getH5Url(host, me, cb)).data).getIncomeUrl();
        AppConfig.INSTANCE.setIncomeUrl2(url);
        MyInComeActivity page = Robolectric.buildActivity(MyInComeActivity.class).setup().get();
        WebView view = webView(page.getWindow().getDecorView());
        shadowOf(view).pushEntryToHistory(url);
        shadowOf(view).pushEntryToHistory(url + "/detail");
        page.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aPlainLinkOnTheRealPersonPageOpensInThePageWithoutAlipay() {
        String url = "https://h5.app.example/realPersonVerify";
        MyRealPersonVerifyWebView page = Robolectric.buildActivity(MyRealPersonVerifyWebView.class,
                new Intent().putExtra("myWebUrl", url)).setup().get();
        WebView view = webView(page.getWindow().getDecorView());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url + "/step2"));
        assertEquals(url + "/step2", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** A link on the page to url, as the view hands it to shouldOverrideUrlLoading. */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheBridgeAndTheirLinksToOtherSitesOpenInTheBrowser() {
        for (Class<? extends Activity> page : Arrays.asList(MyWebPage.class, InviteFriendWeb.class, MyWebPageTransparent.class,
                MyWebViewNoScreenshots.class, HighQualityWeb.class)) {
            Activity other = Robolectric.buildActivity(page, new Intent().putExtra("myWebUrl", "https://other.example/page")).setup().get();
            assertNull(page.getSimpleName(), shadowOf(webView(other.getWindow().getDecorView())).getJavascriptInterface("android"));

            Activity own = Robolectric.buildActivity(page, new Intent().putExtra("myWebUrl", "https://h5.app.example/inviteH5")).setup().get();
            WebView view = webView(own.getWindow().getDecorView());
            assertNotNull(page.getSimpleName(), shadowOf(view).getJavascriptInterface("android"));
            assertTrue(page.getSimpleName(), view.getSettings().getJavaScriptEnabled());
            assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link("https://h5.app.example/rules")));
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link("https://other.example/page")));
            Intent browser = shadowOf(own).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://other.example/page", browser.getDataString());
        }
    }
}
