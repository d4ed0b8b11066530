/*
 * Shows the promotions for one station, lets the user switch station through a city filter dialog,
 * and places a header ad banner above the list. The station id comes from the fragment arguments,
 * where -1 means no station was picked and is replaced by the station with priority 1 from
 * StationsData. Every load goes through PromotionsViewModel.getPromotionListByStation. One
 * observer of promotionsList then drives the loader dialog, the list, the empty state and the
 * offline screen. Scrolling the list or collapsing the app bar collapses or expands the player bar
 * in MainActivity.
 */
package com.melrenia.digital.ui.promociones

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
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.promotions.PromotionsAdapter
import com.melrenia.digital.databinding.FragmentPromotionsBinding
import com.melrenia.digital.model.entities.home.Promo
import com.melrenia.digital.model.repository.PromotionsRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.promociones.filter.FilterCityFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.NetworkUtils
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.promotions.PromotionsViewModel
import com.melrenia.digital.viewmodel.promotions.PromotionsViewModelFactory
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the chosen city from FilterCityFragment through onIdPlaza. It receives app bar offsets
 * through onOffsetChanged, which is registered only between onResume and onPause.
 */
class PromotionsFragment : Fragment(), FilterCityFragment.OnCitySelected,
    AppBarLayout.OnOffsetChangedListener {

    private var _binding: FragmentPromotionsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Previous app bar offset, compared with each new one to tell whether the bar is collapsing or
     * expanding.
     */
    private var lastScrollOffset = 0

    lateinit var promoAdapter: PromotionsAdapter
    /**
     * Stays null until a specific city is picked in the filter, and goes back to null when the
     * filter returns -1.
     */
    private var selectedCity: Int? = null
    /**
     * Set when the header ad could not be built, so that onResume calls loadHeaderAd again.
     */
    private var shouldReloadAd = false

    /**
     * The factory hands the view model a repository backed by the API service from APIModule.
     */
    private val promosViewModel: PromotionsViewModel by viewModels {
        PromotionsViewModelFactory(
            PromotionsRepository(APIModule.getAPIService())
        )
    }

    companion object {
        private const val STATION_ID = "STATION_ID"

        /**
         * The default of -1 stands for no station chosen.
         */
        @JvmStatic
        fun newInstance(idPlaza: Int = -1): Fragment =
            PromotionsFragment().apply {
                arguments = Bundle().apply {
                    putInt(STATION_ID, idPlaza)
                }
            }
    }

    /**
     * Holds -1 until onCreate reads the argument; onViewCreated may then replace it with the
     * priority-1 station id, which is null when no station has priority 1.
     */
    private var idPlaza: Int? = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the id falls back to -1.
        idPlaza = arguments?.getInt(STATION_ID)?.also {
            idPlaza = it
        } ?: -1
        screenEvent( "promociones")
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPromotionsBinding.inflate(inflater, container, false)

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
        trackScreen("Promotions - $name", binding.rvPromotions)

        // The city label is filled only for an explicit station; otherwise it keeps its layout
        // text.
        if (idPlaza != -1) {
            binding.tvCity.text =
                StationsData.stationsList?.firstOrNull { it.idPlaza == idPlaza }
                    ?.name
        }

        // Example: with no station passed and a priority-1 station whose id is 5, idPlaza becomes
        // 5 before the first load.
        if (idPlaza == -1) {
            idPlaza = StationsData.stationsList?.firstOrNull { it.priority == 1 }?.idPlaza
        }

        binding.btnBack.setOnClickListener { requireActivity().onBackPressed() }

        initAdapter()

        loadHeaderAd()

        // A remaining -1 is sent as null.
        promosViewModel.getPromotionListByStation(idPlaza.takeIf { it != -1 })

        // Error and Success both hide the loader and stop the pull-to-refresh spinner; any other
        // state shows the loader dialog.
        promosViewModel.promotionsList.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                    // Only a missing connection shows the offline screen; other failures show a
                    // short toast with the returned message.
                    if (result.netWorkCode == NetworkCodes.NO_CONNECTION) {
                        setNotConnection()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            result.message ?: "Error",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    binding.srRefresh.isRefreshing = false
                }

                is ResourceState.Success -> {
                    binding.slNoConnection.root.hide()
                    LoadingView.hideDialog()
                    binding.srRefresh.isRefreshing = false

                    // An empty list swaps the RecyclerView for the no-result layout instead of
                    // showing a blank list.
                    if (result.data!!.isNotEmpty()) {
                        binding.rvPromotions.show()
                        promoAdapter.submitList(result.data)
                        binding.lyNoResult.noResultRoot.hide()
                    } else {
                        binding.lyNoResult.noResultRoot.show()
                        binding.rvPromotions.hide()
                    }
                    val activity = requireActivity() as MainActivity
                    activity.showPlayerBar()
                }

                else -> {
                    LoadingView.showDialog(requireContext(), false, "")
                }
            }
        }

        // The chosen city comes back through onIdPlaza.
        binding.llCity.setOnClickListener { FilterCityFragment.display(childFragmentManager) }

        // Pull-to-refresh passes idPlaza as it stands, without mapping -1 to null.
        binding.srRefresh.setOnRefreshListener {
            promosViewModel.getPromotionListByStation(idPlaza)
        }

        binding.rvPromotions.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy means the content moves up. The PlayerBarStatus check stops
                // collapsePlayer or expandPlayer from being called when the bar is already in that
                // state.
                if (dy > 0 && !PlayerBarStatus.isCollapsed) (requireActivity() as MainActivity).collapsePlayer()
                else if (dy < 0 && PlayerBarStatus.isCollapsed) (requireActivity() as MainActivity).expandPlayer()
            }
        })

        // This listener requests selectedCity, which is null until a city is picked.
        // setNotConnection replaces it with its own retry listener once the offline screen is
        // shown.
        binding.slNoConnection.root.setOnClickListener {
            // reload promotions
            promosViewModel.getPromotionListByStation(selectedCity)
        }
        binding.slNoConnection.btnDrawer.setOnClickListener { (requireActivity() as MainActivity).onBackPressed() }
    }

    private fun setNotConnection() {
        binding.slNoConnection.tvTitleSection.text = getText(R.string.promos)

        binding.slNoConnection.root.show()

        // The retry only fires when the device is online. It requests the station currently shown,
        // sending a leftover -1 as null like the first load.
        binding.slNoConnection.root.setOnClickListener {
            if (NetworkUtils.isOnline(requireContext())) {
                binding.slNoConnection.root.hide()
                promosViewModel.getPromotionListByStation(idPlaza.takeIf { it != -1 })
            }
        }
    }

    /**
     * Each successful call adds a new AdView to llHeaderBanner. When ad data is not ready or the
     * network is down, it only flags a retry for onResume.
     */
    private fun loadHeaderAd() {
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable) {
            // The first home banner supplies the ad unit id, and an empty id is used when there is
            // none.
            val banner = AdData.instance.adBannersData?.home?.firstOrNull()
            val header = AdView(requireContext())
            header.adUnitId = banner?.adUnitID ?: ""
            header.adSize = AdSize.LARGE_BANNER
            header.addDataCloudClickListener()
            binding.llHeaderBanner.addView(header)
            val headerRequest = AdRequest.Builder().build()
            header.loadAd(headerRequest)
            shouldReloadAd = false
        } else {
            shouldReloadAd = true
        }
    }


    private fun setFilterSelected(filterName: String) {
        binding.tvCity.text = filterName
    }

    private fun initAdapter() {
        binding.rvPromotions.layoutManager = LinearLayoutManager(requireContext())
        // Tapping a promotion opens its URL in WebViewPromosActivity.
        promoAdapter = PromotionsAdapter { promo -> startWebView(promo) }

        binding.rvPromotions.adapter = promoAdapter
    }

    private fun startWebView(promo: Promo) {
        val intent = Intent(requireContext(), WebViewPromosActivity::class.java)
        intent.putExtra(WebViewPromosActivity.KEY_URL_PROMO, promo.url)
        startActivity(intent)
    }

    override fun onIdPlaza(idPlaza: Int, name: String) {
        // Clearing first keeps the previous station's promotions off screen while the new ones
        // load.
        promoAdapter.submitList(emptyList())

        // The analytics event maps -1 to the priority-1 station. The !! calls throw when the
        // station list or that station is missing, and the catch drops the event so the filter
        // still applies.
        try {
            val id = if (idPlaza == -1) {
                StationsData.stationsList!!.firstOrNull { it.priority == 1 }!!.idPlaza
            } else idPlaza
            var plazaName: String? = name
            if (idPlaza == -1) {
                plazaName = StationsData.stationsList!!.firstOrNull { it.priority == 1 }!!.name
            }

            val event = EventManager.customEvent(
                "filteredById",
                mapOf("sectionType" to "promociones", "plazaId" to id, "plazaName" to plazaName)
            )
            SFMCSdk.track(event)
        }catch (_: Exception){}

        // For -1 the tracked name is the priority-1 station's name rather than the name passed in.
        val stationName = StationsData.stationsList?.firstOrNull {
            if (idPlaza != -1) {
                it.idPlaza == idPlaza
            } else {
                it.priority == 1
            }
        }?.name ?: "Unknown"
        trackScreen("Promotions - $stationName", binding.rvPromotions)

        // For -1 the label shows the name from the dialog, while the request uses the priority-1
        // station id, or -1 when none exists.
        if (idPlaza == -1) {
            this.idPlaza = StationsData.stationsList?.firstOrNull { it.priority == 1 }?.idPlaza
                ?: -1
            promosViewModel.getPromotionListByStation(this.idPlaza)
            selectedCity = null
            binding.tvCity.text = name

        } else {
            this.idPlaza = idPlaza
            selectedCity = idPlaza
            promosViewModel.getPromotionListByStation(idPlaza)

            setFilterSelected(name)
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            // Pull-to-refresh is enabled only at offset 0, when the app bar is fully expanded.
            binding.srRefresh.isEnabled = verticalOffset == 0
            // Offsets grow more negative as the bar collapses. Going from 0 to -40 collapses the
            // player, and going from -40 to -10 expands it.
            if (verticalOffset < lastScrollOffset && !PlayerBarStatus.isCollapsed) (requireActivity() as MainActivity).collapsePlayer()
            else if (verticalOffset > lastScrollOffset && PlayerBarStatus.isCollapsed) (requireActivity() as MainActivity).expandPlayer()
            lastScrollOffset = verticalOffset
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so offsets are handled only while the fragment
        // is resumed.
        binding.abCollapsingBar.addOnOffsetChangedListener(this)
        // A header banner that could not be loaded earlier is tried again.
        if (shouldReloadAd) loadHeaderAd()
    }

    override fun onPause() {
        super.onPause()
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding because the fragment can outlive its view.
        _binding = null
    }
}
