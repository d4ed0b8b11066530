/*
 * Room entity that records one downloaded image by its URL.
 */
package com.melrenia.digital.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DownloadedImages(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    val urlImage: String
)
