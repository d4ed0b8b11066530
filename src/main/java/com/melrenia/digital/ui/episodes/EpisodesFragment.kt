/*
 * Shows a station's podcast episodes as a paged list, with filter modes (recommended, favourites,
 * shared, downloaded, recent, older), a header ad and a station picker. Requests go through
 * EpisodesViewModel, and its LiveData observers turn each non-empty response into a new
 * ExpandableEpisodesAdapter page that is appended to one ConcatAdapter. Downloaded episodes are
 * instead read from the Room DAO into a separate FilteredEpisodesAdapter. Three mode flags decide
 * which request and which offset counter are used by refresh, end-of-list paging, retries and
 * station changes. The requests, adapters and DAO are built in onViewCreated, so every listener
 * and callback depends on that having run first.
 */
package com.melrenia.digital.ui.episodes

import android.annotation.SuppressLint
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
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.episodes.ExpandableEpisodesAdapter
import com.melrenia.digital.adapter.episodes.FilteredEpisodesAdapter
import com.melrenia.digital.databinding.FragmentEpisodesBinding
import com.melrenia.digital.model.apientities.episodes.EpisodesRequest
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.repository.EpisodesRepository
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.promociones.filter.FilterCityFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.mappers.downloadedEpisodeToEpisode
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.episodes.EpisodesViewModel
import com.melrenia.digital.viewmodel.episodes.EpisodesViewModelFactory
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the app bar offset listener, which gates pull-to-refresh and the player bar, and as the
 * city picker callback, which reloads the list for a newly chosen station.
 */
class EpisodesFragment : androidx.fragment.app.Fragment(), AppBarLayout.OnOffsetChangedListener, FilterCityFragment.OnCitySelected {

    //ViewBinding
    private var _binding: FragmentEpisodesBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that window _binding is null and
     * this getter throws.
     */
    private val binding get() = _binding!!

    //Station id
    private var idPlaza: Int = -1

    //Request
    internal lateinit var episodesRequest: EpisodesRequest
    /**
     * Paged with favsLimit and favsOffset; note the argument order here is (idUser, limit,
     * offset), unlike EpisodesRequest.
     */
    internal lateinit var favoritesRequest: UserFavRequest
    /**
     * Same station as episodesRequest but flagged shared. It reuses favsOffset and favsLimit, so
     * the shared and favourites lists advance by the same step.
     */
    private lateinit var sharedRequest: EpisodesRequest

    //Request limits
    private val limit = 1
    /**
     * Counts podcasts already loaded for the general list. The episodes observer adds limit after
     * each non-empty response, so with limit 1 each page is exactly one podcast.
     */
    private var offset = 0
    /**
     * Shared by the favourites and shared lists, which are never active together. It grows by
     * favsLimit per non-empty response, e.g. 0, then 3, then 6 after two pages.
     */
    private var favsOffset = 0
    private val favsLimit = 3

    //Filter view
    var isFilterViewShowing = false

    /**
     * Mode flags: the filter buttons set at most one of these three to true, and all false means
     * the general list served by episodesRequest.
     */
    internal var isFilteredByFavorites = false
    /**
     * True while a filter chip is shown; set by addFilterToView and cleared by closeAppliedFilter.
     */
    var isFilterApplied = false
    private var isFilteredByShared = false
    /**
     * In this mode the RecyclerView shows filteredAdapter, data comes from the local database, and
     * scroll paging is turned off.
     */
    private var isDownloadedContent = false


    //Data structures
    internal val episodesByPodcast = mutableListOf<Any>()

    //Adapters
    internal lateinit var expandableAdapters: ConcatAdapter
    /**
     * Holds downloaded episodes with a Boolean true marker after every third one; it is the
     * RecyclerView adapter only in downloaded mode.
     */
    internal lateinit var filteredAdapter: FilteredEpisodesAdapter

    //ViewModel
    internal val viewModel: EpisodesViewModel by viewModels {
        // The factory runs lazily on first access to viewModel and needs requireContext, so
        // viewModel must not be touched before the fragment is attached.
        val apiService = APIModule.getAPIService()
        val sharedPreferences = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        val repository = EpisodesRepository(apiService, sharedPreferences)
        return@viewModels EpisodesViewModelFactory(repository)
    }

    //Listeners
    private var lastScrollOffset = 0
    /**
     * Set when ad data was not ready; the next response observer then calls loadHeaderAd again.
     */
    private var shouldReloadAd = false
    /**
     * Kept as a field so the same lambda instance registered with MainActivity can be removed in
     * onDestroyView.
     */
    private lateinit var onPlaybackStateChanged: () -> Unit
    /**
     * Kept so the ad can be destroyed together with the view.
     */
    private var headerAdView: AdView? = null

    //Local database
    private lateinit var dao: DownloadsDao

    //Auth
    internal lateinit var auth: FirebaseAuth

    /**
     * Builds the fragment with the station id in its arguments; the default -1 means no station,
     * and onViewCreated then substitutes the priority-one station.
     */
    companion object {
        @JvmStatic
        fun newInstance(idPlaza: Int = -1): Fragment =
                EpisodesFragment().apply {
                    arguments = Bundle().apply {
                        putInt("STATION_ID", idPlaza)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle gives -1, but a bundle without this key gives 0, since Bundle.getInt
        // defaults to 0.
        idPlaza = arguments?.getInt("STATION_ID") ?: -1
        // Analytics screen event, sent once per fragment creation rather than per view.
        screenEvent("episodios")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEpisodesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Data cloud screen trackers
        val screenName = "Episodes - ${if (idPlaza == -1) "Todo" else StationsData.stationsList?.find { it.idPlaza == idPlaza }?.name ?: "Unknown"}"
        // Reports the screen name, passing the list view along with it.
        trackScreen(screenName, binding.rvItemList)

        //Database setup
        val db = DownloadsDatabase.getInstance(requireContext())
        // The DAO is used by loadDownloads and by onButtonPlayClicked to look up local copies.
        dao = db.downloadsDao


        //Listeners
        onPlaybackStateChanged = {
            expandableAdapters.notifyDataSetChanged()
            filteredAdapter.notifyDataSetChanged()
        }

        (requireActivity() as MainActivity).onPlaybackStateChanged.add(onPlaybackStateChanged)

        //Set refresh height
        binding.srRefresh.setProgressViewOffset(false, 0, resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin))

        //Auth setup
        auth = Firebase.auth

        //Set city to selector view
        if (idPlaza != -1) binding.tvCity.text = StationsData.stationsList?.find { it.idPlaza == idPlaza }?.name

        //Retrieve priority one station
        idPlaza = if (idPlaza == -1) StationsData.stationsList?.find { it.priority == 1 }?.idPlaza ?: -1 else idPlaza

        //Initialize requests with ID plaza
        episodesRequest = EpisodesRequest(offset, limit, idPlaza)
        // Uses favsOffset and favsLimit in the (offset, limit) order of EpisodesRequest, so shared
        // pages hold three items per request.
        sharedRequest = EpisodesRequest(favsOffset, favsLimit, idPlaza, shared = true)

        //Fav item request
        favoritesRequest = UserFavRequest(requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserData()?.idUser, favsLimit, favsOffset)

        //Init the adapter
        initAdapter()

        //Attach adapter to ConcatAdapter and RecyclerView
        binding.rvItemList.adapter = expandableAdapters

        //Setup ViewModel observers
        setupObservers()

        //Load app bar ad
        loadHeaderAd()

        //Request the episodes list
        LoadingView.showDialog(requireContext(), false, "")
        // First page of the general list. The episodes observer keeps requesting further pages
        // until more than 10 rows are shown.
        viewModel.getEpisodes(episodesRequest)


        //Refresh listener
        binding.srRefresh.setOnRefreshListener {
            //Clear current data
            episodesByPodcast.clear()
            // Refresh clears both lists and the banner rotation, and removes every page adapter so
            // the list restarts from its first page.
            filteredAdapter.resetAdapter()

            //Reset adapters
            viewModel.resetBanners()
            expandableAdapters.adapters.forEach { pageAdapter ->  expandableAdapters.removeAdapter(pageAdapter) }

            //Reset offsets
            offset = 0
            favsOffset = 0
            // Each request object keeps its own offset field, so zeroing the counters is not
            // enough; the new values must be copied into the requests.
            episodesRequest.offset = offset
            sharedRequest.offset = favsOffset
            favoritesRequest.offset = favsOffset

            // The token is read from preferences on every refresh so a new login is picked up.
            val userToken = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()

            //Add new data
            if (isDownloadedContent) {
                loadDownloads()
            } else {
                // Same mode order as elsewhere: downloads are handled above, then the general list
                // when neither flag is set, then shared, otherwise favourites.
                if (!isFilteredByFavorites && !isFilteredByShared) {
                    viewModel.getEpisodes(episodesRequest)
                } else {
                    if (!isFilteredByFavorites) {
                        viewModel.getEpisodes(sharedRequest, userToken)
                    } else {
                        viewModel.getUserFavorites(favoritesRequest, userToken)
                    }
                }
            }

            //Completed state
            binding.srRefresh.isRefreshing = false

            // The loader is hidden by the response or error observers; the downloads path is
            // excluded because loadDownloads hides it itself.
            if (!isDownloadedContent) LoadingView.showDialog(requireContext(), false, "")
        }

        //Stations list button listener
        binding.llCity.setOnClickListener { FilterCityFragment.display(childFragmentManager) }

        //Filter view button
        binding.btnFilter.setOnClickListener {

            //Store the state of the view
            isFilterViewShowing = true

            //Disable the pull for refresh
            binding.srRefresh.isEnabled = false

            //Hide the player
            (requireActivity() as MainActivity).hidePlayerBar()

            //Show filter view
            binding.liFilters.content.visibility = View.VISIBLE
        }

        //Full screen no connection screen
        binding.slNoConnection.content.setOnClickListener {
            //Check for internet connectivity
            if (MVSApp.isNetworkAvailable()) {
                //Toggle refresh layout visibility
                binding.srRefresh.visibility = View.VISIBLE

                //Toggle no connection visibility
                binding.slNoConnection.content.visibility = View.GONE

                //Show indicator
                LoadingView.showDialog(requireContext(), false, "")
            }

            //If banners failed, retry
            // If the ad banners never loaded, they are fetched again along with the content retry.
            if (AdData.instance.adBannersData == null) lifecycleScope.launch { loadAdBanners() }

            //Reload request
            requestActiveList()
        }

        //Open/close drawer listener
        binding.slNoConnection.btnDrawer.setOnClickListener { (requireActivity() as MainActivity).onBackPressed() }

        //Back button listener
        binding.btnBack.setOnClickListener { requireActivity().onBackPressed() }

        //Close button listener
        binding.liFilters.btnClose.setOnClickListener { closeFilterView() }

        //Remove filter button
        binding.llCurrentFilter.setOnClickListener { closeAppliedFilter() }

        //Filter buttons
        binding.liFilters.tvRecommended.setOnClickListener {
            //Remove current filters before adding a new one
            removeFilter()

            // Recommended uses the general list, so every mode flag is cleared before the request.
            isDownloadedContent = false
            isFilteredByShared = false
            isFilteredByFavorites = false

            //Clear filtered adapter
            filteredAdapter.resetAdapter()
            viewModel.resetBanners()

            //Add the selected filter to the filter container
            addFilterToView(getString(R.string.filter_recommended))

            // Set after removeFilter, which reset recommended to false; it stays on for later
            // paging until the next removeFilter.
            episodesRequest.recommended = true

            //Add recommended filter to params
            LoadingView.showDialog(requireContext(), false, "")
            // Answered through episodesLiveData, which appends pages and advances offset as in the
            // unfiltered case.
            viewModel.getEpisodes(episodesRequest)
        }

        binding.liFilters.tvFavorite.setOnClickListener {
            // Favourites, shared and downloaded need a Firebase user; without one the login screen
            // opens and the current list and filter are left as they are.
            if (auth.currentUser == null) {
                startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
                return@setOnClickListener
            }

            //Remove current filters before adding a new one
            removeFilter()

            isFilteredByFavorites = true
            isFilteredByShared = false
            isDownloadedContent = false

            //Clear filtered adapter
            filteredAdapter.resetAdapter()
            viewModel.resetBanners()

            //Add the selected filter to the filter container
            addFilterToView(getString(R.string.filter_favorite))

            LoadingView.showDialog(requireContext(), false, "")
            // Restores the paged ConcatAdapter in case the downloads view was showing.
            binding.rvItemList.adapter = expandableAdapters
            val userToken = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
            // Favourites come back on userFavoritesLiveData, whose observer advances favsOffset.
            viewModel.getUserFavorites(favoritesRequest, userToken)
        }

        binding.liFilters.tvShared.setOnClickListener {
            if (auth.currentUser == null) {
                startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
                return@setOnClickListener
            }

            //Remove current filters before adding a new one
            removeFilter()

            isDownloadedContent = false
            isFilteredByShared = true
            isFilteredByFavorites = false

            //Clear filtered adapter
            filteredAdapter.resetAdapter()
            viewModel.resetBanners()

            //Add the selected filter to the filter container
            addFilterToView(getString(R.string.filter_shared))

            LoadingView.showDialog(requireContext(), false, "")
            binding.rvItemList.adapter = expandableAdapters
            val userToken = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
            // Shared results arrive on episodesLiveData; that observer branches on
            // isFilteredByShared to flatten them and advance favsOffset instead of offset.
            viewModel.getEpisodes(sharedRequest, userToken)
        }

        binding.liFilters.tvDownloaded.setOnClickListener {
            if (auth.currentUser == null) {
                startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
                return@setOnClickListener
            }

            //Remove current filters before adding a new one
            removeFilter()

            isDownloadedContent = true
            isFilteredByShared = false
            isFilteredByFavorites = false

            //Clear filtered adapter
            filteredAdapter.resetAdapter()
            viewModel.resetBanners()

            //Add the selected filter to the filter container
            addFilterToView(getString(R.string.filter_downloaded))

            LoadingView.showDialog(requireContext(), false, "")
            // Downloaded mode swaps the RecyclerView to filteredAdapter, which loadDownloads then
            // fills.
            binding.rvItemList.adapter = filteredAdapter
            loadDownloads()
        }

        binding.liFilters.tvRecents.setOnClickListener {
            //Remove current filters before adding a new one
            removeFilter()

            isDownloadedContent = false
            isFilteredByShared = false
            isFilteredByFavorites = false

            //Clear filtered adapter
            filteredAdapter.resetAdapter()
            viewModel.resetBanners()

            //Add the selected filter to the filter container
            addFilterToView(getString(R.string.order_recents))

            // removeFilter resets mostRecent to null, so this ordering lasts only until the next
            // filter change.
            episodesRequest.mostRecent = true

            binding.rvItemList.adapter = expandableAdapters

            LoadingView.showDialog(requireContext(), false, "")
            viewModel.getEpisodes(episodesRequest)
        }

        binding.liFilters.tvOlder.setOnClickListener {
            //Remove current filters before adding a new one
            removeFilter()

            isDownloadedContent = false
            isFilteredByShared = false
            isFilteredByFavorites = false

            //Clear filtered adapter
            filteredAdapter.resetAdapter()
            viewModel.resetBanners()

            //Add the selected filter to the filter container
            addFilterToView(getString(R.string.order_older))

            // Older order is requested as mostRecent = false, which is distinct from the null left
            // by removeFilter.
            episodesRequest.mostRecent = false
            binding.rvItemList.adapter = expandableAdapters

            LoadingView.showDialog(requireContext(), false, "")
            viewModel.getEpisodes(episodesRequest)
        }

        //RV items listener
        binding.rvItemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Pages when the list cannot scroll further down and has come to rest. The three
                // branches map the mode flags to the general, favourites and shared requests;
                // downloaded mode matches none of them and is not paged. The offset copied in is
                // the one the observers advanced after the previous page.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !isDownloadedContent && !isFilteredByFavorites && !isFilteredByShared) {
                    episodesRequest.offset = offset
                    viewModel.getEpisodes(episodesRequest)
                    LoadingView.showDialog(requireContext(), false, "")
                }else if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !isDownloadedContent && isFilteredByFavorites && !isFilteredByShared) {
                    // Favourites page from favsOffset, which the favourites observer raises by
                    // favsLimit after each non-empty page.
                    favoritesRequest.offset = favsOffset
                    val userToken = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
                    viewModel.getUserFavorites(favoritesRequest, userToken)
                    LoadingView.showDialog(requireContext(), false, "")
                } else if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !isDownloadedContent && !isFilteredByFavorites && isFilteredByShared) {
                    // Shared pages also read favsOffset, raised by the shared branch of the
                    // episodes observer.
                    sharedRequest.offset = favsOffset
                    val userToken = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
                    viewModel.getEpisodes(sharedRequest, userToken)
                    LoadingView.showDialog(requireContext(), false, "")
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Positive dy means the content moves up, so the player bar collapses; scrolling
                // back up expands it, and both calls are skipped when the bar is already in that
                // state.
                if (dy > 0 && !PlayerBarStatus.isCollapsed()) (requireActivity() as MainActivity).collapsePlayer()
                else if (dy < 0 && PlayerBarStatus.isCollapsed()) (requireActivity() as MainActivity).expandPlayer()
            }
        })
    }

    /**
     * Sets the existing ViewModel observers to listen for
     * response, data, and error changes
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setupObservers() {
        // Turns each episodes response, general or shared, into one new page adapter appended to
        // the ConcatAdapter.
        viewModel.episodesLiveData.observe(viewLifecycleOwner, { episodesResponse ->

            binding.lyNoResult.noResultRoot.visibility = View.GONE

            // Retries the header ad if it could not be loaded earlier because ad data was not
            // ready or the network was down.
            if (shouldReloadAd) loadHeaderAd()

            val podcastList = episodesResponse.data.podcast

            LoadingView.hideDialog()

            if (podcastList.isNotEmpty()) {
                //Store the current ad to be attached to the episodes list
                val episodesBanner = viewModel.getBanner()

                // Shared mode flattens the episodes of every returned podcast into one page
                // without podcast titles, e.g. two podcasts with 2 and 1 episodes give 3 episode
                // rows plus the banner.
                if (isFilteredByShared) {
                    podcastList.forEach { podcast ->
                        episodesByPodcast.addAll(podcast.episodes)
                    }

                    // The banner row closes each page, and favsOffset moves on by favsLimit
                    // whatever the number of episodes returned.
                    episodesByPodcast.add(episodesBanner.first)
                    favsOffset += favsLimit

                    val adapter = ExpandableEpisodesAdapter(::onEpisodeClicked, ::onButtonPlayClicked, ::onPodcastCollapsed, ::onPressAndHold, episodesBanner.second)
                    // ArrayList copies the rows, so clearing episodesByPodcast afterwards leaves
                    // the adapter's list intact.
                    adapter.itemList = ArrayList(episodesByPodcast)
                    expandableAdapters.addAdapter(adapter)
                    episodesByPodcast.clear()

                } else {
                    // The general list uses only the first podcast of the response, laid out as a
                    // title row, its episodes, then the banner row.
                    episodesByPodcast.add(podcastList[0].title)
                    episodesByPodcast.addAll(podcastList[0].episodes)
                    episodesByPodcast.add(episodesBanner.first)
                    offset += limit

                    val adapter = ExpandableEpisodesAdapter(::onEpisodeClicked, ::onButtonPlayClicked, ::onPodcastCollapsed, ::onPressAndHold, episodesBanner.second)
                    adapter.itemList = ArrayList(episodesByPodcast)
                    expandableAdapters.addAdapter(adapter)
                    episodesByPodcast.clear()

                    //Keep loading until more than 10 items are shown
                    if (expandableAdapters.itemCount <= 10) {
                        // Fills the screen: while the ConcatAdapter holds 10 rows or fewer, the
                        // next podcast is requested at once. For example, a title, 4 episodes and
                        // a banner give 6 rows, so a second page is fetched; a second page of 6
                        // rows makes 12, and loading stops.
                        episodesRequest.offset = offset
                        viewModel.getEpisodes(episodesRequest)
                        LoadingView.showDialog(requireContext(), false, "")
                    }
                }
            } else if (expandableAdapters.adapters.size == 0) binding.lyNoResult.noResultRoot.visibility = View.VISIBLE

            //Ensure filters are closed
            closeFilterView()

            //Disable refresh on filter view
            binding.srRefresh.isEnabled = false
        })

        // Builds one page from a favourites response; favourites arrive as a flat episode list
        // with no podcast titles.
        viewModel.userFavoritesLiveData.observe(viewLifecycleOwner, { episodesResponse ->
            binding.lyNoResult.noResultRoot.visibility = View.GONE

            if (shouldReloadAd) loadHeaderAd()

            LoadingView.hideDialog()

            // dataFavorites and its episodes are both nullable; the check treats null and empty
            // alike, and then an empty list shows the no-results view only when no page exists
            // yet.
            if (!episodesResponse.dataFavorites?.episodes.isNullOrEmpty()) {
                // The isNullOrEmpty check above ensures both values are non-null here.
                episodesByPodcast.addAll(episodesResponse.dataFavorites!!.episodes!!)

                //Store the current ad to be attached to the episodes list
                val episodesBanner = viewModel.getBanner()
                episodesByPodcast.add(episodesBanner.first)

                // Advances favsOffset by a full favsLimit step even when fewer episodes came back.
                favsOffset += favsLimit

                val adapter = ExpandableEpisodesAdapter(::onEpisodeClicked, ::onButtonPlayClicked, ::onPodcastCollapsed, ::onPressAndHold, episodesBanner.second)
                adapter.itemList = ArrayList(episodesByPodcast)
                expandableAdapters.addAdapter(adapter)
                episodesByPodcast.clear()

            } else if (expandableAdapters.adapters.size == 0) binding.lyNoResult.noResultRoot.visibility = View.VISIBLE

            //Ensure filters are closed
            closeFilterView()

            //Disable refresh on filter view
            binding.srRefresh.isEnabled = false
        })

        // Null errors are ignored; every non-null error hides the loader and ends with
        // pull-to-refresh disabled.
        viewModel.errorLiveData.observe(viewLifecycleOwner, { error ->
            error?.let {
                LoadingView.hideDialog()
                // With no connection, the list is replaced by the full-screen no-connection panel;
                // tapping that panel retries through requestActiveList.
                if (error == NetworkCodes.NO_CONNECTION) {
                    closeFilterView()
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.tvTitleSection.text = getString(R.string.episodes)
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE

                    //Expand player bar
                    (requireActivity() as MainActivity).expandPlayer()
                } else if (error == NetworkCodes.UNAUTHORIZED) {
                    // Unauthorized shows a re-login dialog that sets only a positive button, which
                    // opens LoginSocialActivity.
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.reauth_title)
                    dialog.message = getString(R.string.reauth_message)
                    dialog.positive = getString(R.string.reauth_agree)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            //Send the user to log in again
                            dialog.dismiss()
                            startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
                        }

                        override fun onNegativeClick() {
                            dialog.dismiss()
                        }
                    }
                    dialog.show(childFragmentManager, null)
                } else {
                    // Any other error shows its own message string with Retry, which re-sends the
                    // active list request with the current offsets.
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.attention)
                    dialog.message = getString(error.messageId)
                    dialog.positive = getString(R.string.retry)
                    dialog.negative = getString(R.string.cancel)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            //Retry the episodes request
                            dialog.dismiss()
                            LoadingView.showDialog(requireContext(), false, "")
                            requestActiveList()
                        }

                        override fun onNegativeClick() {
                            dialog.dismiss()
                        }
                    }
                    dialog.show(childFragmentManager, null)
                }
                binding.srRefresh.isEnabled = false
            }
        })
    }

    /**
     * Shows every downloaded episode, newest first going by the DAO method name, in
     * filteredAdapter. The DAO read runs on the IO dispatcher and the result is posted back on
     * Main. The hideDialog and closeFilterView calls below run as soon as the coroutine is
     * launched, not after the read completes.
     */
    private fun loadDownloads() {
        filteredAdapter.itemList.clear()
        filteredAdapter.notifyDataSetChanged()

       lifecycleScope.launch(Dispatchers.IO) {
           val downloadsList = dao.getAllDownloadsByDate()
           if (!downloadsList.isNullOrEmpty()) {
               val downloadItems = mutableListOf<Any>()

               // Inserts a true marker after every third download, e.g. 7 downloads give d, d, d,
               // true, d, d, d, true, d.
               var counter = 0
               downloadsList.forEach {
                   counter++
                   //add episode
                   downloadItems.add(it)

                   //add ad
                   if (counter == 3) {
                       downloadItems.add(true)
                       counter = 0
                   }
               }

               withContext(Dispatchers.Main) {
                   //Show the downloads in the filtered list
                   filteredAdapter.itemList.addAll(downloadItems)
                   filteredAdapter.notifyDataSetChanged()
               }

           } else requireActivity().runOnUiThread {  binding.lyNoResult.noResultRoot.visibility = View.VISIBLE }
       }
        LoadingView.hideDialog()

        //Ensure filters are closed
        closeFilterView()
    }

    /**
     * Sets the adapter for the RV
     */
    private fun initAdapter() {
        // Creates an empty ConcatAdapter for pages and the downloads adapter. Its callbacks are an
        // empty click handler, playback of the downloaded episode on a Main coroutine, and a
        // long-press handler that maps the downloaded entity to an Episode using the station
        // frequency looked up by station name.
        expandableAdapters = ConcatAdapter()
        filteredAdapter = FilteredEpisodesAdapter({ }, { episode ->
            CoroutineScope(Dispatchers.Main).launch {
                playDownloadedEpisode(episode, this@EpisodesFragment)
            }
        }, { onPressAndHold(downloadedEpisodeToEpisode(it, StationsData.getStationFrequencyByName(it.stationName))) })
    }

    /**
     * Default callback for episode click
     * @param episode [Episode] Contains episode data
     */
    internal fun onEpisodeClicked(episode: Episode) {
    }

    /**
     * Looks up a local download by the episode's mediaContent URL on the IO dispatcher, then hands
     * the episode and the lookup result to playEpisodeFromButton on Main.
     */
    internal fun onButtonPlayClicked(episode: Episode) {
        //Check if download exists to send to apply
        CoroutineScope(Dispatchers.IO).launch {
            val download = dao.getDownloadByUrl(episode.mediaContent)
            withContext(Dispatchers.Main) {
                //Prefer the downloaded copy when there is one
                playEpisodeFromButton(episode, this@EpisodesFragment, download)
            }
        }
    }

    /** Asks for the list of the active filter: shared, favourites or all episodes. */
    private fun requestActiveList() {
        // Resends the current mode's request without changing offsets. With both flags false,
        // which includes downloaded mode, it sends the general episodesRequest.
        val userToken = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
        if (isFilteredByShared) {
            viewModel.getEpisodes(sharedRequest, userToken)
        } else if (isFilteredByFavorites) {
            viewModel.getUserFavorites(favoritesRequest, userToken)
        } else {
            viewModel.getEpisodes(episodesRequest)
        }
    }

    /**
     * Collapsing a podcast shortens the list without a new scroll-state change, so the scroll
     * listener never sees the bottom. The check is repeated here. It pages the active filter's request.
     */
    internal fun onPodcastCollapsed() {
        //Detect if scrolled to bottom after collapsing a podcast item, like the
        //default scroll event does not trigger after the scroll animation ends
        val lm = binding.rvItemList.layoutManager as LinearLayoutManager

        // Bottom check: paging starts when the last fully visible position reaches the final row,
        // e.g. position 14 of 15 rows.
        val lastCompletelyVisibleItem = lm.findLastCompletelyVisibleItemPosition()

        // This is compared against the ConcatAdapter's item count, which is the list shown in
        // every mode but downloaded.
        if (lastCompletelyVisibleItem >= expandableAdapters.itemCount -1) {
            val userToken = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
            if (isFilteredByFavorites) {
                favoritesRequest.offset = favsOffset
                viewModel.getUserFavorites(favoritesRequest, userToken)
            } else if (isFilteredByShared) {
                sharedRequest.offset = favsOffset
                viewModel.getEpisodes(sharedRequest, userToken)
            } else {
                episodesRequest.offset = offset
                viewModel.getEpisodes(episodesRequest)
            }
            LoadingView.showDialog(requireContext(), false, "")
        }
    }

    /**
     * Long press opens MainActivity's content manager for the episode.
     */
    internal fun onPressAndHold(episode: Episode) {
        (activity as MainActivity).manageContent(ContentResource.EpisodeContent(episode))
    }

    /**
     * Loads the header ad and the episode banners only when AdData reports ready and the network
     * is up; otherwise it sets shouldReloadAd so the next response retries. The episodes banners
     * go to both the view model's rotation and filteredAdapter, and the header uses the first home
     * banner.
     */
    private fun loadHeaderAd() {
        if (AdData.instance.isDataReady().value == true && MVSApp.isNetworkAvailable()) {
            viewModel.adBanners.clear()
            viewModel.adBanners.addAll(AdData.instance.adBannersData?.episodes ?: arrayListOf<AdBanner>())

            filteredAdapter.adList = AdData.instance.adBannersData?.episodes ?: arrayListOf()

            val banner = AdData.instance.adBannersData?.home?.firstOrNull()

            val adView = AdView(requireContext()).apply {
                // Falls back to an empty unit id when there is no home banner.
                adUnitId = banner?.adUnitID ?: ""
                setAdSize(AdSize.LARGE_BANNER)
            }.also { it.addDataCloudClickListener() }

            // Each successful call adds a new AdView to the container; headerAdView keeps only the
            // latest one.
            binding.llHeaderBanner.addView(adView)
            headerAdView = adView
            val adRequest = AdRequest.Builder().build()

            adView.loadAd(adRequest)
            shouldReloadAd = false
        } else shouldReloadAd = true
    }

    /**
     * Shows the chip with the filter name and marks a filter as applied.
     */
    private fun addFilterToView(filterName: String) {
        binding.apply {
            llCurrentFilter.visibility = View.VISIBLE
            tvChipFilter.text = filterName
        }
        isFilterApplied = true
    }

    /**
     * Clears all pages, banners and downloaded rows, hides the chip, and resets every request
     * parameter and offset. It does not touch the mode flags or the RecyclerView adapter; each
     * caller sets those itself.
     */
    internal fun removeFilter() {
        episodesByPodcast.clear()

        filteredAdapter.resetAdapter()
        viewModel.resetBanners()
        expandableAdapters.adapters.forEach { pageAdapter -> expandableAdapters.removeAdapter(pageAdapter) }

        //Hide view
        binding.llCurrentFilter.visibility = View.GONE

        //Reset request filter params
        episodesRequest.recommended = false
        // Every request parameter goes back to its unfiltered value, so only the filter chosen
        // next is applied.
        episodesRequest.following = false
        episodesRequest.shared = false
        episodesRequest.mostRecent = null

        //Reset request offset
        offset = 0
        favsOffset = 0
        episodesRequest.offset = offset
        sharedRequest.offset = favsOffset
        favoritesRequest.offset = favsOffset
    }

    /**
     * Removes the chip's filter and reloads the plain general list for the current station on the
     * ConcatAdapter.
     */
    fun closeAppliedFilter() {
        removeFilter()
        isDownloadedContent = false
        isFilteredByShared = false
        isFilteredByFavorites = false
        filteredAdapter.resetAdapter()
        viewModel.resetBanners()
        binding.rvItemList.adapter = expandableAdapters
        LoadingView.showDialog(requireContext(), false, "")
        viewModel.getEpisodes(episodesRequest)

        isFilterApplied = false
    }

    /**
     * Hides the filter panel, re-enables pull-to-refresh and shows the player bar again; the
     * response observers call this on every result.
     */
    fun closeFilterView() {
        //Enable refresh action
        binding.srRefresh.isEnabled = true

        //Show the player
        (requireActivity() as MainActivity).showPlayerBar()

        //Hide the filter view
        binding.liFilters.content.visibility = View.GONE

        //Toggle variable
        isFilterViewShowing = false
    }

    /**
     * Called by the city picker. It resets pages and offsets as refresh does, stores the new
     * station on the general and shared requests, then reloads the active mode. favoritesRequest
     * is not given a station here.
     */
    override fun onIdPlaza(idPlaza: Int, name: String) {
        //Clear adapters
        episodesByPodcast.clear()
        filteredAdapter.resetAdapter()
        viewModel.resetBanners()
        expandableAdapters.adapters.forEach { pageAdapter -> expandableAdapters.removeAdapter(pageAdapter) }

        //Reset offsets
        offset = 0
        favsOffset = 0
        episodesRequest.offset = offset
        sharedRequest.offset = favsOffset
        favoritesRequest.offset = favsOffset

        //Display station name
        binding.tvCity.text = name

        //Data cloud event
        try {
            // -1 stands for all stations, and the event then reports the priority-one station. A
            // missing list or missing priority station throws on !!, and the empty catch skips the
            // event without stopping the rest.
            val plazaIdData = if (idPlaza == -1) StationsData.stationsList!!.find { it.priority == 1 }!!.idPlaza else idPlaza

            val plazaNameData = if (idPlaza == -1) StationsData.stationsList!!.find { it.priority == 1 }!!.name else name

            val event = EventManager.customEvent("filteredById",
                    mapOf("sectionType" to "episodios", "plazaId" to plazaIdData, "plazaName" to plazaNameData))
            SFMCSdk.track(event)
        } catch (e: Exception) {}

        //Store the station Id to be passed to the API
        episodesRequest.idPlaza = if (idPlaza == -1) {
            // -1 stays as the station id only when no priority-one station is found.
            StationsData.stationsList?.find { it.priority == 1 }?.idPlaza ?: -1
        } else {
            idPlaza
        }
        sharedRequest.idPlaza = episodesRequest.idPlaza

        //Track screen
        val station = StationsData.stationsList?.find { if (idPlaza == -1) it.priority == 1 else it.idPlaza == idPlaza}
        // An id missing from the stations list is tracked as "Unknown".
        trackScreen("Episodes - ${station?.name ?: "Unknown"}", binding.rvItemList)

        //Refresh episodes
        if (isDownloadedContent) {
            // Downloaded mode reloads from the database; other modes resend their request from
            // offset 0.
            loadDownloads()
        } else {
            LoadingView.showDialog(requireContext(), false, "")
            requestActiveList()
        }
    }

    /**
     * AppBarLayout reports 0 when fully expanded and more negative values as it collapses.
     * Pull-to-refresh is allowed only at 0, a falling offset collapses the player bar, and a
     * rising one expands it.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            //Enable or disable refresh gesture depending on scrolling
            binding.srRefresh.isEnabled = verticalOffset == 0

            //Collapse or expand player bar considering RV scroll behaviour

            if (verticalOffset < lastScrollOffset) {
                if (!PlayerBarStatus.isCollapsed()) (requireActivity() as MainActivity).collapsePlayer()
            }
            else if (verticalOffset > lastScrollOffset) {
                if (PlayerBarStatus.isCollapsed()) (requireActivity() as MainActivity).expandPlayer()
            }

            //Track last offset
            lastScrollOffset = verticalOffset
        }
    }

    /**
     * Registers the offset listener here and removes it in onPause, so it only runs while the
     * fragment is resumed.
     */
    override fun onResume() {
        super.onResume()

        //Add app bar listener
        binding.abCollapsingBar.addOnOffsetChangedListener(this)

        //Toggle player visibility
        if (!isFilterViewShowing) (requireActivity() as MainActivity).showPlayerBar()

        //Validate availability of filters (shared with me & favorites)
        if (Firebase.auth.currentUser != null && isFilterViewShowing && MVSApp.isNetworkAvailable()) {
            val userToken = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
            // When the filter panel is open for a signed-in user with network, probes the shared
            // and favourites lists with limit 1, labelled "shared" and "favorite".
            viewModel.checkSharedFilterAvailability(EpisodesRequest(0, 1, idPlaza, shared = true), userToken, "shared")

            val idUser = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserData()?.idUser
            viewModel.checkFavoritesFilterAvailability(UserFavRequest(idUser, 1, 0), userToken, "favorite")
            // Refreshes the user id on favoritesRequest so a login after the view was created is
            // used for the next favourites request.
            favoritesRequest.idUser = idUser
        }
    }

    override fun onPause() {
        super.onPause()
        //Remove app bar listener
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    /**
     * Destroys the header ad, releases the binding and unregisters the playback listener that
     * onViewCreated added to MainActivity.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        headerAdView?.destroy()
        headerAdView = null

        //Release the binding
        _binding = null

        //Remove playback state listener
        (requireActivity() as MainActivity).onPlaybackStateChanged.remove(onPlaybackStateChanged)
    }
}
