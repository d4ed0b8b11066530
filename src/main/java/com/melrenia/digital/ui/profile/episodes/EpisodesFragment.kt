/*
 * Lists a user's profile episodes grouped by podcast, loading one podcast per request and
 * appending each result as its own child adapter of a ConcatAdapter. Requests go through
 * EpisodesViewModel with one shared EpisodesRequest. Its offset advances by limit after each
 * grouped result. More pages are fetched when the list end is reached by scrolling or by
 * collapsing a podcast, on resume, and automatically while the list is still short. The play
 * button looks up an episode in the Room downloads table to choose offline or streamed playback on
 * AudioPlayer, and a callback registered with MainActivity redraws both adapters on playback
 * changes. initAdapter must run before the adapter is set and before setupObservers, because the
 * observers and callbacks use the lateinit adapters.
 */
package com.melrenia.digital.ui.profile.episodes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.episodes.ExpandableEpisodesAdapter
import com.melrenia.digital.adapter.episodes.FilteredEpisodesAdapter
import com.melrenia.digital.databinding.FragmentEpisodesProfileBinding
import com.melrenia.digital.model.apientities.episodes.EpisodesRequest
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.repository.EpisodesRepository
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.profile.ProfileFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.mappers.downloadedEpisodeToEpisode
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.episodes.EpisodesViewModel
import com.melrenia.digital.viewmodel.episodes.EpisodesViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EpisodesFragment : Fragment() {

    /**
     * The factory lambda runs only on the first access to viewModel, which happens in initAdapter
     * during onViewCreated, so requireContext is valid there. The repository gets the API service
     * and the app-package SharedPreferences, the same file read for user data below.
     */
    private val viewModel: EpisodesViewModel by viewModels {
        val apiService = APIModule.getAPIService()
        val sharedPref = requireContext().getSharedPreferences(
            requireContext().packageName, Context.MODE_PRIVATE
        )
        val repository = EpisodesRepository(apiService, sharedPref)
        EpisodesViewModelFactory(repository)
    }

    /**
     * Scratch buffer for one page: it is filled with a title, episodes and a banner entry, copied
     * into a new adapter's list, then cleared so the next page starts empty.
     */
    private val episodesByPodcast: ArrayList<Any> = arrayListOf()

    private var hasActiveLoader: Boolean = false
    private var isFirstTime: Boolean = true
    /**
     * Index of the next podcast page to request. It grows by limit after each non-shared result,
     * so with limit 1 the requests go 0, 1, 2 and so on.
     */
    private var offset = 0
    /**
     * Each request asks for a single podcast, so each grouped response becomes exactly one child
     * adapter.
     */
    private val limit = 1
    private var idPlaza = -1
    /**
     * Reused for every load; before most requests only its offset field is rewritten, so the
     * filters set in onViewCreated stay the same.
     */
    private lateinit var episodesRequest: EpisodesRequest
    private var isDownloadedContent: Boolean = false
    private var isFilterApplied: Boolean = false
    private lateinit var dao: DownloadsDao
    private var isFilteredByFavorites: Boolean = false
    private var isFilteredByShared: Boolean = false
    lateinit var expandableAdapters: ConcatAdapter
    lateinit var filteredAdapter: FilteredEpisodesAdapter
    internal lateinit var auth: FirebaseAuth

    private var _binding: FragmentEpisodesProfileBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView has assigned it.
     */
    private val binding get() = _binding!!

    /**
     * Kept as a field so onDestroyView can remove the exact lambda instance that onViewCreated
     * registered.
     */
    private lateinit var onPlaybackStateChanged: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Picks the station id. When the parent ProfileFragment has none (-1), the station with
        // priority 1 is used; otherwise the parent's id is kept only if StationsData contains it.
        // The result is -1 when the list is null or nothing matches, and the cast requires this
        // fragment to be hosted by ProfileFragment.
        idPlaza = if ((parentFragment as ProfileFragment).idPlaza == -1)
            StationsData.stationsList?.find {
                it.priority == 1
            }?.idPlaza ?: -1
        else
            StationsData.stationsList?.find {
                it.idPlaza ==
                        (parentFragment as ProfileFragment).idPlaza
            }?.idPlaza ?: -1

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEpisodesProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("UserProfile - Episodios", binding.root)
        // The DAO is needed by onButtonPlayClicked to find downloaded copies of episodes.
        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao
        auth = Firebase.auth
        // Redraws both adapters so their play and pause icons follow the player; the activity
        // calls this on playback changes until onDestroyView removes it.
        onPlaybackStateChanged = {
            expandableAdapters.notifyDataSetChanged()
            filteredAdapter.notifyDataSetChanged()
        }
        (requireActivity() as MainActivity).onPlaybackStateChanged.add(onPlaybackStateChanged)
        val sharedPref = requireContext().getSharedPreferences(
            requireContext().packageName, Context.MODE_PRIVATE
        )
        val userInfo = sharedPref.getUserData()
        // First request at offset 0 with every filter off and the stored user id, which is null
        // when no user data is saved.
        episodesRequest = EpisodesRequest(
            offset,
            limit,
            idPlaza,
            recommended = false,
            following = false,
            shared = false,
            mostRecent = null,
            idUser = userInfo?.idUser
        )

        // Must precede setting the adapter and registering observers, which both use
        // expandableAdapters and filteredAdapter.
        initAdapter()

        binding.rvItemList.adapter = expandableAdapters

        setupObservers()
        // The loader is shown before the connectivity check; the offline branch hides it again and
        // shows the no-connection layout in place of the list.
        LoadingView.showDialog(requireContext(), false, "")
        if (MVSApp.isNetworkAvailable()) {
            viewModel.getEpisodes(episodesRequest)
            // Marks that a page was just requested, so the onResume that follows right away does
            // not request it again.
            isFirstTime = true
        } else {
            LoadingView.hideDialog()
            binding.rvItemList.hide()
            binding.noConnectionLy.layoutNoConnectionSimple.show()
            binding.noContent.noContendLy.hide()
        }

        binding.rvItemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Loads the next page only when the list cannot scroll further down and has
                // stopped moving, and only while none of the downloaded, favorites or shared flags
                // is set.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !isDownloadedContent
                    && !isFilteredByFavorites && !isFilteredByShared
                ) {
                    episodesRequest.offset = offset
                    if (MVSApp.isNetworkAvailable()) {
                        viewModel.getEpisodes(episodesRequest)
                        hasActiveLoader = true
                        LoadingView.showDialog(
                            requireContext(),
                            false,
                            ""
                        )
                    } else {
                        LoadingView.hideDialog()
                        binding.rvItemList.hide()
                        binding.noConnectionLy.layoutNoConnectionSimple.show()
                        binding.noContent.noContendLy.hide()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (dy > 0 && !PlayerBarStatus.isCollapsed()) {
                    // User has scrolled down, hide the player
                    (requireActivity() as MainActivity).collapsePlayer()
                } else if (dy < 0 && PlayerBarStatus.isCollapsed()) {
                    // User has scrolled up, show the player
                    (requireActivity() as MainActivity).expandPlayer()
                }
            }
        })
        // Tapping the no-connection layout retries with the request as it stands, including the
        // last offset written to it.
        binding.noConnectionLy.layoutNoConnectionSimple.setOnClickListener {
            if (MVSApp.isNetworkAvailable()) {
                viewModel.getEpisodes(episodesRequest)
                hasActiveLoader = true
                LoadingView.showDialog(
                    requireContext(),
                    false,
                    ""
                )
            } else {
                LoadingView.hideDialog()
                binding.rvItemList.hide()
                binding.noConnectionLy.layoutNoConnectionSimple.show()
                binding.noContent.noContendLy.hide()
            }
        }
    }

    private fun setupObservers() {
        // Each result hides the error and empty layouts, shows the list and dismisses the loader
        // before building a new child adapter from the page.
        viewModel.episodesLiveData.observe(viewLifecycleOwner) { result ->
            binding.noConnectionLy.layoutNoConnectionSimple.hide()
            binding.noContent.noContendLy.hide()
            binding.rvItemList.show()
            val podcasts = result.data.podcast
            hasActiveLoader = false
            LoadingView.hideDialog()

            if (podcasts.size > 0) {
                // For shared episodes, we'll use the general episodes container
                val adBanner = viewModel.getBanner()
                // With the shared filter, every episode of every returned podcast goes into one
                // flat adapter with no title entries, and the offset is not advanced.
                if (isFilteredByShared) {
                    for (podcast in (podcasts)) episodesByPodcast.addAll(podcast.episodes)
                    episodesByPodcast.add(adBanner.first)
                    val expandableAdapter = ExpandableEpisodesAdapter(
                        this::onEpisodeClicked,
                        this::onButtonPlayClicked, this::onPodcastCollapsed,
                        this::onPressAndHold, adBanner.second
                    )
                    // A copy is passed because episodesByPodcast is cleared right after.
                    expandableAdapter.itemList = ArrayList(episodesByPodcast)
                    expandableAdapters.addAdapter(expandableAdapter)
                    episodesByPodcast.clear()
                } else {
                    // Normal path: the first podcast's title, at most its first three episodes,
                    // then the banner entry. A podcast with five episodes gives title, three
                    // episodes and banner, five entries.
                    episodesByPodcast.add(podcasts[0].title)
                    episodesByPodcast.addAll(
                        if (podcasts[0].episodes.size > 3) podcasts[0].episodes.subList(
                            0,
                            3
                        ) else podcasts[0].episodes
                    )
                    episodesByPodcast.add(adBanner.first)
                    // Advanced only after a non-empty grouped result, so an empty page leaves
                    // offset unchanged.
                    offset += limit

                    val expandableAdapter = ExpandableEpisodesAdapter(
                        this::onEpisodeClicked,
                        this::onButtonPlayClicked, this::onPodcastCollapsed,
                        this::onPressAndHold, adBanner.second
                    )
                    expandableAdapter.itemList = ArrayList(episodesByPodcast)
                    expandableAdapters.addAdapter(expandableAdapter)
                    episodesByPodcast.clear()

                    // Keeps fetching while the combined item count reported by all child adapters
                    // is 4 or less, so a short first page does not leave the screen nearly empty.
                    // For example, a podcast with two episodes gives title, two episodes and
                    // banner, and if each is counted that is 4, which triggers another load.
                    if (expandableAdapters.itemCount <= 4) {
                        episodesRequest.offset = offset
                        if (MVSApp.isNetworkAvailable()) {
                            viewModel.getEpisodes(episodesRequest)
                            LoadingView.showDialog(
                                requireContext(),
                                false,
                                ""
                            )
                        } else {
                            LoadingView.hideDialog()
                            binding.rvItemList.hide()
                            binding.noConnectionLy.layoutNoConnectionSimple.show()
                            binding.noContent.noContendLy.hide()
                        }
                    }
                }
            }
            // The empty layout appears only when no child adapter has any item; an empty later
            // page leaves earlier pages on screen.
            if (expandableAdapters.itemCount == 0) {
                binding.noConnectionLy.layoutNoConnectionSimple.hide()
                binding.noContent.noContendLy.show()
                binding.rvItemList.hide()
            }
        }

        // An UNAUTHORIZED error opens a re-login dialog whose negative button does nothing. Any
        // other non-null error dismisses the loader, and only NO_CONNECTION also swaps the list
        // for the no-connection layout and expands the player bar.
        viewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            if (error == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        // Signs out before starting LoginSocialActivity, so the login screen opens
                        // with no Firebase user. The back press and the new activity go through
                        // the dialog's host activity.
                        auth.signOut()
                        dialog.dismiss()
                        dialog.requireActivity().onBackPressed()
                        val intent = Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                        dialog.startActivity(intent)
                    }

                    override fun onNegativeClick() {
                    }
                }
                dialog.show(childFragmentManager, null)
            } else {
                error?.let {
                    LoadingView.hideDialog()
                    if (it == NetworkCodes.NO_CONNECTION) {
                        binding.noConnectionLy.layoutNoConnectionSimple.show()
                        binding.noContent.noContendLy.hide()
                        binding.rvItemList.hide()
                        (requireActivity() as MainActivity).expandPlayer()
                    }
                }
            }
        }
    }

    private fun initAdapter() {
        // Replaces the view model's banner pool with the episode banners from AdData, or empties
        // it when none are loaded, before any page asks getBanner for one.
        viewModel.adBanners.clear()
        viewModel.adBanners.addAll(
            AdData.instance.adBannersData?.episodes ?: arrayListOf()
        )

        // Starts empty; setupObservers adds one child adapter per loaded page.
        expandableAdapters = ConcatAdapter()
        // Three callbacks: the first does nothing, the second plays a downloaded episode offline
        // from its stored fields, and the third converts it to an Episode for the long-press menu.
        filteredAdapter = FilteredEpisodesAdapter(
            { },
            { downloadedEpisode ->
                OngoingDownloads.currentEpisode = downloadedEpisode
                AudioPlayer.let {
                    it.audioURI = downloadedEpisode.audioUri
                    it.audioImageUrl = downloadedEpisode.imageUrl
                    it.audioTitle = downloadedEpisode.episodeName
                    it.audioSubtitle = downloadedEpisode.podcastName
                    it.audioDuration = downloadedEpisode.duration
                    // Frequency comes from the station whose plazaName equals the stored station
                    // name, or an empty string when none matches.
                    it.frequency = StationsData.stationsList?.find { station ->
                        station.plazaName == downloadedEpisode.stationName
                    }?.frecuency.orEmpty()
                    it.stationLocationName = downloadedEpisode.stationName
                    it.stationName = null
                    it.idPodcast = downloadedEpisode.idPodcast
                    it.idEpisode = downloadedEpisode.mediaPlayer
                    it.playOfflinePodcast(false)
                }
            },
            {
                onPressAndHold(
                    downloadedEpisodeToEpisode(
                        it,
                        StationsData.getStationFrequencyByName(stationName = it.stationName)
                    )
                )
            }
        )
    }

    /**
     * The Room lookup runs on the IO dispatcher; every player and adapter change is done after
     * switching to Main.
     */
    internal fun onButtonPlayClicked(episode: Episode) {
        CoroutineScope(Dispatchers.IO).launch {
            val downloadedEpisode =
                dao.getDownloadByUrl(episode.mediaContent)
            withContext(Dispatchers.Main) {
                // Backslashes are stripped from both ids before comparing, so escaped and
                // unescaped forms of the same id match. If this episode is current and not paused
                // (a null isPaused counts as playing), the tap pauses it, redraws and returns
                // without the delay.
                if (episode.mediaPlayer.replace("\\", "") == AudioPlayer.idEpisode?.replace("\\", "")
                    && AudioPlayer.isPaused.value != true
                ) {
                    AudioPlayer.pause()
                    expandableAdapters.notifyDataSetChanged()
                    filteredAdapter.notifyDataSetChanged()
                    return@withContext
                }
                // A downloaded copy found by media URL is played offline, with its duration scaled
                // by 1000 as in the streamed branch.
                if (downloadedEpisode != null) {
                    OngoingDownloads.currentEpisode = downloadedEpisode
                    AudioPlayer.let {
                        it.audioURI = downloadedEpisode.audioUri
                        it.audioImageUrl = downloadedEpisode.imageUrl
                        it.audioTitle = downloadedEpisode.episodeName
                        it.audioSubtitle = downloadedEpisode.podcastName
                        it.audioDuration = downloadedEpisode.duration.times(1000)
                        it.frequency = episode.transmission
                        it.stationLocationName = downloadedEpisode.stationName
                        it.stationName = null
                        it.idPodcast = downloadedEpisode.idPodcast
                        it.idEpisode = downloadedEpisode.mediaPlayer
                        it.episodeInfo = episode
                        it.playOfflinePodcast(false)
                    }
                    // delay suspends for 200 ms without blocking the main thread; the adapters are
                    // redrawn afterwards so they read the updated player state.
                    delay(200)
                } else {
                    // Streaming path: URLs lose their backslashes and the station is the one with
                    // priority 1. The !! and first throw if the station list is null or has no
                    // such station.
                    AudioPlayer.apply {
                        audioURI = episode.mediaContent.replace("\\", "")
                        audioImageUrl = episode.itunesImage.replace("\\", "")
                        audioTitle = episode.episodeTitle
                        audioSubtitle = episode.podcastTitle
                        audioDuration = episode.duration * 1000
                        frequency = episode.transmission
                        stationLocationName =
                            StationsData.stationsList!!
                                .first { it.priority == 1 }.name
                        stationName = null
                        idPodcast = episode.idPodcast
                        idEpisode = episode.mediaPlayer
                        episodeInfo = episode
                        playPodcast(false)
                    }
                    // Records the streamed episode as the current one, reusing the URL, station
                    // name and image just set on AudioPlayer; the !! depend on those assignments
                    // above.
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
                    delay(200)
                }
                expandableAdapters.notifyDataSetChanged()
                filteredAdapter.notifyDataSetChanged()
            }
        }
    }

    internal fun onPodcastCollapsed() {
        // Collapsing a podcast can shorten the list so its end shows without any scroll event, so
        // the last completely visible position is checked here. With 9 items, position 8 fully
        // visible triggers the next page. An empty list gives -1 against -1 and loads too.
        val layoutManager = binding.rvItemList.layoutManager as LinearLayoutManager
        val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
        if (lastVisiblePosition >= expandableAdapters.itemCount - 1) {
            episodesRequest.offset = offset
            if (MVSApp.isNetworkAvailable()) {
                viewModel.getEpisodes(episodesRequest)
                hasActiveLoader = true
                LoadingView.showDialog(requireContext(), false, "")
            } else {
                LoadingView.hideDialog()
                binding.rvItemList.hide()
                binding.noConnectionLy.layoutNoConnectionSimple.show()
                binding.noContent.noContendLy.hide()
            }
        }
    }

    internal fun onEpisodeClicked(episode: Episode) {
    }

    /**
     * Opens the activity's content menu for the episode and is used for long presses from both
     * adapters. The cast requires the host to be MainActivity.
     */
    internal fun onPressAndHold(episode: Episode) {
        (activity as MainActivity).manageContent(
            ContentResource.EpisodeContent(episode)
        )
    }

    override fun onResume() {
        super.onResume()
        // This runs after onViewCreated on first display and again on every resume. Right after
        // onViewCreated has requested a page it does nothing; otherwise a page is requested using
        // the stored offset.
        if (isFirstTime) {
            isFirstTime = false
            return
        }
        // The request uses the current offset, so its result is appended as one more child adapter
        // after those already shown. The loader is shown before the connectivity check, and the
        // offline branch hides it.
        LoadingView.showDialog(requireContext(), false, "")
        episodesRequest.offset = offset
        if (MVSApp.isNetworkAvailable()) {
            viewModel.getEpisodes(episodesRequest)
            hasActiveLoader = true
            LoadingView.showDialog(requireContext(), false, "")
        } else {
            LoadingView.hideDialog()
            binding.rvItemList.hide()
            binding.noConnectionLy.layoutNoConnectionSimple.show()
            binding.noContent.noContendLy.hide()
        }
    }

    /**
     * Removes the lambda registered in onViewCreated, so the activity stops redrawing adapters of
     * a destroyed view.
     */
    override fun onDestroyView() {
        (requireActivity() as MainActivity).onPlaybackStateChanged.remove(onPlaybackStateChanged)
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): EpisodesFragment {
            return EpisodesFragment()
        }
    }
}
