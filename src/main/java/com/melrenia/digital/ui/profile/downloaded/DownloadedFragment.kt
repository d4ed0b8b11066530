/*
 * Lists the user's downloaded episodes from the Room downloads table in a collapsible list, and
 * hands playback of a chosen episode to the shared AudioPlayer singleton. onViewCreated wires the
 * header toggle and subscribes to the activity's playback-state callbacks. It then calls
 * getEpisodes, which collects getAllDownloads and switches between the list and an empty-state
 * message. A true value from the activity-scoped RefreshViewModel runs getEpisodes again. A play
 * tap either pauses the matching episode if it is playing, or loads the episode's fields into
 * AudioPlayer and starts offline playback; the callback registered in onViewCreated is removed in
 * onDestroyView, so the two must stay paired.
 */
package com.melrenia.digital.ui.profile.downloaded

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.melrenia.digital.R
import com.melrenia.digital.adapter.profile.DownloadsAdapter
import com.melrenia.digital.databinding.FragmentDownloadedBinding
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.profile.helper.RefreshViewModel
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadedFragment : Fragment() {
    private var _binding: FragmentDownloadedBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding: FragmentDownloadedBinding get() = _binding!!

    /**
     * Scoped to the activity, so another fragment of MainActivity that sets refreshDownloads to
     * true triggers a reload here.
     */
    private val refreshViewModel: RefreshViewModel by activityViewModels()

    /**
     * Kept in a field so the very same lambda instance can be removed from the activity's list in
     * onDestroyView; a new lambda would not match on removal.
     */
    private lateinit var onPlaybackStateChanged: () -> Unit

    private var dao: DownloadsDao? = null

    /**
     * Holds the running collection so that a new getEpisodes call cancels the old one, rather than
     * leaving two collectors writing to the same views.
     */
    private var episodesJob: Job? = null


    internal lateinit var adapter: DownloadsAdapter

    /**
     * True means the list is expanded. It is set true whenever data arrives and on pause, and the
     * header click flips it.
     */
    internal var episodesShow = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this._binding = FragmentDownloadedBinding.inflate(inflater, container, false)
        return this.binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.trackScreen("UserProfile - Descargas", binding.root)

        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao
        // Redraws every row so the play and pause icons follow playback changes made outside this
        // fragment.
        this.onPlaybackStateChanged = { this.adapter.notifyDataSetChanged() }
        (requireActivity() as MainActivity).onPlaybackStateChanged.add(onPlaybackStateChanged)
        binding.llEpisodes.setOnClickListener {
            // The icon and visibility are chosen from the old value before it flips: when the list
            // is shown (true), it becomes GONE and the arrow points up.
            binding.btnDownloadsHide.setImageResource(if (this.episodesShow) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            binding.rvDownloads.setVisibility(if (this.episodesShow) View.GONE else View.VISIBLE)
            this.episodesShow = !this.episodesShow
        }

        this.getEpisodes()
        refreshViewModel.refreshDownloads.observe(viewLifecycleOwner, {
            if (it) {
                getEpisodes()
            }
        })
    }

    /**
     * Each call builds a new adapter and restarts the collection of allDownloads.
     */
    private fun getEpisodes() {
        this.adapter = DownloadsAdapter({
            this.onButtonPlayClicked(it)
        }, {
            CoroutineScope(Dispatchers.Main).launch {
                // Backslashes are stripped from both ids before comparing, so "a\/b.mp3" and
                // "a/b.mp3" both become "a/b.mp3" and match. A null isPaused value counts as
                // playing, which takes the pause branch.
                if (it.mediaPlayer.replace("\\", "") == AudioPlayer.idEpisode?.replace("\\", "") && AudioPlayer.isPaused.value != true) {
                    AudioPlayer.pause()
                    adapter.notifyDataSetChanged()
                } else {
                    OngoingDownloads.currentEpisode = it
                    AudioPlayer.audioURI = it.audioUri
                    AudioPlayer.audioImageUrl = it.imageUrl
                    AudioPlayer.audioTitle = it.episodeName
                    AudioPlayer.audioSubtitle = it.podcastName
                    AudioPlayer.audioDuration = it.duration
                    val stationsList = StationsData.stationsList
                    // Linear search for the first station whose plazaName equals the episode's
                    // station; with no match or a null list, the frequency stays an empty string.
                    var frequency = ""
                    if (stationsList != null) {
                        val iterator = stationsList.iterator()

                        while (iterator.hasNext()) {
                            val station = iterator.next()
                            if (station.plazaName == it.stationName) {
                                frequency = station.frecuency ?: ""
                                break
                            }
                        }
                    }
                    AudioPlayer.frequency = frequency
                    AudioPlayer.stationLocationName = it.stationName
                    AudioPlayer.stationName = null
                    AudioPlayer.idPodcast = it.idPodcast
                    AudioPlayer.idEpisode = it.mediaPlayer
                    AudioPlayer.playOfflinePodcast(false)
                    // The 200 ms wait suspends rather than blocks the main thread, so the UI stays
                    // responsive before the rows are redrawn.
                    delay(200)
                    adapter.notifyDataSetChanged()
                }

            }
        }, {
            // A detail tap converts the download into episode content and routes it through
            // MainActivity for navigation.
            this.onPressInContent(ContentResource.EpisodeContent(ContentResource.EpisodeContent.toEpisode(it)))
        })
        episodesJob?.cancel()
        // launchWhenResumed pauses collection while the fragment is below RESUMED and continues it
        // afterward; lifecycleScope cancels it when the fragment is destroyed.
        episodesJob = lifecycleScope.launchWhenResumed {
            DownloadsDatabase.getInstance(requireContext()).downloadsDao.getAllDownloads().collect {
                // An empty emission hides the group and shows the no-content message; the adapter
                // is not attached in that branch.
                if(it.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        binding.episodesGroup.hide()
                        binding.noContent.root.show()
                        binding.noContent.tvMessageInfo.text = getText(R.string.no_downloads_text)
                    }
                }else {
                    withContext(Dispatchers.Main) {
                        binding.noContent.root.hide()
                        this@DownloadedFragment.binding.btnDownloadsHide.setImageResource(R.drawable.arrow_img_down)
                        // The cast only succeeds when the DAO emits an ArrayList; any other List
                        // type throws ClassCastException here.
                        this@DownloadedFragment.adapter.episodesList = it as ArrayList<DownloadedEpisode>
                        this@DownloadedFragment.binding.rvDownloads.setAdapter(this@DownloadedFragment.adapter)
                        binding.episodesGroup.show()
                        // Reset to expanded because the arrow was just set to point down and the
                        // group was shown.
                        this@DownloadedFragment.episodesShow = true
                    }
                }

            }
        }
    }


    private fun onPressInContent(contentResource: ContentResource) {
        (activity as MainActivity).manageContent(contentResource)
    }

    override fun onPause() {
        super.onPause()
        // Pausing resets the toggle to expanded with the arrow down, matching the state each fresh
        // emission sets when collection resumes.
        this.episodesShow = true
        this.binding.btnDownloadsHide.setImageResource(R.drawable.arrow_img_down)
    }

    companion object {
        @JvmStatic
        fun newInstance(): DownloadedFragment {
            return DownloadedFragment()
        }
    }

    private fun onButtonPlayClicked(episode: DownloadedEpisode) {
        // Starts on IO but switches to Main at once, so every AudioPlayer and adapter call runs on
        // the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                if (episode.mediaPlayer.replace("\\", "") == AudioPlayer.idEpisode?.replace("\\", "") && AudioPlayer.isPaused.value != true) {
                    AudioPlayer.pause()
                    adapter.notifyDataSetChanged()
                } else {
                    OngoingDownloads.currentEpisode = episode
                    AudioPlayer.audioURI = episode.audioUri
                    AudioPlayer.audioImageUrl = episode.imageUrl
                    AudioPlayer.audioTitle = episode.episodeName
                    AudioPlayer.audioSubtitle = episode.podcastName
                    AudioPlayer.audioDuration = episode.duration * 1000
                    val stationsList = StationsData.stationsList
                    var frequency = ""
                    if (stationsList != null) {
                        val iterator = stationsList.iterator()

                        while (iterator.hasNext()) {
                            val station = iterator.next()
                            if (station.plazaName == episode.stationName) {
                                frequency = station.frecuency ?: ""
                                break
                            }
                        }
                    }
                    AudioPlayer.frequency = frequency
                    AudioPlayer.stationLocationName = episode.stationName
                    AudioPlayer.stationName = null
                    AudioPlayer.idPodcast = episode.idPodcast
                    AudioPlayer.idEpisode = episode.mediaPlayer
                    AudioPlayer.playOfflinePodcast(false)
                    delay(200)
                    adapter.notifyDataSetChanged()
                }

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the views. Removing the callback stops later playback
        // changes from notifying the adapter of a destroyed view.
        _binding = null
        (requireActivity() as MainActivity).onPlaybackStateChanged.remove(onPlaybackStateChanged)
    }

}
