package zyxd.ycm.live.ui.family.giftwall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltavel.baselibrary.bean.TLDCGetGiftRequest
import com.jaltavel.baselibrary.bean.TLDCGiftWallVOList
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.media.Logger
import zyxd.ycm.live.http.RetrofitHelper

/**
 * The gift wall of a profile page: the gifts the user has received, with their counts. A failed
 * request posts nothing, so the wall keeps what it showed.
 */
class FamilyGiftWallViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    fun loadGiftWall(userId: Long): LiveData<TLDCHttpResult<List<TLDCGiftWallVOList>>> {
        val result = MutableLiveData<TLDCHttpResult<List<TLDCGiftWallVOList>>>()
        disposables.add(
            RetrofitHelper.service().getGift(TLDCGetGiftRequest(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result.value = it }, { Logger.info("礼物墙加载失败: $it") })
        )
        return result
    }

    fun getGiftWall(userId: Long) = loadGiftWall(userId)

    override fun onCleared() {
        disposables.clear()
    }
}
