package com.melrenia.digital.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id 0 marks an unsaved row; audioUri stays empty until the file has finished downloading.
 */
@Entity
data class DownloadedEpisode(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var guid: String,
    val contentUrl: String,
    val stationName: String,
    var idPodcast: Int,
    val podcastName: String,
    val episodeName: String,
    var mediaPlayer: String,
    val pubDate: String,
    val summary: String,
    val duration: Int,
    val imageUrl: String,
    var audioUri: String = ""
)
