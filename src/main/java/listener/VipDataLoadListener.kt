package listener

/**
 * VIP / SVIP privilege fragments report here how many privilege tags they loaded.
 */
interface VipDataLoadListener {
    fun loadDataFinish(pTagLength: Int)
}
