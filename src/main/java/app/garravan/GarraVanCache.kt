/*
 * Holds one process-wide mutable ArrayList of TLDCGarraVanBean items, shared by reference.
 */
package app.garravan

import com.jaltavel.baselibrary.bean.TLDCGarraVanBean

/**
 * 视频偏好数据的全局缓存列表。
 */
object GarraVanCache {
    val items: ArrayList<TLDCGarraVanBean> = ArrayList()
}
