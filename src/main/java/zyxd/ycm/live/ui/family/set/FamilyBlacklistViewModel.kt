package zyxd.ycm.live.ui.family.set

import androidx.lifecycle.LiveData
import app.media.AppConfig
import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCBlacklistRep
import com.jaltavel.baselibrary.bean.TLDCFamilyReq
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import zyxd.ycm.basic.viewmodel.BaseViewModel

/** The blacklist of a family, fetched anew for every observer. */
class FamilyBlacklistViewModel : BaseViewModel() {

    fun loadBlacklist(groupId: Long): LiveData<TLDCHttpResult<MutableList<TLDCBlacklistRep>>> = emit {
        LiveApiService.getApi().getFamilyBlacklist(TLDCFamilyReq(AppConfig.mUserId2, groupId))
    }
}
