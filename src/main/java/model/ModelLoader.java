/*
 * Requests a model update from a server and hands the result to a subclass. loadModel sets a
 * volatile busy flag, then on the executor builds a JSON body from device info, the model name,
 * the subclass's algorithm id and area level, and optionally the stored version, and posts it
 * through the shared HTTP client. The response callback reads the first model entry, saves its
 * version under a per-model preference key when it changed, calls onModelReady and clears the busy
 * flag. A call made while busy returns at once.
 */
package model;

import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;
import proto.ModelResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import task.ExecutorConfig;
import task.TaskExecutor;
import app.media.DeviceInfo;
import core.ServiceLocator;
import prefs.Prefs;
import log.Log2;

/**
 * 模型下载工具类
 */
public abstract class ModelLoader {
    private String url;
    /**
     * Created in the constructor from the given config through the executor factory; each load's
     * request building runs on it.
     */
    public TaskExecutor executor;
    private String modelName;
    /**
     * Set before the task is queued and cleared in the response callback or when building or
     * sending throws; calls arriving in between are ignored. It is volatile, so a reset written by
     * another thread is seen by later callers.
     */
    private volatile boolean modelLoading;

    public ModelLoader(ExecutorConfig config, String modelName, String url) {
        this.modelName = modelName;
        this.url = url;
        executor = ServiceLocator.getExecutorFactory().createExecutor(config, null);
    }

    /**
     * The key is the prefix plus modelName, so each model keeps its own stored version; a missing
     * key yields an empty string.
     */
    private String loadEtag() {
        return Prefs.getString("model_eTag_" + modelName, "");
    }

    private void saveEtag(String eTag) {
        Prefs.putString("model_eTag_" + modelName, eTag);
    }

    /**
     * @return 算法id
     */
    public abstract int getAlgorithmId();

    /**
     * 加载模型
     */
    public void load() {
        // Passes false, so no stored version is sent.
        loadModel(false);
    }

    public abstract void onModelReady(boolean modify, long version, String setting);

    public abstract int getAreaLevel();

    /**
     * When hasModel is true, the version saved by the last changed response is sent; when it is
     * false, an empty string is sent.
     */
    public void loadModel(final boolean hasModel) {
        if (modelLoading) {
            // 正在下载模型
            return;
        }

        this.modelLoading = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequest request = new HttpRequest();
                    request.addHeader("Content-Type", "application/octet-stream");
                    request.build();
                    request.url = url;

                    JSONObject common = new JSONObject();
                    common.put("", DeviceInfo.getDeviceId());
                    common.put("oaid", DeviceInfo.getOaid());
                    common.put("", DeviceInfo.getInstallId());
                    common.put("utdid", DeviceInfo.getUtdid());
                    common.put("brand", DeviceInfo.getBrand());
                    common.put("model", DeviceInfo.getModel());
                    common.put("brand", DeviceInfo.getDeviceBrand());
                    common.put("", DeviceInfo.getOsVersion());
                    common.put("productVer", DeviceInfo.getProductVersion());
                    common.put("productName", DeviceInfo.getProductName());
                    common.put("adcode", DeviceInfo.getAdcode());

                    JSONObject body1 = new JSONObject();
                    body1.put("name", modelName);
                    body1.put("version", "1.0.00");

                    JSONArray algorithmList = new JSONArray();
                    algorithmList.put(body1);

                    JSONObject body3 = new JSONObject();
                    body3.put("", ModelLoader.this.modelName);
                    body3.put("version", hasModel ? loadEtag() : "");

                    JSONArray modelArray = new JSONArray();
                    modelArray.put(body3);

                    JSONObject body4 = new JSONObject();
                    body4.put("", getAlgorithmId());
                    body4.put("modelVersionList", modelArray);
                    JSONArray items = new JSONArray();
                    items.put(body4);

                    JSONObject body5 = new JSONObject();
                    body5.put("license", "");
                    body5.put("common", common);
                    body5.put("algorithmList", algorithmList);
                    body5.put("areaLevel", getAreaLevel());
                    body5.put("areaList", items);
                    // Encoded with the platform default charset, since getBytes is called without
                    // one.
                    request.body = body5.toString().getBytes();

                    ServiceLocator.getHttpClient().send(request, new HttpClient.ResponseCallback() {
                        @Override
                        public void onResponse(HttpResponse resp, HttpRequest peer) {
                            Log2.info(
                                "ModelLoader",
                                "model download response:"
                                    + (resp == null ? "no res" : resp.statusCode));
                            // A null response, a null body or a non-200 status skips parsing and
                            // only clears the busy flag below.
                            if (resp != null && resp.body != null && resp.statusCode == 200) {
                                try {
                                    ModelResponse info = ModelResponse.parse(resp.body);
                                    if (info == null || info.getCode() != 200) {
                                        Log2.error("ModelLoader", info == null ?
                                            "model parse failed：" :
                                            "model info error：" + info.getCode() + ","
                                                + info.getMessage());
                                    } else if (info.size() > 0) {
                                        // Only the first entry of the first list is read; any
                                        // further entries are ignored.
                                        if (info.get(0).size() > 0) {
                                            long version = info.get(0).get(0).getVersion();
                                            boolean modify = !info.get(0).get(0).isUnchanged();
                                            String setting = info.get(0).get(0).getSetting();

                                            Log2.info(
                                                "ModelLoader",
                                                "model ready to load. isModified:"
                                                    + modify
                                                    + ", setting:"
                                                    + setting
                                                    + ", version:"
                                                    + version);

                                            // The version is stored only when the reply marks it
                                            // changed, so an unchanged reply keeps the earlier
                                            // value; for example, version 42 with modify true
                                            // stores the string 42.
                                            if (modify) {
                                                saveEtag(version + "");
                                            }

                                            // Called for changed and unchanged replies alike, so
                                            // the subclass must check modify itself.
                                            onModelReady(modify, version, setting);
                                        } else {
                                            Log2.error("ModelLoader", "model data is 0");
                                        }
                                    } else {
                                        Log2.error("ModelLoader", "model algorithm is 0");
                                    }
                                } catch (Throwable e) {
                                    Log2.exception("ModelLoader", e);
                                }
                            }
                            // Reached at the end of every callback, including after parse failures
                            // caught above, so the next loadModel can run.
                            modelLoading = false;
                        }
                    });
                } catch (Throwable e) {
                    // Covers failures while building or sending the request; without this reset
                    // the flag would stay true and block every later load.
                    modelLoading = false;
                    Log2.exception("ModelLoader", e);
                }
            }
        });
    }
}
