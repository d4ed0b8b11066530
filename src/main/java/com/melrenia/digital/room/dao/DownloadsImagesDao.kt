/*
 * Stores downloaded image records and finds them by image URL. Replacing on conflict keeps inserts
 * from failing, and sorting by id returns the newest row.
 */
package com.melrenia.digital.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melrenia.digital.room.entities.DownloadedImages

@Dao
interface DownloadsImagesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertImage(vararg images: DownloadedImages)
    @Query("SELECT * FROM DownloadedImages WHERE urlImage=:url ORDER BY id DESC")
    suspend fun getDownloadByUrl(url: String): DownloadedImages?
}
