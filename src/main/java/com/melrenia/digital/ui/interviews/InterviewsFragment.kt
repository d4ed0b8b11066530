/*
 * Shows a paged list of interview videos for one station, with filter and ordering controls, a
 * header ad and swipe-to-refresh. onCreate resolves the station from the STATION_ID argument, or
 * the priority-1 station, into idPlaza and a slug stationName. onViewCreated wires the adapter,
 * setEvents installs listeners, and loadData requests the first page and registers the ViewModel
 * observers once per view. Plain lists page by page number through getInterviews, while Favourite
 * and Shared page by offset through goToInterviewsFilter; setFilter and onIdPlaza reset that
 * paging state before starting over. A loading dialog is shown before each request and hidden by
 * the observers.
 */
package com.melrenia.digital.ui.interviews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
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
import com.melrenia.digital.adapter.interviews.InterviewsAdapter
import com.melrenia.digital.databinding.FragmentInterviewsBinding
import com.melrenia.digital.model.apientities.interviews.InterviewsRequest
import com.melrenia.digital.model.apientities.interviews.UserInterviewRequest
import com.melrenia.digital.model.entities.interviews.Interviews
import com.melrenia.digital.model.repository.AdsRepository
import com.melrenia.digital.model.repository.InterviewsRepository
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
import com.melrenia.digital.utils.html.YouTubeUtils
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.video.CustomViewYoutubeActivity
import com.melrenia.digital.viewmodel.episodes.EpisodesViewModel
import com.melrenia.digital.viewmodel.episodes.EpisodesViewModelFactory
import com.melrenia.digital.viewmodel.interviews.InterviewsViewModel
import com.melrenia.digital.viewmodel.interviews.InterviewsViewModelFactory
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InterviewsFragment : Fragment(), AppBarLayout.OnOffsetChangedListener,
    FilterCityFragment.OnCitySelected {
    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if used outside that
     * window, for example from a callback that fires after the view is gone.
     */
    private var _binding: FragmentInterviewsBinding? = null
    private val binding get() = _binding!!
    /**
     * Station slug passed to getInterviews, taken from the station website by stripping "plaza/"
     * and slashes: "plaza/norte/" becomes "norte".
     */
    private var stationName: String = ""
    /**
     * -1 means no station was chosen; setEvents and onIdPlaza replace it with the idPlaza of the
     * priority-1 station when one exists.
     */
    private var idPlaza = -1
    private lateinit var adapter: InterviewsAdapter
    private val data2 = ArrayList<Any>()
    private var data4 = ArrayList<Interviews>()
    /**
     * Next page number for getInterviews; the interviews observer advances it after each non-empty
     * response.
     */
    var page = 1
    /**
     * Page size sent to getInterviews.
     */
    private val elementMax = 3
    private lateinit var dao: DownloadsDao
    lateinit var auth: FirebaseAuth
    var isFilterViewShowing = false
    private var idUser = -1
    /**
     * Page size for filter requests; offset grows by this amount after each non-empty filter
     * response.
     */
    private val limit = 3
    private var offset = 0
    private var interviewsListSize = 0
    /**
     * At most one of these three flags is true at a time, because setFilter clears them all before
     * setting one; the scroll listener reads them to pick the request type.
     */
    private var isFilteredByFavorites = false
    private var isFilteredByShared = false
    private var isFilteredByRecommended = false
    private var shouldContinuePagination = true
    private lateinit var interviewsRequest: InterviewsRequest
    private var order: String? = null
    /**
     * Set when the header ad could not be built yet, so that the retry tap on the no-connection
     * view tries again.
     */
    private var shouldReloadAd = false
    private var headerAdView: AdView? = null
    /**
     * Keeps loadData from registering the observers twice on the same view; onDestroyView resets
     * it so a new view registers them again.
     */
    private var observersAdded = false
    /**
     * Last offset seen by onOffsetChanged, compared with the next one to tell the scroll direction
     * of the app bar.
     */
    private var lastScrollOffset = 0
    /**
     * Key of the filter last applied by setFilter, reapplied on swipe-to-refresh.
     */
    var filterActive = "all"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument gives -1, the same as newInstance with no station.
        idPlaza = arguments?.getInt("STATION_ID") ?: -1

        val stations = StationsData.stationsList
        val station = if (idPlaza == -1) {
            stations?.firstOrNull { it.priority == 1 }
        } else {
            stations?.firstOrNull { it.idPlaza == idPlaza }
        }
        // The null chain gives an empty slug when the station list is not loaded or no station
        // matches.
        stationName = station?.website?.replace("plaza/", "")?.replace("/", "") ?: ""
        screenEvent("entrevistas")
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInterviewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = if (idPlaza == -1) {
            "Todo"
        } else {
            StationsData.stationsList?.firstOrNull { it.idPlaza == idPlaza }?.name
                ?: "Unknown"
        }
        trackScreen("Interviews - $name", binding.rvItemList)
        adapter = InterviewsAdapter()
        binding.rvItemList.adapter = adapter
        // Offline, a tap swaps the list for the no-connection view instead of opening the video;
        // online, items without a url are ignored.
        adapter.onItemClick = {
            if (!MVSApp.isNetworkAvailable()) {
                binding.srRefresh.visibility = View.GONE
                binding.slNoConnection.content.visibility = View.VISIBLE
                binding.slNoConnection.btnDrawer.visibility = View.VISIBLE
                binding.slNoConnection.btnDrawer.setOnClickListener {
                    requireActivity().onBackPressed()
                }
            } else {
                it.url?.let {
                    trackScreen("Interview - $it")
                    val intent =
                        Intent(activity?.applicationContext, CustomViewYoutubeActivity::class.java)
                    intent.putExtra("VIDEO_URL", it)
                    startActivity(intent)
                }
            }
        }
        // On a long press, an item with a url is handed to MainActivity as interview content, with
        // the priority-1 station's id as the fallback plaza when none was chosen.
        adapter.onPressAndHold = { item ->
            item.url?.let { url ->
                val plazaId = if (idPlaza == -1) StationsData.getStationByPriority(1)?.idPlaza ?: -1 else idPlaza
                val userInterviewRequest = UserInterviewRequest(
                    id = item.id,
                    idPlaza = plazaId,
                    link = item.link,
                    video = url
                )
                (activity as MainActivity).manageContent(
                    ContentResource.InterviewContent(userInterviewRequest)
                )
            }
        }

        // setEvents has to run before loadData because it sets the final idPlaza and the listeners
        // that loadData relies on.
        setEvents()

        // Offline, neither the ad nor the list is requested; the no-connection view's tap handler
        // from setEvents retries both.
        if (MVSApp.isNetworkAvailable()) {
            loadHeaderAd()
            loadData()
        } else {
            binding.srRefresh.visibility = View.GONE
            binding.slNoConnection.content.visibility = View.VISIBLE
            binding.slNoConnection.btnDrawer.visibility = View.VISIBLE
            binding.slNoConnection.btnDrawer.setOnClickListener {
                requireActivity().onBackPressed()
            }
        }
    }

    private fun setEvents() {

        // The dialog shown here is hidden by the observers when the first loadData response or
        // error arrives.
        if (MVSApp.isNetworkAvailable()){
            LoadingView.showDialog(requireContext(), false, "")
        }

        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao
        auth = Firebase.auth
        binding.srRefresh.setProgressViewOffset(
            false,
            0,
            resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin)
        )


        // The city label is set only for an explicit station, before idPlaza is replaced below by
        // the priority-1 station's id.
        if (idPlaza != -1) {
            val city =
                StationsData.stationsList?.firstOrNull { it.idPlaza == idPlaza }?.name
            binding.tvCity.text = city
        }

        idPlaza =
            if (idPlaza == -1) StationsData.stationsList?.firstOrNull { it -> it.priority == 1 }?.idPlaza ?: -1
            else idPlaza

        // Tapping the no-connection view reloads only when the network is back; the banner fetch
        // below is tried on every tap while banners are still missing.
        binding.slNoConnection.content.setOnClickListener {
            if (MVSApp.isNetworkAvailable()) {
                binding.srRefresh.visibility = View.VISIBLE
                binding.slNoConnection.content.visibility = View.GONE

                if (shouldReloadAd) loadHeaderAd()

                loadData()
            }

            // Banners are fetched in the fragment's lifecycleScope, so the request is cancelled if
            // the fragment is destroyed, and any failure leaves adBannersData null for the next
            // tap.
            if(AdData.instance.adBannersData == null) {
                lifecycleScope.launch {
                    try {
                        AdData.instance.adBannersData = AdsRepository(APIModule.getAPIService()).getAdBanners()?.data
                    } catch (e: Exception) {
                        // Banners stay unloaded until the next attempt
                    }
                }
            }
        }

        binding.llCity.setOnClickListener {
            FilterCityFragment.display(childFragmentManager)
        }

        // Each filter option first resets all labels to white, then setFilter clears the list and
        // paging state and requests data for the chosen key.
        binding.liFilters.tvRecommended.setOnClickListener {
            clearFilterSelected()
            setFilter("Recommended")
        }

        binding.liFilters.tvFavorite.setOnClickListener {
            clearFilterSelected()
            setFilter("Favourite")
        }

        binding.liFilters.tvShared.setOnClickListener {
            clearFilterSelected()
            setFilter("Shared")
        }

        binding.liFilters.tvRecents.setOnClickListener {
            clearFilterSelected()
            setFilter("more_recent")
        }

        binding.liFilters.tvOlder.setOnClickListener {
            clearFilterSelected()
            setFilter("older")
        }

        // The chip's close button and the chip itself both return to the unfiltered "all" list.
        binding.btnChipClose.setOnClickListener {
            clearFilterSelected()
            setFilter("all")
        }

        binding.llCurrentFilter.setOnClickListener {
            clearFilterSelected()
            setFilter("all")
        }

        // Opening the filter panel disables swipe-to-refresh and hides the player bar;
        // closeFilterView undoes both.
        binding.btnFilter.setOnClickListener {
            binding.srRefresh.isEnabled = false
            (requireActivity() as MainActivity).hidePlayerBar()
            binding.liFilters.content.visibility = View.VISIBLE
            isFilterViewShowing = true
        }

        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.liFilters.btnClose.setOnClickListener {
            closeFilterView()
        }

        // A new page is requested when the list cannot scroll further down and scrolling has
        // stopped, so one fling to the bottom triggers a single request.
        binding.rvItemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // The branches are tried in order: plain paging with no filter, then offset paging
                // for Favourite or Shared, then page paging for Recommended, which is the only
                // case left for the last branch.
                when {
                    !recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !isFilteredByRecommended && !isFilteredByFavorites && !isFilteredByShared && shouldContinuePagination -> {
                        if(shouldContinuePagination) {
                            interviewsViewModel.getInterviews(stationName, elementMax, page)
                            LoadingView.showDialog(requireContext(), isCancelable = false, "")
                        }
                    }

                    // Favourites and shared stop once shouldContinuePagination turns false, or
                    // when no filter request was built. Recommended never enters here.
                    !recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !isFilteredByRecommended && (isFilteredByFavorites || isFilteredByShared) && shouldContinuePagination && this@InterviewsFragment::interviewsRequest.isInitialized -> {
                        interviewsRequest.offset = offset
                        val token = requireContext().getSharedPreferences(
                            requireContext().packageName,
                            Context.MODE_PRIVATE
                        ).getUserToken()
                        interviewsViewModel.goToInterviewsFilter(token, interviewsRequest)
                        LoadingView.showDialog(requireContext(), isCancelable = false, "")
                    }

                    // Reached only with Recommended set, because the first branch takes the
                    // unfiltered case and the second takes Favourite and Shared.
                    !recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !isFilteredByFavorites && !isFilteredByShared && shouldContinuePagination -> {
                        interviewsViewModel.getInterviews(stationName, elementMax, page)
                        LoadingView.showDialog(requireContext(), isCancelable = false, "")
                    }
                }
            }

            // Dragging the content up (dy > 0) collapses the player bar, dragging it down expands
            // it, and each call happens only when the bar is not already in that state.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                when {
                    dy > 0 && !PlayerBarStatus.isCollapsed() -> (requireActivity() as MainActivity).collapsePlayer()
                    dy < 0 && PlayerBarStatus.isCollapsed() -> (requireActivity() as MainActivity).expandPlayer()
                }
            }
        })

    }

    /**
     * Created lazily on first use, which is the first getInterviews call in loadData, so the
     * fragment must be attached by then for requireContext.
     */
    private val interviewsViewModel: InterviewsViewModel by viewModels {
        InterviewsViewModelFactory(
            InterviewsRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(
                    requireContext().packageName,
                    Context.MODE_PRIVATE
                )
            )
        )
    }

    /**
     * Used here only to reset banners on refresh and on a station change.
     */
    private val viewModel: EpisodesViewModel by viewModels {
        EpisodesViewModelFactory(
            EpisodesRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(
                    requireContext().packageName,
                    Context.MODE_PRIVATE
                )
            )
        )
    }

    /**
     * Holds only the latest plain-list response, because the interviews observer clears it before
     * adding each batch.
     */
    private val interviewsList = mutableListOf<Interviews>()
    /**
     * Resets all five filter labels to white before a new choice; it uses the application context,
     * so it expects the fragment to be attached to an activity.
     */
    private fun clearFilterSelected() {
        val context = activity?.applicationContext!!
        binding.liFilters.tvRecommended.setTextColor(ContextCompat.getColor(context, R.color.white))
        binding.liFilters.tvFavorite.setTextColor(ContextCompat.getColor(context, R.color.white))
        binding.liFilters.tvShared.setTextColor(ContextCompat.getColor(context, R.color.white))
        binding.liFilters.tvRecents.setTextColor(ContextCompat.getColor(context, R.color.white))
        binding.liFilters.tvOlder.setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    /**
     * Observers use viewLifecycleOwner, so they are dropped when the view is destroyed. They are
     * registered once per view; later calls only request data again.
     */
    fun loadData() {
        // A new LinearLayoutManager is set on every call, including retries from the error dialog.
        binding.rvItemList.layoutManager = LinearLayoutManager(activity?.applicationContext)
        interviewsViewModel.getInterviews(stationName, elementMax, page)
        // The request above is sent on every call; only the observer registration is guarded.
        if (observersAdded) return
        observersAdded = true
        // Each non-empty response advances page until it reaches 15: pages 1 to 14 each add one,
        // and the response to page 15 stops pagination, so at most 15 pages of 3, or 45 items, are
        // loaded.
        interviewsViewModel.interviewsLiveData.observe(viewLifecycleOwner) { interviewsResponse ->
            interviewsList.clear()
            // An empty response after the first page leaves the current list and page untouched.
            interviewsListSize = interviewsResponse.size

            if (interviewsListSize > 0) {
                binding.emptyContainer.noResultRoot.visibility = View.GONE
                if (page < 15) {
                    page += 1
                } else {
                    shouldContinuePagination = false
                }
                interviewsList.addAll(interviewsResponse.map { interview ->
                    Interviews(
                        id = interview.id,
                        image = YouTubeUtils.getMaxResImageFromVideo(interview.video),
                        url = interview.video.orEmpty(),
                        date = interview.date_gmt ?: "",
                        link = interview.video.orEmpty()
                    )
                })
                // setInterviewsInRecyclerview also closes the filter panel, so a result arriving
                // while the panel is open hides it.
                setInterviewsInRecyclerview(interviewsList)
            } else if (page == 1) {
                // The empty-state view appears only when the first page comes back empty.
                binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
            }
            LoadingView.hideDialog()
        }

        // Offset grows by 3 for each non-empty filter response until it reaches 36, so requests
        // run at offsets 0, 3 … 36, which is 13 requests and at most 39 items, before pagination
        // stops.
        interviewsViewModel.interviewsFilterLiveData.observe(viewLifecycleOwner) { interviewsFilterResponse ->
            interviewsListSize = interviewsFilterResponse.data.interviews.size
            if (interviewsListSize > 0) {
                binding.emptyContainer.noResultRoot.visibility = View.GONE
                if (offset < 36) {
                    offset += limit
                } else {
                    shouldContinuePagination = false
                }
                val newInterviews =
                    interviewsFilterResponse.data.interviews.map { interviewApiResponseInterview ->
                        Interviews(
                            id = interviewApiResponseInterview.id,
                            image = YouTubeUtils.getMaxResImageFromVideo(interviewApiResponseInterview.video),
                            url = interviewApiResponseInterview.video.orEmpty(),
                            date = interviewApiResponseInterview.date_gmt,
                            link = interviewApiResponseInterview.link
                        )
                    }
                setInterviewsInRecyclerview(newInterviews)
                LoadingView.hideDialog()
            } else if (offset == 0) {
                // As with the plain list, the empty state is shown only when the first filter
                // request returns nothing.
                binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
            }
            LoadingView.hideDialog()
        }

        // A failed filter request empties the list and shows the empty state instead of an error
        // dialog.
        interviewsViewModel.errorInterviewsFilterLiveData.observe(viewLifecycleOwner) {
            adapter.clearList()
            binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
            LoadingView.hideDialog()
        }

        // Errors are handled in order: unauthorized opens a re-login dialog, a first-page or
        // not-found error shows the empty state, a request error on a later page is ignored, and
        // anything else shows a retry dialog.
        interviewsViewModel.errorLiveData.observe(viewLifecycleOwner) { errorResponse ->
            LoadingView.hideDialog()

            // Confirming signs out of Firebase, leaves this screen through the activity's back
            // action, then opens the social login screen from the dialog's activity.
            if (errorResponse == NetworkCodes.UNAUTHORIZED) {
                val basicDialog =
                    BasicDialog().apply {
                        title = this@InterviewsFragment.getString(R.string.reauth_title)
                        message = this@InterviewsFragment.getString(R.string.reauth_message)
                        positive = this@InterviewsFragment.getString(R.string.reauth_agree)
                    }

                basicDialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        auth.signOut()
                        basicDialog.dismiss()
                        basicDialog.requireActivity().onBackPressed()
                        val intent = Intent(basicDialog.requireActivity(), LoginSocialActivity::class.java)
                        basicDialog.startActivity(intent)
                    }

                    override fun onNegativeClick() {}
                }
                basicDialog.show(childFragmentManager, null)

                return@observe
            }

            // This check comes before the request-error check, so any error on page 1 shows the
            // empty state without a dialog.
            if(page == 1 || errorResponse == NetworkCodes.NOT_FOUND) {
                binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
                return@observe
            } else if (page > 1 && errorResponse == NetworkCodes.REQUEST_ERROR) {
                // A request error on a later page is ignored silently, so the list keeps the pages
                // already loaded.
                return@observe
            }

            // Server error dialog: retry calls loadData again, which asks for the same page
            // because page only advances on success; cancel closes the filter panel.
            val basicDialog =
                    BasicDialog().apply {
                        title = this@InterviewsFragment.getString(R.string.attention)
                        message = this@InterviewsFragment.getString(R.string.ne_server_error)
                        positive = this@InterviewsFragment.getString(R.string.retry)
                        negative = this@InterviewsFragment.getString(R.string.cancel)
                    }
                basicDialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        basicDialog.dismiss()
                        loadData()
                    }

                    override fun onNegativeClick() {
                        basicDialog.dismiss()
                        closeFilterView()
                    }
                }
                basicDialog.show(childFragmentManager, null)
        }

        // A failed ordered request is handled the same way as a failed filter request.
        interviewsViewModel.errorInterviewsOrder.observe(viewLifecycleOwner) {
            adapter.clearList()
            binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
            LoadingView.hideDialog()
        }

        // Refresh resets page and pagination, clears both lists and reapplies filterActive, which
        // starts again from the first page for that filter.
        binding.srRefresh.setOnRefreshListener {
            shouldContinuePagination = true
            page = 1
            viewModel.resetBanners()
            // The refresh spinner is stopped right away because setFilter shows the loading dialog
            // for the new request.
            binding.srRefresh.isRefreshing = false
            interviewsList.clear()
            adapter.clearList()
            setFilter(filterActive)
        }
    }

    /**
     * Adds a batch to the adapter, then closes the filter panel and hides the loading dialog; both
     * observers call it with only the new batch.
     */
    private fun setInterviewsInRecyclerview(newInterviews: List<Interviews>) {
        adapter.updateList(newInterviews)
        closeFilterView()
        LoadingView.hideDialog()
    }

    /**
     * The header banner is built only when the shared ad data is ready and the network is up,
     * using the first interview banner's unit id.
     */
    private fun loadHeaderAd() {
        // The adapter gets the interview ad list in the same step, so list ads and the header
        // appear together.
        if (AdData.instance.isDataReady().value == true && MVSApp.isNetworkAvailable()) {
            adapter.setAdList(AdData.instance.adBannersData?.interviews ?: arrayListOf())
            val adView = AdView(requireContext())
            headerAdView = adView
            adView.adUnitId =
                AdData.instance.adBannersData?.interviews?.getOrNull(0)?.adUnitID ?: ""
            adView.adSize = AdSize.LARGE_BANNER
            adView.addDataCloudClickListener()
            binding.llHeaderBanner.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            // Cleared on success so that the no-connection retry does not add a second AdView to
            // the header.
            shouldReloadAd = false
        } else {
            // A retry tap on the no-connection view checks this flag and calls loadHeaderAd again.
            shouldReloadAd = true
        }
    }

    /**
     * Each call clears the list and all paging state first, so every filter starts at page 1 and
     * offset 0, then picks the request by key.
     */
    private fun setFilter(filter: String) {

        adapter.clearList()
        interviewsList.clear()
        LoadingView.showDialog(requireContext(), false, "")
        isFilteredByRecommended = false
        isFilteredByFavorites = false
        isFilteredByShared = false
        page = 1
        offset = 0
        shouldContinuePagination = true
        order = null
        // The stored user token is sent only on the Favourite and Shared filter requests.
        val token = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
        filterActive = filter

        when (filter) {
            "Recommended" -> {
                isFilteredByRecommended = true
                binding.llCurrentFilter.visibility = View.VISIBLE
                binding.tvChipFilter.text = "Recomendado"
                interviewsViewModel.getInterviews(stationName, elementMax, page)

            }

            "Favourite" -> {
                isFilteredByFavorites = true
                // Favourite and Shared need a stored user id; without one, openLogin is shown and
                // no request is sent, with the flag still set so plain paging does not start on
                // scroll.
                if (requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserData()?.idUser != null) {
                    idUser = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserData()?.idUser!!
                    binding.llCurrentFilter.visibility = View.VISIBLE
                    binding.tvChipFilter.text = getString(R.string.filter_favorite)
                    // Offset-based request using the current idPlaza; the fourth argument is true
                    // here while Shared sets the sixth instead.
                    interviewsRequest = InterviewsRequest(offset, limit, idPlaza, true, null, false)
                    interviewsViewModel.goToInterviewsFilter(token, interviewsRequest)
                } else {
                    openLogin()
                }
            }

            "Shared" -> {
                isFilteredByShared = true
                if (requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserData()?.idUser != null) {
                    idUser = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserData()?.idUser!!
                    binding.llCurrentFilter.visibility = View.VISIBLE
                    binding.tvChipFilter.text = "Compartido"
                    interviewsRequest = InterviewsRequest(offset, limit, idPlaza, false, null, true)
                    interviewsViewModel.goToInterviewsFilter(token, interviewsRequest)
                } else {
                    openLogin()
                }
            }

            "more_recent" -> {
                binding.llCurrentFilter.visibility = View.VISIBLE
                binding.tvChipFilter.text = getString(R.string.order_recents)
                order = "desc"
                interviewsViewModel.getInterviews(stationName, elementMax, page)
            }

            "older" -> {
                binding.llCurrentFilter.visibility = View.VISIBLE
                binding.tvChipFilter.text = getString(R.string.order_older)
                order = "asc"
                interviewsViewModel.getInterviews(stationName, elementMax, page)
            }

            "all" -> {
                // "all" hides the filter chip and requests the unfiltered list from page 1.
                binding.llCurrentFilter.visibility = View.GONE
                interviewsViewModel.getInterviews(stationName, elementMax, page)
            }

            else -> {
                print("Unknown error")
            }
        }

        // Runs for every key, so picking any option always closes the filter panel.
        closeFilterView()
    }

    /**
     * Hides the loading dialog that setFilter showed, because no request follows.
     */
    private fun openLogin() {
        startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
        LoadingView.hideDialog()
    }

    /**
     * The parameter shadows the field idPlaza, so the field is set through this. Only page and
     * pagination are reset here; offset and the filter flags are left as they were.
     */
    override fun onIdPlaza(idPlaza: Int, name: String) {
        // Called when a city is picked in FilterCityFragment; it clears the list and restarts
        // paging on the new station's slug.
        LoadingView.showDialog(requireContext(), false, "")
        interviewsList.clear()
        adapter.clearList()
        data2.clear()
        data4.clear()
        page = 1
        shouldContinuePagination = true
        // Inside this branch, -1 still refers to the parameter, so the priority-1 station is
        // looked up for both the field and the tracking values below.
        this.idPlaza =
            if (idPlaza == -1) StationsData.stationsList?.firstOrNull { it.priority == 1 }?.idPlaza ?: -1
            else idPlaza

        // Any failure here, such as a missing station list or no priority-1 station, only skips
        // the tracking event.
        try {
            val plazaId = if (idPlaza == -1) StationsData.stationsList!!.firstOrNull { it.priority == 1 }!!
                .idPlaza
            else idPlaza

            val cityName = if (idPlaza == -1) StationsData.stationsList!!.firstOrNull { it.priority == 1 }!!
                .name
            else name

            SFMCSdk.track(
                EventManager.customEvent(
                    "filteredById", mapOf(
                        "sectionType" to "entrevistas",
                        "plazaId" to plazaId,
                        "plazaName" to cityName
                    )
                )
            )
        } catch (e: Exception) {
        }
        // Banners are reset so the new station's list starts with fresh ad data.
        viewModel.resetBanners()
        binding.tvCity.text = name

        val station = if (idPlaza == -1) {
            StationsData.stationsList?.firstOrNull { it.priority == 1 }
        } else {
            StationsData.stationsList?.firstOrNull { it.idPlaza == idPlaza }
        }

        // The slug is worked out the same way as in onCreate, so getInterviews below queries the
        // newly chosen station.
        stationName = station?.website?.replace("plaza/", "")?.replace("/", "") ?: ""
        trackScreen("Interviews - ${StationsData.stationsList?.firstOrNull { if (idPlaza != -1) it.idPlaza == idPlaza else it.priority == 1}?.name ?: "Unknown"}", binding.rvItemList)

        interviewsViewModel.getInterviews(stationName, elementMax, page)
    }

    /**
     * Reverses what the filter button does: it re-enables refresh, shows the player bar again and
     * hides the panel.
     */
    fun closeFilterView() {
        binding.srRefresh.isEnabled = true
        (requireActivity() as MainActivity).showPlayerBar()
        binding.liFilters.content.visibility = View.GONE
        isFilterViewShowing = false
    }

    companion object {
        /**
         * A station id of -1 means no station was chosen; onCreate reads it back from the
         * STATION_ID argument.
         */
        @JvmStatic
        fun newInstance(idPlaza: Int = -1): Fragment {

            val args = Bundle().apply {
                putInt("STATION_ID", idPlaza)
            }

            val fragment = InterviewsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Enables swipe-to-refresh only when the app bar is fully expanded (offset 0) and moves the
     * player bar with the app bar's scroll direction.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Runs on the main dispatcher of lifecycleScope, so the update is dropped if the lifecycle
        // is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.srRefresh.isEnabled = verticalOffset == 0
            when {
                // The offset goes from 0 down to negative values as the bar collapses, so a
                // smaller value than last time means collapsing: going from -10 to -30 collapses
                // the player.
                verticalOffset < lastScrollOffset && !PlayerBarStatus.isCollapsed() -> (requireActivity() as MainActivity).collapsePlayer()
                verticalOffset > lastScrollOffset && PlayerBarStatus.isCollapsed() -> (requireActivity() as MainActivity).expandPlayer()
            }
            lastScrollOffset = verticalOffset
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is added while the fragment is resumed and removed in onPause, so each
        // resume adds it exactly once.
        binding.abCollapsingBar.addOnOffsetChangedListener(this)
    }

    override fun onPause() {
        super.onPause()
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The header AdView is destroyed with the view; a new view builds a new one through
        // loadHeaderAd.
        headerAdView?.destroy()
        headerAdView = null
        // Reset so that loadData registers the observers on the next view's lifecycle owner.
        observersAdded = false
        _binding = null
    }

}
