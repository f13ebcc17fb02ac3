/*
 * Room info change callback; its empty default makes overriding optional.
 */
package lantaren

import com.jaltavel.baselibrary.bean.TLDCRoomInfo

interface RoomInfoListener {

    fun onRoomInfoChanged(bean: TLDCRoomInfo?) {}
}
