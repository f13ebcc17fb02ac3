package com.tencent.imsdk.conversation;

import com.jaltavel.baselibrary.bean.UserInfoBase;

/**
 * 点击会话后查询到对方用户信息时回调
 */
public interface CallbackConversation {
    void onCallBack(UserInfoBase userInfoBase, IMConversation conversation);
}
