package zyxd.fish.chat.data.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.media.AppContextHolder
import dao.SystemMessageDao
import zyxd.fish.chat.data.bean.TLCFSystemMessage

/**
 * The app's one Room database; AppDataBase_Impl is its implementation in Room's generated shape.
 */
@Database(entities = [TLCFSystemMessage::class], version = 1, exportSchema = false)
abstract class AppDataBase : RoomDatabase() {

    abstract fun systemMessageDao(): SystemMessageDao

    companion object {
        @Volatile
        private var instance: AppDataBase? = null

        // Callers such as SystemMessageHelper query on the calling thread, the main one included.
        fun getInstance(): AppDataBase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(AppContextHolder.context, AppDataBase::class.java, "app_database")
                .allowMainThreadQueries()
                .build()
                .also { instance = it }
        }
    }
}
