/*
 * Shows a paged grid of podcasts for one station, with filter chips, a header ad, pull-to-refresh
 * and load-more on scroll. The shared state is viewModel.podcasts (the adapter's backing list) and
 * viewModel.podcastRequest (station, offset, limit and filter flags). reloadData clears both and
 * fetches the first page, and loadData asks for the next page while shouldLoadMorePodcast is true.
 * The podcastListLiveData observer appends each page, moves the offset forward and tells the
 * adapter about the inserted range. initAdapter must run before setupObservers and before any
 * reload, because both use the lateinit adapter.
 */
package com.melrenia.digital.ui.podcasts

import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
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
import com.melrenia.digital.adapter.podcasts.PodcastsAdapter
import com.melrenia.digital.databinding.FragmentPodcastsBinding
import com.melrenia.digital.model.repository.AdsRepository
import com.melrenia.digital.model.repository.PodcastsRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.promociones.filter.FilterCityFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.podcasts.PodcastsViewModel
import com.melrenia.digital.viewmodel.podcasts.PodcastsViewModelFactory
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PodcastsFragment : Fragment(), AppBarLayout.OnOffsetChangedListener,
    FilterCityFragment.OnCitySelected {
    /**
     * Station id from the arguments, or from onIdPlaza; -1 means no station was chosen.
     */
    private var idPlazaArg: Int = -1

    private lateinit var adapter: PodcastsAdapter

    private var _binding: FragmentPodcastsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * The view model is scoped to the fragment, so podcasts and podcastRequest outlive a destroyed
     * view; onDestroyView decides whether the list is kept.
     */
    private val viewModel: PodcastsViewModel by viewModels {
        PodcastsViewModelFactory(
            PodcastsRepository(
                APIModule.getAPIService(), requireContext().getSharedPreferences(
                    requireContext().packageName,
                    MODE_PRIVATE
                )
            )
        )
    }
    internal lateinit var auth: FirebaseAuth
    /**
     * Session token for following or shared queries. loadData reuses it for later pages so a
     * filtered query keeps its credentials; an empty value means a request without a token.
     */
    private var token: String = ""
    /**
     * Set when a podcast is opened, so onDestroyView keeps the loaded list for when the user comes
     * back to this screen.
     */
    private var goToPodcastProfile = false
    /**
     * True when the header ad was skipped because ad data was not ready or there was no network.
     */
    private var shouldReloadAd = false
    /**
     * Set by addFilterToView and recomputed by reloadData from the filter arguments.
     */
    var isFilterApplied = false
    /**
     * True while the filter panel is open; onResume reads it so the player bar is not shown over
     * the panel.
     */
    var isFilterViewShowing = false
    /**
     * Previous app bar offset, compared in onOffsetChanged to tell which way the bar is moving.
     */
    private var lastScrollOffset: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // newInstance always writes this key, with -1 by default; getInt gives 0 only if the
            // key is absent.
            idPlazaArg = it.getInt("STATION_ID")
        }
        screenEvent("podcast")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPodcastsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val stationName =
            if (idPlazaArg == -1) "Todo" else StationsData.stationsList?.find { it.idPlaza == idPlazaArg }?.name
                ?: "Unknown"
        trackScreen("Podcasts - $stationName", binding.rvItemList)

        auth = Firebase.auth

        binding.srRefresh.setProgressViewOffset(
            false,
            0,
            resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin)
        )

        // A new station argument clears the cached podcasts, so pages from the old station are not
        // mixed with the new ones.
        if (idPlazaArg != -1) {
            if (viewModel.podcastRequest.idPlaza != idPlazaArg) {
                viewModel.podcastRequest.idPlaza = idPlazaArg
                // Since the selected mvsStation is about to change, enqueued podcast must be deleted
                viewModel.podcasts.clear()
            }
        } else {
            // With no station argument, the request uses the station whose priority is 1, or -1
            // when there is none or the list is null.
            viewModel.podcastRequest.idPlaza =
                StationsData.stationsList?.find { it.priority == 1 }?.idPlaza ?: -1
        }
        // The same page size that the observer uses to decide whether more pages exist.
        viewModel.podcastRequest.limit = ITEM_BY_PAGE

        setFilterInfo()
        loadHeaderAd()
        // Must come before setupObservers and the reload at the end of this method, since both
        // touch the adapter.
        initAdapter()
        setupObservers()

        binding.srRefresh.setOnRefreshListener {
            // The spinner is hidden at once; reloadData shows the loading dialog instead and keeps
            // the current filters and token.
            binding.srRefresh.isRefreshing = false
            reloadData(
                viewModel.podcastRequest.following,
                viewModel.podcastRequest.recommended,
                viewModel.podcastRequest.shared,
                viewModel.podcastRequest.mostRecent,
                token
            )
        }

        binding.llCity.setOnClickListener { FilterCityFragment.display(childFragmentManager) }

        binding.btnFilter.setOnClickListener {
            // Pull-to-refresh is turned off while the filter panel is open, and closeFilterView
            // turns it back on.
            binding.srRefresh.isEnabled = false
            (requireActivity() as MainActivity).hidePlayerBar()

            binding.liFilters.apply {
                tvFilter.isVisible = true
                tvFollowing.isVisible = true
                tvShared.isVisible = true
                vDivider.isVisible = true
                content.isVisible = true
            }
            isFilterViewShowing = true
        }

        binding.slNoConnection.content.setOnClickListener {
            // Retry from the no-connection screen. The list comes back only if the network is up,
            // while missing ad banners are fetched either way and any failure is ignored.
            if (MVSApp.isNetworkAvailable()) {
                binding.srRefresh.isVisible = true
                binding.slNoConnection.content.isVisible = false
            }
            if (AdData.instance.adBannersData == null) {
                lifecycleScope.launch {
                    try {
                        AdData.instance.adBannersData =
                            AdsRepository(APIModule.getAPIService()).getAdBanners()?.data
                    } catch (e: Exception) {
                        //No implementation, i will try in next request after no connection
                    }
                }
            }
            // Fetches only if shouldLoadMorePodcast is still true.
            loadData()
        }

        binding.slNoConnection.btnDrawer.setOnClickListener { requireActivity().onBackPressed() }
        binding.btnBack.setOnClickListener { requireActivity().onBackPressed() }

        binding.liFilters.btnClose.setOnClickListener { closeFilterView() }
        binding.llCurrentFilter.setOnClickListener {
            // Tapping the current filter chip removes it and reloads with no filter.
            binding.llCurrentFilter.isVisible = false
            reloadData()
        }
        binding.liFilters.tvRecommended.setOnClickListener {
            addFilterToView(getString(R.string.filter_recommended))
            reloadData(byRecommended = true)
        }
        binding.liFilters.tvFollowing.setOnClickListener {
            // Following needs a signed-in user; without one, getUserToken opens the login screen
            // and nothing reloads.
            getUserToken { idToken ->
                addFilterToView(getString(R.string.filter_following))
                reloadData(true, sessionToken = idToken)
            }
        }
        binding.liFilters.tvShared.setOnClickListener {
            getUserToken { idToken ->
                addFilterToView(getString(R.string.filter_shared))
                reloadData(byShared = true, sessionToken = idToken)
            }
        }
        binding.liFilters.tvRecents.setOnClickListener {
            addFilterToView(getString(R.string.order_recents))
            reloadData(byMostRecent = true)
        }
        binding.liFilters.tvOlder.setOnClickListener {
            addFilterToView(getString(R.string.order_older))
            reloadData(byMostRecent = false)
        }

        binding.rvItemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false at the bottom of the list, so the next page is
                // asked for only once scrolling stops there.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadData()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Scrolling down collapses the player bar and scrolling up expands it, each only
                // when the bar is in the other state.
                if (dy > 0 && !PlayerBarStatus.isCollapsed()) {
                    (requireActivity() as MainActivity).collapsePlayer()
                } else if (dy < 0 && PlayerBarStatus.isCollapsed()) {
                    (requireActivity() as MainActivity).expandPlayer()
                }
            }
        })

        // A list the view model kept, for example after coming back from a profile, is bound again
        // without a fetch; otherwise everything is loaded from the first page.
        if (viewModel.podcasts.isNotEmpty()) {
            updateNewList()
            LoadingView.hideDialog()
        } else {
            reloadData()
        }
    }

    /**
     * Passes the stored session token to the callback only when Firebase has a current user;
     * otherwise it starts the login activity and skips the callback.
     */
    private fun getUserToken(doWithToken: (String) -> Unit) {
        if (auth.currentUser != null) {
            val sharedPreferences = requireContext().getSharedPreferences(
                requireContext().packageName,
                MODE_PRIVATE
            )
            doWithToken(sharedPreferences.getUserToken())
        } else {
            startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))
        }
    }

    private fun setupObservers() {
        viewModel.podcastListLiveData.observe(viewLifecycleOwner) { listBaseResponseResourceState ->
            if (listBaseResponseResourceState is ResourceState.Success) {
                listBaseResponseResourceState.data?.apply {
                    if (isNotEmpty()) {
                        binding.lyNoResult.noResultRoot.isVisible = false
                        // The adapter shows viewModel.podcasts itself, so its count is read before
                        // the page is added.
                        val previousCount = adapter.itemCount
                        viewModel.podcasts.addAll(this)
                        val requestData = viewModel.podcastRequest
                        // Offset starts at 0 and moves in steps of ITEM_BY_PAGE while limit is
                        // ITEM_BY_PAGE, so offsets 0, 9, 18 all leave remainder 0. A true marker
                        // entry is therefore appended after each non-empty page.
                        if ((requestData.offset % requestData.limit) == 0) {
                            viewModel.podcasts.add(true)
                        }

                        // A full page of 9 means more may follow. A shorter page, say 5 items,
                        // stops paging and leaves the offset unchanged.
                        viewModel.shouldLoadMorePodcast = size == ITEM_BY_PAGE

                        if (viewModel.shouldLoadMorePodcast) {
                            // The offset moves forward only after a full page, so the next
                            // loadData asks for the 9 items that follow.
                            requestData.offset += ITEM_BY_PAGE
                        }

                        // The range covers the page plus any marker. For example, 10 items before
                        // and 9 plus a marker added gives an insertion at 10 with a count of 10.
                        updateNewList(previousCount)
                    } else {
                        // An empty page ends paging. The no-result view appears, and the filter
                        // panel closes, only when nothing was loaded at all.
                        viewModel.shouldLoadMorePodcast = false
                        if (viewModel.podcasts.isEmpty()) {
                            binding.lyNoResult.noResultRoot.isVisible = true
                            closeFilterView()
                        }
                    }

                    LoadingView.hideDialog()
                } ?: LoadingView.hideDialog()
            } else if (listBaseResponseResourceState is ResourceState.Error) {
                listBaseResponseResourceState.message.let {
                    // "NO_CONNECTION" replaces the list with the no-connection layout. Any other
                    // error shows a dialog whose positive button retries through loadData.
                    if (it == "NO_CONNECTION") {
                        LoadingView.hideDialog()
                        binding.apply {
                            srRefresh.isVisible = false
                            slNoConnection.tvTitleSection.text = getText(R.string.podcasts)
                            slNoConnection.content.isVisible = true
                            slNoConnection.btnDrawer.isVisible = true
                        }
                    } else {
                        val dialog = BasicDialog()
                        dialog.title = getString(R.string.attention)
                        dialog.message = getString(R.string.ne_no_internet)
                        dialog.positive = getString(R.string.retry)
                        dialog.negative = getString(R.string.cancel)
                        val listener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                loadData()
                                dialog.dismiss()
                            }

                            override fun onNegativeClick() {
                                LoadingView.hideDialog()
                                dialog.dismiss()
                            }
                        }
                        dialog.clickListener = listener

                        dialog.show(childFragmentManager, null)
                    }
                }
            }
        }

        // Only UNAUTHORIZED is handled. Its dialog signs out of Firebase, goes back and opens the
        // login screen; the other codes are ignored.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            when (it) {
                NetworkCodes.UNAUTHORIZED -> {
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.reauth_title)
                    dialog.message = getString(R.string.reauth_message)
                    dialog.positive = getString(R.string.reauth_agree)
                    val listener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            auth.signOut()
                            dialog.dismiss()
                            dialog.requireActivity().onBackPressed()
                            dialog.startActivity(
                                Intent(
                                    dialog.requireActivity(),
                                    LoginSocialActivity::class.java
                                )
                            )
                        }

                        override fun onNegativeClick() {
                        }
                    }
                    dialog.clickListener = listener
                    dialog.show(childFragmentManager, null)
                }
                else -> {}
            }
        }
    }

    /**
     * previousCount is the adapter's count before the new items; by default it is read before the
     * new list is set.
     */
    private fun updateNewList(previousCount: Int = adapter.itemCount) {
        // The adapter gets the view model's list itself, so later changes to viewModel.podcasts
        // are the adapter's data too.
        adapter.podcastList = viewModel.podcasts
        adapter.notifyItemRangeInserted(previousCount, adapter.itemCount - previousCount)
        // The filter panel closes as soon as results are shown.
        if (isFilterViewShowing) closeFilterView()
    }

    private fun initAdapter() {
        adapter = PodcastsAdapter {
            // Flagged before the fragment is replaced, so onDestroyView keeps the list.
            goToPodcastProfile = true
            (requireActivity() as MainActivity).updateCurrentFragment(
                PodcastProfileFragment.newInstance(it.idPodcast)
            )
        }
        // Copies the home banners into a new list, so the add below does not change AdData. With
        // banners [A, B] the result is [A, B, A].
        adapter.adList = AdData.instance.adBannersData?.home?.let { ArrayList(it) } ?: arrayListOf()
        if (adapter.adList.size > 0) adapter.adList.add(adapter.adList[0])

        binding.rvItemList.adapter = adapter

        val gridLayout = binding.rvItemList.layoutManager as GridLayoutManager
        gridLayout.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Ad banner rows take 3 spans and every other item takes 1.
                return if (adapter.getItemViewType(position) == PodcastsAdapter.PodcastViewTypes.AD_BANNER.ordinal) 3 else 1
            }
        }
    }

    private fun loadHeaderAd() {
        // Needs both the isDataReady value to be true and a network; otherwise shouldReloadAd
        // records that no ad was added.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            val banner = AdData.instance.adBannersData?.home?.firstOrNull()
            val adView = AdView(requireContext())
            // With no banner, the ad unit id is an empty string.
            adView.adUnitId = banner?.adUnitID ?: ""
            adView.setAdSize(AdSize.LARGE_BANNER)
            adView.addDataCloudClickListener()

            binding.llHeaderBanner.addView(adView)
            adView.loadAd(AdRequest.Builder().build())
            shouldReloadAd = false
        } else shouldReloadAd = true
    }

    /**
     * Shows the chip with the filter's label and marks a filter as applied.
     */
    private fun addFilterToView(name: String) {
        binding.tvChipFilter.text = name
        binding.llCurrentFilter.isVisible = true
        isFilterApplied = true
    }

    private fun setFilterInfo() {
        // With no station, the city label shows a prompt; otherwise it shows the station name,
        // which is null when the station is not found.
        if (idPlazaArg == -1) {
            binding.tvCity.text = getString(R.string.go_city)
        } else {
            binding.tvCity.text =
                StationsData.stationsList?.find { it.idPlaza == idPlazaArg }?.name
        }

        // Brings back the chip for the filter kept in the request. The first match wins, in the
        // order recommended, following, shared, then mostRecent; a null mostRecent shows no chip.
        viewModel.podcastRequest.apply {
            when {
                recommended -> addFilterToView(getString(R.string.filter_recommended))
                following -> addFilterToView(getString(R.string.filter_following))
                shared -> addFilterToView(getString(R.string.filter_shared))
                mostRecent == true -> addFilterToView(getString(R.string.order_recents))
                mostRecent == false -> addFilterToView(getString(R.string.order_older))
            }
        }
    }

    /**
     * Starts from scratch: it empties the list, resets the adapter, sets offset to 0, stores the
     * filter flags and fetches the first page. byFavorites is the following filter.
     */
    private fun reloadData(
        byFavorites: Boolean = false,
        byRecommended: Boolean = false,
        byShared: Boolean = false,
        byMostRecent: Boolean? = null,
        sessionToken: String = ""
    ) {
        viewModel.shouldLoadMorePodcast = true
        // Any flag, or a non-null byMostRecent, counts as a filter.
        isFilterApplied = byFavorites || byRecommended || byShared || byMostRecent != null
        viewModel.podcasts.clear()
        adapter.podcastList = viewModel.podcasts
        adapter.resetAdapter()
        // The whole list was cleared, so a full refresh is used in place of a range notification.
        adapter.notifyDataSetChanged()
        viewModel.podcastRequest.apply {
            offset = 0
            recommended = byRecommended
            following = byFavorites
            shared = byShared
            mostRecent = byMostRecent
        }

        // The loading dialog is shown only while the fragment is visible.
        if (isVisible) LoadingView.showDialog(requireContext(), false, "")

        // The token is kept only for following or shared queries; any other reload clears it, so
        // loadData pages without a token.
        if (byFavorites || byShared) {
            token = sessionToken
            viewModel.getPodcastList(viewModel.podcastRequest, token)
        } else {
            token = ""
            viewModel.getPodcastList(viewModel.podcastRequest)
        }
    }

    /**
     * Undoes what the filter button did: it enables refresh again, shows the player bar and hides
     * the panel.
     */
    fun closeFilterView() {
        binding.srRefresh.isEnabled = true
        (requireActivity() as MainActivity).showPlayerBar()
        binding.liFilters.content.isVisible = false
        isFilterViewShowing = false
    }

    /**
     * Called by FilterCityFragment when a city is picked; -1 stands for no specific station.
     */
    override fun onIdPlaza(idPlaza: Int, name: String) {
        binding.tvCity.text = name
        idPlazaArg = idPlaza
        try {
            val idPlazaTrackEvent =
                if (idPlaza == -1) StationsData.stationsList?.first { it.priority == 1 }!!.idPlaza else idPlaza
            val idNameTrackEvent =
                if (idPlaza == -1) StationsData.stationsList?.first { it.priority == 1 }!!.name else name
            SFMCSdk.track(
                EventManager.customEvent(
                    "filteredById",
                    mapOf(
                        "sectionType" to "podcast",
                        "plazaId" to idPlazaTrackEvent,
                        "plazaName" to idNameTrackEvent
                    )
                )
            )
        } catch (_: Exception) {
            //No event tracking for you
        }

        // As in onViewCreated, -1 maps to the station with priority 1, or stays -1 when there is
        // none.
        if (idPlaza == -1) {
            viewModel.podcastRequest.idPlaza =
                StationsData.stationsList?.find { it.priority == 1 }?.idPlaza ?: -1
        } else viewModel.podcastRequest.idPlaza = idPlaza

        // Screen name for analytics: the priority-1 station when no station is chosen, otherwise
        // the chosen one, and "Unknown" when a lookup fails.
        val stationName =
            if (idPlazaArg == -1) StationsData.stationsList?.find { it.priority == 1 }?.name ?: "Unknown" else StationsData.stationsList?.find { it.idPlaza == idPlazaArg }?.name
                ?: "Unknown"
        trackScreen("Podcasts - $stationName", binding.rvItemList)

        // Reloads for the new station, keeping the current filters and token.
        reloadData(
            viewModel.podcastRequest.following,
            viewModel.podcastRequest.recommended,
            viewModel.podcastRequest.shared,
            viewModel.podcastRequest.mostRecent,
            token
        )
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            // The callback can arrive after the view is destroyed, so the binding is checked
            // first.
            if (_binding != null) {
                // Pull-to-refresh works only when the app bar is fully expanded, at an offset of
                // 0.
                binding.srRefresh.isEnabled = verticalOffset == 0
            }
            // The offset drops below 0 as the bar collapses. A falling offset collapses the player
            // and a rising one expands it.
            if (verticalOffset < lastScrollOffset && !PlayerBarStatus.isCollapsed()) {
                (requireActivity() as MainActivity).collapsePlayer()
            } else if (verticalOffset > lastScrollOffset && PlayerBarStatus.isCollapsed()) {
                (requireActivity() as MainActivity).expandPlayer()
            }
            lastScrollOffset = verticalOffset
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is added here and removed in onPause, so it is registered only while the
        // fragment is resumed.
        binding.abCollapsingBar.addOnOffsetChangedListener(this)
        if (!isFilterViewShowing) (requireActivity() as MainActivity).showPlayerBar()
    }

    override fun onPause() {
        super.onPause()
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The list is kept only when leaving for a podcast profile, and the flag is reset for the
        // next view.
        if (!goToPodcastProfile) viewModel.podcasts.clear()
        goToPodcastProfile = false
    }

    /**
     * Asks for the next page with the current request, using the stored token when there is one;
     * it does nothing once paging has ended.
     */
    fun loadData() {
        if (viewModel.shouldLoadMorePodcast) {
            if (isVisible) LoadingView.showDialog(requireContext(), false, "")
            if (token.isNotEmpty()) viewModel.getPodcastList(viewModel.podcastRequest, token)
            else viewModel.getPodcastList(viewModel.podcastRequest)
        }
    }

    companion object {
        /**
         * Page size for each request; a page of this size means more may exist.
         */
        const val ITEM_BY_PAGE = 9

        @JvmStatic
        fun newInstance(idPlaza: Int = -1): Fragment =
            PodcastsFragment().apply {
                arguments = Bundle().apply {
                    putInt("STATION_ID", idPlaza)
                }
            }
    }
}
