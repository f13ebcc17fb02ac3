// Stand-in for the Tencent IM SDK (V2TIM) full user profile (who revoked a message).
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo extends V2TIMUserInfo {
    int role;
    int gender;

    public int getRole() {
        return role;
    }

    public int getGender() {
        return gender;
    }
}
