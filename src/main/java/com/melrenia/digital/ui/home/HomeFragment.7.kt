package com.melrenia.digital.ui.home

import android.content.Intent
import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.melrenia.digital.R
import com.melrenia.digital.adapter.home.ScaleCenterLinearLayoutManager
import com.melrenia.digital.adapter.home.StationsAdapter
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.home.Station
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.service.PlayerService
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.readLastPlayedInfo
import com.melrenia.digital.utils.persistence.readLastPlayerPosition
import com.melrenia.digital.utils.persistence.readLastStationRecyclerPosition
import com.melrenia.digital.utils.persistence.saveLastStationRecyclerPosition
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.player.RadioPlayerManager.RadioLocations.MEX
import com.melrenia.digital.utils.player.RadioPlayerManager.RadioLocations.USA
import com.melrenia.digital.utils.stations.StationsData
import kotlinx.coroutines.launch

class HomeFragment : Fragment(),
    CitySelectionFragment.OnCitySelected {

    private var isJustOpened = true
    private var playbackStarted = false

    lateinit var dao: DownloadsDao

    lateinit var prefs: SharedPreferences
    lateinit var stationsAdapter: StationsAdapter
    var sliderStations = ArrayList<Station>()

    // Resumes the last played item when the home screen first opens,
    // otherwise starts the first station of the slider.
    private fun playLastOrMain() {
        // This runs at most once per fragment instance. The flag is set before the shared-content
        // check, so a launch with shared content also blocks any later auto-play.
        if (playbackStarted) return
        playbackStarted = true
        val context = requireActivity() as MainActivity
        // Opening with shared content skips auto-play entirely, and the foreground service is not
        // started from here.
        if (context.isSharedContent) return
        if (isJustOpened) {
            isJustOpened = false
            val lastPlayedInfo = readLastPlayedInfo(prefs)
            val lastPlayerPosition = readLastPlayerPosition(prefs)
            val lastStationRecyclerPosition = readLastStationRecyclerPosition(prefs)

            (requireActivity() as MainActivity).isPlayerInitialized = true
            // A saved record needs a station name or an audio URI to be restored. Anything else
            // falls through to playing the first slider station.
            if (lastPlayedInfo != null && (lastPlayedInfo.stationName != null || lastPlayedInfo.audioUri != null)) {
                if (lastPlayedInfo.playerType != PlayerTypes.RADIO) {
                    // The DAO lookup may suspend. The scroll restore and the service start below
                    // can then run before the episode is set on the player.
                    lifecycleScope.launch {
                        val downloadedEpisode = dao.getDownloadByUrl(lastPlayedInfo.contentUrl ?: "")
                        // With no download record the episode is streamed. contentUrl,
                        // stationLocationName and mediaPlayer must be non-null here, or the !!
                        // calls throw inside the coroutine.
                        if (downloadedEpisode == null) {
                            // Online episode
                            OngoingDownloads.currentEpisode = DownloadedEpisode(
                                uuid = lastPlayedInfo.guid ?: "",
                                audioUri = lastPlayedInfo.contentUrl!!,
                                stationName = lastPlayedInfo.stationLocationName!!,
                                idPodcast = lastPlayedInfo.idPodcast ?: 0,
                                podcastName = lastPlayedInfo.subtitle,
                                episodeName = lastPlayedInfo.title,
                                mediaPlayer = lastPlayedInfo.mediaPlayer!!,
                                pubDate = lastPlayedInfo.pubDate ?: "",
                                description = lastPlayedInfo.summary ?: "",
                                duration = lastPlayedInfo.duration ?: 0,
                                imageUrl = lastPlayedInfo.imageUrl ?: ""
                            )

                            AudioPlayer.apply {
                                playerType = lastPlayedInfo.playerType
                                stationName = lastPlayedInfo.stationName
                                stationLocationName = lastPlayedInfo.stationLocationName
                                audioURI = lastPlayedInfo.audioUri
                                audioTitle = lastPlayedInfo.title
                                audioSubtitle = lastPlayedInfo.subtitle
                                audioImageUrl = lastPlayedInfo.imageUrl
                                frequency = lastPlayedInfo.frequency
                                idPodcast = lastPlayedInfo.idPodcast
                                idEpisode = lastPlayedInfo.mediaPlayer

                                episodeInfo = Episode(
                                    lastPlayedInfo.idPodcast ?: 0,
                                    lastPlayedInfo.subtitle,
                                    lastPlayedInfo.title,
                                    lastPlayedInfo.guid ?: "",
                                    "",
                                    "",
                                    "",
                                    lastPlayedInfo.duration ?: 0,
                                    "",
                                    "",
                                    "",
                                    "",
                                    ""

                                )
                            }.also {
                                it.playPodcast(false)
                                // The saved position is applied through seekWhenReady rather than
                                // a direct seek, so it is deferred until the player is ready.
                                it.seekWhenReady(lastPlayerPosition)
                            }
                        } else {
                            // Offline episode
                            OngoingDownloads.currentEpisode = downloadedEpisode

                            AudioPlayer.also {
                                it.audioURI = downloadedEpisode.audioUri
                                it.audioImageUrl = downloadedEpisode.imageUrl
                                it.audioTitle = downloadedEpisode.episodeName
                                it.audioSubtitle = downloadedEpisode.podcastName
                                it.audioDuration = downloadedEpisode.duration
                                // The frequency comes from the station list by plaza name. It is
                                // empty when the list is null or has no match.
                                it.frequency =
                                    StationsData.stationsList?.find { station ->
                                        station.plazaName == downloadedEpisode.stationName
                                    }?.frecuency ?: ""
                                it.stationLocationName = downloadedEpisode.stationName
                                it.stationName = null
                                it.idPodcast = downloadedEpisode.idPodcast
                                it.idEpisode = downloadedEpisode.mediaPlayer

                            }.also {
                                it.playOfflinePodcast(false)
                                it.seekWhenReady(lastPlayerPosition)
                            }
                        }
                    }
                } else {
                    // After a country change, a saved non-virtual station is dropped in favour of
                    // the first slider station. The early return skips the scroll restore but
                    // starts the service itself.
                    if (StationsData.countryHasChanged && !lastPlayedInfo.isVirtualStation) {
                        lifecycleScope.launch { updateAddButtonVisibility() }
                        // An empty slider throws on index 0. The exception is swallowed and the
                        // service is still started.
                        try {
                            AudioPlayer.playerType = PlayerTypes.RADIO
                            AudioPlayer.stationLocationName = sliderStations[0].name
                            AudioPlayer.frequency = sliderStations[0].frecuency
                            RadioPlayerManager.playRadio(
                                if (RadioPlayerManager.radioLocation == MEX) {
                                    StationsData.getStationTritonName(sliderStations[0].url) ?: ""
                                } else {
                                    sliderStations[0].radioIdUSA ?: ""
                                }
                            )
                            stationsAdapter.setStationList(sliderStations)
                        } catch (e: Exception) {
                        }
                        requireContext().startForegroundService(
                            Intent(
                                requireContext(),
                                PlayerService::class.java
                            )
                        )
                        return
                    }

                    val lastStation =
                        StationsData.allStations?.find { it.name == lastPlayedInfo.stationLocationName }

                    // In USA a station is played by radioIdUSA. If the saved station has none, or
                    // is not found, the first slider station is played instead.
                    if (RadioPlayerManager.radioLocation == USA && lastStation?.radioIdUSA == null) {
                        try {
                            AudioPlayer.also {
                                it.playerType = PlayerTypes.RADIO
                                it.stationLocationName = sliderStations[0].name
                                it.frequency = sliderStations[0].frecuency
                                RadioPlayerManager.playRadio(sliderStations[0].radioIdUSA ?: "")
                                stationsAdapter.setStationList(sliderStations)
                            }
                            requireContext().startForegroundService(
                                Intent(
                                    requireContext(),
                                    PlayerService::class.java
                                )
                            )
                        } catch (e: Exception) {
                        }
                        return
                    }

                    AudioPlayer.also {
                        it.playerType = lastPlayedInfo.playerType
                        it.audioURI = lastPlayedInfo.audioUri
                        it.audioTitle = lastPlayedInfo.title
                        it.audioSubtitle = lastPlayedInfo.subtitle
                        it.audioImageUrl = lastPlayedInfo.imageUrl
                        it.frequency = lastPlayedInfo.frequency

                        // Virtual stations are matched on playerName against the saved
                        // stationName.
                        val existingStation =
                            StationsData.virtualStations?.find { station ->
                                station.playerName == lastPlayedInfo.stationName
                            }
                        if (lastPlayedInfo.isVirtualStation && existingStation != null) {
                            // The callback's dialog has a single button, which calls
                            // finishAffinity and closes this activity's whole task.
                            RadioPlayerManager.playVirtualRadio(existingStation) {
                                BasicDialog().apply {
                                    title = getString(R.string.ms201_title)
                                    message = getString(R.string.ms201)
                                    positive = getString(R.string.accept)
                                    clickListener = { o, _ ->
                                        o.dismiss()
                                        this@HomeFragment.requireActivity().finishAffinity()
                                    }
                                }.show(childFragmentManager, null)
                            }
                        } else {
                            RadioPlayerManager.playRadio(
                                if (RadioPlayerManager.radioLocation == MEX) {
                                    // In MEX the fallback order is: the saved station name, then
                                    // the Triton name of the slider station with the same
                                    // frequency, then the first slider station, then an empty id.
                                    lastPlayedInfo.stationName ?: StationsData.getStationTritonName(
                                        sliderStations.find { it.frecuency == lastPlayedInfo.frequency }?.url
                                            ?: ""
                                    )
                                    ?: if (sliderStations.isNotEmpty()) {
                                        StationsData.getStationTritonName(sliderStations[0].url) ?: ""
                                    } else ""

                                } else {
                                    lastStation?.radioIdUSA ?: ""
                                }
                            )
                        }
                    }
                }
                // Only radio restores a slider index. Episodes use -1, which skips the
                // position-based scroll.
                val position = if (lastPlayedInfo.playerType == PlayerTypes.RADIO) {
                    sliderStations.indexOfFirst { station: Station ->
                        station.name == lastPlayedInfo.stationLocationName
                    }
                } else -1

                // A saved recycler position takes priority over the station index. It is reset to
                // 0 below, so it applies to one open only.
                if (lastStationRecyclerPosition > 0) {
                    if (position >= 0) {
                        stationsAdapter.recyclerViewPosition = lastStationRecyclerPosition
                        val current = (binding.rvStations.layoutManager as ScaleCenterLinearLayoutManager).findFirstVisibleItemPosition() + 1
                        // The smooth scroll aims one item past the target in the direction of
                        // travel. With a target of 10, current 15 gives 9 and current 4 gives 11.
                        val scrollPos = if (current > stationsAdapter.recyclerViewPosition) {
                            stationsAdapter.recyclerViewPosition - 1
                        } else {
                            stationsAdapter.recyclerViewPosition + 1
                        }
                        binding.rvStations.smoothScrollToPosition(scrollPos)
                    }
                    saveLastStationRecyclerPosition(prefs, 0)
                } else if (position >= 0 && (position <= sliderStations.size)) {
                    // Scroll to the last played station
                    val scrollPosition = (sliderStations.size * 500) + position + 1
                    binding.rvStations.scrollToPosition(scrollPosition)
                    binding.tvCurrentCity.text = sliderStations[position].name
                }
            } else {
                // With no usable saved record, the first slider station is played. An empty slider
                // throws and is swallowed here.
                try {
                    AudioPlayer.apply {
                        playerType = PlayerTypes.RADIO
                        stationLocationName = sliderStations[0].name
                        frequency = sliderStations[0].frecuency
                        RadioPlayerManager.playRadio(
                            if (RadioPlayerManager.radioLocation == MEX) {
                                StationsData.getStationTritonName(sliderStations[0].url) ?: ""
                            } else {
                                sliderStations[0].radioIdUSA ?: ""
                            }
                        )
                        stationsAdapter.setStationList(sliderStations)
                    }

                } catch (e: Exception) {
                }
            }
            // Every first-open path that doesn't return early reaches this line, including the one
            // where playback setup failed.
            requireContext().startForegroundService(Intent(requireContext(), PlayerService::class.java))
        }
    }
}
