package zyxd.ycm.live.utils;

import com.jaltavel.baselibrary.bean.TLDCAppInitResult;

/**
 * 应用初始化配置（服务端 init 返回）的读取接口。
 */
public interface AppInitImpl {
    String birthdayDefault();

    String birthdayEarly();

    String birthdayLate();

    int checkCodeLength();

    String defaultIconBoy();

    String defaultIconGirl();

    String getDefaultIcon();

    TLDCAppInitResult getInitInfo();

    boolean isCheckServer();

    boolean isNeedInviteCode();

    String privateAgreement();

    String userAgreement();
}
