/*
 * Exposes four room statistics queries to the UI. Each one wraps a single call on the shared
 * LiveApiService API inside the base view model's emit block and returns the LiveData that emit
 * produces. No state is kept between calls.
 */
package zyxd.ycm.av.ui.data

import androidx.lifecycle.LiveData
import com.jaltavel.baselibrary.bean.DailyPageReq
import com.jaltavel.baselibrary.bean.GiftHistoryDayPageReq
import com.jaltavel.baselibrary.bean.GiftHistoryDayReq
import com.jaltavel.baselibrary.bean.RoomDataDailyPageRep
import com.jaltavel.baselibrary.bean.RoomDataDailyRep
import com.jaltavel.baselibrary.bean.RoomDataDayInfoDetailRep
import com.jaltavel.baselibrary.bean.RoomDataInfoRep
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import app.net.LiveApiService
import zyxd.ycm.basic.viewmodel.BaseViewModel

class LantaRenDataViewModel : BaseViewModel() {
    fun queryRoomWeeklyData(): LiveData<TLDCHttpResult<RoomDataInfoRep>> = emit {
        LiveApiService.getApi().getWeeklyStats()
    }

    fun queryRoomDailyPageData(req: DailyPageReq): LiveData<TLDCHttpResult<RoomDataDailyRep>> =
        emit {
            LiveApiService.getApi().getDailyStats(req)
        }

    fun queryDailyDayPageData(req: GiftHistoryDayPageReq): LiveData<TLDCHttpResult<RoomDataDailyPageRep>> =
        emit {
            LiveApiService.getApi().getGiftRecords(req)
        }

    fun queryDailyDayData(date: String): LiveData<TLDCHttpResult<RoomDataDayInfoDetailRep>> =
        emit {
            // Only this query builds its request itself, wrapping the plain date string; the other
            // queries take a request the caller has already prepared.
            val req = GiftHistoryDayReq(date)
            LiveApiService.getApi().getDailyDetail(req)
        }
}
