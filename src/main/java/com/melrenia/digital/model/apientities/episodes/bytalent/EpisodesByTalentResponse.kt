/*
 * Gson response wrapper in which the "data" key fills episodesContent and the "error" key may be
 * null.
 */
package com.melrenia.digital.model.apientities.episodes.bytalent

import com.google.gson.annotations.SerializedName

data class EpisodesByTalentResponse(
    @SerializedName("data")
    val episodesContent: EpisodesTalentContent,
    @SerializedName("error")
    val errorContent: String?,
)
