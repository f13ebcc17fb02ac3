/*
 * Runs a user search for a SearchView through SearchModel and shows a ConversationSyncManager
 * indicator on the current fragment activity while it runs. The request is logged, retried via
 * RetryWithDelay, and its response is logged again. A nonzero code goes to showError, and code 0
 * passes data to getSearchUserListSuccess. The indicator is dismissed after the result is shown,
 * but before showError on a stream error.
 */
package zyxd.ycm.live.mvp.presenter

import android.util.Log
import app.media.ActivityHolder
import com.jaltavel.baselibrary.bean.TLDCHomeSearch
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.sync.ConversationSyncManager
import app.view.SearchView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.SearchModel

class SearchPresenter : BasePresenter<SearchView>() {

    private val searchModel by lazy {
        SearchModel()
    }

    fun requestSearchUser(homeSearch: TLDCHomeSearch) {
        // Ended by dismiss() in either handler, which run only while a view is attached.
        ConversationSyncManager.getInstance().show(ActivityHolder.getFragmentActivity())
        Log.i("getSearchUserList", homeSearch.toString())
        // The indicator stays up through any retries, because only the final value or error
        // reaches a handler that dismisses it.
        searchModel.d(homeSearch).retryWhen(RetryWithDelay())
            .subscribe(
                { userInfoResponse ->
                    view?.let {
                        Log.i("getSearchUserList", userInfoResponse.toString())
                        if (userInfoResponse.code != 0) {
                            it.showError(
                                userInfoResponse.code,
                                userInfoResponse.msgCode,
                                userInfoResponse.msg
                            )
                        } else {
                            it.getSearchUserListSuccess(userInfoResponse.data)
                        }
                        ConversationSyncManager.getInstance().dismiss()
                    }
                }, { e ->
                    view?.let {
                        ConversationSyncManager.getInstance().dismiss()
                        // Zeros stand in for code and msgCode. A null message becomes the text
                        // "null".
                        it.showError(0, 0, "" + e.message)
                    }
                }
            ).apply {
                addDisposable(this)
            }
    }

}
