/*
 * Declares the Room database at schema version 3, with one table and one DAO each for downloaded
 * episodes and images. getInstance ignores its context and returns the object held in MVSApp.db,
 * so all callers share it.
 */
package com.melrenia.digital.room

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.room.dao.DownloadsImagesDao
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.room.entities.DownloadedImages

@Database(entities = [DownloadedEpisode:: class, DownloadedImages:: class], version = 3)
abstract class DownloadsDatabase : RoomDatabase() {
    /**
     * Room generates the implementation of each abstract DAO property.
     */
    abstract val downloadsDao: DownloadsDao
    abstract val downloadsImagesDao: DownloadsImagesDao
    companion object {
        @Volatile
        private var INSTANCE: DownloadsDatabase? = null
        fun getInstance(context: Context): DownloadsDatabase {
            synchronized(this) {
                return MVSApp.db
            }
        }
    }
}
