/*
 * Holds the followed stations, programs, podcasts, talent, users and episodes that Gson reads from
 * the JSON keys given in each @SerializedName.
 */
package com.melrenia.digital.model.entities.session

import com.google.gson.annotations.SerializedName
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.profile.PodcastProfile
import com.melrenia.digital.model.entities.profile.ProgramProfile
import com.melrenia.digital.model.entities.profile.StationProfile
import com.melrenia.digital.model.entities.profile.TalentProfile
import com.melrenia.digital.model.entities.profile.UserProfile

/**
 * Every parameter defaults to null, so Kotlin adds a no-argument constructor that Gson can use. A
 * key missing from the JSON leaves its list null, not empty.
 */
data class DataFollow(
    @SerializedName("stations")
    val stations: List<StationProfile>? = null,
    @SerializedName("programs")
    val programs: List<ProgramProfile>? = null,
    @SerializedName("podcast")
    val podcast: List<PodcastProfile>? = null,
    @SerializedName("talent")
    val talent: List<TalentProfile>?= null,
    @SerializedName("users")
    val users: List<UserProfile>? = null,
    @SerializedName("episodes")
    val episodes: List<Episode>? = null
)
