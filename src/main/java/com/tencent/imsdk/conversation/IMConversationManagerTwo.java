/*
 * Wraps the native conversation layer: a singleton keeps one outward ConversationListener and,
 * after init(), an internal relay registered with ConversationManager that passes each native
 * event to whichever outward listener is set at that moment. Because the relay reads the field at
 * event time, setConversationListener may be called before or after init, and events arriving
 * while it is null are dropped. The single-conversation and paged list queries first check that
 * BaseManager is initialized, failing with code 6013 otherwise, and then call the native methods.
 * getConversationV2 queries the V2TIM conversation manager directly instead.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

import app.media.DebugLog;

/**
 * IM会话管理类
 */

public class IMConversationManagerTwo {

    private static final String TAG = ConversationManager.class.getSimpleName();
    /**
     * Outward receiver of relayed events; setConversationListener may replace or clear it at any
     * time.
     */
    private ConversationListener mConversationListener;

    /**
     * Relay registered with the native layer, created once so repeated init calls register the
     * same object.
     */
    private ConversationListener mInternalConversationListener;

    private void initInternalConversationListener(){
        if (mInternalConversationListener == null){
            mInternalConversationListener = new ConversationListener() {
                @Override
                public void onNewConversation(List<Conversation> conversationList) {
                    // Each relay method checks the field on every event, so swapping listeners
                    // needs no re-registration with the native layer.
                    if (mConversationListener != null){
                        mConversationListener.onNewConversation(conversationList);
                    }
                }

                @Override
                public void onConversationChanged(List<Conversation> conversationList) {
                    if (mConversationListener != null){
                        mConversationListener.onConversationChanged(conversationList);
                    }
                }

                @Override
                public void onUnreadMessageCountChanged(UnreadMessageCountResult result) {
                    if (mConversationListener != null){
                        mConversationListener.onUnreadMessageCountChanged(result);
                    }
                }

                @Override
                public void onSyncServerFinish() {
                    if (mConversationListener != null){
                        mConversationListener.onSyncServerFinish();
                    }
                }

                @Override
                public void onSyncServerFailed() {
                    if (mConversationListener != null){
                        mConversationListener.onSyncServerFailed();
                    }
                }

                @Override
                public void onSyncServerStart() {
                    if (mConversationListener != null){
                        mConversationListener.onSyncServerStart();
                    }
                }
            };
        }
        // Only init() reaches this registration; until it runs, no native events reach
        // mConversationListener.
        ConversationManager.getInstance().nativeSetConversationListener(mInternalConversationListener);
    }

    /**
     * 设置会话监听器
     * <p>
     * 您可以通过 {@link ConversationListener} 获知会话相关的变化和回调
     *
     * @param listener 会话监听器
     */
    public void setConversationListener(ConversationListener listener) {
        this.mConversationListener = listener;
    }

    private static class ConversationManagerHolder {
        private static final IMConversationManagerTwo conversationManager = new IMConversationManagerTwo();
    }

    /**
     * Returns the listener field of the given instance, which is null if none has been set.
     */
    static ConversationListener getConversationListener(IMConversationManagerTwo imConversationManagerTwo) {
        return imConversationManagerTwo.mConversationListener;
    }

    public static IMConversationManagerTwo getInstance() {
        return ConversationManagerHolder.conversationManager;
    }

    public void getConversationV2(long mNextSeq, int count, final IMCallback<ConversationResult> callback) {

        // On success the result is only logged (next sequence, finished flag and each showName);
        // the callback is invoked only on failure.
        V2TIMManager.getConversationManager().getConversationList(mNextSeq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                Log.i("imsdk", "success nextSeq:" + v2TIMConversationResult.getNextSeq()
                        + ", isFinish:" + v2TIMConversationResult.isFinished());
                List<V2TIMConversation> conversationList = v2TIMConversationResult.getConversationList();
                for (V2TIMConversation v2TIMConversation : conversationList) {
                    Log.i("imsdk", "success showName:" + v2TIMConversation.getShowName());
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.i("imsdk", "failure, code:" + code + ", desc:" + desc);
                if (callback != null) {
                    callback.fail(code, desc);
                }
            }
        });
    }

    /**
     * 初始化
     */
    public void init() {
        DebugLog.flowError("获取会话消息成功 init");
        initInternalConversationListener();
    }

    /**
     * 获取会话
     *
     * @param conversationID 会话 ID
     * @param callback       获取会话回调
     */
    public void getConversation(String conversationID,
                                final IMCallback<Conversation> callback) {
        // Guard against use before SDK initialization: the callback, if any, receives 6013 at once
        // and no native call is made.
        if (!BaseManager.getInstance().isInited()) {
            if (callback != null) {
                callback.fail(6013, "sdk not init");
            }
            return;
        }
        // A null or empty ID yields a key with no type or ID set, and that key is still passed to
        // the native call.
        ConversationKey key = getConversationKey(conversationID);
        ConversationManager.getInstance().nativeGetConversationInfo(key, callback);
    }

    /**
     * 获取会话key
     *
     * @param conversationID 会话id
     * @return 会话key
     */
    protected ConversationKey getConversationKey(String conversationID) {
        ConversationKey key = new ConversationKey();
        // TextUtils.isEmpty is true for both null and "", so either case returns a default
        // ConversationKey.
        if (TextUtils.isEmpty(conversationID)) {
            return key;
        }
        // Any non-empty ID gets type 2; for example "abc" becomes a key of type 2 with ID "abc".
        key.setConversationType(2);
        key.setConversationID(conversationID);
        return key;
    }

    /**
     * 获取会话列表
     *
     * @param nextSeq
     * @param count    拉取个数
     * @param callback 拉取回调
     */
    public void getConversationList(long nextSeq, int count, IMCallback<ConversationResult> callback) {
        // Same 6013 guard as getConversation; nextSeq and count are passed on without any range
        // check here.
        if (!BaseManager.getInstance().isInited()) {
            if (callback != null) {
                callback.fail(6013, "sdk not init");
            }
            return;
        }
        // The callback is passed through unwrapped, so a null callback reaches the native call as
        // null.
        ConversationManager.getInstance().nativeGetConversationList(nextSeq, count, callback);
    }
}
