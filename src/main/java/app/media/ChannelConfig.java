/*
 * Holds two fixed lists of channel name strings, filled once by the static initializer when the
 * class loads. Subclasses and same-package code read them through the protected fields. They are
 * plain mutable ArrayLists, so any code with access can still add or remove entries.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用渠道配置
 */
public class ChannelConfig {
    /**
     * 百度系列
     */
    protected static final List<String> baiduChannels = new ArrayList<>();
    /**
     * 快手系列
     */
    protected static final List<String> ksChannels = new ArrayList<>();

    static {
        // 百度系列 --------------------------------------
        baiduChannels.add("qshl_baidu");
        baiduChannels.add("cdx_baidu");
        baiduChannels.add("ui4_tmyl_baidu");
        baiduChannels.add("zyq_baidu");
        baiduChannels.add("bdd_baidu");
        baiduChannels.add("ui4_tcbl_baidu");
        baiduChannels.add("ha_baidu");
        baiduChannels.add("bbjy_baidu");
        baiduChannels.add("tljy_baidu");
        baiduChannels.add("shanai_baidu_03");
        baiduChannels.add("ui5_tljy_baidu");
        baiduChannels.add("ui5_tljy_baidu_xxl");
        baiduChannels.add("huayuan_baidu");
        // 快手系列 --------------------------------------
        ksChannels.add("ui4_bdtcl_ks");
    }
}
