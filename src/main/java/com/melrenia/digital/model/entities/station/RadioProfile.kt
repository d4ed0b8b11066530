/*
 * Bundles one station's profile data with its programs, promotions, podcasts and episodes, plus
 * interview, event and top-song lists typed only as Any.
 */
package com.melrenia.digital.model.entities.station

import com.google.gson.annotations.Expose
import com.melrenia.digital.model.apientities.events.EventsResponseItem
import com.melrenia.digital.model.apientities.interviews.InterviewsResponseItem
import com.melrenia.digital.model.apientities.youtube.ItemYoutube
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.home.Podcast
import com.melrenia.digital.model.entities.programs.Program

data class RadioProfile(
    val profileData: StationProfileData,
    val programs: ArrayList<Program>,
    val interviews: ArrayList<Any>,
    val promotions: ArrayList<Promotion>,
    val podcasts: ArrayList<Podcast>,
    val episodes: ArrayList<Episode>,
    val events: ArrayList<Any>,
    val topSongs: ArrayList<Any>,
    @Expose(serialize = false,deserialize = false)var interviewsSample: ArrayList<InterviewsResponseItem>,
    @Expose(serialize = false,deserialize = false)var eventsSample: ArrayList<EventsResponseItem>,
    @Expose(serialize = false,deserialize = false)var topSongsSample: ArrayList<ItemYoutube>
)
