/*
 * Shows a paged news list fed by two view models. rssViewModel serves news by station and page
 * number, and wsViewModel serves the signed-in user's favorite or shared news by offset. Taps,
 * scroll, refresh and city selection update the shared paging state where needed (page, offset,
 * stationName, filterRequest and the filter flags) and then ask one of the two view models for
 * data. Results and errors return through the LiveData observers registered in setupObservers,
 * which append items with a true marker after each group of three, advance the paging state and
 * tell the adapter which range was inserted. isFilteredByUserData decides which source's results
 * and errors are acted on, so it must be set before a request is sent. The fragment also places a
 * header banner ad and collapses or expands the activity's player bar as the list and app bar
 * move.
 */
package com.melrenia.digital.ui.news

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
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.news.NewsAdapter
import com.melrenia.digital.databinding.FragmentNewsBinding
import com.melrenia.digital.model.apientities.news.FilteredNewsRequest
import com.melrenia.digital.model.repository.AdsRepository
import com.melrenia.digital.model.repository.FilteredNewsRepository
import com.melrenia.digital.model.repository.NewsRepository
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
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.news.FilteredNewsViewModel
import com.melrenia.digital.viewmodel.news.FilteredNewsViewModelFactory
import com.melrenia.digital.viewmodel.news.NewsViewModel
import com.melrenia.digital.viewmodel.news.NewsViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives app bar offset changes while registered between onResume and onPause, and city choices
 * from the FilterCityFragment shown in the child fragment manager.
 */
class NewsFragment : Fragment(),
    AppBarLayout.OnOffsetChangedListener,
    FilterCityFragment.OnCitySelected {

    /**
     * The factory lambda runs on the first read of rssViewModel, which happens in setupObservers
     * after the view exists.
     */
    private val rssViewModel by viewModels<NewsViewModel> {
        NewsViewModelFactory(
            NewsRepository(
                APIModule.rssApiService
            )
        )
    }

    /**
     * requireContext throws if the fragment is not attached, so the first read must come after
     * attachment, as in setupObservers. The preferences file named after the package is the same
     * one getUserToken reads.
     */
    private val wsViewModel by viewModels<FilteredNewsViewModel> {
        FilteredNewsViewModelFactory(
            FilteredNewsRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            )
        )
    }

    /**
     * Kept at fragment level, so it outlives the view. It holds news items mixed with Boolean true
     * markers, one after each full group of three items and one after a trailing partial group;
     * e.g. a page of 4 items gives item, item, item, true, item, true.
     */
    private val news = arrayListOf<Any>()
    /**
     * Created in initAdapter each time the view is created and bound to rvItemList.
     */
    private lateinit var adapter: NewsAdapter
    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: FragmentNewsBinding? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws NullPointerException through
     * the !! operator.
     */
    private val binding get() = _binding!!

    /**
     * Used only on the wsViewModel path; advanced by LIMIT_BY_PAGE after each non-empty filtered
     * page and mirrored into filterRequest.offset.
     */
    private var offset = 0
    /**
     * Last app bar vertical offset seen by onOffsetChanged, compared with the next one to tell
     * collapsing from expanding.
     */
    private var lastScrollOffset = 0
    /**
     * Set when loadHeaderAd could not place the ad yet; the next delivery from either news
     * observer tries again.
     */
    private var shouldReloadAd = false
    /**
     * True while a filter chip is shown; set by addFilterToView and cleared by closeAppliedFilter.
     */
    var isFilterApplied = false
    /**
     * True while the list shows favorite or shared results; it routes paging, refresh and retry to
     * wsViewModel and makes rssViewModel errors be ignored.
     */
    private var isFilteredByUserData = false
    /**
     * Starts as the website of the station with priority 1, with "plaza/" and every slash removed,
     * e.g. "plaza/x/" becomes "x"; it is empty when there is no such station or list.
     */
    var stationName =
        StationsData.stationsList?.find { it.priority == 1 }?.website?.replace("plaza/", "")
            ?.replace("/", "") ?: ""
    /**
     * Page for rssViewModel requests; counts up from FIRST_PAGE in the default order and down from
     * LAST_PAGE when the older order is on.
     */
    var page = FIRST_PAGE
    /**
     * Set to true once any preferences response reaches the filterLiveData observer.
     */
    private var isAvailableUserPreferences = false
    /**
     * Created on first use; onViewCreated resets its fields each time the view is created, and
     * removeFilter clears its offset and flags.
     */
    private val filterRequest by lazy { FilteredNewsRequest() }
    /**
     * Gates the end-of-list scroll load; cleared when the last page in the current direction has
     * loaded or the source reports nothing more.
     */
    private var shouldContinuePagination = true
    /**
     * True while the filter panel is visible; it also lets wsViewModel errors through while the
     * panel is open.
     */
    var isFilterViewShowing = false
    /**
     * Selects oldest-first order: pages are requested from LAST_PAGE downward and each page's
     * items are reversed before being appended.
     */
    private var isFilterByOlderApplied = false

    companion object {
        @JvmStatic
        fun newInstance() = NewsFragment()
        /**
         * Items per request on both sources, and the step by which offset advances.
         */
        private const val LIMIT_BY_PAGE = 6
        /**
         * Bounds of page for rssViewModel; with 6 items a page, at most 36 items are reached in
         * either order.
         */
        private const val FIRST_PAGE = 1
        private const val LAST_PAGE = 6
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent from onCreate, so it fires once per fragment creation rather than each time the
        // view is rebuilt.
        screenEvent("noticias")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false; the fragment manager attaches the root.
        _binding = FragmentNewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initAdapter runs before setupObservers, so adapter is set before any observer or click
     * handler can touch it.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("News", binding.rvItemList)
        // Moves the refresh spinner's end position down by the refresh_indicator_margin dimension.
        binding.srRefresh.setProgressViewOffset(
            false,
            0,
            resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin)
        )
        loadHeaderAd()
        offset = 0
        // Each new view restarts filtered paging at offset 0 with no plaza and neither favorites
        // nor shared set.
        filterRequest.apply {
            this.offset = 0
            limit = LIMIT_BY_PAGE
            idPlaza = null
            favorites = false
            shared = false
        }
        initAdapter()
        setupObservers()
        (requireActivity() as MainActivity).showPlayerBar()
        // news survives when only the view is rebuilt, so the first page is requested only when
        // nothing is loaded; this call passes no station argument.
        if (news.isEmpty()) {
            LoadingView.showDialog(requireContext(), false, "")
            rssViewModel.getNewsWithPagination(limit = LIMIT_BY_PAGE, page = page)
        }
        // Pull-to-refresh empties the list, resets both paging schemes and reloads the start of
        // the active mode: page 6 in older order, page 1 otherwise, or offset 0 for favorite or
        // shared results.
        binding.srRefresh.setOnRefreshListener {
            news.clear()
            adapter.apply {
                clearNewsList()
                resetAdapter()
            }
            offset = 0
            filterRequest.offset = offset
            page = (if (isFilterByOlderApplied) LAST_PAGE else FIRST_PAGE)
            shouldContinuePagination = true
            LoadingView.showDialog(requireContext(), false, "")
            if (isFilteredByUserData) {
                val token = getUserToken()
                wsViewModel.getFilteredNews(filterRequest, token)
            } else {
                rssViewModel.getNewsWithPagination(stationName, LIMIT_BY_PAGE, page)
            }
            // The spinner stops at once; LoadingView shows progress until a response arrives.
            binding.srRefresh.isRefreshing = false
        }
        binding.llCity.setOnClickListener {
            FilterCityFragment.display(childFragmentManager)
        }
        // Opening the filter panel disables pull-to-refresh and hides the player bar;
        // closeFilterView undoes both.
        binding.btnFilter.setOnClickListener {
            isFilterViewShowing = true
            binding.srRefresh.isEnabled = false
            (requireActivity() as MainActivity).hidePlayerBar()
            binding.liFilters.content.visibility = View.VISIBLE
        }
        // Restores the list when the network is back, fetches ad banners if none are cached, and
        // reissues the request for the active mode whether or not the network check passed.
        binding.slNoConnection.content.setOnClickListener {
            if (MVSApp.isNetworkAvailable()) {
                binding.apply {
                    srRefresh.visibility = View.VISIBLE
                    slNoConnection.content.visibility = View.GONE
                }
                LoadingView.showDialog(requireContext(), false, "")
            }
            if (AdData.instance.adBannersData == null) {
                // Runs in lifecycleScope, so it is cancelled with the fragment; any failure is
                // swallowed and the banners stay null.
                lifecycleScope.launch {
                    try {
                        AdData.instance.adBannersData =
                            AdsRepository(APIModule.getAPIService()).getAdBanners()?.data
                    } catch (_: Exception) {

                    }
                }
            }
            if (isFilteredByUserData) {
                val token = getUserToken()
                wsViewModel.getFilteredNews(filterRequest, token)
            } else {
                rssViewModel.getNewsWithPagination(stationName, LIMIT_BY_PAGE, page)
            }
        }
        // Both back buttons hand over to the activity's back handling.
        binding.slNoConnection.btnDrawer.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.liFilters.btnClose.setOnClickListener {
            closeFilterView()
        }
        binding.llCurrentFilter.setOnClickListener {
            closeAppliedFilter()
        }
        // removeFilter has already cleared the list and reset page to FIRST_PAGE, so this loads
        // the newest page for the current station.
        binding.liFilters.tvRecents.setOnClickListener {
            removeFilter()
            adapter.resetAdapter()
            addFilterToView(getString(R.string.order_recents))
            LoadingView.showDialog(requireContext(), false, "")
            rssViewModel.getNewsWithPagination(stationName, LIMIT_BY_PAGE, page)
        }
        binding.liFilters.tvOlder.setOnClickListener {
            removeFilter()
            adapter.resetAdapter()
            addFilterToView(getString(R.string.order_older))
            // page and isFilterByOlderApplied must be set after removeFilter, which resets both.
            page = LAST_PAGE
            isFilterByOlderApplied = true
            LoadingView.showDialog(requireContext(), false, "")
            rssViewModel.getNewsWithPagination(stationName, LIMIT_BY_PAGE, page)
        }
        binding.liFilters.tvFavorite.setOnClickListener {
            // Favorite and shared results need a signed-in user; without one the login screen
            // opens and nothing else changes.
            if (Firebase.auth.currentUser == null) {
                startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
                return@setOnClickListener
            }
            removeFilter()
            adapter.resetAdapter()
            addFilterToView(getString(R.string.filter_favorite))
            // removeFilter cleared both flags, so only favorites is set here. isFilteredByUserData
            // is set before the request so the filtered observer accepts the answer.
            filterRequest.apply {
                favorites = true
                shared = false
            }
            isFilteredByUserData = true
            LoadingView.showDialog(requireContext(), false, "")
            wsViewModel.getFilteredNews(filterRequest, getUserToken())
        }
        // Same flow as favorites, but with shared set instead.
        binding.liFilters.tvShared.setOnClickListener {
            if (Firebase.auth.currentUser == null) {
                startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
                return@setOnClickListener
            }
            removeFilter()
            adapter.resetAdapter()
            addFilterToView(getString(R.string.filter_shared))
            filterRequest.apply {
                favorites = false
                shared = true
            }
            isFilteredByUserData = true
            LoadingView.showDialog(requireContext(), false, "")
            wsViewModel.getFilteredNews(filterRequest, getUserToken())
        }
        binding.rvItemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Loads the next chunk once scrolling stops with the list at its bottom;
                // shouldContinuePagination keeps this from firing after the last page.
                if (!recyclerView.canScrollVertically(1) &&
                    newState == RecyclerView.SCROLL_STATE_IDLE &&
                    shouldContinuePagination
                ) {
                    LoadingView.showDialog(requireContext(), false, "")
                    if (isFilteredByUserData) {
                        wsViewModel.getFilteredNews(filterRequest, getUserToken())
                    } else {
                        rssViewModel.getNewsWithPagination(stationName, LIMIT_BY_PAGE, page)
                    }

                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling content down (dy > 0) collapses the player bar and scrolling up
                // expands it, each only when the bar is not already in that state.
                if (dy > 0 && !PlayerBarStatus.isCollapsed()) {
                    (requireActivity() as MainActivity).collapsePlayer()
                } else if (dy < 0 && PlayerBarStatus.isCollapsed()) {
                    (requireActivity() as MainActivity).expandPlayer()
                }
            }
        })
    }

    /**
     * Registered with viewLifecycleOwner, so each new view gets fresh observers that stop when the
     * view is destroyed.
     */
    private fun setupObservers() {
        rssViewModel.newsLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            // A non-empty list whose items are all already in news is rebound as is rather than
            // appended, so redelivering the same value to a new view adds no duplicates.
            if (it.isNotEmpty() && news.containsAll(it)) {
                adapter.apply {
                    newsList = news
                    notifyDataSetChanged()
                }
                return@observe
            }
            binding.emptyContainer.noResultRoot.hide()

            // A news page from rssViewModel ends any favorite or shared mode still flagged;
            // removeFilter empties the list and resets page and order before this page is
            // appended.
            if (isFilteredByUserData) {
                removeFilter()
                isFilteredByUserData = false
            }
            // A header ad that could not be placed earlier is retried on each news delivery.
            if (shouldReloadAd) {
                loadHeaderAd()
            }
            if (it.size > 0) {
                LoadingView.hideDialog()
                // The page's items are reversed in place before being appended.
                if (isFilterByOlderApplied) {
                    it.reverse()
                }
                val posStart = news.size
                // One true marker follows each third item; e.g. 6 items give 8 entries, with
                // markers at positions 3 and 7 counted from posStart.
                it.forEachIndexed { i, n ->
                    news.add(n)
                    if ((i + 1) % 3 == 0) news.add(true)
                }

                // A trailing group shorter than three also gets a marker, so each page ends with
                // one.
                if (it.size % 3 != 0) news.add(true)
                // In older order, page moves down until FIRST_PAGE, after which paging stops. In
                // default order it moves up, and once LAST_PAGE has loaded paging stops; e.g. at
                // page 6, page stays 6 and shouldContinuePagination becomes false.
                if (isFilterByOlderApplied && page > FIRST_PAGE) {
                    page--
                } else if (!isFilterByOlderApplied) {
                    if (page < LAST_PAGE) page++
                    else shouldContinuePagination = false
                } else {
                    shouldContinuePagination = false
                }
                adapter.apply {
                    // The start is taken from news before this page's items are added, so the
                    // insert range covers only the added items.
                    newsList = news
                    notifyItemRangeInserted(posStart, news.size - posStart)
                }
                // A successful page also closes the filter panel if it was open.
                closeFilterView()
            } else {
                // An empty page in older order requests the next lower page at once, so empty high
                // pages are skipped until one has items or page 1 is reached.
                if (isFilterByOlderApplied && page > FIRST_PAGE) {
                    page--
                    if (!LoadingView.isShowingDialog()) {
                        LoadingView.showDialog(requireContext(), false, "")
                    }
                    rssViewModel.getNewsWithPagination(stationName, LIMIT_BY_PAGE, page)
                } else {
                    //si no hay noticias y la estación actual no es la principal, se vuelve a consultar con los valores por defecto
                    val websiteName =
                        StationsData.stationsList?.find { it.priority == 1 }?.website?.replace(
                            "plaza/",
                            ""
                        )?.replace("/", "")

                    if (it.isEmpty() && stationName != (websiteName ?: "")) {
                        if (!LoadingView.isShowingDialog()) {
                            LoadingView.showDialog(requireContext(), false, "")
                        }
                        // stationName switches to the default station's name so later scroll loads
                        // and refreshes target it, though this request itself passes no station
                        // argument.
                        stationName = websiteName ?: ""
                        rssViewModel.getNewsWithPagination(limit = LIMIT_BY_PAGE, page = page)
                    } else {
                        // Nothing is left to load for this station, so paging stops.
                        LoadingView.hideDialog()
                        shouldContinuePagination = false
                    }
                }
            }
        }
        // Answer to getNewsById from an item tap. The fields are copied into locals, the view
        // model's detail value is cleared, and the activity replaces this fragment with
        // NewsDetailFragment.
        rssViewModel.newsBySlugLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            binding.emptyContainer.noResultRoot.hide()
            LoadingView.hideDialog()
            val newsId = it.id
            val title = it.title.rendered
            val image = it.app_image
            val date = it.date_gmt
            val link = it.link
            val content = it.content.rendered
            rssViewModel.clearDetailLiveData()
            (requireActivity() as MainActivity).updateCurrentFragment(
                NewsDetailFragment.newInstance(
                    newsId,
                    image,
                    date,
                    title,
                    link,
                    content
                )
            )
        }

        wsViewModel.filteredNewsLiveData.observe(viewLifecycleOwner) {
            // Ignored unless favorite or shared mode is on, so a late filtered result cannot mix
            // into an rssViewModel list.
            if (!isFilteredByUserData) return@observe
            if (shouldReloadAd) {
                loadHeaderAd()
            }
            LoadingView.hideDialog()
            if (it.data.size > 0) {
                binding.emptyContainer.noResultRoot.hide()
                val posStart = news.size
                it.data.forEachIndexed { i, n ->
                    news.add(n)
                    if ((i + 1) % 3 == 0) news.add(true)
                }
                if (it.data.size % 3 != 0) news.add(true)
                // offset advances only while the request still matches it; e.g. after the first
                // filtered page it goes 0 to 6, and the next scroll load asks from offset 6.
                if (filterRequest.offset == offset) {
                    offset += LIMIT_BY_PAGE
                    filterRequest.offset = offset
                }
                adapter.apply {
                    newsList = news
                    notifyItemRangeInserted(posStart, news.size - posStart)
                }
            } else {
                // An empty reply shows the no-result view only when nothing is listed; items
                // already shown stay as they are.
                if (news.size < 1) {
                    binding.emptyContainer.noResultRoot.show()
                }
            }
            // The panel closes after either outcome.
            closeFilterView()
        }
        // Receives a pair of a preferences response and a tag. For "favorite" or "shared", that
        // filter button is enabled only when its data is non-empty and greyed out otherwise; any
        // other tag changes no button.
        wsViewModel.filterLiveData.observe(viewLifecycleOwner) {
            isAvailableUserPreferences = true
            val data = it.first.data
            when (it.second) {
                "favorite" -> {
                    binding.apply {
                        liFilters.tvFavorite.isEnabled = !data.isEmpty()
                        liFilters.tvFavorite.setTextColor(getEnableColor(data.isEmpty()))
                    }
                }

                "shared" -> {
                    binding.apply {
                        liFilters.tvShared.isEnabled = !data.isEmpty()
                        liFilters.tvShared.setTextColor(getEnableColor(data.isEmpty()))
                    }
                }
            }
            // The loader is hidden here only while the panel is open.
            if (isFilterViewShowing && LoadingView.isShowingDialog()) LoadingView.hideDialog()
        }
        // Errors from rssViewModel are ignored while favorite or shared results are showing, and
        // null values are skipped.
        rssViewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            if (isFilteredByUserData) return@observe
            error ?: return@observe
            LoadingView.hideDialog()
            when (error) {
                // No connection swaps the list for the no-connection screen, whose tap handler
                // retries.
                NetworkCodes.NO_CONNECTION -> {
                    binding.apply {
                        srRefresh.visibility = View.GONE
                        slNoConnection.tvTitleSection.text = getString(R.string.news)
                        slNoConnection.content.visibility = View.VISIBLE
                        slNoConnection.btnDrawer.visibility = View.VISIBLE
                    }
                }

                // The first not-found error clears stationName and retries without a station
                // argument. If stationName is already empty, paging stops instead.
                NetworkCodes.NOT_FOUND -> {
                    if (stationName != "") {
                        stationName = ""
                        LoadingView.showDialog(requireContext(), false, "")
                        rssViewModel.getNewsWithPagination(limit = LIMIT_BY_PAGE, page = page)
                    } else {
                        shouldContinuePagination = false
                    }
                }

                // Request errors get no further UI; the loader was already hidden above.
                NetworkCodes.REQUEST_ERROR -> {
                    return@observe
                }

                else -> {
                    // Other errors show a dialog with the code's message; Retry repeats the
                    // rssViewModel request for the current station and page.
                    BasicDialog().apply {
                        title = this@NewsFragment.getString(R.string.attention)
                        message = this@NewsFragment.getString(error.messageId)
                        positive = this@NewsFragment.getString(R.string.retry)
                        negative = this@NewsFragment.getString(R.string.cancel)
                        clickListener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                rssViewModel.getNewsWithPagination(stationName, LIMIT_BY_PAGE, page)
                                LoadingView.showDialog(requireContext(), false, "")
                                dismiss()
                            }

                            override fun onNegativeClick() {
                                dismiss()
                            }
                        }
                        show(this@NewsFragment.childFragmentManager, null)
                    }
                }
            }
        }
        // Errors from wsViewModel are acted on only in favorite or shared mode or while the filter
        // panel is open, and the panel is closed before handling.
        wsViewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            if (!isFilteredByUserData && !isFilterViewShowing) return@observe
            error ?: return@observe
            LoadingView.hideDialog()
            closeFilterView()
            when (error) {
                NetworkCodes.NO_CONNECTION -> {
                    binding.apply {
                        srRefresh.visibility = View.GONE
                        slNoConnection.tvTitleSection.text = getString(R.string.news)
                        slNoConnection.content.visibility = View.VISIBLE
                        slNoConnection.btnDrawer.visibility = View.VISIBLE
                    }
                }

                // An empty reply shows the no-result view only when the list is empty.
                NetworkCodes.EMPTY -> {
                    if (news.isEmpty()) binding.emptyContainer.noResultRoot.show()
                }

                // The only action signs out of Firebase, leaves this screen and opens the login
                // activity.
                NetworkCodes.UNAUTHORIZED -> {
                    BasicDialog().apply {
                        title = this@NewsFragment.getString(R.string.reauth_title)
                        message = this@NewsFragment.getString(R.string.reauth_message)
                        positive = this@NewsFragment.getString(R.string.reauth_agree)
                        clickListener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                Firebase.auth.signOut()
                                dismiss()
                                requireActivity().onBackPressed()
                                val intent =
                                    Intent(requireActivity(), LoginSocialActivity::class.java)
                                startActivity(intent)
                            }

                            override fun onNegativeClick() {}
                        }
                        show(this@NewsFragment.childFragmentManager, null)
                    }
                }

                else -> {
                    // Retry goes to whichever source the current mode uses.
                    BasicDialog().apply {
                        title = this@NewsFragment.getString(R.string.attention)
                        message = this@NewsFragment.getString(error.messageId)
                        positive = this@NewsFragment.getString(R.string.retry)
                        negative = this@NewsFragment.getString(R.string.cancel)
                        clickListener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                if (isFilteredByUserData) {
                                    wsViewModel.getFilteredNews(filterRequest, getUserToken())
                                } else {
                                    rssViewModel.getNewsWithPagination(stationName, LIMIT_BY_PAGE, page)
                                }
                                LoadingView.showDialog(requireContext(), false, "")
                                dismiss()
                            }

                            override fun onNegativeClick() {
                                dismiss()
                            }
                        }
                        show(this@NewsFragment.childFragmentManager, null)
                    }
                }
            }
        }
    }

    /**
     * Both item kinds open the detail by id through rssViewModel; a long press hands the item to
     * the activity's manageContent.
     */
    private fun initAdapter() {
        adapter = NewsAdapter(
            onNewsItemClicked = {
                LoadingView.showDialog(requireContext(), false, "")
                rssViewModel.getNewsById(it.id)
            },
            onNewsBasicItemClicked = {
                LoadingView.showDialog(requireContext(), false, "")
                rssViewModel.getNewsById(it.id)
            },
            onPressAndHold = {
                (activity as MainActivity).manageContent(it)
            })
        // The adapter gets the news-section banners when non-empty, else the home banners, else an
        // empty list.
        adapter.updateAdList(
            AdData.instance.adBannersData?.newsList?.ifEmpty { null } ?: AdData.instance.adBannersData?.home
            ?: arrayListOf()
        )
        binding.rvItemList.adapter = adapter
    }

    /**
     * Places a large banner in llHeaderBanner only when ad data is ready and the network is up;
     * otherwise shouldReloadAd is set so a later news delivery retries. Each successful call adds
     * another AdView to the container.
     */
    private fun loadHeaderAd() {
        if (AdData.instance.isDataReady().value == true && MVSApp.isNetworkAvailable()) {
            // Uses the first news-section banner, else the first home banner; with neither, the ad
            // unit id is empty.
            val data =
                AdData.instance.adBannersData?.newsList?.firstOrNull() ?: AdData.instance.adBannersData?.home?.firstOrNull()
            val adView = AdView(requireContext()).apply {
                adUnitId = data?.adUnitID ?: ""
                setAdSize(AdSize.LARGE_BANNER)
                addDataCloudClickListener()
            }
            binding.llHeaderBanner.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            shouldReloadAd = false
        } else {
            shouldReloadAd = true
        }
    }

    /**
     * Shows the chip with filterName and marks a filter as applied.
     */
    private fun addFilterToView(filterName: String) {
        binding.llCurrentFilter.visibility = View.VISIBLE
        binding.tvChipFilter.text = filterName
        isFilterApplied = true
    }

    /**
     * Returns the list, the filtered request and paging to their defaults and hides the chip.
     * Callers call adapter.resetAdapter themselves and set any new mode afterwards, since this
     * clears isFilterByOlderApplied and isFilteredByUserData.
     */
    private fun removeFilter() {
        news.clear()
        adapter.clearNewsList()
        filterRequest.apply {
            offset = 0
            favorites = false
            shared = false
        }
        binding.llCurrentFilter.visibility = View.GONE
        page = FIRST_PAGE
        offset = 0
        shouldContinuePagination = true
        isFilterByOlderApplied = false
        isFilteredByUserData = false
    }

    /**
     * disabled true gives the filter_deactivated color; false gives white.
     */
    private fun getEnableColor(disabled: Boolean): Int {
        return if (disabled) requireContext().getColor(R.color.filter_deactivated)
        else requireContext().getColor(R.color.white)
    }

    /**
     * Reads the token through the SharedPreferences getUserToken extension, from the preferences
     * file named after the package.
     */
    private fun getUserToken(): String {
        val sharedPreferences = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        return sharedPreferences.getUserToken()
    }

    /**
     * Tapping the chip re-enables pull-to-refresh, removes the filter and reloads page 1 for the
     * current station in default order.
     */
    private fun closeAppliedFilter() {
        binding.srRefresh.isEnabled = true
        removeFilter()
        adapter.resetAdapter()
        LoadingView.showDialog(requireContext(), false, "")
        rssViewModel.getNewsWithPagination(stationName, LIMIT_BY_PAGE, page)
        isFilterApplied = false
    }

    fun closeFilterView() {
        // Pull-to-refresh comes back only when the list is at its top, where a pull can start.
        if (!binding.rvItemList.canScrollVertically(-1)) binding.srRefresh.isEnabled = true
        (requireActivity() as MainActivity).showPlayerBar()
        binding.liFilters.content.visibility = View.GONE
        isFilterViewShowing = false
    }

    /**
     * Called by FilterCityFragment. An id of -1 selects the priority 1 station and any other id
     * selects the station with that idPlaza; the list then reloads from page 1, or page 6 in older
     * order.
     */
    override fun onIdPlaza(idPlaza: Int, name: String) {
        news.clear()
        adapter.clearNewsList()
        page = (if (isFilterByOlderApplied) LAST_PAGE else FIRST_PAGE)
        shouldContinuePagination = true
        binding.tvCity.text = name
        // Same derivation as the initial stationName; an id with no matching station gives an
        // empty name.
        stationName = if (idPlaza == -1) {
            StationsData.stationsList?.find { it.priority == 1 }?.website?.replace("plaza/", "")?.replace("/", "") ?: ""
        } else {
            StationsData.stationsList?.find { it.idPlaza == idPlaza }?.website?.replace("plaza/", "")?.replace("/", "") ?: ""
        }
        LoadingView.showDialog(requireContext(), false, "")
        rssViewModel.getNewsWithPagination(stationName, LIMIT_BY_PAGE, page)
    }

    /**
     * Runs on the main dispatcher; pull-to-refresh works only while the app bar is fully expanded
     * (offset 0). An offset more negative than the last one means collapsing and collapses the
     * player; a less negative one expands it.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.srRefresh.isEnabled = verticalOffset == 0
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
        // Added here and removed in onPause, so offsets are handled only while the fragment is
        // resumed. The player bar is shown unless the filter panel, which hides it, is open.
        binding.abCollapsingBar.addOnOffsetChangedListener(this)
        if (!isFilterViewShowing) (requireActivity() as MainActivity).showPlayerBar()
    }

    override fun onPause() {
        super.onPause()
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    override fun onDestroyView() {
        // The binding is dropped before super; fields such as news and page are kept for the next
        // view.
        _binding = null
        super.onDestroyView()
    }
}
