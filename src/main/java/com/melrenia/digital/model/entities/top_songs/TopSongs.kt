/*
 * Holds one ranked song entry whose image and url stay mutable.
 */
package com.melrenia.digital.model.entities.top_songs

data class TopSongs (
    val numberTop: String?,
    val title: String?,
    var image: String?,
    var url: String?
)
