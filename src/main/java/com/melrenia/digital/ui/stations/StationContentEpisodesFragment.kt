/*
 * Shows a station's episodes in a RecyclerView whose ConcatAdapter grows by one
 * ExpandableEpisodesAdapter per loaded page. A page is either a podcast title, up to three
 * episodes and a banner entry, or, under the favorites or shared filters, the page's episodes
 * followed by a banner. The parent StationsFragment's plaza observable clears the list and resets
 * the offsets, then requests the first page. Reaching the bottom of the list while it is idle
 * requests the next page from whichever request the filter flags select. Responses and error codes
 * arrive through the view model's LiveData, and downloaded items are read from the Room DAO into a
 * separate FilteredEpisodesAdapter.
 */
package com.melrenia.digital.ui.stations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.adapter.episodes.ExpandableEpisodesAdapter
import com.melrenia.digital.adapter.episodes.FilteredEpisodesAdapter
import com.melrenia.digital.databinding.FragmentStationContentEpisodesBinding
import com.melrenia.digital.model.apientities.episodes.EpisodesRequest
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.repository.EpisodesRepository
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginActivity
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
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.episodes.EpisodesViewModel
import com.melrenia.digital.viewmodel.episodes.EpisodesViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StationContentEpisodesFragment : Fragment() {

    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; after
     * onDestroyView sets _binding to null, any access throws.
     */
    internal val binding get() = _binding!!
    private var _binding: FragmentStationContentEpisodesBinding? = null
    /**
     * Assigned in onViewCreated and used by onButtonPlayClicked and loadDownloads.
     */
    private lateinit var dao: DownloadsDao
    /**
     * Holds the coroutine started by loadDownloads so that onPause can cancel it.
     */
    private var job: Job? = null

    /**
     * The same lambda instance is added to MainActivity's list in onViewCreated and removed in
     * onDestroyView, so remove matches what was added.
     */
    private var onPlaybackStateChanged: (() -> Unit) = {}

    /**
     * Built lazily on first access, and the factory calls requireContext, so the first access must
     * happen while the fragment is attached.
     */
    internal val viewModel: EpisodesViewModel by viewModels {
        EpisodesViewModelFactory(
            EpisodesRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            )
        )
    }

    internal lateinit var auth: FirebaseAuth
    internal lateinit var expandableAdapters: ConcatAdapter
    internal lateinit var filteredAdapter: FilteredEpisodesAdapter
    internal lateinit var sharedRequest: EpisodesRequest
    internal lateinit var episodesRequest: EpisodesRequest
    /**
     * Counts podcasts already loaded for episodesRequest; with limit 1 each page brings one
     * podcast, so offset runs 0, 1, 2 and so on.
     */
    private var offset = 0
    private val limit = 1
    /**
     * Advances by favsLimit per favorites or shared page (0, 3, 6), and both of those requests
     * page with this one counter.
     */
    private var favsOffset = 0
    private val favsLimit = 3
    internal lateinit var favoritesRequest: UserFavRequest

    /**
     * Scratch list for one page, mixing a title String, episodes and a banner entry, hence Any; it
     * is copied into a new adapter and then cleared.
     */
    internal val episodesByPodcast: ArrayList<Any> = arrayListOf()
    internal var isDownloadedContent = false
    /**
     * Together with isFilteredByShared, selects the request that scroll paging and retry send;
     * when both are false, the plain episodesRequest is used.
     */
    internal var isFilteredByFavorites = false
    internal var isFilteredByShared = false
    /**
     * Set by addFilterToView and cleared by removeFilter; while false, a plaza change also resets
     * following and shared on episodesRequest.
     */
    private var isFilterApplied = false

    private var isFirstTime = true
    /**
     * True while a request started here has its loading dialog up; the response and error
     * observers clear it, and onPause hides the dialog if it is still set.
     */
    internal var hasActiveLoader = false

    companion object {
        @JvmStatic
        fun newInstance() =
            StationContentEpisodesFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentStationContentEpisodesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The screen name uses the parent's profile name, falling back to "Unknown" when the
        // parent is not a StationsFragment or carries no name.
        trackScreen("StationProfile - ${(parentFragment as? StationsFragment)?.stationProfileData?.profileData?.name ?: "Unknown"} - Episodios", binding.rvItemList)

        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao
        auth = Firebase.auth

        // Redraws both adapters when MainActivity reports a playback change; the lambda reads the
        // adapters only when invoked, after initAdapter below has created them.
        onPlaybackStateChanged = {
            expandableAdapters.notifyDataSetChanged()
            filteredAdapter.notifyDataSetChanged()
        }

        (requireActivity() as MainActivity).onPlaybackStateChanged.add(onPlaybackStateChanged)

        // Starts at offset 0, limit 1 and plaza -1; the plaza observer sets the real plaza and
        // resets the offset before anything is loaded.
        episodesRequest = EpisodesRequest(offset, limit, -1)

        val user = requireContext().getSharedPreferences(
            requireContext().packageName,
            Context.MODE_PRIVATE
        ).getUserData()

        // idUser is null when no user data is stored; onResume refreshes it from the stored user.
        favoritesRequest = UserFavRequest(
            idUser = user?.idUser,
            limit = favsLimit,
            offset = favsOffset
        )

        // Runs before setupObservers because the observers reset and fill both adapters.
        initAdapter()
        binding.rvItemList.adapter = expandableAdapters
        setupObservers()

        binding.rvItemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Paging fires only when the list cannot scroll further down and has come to rest;
                // downloaded content, or both filters set at once, matches no branch and loads
                // nothing.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !isDownloadedContent && !isFilteredByFavorites && !isFilteredByShared) {
                    // The response observer already advanced offset after the previous page, so
                    // this asks for the next podcast, for example offset 2 once two pages are
                    // shown.
                    episodesRequest.offset = offset
                    viewModel.getEpisodes(episodesRequest)
                    hasActiveLoader = true
                    LoadingView.showDialog(requireContext(), false, "")
                } else if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !isDownloadedContent && isFilteredByFavorites && !isFilteredByShared) {
                    favoritesRequest.offset = favsOffset
                    val token = requireContext().getSharedPreferences(
                        requireContext().packageName,
                        Context.MODE_PRIVATE
                    ).getUserToken()
                    viewModel.getUserFavorites(favoritesRequest, token)
                    hasActiveLoader = true
                    LoadingView.showDialog(requireContext(), false, "")
                } else if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !isDownloadedContent && !isFilteredByFavorites && isFilteredByShared) {
                    // The shared request pages with favsOffset as well, in steps of three.
                    sharedRequest.offset = favsOffset
                    val token = requireContext().getSharedPreferences(
                        requireContext().packageName,
                        Context.MODE_PRIVATE
                    ).getUserToken()
                    viewModel.getEpisodes(sharedRequest, token)
                    hasActiveLoader = true
                    LoadingView.showDialog(requireContext(), false, "")
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy, which means scrolling toward later items, collapses the player
                // bar and a negative dy expands it; the status checks stop repeated calls in the
                // same direction.
                if (dy > 0 && !PlayerBarStatus.isCollapsed()) {
                    (requireActivity() as MainActivity).collapsePlayer()
                } else if (dy < 0 && PlayerBarStatus.isCollapsed()) {
                    (requireActivity() as MainActivity).expandPlayer()
                }
            }
        })

        // Opens the parent's filter panel with a listener bound to this fragment.
        binding.btnFilter.setOnClickListener {
            (parentFragment as StationsFragment).openFilters(true, StationContentFilterListener(this))
        }

        // Tapping the current-filter chip clears the filter and reloads the unfiltered list from
        // offset 0. It also clears isFilteredByShared and isDownloadedContent, which removeFilter
        // leaves unchanged.
        binding.llCurrentFilter.setOnClickListener {
            removeFilter()
            isDownloadedContent = false
            isFilteredByFavorites = false
            isFilteredByShared = false
            filteredAdapter.resetAdapter()
            viewModel.resetBanners()
            // Switches back to the paged adapter, in case the downloads adapter was showing.
            binding.rvItemList.adapter = expandableAdapters
            //Restaurar lista original
            hasActiveLoader = true
            LoadingView.showDialog(requireContext(), false, "")
            viewModel.getEpisodes(episodesRequest)
        }
    }

    /**
     * Registers four observers: plaza changes from the parent, episode pages, favorites pages and
     * error codes. Each one hides the loader it depends on before updating the list.
     */
    private fun setupObservers() {
        (parentFragment as StationsFragment).idPlazaObservable.observe(viewLifecycleOwner) { idPlaza ->
            isFirstTime = true
            // A plaza change discards every loaded page, the banner rotation and both offsets
            // before requesting the new plaza's first page.
            episodesByPodcast.clear()

            filteredAdapter.resetAdapter()

            viewModel.resetBanners()

            // Removes each page adapter so that the list is empty when the first page of the new
            // plaza arrives.
            expandableAdapters.adapters.forEach {
                expandableAdapters.removeAdapter(it)
            }

            offset = 0
            favsOffset = 0
            episodesRequest.idPlaza = idPlaza
            episodesRequest.offset = offset
            favoritesRequest.offset = favsOffset
            // When a filter is applied, its fields on episodesRequest are kept across plaza
            // changes.
            if (!isFilterApplied) {
                episodesRequest.following = false
                episodesRequest.shared = false
                episodesRequest.mostRecent
            }
            // sharedRequest is rebuilt for each plaza with offset 0, limit 3 and shared set;
            // idPlaza!! throws if the observable emits null.
            sharedRequest = EpisodesRequest(favsOffset, favsLimit, idPlaza!!, shared = true)

            if (isVisible && !isFirstTime) {
                hasActiveLoader = true
                isFirstTime = false
            }

            // Every plaza emission, having cleared the list, requests its first page again.
            if (!isFilteredByFavorites) {
                // The favorites branch sends the stored token along with favoritesRequest.
                viewModel.getEpisodes(episodesRequest)
            } else if (isFilteredByFavorites) {
                //Get UserFavorites
                val token = requireContext().getSharedPreferences(
                    requireContext().packageName,
                    Context.MODE_PRIVATE
                ).getUserToken()
                viewModel.getUserFavorites(favoritesRequest, token)
            }
        }

        // Each non-empty response becomes one new page adapter appended to the ConcatAdapter.
        viewModel.episodesLiveData.observe(viewLifecycleOwner) { episodesInfo ->
            val podcastList = episodesInfo.data.podcast
            hasActiveLoader = false
            LoadingView.hideDialog()

            // An empty response shows the empty state only when no page is shown yet, so an empty
            // later page simply adds nothing.
            if (podcastList.size > 0) {
                binding.emptyContainer.noResultRoot.visibility = View.GONE
                // The pair's first value goes into the list as the banner entry, and its second is
                // passed to the adapter as adSize.
                val bannerPair = viewModel.getBanner()

                // Set the data for the loaded podcasts
                if (isFilteredByShared) {
                    // Under the shared filter, the episodes of every podcast in the response are
                    // flattened into one page, without titles.
                    podcastList.forEach { podcast ->
                        episodesByPodcast.addAll(podcast.episodes)
                    }

                    // One banner entry follows each page. bannerPair.second is passed to the
                    // adapter as adSize.
                    episodesByPodcast.add(bannerPair.first)

                    // The next shared page starts three further on, for example 0, then 3.
                    favsOffset += favsLimit

                    val newAdapter =
                        ExpandableEpisodesAdapter(onEpisodeClicked = { episode -> onEpisodeClicked(episode) }, onPodcastCollapsed = { onPodcastCollapsed() }, onButtonPlayClicked = { episode -> onButtonPlayClicked(episode) }, onPressAndHold = { episode -> onPressAndHold(episode) }, adSize = bannerPair.second)
                    // The adapter gets a copy because the scratch list is cleared right after.
                    newAdapter.itemList = ArrayList(episodesByPodcast)

                    expandableAdapters.addAdapter(newAdapter)

                    episodesByPodcast.clear()
                } else {
                    // Add the podcast title above the episodes
                    episodesByPodcast.add(podcastList[0].title)

                    // Add episodes
                    val episodesToAdd =
                        if (podcastList[0].episodes.size > 3) podcastList[0].episodes.subList(
                            0,
                            3
                        ) else podcastList[0].episodes
                    // At most three episodes are shown per podcast: five episodes give the first
                    // three, and two give both.
                    episodesByPodcast.addAll(episodesToAdd)

                    // Add the banner below the episodes
                    episodesByPodcast.add(bannerPair.first)

                    // Update the offset for the next request
                    offset += limit

                    // Create a new adapter for each podcast
                    val newAdapter =
                        ExpandableEpisodesAdapter(onEpisodeClicked = { episode -> onEpisodeClicked(episode) }, onPodcastCollapsed = { onPodcastCollapsed() }, onButtonPlayClicked = { episode -> onButtonPlayClicked(episode) }, onPressAndHold = { episode -> onPressAndHold(episode) }, adSize = bannerPair.second)
                    newAdapter.itemList = ArrayList(episodesByPodcast)

                    // Add the new adapter to the existing ConcatAdapter
                    expandableAdapters.addAdapter(newAdapter)

                    episodesByPodcast.clear()

                    // itemCount sums the counts of all page adapters; while it is at most 4,
                    // another page is requested at once, so a short first page is followed by more
                    // without any scrolling.
                    if (expandableAdapters.itemCount <= 4) {
                        episodesRequest.offset = offset
                        viewModel.getEpisodes(episodesRequest)
                        hasActiveLoader = true
                        LoadingView.showDialog(requireContext(), false, "")
                    }
                }
            } else {
                if (expandableAdapters.adapters.size == 0) {
                    binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
                }
            }
        }

        // Each non-empty favorites response becomes one page of its episodes plus a banner entry,
        // and favsOffset advances by three.
        viewModel.userFavoritesLiveData.observe(viewLifecycleOwner) { favorites ->
            hasActiveLoader = false
            LoadingView.hideDialog()

            if (!favorites.dataFavorites?.episodes.isNullOrEmpty()) {
                binding.emptyContainer.noResultRoot.visibility = View.GONE
                // The isNullOrEmpty check above ensures that both dataFavorites and its episodes
                // are non-null here.
                episodesByPodcast.addAll(favorites.dataFavorites!!.episodes!!)

                val bannerPair = viewModel.getBanner()

                episodesByPodcast.add(bannerPair.first)

                favsOffset += favsLimit

                val newAdapter =
                    ExpandableEpisodesAdapter(onEpisodeClicked = { episode -> onEpisodeClicked(episode) }, onPodcastCollapsed = { onPodcastCollapsed() }, onButtonPlayClicked = { episode -> onButtonPlayClicked(episode) }, onPressAndHold = { episode -> onPressAndHold(episode) }, adSize = bannerPair.second)
                newAdapter.itemList = ArrayList(episodesByPodcast)

                expandableAdapters.addAdapter(newAdapter)

                episodesByPodcast.clear()
            } else {
                // As with episodes, the empty state appears only when no page has been loaded.
                if (expandableAdapters.adapters.size == 0) {
                    binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
                }
            }
        }

        // Null values are ignored; every non-null code first clears the loader, then picks one of
        // five responses.
        viewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            error?.also {
                hasActiveLoader = false
                LoadingView.hideDialog()
                // UNAUTHORIZED offers a re-login: agreeing signs out of Firebase, clears the
                // stored preferences, finishes every activity in the task and starts
                // LoginActivity.
                if (error == NetworkCodes.UNAUTHORIZED) {
                    val basicDialog = BasicDialog()
                    basicDialog.title = getString(R.string.reauth_title)
                    basicDialog.message = getString(R.string.reauth_message)
                    basicDialog.positive = getString(R.string.reauth_agree)
                    basicDialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            basicDialog.dismiss()
                            auth.signOut()
                            clearSharedPreferences(requireActivity())
                            requireActivity().finishAffinity()
                            val intent = Intent(requireContext(), LoginActivity::class.java)
                            startActivity(intent)
                        }

                        override fun onNegativeClick() {
                            basicDialog.dismiss()
                        }
                    }
                    basicDialog.show(childFragmentManager, null)
                } else if (error == NetworkCodes.UNKNOWN_ERROR) {
                    binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
                } else if (error != NetworkCodes.NO_CONNECTION && error != NetworkCodes.EMPTY) {
                    val basicDialog = BasicDialog()
                    basicDialog.title = getString(R.string.attention)
                    basicDialog.message = getString(error.messageId)
                    basicDialog.positive = getString(R.string.retry)
                    basicDialog.negative = getString(R.string.cancel)
                    basicDialog.clickListener = object : BasicDialog.DialogClickListener {
                        // Retry resends the current request with its current offset, using the
                        // favorites, shared or episodes request according to the filter.
                        override fun onPositiveClick() {
                            if (isFilteredByFavorites) {
                                val token = requireContext().getSharedPreferences(
                                    requireContext().packageName,
                                    Context.MODE_PRIVATE
                                ).getUserToken()
                                viewModel.getUserFavorites(favoritesRequest, token)
                                hasActiveLoader = true
                                LoadingView.showDialog(requireContext(), false, "")
                            } else if (isFilteredByShared) {
                                val token = requireContext().getSharedPreferences(
                                    requireContext().packageName,
                                    Context.MODE_PRIVATE
                                ).getUserToken()
                                viewModel.getEpisodes(sharedRequest, token)
                                hasActiveLoader = true
                                LoadingView.showDialog(requireContext(), false, "")
                            } else {
                                viewModel.getEpisodes(episodesRequest)
                                hasActiveLoader = true
                                LoadingView.showDialog(requireContext(), false, "")
                            }
                        }

                        override fun onNegativeClick() {
                            basicDialog.dismiss()
                        }
                    }
                    basicDialog.show(childFragmentManager, null)
                } else if (error == NetworkCodes.NO_CONNECTION) {
                    (parentFragment as StationsFragment).showNoConnection()
                } else {
                    (parentFragment as StationsFragment).closeFilters()
                }
            }
        }
    }

    /**
     * Refills the view model's banners from AdData's episode banners, or from an empty list when
     * there are none; clearing first keeps a recreated view from adding the banners twice.
     */
    private fun initAdapter() {
        viewModel.adBanners.clear()
        viewModel.adBanners.addAll(AdData.instance.adBannersData?.episodes ?: arrayListOf())

        expandableAdapters = ConcatAdapter()

        // Adapter for downloaded items: a tap does nothing, play starts the local file, and a long
        // press maps the download back to an Episode for the content menu.
        filteredAdapter = FilteredEpisodesAdapter(
            onEpisodeClicked = { episode -> },
            onButtonPlayClicked = { episode ->
                // Play the downloaded file directly
                OngoingDownloads.currentEpisode = episode
                AudioPlayer.apply {
                    audioURI = episode.audioUri
                    audioImageUrl = episode.imageUrl
                    audioTitle = episode.episodeName
                    audioSubtitle = episode.podcastName
                    audioDuration = episode.duration
                    // The frequency comes from the station whose plaza name matches the download's
                    // station name; it is an empty string when there is no match or no station
                    // list.
                    frequency = StationsData.stationsList?.find { it.plazaName == episode.stationName }?.frecuency ?: ""
                    stationLocationName = episode.stationName
                    stationName = null
                    idPodcast = episode.idPodcast
                    idEpisode = episode.mediaPlayer
                    playOfflinePodcast(false)
                }
            },
            onPressAndHold = {
                onPressAndHold(downloadedEpisodeToEpisode(it, StationsData.getStationFrequencyByName(it.stationName)))
            },
        )
    }

    /**
     * Empties the list and resets episodesRequest to unfiltered values with both offsets at 0. It
     * does not clear isFilteredByShared or isDownloadedContent; the chip handler clears those
     * itself.
     */
    internal fun removeFilter() {
        episodesByPodcast.clear()
        filteredAdapter.resetAdapter()
        viewModel.resetBanners()
        expandableAdapters.adapters.forEach {
            expandableAdapters.removeAdapter(it)
        }
        binding.llCurrentFilter.visibility = View.GONE
        episodesRequest.recommended = false
        episodesRequest.following = false
        episodesRequest.shared = false
        episodesRequest.mostRecent = null
        offset = 0
        favsOffset = 0
        episodesRequest.offset = offset
        favoritesRequest.offset = favsOffset
        isFilterApplied = false
        isFilteredByFavorites = false
    }

    /**
     * Shows the filter chip with its name and marks a filter as applied, so plaza changes keep the
     * filter's fields.
     */
    internal fun addFilterToView(filterName: String) {
        binding.llCurrentFilter.visibility = View.VISIBLE
        binding.tvChipFilter.text = filterName
        isFilterApplied = true
    }

    /**
     * Cancels a running downloads load and hides its loader, then hides any other loader still
     * marked active.
     */
    override fun onPause() {
        job?.apply {
            if (isActive) {
                cancel()
                hasActiveLoader = false
                LoadingView.hideDialog()
            }
        }
        if (hasActiveLoader) LoadingView.hideDialog()
        super.onPause()
    }

    /**
     * Re-reads the stored user on each resume so that favorites requests carry the current user
     * id.
     */
    override fun onResume() {
        super.onResume()
        val user = requireContext().getSharedPreferences(
            requireContext().packageName,
            Context.MODE_PRIVATE
        ).getUserData()
        favoritesRequest.idUser = user?.idUser
    }

    /**
     * Drops the binding and unregisters the playback callback that onViewCreated added.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        (requireActivity() as MainActivity).onPlaybackStateChanged.remove(onPlaybackStateChanged)
    }

    internal fun onEpisodeClicked(episode: Episode) {
    }

    /**
     * The DAO lookup runs on IO and playback decisions run on Main. The current episode toggles
     * pause; other episodes play a downloaded file when one exists, and stream otherwise.
     */
    internal fun onButtonPlayClicked(episode: Episode) {
        CoroutineScope(Dispatchers.IO).launch {
            // Looks up a download by the episode's mediaContent URL off the main thread; the
            // result is handed to playEpisode on Main.
            val downloadedEpisode = dao.getDownloadByUrl(episode.mediaContent)
            withContext(Dispatchers.Main) {
                playEpisode(episode, downloadedEpisode)
            }
        }
    }

    /**
     * After a podcast collapses, the list may no longer fill the screen, so the next page is
     * requested if the last row is now fully visible; this applies only to the unfiltered list.
     */
    internal fun onPodcastCollapsed() {
        val layoutManager = binding.rvItemList.layoutManager as LinearLayoutManager
        val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        val totalItemCount = expandableAdapters.itemCount

        // Example: with 10 rows and position 9 fully visible, 9 >= 9 holds and a page is
        // requested; with position 7 visible, nothing is requested.
        if (lastVisibleItemPosition >= totalItemCount - 1 && !isFilteredByFavorites && !isFilteredByShared) {
            episodesRequest.offset = offset
            viewModel.getEpisodes(episodesRequest)
            hasActiveLoader = true
            LoadingView.showDialog(requireContext(), false, "")
        }
    }

    /**
     * A long press hands the episode to MainActivity's content handling.
     */
    internal fun onPressAndHold(episode: Episode) {
        (activity as MainActivity).manageContent(ContentResource.EpisodeContent(episode))
    }

    /**
     * Clears the downloads list at once, then reads all downloads ordered by date on IO and sets
     * them on Main; the job is kept so that onPause can cancel it.
     */
    internal fun loadDownloads() {
        filteredAdapter.itemList.clear()
        filteredAdapter.notifyDataSetChanged()
        job = lifecycleScope.launch(Dispatchers.IO) {
            val allDownloads = dao.getAllDownloadsByDate()
            withContext(Dispatchers.Main) {
                filteredAdapter.itemList = ArrayList(allDownloads)
            }
        }
        LoadingView.hideDialog()
    }
}
