/*
 * Gson fills this wrapper from a body's "data" object and its nullable "error" string.
 */
package com.melrenia.digital.model.apientities.episodes.byprograms

import com.google.gson.annotations.SerializedName

data class EpisodesByProgramResponse (
    @SerializedName("data") val episodesContent: EpisodesContent,
    @SerializedName("error") val errorContent: String?
)
