package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.bean.TLDCHomeSearch
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Model of the user search: each call goes to ApiService and answers on the main thread.
 */
class SearchModel {
    fun d(request: TLDCHomeSearch) = RetrofitHelper.service().searchUser(request).compose(SchedulerUtils.ioToMain())
}
