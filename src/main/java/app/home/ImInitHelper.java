/*
 * Brings IM up in two stages driven by status callbacks. loginIm() watches login status, calling
 * startIm() on 1 and, on 0, fetching a fresh signature into CacheData before calling loginIm()
 * again. startIm() watches IM status: on 1 it starts system messages, listeners, conversations,
 * signaling, push setup and invalid-message cleanup in sequence; on 6206 or 70001 it refetches the
 * signature and calls startIm() again. Any other status changes nothing.
 */
package app.home;

import app.chat.message.MessageListenerHub;
import app.chat.message.SystemMessageHelper;
import app.media.AppContext;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import app.call.VideoCallManager;
import lantaren.MicInviteManager;
import uk.OfflinePushAgent;
import im.ImStatusHelper;

import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.tencent.imsdk.conversation.IMConversationManagerTwo;
import com.jaltavel.baselibrary.bean.TLDCImSig;

import zyxd.ycm.live.data.CacheData;

/**
 * IM SDK 初始化入口，处理认证结果并启动IM相关服务。
 */
public class ImInitHelper {

    private static void onImStatus(int it) {
        //SDK 认证成功
        if (it == 1) {
            startIm();
        } else if (it == 0) { //sdk 认证处于未登录状态
            //重新请求下签名，进行登录验证
            fetchSigThenLogin();
        }
    }

    public static void loginIm() {
        ImStatusHelper.observeLoginStatus(AppContext.Companion.getContextDelegate(),
                ImInitHelper::onImStatus
        );
    }

    private static void initConversationManager() {
        IMConversationManagerTwo.getInstance().init();
    }

    private static void onImReady(int it) {
        if (it == 1) {
            // 启动所有IM服务
            SystemMessageHelper im = SystemMessageHelper.INSTANCE;
            // 初始化系统消息
            im.initialize();
            // 注册消息监听器
            MessageListenerHub.INSTANCE.register();
            // 初始化会话管理器
            initConversationManager();
            VideoCallManager.initSignaling();
            MicInviteManager.registerSignalingListener();
            //设置第三方推送信息
            InitSdkPlat.INSTANCE.getSdk(AppContext.Companion.getContextDelegate());
            //通知离线推送重置token
            OfflinePushAgent.getInstance().setOfflinePushToken();
            ConversationAppHelper.clearInvalidMessage();
        } else if (it == 6206 || it == 70001) {
            fetchSigThenStart(); // 重新获取sig
        }
    }

    public static void startIm() {
        ImStatusHelper.observeImStatus(ImInitHelper::onImReady);
    }

    private static void fetchSigThenLogin() {
        // 获取签名，为登录SDK做准备
        long userId = CacheData.INSTANCE.getMUserId();
        ApiRequests.fetchImSignature(userId, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int requestId) {
                super.onSuccess(obj, msg, code, requestId);

                // obj must be a TLDCImSig; its getA() is stored as mSig before loginIm runs again.
                // A failed fetch only runs the base handler, so login is not retried from here.
                TLDCImSig mi = (TLDCImSig) obj;
                CacheData.INSTANCE.setMSig(mi.getA());
                ImInitHelper.loginIm();
            }

            @Override
            public void onFail(String msg, int code, int requestId) {
                super.onFail(msg, code, requestId);
            }
        });
    }

    private static void fetchSigThenStart() {
        long userId = CacheData.INSTANCE.getMUserId();
        ApiRequests.fetchImSignature(userId, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int requestId) {
                super.onSuccess(obj, msg, code, requestId);

                // Same as the login path but resumes with startIm; with no onFail override, a
                // failed fetch falls to CallbackAdapter's default handling.
                TLDCImSig mi = (TLDCImSig) obj;
                CacheData.INSTANCE.setMSig(mi.getA());
                ImInitHelper.startIm();
            }
        });
    }
}
