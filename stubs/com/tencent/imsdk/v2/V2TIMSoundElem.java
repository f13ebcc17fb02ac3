// Stand-in for the Tencent IM SDK (V2TIM) sound element: the file travels inside the relayed message,
// so its url is the local file.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.message.SoundElement;

public class V2TIMSoundElem extends V2TIMElem {
    V2TIMSoundElem(SoundElement element) {
        super(element);
    }

    public String getPath() {
        return ((SoundElement) element).getPath();
    }

    public int getDuration() {
        return ((SoundElement) element).getDuration();
    }

    public void getUrl(V2TIMValueCallback<String> callback) {
        String path = getPath();
        BaseManager.getInstance().runOnMain(() -> {
            if (path != null && new java.io.File(path).isFile()) callback.onSuccess(path);
            else callback.onError(6004, "sound file not found");
        });
    }
}
