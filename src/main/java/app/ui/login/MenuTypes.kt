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
    }
}
