/*
 * Shows a paged list of prizes for one city, with a header ad, a city filter, pull-to-refresh and
 * offline and error screens. Every fetch goes through the one mutable prizesRequest and the stored
 * token into viewModel.getPrizes. Refresh, offline retry and city change reset offset to zero and
 * clear the adapter first. Each new page arriving on prizesLiveData is appended and moves offset
 * forward by limit, and reaching the list's end fetches the next page. When ad data is not ready,
 * loadHeaderAd sets shouldReloadAd so that later refreshes, retries and page arrivals try the ad
 * again.
 */
package com.melrenia.digital.ui.prizes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.melrenia.digital.adapter.prizes.PrizesAdapter
import com.melrenia.digital.databinding.FragmentPrizesBinding
import com.melrenia.digital.model.apientities.prizes.PrizesRequest
import com.melrenia.digital.model.repository.AdsRepository
import com.melrenia.digital.model.repository.PrizesRepository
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
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.prizes.PrizesViewModel
import com.melrenia.digital.viewmodel.prizes.PrizesViewModelFactory
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrizesFragment : Fragment(), AppBarLayout.OnOffsetChangedListener, FilterCityFragment.OnCitySelected {

    private var _binding: FragmentPrizesBinding? = null
    /**
     * Throws after onDestroyView has nulled _binding, until the next onCreateView inflates a new
     * one.
     */
    private val binding get() = _binding!!
    /**
     * Start index of the next page to request. It grows by limit after each new page, so after two
     * pages it is 12, and it goes back to 0 on refresh, retry or city change.
     */
    private var offset = 0
    /**
     * Set when loadHeaderAd could not run yet. Refresh, offline retry and each prizes emission
     * check it to try again.
     */
    private var shouldReloadAd = false
    private val adapter: PrizesAdapter by lazy {
        PrizesAdapter()
    }
    /**
     * -1 means no city chosen. Requests then fall back to the station whose priority is 1.
     */
    private var idPlaza = -1
    /**
     * Gates the fetch that the scroll listener triggers. Pull-to-refresh sets it back to true.
     */
    private var shouldContinuePagination = true
    lateinit var auth: FirebaseAuth
    lateinit var prizesRequest: PrizesRequest
    lateinit var token: String


    /**
     * The repository reads the app's private preferences file named after the package, the same
     * file the token is read from.
     */
    internal val viewModel: PrizesViewModel by viewModels {
        PrizesViewModelFactory(
            PrizesRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE),
            )
        )
    }

    /**
     * Page size. Each request asks for 6 items and offset steps by 6.
     */
    private val limit = 6

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenEvent("premios", getString(R.string.win_with))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPrizesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackScreen("Prizes", binding.rvItemList)

        if (MVSApp.isNetworkAvailable())
            LoadingView.showDialog(requireContext(), false, "")

        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Read once per view creation and reused for every request from this view.
        token = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()

        // Default city is the first station with priority 1, or -1 when the list is missing or has
        // none.
        idPlaza = StationsData.stationsList?.firstOrNull { it.priority == 1 }?.idPlaza ?: -1

        binding.srRefresh.setProgressViewOffset(
            false,
            0,
            requireContext().resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin)
        )

        auth = Firebase.auth
        // Shared by every fetch path. Its offset and idPlaza are changed in place instead of
        // building a new request.
        prizesRequest = PrizesRequest(
            offset = offset,
            limit = limit,
            idPlaza = idPlaza
        )

        binding.rvItemList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvItemList.adapter = adapter

        // Signed-out users are sent to the login screen. Signed-in users get the prize's detail
        // screen through MainActivity.
        adapter.onItemClick = {
            if (auth.currentUser ==  null) {
                val login = Intent(requireActivity(), LoginSocialActivity::class.java)
                startActivity(login)
            } else {
                (requireActivity() as MainActivity).updateCurrentFragment(PrizeDetailFragment.newInstance(it))
            }
        }

        loadHeaderAd()

        // Fields outlive the view, so when the view is recreated on a fragment that already loaded
        // pages, offset is above 0 and no first page is requested again.
        if (offset == 0)
            viewModel.getPrizes(prizesRequest, token)

        LoadingView.showDialog(requireContext(), false, "")

        // Clearing the adapter before the request matters because the observer drops a page whose
        // items are all already listed.
        binding.srRefresh.setOnRefreshListener {

            binding.lyNoResult.root.visibility = View.GONE
            shouldContinuePagination = true
            offset = 0
            prizesRequest.offset = offset

            if (MVSApp.isNetworkAvailable()) {
                // The swipe spinner stops at once and the loading dialog takes over as the
                // progress indicator.
                binding.srRefresh.isRefreshing = false
                LoadingView.showDialog(requireContext(), false, "")
                if (shouldReloadAd) loadHeaderAd()

                adapter.clearList()
                viewModel.getPrizes(prizesRequest, token)
            } else {
                // Offline, the list is swapped for the no-connection layout, and tapping that
                // layout retries.
                binding.srRefresh.visibility = View.GONE
                binding.slNoConnection.content.visibility = View.VISIBLE
            }
        }

        binding.llCity.setOnClickListener {
            FilterCityFragment.display(childFragmentManager)
        }

        binding.slNoConnection.tvTitleSection.text = getString(R.string.win_with)
        binding.slNoConnection.btnDrawer.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Retries the first page only when online. Whether or not the network is up, it then
        // refetches ad banners if they are still missing.
        binding.slNoConnection.content.setOnClickListener {

            if (MVSApp.isNetworkAvailable()) {
                binding.srRefresh.visibility = View.VISIBLE
                binding.slNoConnection.content.visibility = View.GONE
                offset = 0
                prizesRequest.offset = offset

                if (shouldReloadAd) loadHeaderAd()

                adapter.clearList()
                viewModel.getPrizes(prizesRequest, token)
            }

            if (AdData.instance.adBannersData != null)
                return@setOnClickListener

            // Banner data is missing, fetch it again in the background
            lifecycleScope.launch {
                // Any failure is swallowed, so the banners stay null and the next tap tries again.
                try {
                    AdData.instance.adBannersData = AdsRepository(APIModule.getAPIService()).getAdBanners()?.data
                } catch (_: Exception) {}
            }
        }

        // LiveData delivers its latest value to a new observer, so this also runs when the view is
        // recreated.
        viewModel.prizesLiveData.observe(viewLifecycleOwner) {

            LoadingView.hideDialog()
            binding.lyNoResult.noResultRoot.visibility = View.GONE
            if (shouldReloadAd) loadHeaderAd()

            // Appends only a non-empty page that adds something new, then moves offset. For
            // example, 6 fresh items move offset from 0 to 6. A repeated or empty page while the
            // list is empty shows the no-result view instead.
            if (it.data.isNotEmpty() && !adapter.listPrizes.containsAll(it.data)) {
                adapter.updateList(it.data, true)
                offset += limit
                prizesRequest.offset = offset
            } else if (adapter.itemCount < 1) {
                binding.lyNoResult.noResultRoot.visibility = View.VISIBLE
            }
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) {

            LoadingView.hideDialog()
            when (it) {
                // Hides the list behind the no-connection layout, whose tap handler retries.
                NetworkCodes.NO_CONNECTION -> {
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.content.visibility = View.VISIBLE
                }
                // Accepting signs out of Firebase, leaves this screen and opens login. Cancelling
                // does nothing.
                NetworkCodes.UNAUTHORIZED -> {
                    val dialog = BasicDialog()
                    dialog.title = getString(com.melrenia.digital.R.string.reauth_title)
                    dialog.message = getString(com.melrenia.digital.R.string.reauth_message)
                    dialog.positive = getString(com.melrenia.digital.R.string.reauth_agree)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            auth.signOut()
                            dialog.dismiss()
                            dialog.requireActivity().onBackPressed()
                            val login = Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                            dialog.startActivity(login)
                        }

                        override fun onNegativeClick() {}
                    }

                    dialog.show(childFragmentManager, null)
                }
                // A null code returns early, so pull-to-refresh stays enabled.
                null -> {
                    return@observe
                }
                else -> {
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.attention)
                    dialog.message = getString(it.messageId)
                    dialog.positive = getString(R.string.retry)
                    dialog.negative = getString(R.string.cancel)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            viewModel.getPrizes(prizesRequest, token)
                            LoadingView.showDialog(dialog.requireContext(), false, "")
                            dialog.dismiss()
                        }
                        override fun onNegativeClick() {
                            dialog.dismiss()
                            dialog.requireActivity().onBackPressed()
                        }
                    }
                    dialog.show(childFragmentManager, null)

                }
            }

            // Reached for every non-null error. onOffsetChanged enables the refresh again once the
            // app bar is fully expanded.
            binding.srRefresh.isEnabled = false
        }

        binding.rvItemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires only when the list cannot scroll further down and has stopped moving, and
                // requests the page at the current offset.
                if (shouldContinuePagination && !recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LoadingView.showDialog(requireContext(), false, "")
                    viewModel.getPrizes(prizesRequest, token)
                }
            }
        })
    }

    private fun loadHeaderAd() {

        // Without ready ad data or a network, it only flags a retry.
        if (AdData.instance.isDataReady.value != true || !MVSApp.isNetworkAvailable()) {
            shouldReloadAd = true
            return
        }

        // Banners from topSongs go into the adapter's list, or an empty list when there is no
        // data.
        val bannerList = AdData.instance.adBannersData?.topSongs ?: arrayListOf()
        adapter.setAdList(bannerList)

        // The header uses the first home banner's unit id, in a large banner AdView added to
        // llHeaderBanner.
        val banner = AdData.instance.adBannersData?.home?.firstOrNull()

        val adView = AdView(requireContext())
        adView.adUnitId = banner?.adUnitID ?: ""
        adView.setAdSize(AdSize.LARGE_BANNER)
        adView.addDataCloudClickListener()

        binding.llHeaderBanner.addView(adView)

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        // Cleared only after the ad request is sent.
        shouldReloadAd = false
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed and removed in onPause, so offsets are not handled while
        // paused.
        binding.abCollapsingBar.addOnOffsetChangedListener(this)
        (requireActivity() as MainActivity).showPlayerBar()
    }

    override fun onPause() {
        super.onPause()
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Swipe refresh is enabled only when the app bar offset is 0, that is, fully expanded.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

        // The try catches the exception the binding getter throws if the view is gone when this
        // runs.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                binding.srRefresh.isEnabled = verticalOffset == 0
            } catch (_: Exception) {}
        }
    }

    /**
     * Callback from FilterCityFragment, where id -1 means the default city. It resets paging,
     * sends the analytics event, resolves the request city, tracks the screen and fetches the
     * first page.
     */
    override fun onIdPlaza(id: Int, name: String) {
        binding.tvCity.text = name
        idPlaza = id

        offset = 0
        prizesRequest.offset = offset
        adapter.clearList()

        try {
            // The !! operators throw when the list is null or has no priority-1 station. The catch
            // then skips only the event.
            val fixedId = if (id == -1) StationsData.stationsList!!.find { it.priority == 1 }!!.idPlaza else id
            val fixedName = if (id == -1) StationsData.stationsList?.find { it.priority == 1 }!!.name else name
            SFMCSdk.track(EventManager.customEvent("filteredById", mapOf(
                "sectionType" to "prizes",
                "plazaId" to fixedId,
                "plazaName" to fixedName
            )))
        } catch (_: Exception) {}

        // For example, id 5 requests city 5. Id -1 with a priority-1 station whose idPlaza is 3
        // requests 3. With no such station it requests -1.
        prizesRequest.idPlaza = if (idPlaza == -1)
            StationsData.stationsList?.firstOrNull { it.priority == 1 }?.idPlaza ?: -1
        else idPlaza

        // The city name for screen tracking falls back to "Unknown" when no station matches.
        val plazaName = StationsData.stationsList?.firstOrNull {
            if (idPlaza != -1) it.idPlaza == idPlaza else it.priority == 1
        }?.name ?: "Unknown"

        trackScreen("Prizes - $plazaName", binding.rvItemList)

        LoadingView.showDialog(requireContext(), false)
        viewModel.getPrizes(prizesRequest, token)
    }

    companion object {
        @JvmStatic
        fun newInstance(): Fragment = PrizesFragment().apply {
            arguments = Bundle()
        }
    }
}
