/*
 * Holds global chat and call status flags, plus static helpers that mark IM messages read and
 * release IM resources.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.message.IMMessageUtil;
import com.tencent.imsdk.v2.IMFriendsInfoManager2;

import java.util.function.Consumer;

import app.media.Logger;

public class IMAgent {

    public static boolean isUpdateConversation = false;
    public static boolean isChatIng = false;//是否正在聊天中
    public static int callingType = 0;//通话类型
    public static boolean isCalling = false;//是否正在接听电话中

    public static void recycle() {
        IMFriendsInfoManager2.recycle();
        SystemConversationManager.getInstance().recycleRes();
    }

    public static void setAllRead() {
        IMMessageUtil.setAllRead();
        // After all conversations are marked read, each family group id is marked read in turn.
        ConversationAppHelper.getAllFamilyIds().forEach(new Consumer<String>() {
            @Override
            public void accept(String id) {
                IMMessageUtil.setReadGroup(id);
            }
        });
    }

    public static void setRead(String id, int type) {
        // type only goes into the log, and marking read uses id alone.
        Logger.flowError("设置消息已读状态 更新会话消息:" + type);
        IMMessageUtil.setRead(id);
    }

}
