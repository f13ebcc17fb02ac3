package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import zyxd.fish.chat.data.bean.TLCFSystemMessage

/**
 * The system notices of one user; type 0 and type 1 are the two notice kinds, state 0 is unread.
 */
@Dao
interface SystemMessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: TLCFSystemMessage)

    @Update
    fun update(message: TLCFSystemMessage)

    @Query("SELECT * FROM system_message WHERE userId = :userId ORDER BY timeStamp DESC")
    fun queryAll(userId: Long): List<TLCFSystemMessage>

    @Query("SELECT * FROM system_message WHERE userId = :userId AND type = :type ORDER BY timeStamp DESC LIMIT 1")
    fun queryLatest(userId: Long, type: Int): TLCFSystemMessage?

    @Query("SELECT * FROM system_message WHERE userId = :userId AND type = 1 AND state = 0")
    fun queryUnreadTypeOne(userId: Long): List<TLCFSystemMessage>

    @Query("SELECT * FROM system_message WHERE userId = :userId AND type = 0 AND state = 0")
    fun queryUnreadTypeZero(userId: Long): List<TLCFSystemMessage>
}
