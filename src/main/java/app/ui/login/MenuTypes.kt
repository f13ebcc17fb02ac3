package app.ui.login

/** The entries of the "mine" menu (MineMenuBean.type). */
object MenuTypes {
    object MenuType {
        const val DYNAMIC = 1
        const val VIP = 2
        const val TASK = 3
        const val EDIT_INFO = 4
        const val SERVICE = 5
        const val SETTING = 6
        const val RECHARGE = 7
        const val PROP = 8
        const val DRESS = 9
        const val MEDAL = 10
        const val INCOME = 11
        const val VERIFY = 12
        const val RELATION = 13
        const val VISITOR = 14
        const val REPORT = 15
        const val INTIMATE = 16
    }
}
