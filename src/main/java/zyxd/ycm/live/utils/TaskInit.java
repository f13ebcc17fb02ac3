/*
 * Loads task data from a remote request, saves it, and parses the saved copy back for the sign-in,
 * newcomer-gift and comeback-gift popups. init starts a background thread that calls
 * startInitConfig. On success, startInitConfig passes the response to TaskSignHelper, stores each
 * part as JSON in AppConfig2 and reports INIT_SUCCESS or INIT_FAIL through the optional
 * CallbackInt. The getters read those stored strings without any network call, so they return null
 * until a successful init has saved data, and they keep returning older data after a failed init.
 */
package zyxd.ycm.live.utils;

import app.request.TopicSquareRequest;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.TLDCReComebackInfo;
import com.jaltavel.baselibrary.bean.TLDCSignInfo;
import com.jaltavel.baselibrary.bean.TLDCTaskResponds;
import com.jaltavel.baselibrary.bean.TLDCVideoGiftPackInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.AppConfig2;
import app.media.Logger;

import app.home.TaskSignHelper;

import app.request.CallbackAdapter;
import app.request.ApiRequests;

public class TaskInit {

    /**
     * Codes passed to CallbackInt.onBack to report how the init request ended.
     */
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 0;

    /**
     *  弹签到的逻辑
     * 不用每次都请求接口,直接取本地数据
     * @return true标示显示签到功能
     */
    public boolean isShowDailySign() {

        // Reads the saved copy, so the answer reflects the last successful init, or false if there
        // is none.
        TLDCTaskResponds initInfo = getInitInfo();
        if (initInfo!=null){
            TLDCSignInfo b = initInfo.getB();
            Logger.flowError("签到信息数据初始化："+b);
            if (b!=null){
                // True only when getA() is true and getD() is false; for example, A=true with
                // D=true gives false, and a null getB() gives false.
                if (b.getA()){
                    if (!b.getD()){
                        return true;
                    }
                }
            }
        }
        return  false;
    }

    /**获取本地任务的信息
     * @return 任务数据哦
     */
    public TLDCTaskResponds getInitInfo(){

        String taskConfig = AppConfig2.INSTANCE.getTaskInitConfig();
        Logger.info("任务初始化数据信息= "+taskConfig);
        // A null or empty stored string returns null before Gson is called.
        if (TextUtils.isEmpty(taskConfig))return null;
        TLDCTaskResponds task = null;
        try {
            // A parse exception is caught and printed, and task stays null, so a damaged string
            // looks the same to callers as a missing one.
            task = new Gson().fromJson(taskConfig,TLDCTaskResponds.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return task;
    }

    /**获取新手礼包礼物弹窗的数据
     * @return 礼物数据
     */
    public TLDCVideoGiftPackInfo getNewcomerRewardsGift(){

        // The string is stored by startInitConfig only when the response carries a gift whose
        // getA() is true.
        String taskConfig = AppConfig2.INSTANCE.getNewcomerGiftInfo();
        Logger.info("新手礼包数据= "+taskConfig);
        if (TextUtils.isEmpty(taskConfig))return null;
        TLDCVideoGiftPackInfo task = null;
        try {
            task = new Gson().fromJson(taskConfig,TLDCVideoGiftPackInfo.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return task;
    }

    /**获取回归礼包礼物弹窗的数据
     * @return 礼物数据
     */
    public TLDCReComebackInfo getReComebackGiftInfo(){

        // The string is stored by startInitConfig only when the response's getJ() is true.
        String taskConfig = AppConfig2.INSTANCE.getReComebackGiftInfo();

        Logger.info("回归礼包数据= "+taskConfig);
        if (TextUtils.isEmpty(taskConfig))return null;
        TLDCReComebackInfo task = null;
        try {
            task = new Gson().fromJson(taskConfig,TLDCReComebackInfo.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Uses a null callback, so the result is only saved and nobody is notified.
     */
    public void init(){

        new Thread(()->{
            Logger.flowError("初始化");
            startInitConfig(null);
        }).start();
    }

    public void init(CallbackInt callback){

        // Each call starts its own thread, and the callback may be invoked from whatever thread
        // the request reports on.
        new Thread(()->{
            Logger.flowError("初始化");
            startInitConfig(callback);
        }).start();
    }

    private void startInitConfig(CallbackInt callback){

        TopicSquareRequest.requestTaskInfo(new CallbackAdapter() {
            @Override
            public void onFail(String result, int code, int requestCode) {
                super.onFail(result, code, requestCode);
                if (callback!=null){
                    // On failure the stored strings are not touched, so the getters still return
                    // the data from the last success.
                    callback.onBack(INIT_FAIL);
                }
            }

            @Override
            public void onSuccess(Object data, String result, int code, int requestCode) {
                super.onSuccess(data, result, code, requestCode);
                // Any other data type, including null, is reported as INIT_FAIL and nothing is
                // stored.
                if (data instanceof TLDCTaskResponds){
                    TLDCTaskResponds taskList = (TLDCTaskResponds) data;
                    TaskSignHelper.setTaskResponds(taskList);

                    Logger.flowError("任务初始化数据："+taskList);
                    TLDCVideoGiftPackInfo gifInfo = taskList.getD();
                    if (gifInfo!=null){
                        // Saved only when getD() is non-null and its getA() is true; otherwise the
                        // newcomer-gift string saved earlier is left as it is.
                        if (gifInfo.getA()){
                            Logger.flowError("任务初始化数据,新手礼包："+gifInfo);
                            String newcomerGiftDate = new Gson().toJson(gifInfo);
                            AppConfig2.INSTANCE.setNewcomerGiftInfo(newcomerGiftDate);
                        }
                    }

                    if (taskList.getJ()){
                        // The comeback info is built from getK(), getL() and getJ() of the
                        // response and saved only when getJ() is true.
                        TLDCReComebackInfo reComeback = new TLDCReComebackInfo(taskList.getK(),taskList.getL(),taskList.getJ());
                        Logger.flowError("任务初始化数据,回归礼包："+reComeback);
                        String reComeback2 = new Gson().toJson(reComeback);
                        AppConfig2.INSTANCE.setReComebackGiftInfo(reComeback2);
                    }

                    // The full response is stored last, and only then is INIT_SUCCESS sent, so a
                    // callback that reads getInitInfo sees the new data.
                    String taskConfig = new Gson().toJson(taskList);
                    AppConfig2.INSTANCE.setTaskInitConfig(taskConfig);

                    if (callback!=null){
                        callback.onBack(INIT_SUCCESS);
                    }
                }else {
                    if (callback!=null){
                        callback.onBack(INIT_FAIL);
                    }
                }
            }
        });
    }
}
