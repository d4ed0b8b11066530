/*
 * Holds one podcast episode as read by Gson, whose id may come from an "id" or a "guid" key, with
 * the media and artwork URLs cleaned on demand.
 */
package com.melrenia.digital.model.entities.episodes

import com.google.gson.annotations.SerializedName

data class Episode(
    val idPodcast: Int,
    val podcastTitle: String,
    val episodeTitle: String,
    @SerializedName(value = "id", alternate = ["guid"]) val id: String,
    val transmission: String,
    val pubDate: String,
    val description: String,
    val duration: Int,
    val city: String,
    val itunesImage: String,
    val mediaPlayer: String,
    val mediaContent: String,
    val image:String?
) {
    // URLs with the escaping backslashes removed
    val clearMediaContent get() = mediaContent.replace("\\", "")
    val clearItunesImage get() = itunesImage.replace("\\", "")
}
