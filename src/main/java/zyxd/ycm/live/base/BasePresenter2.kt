package zyxd.ycm.live.base

/**
 * The presenter base of the call, chat and greeting pages; same life cycle as BasePresenter.
 */
open class BasePresenter2<V> : BasePresenter<V>()
