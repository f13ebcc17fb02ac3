// Stand-in for the Aliyun OSS SDK (not served here): objects go over plain HTTP to <endpoint>/<bucket>/<key>
// (PUT to upload, GET to download), with no request signing.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient implements OSS {
    private final String endpoint;
    private final ClientConfiguration conf;
    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        String base = endpoint.contains("://") ? endpoint : "http://" + endpoint;
        this.endpoint = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        this.conf = conf != null ? conf : new ClientConfiguration();
        this.executor = Executors.newFixedThreadPool(Math.max(1, this.conf.getMaxConcurrentRequest()));
    }

    private HttpURLConnection open(String bucket, String key, String method) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(endpoint + "/" + bucket + "/" + key).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(conf.getConnectionTimeout());
        c.setReadTimeout(conf.getSocketTimeout());
        return c;
    }

    private static String body(HttpURLConnection c) {
        try (InputStream in = c.getErrorStream() != null ? c.getErrorStream() : c.getInputStream()) {
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static ServiceException serviceError(HttpURLConnection c, int status) {
        String raw = body(c);
        return new ServiceException(status, "HTTP " + status, String.valueOf(status),
                c.getHeaderField("x-oss-request-id"), c.getURL().getHost(), raw);
    }

    /** Tries once plus maxErrorRetry times when the network fails; a server error answer is final. */
    private <Req, Res> void run(Req request, OSSCompletedCallback<Req, Res> callback, Call<Res> call) {
        executor.execute(() -> {
            IOException last = null;
            for (int attempt = 0; attempt <= conf.getMaxErrorRetry(); attempt++) {
                try {
                    Object result = call.run();
                    if (result instanceof ServiceException) {
                        ServiceException se = (ServiceException) result;
                        callback.onFailure(request, new ClientException(se.getMessage(), se), se);
                    } else {
                        @SuppressWarnings("unchecked") Res res = (Res) result;
                        callback.onSuccess(request, res);
                    }
                    return;
                } catch (IOException e) {
                    last = e;
                }
            }
            callback.onFailure(request, new ClientException(String.valueOf(last), last),
                    new ServiceException(-1, String.valueOf(last), "ClientError", null, endpoint, String.valueOf(last)));
        });
    }

    private interface Call<Res> {
        /** Returns the result, or a ServiceException when the server answered with an error. */
        Object run() throws IOException;
    }

    @Override
    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        run(request, callback, () -> {
            File file = new File(request.getUploadFilePath());
            long total = file.length();
            HttpURLConnection c = open(request.getBucketName(), request.getObjectKey(), "PUT");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(total);
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[8192];
                long sent = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (progress != null) progress.onProgress(request, sent, total);
                }
            }
            int status = c.getResponseCode();
            if (status / 100 != 2) return serviceError(c, status);
            body(c);
            return new PutObjectResult(c.getHeaderField("ETag"), c.getHeaderField("x-oss-request-id"));
        });
    }

    @Override
    public void asyncGetObject(GetObjectRequest request, OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        run(request, callback, () -> {
            HttpURLConnection c = open(request.getBucketName(), request.getObjectKey(), "GET");
            int status = c.getResponseCode();
            if (status / 100 != 2) return serviceError(c, status);
            byte[] data;
            try (InputStream in = c.getInputStream()) {
                data = readAll(in);
            }
            return new GetObjectResult(new ByteArrayInputStream(data), data.length,
                    c.getHeaderField("ETag"), c.getHeaderField("x-oss-request-id"));
        });
    }
}
