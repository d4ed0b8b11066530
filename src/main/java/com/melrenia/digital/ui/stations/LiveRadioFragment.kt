/*
 * Shows a pull-to-refresh grid of live radio stations with ad banners mixed in, along with a
 * header ad, a filter panel, an offline panel and error dialogs. onViewCreated wires the views and
 * asks the view model for stations. The observers in setupObservers then react to the view model's
 * live data: they build a mixed list of stations and ad markers and hand it to the adapter. The
 * fragment keeps its own stations list, the stationsRequest filter flags and several booleans that
 * carry state from click handlers to the next response. Refresh and filter changes clear that list
 * before requesting again, because the observer only appends to it.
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
import com.melrenia.digital.adapter.stations.LiveRadioAdapter
import com.melrenia.digital.databinding.FragmentLiveRadioBinding
import com.melrenia.digital.model.apientities.station.StationsRequest
import com.melrenia.digital.model.repository.AdsRepository
import com.melrenia.digital.model.repository.HomeRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.home.CitySelectionFragment
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.ui.login.LoginSocialActivity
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
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.home.HomeViewModel
import com.melrenia.digital.viewmodel.home.HomeViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Listens to the app bar's offset so pull-to-refresh works only while the bar is fully expanded,
 * and receives the city picker's selection through onPlazaSelected.
 */
class LiveRadioFragment : Fragment(), AppBarLayout.OnOffsetChangedListener, CitySelectionFragment.OnCitySelected {

    private var _binding: FragmentLiveRadioBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after _binding is nulled
     * throws.
     */
    private val binding: FragmentLiveRadioBinding get() = _binding!!
    private lateinit var adapter: LiveRadioAdapter
    /**
     * Initial values for the two filter flags of stationsRequest; neither is changed afterwards,
     * so every new view starts unfiltered.
     */
    private var shared: Boolean = false
    private var followed: Boolean = false
    private lateinit var stationsRequest: StationsRequest
    internal lateinit var auth: FirebaseAuth
    /**
     * Holds both station objects and Boolean true entries, where each true marks an ad slot for
     * the adapter; the adapter is given this same list instance.
     */
    private val stations = arrayListOf<Any>()
    /**
     * Public so code outside the fragment can read whether the filter panel is open.
     */
    var isFilterViewShowing = false
    /**
     * Set when the header ad could not load yet, so the next stations response retries it.
     */
    private var shouldReloadAd = false
    /**
     * Set when the user opens a station; the next stations response then only empties the list and
     * clears the flag, instead of rendering.
     */
    private var hasStationSelected = false
    var isFilterApplied = false

    /**
     * Built lazily on first access, so it needs the fragment attached for requireContext; the
     * repository gets the app's private preferences named after the package.
     */
    internal val viewModel: HomeViewModel by viewModels {
        val apiService = APIModule.getAPIService()
        val sharedPref = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        val repository = HomeRepository(apiService, sharedPref)
        HomeViewModelFactory(repository)
    }

    companion object {
        @JvmStatic
        fun newInstance(): LiveRadioFragment = LiveRadioFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenEvent("radio_live", "Radio Live")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLiveRadioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("LiveRadio", binding.rvItemList)
        binding.srRefresh.setProgressViewOffset(false, 0, resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin))
        auth = Firebase.auth

        // Filter flags start false, so the first request below is the unfiltered one.
        stationsRequest = StationsRequest(shared, followed)

        loadHeaderAd()
        initAdapter()
        setupObservers()
        LoadingView.showDialog(requireContext(), false, "")
        viewModel.getStations()

        // Empties the list and adapter first because the observer appends. With no filter set, it
        // reloads all stations. With a filter set and a signed-in user, it repeats the filtered
        // request with the stored token. With a filter set and no user, the list stays empty and
        // nothing is requested.
        binding.srRefresh.setOnRefreshListener {
            stations.clear()
            adapter.stationList.clear()
            adapter.notifyDataSetChanged()
            adapter.resetAdapter()

            if (!stationsRequest.shared && !stationsRequest.followed){
                viewModel.getStations()
                binding.srRefresh.isRefreshing = false
                LoadingView.showDialog(requireContext(), false, "")
                return@setOnRefreshListener
            }

            if (auth.currentUser != null) {
                val sharedPref = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
                val userToken = sharedPref.getUserToken()
                viewModel.getStations(stationsRequest, userToken)
                LoadingView.showDialog(requireContext(), false, "")
            }
            binding.srRefresh.isRefreshing = false
        }

        // Opening the filter panel disables pull-to-refresh and hides the player bar;
        // closeFilterView undoes all three changes.
        binding.btnFilter.setOnClickListener {
            binding.srRefresh.isEnabled = false
            (requireActivity() as MainActivity).hidePlayerBar()
            binding.liFilters.content.visibility = View.VISIBLE
            isFilterViewShowing = true

        }

        // Restores the list only when the network check passes. The ad banner fetch and the
        // station request run in either case.
        binding.slNoConnection.content.setOnClickListener {
            if (MVSApp.isNetworkAvailable()) {
                binding.srRefresh.visibility = View.VISIBLE
                binding.slNoConnection.content.visibility = View.GONE
                LoadingView.showDialog(requireContext(), false, "")
            }

            // Banners are fetched only when none are cached yet.
            if (AdData.instance.adBannersData == null) {
                lifecycleScope.launch {
                    // Ad banners are optional; a failed request leaves them unset
                    try {
                        AdData.instance.adBannersData =
                            AdsRepository(APIModule.getAPIService()).getAdBanners()?.data
                    } catch (e: Exception) {}
                }
            }

            viewModel.getStations()
        }

        binding.slNoConnection.btnDrawer.setOnClickListener { requireActivity().onBackPressed() }

        binding.llCity.setOnClickListener {
            CitySelectionFragment.show(childFragmentManager)
        }

        binding.btnBack.setOnClickListener { requireActivity().onBackPressed() }

        binding.liFilters.btnClose.setOnClickListener { closeFilterView() }

        binding.llCurrentFilter.setOnClickListener { closeAppliedFilter() }

        // Shared and following filters need a signed-in user; otherwise the login screen opens and
        // nothing changes. removeFilter clears both flags first, so only one filter is ever
        // active.
        binding.liFilters.tvShared.setOnClickListener {
            if (auth.currentUser == null) {
                startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
                return@setOnClickListener
            }

            removeFilter()

            adapter.resetAdapter()
            addFilterToView(getString(R.string.filter_shared))
            stationsRequest.shared = true

            LoadingView.showDialog(requireContext(), false, "")

            val sharedPref = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            val userToken = sharedPref.getUserToken()

            viewModel.getStations(stationsRequest, userToken)
        }

        binding.liFilters.tvFollowing.setOnClickListener {
            if (auth.currentUser == null) {
                startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
                return@setOnClickListener
            }

            removeFilter()

            adapter.resetAdapter()
            addFilterToView(getString(R.string.filter_following))
            stationsRequest.followed = true

            LoadingView.showDialog(requireContext(), false, "")

            val sharedPref = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            val userToken = sharedPref.getUserToken()

            viewModel.getStations(stationsRequest, userToken)
        }

        // Scrolling down collapses the player bar and scrolling up expands it. PlayerBarStatus is
        // checked so the activity is called only when the state actually changes.
        binding.rvItemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                when {
                    dy > 0 -> if (!PlayerBarStatus.isCollapsed) (requireActivity() as MainActivity).collapsePlayer()
                    dy < 0 -> if (PlayerBarStatus.isCollapsed) (requireActivity() as MainActivity).expandPlayer()
                }
            }
        })
    }

    private fun setupObservers() {
        // When the radio location is USA, the city selector is hidden once the location is ready.
        RadioPlayerManager.isRadioLocationReady.observe(viewLifecycleOwner) { ready ->
            if (ready && RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.USA) {
                binding.llCity.visibility = View.GONE
            }
        }

        viewModel.stationsLiveData.observe(viewLifecycleOwner) { response ->
            binding.lyNoResult.noResultRoot.visibility = View.GONE
            // Retries the header ad that loadHeaderAd deferred earlier.
            if (shouldReloadAd) loadHeaderAd()

            LoadingView.hideDialog()
            // Drops this response so a value delivered after returning from a station does not get
            // appended to the kept list.
            if (hasStationSelected) {
                stations.clear()
                adapter.stationList = stations
                adapter.notifyDataSetChanged()
                hasStationSelected = false
                return@observe
            }

            if (response.data.plazasList.size > 0) {
                // Under USA only stations with a radioIdUSA are kept for
                // StationsData.stationsList, while allStations keeps the full response.
                val filteredStations = response.data.plazasList.filter { station ->
                    when (RadioPlayerManager.radioLocation) {
                        RadioPlayerManager.RadioLocations.USA -> !station.radioIdUSA.isNullOrEmpty()
                        else -> true
                    }
                }
                StationsData.stationsList = ArrayList(filteredStations)
                StationsData.allStations = response.data.plazasList

                // An ad slot follows every ninth station and the last one
                var cont = 0
                // cont counts every station in the response, including those skipped under USA, so
                // ad positions follow the response order. Example under MEX with 20 stations:
                // markers go after the 9th, 18th and 20th stations, giving 23 entries. The
                // last-index marker is added only if the last station itself is kept.
                response.data.plazasList.also { stationList ->
                    stationList.forEachIndexed { index, station ->
                        cont++
                        if (
                            RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.MEX ||
                            RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.USA &&
                            !station.radioIdUSA.isNullOrEmpty()
                        ) {
                            stations.add(station)
                            if (cont == 9) {
                                stations.add(true)
                                cont = 0
                            } else if (index == stationList.lastIndex) {
                                stations.add(true)
                            }
                        }
                    }
                }

                adapter.stationList = stations
                adapter.notifyDataSetChanged()
                closeFilterView()
            } else {
                // An empty response shows the no-result view only when nothing is already listed.
                if (stations.isEmpty()) {
                    binding.lyNoResult.noResultRoot.visibility = View.VISIBLE
                    closeFilterView()
                }
            }
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) { errorCode ->
            errorCode?.let {
                LoadingView.hideDialog()
                closeFilterView()

                // Offline: the list is swapped for the no-connection panel, whose content click
                // retries the request.
                if (errorCode == NetworkCodes.NO_CONNECTION) {
                    binding.srRefresh.visibility = View.GONE

                    binding.slNoConnection.tvTitleSection.text = getString(R.string.live_radio)

                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE

                    return@observe
                }


                // Unauthorized: the single button signs out of Firebase, dismisses the dialog,
                // goes back and opens the login screen; the dialog calls are made through the
                // dialog itself.
                if (errorCode == NetworkCodes.UNAUTHORIZED) {
                    val dialog = BasicDialog().apply {
                        title = this@LiveRadioFragment.getString(R.string.reauth_title)
                        message = this@LiveRadioFragment.getString(R.string.reauth_message)
                        positive = this@LiveRadioFragment.getString(R.string.reauth_agree)
                        clickListener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                auth.signOut()
                                this@apply.dismiss()
                                this@apply.requireActivity().onBackPressed()
                                this@apply.startActivity(Intent(this@apply.requireActivity(), LoginSocialActivity::class.java))
                            }

                            override fun onNegativeClick() {}
                        }
                    }

                    dialog.show(childFragmentManager, null)
                    return@observe
                }

                // Any other code shows its own message resource. Retry requests the unfiltered
                // list again, and cancel goes back.
                val dialog = BasicDialog().apply {
                    title = this@LiveRadioFragment.getString(R.string.attention)
                    message = this@LiveRadioFragment.getString(errorCode.messageId)
                    positive = this@LiveRadioFragment.getString(R.string.retry)
                    negative = this@LiveRadioFragment.getString(R.string.cancel)
                    clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            viewModel.getStations()
                            LoadingView.showDialog(this@apply.requireContext(), false, "")
                            this@apply.dismiss()
                        }

                        override fun onNegativeClick() {
                            this@apply.requireActivity().onBackPressed()
                            this@apply.dismiss()
                        }
                    }
                }

                dialog.show(childFragmentManager, null)
            }
        }
    }

    private fun initAdapter() {
        // A station click sets hasStationSelected and opens StationsFragment. The click passes
        // along the carousel IDs and scroll position read from the fragment tagged HOME; the cast
        // throws if no HomeFragment has that tag.
        adapter = LiveRadioAdapter(requireContext()) { station ->
            hasStationSelected = true
            val carouselIds = (requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment).carouselIds
            val scrollPosition = (requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment).recyclerViewPosition
            (requireActivity() as MainActivity).updateCurrentFragment(StationsFragment.newInstance(station.idPlaza, scrollPosition, carouselIds))
        }

        // Ad list for the banner rows; it is empty when no banner data is cached yet.
        adapter.adList = AdData.instance.adBannersData?.home ?: arrayListOf()

        binding.rvItemList.adapter = adapter

        (binding.rvItemList.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                when (adapter.getItemViewType(position)) {
                    LiveRadioAdapter.RadioViewTypes.AD_BANNER.ordinal -> 3
                    else -> 1
                }
        }
    }

    private fun loadHeaderAd() {
        // Loads only when ad data is ready and the network is up, using the first home banner.
        // Otherwise it flags a retry for the next stations response.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            AdData.instance.adBannersData?.home?.firstOrNull()?.let { adBanner ->
                val adView = AdView(requireContext())
                adView.adUnitId = adBanner?.adUnitID ?: ""
                adView.adSize = AdSize.LARGE_BANNER
                adView.addDataCloudClickListener()
                binding.llHeaderBanner.addView(adView)
                adView.loadAd(AdRequest.Builder().build())
                shouldReloadAd = false
            }
        } else {
            shouldReloadAd = true
        }
    }

    private fun addFilterToView(filterName:String) {
        binding.llCurrentFilter.visibility = View.VISIBLE
        binding.tvChipFilter.text = filterName
        isFilterApplied = true
    }

    private fun removeFilter() {
        // The size is taken before clearing so the removal notice covers every row that was shown.
        val stationsSize = stations.size
        stations.clear()
        adapter.stationList = stations
        adapter.notifyItemRangeRemoved(0, stationsSize)
        binding.llCurrentFilter.visibility = View.GONE

        stationsRequest.shared = false
        stationsRequest.followed = false
    }

    /**
     * Public; it drops the active filter and reloads the unfiltered list.
     */
    fun closeAppliedFilter() {
        removeFilter()

        adapter.resetAdapter()

        LoadingView.showDialog(requireContext(), false, "")

        viewModel.getStations()

        isFilterApplied = false
    }

    fun closeFilterView(){
        binding.srRefresh.isEnabled = true
        (requireActivity() as MainActivity).showPlayerBar()
        binding.liFilters.content.visibility = View.GONE
        isFilterViewShowing = false
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Pull-to-refresh is allowed only at offset 0, that is, while the app bar is fully
        // expanded.
        lifecycleScope.launch(Dispatchers.Main) { binding.srRefresh.isEnabled = verticalOffset == 0 }
    }

    override fun onPlazaSelected(idPlaza: Int, name: String) {
        // An id of -1 is ignored. Any other id navigates just like a grid click, with the same
        // HOME fragment requirement.
        if (idPlaza != -1) {
            hasStationSelected = true
            val carouselIds = (requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment).carouselIds
            val scrollPosition = (requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment).recyclerViewPosition
            (requireActivity() as MainActivity).updateCurrentFragment(StationsFragment.newInstance(idPlaza, scrollPosition, carouselIds))
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so offsets are received only while the fragment
        // is resumed.
        binding.abCollapsingBar.addOnOffsetChangedListener(this)
        (requireActivity() as MainActivity).showPlayerBar()
    }

    override fun onPause() {
        super.onPause()
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so the destroyed view is not held; the stations list and view
        // model live on with the fragment.
        _binding = null
    }
}
