/*
 * Builds outgoing HTTP requests for an SDK, sends them through the shared HttpExecutor, and turns
 * each raw response into an HttpResult while reporting server-side failures. sendRequest and
 * sendSyncRequest choose one of three builders by URL: SDK URLs get signing entries (key,
 * timestamp, scode), and those whose path contains "/APS/r" are also flagged for encrypted bodies.
 * All other URLs only get a proxy and timeouts. buildResponse then checks the body, reports a
 * coded cause through ErrorReporter, decrypts flagged bodies and copies body, headers and codes
 * into the result. The timeout and protocol set by setOption are read by every builder afterwards.
 */
package app.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import network.HttpRequest;
import network.HttpResult;
import common.AuthHandler;
import common.GzipUtil;
import common.SdkConfig;
import common.UrlUtil;
import crypto.CryptoUtil;

import com.amap.location.support.bean.location.AmapLocation;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

public class NetworkManager {
    /**
     * Created lazily on the first getInstance call; the context passed to any later call is
     * ignored.
     */
    private static NetworkManager instance;
    HttpExecutor httpClient = null;
    private Context context = null;
    /**
     * Used as both connect and read timeout by every builder.
     */
    private int timeout = SdkConfig.defaultTimeout;
    /**
     * Read only by the two signing builders; createRequest leaves the protocol unset.
     */
    private boolean useHttps = false;
    /**
     * Collects auth-failure details during one buildResponse call and is emptied after they are
     * reported, so the next failing response starts clean.
     */
    private StringBuilder errorLog = new StringBuilder();

    private NetworkManager(Context context) {
        // The application context is kept rather than the caller's context, so the long-lived
        // instance does not hold a short-lived one.
        this.context = context.getApplicationContext();
        // Any failure while loading the version gate is swallowed so construction always
        // completes.
        try {
            SdkVersionGate.getInstance().load(this.context);
        } catch (Throwable t) {
        }
        this.httpClient = HttpExecutor.getInstance();
    }

    public static NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context);
        }
        return instance;
    }

    /**
     * Inspects the body only for reporting; whatever it finds, the response is still converted and
     * returned with the given status code, error code and exception.
     */
    public HttpResult buildResponse(HttpRequest httpRequest, LocalReport localReport, HttpResponse httpResponse, int statusCode, int errorCode, Exception exception) {
        // The same placeholder location is attached to every report made during this call.
        AmapLocation amapLocation = new AmapLocation("NULL", -1, -999);
        try {
            // A missing or empty body is reported with code 4.
            if (httpResponse == null || httpResponse.body == null || httpResponse.body.length == 0) {
                ErrorReporter.getInstance(this.context).report(amapLocation, 4L, "open_error_cause", "网络异常,请求异常#0403");
            } else {
                String gzipped;
                if (localReport != null && localReport.params != null) {
                    // The flag is read from the params map, which is the caller's header map that
                    // was sent with the request.
                    gzipped = localReport.params.get("gzipped");
                } else {
                    gzipped = "";
                }
                byte[] unzipped = null;
                if (TextUtils.equals(gzipped, "1")) {
                    unzipped = GzipUtil.gunzip(httpResponse.body);
                }
                // Falls back to the raw body when the flag is not "1" or gunzip returns null.
                byte[] bytes = unzipped == null ? httpResponse.body : unzipped;
                String content = new String(bytes, "UTF-8");
                // A cheap substring test picks out error bodies before any JSON parsing.
                if (content.contains("\"status\":\"0\"")) {
                    StringBuffer details = new StringBuffer();
                    try {
                        details.append("#SHA1AndPackage#");
                        details.append(AppUtil2.getSha1AndPackage(this.context));
                        // If the header is missing, the exception is caught below and details
                        // keeps only the SHA1 and package part.
                        String gsid = httpResponse.headers.get("gsid").get(0);
                        if (!TextUtils.isEmpty(gsid)) {
                            details.append("#gsid#");
                            details.append(gsid);
                        }
                        String csid = httpResponse.csid;
                        if (!TextUtils.isEmpty(csid)) {
                            details.append("#csid#" + csid);
                        }
                    } catch (Throwable t) {
                        // the extra details are optional
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // When a key is missing, #0702 is logged and the getString that follows
                        // throws, so #0703 is appended as well.
                        if (!jsonObject.has("status") || !jsonObject.has("info")) {
                            this.errorLog.append("json is error:").append(content).append(details).append("#0702");
                        }
                        String status = jsonObject.getString("status");
                        String info = jsonObject.getString("info");
                        String infoCode = jsonObject.optString("infocode");
                        // Example: a body of {"status":"0","info":"INVALID_USER_KEY"} appends
                        // "auth fail:INVALID_USER_KEY" plus details and #0701, passes the request
                        // URL to AuthHandler, and below is reported with code 7.
                        if ("0".equals(status)) {
                            this.errorLog.append("auth fail:").append(info).append(details).append("#0701");
                            AuthHandler.handleAuthFailure(httpResponse.requestUrl, infoCode, info);
                        }
                    } catch (Throwable t) {
                        this.errorLog.append("json exception error:").append(t.getMessage()).append(details).append("#0703");
                        SdkConfig.logException(t, "parser", "paseAuthFailurJson");
                    }
                    // Invalid-key bodies are reported with code 7 and all other status-0 bodies
                    // with code 8, each carrying the accumulated errorLog.
                    if (content.contains("\"info\":\"INVALID_USER_KEY\"")) {
                        ErrorReporter.getInstance(this.context).report(amapLocation, 7L, "open_error_cause", this.errorLog.toString());
                    } else {
                        ErrorReporter reporter = ErrorReporter.getInstance(this.context);
                        if (content.contains("\"info\":\"UNKNOWN_ERROR\"")) {
                            reporter.report(amapLocation, 8L, "open_error_cause", this.errorLog.toString());
                        } else {
                            reporter.report(amapLocation, 8L, "open_error_cause", this.errorLog.toString());
                        }
                    }
                    if (this.errorLog.length() > 0) {
                        this.errorLog.delete(0, this.errorLog.length());
                    }
                } else if (content.contains("</body></html>")) {
                    ErrorReporter reporter = ErrorReporter.getInstance(this.context);
                    reporter.report(amapLocation, 5L, "open_error_cause", "请求可能被劫持了#0502");
                }
            }
        } catch (Throwable t) {
            // Any exception during inspection, such as from gunzip or decoding, is reported with
            // code 4 and its message; conversion below still runs.
            ErrorReporter.getInstance(this.context).report(amapLocation, 4L, "open_error_cause", "check response exception ex is" + t.getMessage() + "#0403");
        }
        // the body is encrypted when the request was sent with "encr" set to "1"
        Map<String, String> params = localReport.params;
        if (httpResponse != null && params != null && !params.isEmpty() && "1".equals(params.get("encr"))) {
            httpResponse.body = CryptoUtil.decrypt(httpResponse.body);
        }
        HttpResult result = new HttpResult();
        if (httpResponse != null && httpResponse.body != null) {
            // returnBytes chooses between handing back the byte array and a stream over the same
            // bytes.
            if (httpRequest.returnBytes) {
                result.body = httpResponse.body;
            } else {
                result.inputStream = new ByteArrayInputStream(httpResponse.body);
            }
            result.headers = httpResponse.headers;
        }
        // These are 200 and 0 on success, or the values taken from a ConfigException.
        result.statusCode = statusCode;
        result.errorCode = errorCode;
        result.exception = exception;
        return result;
    }

    /**
     * Adds User-Agent, KEY, ts, an scode signed over "key=<key>" and encr=1 straight into the
     * caller's map, then wraps it with both URLs, proxy, timeouts and protocol. Any failure is
     * swallowed, and the partly filled request is returned.
     */
    public LocalReport createSignedRequest(Context context, String url, String alternateUrl, Map<String, String> map, byte[] body) {
        LocalReport localReport = null;
        try {
            localReport = new LocalReport();
            map.put("User-Agent", "AMAP_Location_SDK_Android 11.1.000");
            map.put("KEY", AppUtil2.getKey(context));
            String timestamp = LogUtil.getTimestamp();
            String scode = LogUtil.generateScode(context, timestamp, "key=" + AppUtil2.getKey(context));
            map.put("ts", timestamp);
            map.put("scode", scode);
            // aps_s_src is added only when SdkConfig.version, parsed as a number, reaches 5.3.
            if (Double.valueOf(SdkConfig.version).doubleValue() >= 5.3d) {
                map.put("aps_s_src", "openapi");
            }
            map.put("encr", "1");
            localReport.params = map;
            // name holds the URL resolved with index 0 and id the one resolved with index 1.
            localReport.name = url;
            localReport.id = alternateUrl;
            localReport.body = body;
            localReport.setProxy(LogUtil.getProxy(context));
            localReport.setConnectTimeout(this.timeout);
            localReport.setReadTimeout(this.timeout);
            localReport.setProtocol(this.useHttps ? BaseRequest.ProtocolType.HTTPS : BaseRequest.ProtocolType.HTTP);
        } catch (Throwable t) {
        }
        return localReport;
    }

    /**
     * Passes the caller's map through unchanged, with no signing, encryption flag or protocol.
     */
    public LocalReport createRequest(Context context, String url, String alternateUrl, Map<String, String> map, byte[] body) {
        LocalReport localReport = null;
        try {
            localReport = new LocalReport();
            localReport.params = map;
            localReport.name = url;
            localReport.id = alternateUrl;
            localReport.body = body;
            localReport.setProxy(LogUtil.getProxy(context));
            localReport.setConnectTimeout(this.timeout);
            localReport.setReadTimeout(this.timeout);
        } catch (Throwable t) {
        }
        return localReport;
    }

    /**
     * Like createSignedRequest, but the signature covers the URL's query, and no encr flag is set,
     * so buildResponse will not decrypt the reply.
     */
    public LocalReport createSignedRequestFromUrl(Context context, String url, String alternateUrl, Map<String, String> map, byte[] body) {
        LocalReport localReport = null;
        try {
            localReport = new LocalReport();
            map.put("User-Agent", "AMAP_Location_SDK_Android 11.1.000");
            map.put("KEY", AppUtil2.getKey(context));
            String timestamp = LogUtil.getTimestamp();
            String query;
            if (!TextUtils.isEmpty(url)) {
                // The URL is percent-decoded before parsing, and its query, after
                // CodecUtil.normalizeQuery, becomes the signed string.
                query = CodecUtil.normalizeQuery(new URL(URLDecoder.decode(url, "UTF-8")).getQuery());
            } else {
                query = "";
            }
            // An empty URL or query falls back to signing "key=<key>", the same string
            // createSignedRequest signs.
            String scode = LogUtil.generateScode(context, timestamp, TextUtils.isEmpty(query) ? "key=" + AppUtil2.getKey(context) : query);
            map.put("ts", timestamp);
            map.put("scode", scode);
            localReport.params = map;
            localReport.name = url;
            localReport.id = alternateUrl;
            localReport.body = body;
            localReport.setProxy(LogUtil.getProxy(context));
            localReport.setConnectTimeout(this.timeout);
            localReport.setReadTimeout(this.timeout);
            localReport.setProtocol(this.useHttps ? BaseRequest.ProtocolType.HTTPS : BaseRequest.ProtocolType.HTTP);
        } catch (Throwable t) {
        }
        return localReport;
    }

    /**
     * Returns null for a null request; otherwise builds the request, sends it asynchronously
     * through httpClient.request, and passes every outcome to buildResponse.
     */
    public HttpResult sendRequest(HttpRequest httpRequest) {
        LocalReport localReport;
        if (httpRequest == null) {
            return null;
        }
        if (UrlUtil.isSdkUrl(httpRequest.url)) {
            String url = UrlUtil.resolveUrl(this.context, 0, httpRequest.url);
            String alternateUrl = UrlUtil.resolveUrl(this.context, 1, httpRequest.url);
            // SDK paths containing "/APS/r" get the encrypted signing variant, and other SDK paths
            // are signed over their query.
            if (httpRequest.url.contains("/APS/r")) {
                localReport = createSignedRequest(this.context, url, alternateUrl, httpRequest.headers, httpRequest.body);
            } else {
                localReport = createSignedRequestFromUrl(this.context, url, alternateUrl, httpRequest.headers, httpRequest.body);
            }
        } else {
            // A non-SDK URL is used as both the primary and the alternate address.
            localReport = createRequest(this.context, httpRequest.url, httpRequest.url, httpRequest.headers, httpRequest.body);
        }
        HttpResponse httpResponse = null;
        ConfigException configException = null;
        // The defaults assume success; only a ConfigException replaces them and is passed on in
        // the result.
        int statusCode = 200;
        int errorCode = 0;
        try {
            httpResponse = this.httpClient.request(localReport);
        } catch (ConfigException e) {
            Log.d("NetworkManager", "StatusMessage: " + e.getStatusMessage());
            Log.d("NetworkManager", "ErrorMessage: " + e.getErrorMessage());
            statusCode = e.getStatusCode();
            errorCode = e.getErrorCode();
            configException = e;
        }
        return buildResponse(httpRequest, localReport, httpResponse, statusCode, errorCode, configException);
    }

    /**
     * Affects only requests built after the call; the timeout applies to both connect and read.
     */
    public void setOption(long timeout, boolean useHttps, int i) {
        try {
            this.useHttps = useHttps;
            // A long timeout is narrowed to int, so values outside the int range wrap.
            this.timeout = Long.valueOf(timeout).intValue();
        } catch (Throwable t) {
            SdkConfig.logException(t, "NetworkManager", "setOption");
        }
    }

    /**
     * Same flow as sendRequest, but the request goes through requestSync.
     */
    public HttpResult sendSyncRequest(HttpRequest httpRequest) {
        LocalReport localReport;
        if (httpRequest == null) {
            return null;
        }
        if (UrlUtil.isSdkUrl(httpRequest.url)) {
            String url = UrlUtil.resolveUrl(this.context, 0, httpRequest.url);
            String alternateUrl = UrlUtil.resolveUrl(this.context, 1, httpRequest.url);
            if (httpRequest.url.contains("/APS/r")) {
                localReport = createSignedRequest(this.context, url, alternateUrl, httpRequest.headers, httpRequest.body);
            } else {
                localReport = createSignedRequestFromUrl(this.context, url, alternateUrl, httpRequest.headers, httpRequest.body);
            }
        } else {
            localReport = createRequest(this.context, httpRequest.url, httpRequest.url, httpRequest.headers, httpRequest.body);
        }
        HttpResponse httpResponse = null;
        ConfigException configException = null;
        int statusCode = 200;
        int errorCode = 0;
        try {
            httpResponse = this.httpClient.requestSync(localReport);
        } catch (ConfigException e) {
            Log.d("NetworkManager", "StatusMessage: " + e.getStatusMessage());
            Log.d("NetworkManager", "ErrorMessage: " + e.getErrorMessage());
            statusCode = e.getStatusCode();
            errorCode = e.getErrorCode();
            configException = e;
        }
        return buildResponse(httpRequest, localReport, httpResponse, statusCode, errorCode, configException);
    }
}
