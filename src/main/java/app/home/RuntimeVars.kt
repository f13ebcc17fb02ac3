package app.home

/**
 * 运行时的渠道开关，给 SVIP 特权列表按渠道裁剪用。
 */
object RuntimeVars {

    /** oppo 渠道包 */
    val isXindongOppoChannel get() = AppState.isOppoChannel()

    /** 审核服（提审期间）打开 */
    val isUpdateEnabled get() = AppState.isUpdateEnabled()

    /** 百度渠道包 */
    val isJmlBaiduChannel get() = AppState.isBaiduChannel()
}
