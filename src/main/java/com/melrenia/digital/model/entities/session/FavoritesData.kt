/*
 * Holds favourite news, episodes, interviews and events as separate lists that Gson reads from the
 * matching JSON keys.
 */
package com.melrenia.digital.model.entities.session

import com.google.gson.annotations.SerializedName
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.profile.EventProfile
import com.melrenia.digital.model.entities.profile.InterviewsProfile
import com.melrenia.digital.model.entities.profile.NewsProfile

/**
 * No parameter has a default, and each list is nullable, so callers must null-check every list.
 */
data class FavoritesData(
    @SerializedName("news")
    val news: List<NewsProfile>?,
    @SerializedName("episodes")
    val episodes: List<Episode>?,
    @SerializedName("interviews")
    val interviews: List<InterviewsProfile>?,
    @SerializedName("events")
    val events: List<EventProfile>?
)
