/*
 * Pairs a presenter whose view type is Any with a lazily built EtcModel.
 */
package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.EtcModel

class EtcPresenter : BasePresenter<Any>() {
    private val etcModelLazy: Lazy<EtcModel> = lazy { EtcModel() }
}
