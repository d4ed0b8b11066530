/*
 * Shows a paged grid of radio programs for one station, with a city picker, filter chips, a header
 * ad and player-bar collapse tied to scrolling. Click and scroll handlers change the shared
 * programsRequest and offset, then call viewModel.getPrograms. The programsLiveData observer
 * appends each page to programs, moves offset forward by limit and passes the list to
 * ProgramsAdapter. removeFilter, onIdPlaza and the refresh handler reset that shared state before
 * reloading. onViewCreated has to build programsRequest before the handlers can use it, and it
 * registers the observers before the first request so that the response is received.
 */
package com.melrenia.digital.ui.programs

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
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
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.programs.ProgramsAdapter
import com.melrenia.digital.databinding.FragmentProgramsBinding
import com.melrenia.digital.model.apientities.programs.ProgramsRequest
import com.melrenia.digital.model.repository.AdsRepository
import com.melrenia.digital.model.repository.ProgramsRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.programprofile.ProgramProfileFragment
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
import com.melrenia.digital.viewmodel.programs.ProgramListViewModel
import com.melrenia.digital.viewmodel.programs.ProgramListViewModelFactory
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProgramsFragment : Fragment(), AppBarLayout.OnOffsetChangedListener,
    FilterCityFragment.OnCitySelected {

    /**
     * The view model is created lazily on first access, so it needs an attached context; the
     * repository reads the same package-named preferences file that prefs opens.
     */
    private val viewModel: ProgramListViewModel by viewModels {
        val apiService = APIModule.getAPIService()
        val sharedPreferences = this.requireContext().getSharedPreferences(
            this.requireContext().packageName, Context.MODE_PRIVATE
        )

        val programsRepository = ProgramsRepository(apiService, sharedPreferences)
        ProgramListViewModelFactory(programsRepository)
    }
    private lateinit var prefs: SharedPreferences
    private var _binding: FragmentProgramsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Holds program items mixed with Boolean true entries appended by the observer, which is why
     * the element type is Any.
     */
    private val programs = ArrayList<Any>()
    private lateinit var programsRequest: ProgramsRequest
    /**
     * Offset of the next page to request. It is only reset to 0 or increased by limit, so it stays
     * a multiple of 9 (0, 9, 18...).
     */
    private var offset = 0
    /**
     * -1 means no station was given; onViewCreated replaces it with the priority-1 station's id
     * when one exists.
     */
    private var idPlaza : Int = -1

    /**
     * Set when loadHeaderAd could not load, so the next programs response tries again.
     */
    private var shouldReloadAd = false
    private lateinit var adapter: ProgramsAdapter

    private val limit = 9

    private var lastScrollOffset = 0
    var isFilterViewShowing = false
    var isFilterApplied = false

    companion object {
        @JvmStatic
        fun newInstance(idPlaza:Int = -1): Fragment {
            return ProgramsFragment().apply {
                arguments = Bundle().apply {
                    putInt("STATION_ID", idPlaza)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 when the key is missing; -1 is used only when there are no
        // arguments at all.
        idPlaza = arguments?.getInt("STATION_ID") ?: -1
        screenEvent("programas")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProgramsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Picks the chosen station, or the priority-1 station when none was given, and uses
        // "Unknown" when the list is null or nothing matches.
        val screenName = "Programming - " +
                (StationsData.stationsList?.find { if (idPlaza != -1) it.idPlaza == idPlaza else it.priority == 1 }?.name ?: "Unknown")
        trackScreen(screenName, binding.rvItemList)

        prefs = requireContext().getSharedPreferences(
            requireContext().packageName, Context.MODE_PRIVATE
        )

        binding.srRefresh.setProgressViewOffset(
            false,
            0,
            resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin)
        )

        // The city label is set only for an explicit station, before idPlaza is resolved below.
        if(idPlaza != -1){
            binding.tvCity.text = StationsData.stationsList?.find { idPlaza == it.idPlaza }?.name
        }

        // If no station was passed, the priority-1 station's id is used; it stays -1 when the
        // stations list is null or has no such entry.
        idPlaza = if(idPlaza == -1) StationsData.stationsList?.find { 1 == it.priority }?.idPlaza ?: -1 else  idPlaza
        programsRequest = ProgramsRequest(offset, limit,idPlaza)

        initAdapter()

        (requireActivity() as MainActivity).showPlayerBar()

        LoadingView.showDialog(requireContext(), false, "")

        // Reloads from offset 0 but keeps the same programsRequest, so the active filter flags
        // apply to the new first page. The swipe spinner is stopped at once and the loading dialog
        // is shown instead.
        binding.srRefresh.setOnRefreshListener {
            programs.clear()
            adapter.programList.clear()
            adapter.notifyDataSetChanged()
            adapter.resetAdapter()
            offset = 0
            programsRequest.offset = offset
            viewModel.getPrograms(programsRequest, null)
            binding.srRefresh.isRefreshing = false
            LoadingView.showDialog(requireContext(), false, "")
        }
        binding.llCity.setOnClickListener {
            FilterCityFragment.display(childFragmentManager)
        }

        binding.btnFilter.setOnClickListener {
            binding.srRefresh.isEnabled = false
            (requireActivity() as MainActivity).hidePlayerBar()
            binding.liFilters.content.visibility = View.VISIBLE
            isFilterViewShowing = true
        }

        // Tapping the no-connection view retries the request. The list is shown again only if the
        // network is back, but the request is sent in either case.
        binding.slNoConnection.content.setOnClickListener {
            if (MVSApp.isNetworkAvailable()) {
                binding.srRefresh.visibility = View.VISIBLE
                binding.slNoConnection.content.visibility = View.GONE
            }
            LoadingView.showDialog(requireContext(), false, "")

            // Banner data is fetched in a coroutine that runs alongside the programs request; a
            // failure is swallowed and leaves adBannersData null.
            if (AdData.instance.adBannersData == null) {
                lifecycleScope.launch {
                    try {
                        AdData.instance.adBannersData = AdsRepository(APIModule.getAPIService()).getAdBanners()?.data
                    } catch (e: Exception) { }
                }
            }
            viewModel.getPrograms(programsRequest, null)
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

        // Each filter first calls removeFilter, which clears every flag and the offset, so only
        // one filter is active at a time.
        binding.liFilters.tvRecommended.setOnClickListener {
            removeFilter()
            adapter.resetAdapter()
            addFilterToView(getString(R.string.filter_recommended))
            programsRequest.recommended = true
            LoadingView.showDialog(requireContext(), false, "")
            viewModel.getPrograms(programsRequest, null)
        }

        binding.liFilters.tvFollowing.setOnClickListener {
            removeFilter()
            adapter.resetAdapter()
            addFilterToView(getString(R.string.filter_following))
            // Without a signed-in user, the chip is still shown and the list is still cleared, but
            // no request is sent; the login screen opens instead.
            if (Firebase.auth.currentUser != null) {
                programsRequest.following = true
                LoadingView.showDialog(requireContext(), false, "")
                viewModel.getPrograms(programsRequest, prefs.getUserToken())
            } else {
                startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
            }

        }

        binding.liFilters.tvShared.setOnClickListener {
            removeFilter()
            adapter.resetAdapter()
            addFilterToView(getString(R.string.filter_shared))
            if (Firebase.auth.currentUser != null) {
                programsRequest.shared = true
                LoadingView.showDialog(requireContext(), false, "")
                viewModel.getPrograms(programsRequest, prefs.getUserToken())
            } else {
                startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
            }
        }

        binding.liFilters.tvRecents.setOnClickListener {
            removeFilter()
            adapter.resetAdapter()
            addFilterToView(getString(R.string.order_recents))
            programsRequest.mostRecent = false
            LoadingView.showDialog(requireContext(), false, "")
            viewModel.getPrograms(programsRequest, null)
        }

        binding.liFilters.tvOlder.setOnClickListener {
            removeFilter()
            adapter.resetAdapter()
            addFilterToView(getString(R.string.order_older))
            programsRequest.mostRecent = true
            LoadingView.showDialog(requireContext(), false, "")
            viewModel.getPrograms(programsRequest, null)
        }

        binding.rvItemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //Pagination
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (programsRequest.offset != offset) {
                        programsRequest.offset = offset
                        viewModel.getPrograms(programsRequest, null)
                        LoadingView.showDialog(requireContext(), false, "")
                    }
                }
            }
            // dy > 0 means content is moving up (the user scrolls down), which collapses the
            // player; scrolling back up expands it.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Collapsing and expanding audio view on scroll
                if (dy > 0 && !PlayerBarStatus.isCollapsed) {
                    (requireActivity() as MainActivity).collapsePlayer()
                } else if (dy < 0 && PlayerBarStatus.isCollapsed) {
                    (requireActivity() as MainActivity).expandPlayer()
                }
            }
        })

        // Observers are set up before the first getPrograms call so that its result is not missed.
        setupObservers()
        loadHeaderAd()
        LoadingView.showDialog(requireContext(), false, "")
        programs.clear()
        adapter.programList.clear()
        adapter.notifyDataSetChanged()
        adapter.resetAdapter()
        offset = 0
        programsRequest.offset = 0
        viewModel.getPrograms(programsRequest, null)
    }
    private fun setupObservers() {
        // Each response is treated as one page to append, not as a replacement for the whole list.
        viewModel.programsLiveData.observe(viewLifecycleOwner) { programsResponse ->
            binding.lyNoResult.root.visibility = View.GONE
            if (shouldReloadAd) {
                loadHeaderAd()
            }
            LoadingView.hideDialog()
            val programsList = programsResponse.data.programs
            // List equality compares elements, so a response identical to the accumulated list is
            // ignored, as is an empty page.
            if (programs != programsList && programsList.size > 0) {
                // This is read before the page is added, so it reflects the item count prior to
                // this page.
                val itemCount = adapter.itemCount
                programs.addAll(programsList)

                // Because offset only moves in steps of limit, this always holds, and a true entry
                // follows each page's programs.
                if (offset % limit == 0) {
                    programs.add(true)
                }

                offset += limit

                adapter.programList = programs
                // The inserted count is the adapter's new size minus the size before this page,
                // which includes the appended true entry.
                adapter.notifyItemRangeInserted(itemCount, adapter.itemCount - itemCount)
                closeFilterView()

            } else if (programsList.isEmpty() && programs.isEmpty()&& programsResponse.error != "CLEAR") {
                binding.lyNoResult.root.visibility = View.VISIBLE
            }
        }

        //Errors
        viewModel.errorLiveData.observe(viewLifecycleOwner) { errorCode ->
            if (errorCode != null) {
                LoadingView.hideDialog()
                // Hides the list and shows the no-connection screen, whose tap handler retries the
                // request.
                if (errorCode == NetworkCodes.NO_CONNECTION) {
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.tvTitleSection.text = getText(R.string.programs_title)
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.INVISIBLE
                } else if (errorCode == NetworkCodes.EMPTY) {
                    // An empty page after earlier pages leaves the loaded list in place; the
                    // no-result view appears only when nothing has loaded.
                    if (programs.isEmpty()) {
                        binding.lyNoResult.root.visibility = View.VISIBLE
                        closeFilterView()
                    }
                } else if(errorCode == NetworkCodes.UNAUTHORIZED){
                    // Re-authentication signs out of Firebase, leaves this screen and opens the
                    // social login activity; the negative button does nothing.
                    val cmDialog = BasicDialog()
                    cmDialog.title = getString(R.string.reauth_title)
                    cmDialog.message = getString(R.string.reauth_message)
                    cmDialog.positive = getString(R.string.reauth_agree)
                    cmDialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            Firebase.auth.signOut()
                            cmDialog.dismiss()
                            cmDialog.requireActivity().onBackPressed()
                            val intent = Intent(
                                cmDialog.requireActivity(),
                                LoginSocialActivity::class.java
                            )
                            cmDialog.startActivity(intent)
                        }

                        override fun onNegativeClick() { }
                    }
                    cmDialog.show(childFragmentManager, null)
                }
                else {
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.attention)
                    dialog.message = getString(errorCode.messageId)
                    dialog.positive = getString(R.string.retry)
                    dialog.negative = getString(R.string.cancel)

                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            // Retry resends programsRequest unchanged, including its current
                            // offset and filter flags.
                            viewModel.getPrograms(programsRequest, null)
                            LoadingView.showDialog(dialog.requireContext(), false, "")
                            dialog.dismiss()
                        }

                        override fun onNegativeClick() {
                            // Cancel clears the filter and the list but does not request a new
                            // page.
                            removeFilter()
                            dialog.dismiss()
                        }
                    }
                    dialog.show(childFragmentManager, null)
                }
            }
        }
    }
    private fun initAdapter(){
        // Tapping a program hands a profile fragment to MainActivity for navigation.
        adapter = ProgramsAdapter {
            (activity as MainActivity).updateCurrentFragment(
                ProgramProfileFragment.newInstance(
                    it.idProgram , it.name)
            )
        }
        // The banner list is copied from the ad history, and its first entry is appended again at
        // the end, so [A, B] becomes [A, B, A].
        adapter.adList = AdData.instance.adBannersData?.history?.let { ArrayList(it) } ?: arrayListOf()
        if (adapter.adList.isNotEmpty()) {
            adapter.adList.add(adapter.adList[0])
        }
        binding.rvItemList.adapter = adapter
        (binding.rvItemList.layoutManager as GridLayoutManager).spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Ad-banner rows take 3 grid spans and every other row takes 1.
                    return if (adapter.getItemViewType(position) == ProgramsAdapter.ProgramViewTypes.AD_BANNER.ordinal) 3 else 1
                }
            }
    }
    private fun loadHeaderAd() {
        // Loads only when ad data is marked ready and the network is up; otherwise the observer
        // retries on the next response.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            val adData = AdData.instance.adBannersData
            val headerAd = adData?.history?.firstOrNull()
            val banner = AdView(requireContext())
            // Uses the first history entry's unit id and falls back to "" when there is no
            // history.
            banner.adUnitId = headerAd?.adUnitID ?: ""
            banner.setAdSize(AdSize.LARGE_BANNER)
            banner.addDataCloudClickListener()
            // Each successful call adds another AdView to the header container.
            binding.llHeaderBanner.addView(banner)
            val adRequest = AdRequest.Builder().build()
            banner.loadAd(adRequest)
            shouldReloadAd = false
        } else {
            shouldReloadAd = true
        }
    }

    /* FILTER/CARDS CONTROL*/
    private fun addFilterToView(filterName: String) {
        binding.llCurrentFilter.visibility = View.VISIBLE
        binding.tvChipFilter.text = filterName
        isFilterApplied = true
    }

    /**
     * The old size is captured before clearing so the adapter is told exactly which range was
     * removed. Callers are responsible for reloading afterwards.
     */
    private fun removeFilter() {
        programs.size.let { size ->
            programs.clear()
            adapter.programList = programs
            adapter.notifyItemRangeRemoved(0, size)
        }
        binding.llCurrentFilter.visibility = View.GONE
        programsRequest.recommended = false
        programsRequest.following = false
        programsRequest.shared = false
        // mostRecent is set back to null, which is a separate state from the true/false values set
        // by the order options.
        programsRequest.mostRecent = null
        offset = 0
        programsRequest.offset = offset
    }

    /**
     * Removes the chip, resets paging and reloads the unfiltered first page.
     */
    fun closeAppliedFilter() {
        removeFilter()
        adapter.resetAdapter()
        LoadingView.showDialog(requireContext(), false, "")
        viewModel.getPrograms(programsRequest, null)
        isFilterApplied = false
    }

    /**
     * Called after every page that adds items, so a successful load also hides the filter panel
     * and re-enables swipe refresh.
     */
    fun closeFilterView() {
        binding.srRefresh.isEnabled = true
        (requireActivity() as MainActivity).showPlayerBar()
        binding.liFilters.content.visibility = View.GONE
        isFilterViewShowing = false
    }

    /**
     * Called when a city is chosen in FilterCityFragment. It clears the list and paging, but
     * filter flags set on programsRequest are kept.
     */
    override fun onIdPlaza(idPlaza: Int,name: String) {
        programs.size.let { size ->
            programs.clear()
            adapter.programList = programs
            adapter.notifyItemRangeRemoved(0, size)
        }
        offset = 0
        programsRequest.offset = offset
        binding.tvCity.text = name
        // The !! lookups run inside try, so a missing stations list or priority-1 station only
        // skips the tracking event and the reload still happens.
        try {
            SFMCSdk.track(
                EventManager.customEvent(
                    "filteredById",
                    mapOf(
                        "sectionType" to "programacion",
                        "plazaId" to (if (idPlaza == -1) StationsData.stationsList!!.find { it.priority == 1 }!!.idPlaza else idPlaza),
                        "plazaName" to (if (idPlaza == -1) StationsData.stationsList!!.find { it.priority == 1 }!!.name else name)
                    )
                )
            )

        } catch (e: Exception) {
        }
        // Uses the same -1 fallback as onViewCreated so the request always targets a concrete
        // station when one is available.
        programsRequest.idPlaza = if(idPlaza == -1) StationsData.stationsList?.find { 1 == it.priority }?.idPlaza ?: -1 else  idPlaza
        val screenName = "Programming - " +
                (StationsData.stationsList?.find { if (idPlaza != -1) it.idPlaza == idPlaza else it.priority == 1 }?.name ?: "Unknown")
        trackScreen(screenName, binding.rvItemList)

        LoadingView.showDialog(requireContext(), false, "")
        viewModel.getPrograms(programsRequest, null)
    }

    /**
     * verticalOffset is 0 when the app bar is fully expanded and becomes more negative as it
     * collapses, so a falling value collapses the player.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            // The block runs later on the main dispatcher, so the view may be gone by then; this
            // check guards the binding access.
            if (_binding != null) {
                // Swipe refresh is enabled only when the app bar is fully expanded.
                binding.srRefresh.isEnabled = verticalOffset == 0
            }
            if (verticalOffset < lastScrollOffset && !PlayerBarStatus.isCollapsed) {
                (requireActivity() as MainActivity).collapsePlayer()
            } else if (verticalOffset > lastScrollOffset && PlayerBarStatus.isCollapsed) {
                (requireActivity() as MainActivity).expandPlayer()
            }
            lastScrollOffset = verticalOffset
        }
    }

    /* STATES */
    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so offset callbacks arrive only while the
        // fragment is resumed.
        binding.abCollapsingBar.addOnOffsetChangedListener(this)
        // The player bar stays hidden while the filter panel is open.
        if (!isFilterViewShowing) (requireActivity() as MainActivity).showPlayerBar()
    }

    override fun onPause() {
        super.onPause()
        // Clears the view model's program data when the fragment pauses.
        viewModel.clearPrograms()
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not retained.
        _binding = null
    }
}
