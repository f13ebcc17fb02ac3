/*
 * Supplies a new ApproveModel on each call, used as the lazy initializer for ApprovePresenter's
 * model.
 */
package zyxd.ycm.live.mvp.presenter

import zyxd.ycm.live.mvp.model.ApproveModel

/**
 * @description 实名认证M层
 */
internal object ApproveModelFactory : () -> ApproveModel {
    override fun invoke() = ApproveModel()
}
