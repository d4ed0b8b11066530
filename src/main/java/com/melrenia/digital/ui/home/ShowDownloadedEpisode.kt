package com.melrenia.digital.ui.home

import android.content.Context
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.player.AudioPlayer

/**
 * Plays the episode, from its downloaded copy when there is one. A player that has never been
 * given a context gets the application context first.
 */
internal suspend fun HomeFragment.showDownloadedEpisode(
    episode: Episode,
    context: Context,
    downloadedEpisode: DownloadedEpisode?
) {
    if (AudioPlayer.context == null) AudioPlayer.context = context.applicationContext
    playEpisode(episode, downloadedEpisode)
}
