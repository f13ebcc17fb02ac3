// Stand-in for the Tencent IM SDK (V2TIM) offline-push settings of one message: title, text and ext
// travel with the message; the vendor channel/sound/category settings are kept but unused (no push here).
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.MessageOfflinePushInfo;

public class V2TIMOfflinePushInfo {
    final MessageOfflinePushInfo info = new MessageOfflinePushInfo();
    private String androidOPPOChannelID;
    private String androidSound;
    private String iosSound;
    private String androidHuaWeiCategory;
    private String androidVIVOCategory;

    public String getTitle() {
        return info.getTitle();
    }

    public void setTitle(String title) {
        info.setTitle(title);
    }

    public String getDesc() {
        return info.getDescription();
    }

    public void setDesc(String desc) {
        info.setDescription(desc);
    }

    public byte[] getExt() {
        return info.getExt();
    }

    public void setExt(byte[] ext) {
        info.setExt(ext);
    }

    public void disablePush(boolean disable) {
        info.setDisablePush(disable);
    }

    public String getAndroidOPPOChannelID() {
        return androidOPPOChannelID;
    }

    public void setAndroidOPPOChannelID(String channelID) {
        androidOPPOChannelID = channelID;
    }

    public String getAndroidSound() {
        return androidSound;
    }

    public void setAndroidSound(String sound) {
        androidSound = sound;
    }

    public String getIOSSound() {
        return iosSound;
    }

    public void setIOSSound(String sound) {
        iosSound = sound;
    }

    public String getAndroidHuaWeiCategory() {
        return androidHuaWeiCategory;
    }

    public void setAndroidHuaWeiCategory(String category) {
        androidHuaWeiCategory = category;
    }

    public String getAndroidVIVOCategory() {
        return androidVIVOCategory;
    }

    public void setAndroidVIVOCategory(String category) {
        androidVIVOCategory = category;
    }
}
