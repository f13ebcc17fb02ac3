/*
 * Suspend callable with no inputs that fetches the live room configuration and returns the typed
 * result as received.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.LiveConfigRsp
import com.jaltavel.baselibrary.bean.TLDCHttpResult

/**
 * 加载房间配置挂起函数
 */
internal class LiveConfigCoroutine {
    suspend operator fun invoke(): TLDCHttpResult<LiveConfigRsp> {
        return LiveApiService.getApi().getLiveConfig()
    }
}
