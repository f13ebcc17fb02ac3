/*
 * Receives the room data built when the topic dialog is submitted.
 */
package app.auction2

import com.jaltavel.baselibrary.bean.RoomCreateData

// 定义回调函数
interface RoomCreateCallback {
    fun onRoomCreate(data: RoomCreateData)
}
