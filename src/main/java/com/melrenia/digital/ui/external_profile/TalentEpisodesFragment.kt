/*
 * A paged list of one talent's episodes, fetched six at a time through a ViewModel shared with the
 * host activity, where each episode can be played, paused or opened. The user and station ids come
 * in as arguments. onResume copies them into one reusable request object, and each successful page
 * moves its offset forward. loadEpisodes asks the ViewModel for the next page until a short page,
 * an empty or failed result, or the 36-item cap ends paging. A play tap first asks the ViewModel
 * whether the episode is downloaded, and that answer picks offline or online playback on the
 * shared AudioPlayer. An unauthorized error offers a sign-out that leads to the login screen.
 */
package com.melrenia.digital.ui.external_profile

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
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
import com.melrenia.digital.databinding.FragmentTalentEpisodesBinding
import com.melrenia.digital.model.apientities.episodes.byrequest.EpisodeTalentRequest
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.episodes.EpisodeType
import com.melrenia.digital.model.repository.ExternalUserRepository
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.APIService
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.external_profile.ExternalProfileViewModel
import com.melrenia.digital.viewmodel.external_profile.ExternalProfileViewModelFactory

class TalentEpisodesFragment : Fragment() {

    private var _binding: FragmentTalentEpisodesBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private var userId: Int? = null
    private var stationId: Int? = null

    private val episodesAdapter by lazy { EpisodesAdapter() }
    private val request by lazy { EpisodeTalentRequest() }

    /**
     * Cleared by a short page, an empty or non-connection error result, or the size cap; only
     * setFirstRequest turns it back on.
     */
    private var shouldLoadMore: Boolean = true

    /**
     * Adapter positions, with -1 meaning none. newEpisodePlaying is the row just tapped, and
     * currentEpisodePlaying is what the adapter last reported through onPlayingEpisode.
     */
    private var newEpisodePlaying: Int = -1
    private var currentEpisodePlaying: Int = newEpisodePlaying

    /**
     * Scoped to the activity, so every fragment there sees the same instance; the factory block
     * runs only when that instance is first made.
     */
    private val viewModel: ExternalProfileViewModel by activityViewModels {
        val apiService: APIService = APIModule.getAPIService()
        val sharedPreferences: SharedPreferences =
            requireContext().getSharedPreferences(
                requireContext().packageName,
                Context.MODE_PRIVATE
            )
        ExternalUserRepository(apiService, sharedPreferences).run {
            ExternalProfileViewModelFactory(
                this
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // A missing key gives 0 here as well, which leaves request.idUser at 0, so the guard
            // in loadEpisodes stops every fetch.
            userId = it.getInt(USER_ID)
            // getInt yields 0 for a missing key: no station, which asks for the talent's episodes
            // on every station.
            stationId = it.getInt("id_station")
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTalentEpisodesBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackScreen("ExternalUserProfile - Episodios", binding.rvEpisodes)

        episodesAdapter.setAdList(
            AdData.instance.adBannersData?.episodes ?: arrayListOf()
        )

        episodesAdapter.onItemClick = { }
        // Episodes are matched by mediaPlayer against AudioPlayer.idEpisode. For a different
        // episode, the play choice is made later, when existDownloadedEpisode emits. For the
        // loaded one, play and pause toggle, and a null isPaused counts as paused, so it resumes.
        episodesAdapter.onButtonPlayClicked = { position, episode ->

            if (AudioPlayer.idEpisode != episode.mediaPlayer) {

                newEpisodePlaying = position
                viewModel.isDownloadedEpisode(episode)

            } else {

                if (AudioPlayer.isPaused.value == false) AudioPlayer.pause() else AudioPlayer.resume()
            }
        }

        episodesAdapter.onPlayingEpisode = {
            currentEpisodePlaying = it
        }

        episodesAdapter.onPressAndHold = {
            (activity as MainActivity).manageContent(ContentResource.EpisodeContent(it))
        }

        binding.rvEpisodes.adapter = episodesAdapter

        // Request the next page once the list is scrolled to the bottom
        binding.rvEpisodes.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false only at the bottom edge, and waiting for the
                // idle state fires one request per scroll rather than one per frame.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE)
                    loadEpisodes()
            }
        })

        // Tapping the no-connection panel retries the same page, since the offset only moves on
        // success.
        binding.noConnectionLy.layoutNoConnectionSimple.setOnClickListener { loadEpisodes() }

        setupObservers()
    }

    private fun setupObservers() {

        // Each pause or resume redraws the row of the episode the adapter reports as playing.
        AudioPlayer.isPaused.observe(viewLifecycleOwner) {
            if (currentEpisodePlaying != -1)
                episodesAdapter.updatePlayStateOf(currentEpisodePlaying)
        }

        viewModel.reloadingList.observe(viewLifecycleOwner) { isReloading ->

            if (isReloading == true) {

                // The offset is reset before the list is cleared, so the next fetch starts at 0.
                setFirstRequest()
                episodesAdapter.clearList()

                // A hidden fragment does not fetch now. It clears idUser so the next onResume
                // rebuilds the request and loads.
                if (isVisible) loadEpisodes()
                else request.idUser = 0
            }
        }

        viewModel.programEpisodes.observe(viewLifecycleOwner) { network_state ->
            when (network_state) {
                is ResourceState.Loading -> setVisibility(loading = true, success = false)
                is ResourceState.Success -> {

                    // An empty page and a non-connection error both end paging through
                    // showAdInList.
                    if (network_state.data.isNullOrEmpty()) {
                        showAdInList()
                    } else {
                        binding.noContent.noContendLy.hide()

                        // With a full page of 6, paging continues and the offset goes 0, 6, 12.
                        // With 4 items, shouldLoadMore becomes false and updateList gets true as
                        // its second argument. The offset still advances by 6, but no further
                        // fetch runs.
                        shouldLoadMore = network_state.data.size == ITEM_BY_PAGE

                        episodesAdapter.updateList(
                            network_state.data,
                            !shouldLoadMore
                        )
                        request.offsetEpisode += ITEM_BY_PAGE
                        setVisibility(success = true)
                    }
                }
                is ResourceState.Error -> {

                    // With no connection and rows already shown, the list is left as it is and
                    // shouldLoadMore is kept, so scrolling to the bottom tries again.
                    if (network_state.netWorkCode == NetworkCodes.NO_CONNECTION) {
                        if (episodesAdapter.itemCount == 0) {
                            setVisibility(error = true)
                        }
                    } else {
                        showAdInList()
                    }
                }
            }
        }

        viewModel.existDownloadedEpisode.observe(viewLifecycleOwner) { type ->

            when (type) {

                is EpisodeType.Downloaded -> playEpisodeFromDownloads(type.downloadedEpisode)
                is EpisodeType.OnDemand -> playEpisodeOnline(type.episode)
                else -> {}
            }

            // When the tapped row differs from the playing one, both rows are redrawn so the old
            // icon and the new one swap states.
            if (currentEpisodePlaying != newEpisodePlaying) {
                episodesAdapter.updatePlayStateOf(currentEpisodePlaying)
                episodesAdapter.updatePlayStateOf(newEpisodePlaying)
            }
        }

        viewModel.errorBlockUserLiveData.observe(viewLifecycleOwner) {

            // Other codes are ignored here.
            if (it == NetworkCodes.UNAUTHORIZED) {

                val dialog = BasicDialog()

                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener =
                    object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {

                            // Sign-out comes first. Then the dialog closes, the host activity goes
                            // back, and the login screen starts from that activity.
                            Firebase.auth.signOut()

                            dialog.dismiss()
                            dialog.requireActivity().onBackPressed()
                            dialog.startActivity(
                                Intent(
                                    dialog.requireActivity(), LoginSocialActivity::class.java
                                )
                            )
                        }

                        override fun onNegativeClick() {}

                    }

                dialog.show(childFragmentManager, null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // An idUser of 0 marks a request that has not been set up yet or was reset by
        // reloadingList while hidden. Either way, the first page is fetched again on return.
        if (request.idUser == 0) {

            userId?.let { idUser ->
                request.idPlaza = stationId!!
                request.idUser = idUser
            }

            setFirstRequest()
            loadEpisodes()

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped here because the fragment outlives its view.
        _binding = null
    }

    private fun loadEpisodes() {

        // This guard keeps any fetch from running until onResume has filled in the talent.
        if (request.idUser == 0) return

        if (!shouldLoadMore) return

        // 36 equals six full pages of 6. itemCount is the adapter's count, so anything it adds,
        // such as the trailing ad, counts toward it.
        if (episodesAdapter.itemCount >= MAX_SIZE) {

            shouldLoadMore = false
            return
        }

        viewModel.getEpisodesData(request)
    }

    /**
     * This sets up the first page, newest episodes first, and reopens paging.
     */
    private fun setFirstRequest() {
        request.offsetEpisode = 0
        request.limitEpisode = ITEM_BY_PAGE
        request.mostRecent = true
        shouldLoadMore = true
    }

    /**
     * This ends paging. An empty list shows the no-content panel, and a non-empty one gets an ad
     * appended after its last episode.
     */
    private fun showAdInList() {

        shouldLoadMore = false

        if (episodesAdapter.itemCount == 0) {
            binding.noContent.textView7.text = getString(R.string.title_no_content_text_external)
            binding.noContent.tvMessageInfo.text = getString(R.string.no_content_text_external)
            binding.noContent.noContendLy.show()
        } else {
            episodesAdapter.addAdToEnd()
        }

        setVisibility(success = true)
    }

    /**
     * The player's metadata is filled from the stored record, and the duration is multiplied by
     * 1000, so 90 becomes 90000. The frequency is looked up by matching the station name, and it
     * is empty when the list is null or nothing matches.
     */
    private fun playEpisodeFromDownloads(downloadedEpisode: DownloadedEpisode) {

        OngoingDownloads.currentEpisode = downloadedEpisode

        AudioPlayer.audioURI = downloadedEpisode.audioUri
        AudioPlayer.audioImageUrl = downloadedEpisode.imageUrl
        AudioPlayer.audioTitle = downloadedEpisode.episodeName
        AudioPlayer.audioSubtitle = downloadedEpisode.podcastName
        AudioPlayer.audioDuration = downloadedEpisode.duration * 1000

        AudioPlayer.frequency = StationsData.stationsList?.find {
            it.plazaName == downloadedEpisode.stationName
        }?.frecuency ?: ""

        AudioPlayer.stationLocationName = downloadedEpisode.stationName
        AudioPlayer.stationName = null

        AudioPlayer.idPodcast = downloadedEpisode.idPodcast
        AudioPlayer.idEpisode = downloadedEpisode.mediaPlayer

        AudioPlayer.playOfflinePodcast(false)
    }

    /**
     * The location name comes from the station with priority 1. After playback starts, a
     * DownloadedEpisode is built from the same values and stored as
     * OngoingDownloads.currentEpisode.
     */
    private fun playEpisodeOnline(episode: Episode) {

        AudioPlayer.audioURI = episode.clearMediaContent
        AudioPlayer.audioImageUrl = episode.clearItunesImage
        AudioPlayer.audioTitle = episode.episodeTitle
        AudioPlayer.audioSubtitle = episode.podcastTitle
        AudioPlayer.audioDuration = episode.duration * 1000

        AudioPlayer.frequency = episode.transmission

        AudioPlayer.stationLocationName = StationsData.stationsList!!.find {

            it.priority == 1

        }!!.name

        AudioPlayer.stationName = null

        AudioPlayer.idPodcast = episode.idPodcast
        AudioPlayer.idEpisode = episode.mediaPlayer

        AudioPlayer.episodeInfo = episode
        AudioPlayer.playPodcast(false)

        OngoingDownloads.currentEpisode = DownloadedEpisode(
            guid = episode.id,
            contentUrl = AudioPlayer.audioURI!!,
            stationName = AudioPlayer.stationLocationName!!,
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
     * Unset flags default to false. An error sets the list to INVISIBLE rather than GONE, so it
     * keeps its space. The loading state shows both the spinner and the list, which keeps earlier
     * pages on screen.
     */
    private fun setVisibility(
        loading: Boolean = false,
        success: Boolean = false,
        error: Boolean = false
    ) {

        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.rvEpisodes.visibility =
            if (success || loading) View.VISIBLE else View.INVISIBLE
        binding.noConnectionLy.layoutNoConnectionSimple.visibility = if (error) View.VISIBLE else View.GONE
    }

    companion object {

        /**
         * The most items loadEpisodes lets the list reach.
         */
        const val MAX_SIZE = 36
        /**
         * This is both the page size sent as the limit and the size of a full page, which decides
         * whether to keep paging.
         */
        const val ITEM_BY_PAGE = 6

        private const val USER_ID = "user_id"

        /**
         * The ids are stored as arguments, so they survive the fragment being recreated, and
         * onCreate reads them back.
         */
        @JvmStatic
        fun newInstance(userId: Int, stationId: Int) =
            TalentEpisodesFragment().apply {
                arguments = Bundle().apply {
                    putInt(USER_ID, userId)
                    putInt("id_station", stationId)
                }
            }
    }
}
