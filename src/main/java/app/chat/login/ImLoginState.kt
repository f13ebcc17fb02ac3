package app.chat.login

import com.tencent.imsdk.v2.V2TIMManager

/** Whether the IM SDK is logged in (messages can be sent). */
object ImLoginState {
    fun isLoggedIn(): Boolean = V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED
}
