/*
 * Fetches the shortcut list from the live API and returns the raw HTTP result.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCLantaRenShortcut

/**
 * 获取快捷列表
 */
private suspend fun shortcutListCoroutine(): TLDCHttpResult<List<TLDCLantaRenShortcut>> {
    return LiveApiService.getApi().getShortcutList()
}
