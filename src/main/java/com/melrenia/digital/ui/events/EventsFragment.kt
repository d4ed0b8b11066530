/*
 * Shows a paged list of events for one station, with order, recommended, favorite and shared
 * filters, a header ad and pull-to-refresh. onViewCreated resolves the station and its city slug,
 * wires the adapter and the end-of-list scroll listener, then loadData asks the view model for a
 * page. The eventsResponseData observer appends each page, decides whether more pages exist and
 * advances userRequest.offset. userRequest, filterByCity, order, filterByCategory and
 * shouldLoadMoreEvent are shared state: reloadData resets them and clears the list before a fresh
 * request, while loadData reuses them for the next page. Picking a station in FilterCityFragment
 * comes back through onIdPlaza, which records analytics and reloads.
 */
package com.melrenia.digital.ui.events

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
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
import com.melrenia.digital.adapter.events.EventsAdapter
import com.melrenia.digital.databinding.FragmentEventsBinding
import com.melrenia.digital.model.apientities.events.UserEventRequest
import com.melrenia.digital.model.apientities.events.UserSavedEventsRequest
import com.melrenia.digital.model.repository.AdsRepository
import com.melrenia.digital.model.repository.EventsRepository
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
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.events.EventsViewModel
import com.melrenia.digital.viewmodel.events.EventsViewModelFactory
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import kotlinx.coroutines.launch

/**
 * Listens to the app bar offset to toggle pull-to-refresh and collapse or expand the player, and
 * receives station picks from FilterCityFragment through onIdPlaza.
 */
class EventsFragment :
    Fragment(),
    AppBarLayout.OnOffsetChangedListener,
    FilterCityFragment.OnCitySelected {
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws if used outside
     * that window.
     */
    private var _binding: FragmentEventsBinding? = null

    lateinit var auth: FirebaseAuth

    /**
     * Set by setFilter: true for any chip filter, false after "all" or an unknown key.
     */
    var isFilterApplied: Boolean = false
    /**
     * True while the filter panel is open, so onResume does not bring the player bar back over it.
     */
    var isFilterViewShowing: Boolean = false

    /**
     * Previous app bar offset; onOffsetChanged compares against it to tell the scroll direction.
     */
    private var lastScrollOffset: Int = 0
    /**
     * True when loadHeaderAd skipped the banner because ad data was not ready or there was no
     * network; the no-connection retry tap reads it to try again.
     */
    private var shouldReloadAd: Boolean = false
    /**
     * Identity of the last handled Success, so a LiveData value delivered again to a new observer
     * is not appended to the list a second time.
     */
    private var lastEventsSuccess: Any? = null
    private var headerAdView: AdView? = null
    /**
     * Gates loadData: it turns false at the last page or after an empty or failed response, and
     * reloadData sets it back to true.
     */
    private var shouldLoadMoreEvent = true
    private var order = BOTTOM_UP
    private var filterByCity = ""
    private var filterByCategory = CATEGORY

    private val adapter by lazy { EventsAdapter() }
    /**
     * Mutable request shared by every load: offset is the page, plus idPlaza, the session token
     * and the favorites/shared flags; the filtered path passes it whole to the view model.
     */
    private val userRequest by lazy { UserSavedEventsRequest() }
    /**
     * -1 means no station; onViewCreated replaces it with the priority-1 station's id.
     */
    private var idPlaza: Int = -1

    /**
     * Built lazily on first access, so the context must be attached; the repository reads the same
     * app-private preferences file, named after the package, that getUserToken reads.
     */
    private val viewModel: EventsViewModel by viewModels {
        val repository =
            EventsRepository(
                apiService = APIModule.getRssApiService(),
                prefs =
                    requireContext().getSharedPreferences(
                        requireContext().packageName,
                        Context.MODE_PRIVATE,
                    ),
            )
        EventsViewModelFactory(repository)
    }

    private val binding
        get() = _binding!!

    companion object {
        @JvmStatic
        fun newInstance(idPlaza: Int = -1): Fragment {
            val fragment = EventsFragment()
            val args = Bundle()
            args.putInt("STATION_ID", idPlaza)
            fragment.arguments = args
            return fragment
        }

        const val CATEGORY = "eventos"
        const val BOTTOM_UP = "desc"
        const val TOP_DOWN = "asc"
        const val RECOMMENDED = "eventos-recomendados"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to -1 only when the fragment has no arguments.
        idPlaza = arguments?.getInt("STATION_ID") ?: -1
        userRequest.idPlaza = idPlaza
        // The paged endpoint starts at page 1; the favorites/shared path in reloadData starts at 0
        // instead.
        userRequest.offset = 1
        auth = Firebase.auth
        screenEvent(CATEGORY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentEventsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val stationName =
            if (idPlaza == -1) {
                "Todo"
            } else {
                StationsData.stationsList?.find { it.idPlaza == idPlaza }?.name ?: "Unknown"
            }

        val eventsScreenName = "Events - $stationName"
        trackScreen(eventsScreenName, binding.rvItemList)
        if (idPlaza != -1) {
            binding.tvCity.text = StationsData.stationsList?.find { it.idPlaza == idPlaza }?.name
        }
        // City slug from the station website, with "plaza/" and then every slash removed; for
        // example "/plaza/norte/" becomes "/norte/" and then "norte".
        filterByCity =
            StationsData
                .stationsList
                ?.find { it.idPlaza == idPlaza }
                ?.website
                ?.replace("plaza/", "")
                ?.replace("/", "") ?: ""

        // When the station is missing or has no website, the priority-1 station's slug is used;
        // the result stays empty if the station list is null.
        if (filterByCity == "") {
            filterByCity =
                StationsData
                    .stationsList
                    ?.find { it.priority == 1 }
                    ?.website
                    ?.replace("plaza/", "")
                    ?.replace("/", "") ?: ""
        }

        // Resolved after the slug lookup, so with -1 the lookup above matched nothing and fell
        // back; userRequest.idPlaza, set in onCreate, keeps -1.
        idPlaza =
            if (idPlaza == -1) {
                StationsData
                    .stationsList
                    ?.find { it.priority == 1 }
                    ?.idPlaza ?: -1
            } else {
                idPlaza
            }

        // Offline, a tap swaps the list for the no-connection panel; online it plays the event url
        // through MainActivity, or shows a toast when the url is null.
        adapter.onItemClick = { event ->
            if (!MVSApp.isNetworkAvailable()) {
                binding.srRefresh.visibility = View.GONE
                binding.slNoConnection.content.visibility = View.VISIBLE
                binding.slNoConnection.btnDrawer.visibility = View.VISIBLE
                binding.slNoConnection.btnDrawer.setOnClickListener {
                    requireActivity().onBackPressed()
                }
            } else {
                event.url?.let {
                    trackScreen("Event - ${event.id}")
                    (activity as MainActivity).goToPlayYoutubeVideo(it)
                } ?: run {
                    Toast
                        .makeText(
                            activity,
                            "El evento no esta disponible.",
                            Toast.LENGTH_SHORT,
                        ).show()
                }
            }
        }

        // Long press acts only on events with a url and hands a UserEventRequest to
        // MainActivity.manageContent.
        adapter.onPressAndHold = { event ->
            event.url?.let {

                // Local value that shadows the field; -1 falls back to the priority-1 station.
                val idPlaza = if (userRequest.idPlaza == -1) {
                    StationsData.getStationByPriority(1)?.idPlaza ?: -1
                } else {
                    userRequest.idPlaza
                }

                val mEvent =
                    UserEventRequest(
                        id = event.id,
                        idPlaza = idPlaza,
                        link = event.link,
                        video = it,
                    )
                (activity as MainActivity).manageContent(ContentResource.EventContent(mEvent))
            }
        }

        binding.rvItemList.adapter = adapter
        binding.rvItemList.layoutManager = LinearLayoutManager(requireContext())

        binding.rvItemList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Requests the next page once the list cannot scroll further down and
                    // scrolling has stopped; loadData does nothing when no more pages are
                    // expected.
                    if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        loadData()
                    }
                }
            },
        )

        val noResultEmptyView = binding.emptyContainer.noResultRoot
        noResultEmptyView.visibility = View.GONE
        binding.slNoConnection.btnDrawer.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // The swipe spinner is hidden at once because setVisibility shows its own loading dialog.
        // The favorites and shared flags come from userRequest, so an active personal filter
        // survives the refresh.
        binding.srRefresh.setOnRefreshListener {
            binding.srRefresh.isRefreshing = false
            viewModel.resetBanners()
            reloadData(
                byFavorites = userRequest.favorites,
                byCity = filterByCity,
                byOrder = order,
                byRecommended = filterByCategory == RECOMMENDED,
                byShared = userRequest.shared,
                sessionToken = userRequest.token,
            )
        }

        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.llCity.setOnClickListener {
            FilterCityFragment.display(childFragmentManager)
        }

        setupClickListeners()
        setupObservers()

        // Offline at start, only the no-connection panel is shown; its tap handler retries later.
        if (MVSApp.isNetworkAvailable()) {
            loadHeaderAd()
            loadData()
        } else {
            setVisibility(error = View.VISIBLE)
        }
    }

    /**
     * When signed in, reads the stored token and calls back straight away. Otherwise it opens the
     * login screen and the callback never runs, so the filter is not applied.
     */
    private fun getUserToken(doWithToken: (String) -> Unit) {
        if (auth.currentUser != null) {
            val sp =
                requireContext().getSharedPreferences(
                    requireContext().packageName,
                    Context.MODE_PRIVATE,
                )
            val token = sp.getUserToken()
            doWithToken(token)
        } else {
            startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))
        }
    }

    private fun setupClickListeners() {
        binding.srRefresh.setProgressViewOffset(
            false,
            0,
            resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin),
        )
        // Retry from the no-connection panel. The banner fetch runs in a coroutine and swallows
        // failures, so the loadHeaderAd call below does not wait for it and depends on
        // isDataReady.
        binding.slNoConnection.content.setOnClickListener {
            if (AdData.instance.adBannersData == null) {
                lifecycleScope.launch {
                    try {
                        AdData.instance.adBannersData = AdsRepository(APIModule.getAPIService()).getAdBanners()?.data
                    } catch (e: Exception) {
                    }
                }
            }

            if (shouldReloadAd) loadHeaderAd()
            loadData()
        }
        binding.liFilters.tvRecommended.setOnClickListener { setFilter("Recommended", "") }
        // Favorite and shared filters need a session token, so they go through getUserToken.
        binding.liFilters.tvFavorite.setOnClickListener { getUserToken { token -> setFilter("Favourite", token) } }
        binding.liFilters.tvShared.setOnClickListener { getUserToken { token -> setFilter("Shared", token) } }
        binding.liFilters.tvRecents.setOnClickListener { setFilter("more_recent", "") }
        binding.liFilters.tvOlder.setOnClickListener { setFilter("older", "") }
        // Tapping the current-filter chip clears it back to the unfiltered list.
        binding.llCurrentFilter.setOnClickListener { setFilter("all", "") }
        // Opening the filter panel disables pull-to-refresh and hides the player bar;
        // closeFilterView undoes both.
        binding.btnFilter.setOnClickListener {
            binding.srRefresh.isEnabled = false
            (requireActivity() as MainActivity).hidePlayerBar()
            binding.liFilters.content.visibility = View.VISIBLE
            isFilterViewShowing = true
        }
        binding.btnBack.setOnClickListener { requireActivity().onBackPressed() }
        binding.liFilters.btnClose.setOnClickListener {
            closeFilterView()
        }
    }

    /**
     * Starts a fresh listing: it clears the adapter and allows paging again. Plain loads store the
     * city (only when byCity is non-empty), category and order, reset the page to 1 and clear the
     * token and flags. Favorites and shared loads start at offset 0 and force the priority-1
     * station (or 1). They store the flags and token so later loadData calls stay on the filtered
     * path.
     */
    private fun reloadData(
        byFavorites: Boolean = false,
        byCity: String = "",
        byOrder: String = BOTTOM_UP,
        byRecommended: Boolean = false,
        byShared: Boolean = false,
        sessionToken: String = "",
    ) {
        shouldLoadMoreEvent = true
        adapter.clearList()
        if (!byFavorites && !byShared) {
            if (byCity.isNotEmpty()) filterByCity = byCity
            filterByCategory = if (byRecommended) RECOMMENDED else CATEGORY
            order = byOrder
            userRequest.offset = 1
            // Clearing the token matters because loadData takes the filtered path whenever the
            // token is non-empty.
            userRequest.token = ""
            userRequest.favorites = false
            userRequest.shared = false
            viewModel.getEventsByPage(
                city = filterByCity,
                page = userRequest.offset,
                maxElements = EventsAdapter.ITEM_BY_PAGE,
            )
        } else {
            userRequest.offset = 0
            userRequest.idPlaza = StationsData.getStationByPriority(1)?.idPlaza ?: 1
            userRequest.favorites = byFavorites
            userRequest.shared = byShared
            userRequest.token = sessionToken
            viewModel.gotToEventFilter(sessionToken, userRequest)
        }
    }

    /*
    * Loads the next page of events when the list reaches the end.
    * */
    fun loadData() {
        // The token chooses the path: a non-empty one repeats the favorites/shared request with
        // the current offset, and an empty one asks for the next city page.
        if (shouldLoadMoreEvent) {
            if (userRequest.token.isNotEmpty()) {
                viewModel.gotToEventFilter(userRequest.token, userRequest)
            } else {
                viewModel.getEventsByPage(filterByCity, userRequest.offset, maxElements = EventsAdapter.ITEM_BY_PAGE)
            }
        }
    }

    /**
     * Retry calls loadData with the unchanged offset, since the offset only advances after a
     * Success; Cancel also closes the filter panel.
     */
    private fun showErrorMessage() {
        val openDialog = BasicDialog()
        openDialog.apply {
            title = this@EventsFragment.getString(R.string.attention)
            message = this@EventsFragment.getString(R.string.ne_server_error)
            positive = this@EventsFragment.getString(R.string.retry)
            negative = this@EventsFragment.getString(R.string.cancel)
            clickListener =
                object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        dismiss()
                        loadData()
                    }

                    override fun onNegativeClick() {
                        dismiss()
                        closeFilterView()
                    }
                }
            show(this@EventsFragment.childFragmentManager, null)
        }
    }

    private fun setupObservers() {
        /*
        * Observer for all the required data of the UI.
        * */
        viewModel.eventsResponseData.observe(viewLifecycleOwner) {
            when (it) {
                is ResourceState.Success -> {
                    // Same object as last time means it was delivered again, not a new page.
                    if (it === lastEventsSuccess) return@observe
                    lastEventsSuccess = it
                    val list = it.data

                    // An empty page ends paging; showAdInList shows the empty view or appends an
                    // ad.
                    if (list.isNullOrEmpty()) {
                        showAdInList()
                    } else {
                        // EventsAdapter decides from the current offset and the page whether
                        // another page should follow.
                        shouldLoadMoreEvent = EventsAdapter.shouldLoadMoreItems(userRequest.offset, list)
                        adapter.updateList(list, !shouldLoadMoreEvent)
                        setVisibility(success = true)
                    }

                    // The page advances only while more are expected; for example, offset 1 with
                    // more available becomes 2, and the next loadData asks for page 2.
                    if (shouldLoadMoreEvent) userRequest.offset += 1
                }

                is ResourceState.Loading -> setVisibility(loading = true)

                else ->
                    if (adapter.itemCount == 0) {
                        // With nothing listed, a no-connection code shows the error panel and any
                        // other failure is treated as the end of the list; when items are already
                        // shown they stay and a retry dialog opens.
                        if (it.netWorkCode == NetworkCodes.NO_CONNECTION) {
                            setVisibility(error = View.VISIBLE)
                        } else {
                            showAdInList()
                        }
                    } else {
                        setVisibility(success = true)
                        showErrorMessage()
                    }
            }
        }

        /*
        * Observer that will use for any type of error.
        * */
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            // On an unauthorized code the dialog signs the user out, leaves this screen and opens
            // login; it offers no cancel action.
            if (it == NetworkCodes.UNAUTHORIZED) {
                val openDialog = BasicDialog()
                openDialog.apply {
                    title = this@EventsFragment.getString(R.string.reauth_title)
                    message = this@EventsFragment.getString(R.string.reauth_message)
                    positive = this@EventsFragment.getString(R.string.reauth_agree)
                    clickListener =
                        object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                auth.signOut()
                                openDialog.dismiss()
                                openDialog.requireActivity().onBackPressed()
                                val i =
                                    Intent(
                                        openDialog.requireActivity(),
                                        LoginSocialActivity::class.java,
                                    )
                                openDialog.startActivity(i)
                            }

                            override fun onNegativeClick(): Unit = Unit
                        }
                    show(this@EventsFragment.childFragmentManager, null)
                }
            }
        }
    }

    /**
     * Always stops paging: an empty list gets the empty view, otherwise an ad is appended after
     * the last event.
     */
    private fun showAdInList() {
        shouldLoadMoreEvent = false

        if (adapter.itemCount == 0) {
            setVisibility(empty = true)
        } else {
            adapter.addAdToEnd()
            setVisibility(success = true)
        }
    }

    /*
    * Sets the filter applied.
    * */
    private fun setFilter(
        filter: String,
        token: String,
    ) {
        // Each known key updates the chip text and reloads; an unknown key only clears
        // isFilterApplied. The panel closes in every case.
        when (filter) {
            "Favourite" -> {
                binding.llCurrentFilter.visibility = View.VISIBLE
                binding.tvChipFilter.text = getString(R.string.filter_favorite)
                isFilterApplied = true
                reloadData(byFavorites = true, sessionToken = token)
            }

            "Shared" -> {
                binding.llCurrentFilter.visibility = View.VISIBLE
                binding.tvChipFilter.text = getString(R.string.filter_shared)
                isFilterApplied = true
                reloadData(byShared = true, sessionToken = token)
            }

            "Recommended" -> {
                binding.llCurrentFilter.visibility = View.VISIBLE
                binding.tvChipFilter.text = getString(R.string.filter_recommended)
                isFilterApplied = true
                reloadData(byRecommended = true)
            }

            "more_recent" -> {
                binding.llCurrentFilter.visibility = View.VISIBLE
                binding.tvChipFilter.text = getString(R.string.order_recents)
                isFilterApplied = true
                // "more_recent" maps to descending order and "older" to ascending.
                reloadData(byOrder = BOTTOM_UP)
            }

            "older" -> {
                binding.llCurrentFilter.visibility = View.VISIBLE
                binding.tvChipFilter.text = getString(R.string.order_older)
                isFilterApplied = true
                reloadData(byOrder = TOP_DOWN)
            }

            "all" -> {
                binding.llCurrentFilter.visibility = View.GONE
                isFilterApplied = false
                reloadData()
            }

            else -> {
                isFilterApplied = false
            }
        }
        closeFilterView()
    }

    /**
     * Also called from the error dialog's cancel action; it re-enables pull-to-refresh and
     * restores the player bar.
     */
    fun closeFilterView() {
        binding.srRefresh.isEnabled = true
        (requireActivity() as MainActivity).showPlayerBar()
        binding.liFilters.content.visibility = View.GONE
        isFilterViewShowing = false
    }

    private fun loadHeaderAd() {
        // Runs only with ready ad data and a network. It also hands the events ad list to the
        // adapter for in-list ads, and the header uses the first banner's unit id, or an empty id
        // when none exists.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            val list = AdData.instance.adBannersData?.events ?: ArrayList()
            adapter.setAdList(list)

            val bannerItem =
                AdData.instance
                    .adBannersData
                    ?.events
                    ?.firstOrNull()
            val adView =
                AdView(requireContext())
            headerAdView = adView
            adView.adUnitId = bannerItem?.adUnitID ?: ""
            adView.setAdSize(AdSize.LARGE_BANNER)
            adView.addDataCloudClickListener()
            binding.llHeaderBanner.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            shouldReloadAd = false
        } else {
            // Remembered so the no-connection retry tap can try the banner again.
            shouldReloadAd = true
        }
    }

    /**
     * The loading flag toggles the app-wide loading dialog. Content is visible for success,
     * loading or empty and invisible otherwise, and pull-to-refresh is only ever made visible
     * here. error is the no-connection panel's visibility, so any call without it hides the panel.
     */
    private fun setVisibility(
        loading: Boolean = false,
        success: Boolean = false,
        empty: Boolean = false,
        error: Int = View.GONE,
    ) {
        if (loading) {
            LoadingView.showDialog(requireContext(), false, "")
        } else {
            LoadingView.hideDialog()
        }

        binding.mlContent.visibility = if (success || loading || empty) View.VISIBLE else View.INVISIBLE
        if (success || loading || empty) binding.srRefresh.visibility = View.VISIBLE
        binding.slNoConnection.content.visibility = error
        binding.emptyContainer.noResultRoot.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /**
     * Callback from the station picker: it updates the request's station and label, tracks the
     * selection, then reloads for that station's city; -1 stands for the priority-1 station.
     */
    override fun onIdPlaza(
        idPlaza: Int,
        name: String,
    ) {
        userRequest.idPlaza = idPlaza
        binding.tvCity.text = name
        // The try also absorbs a failure of the non-null assertions when the list is null or has
        // no priority-1 station; then nothing is tracked but the reload still happens.
        try {
            // Without a selected station, the tracked values come from the main station
            val plazaId =
                if (idPlaza != -1) {
                    idPlaza
                } else {
                    StationsData.stationsList!!.find { it.priority == 1 }!!.idPlaza
                }
            val plazaName =
                if (idPlaza != -1) {
                    name
                } else {
                    StationsData.stationsList!!.find { it.priority == 1 }!!.name
                }

            SFMCSdk.track(
                EventManager.customEvent(
                    "filteredById",
                    mapOf(
                        "sectionType" to "eventos",
                        "plazaId" to plazaId,
                        "plazaName" to plazaName,
                    ),
                ),
            )
        } catch (e: Exception) {
        }

        val screenName =
            StationsData.stationsList?.find {
                if (idPlaza != -1) it.idPlaza == idPlaza else it.priority == 1
            }?.name ?: "Unknown"

        val eventsScreenName = "Events - $screenName"
        trackScreen(eventsScreenName, binding.rvItemList)
        if (idPlaza == -1) {
            filterByCity = StationsData.stationsList?.find { it.priority == 1 }?.website
                ?.replace("plaza/", "")
                ?.replace("/", "") ?: ""
            // Default arguments also reset the order to descending, the category to events and
            // clear favorites/shared.
            reloadData()
        } else {
            val website = StationsData.getStationWebSiteByPlace(idPlaza)
            // An empty website or a bare "/" has no slug, so the priority-1 station's city is used
            // instead.
            if (website.isNotEmpty() && website != "/") {
                val cityWeb = website.replace("plaza/", "").replace("/", "")

                // A non-empty byCity replaces filterByCity inside reloadData.
                reloadData(byCity = cityWeb)
            } else {
                filterByCity = StationsData.stationsList?.find { it.priority == 1 }?.website
                    ?.replace("plaza/", "")
                    ?.replace("/", "") ?: ""
                reloadData()
            }
        }
    }

    override fun onOffsetChanged(
        appBarLayout: AppBarLayout?,
        verticalOffset: Int,
    ) {
        // Pull-to-refresh works only while the app bar is fully expanded, at offset 0.
        binding.srRefresh.isEnabled = verticalOffset == 0
        when {
            // A falling offset collapses the player if it is expanded; a rising one expands it if
            // it is collapsed; an unchanged offset does nothing.
            verticalOffset < lastScrollOffset && !PlayerBarStatus.isCollapsed() ->
                (requireActivity() as MainActivity).collapsePlayer()

            verticalOffset > lastScrollOffset && PlayerBarStatus.isCollapsed() ->
                (requireActivity() as MainActivity).expandPlayer()
        }
        lastScrollOffset = verticalOffset
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so offset callbacks reach requireActivity only
        // while the fragment is resumed.
        binding.abCollapsingBar.addOnOffsetChangedListener(this)
        if (!isFilterViewShowing) (requireActivity() as MainActivity).showPlayerBar()
    }

    override fun onPause() {
        super.onPause()
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The banner is destroyed before the binding that holds its container is released.
        headerAdView?.destroy()
        headerAdView = null
        _binding = null
    }
}
