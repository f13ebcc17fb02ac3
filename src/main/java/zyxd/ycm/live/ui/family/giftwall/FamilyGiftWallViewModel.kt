package zyxd.ycm.live.ui.family.giftwall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCGiftWallVOList
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCUserIdReq
import kotlinx.coroutines.launch
import app.media.Logger

/**
 * The gift wall of a profile page: the gifts the user has received, with their counts. A failed
 * request posts nothing, so the wall keeps what it showed.
 */
class FamilyGiftWallViewModel : ViewModel() {

    fun loadGiftWall(userId: Long): LiveData<TLDCHttpResult<List<TLDCGiftWallVOList>>> {
        val result = MutableLiveData<TLDCHttpResult<List<TLDCGiftWallVOList>>>()
        viewModelScope.launch {
            runCatching { LiveApiService.getApi().getGiftWall(TLDCUserIdReq(userId)) }
                .onSuccess { result.value = it }
                .onFailure { Logger.info("礼物墙加载失败: $it") }
        }
        return result
    }

    fun getGiftWall(userId: Long) = loadGiftWall(userId)
}
