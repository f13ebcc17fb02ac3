package helper

import app.media.KvStore
import com.jaltavel.baselibrary.bean.KeyPre
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity

/** 语音房缩小为后台：房间继续，记下活跃时间，ActivityRouter.returnToLantaRen 据此回到房间。 */
object UserInfoHelper {

    @JvmStatic
    fun minimizeRoom(activity: FamilyLantaRenActivity?) {
        activity ?: return
        KvStore.putLong(KeyPre.KEY_FAMILY_VOICE_ACTIVE_TIME, System.currentTimeMillis())
    }
}
