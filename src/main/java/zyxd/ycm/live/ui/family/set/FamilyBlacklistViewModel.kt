package zyxd.ycm.live.ui.family.set

import androidx.lifecycle.LiveData
import app.media.AppConfig
import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCBlacklistRep
import com.jaltavel.baselibrary.bean.TLDCFamilyReq
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCRoomBackListReq
import com.jaltavel.baselibrary.bean.TLDCRoomBackListRsp
import com.jaltavel.baselibrary.bean.TLDCRoomUserOptReq
import zyxd.ycm.basic.viewmodel.BaseViewModel

/** The blacklist of a family or of a voice room, fetched anew for every observer. */
class FamilyBlacklistViewModel : BaseViewModel() {

    fun loadBlacklist(groupId: Long): LiveData<TLDCHttpResult<MutableList<TLDCBlacklistRep>>> = emit {
        LiveApiService.getApi().getFamilyBlacklist(TLDCFamilyReq(AppConfig.mUserId2, groupId))
    }

    fun loadRoomBlacklist(roomId: Long): LiveData<TLDCHttpResult<TLDCRoomBackListRsp>> = emit {
        LiveApiService.getApi().getBannedUsers(TLDCRoomBackListReq(roomId))
    }

    /** Takes the user off the room's ban list (the last value 1 undoes, as on the user card). */
    fun unban(roomId: Long, userId: Long): LiveData<TLDCHttpResult<Any>> = emit {
        LiveApiService.getApi().unbanUser(TLDCRoomUserOptReq(roomId, userId, 1))
    }
}
