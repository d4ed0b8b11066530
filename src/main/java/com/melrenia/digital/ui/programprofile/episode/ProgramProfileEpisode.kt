/*
 * Shows a program's episodes as a paged list: pages of six are requested through the
 * activity-shared ProgramsViewModel whenever the list is scrolled to its bottom, up to a fixed
 * cap, and ads are added when a page comes back empty or fails. onResume takes the program id from
 * the view model's profile and starts the first request. A reloadingList signal resets paging,
 * then either reloads at once or, when hidden, zeroes the id so the next onResume starts over. A
 * play tap on a new episode asks the view model whether it is downloaded, and the answer picks
 * offline or online playback on AudioPlayer.
 */
package com.melrenia.digital.ui.programprofile.episode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.adapter.episodes.EpisodesAdapter
import com.melrenia.digital.databinding.FragmentEpisodesOfProgramBinding
import com.melrenia.digital.model.apientities.episodes.byrequest.EpisodeProgramRequest
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.episodes.EpisodeType
import com.melrenia.digital.model.repository.ProgramsRepository
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.programs.ProgramsViewModel
import com.melrenia.digital.viewmodel.programs.ProgramsViewModelFactory

class ProgramProfileEpisode : Fragment() {

    private var _binding: FragmentEpisodesOfProgramBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the !!.
     */
    private val binding get() = _binding!!
    private val episodesAdapter by lazy { EpisodesAdapter() }
    private val request by lazy { EpisodeProgramRequest() }
    /**
     * Scoped to the activity, so the profile and LiveData are shared with other fragments; the
     * factory block runs only when no such ViewModel exists yet.
     */
    private val viewModel: ProgramsViewModel by activityViewModels {
        val repository = ProgramsRepository(
            APIModule.getAPIService(),
            requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        )
        ProgramsViewModelFactory(repository)
    }

    /**
     * Cleared by a short page, an empty result, a non-connection error or reaching MAX_SIZE; reset
     * only by a reload.
     */
    private var shouldLoadMore = true
    private var isLoadingPage = false
    /**
     * Adapter positions, with -1 meaning none: newEpisodePlaying is set on a play tap before the
     * download check answers, currentEpisodePlaying is reported back by the adapter.
     */
    private var newEpisodePlaying = -1
    private var currentEpisodePlaying = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEpisodesOfProgramBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val name = viewModel.programProfile?.name ?: "Unknown"
        val episodeFrag = "ProgramProfile - $name - Episodios"
        trackScreen(episodeFrag, binding.rvEpisodes)

        val adList = AdData.instance.adBannersData?.programProfile ?: arrayListOf()
        episodesAdapter.setAdList(adList)
        episodesAdapter.onItemClick = { }
        // A differing id means a different episode was tapped; the same id only toggles pause and
        // resume.
        episodesAdapter.onButtonPlayClicked = { position, episode ->
            if (AudioPlayer.idEpisode != episode.mediaPlayer) {
                newEpisodePlaying = position
                viewModel.isDownloadedEpisode(episode)
            } else {
                // A null isPaused value falls to resume.
                if (AudioPlayer.isPaused.value == false) AudioPlayer.pause()
                else AudioPlayer.resume()
            }
        }

        episodesAdapter.onPlayingEpisode = { position -> currentEpisodePlaying = position }
        episodesAdapter.onPressAndHold = {
            (activity as MainActivity).manageContent(ContentResource.EpisodeContent(it))
        }

        binding.rvEpisodes.adapter = episodesAdapter
        binding.rvEpisodes.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires once when scrolling stops at the bottom edge, not on every scroll frame;
                // loadEpisodes then applies its own guards.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE)
                    loadEpisodes()
            }
        })

        binding.noConnectionLy.layoutNoConnectionSimple.setOnClickListener { loadEpisodes() }
        setupObservers()
    }

    private fun setupObservers() {
        AudioPlayer.isPaused.observe(viewLifecycleOwner) {
            if (currentEpisodePlaying != -1)
                episodesAdapter.updatePlayStateOf(currentEpisodePlaying)
        }

        viewModel.reloadingList.observe(viewLifecycleOwner) {
            if (it == true) {
                setFirstRequest()
                shouldLoadMore = true
                episodesAdapter.clearList()
                // While hidden, an id of 0 makes the next onResume restore the id and fetch the
                // first page.
                if (isVisible) loadEpisodes() else request.idProgram = 0
            }
        }

        // A request of an earlier view may have been answered while no view observed it.
        isLoadingPage = false
        viewModel.programEpisodes.observe(viewLifecycleOwner) {
            // Any finished result, error included, frees the guard so retry or scroll can request
            // again.
            if (it !is ResourceState.Loading) isLoadingPage = false
            when (it) {
                is ResourceState.Loading -> setVisibility(true, false, false)
                is ResourceState.Success -> {
                    if (it.data.isNullOrEmpty()) showAdInList()
                    else {
                        // A full page of 6 keeps paging on; a page of 4 stops it and tells the
                        // adapter this is the last page. The offset always grows by 6, so after
                        // three full pages it is 18.
                        shouldLoadMore = it.data.size == ITEM_BY_PAGE
                        episodesAdapter.updateList(it.data, !shouldLoadMore)
                        request.offset += ITEM_BY_PAGE
                        setVisibility(false, true, false)
                    }
                }

                is ResourceState.Error -> {
                    if (it.netWorkCode == NetworkCodes.NO_CONNECTION) {
                        // Without connection the loaded rows stay visible; the retry layout
                        // appears only when nothing has loaded yet.
                        if (episodesAdapter.itemCount == 0) setVisibility(false, false, true)
                    } else showAdInList()
                }
            }
        }

        viewModel.existDownloadedEpisode.observe(viewLifecycleOwner) {
            when (it) {
                is EpisodeType.Downloaded -> playEpisodeFromDownloads(it.downloadedEpisode)
                is EpisodeType.OnDemand -> playEpisodeOnline(it.episode)
                else -> {}
            }

            // Refreshing both rows swaps the play state icon from the old episode to the new one;
            // when both positions match nothing is refreshed.
            if (currentEpisodePlaying != newEpisodePlaying) {
                episodesAdapter.updatePlayStateOf(currentEpisodePlaying)
                episodesAdapter.updatePlayStateOf(newEpisodePlaying)
            }
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) { errorCode ->
            if (errorCode == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    // Signs out, closes the dialog, leaves the current screen through a back press
                    // and then opens the social login screen, all through the dialog's own
                    // activity.
                    override fun onPositiveClick() {
                        Firebase.auth.signOut()
                        dialog.dismiss()
                        dialog.requireActivity().onBackPressed()
                        val intent =
                            Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                        dialog.startActivity(intent)
                    }

                    override fun onNegativeClick() = Unit
                }
                dialog.show(childFragmentManager, null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // An id of 0 means no list is loaded for this program yet, so returning from the
        // background does not refetch; if programProfile is null the id stays 0 and loadEpisodes
        // returns at once.
        if (request.idProgram == 0) {
            viewModel.programProfile?.let {
                request.idProgram = it.idProgram
            }
            setFirstRequest()
            loadEpisodes()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun loadEpisodes() {
        // Skips when no program is set, paging has ended or a page is still in flight, so a scroll
        // and a retry tap cannot send the same offset twice.
        if (request.idProgram == 0 || !shouldLoadMore || isLoadingPage) return
        // The cap is 36 items, six pages of six; reaching it ends paging without a request.
        if (episodesAdapter.itemCount >= MAX_SIZE) {
            shouldLoadMore = false
            return
        }
        isLoadingPage = true
        viewModel.getEpisodesData(request)
    }

    /**
     * Rewinds to the first page, newest first; the program id is left as it is.
     */
    private fun setFirstRequest() {
        request.apply {
            offset = 0
            limit = ITEM_BY_PAGE
            mostRecent = true
        }
    }

    /**
     * Ends paging; an empty list gets a single ad, a filled list gets one ad appended after its
     * rows.
     */
    private fun showAdInList() {
        shouldLoadMore = false
        if (episodesAdapter.itemCount == 0) episodesAdapter.showOneAd()
        else episodesAdapter.addAdToEnd()
        setVisibility(false, true, false)
    }

    private fun playEpisodeFromDownloads(downloadedEpisode: DownloadedEpisode) {
        // The downloaded record is passed on unchanged as the current episode, while the online
        // path builds a new one.
        OngoingDownloads.currentEpisode =  downloadedEpisode

        with(AudioPlayer) {
            audioURI = downloadedEpisode.audioUri
            audioImageUrl = downloadedEpisode.imageUrl
            audioTitle = downloadedEpisode.episodeName
            audioSubtitle = downloadedEpisode.podcastName
            // The stored duration is multiplied by 1000 before it is given to the player, as on
            // the online path.
            audioDuration = downloadedEpisode.duration * 1000

            // The frequency comes from the station whose plazaName matches the stored station
            // name, and is empty when the list is missing or nothing matches.
            frequency = StationsData.stationsList
                ?.firstOrNull { station -> station.plazaName == downloadedEpisode.stationName }
                ?.frecuency
                ?: ""
            stationLocationName = downloadedEpisode.stationName
            stationName = null
            idPodcast = downloadedEpisode.idPodcast
            idEpisode = downloadedEpisode.mediaPlayer
            // Unlike the online path, episodeInfo is not set here.
            playOfflinePodcast(false)
        }
    }

    private fun playEpisodeOnline(episode: Episode) {
        with(AudioPlayer) {
            audioURI = episode.clearMediaContent
            audioImageUrl = episode.clearItunesImage
            audioTitle = episode.episodeTitle
            audioSubtitle = episode.podcastTitle
            audioDuration = episode.duration * 1000
            // The station name shown comes from the priority-1 station, not from the episode.
            frequency = episode.transmission
            // Get the station with priority 1
            val station = StationsData.stationsList?.firstOrNull { it.priority == 1 }
            stationLocationName = station?.name
            stationName = null
            idPodcast = episode.idPodcast
            idEpisode = episode.mediaPlayer
            episodeInfo = episode
            // After playback starts, currentEpisode is built by reading the URI and image back
            // from AudioPlayer, with a null stationLocationName turned into an empty string.
            playPodcast(false)
        }

        /* Set DownloadedEpisode */
        OngoingDownloads.currentEpisode = DownloadedEpisode(
            guid = episode.id,
            contentUrl = AudioPlayer.audioURI!!,
            stationName = AudioPlayer.stationLocationName ?: "",
            idPodcast = episode.idPodcast,
            episodeName = episode.episodeTitle,
            podcastName = episode.podcastTitle,
            mediaPlayer = episode.mediaPlayer,
            pubDate = episode.pubDate,
            summary = episode.description,
            duration = episode.duration * 1000,
            imageUrl = AudioPlayer.audioImageUrl!!
        )
    }

    /**
     * During loading the list stays visible so loaded rows remain while the progress bar shows;
     * INVISIBLE instead of GONE keeps its place in the layout.
     */
    private fun setVisibility(loading: Boolean, success: Boolean, error: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.rvEpisodes.visibility = if (success || loading) View.VISIBLE else View.INVISIBLE
        binding.noConnectionLy.layoutNoConnectionSimple.visibility =
            if (error) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Also the limit of each request, and the page size that decides whether another page is
         * expected.
         */
        const val ITEM_BY_PAGE = 6
        const val MAX_SIZE = ITEM_BY_PAGE * 6

        @JvmStatic
        fun newInstance() = ProgramProfileEpisode()
    }
}
