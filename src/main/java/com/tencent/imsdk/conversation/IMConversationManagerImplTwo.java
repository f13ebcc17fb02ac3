/*
 * Acts as the app-side conversation service: one lazily created instance collects ResultCallback
 * listeners, registers itself with ServiceLocator as the ConversationProvider, and installs a
 * single ConversationListener on the IMConversationManagerTwo singleton. Each event that listener
 * receives is passed to every registered ResultCallback, and new or changed conversations also
 * call NetUtil.update(true). Requests for one conversation or a page of conversations are
 * forwarded to IMConversationManagerTwo, with the caller's callback wrapped so that a null
 * callback is ignored. Registration and event dispatch share one ArrayList of listeners.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import app.media.DebugLog;

import app.im.listener.ResultCallback;

import app.im.service.ConversationProvider;
import app.im.service.ServiceLocator;

import zyxd.ycm.live.utils.NetUtil;

/**
 * 会话事件接口实现类
 */
public class IMConversationManagerImplTwo implements ConversationProvider {

    /**
     * Listeners are notified in insertion order; setConversationListener may add the same listener
     * twice, and it is then notified once per entry.
     */
    private final List<ResultCallback> mV2TIMConversationListenerList;
    /**
     * Single dispatcher handed to IMConversationManagerTwo, built on the first initListener call
     * and reused afterwards.
     */
    private ConversationListener mConversationListener;

    // 监听器
    private void initListener() {
        // The null check keeps one dispatcher instance, while the registration at the end still
        // runs on every call and re-installs the same object.
        if (mConversationListener == null) {
            DebugLog.flowError("获取列表消息：initListener2");
            mConversationListener = new ConversationListener() {

                @Override
                public void onNewConversation(List<Conversation> conversationList) {
                    DebugLog.flowError("获取列表消息：onNewConversation" + conversationList.size());
                    for (ResultCallback conversationListener : mV2TIMConversationListenerList) {
                        conversationListener.onNewConversation(conversationList);
                    }
                    // Runs after all listeners are notified, and only for new and changed
                    // conversations; unread-count and sync events do not trigger it.
                    NetUtil.update(true);
                }

                @Override
                public void onConversationChanged(List<Conversation> conversationList) {
                    DebugLog.flowError("获取列表消息：onConversationChanged");
                    for (ResultCallback conversationListener : mV2TIMConversationListenerList) {
                        conversationListener.onConversationChanged(conversationList);
                    }
                    NetUtil.update(true);
                }

                @Override
                public void onUnreadMessageCountChanged(UnreadMessageCountResult result) {

                    for (ResultCallback conversationListener : mV2TIMConversationListenerList) {
                        // Only the total unread count is passed on; nothing else from the
                        // UnreadMessageCountResult is forwarded.
                        conversationListener.onTotalUnreadMessageCountChanged(result.getTotalUnreadCount());
                    }

                }

                @Override
                public void onSyncServerFinish() {
                    DebugLog.flowError("获取列表消息：onSyncServerFinish");
                    for (ResultCallback conversationListener : mV2TIMConversationListenerList) {
                        conversationListener.onSyncServerFinish();
                    }
                }

                @Override
                public void onSyncServerFailed() {
                    DebugLog.flowError("获取列表消息：onSyncServerFailed");
                    for (ResultCallback conversationListener : mV2TIMConversationListenerList) {
                        conversationListener.onSyncServerFailed();
                    }
                }

                @Override
                public void onSyncServerStart() {
                    DebugLog.flowError("获取列表消息：onSyncServerStart");
                    for (ResultCallback conversationListener : mV2TIMConversationListenerList) {
                        conversationListener.onSyncServerStart();
                    }
                }
            };
        }
        // Replaces whatever listener IMConversationManagerTwo held, so this dispatcher becomes the
        // receiver of its relayed events.
        IMConversationManagerTwo.getInstance().setConversationListener(mConversationListener);
    }

    /**
     * The list is created before initListener so it exists before any event can be dispatched; the
     * instance is then published to ServiceLocator from inside its own constructor.
     */
    private IMConversationManagerImplTwo() {
        mV2TIMConversationListenerList = new ArrayList<>();
        DebugLog.flowError("获取列表消息：initListener");
        initListener();
        ServiceLocator.INSTANCE.registerService(ConversationProvider.class, this);
    }

    /**
     * Holder idiom: the constructor runs only when getInstance first touches this class, and class
     * initialization makes that happen once.
     */
    private static class V2TIMConversationManagerImplHolder {
        private static final IMConversationManagerImplTwo v2TIMConversationManagerImpl = new IMConversationManagerImplTwo();
    }

    static IMConversationManagerImplTwo getInstance() {
        return V2TIMConversationManagerImplHolder.v2TIMConversationManagerImpl;
    }

    /**
     * Unlike addConversationListener, this skips the duplicate check; null is ignored.
     */
    public void setConversationListener(ResultCallback listener) {
        if (listener != null) {
            mV2TIMConversationListenerList.add(listener);
        }
    }

    @Override
    public void addConversationListener(ResultCallback listener) {
        if (listener == null) {
            return;
        }
        // contains uses equals, so an equal but distinct listener counts as already registered.
        if (mV2TIMConversationListenerList.contains(listener)) {
            return;
        }
        mV2TIMConversationListenerList.add(listener);
    }

    @Override
    public void removeConversationListener(ResultCallback listener) {
        if (listener == null) {
            return;
        }
        // remove(Object) drops only the first matching entry, so a listener added twice through
        // setConversationListener stays registered once.
        if (mV2TIMConversationListenerList.contains(listener)) {
            mV2TIMConversationListenerList.remove(listener);
        }
    }

    @Override
    public void getConversation(String conversationID, final V2TIMValueCallback<Conversation> callback) {
        // Adapter that forwards to the caller's callback only when it is non-null, so callers may
        // pass null.
        V2TIMValueCallback v2callback = new V2TIMValueCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(final int code, final String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        };
        // The IMCallback also receives v2callback in its constructor, and its overrides route
        // success and failure through the same adapter.
        IMConversationManagerTwo.getInstance().getConversation(conversationID, new IMCallback<Conversation>(v2callback) {
            @Override
            public void success(final Conversation conversation) {
                v2callback.onSuccess(conversation);
            }

            @Override
            public void fail(int code, String desc) {
                v2callback.onError(code, desc);
            }
        });
    }

    public void getConversationList(long nextSeq, int count, final V2TIMValueCallback<ConversationResult> callback) {
        V2TIMValueCallback v2callback = new V2TIMValueCallback<ConversationResult>() {
            @Override
            public void onSuccess(ConversationResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(final int code, final String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        };

        IMConversationManagerTwo.getInstance().getConversationList(nextSeq, count, new IMCallback<ConversationResult>(v2callback) {
            @Override
            public void success(final ConversationResult conversationList) {
                v2callback.onSuccess(conversationList);
            }

            @Override
            public void fail(int code, String desc) {
                v2callback.onError(code, desc);
            }
        });

        // Runs right after the request is issued, not in the callbacks, so it happens whether the
        // list call succeeds or fails, including after an immediate "sdk not init" failure.
        BaseManager.getInstance().checkTUIComponent(2L);
    }

}
