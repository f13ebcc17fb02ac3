package app.callback

import com.jaltavel.baselibrary.bean.TLDCUserMoney

/**
 * 用户余额回调。
 *
 * @see TLDCUserMoney
 */
fun interface MoneyCallback {
    /**
     * 余额返回后回调。
     *
     * - [money] 用户余额信息。
     */
    fun onMoneyReceived(money: TLDCUserMoney)
}
