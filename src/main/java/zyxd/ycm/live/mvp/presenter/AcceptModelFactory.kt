/*
 * Supplies a new AcceptModel on each call, for use as a lazy initializer.
 */
package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.mvp.model.AcceptModel

/**
 * @description 接听界面m层
 */
internal object AcceptModelFactory : () -> AcceptModel {
    override fun invoke() = AcceptModel()
}
