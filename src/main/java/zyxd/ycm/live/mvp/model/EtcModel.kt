package zyxd.ycm.live.mvp.model

/**
 * Model of EtcPresenter, which sends no request of its own.
 */
class EtcModel
