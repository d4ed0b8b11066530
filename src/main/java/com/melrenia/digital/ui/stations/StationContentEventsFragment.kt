/*
 * Shows a station's events as a paged list with filters, inline ads and a header ad, inside a
 * parent StationsFragment that it casts to directly. The parent's idPlazaObservable drives the
 * first load: a station id resolves a city name from the website, and reloadData clears the
 * adapter and asks EventsViewModel for page one. Pages come back through eventsResponseData, which
 * appends them to EventsAdapter and advances userRequest.offset, and reaching the bottom of the
 * list calls loadData for the next page. The favorites and shared filters need a signed-in user
 * and switch paging to gotToEventFilter with the session token, while an unauthorized error code
 * prompts a new login.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.events.EventsAdapter
import com.melrenia.digital.databinding.FragmentStationContentInterviewsBinding
import com.melrenia.digital.model.apientities.events.UserEventRequest
import com.melrenia.digital.model.apientities.events.UserSavedEventsRequest
import com.melrenia.digital.model.repository.EventsRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.video.CustomViewYoutubeActivity
import com.melrenia.digital.viewmodel.events.EventsViewModel
import com.melrenia.digital.viewmodel.events.EventsViewModelFactory

class StationContentEventsFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView, so reading binding outside that span throws
     * a NullPointerException.
     */
    private var _binding: FragmentStationContentInterviewsBinding? = null
    private val binding get() = _binding!!
    private lateinit var adapter: EventsAdapter
    lateinit var auth: FirebaseAuth
    /**
     * True when loadHeaderAd ran before ad data was ready or without a network, and false after a
     * header ad request was made.
     */
    private var shouldReloadAd = false
    var page = 1
    /**
     * Holds -1 until idPlazaObservable delivers the first station id.
     */
    private var idPlaza = -1
    private var website = ""
    /**
     * Gates both the scroll listener and loadData. It is cleared when a page reports that no more
     * items follow or when an empty page arrives, and reloadData sets it again.
     */
    private var shouldContinuePagination = true
    private var order = DEFAULT_ORDER
    /**
     * Holds the bare city name last sent to getEventsByPage, and is compared with the derived
     * website so that the same station does not reload.
     */
    private var filterByCity = ""
    private var filterByCategory = DEFAULT_CATEGORY
    /**
     * Holds the last Success that was handled, compared by reference so that the same object
     * redelivered by LiveData is skipped.
     */
    private var lastEventsSuccess: Any? = null

    companion object {
        @JvmStatic
        fun newInstance(): StationContentEventsFragment {
            return StationContentEventsFragment()
        }
        private const val DEFAULT_ORDER = "asc"
        private const val DEFAULT_CATEGORY = "eventos"
    }

    /**
     * Created through a factory, so the view model and its LiveData outlive the view and hand
     * their last value to the observers of a new view.
     */
    private val eventsViewModel: EventsViewModel by viewModels {
        val apiService = APIModule.getAPIService()
        val sharedPreferences = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        val repository = EventsRepository(apiService, sharedPreferences)
        EventsViewModelFactory(repository)
    }

    /**
     * Shared between paging and filter calls, so the offset, token and flags stored in it decide
     * what loadData requests next.
     */
    private val userRequest: UserSavedEventsRequest by lazy {
        UserSavedEventsRequest()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentStationContentInterviewsBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view starts with an empty list, so the city is loaded again for it.
        filterByCity = ""
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen is named "StationProfile - <name> - Eventos", with "Unknown" when the parent
        // is not a StationsFragment or has no profile name.
        trackScreen(
            "StationProfile - ${(parentFragment as? StationsFragment)?.stationProfileData?.profileData?.name ?: "Unknown"} - Eventos",
            binding.rvItemList
        )

        // Until the observer delivers a station id, the request holds -1 and page 1.
        userRequest.idPlaza = idPlaza
        userRequest.offset = 1
        auth = Firebase.auth
        // LiveData delivers values only once the view lifecycle is started, which happens after
        // this method returns, so the adapter assigned below exists by the time an observer runs.
        setupObserver()

        binding.rvItemList.layoutManager = LinearLayoutManager(activity?.applicationContext)
        binding.rvItemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Load the next page once the list has reached its bottom and stopped scrolling
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && shouldContinuePagination) {
                    // The loader is hidden again by a nonempty page, an empty page or an Error.
                    LoadingView.showDialog(requireContext(), false, "")
                    loadData()
                }
            }
        })

        binding.btnFilter.setOnClickListener {
            (parentFragment as StationsFragment).openFiltersInterviewsEvents(object : FilterClickListeners {
                override fun onMostRecent() {
                    binding.llCurrentFilter.visibility = View.VISIBLE
                    binding.tvChipFilter.text = getString(R.string.order_recents)
                    reloadData(byOrder = "asc")
                    (parentFragment as StationsFragment).closeFilters()
                }

                override fun onOlder() {
                    binding.llCurrentFilter.visibility = View.VISIBLE
                    binding.tvChipFilter.text = getString(R.string.order_older)
                    reloadData(byOrder = "desc")
                    (parentFragment as StationsFragment).closeFilters()
                }

                override fun onDownloads() {
                    binding.llCurrentFilter.visibility = View.VISIBLE
                    binding.tvChipFilter.text = getString(R.string.filter_recommended)
                    reloadData(byRecommended = true)
                    (parentFragment as StationsFragment).closeFilters()
                }

                override fun onFavorites() {
                    // The block runs only for a signed-in user; otherwise the login screen opens
                    // and the chip stays unchanged.
                    getUserToken { token ->
                        binding.llCurrentFilter.visibility = View.VISIBLE
                        binding.tvChipFilter.text = getString(R.string.filter_favorite)
                        reloadData(byFavorites = true, sessionToken = token)
                        (parentFragment as StationsFragment).closeFilters()
                    }
                }

                override fun onShared() {
                    getUserToken { token ->
                        binding.llCurrentFilter.visibility = View.VISIBLE
                        binding.tvChipFilter.text = getString(R.string.filter_shared)
                        reloadData(byShared = true, sessionToken = token)
                        (parentFragment as StationsFragment).closeFilters()
                    }
                }
            })
        }

        adapter = EventsAdapter()
        binding.rvItemList.adapter = adapter
        // Events without a url ignore both taps and long presses.
        adapter.onItemClick = { event ->
            event.url?.let {
                val intent = Intent(activity?.applicationContext, CustomViewYoutubeActivity::class.java)
                intent.putExtra("VIDEO_URL", it)
                startActivity(intent)
            }
        }

        adapter.onPressAndHold = { event ->
            event.url?.let {
                // idPlaza here is the fragment's current station id, not the one a favorites
                // filter may have written into userRequest.
                val eventRequest = UserEventRequest(event.id, idPlaza, event.link, it)
                (activity as MainActivity).manageContent(ContentResource.EventContent(eventRequest))
            }
        }

        // Closing the chip restores the default category and order but keeps filterByCity, because
        // reloadData keeps the city when byCity is empty.
        binding.btnChipClose.setOnClickListener {
            binding.llCurrentFilter.visibility = View.GONE
            reloadData()
        }

        // The header ad is requested here only when a network is available. The first page
        // follows the station id.
        if (MVSApp.isNetworkAvailable()) {
            loadHeaderAd()
        }
    }

    /**
     * The token is read from the app's private SharedPreferences only when Firebase has a current
     * user; otherwise the callback is never run.
     */
    private fun getUserToken(doWithToken: (token: String) -> Unit) {
        if (auth.currentUser != null) {
            doWithToken(
                requireContext().getSharedPreferences(
                    requireContext().packageName,
                    Context.MODE_PRIVATE
                ).getUserToken()
            )
        } else {
            startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))
        }
    }

    /**
     * Ties three observers to the view lifecycle: station id changes, event pages and error codes.
     * A null profile website takes the else branch and becomes "". Because onDestroyView empties
     * filterByCity, a new view whose derived website is also "" triggers no load.
     */
    fun setupObserver() {
        (parentFragment as StationsFragment).idPlazaObservable.observe(viewLifecycleOwner) { idPlaza ->
            this.idPlaza = idPlaza
            userRequest.idPlaza = idPlaza
            // Without a usable website of its own, the station with priority 1 provides it
            website =
                when ((parentFragment as StationsFragment).stationProfileData.profileData.website) {
                    "/", "" -> StationsData.stationsList?.firstOrNull { it.priority == 1 }?.website?.replace("plaza/", "")?.replace("/", "") ?: ""
                    else -> (parentFragment as StationsFragment).stationProfileData.profileData.website?.replace("plaza/", "")?.replace("/", "") ?: ""
                }
            // A station id whose city is not yet the filter lists that city's events from the
            // first page. The website is stripped to a bare name, so "plaza/abc/" becomes "abc".
            if (website != filterByCity) reloadData(byCity = website)
        }

        // With offset 1, a nonempty page for which shouldLoadMoreItems returns true is appended
        // and the offset becomes 2, so the next scroll to the bottom asks for page 2. An empty
        // page stops paging and leaves the offset unchanged.
        eventsViewModel.eventsResponseData.observe(viewLifecycleOwner) { response ->
            when (response) {
                is ResourceState.Loading -> {}
                is ResourceState.Success -> {
                    // The page the previous view already listed is not listed again.
                    if (response === lastEventsSuccess) return@observe
                    lastEventsSuccess = response
                    response.data.let {
                        if (it?.isNotEmpty() == true) {
                            // EventsAdapter decides from the current offset and the page whether
                            // more pages follow, and the inverse of that flag is passed to
                            // updateList.
                            shouldContinuePagination =
                                EventsAdapter.shouldLoadMoreItems(userRequest.offset, it)
                            adapter.updateList(it, !shouldContinuePagination)
                            LoadingView.hideDialog()
                        } else {
                            showAdInList()
                        }
                    }
                    if (shouldContinuePagination) {
                        userRequest.offset += 1
                    }
                }

                is ResourceState.Error -> {
                    // A failed request removes the filter chip but leaves the list and the paging
                    // state as they were.
                    binding.llCurrentFilter.visibility = View.GONE
                    binding.tvChipFilter.text = ""
                    LoadingView.hideDialog()
                }
            }
        }

        eventsViewModel.errorLiveData.observe(viewLifecycleOwner) {
            // Only UNAUTHORIZED is handled here; other codes are ignored.
            if (it == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    // Signs out of Firebase, closes the dialog, goes back in the activity and then
                    // opens the login screen; declining leaves the session as it is.
                    override fun onPositiveClick() {
                        auth.signOut()
                        dialog.dismiss()
                        dialog.requireActivity().onBackPressed()
                        dialog.startActivity(Intent(dialog.requireActivity(), LoginSocialActivity::class.java))
                    }

                    override fun onNegativeClick() {
                    }
                }
                dialog.show(childFragmentManager, null)
            }
        }
    }

    /**
     * Runs for an empty page. Paging stops, and the ad is appended only below existing items, so
     * an empty first page shows no ad.
     */
    private fun showAdInList() {
        shouldContinuePagination = false
        if (adapter.itemCount != 0) {
            adapter.addAdToEnd()
        }
        LoadingView.hideDialog()
    }

    /**
     * Every call clears the list and turns paging back on. The favorites and shared branch uses
     * offset 0, the priority-1 station's id or 1, and stores the token so that loadData keeps
     * using the filter endpoint. The other branch clears the token, which returns loadData to
     * getEventsByPage.
     */
    private fun reloadData(
        byFavorites: Boolean = false,
        byCity: String = "",
        byOrder: String = DEFAULT_ORDER,
        byRecommended: Boolean = false,
        byShared: Boolean = false,
        sessionToken: String = ""
    ) {
        shouldContinuePagination = true
        adapter.clearList()
        if (byFavorites || byShared) {
            userRequest.offset = 0
            userRequest.idPlaza = StationsData.getStationByPriority(1)?.idPlaza ?: 1
            userRequest.favorites = byFavorites
            userRequest.shared = byShared
            userRequest.token = sessionToken
            eventsViewModel.gotToEventFilter(sessionToken, userRequest)
        } else {
            if (byCity.isNotEmpty()) {
                // An empty byCity keeps the previous city, so filter and chip changes stay within
                // the current station's city.
                filterByCity = byCity
            }
            // Only the recommended filter changes the category; any other call resets it to
            // "eventos".
            filterByCategory = if (byRecommended) "eventos-recomendados" else DEFAULT_CATEGORY
            order = byOrder
            userRequest.offset = 1
            userRequest.token = ""
            eventsViewModel.getEventsByPage(filterByCity, userRequest.offset, EventsAdapter.ITEM_BY_PAGE)
        }
    }

    /**
     * The next page continues whichever mode reloadData last chose, where a nonempty token means
     * favorites or shared.
     */
    private fun loadData() {
        if (shouldContinuePagination) {
            if (userRequest.token.isNotEmpty()) {
                eventsViewModel.gotToEventFilter(userRequest.token, userRequest)
            } else {
                eventsViewModel.getEventsByPage(filterByCity, userRequest.offset, EventsAdapter.ITEM_BY_PAGE)
            }
        }
    }

    /**
     * Requires ready ad data and a network. The events banners go to the adapter for in-list ads,
     * or an empty list when there are none. The header banner uses the first home unit id, or ""
     * when none exists.
     */
    private fun loadHeaderAd() {
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            adapter.setAdList(AdData.instance.adBannersData?.events ?: arrayListOf())
            val adView = AdView(requireContext())
            adView.adUnitId =AdData.instance.adBannersData?.home?.firstOrNull()?.adUnitID ?: ""
            adView.setAdSize(AdSize.LARGE_BANNER)
            adView.addDataCloudClickListener()
            adView.loadAd(AdRequest.Builder().build())
            shouldReloadAd = false
        } else {
            shouldReloadAd = true
        }
    }
}
