package com.jaltavel.baselibrary.callback;

import java.util.List;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * There is one abstract method, so a lambda can implement this interface directly.
 */
public interface CallbackListStringMedia {
    /**
     * 结果回调
     * @param pathList 压缩路径
     * @param mediaList 原始路径
     */
    void onCallback(List<String> pathList, List<LocalMedia> mediaList);
}
