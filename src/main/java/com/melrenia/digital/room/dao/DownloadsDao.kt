package com.melrenia.digital.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melrenia.digital.room.entities.DownloadedEpisode
import kotlinx.coroutines.flow.Flow

@Dao
interface DownloadsDao {

    /**
     * A row whose primary key already exists is overwritten instead of raising a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDownloads(vararg episodes: DownloadedEpisode)
    /**
     * Rows are matched by primary key only.
     */
    @Delete(entity = DownloadedEpisode::class)
    suspend fun deleteDownloads(vararg episodes: DownloadedEpisode)
    @Query("DELETE FROM DownloadedEpisode")
    suspend fun deleteAllDownloads()
    @Query("SELECT * FROM DownloadedEpisode WHERE contentUrl=:url ORDER BY id DESC")
    fun getDownloadByUrlObservable(url: String): Flow<DownloadedEpisode?>
    @Query("SELECT * FROM DownloadedEpisode WHERE contentUrl=:url ORDER BY id DESC")
    suspend fun getDownloadByUrl(url: String): DownloadedEpisode?
    @Query("SELECT * FROM DownloadedEpisode WHERE id=:id ORDER BY id DESC")
    suspend fun getDownloadById(id: Long): DownloadedEpisode?
    @Query("SELECT * FROM DownloadedEpisode WHERE id=:id ORDER BY id DESC")
    fun getDownloadByIdObservable(id: Long): Flow<DownloadedEpisode?>
    @Query("SELECT * FROM DownloadedEpisode ORDER BY id DESC")
    fun getAllDownloads(): Flow<List<DownloadedEpisode>>
    /**
     * Newest inserts come first, since the sort uses the id, not pubDate.
     */
    @Query("SELECT * FROM DownloadedEpisode ORDER BY id DESC")
    suspend fun getAllDownloadsByDate(): List<DownloadedEpisode>?

    @Query("SELECT count(1) FROM DownloadedEpisode;")
    suspend fun getDownloadsCount(): Int

}
