/*
 * Shows one station's programs in a paged grid and reloads it when the parent StationsFragment
 * publishes a new idPlaza or when the user picks a filter. Requests go through
 * ProgramListViewModel. Following and shared filters go to goToProgramStationFilter with the
 * stored user token, and every other load goes to getPrograms. Results come back through
 * programsLiveData and are appended to the shared programs list, and the offset moves forward one
 * page at a time. Errors come back through errorLiveData and show a re-login dialog, a retry
 * dialog, the empty state or the parent's no-connection view. The fragment must be hosted inside
 * StationsFragment and MainActivity, because several calls cast to these types without checking.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.adapter.programs.ProgramsAdapter
import com.melrenia.digital.databinding.FragmentStationContentProgramsBinding
import com.melrenia.digital.model.apientities.programs.ProgramsRequest
import com.melrenia.digital.model.repository.ProgramsRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.programprofile.ProgramProfileFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.viewmodel.programs.ProgramListViewModel
import com.melrenia.digital.viewmodel.programs.ProgramListViewModelFactory

/**
 * Grid of station programs with paging on scroll, filter chips and error dialogs; the parent
 * fragment must be a StationsFragment.
 */
class StationContentProgramsFragment : Fragment() {

    private var _binding: FragmentStationContentProgramsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because of the !!.
     */
    private val binding get() = _binding!!

    /**
     * The view model is built lazily through a factory whose repository uses the API service and
     * the app's private preferences file, which is named after the package.
     */
    internal val viewModel: ProgramListViewModel by viewModels {
        val apiService = APIModule.getAPIService()
        val sharedPref = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        val programsRepository = ProgramsRepository(apiService, sharedPref)
        ProgramListViewModelFactory(programsRepository)
    }

    lateinit var auth: FirebaseAuth
    /**
     * Offset of the next page to ask for, moved forward by limit each time a page arrives and
     * reset to 0 when a filter is removed or idPlaza changes.
     */
    private var offset = 0
    private val limit = 9
    /**
     * Holds Any because it mixes program entries with Boolean true markers that follow each full
     * page; the adapter gets this same list instance.
     */
    private val programs = arrayListOf<Any>()
    lateinit var adapter: ProgramsAdapter
    lateinit var programsRequest: ProgramsRequest
    /**
     * Set by addFilterToView and cleared by removeFilter; decides whether an idPlaza change keeps
     * the following, shared and mostRecent flags.
     */
    private var isFilterApplied = false
    /**
     * Lets the first idPlaza emission load without showing the loading dialog.
     */
    private var isFirstTime = true
    /**
     * True while a LoadingView dialog started by this fragment is showing; cleared when a response
     * or an error arrives.
     */
    var hasActiveLoader = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentStationContentProgramsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to "Unknown" when the parent is not a StationsFragment or has no profile name
        // yet.
        val name = (parentFragment as? StationsFragment)?.stationProfileData?.profileData?.name ?: "Unknown"
        trackScreen("StationProfile - $name - Programación", binding.rvItemList)
        auth = Firebase.auth
        // Both the request and the adapter are lateinit and the observers read them, so they must
        // be set before setupObservers.
        programsRequest = ProgramsRequest(offset, limit, -1)
        initAdapter()
        setupObservers()

        binding.rvItemList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Loads the next page only once the list cannot scroll further down and the
                    // scroll has come to rest.
                    if (!recyclerView.canScrollVertically(1) &&
                        newState == RecyclerView.SCROLL_STATE_IDLE
                    ) {
                        // Copies the offset that the last received page moved forward, so the
                        // request asks for the following page.
                        programsRequest.offset = offset
                        // Following and shared listings need the user token; every other listing
                        // uses getPrograms.
                        if (programsRequest.following || programsRequest.shared) {
                            val pref =
                                requireContext().getSharedPreferences(
                                    requireContext().packageName,
                                    Context.MODE_PRIVATE
                                )
                            val token = pref.getUserToken()
                            viewModel.goToProgramStationFilter(token, programsRequest)
                        } else {
                            viewModel.getPrograms(programsRequest, null)
                        }

                        hasActiveLoader = true
                        LoadingView.showDialog(requireContext(), false, "")
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Scrolling down (dy > 0) collapses the player bar and scrolling up expands
                    // it; the status check stops the same call from repeating on every scroll
                    // event.
                    if (dy > 0 && !PlayerBarStatus.isCollapsed()) {
                        (requireActivity() as MainActivity).collapsePlayer()
                    } else if (dy < 0 && PlayerBarStatus.isCollapsed()) {
                        (requireActivity() as MainActivity).expandPlayer()
                    }
                }
            })

            // Each filter option clears the list through removeFilter, sets one request flag,
            // shows its chip, starts the loader, loads from offset 0 and closes the filter panel.
            binding.btnFilter.setOnClickListener {
                (parentFragment as StationsFragment).openFilters(false, object : FilterClickListeners {
                    // The token is read once, when the listener is created on the click, and
                    // onFavorites and onShared both use it.
                    private val token =
                        requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
                            .getUserToken()

                    override fun onMostRecent() {
                        removeFilter()

                        // The recent-order option sends mostRecent = false, and onOlder below
                        // sends true.
                        programsRequest.mostRecent = false
                        adapter.resetAdapter()
                        val filterName = getString(R.string.order_recents)
                        addFilterToView(filterName)
                        hasActiveLoader = true
                        LoadingView.showDialog(
                            requireContext(), false, ""
                        )
                        viewModel.getPrograms(
                            programsRequest, null
                        )
                        (parentFragment as StationsFragment).closeFilters()
                    }

                    override fun onOlder() {
                        removeFilter()

                        programsRequest.mostRecent = true
                        adapter.resetAdapter()
                        val filterName = getString(R.string.order_older)
                        addFilterToView(filterName)
                        hasActiveLoader = true
                        LoadingView.showDialog(
                            requireContext(), false, ""
                        )
                        viewModel.getPrograms(
                            programsRequest, null
                        )
                        (parentFragment as StationsFragment).closeFilters()
                    }

                    override fun onFavorites() {
                        // Without a signed-in Firebase user, only the login screen opens; the list
                        // and the current filter stay unchanged.
                        if (auth.currentUser == null) {
                            startActivity(
                                Intent(
                                    requireContext(),
                                    LoginSocialActivity::class.java
                                )
                            )
                            return
                        }
                        removeFilter()

                        programsRequest.following = true
                        adapter.resetAdapter()
                        val filterName = getString(R.string.filter_following)
                        addFilterToView(filterName)
                        hasActiveLoader = true
                        LoadingView.showDialog(
                            requireContext(), false, ""
                        )
                        viewModel.goToProgramStationFilter(
                            token,
                            programsRequest
                        )
                        (parentFragment as StationsFragment).closeFilters()
                    }

                    override fun onShared() {
                        if (auth.currentUser == null) {
                            startActivity(
                                Intent(
                                    requireContext(),
                                    LoginSocialActivity::class.java
                                )
                            )
                            return
                        }
                        removeFilter()

                        programsRequest.shared = true
                        adapter.resetAdapter()
                        val filterName = getString(R.string.filter_shared)
                        addFilterToView(filterName)
                        hasActiveLoader = true
                        LoadingView.showDialog(
                            requireContext(), false, ""
                        )
                        viewModel.goToProgramStationFilter(
                            token,
                            programsRequest
                        )
                        (parentFragment as StationsFragment).closeFilters()
                    }

                    override fun onDownloads() {}
                })
            }

            // Tapping the chip drops the filter and reloads the unfiltered list from offset 0 with
            // the same idPlaza.
            binding.llCurrentFilter.setOnClickListener {
                removeFilter()

                adapter.resetAdapter()

                hasActiveLoader = true
                LoadingView.showDialog(
                    requireContext(), false, ""
                )
                viewModel.getPrograms(programsRequest, null)
            }
    }

    /**
     * Wires three observers: idPlaza changes from the parent, program pages and error codes.
     */
    private fun setupObservers() {
        (parentFragment as StationsFragment).idPlazaObservable.observe(viewLifecycleOwner) { idPlaza ->
            adapter.programList = programs
            adapter.resetAdapter()
            adapter.notifyDataSetChanged()
            offset = 0
            // The request always takes the new idPlaza and starts again at offset 0. While a
            // filter is applied, its flags are kept.
            programsRequest.idPlaza = idPlaza
            programsRequest.offset = 0
            if (!isFilterApplied) {
                programsRequest.following = false
                programsRequest.shared = false
                programsRequest.mostRecent = null
            }
            // Only a later idPlaza change on a visible fragment shows the loader; the first
            // emission loads silently.
            if (isVisible && !isFirstTime) {
                hasActiveLoader = true
                LoadingView.showDialog(requireContext(), false, "")
            }
            isFirstTime = false
            if (programsRequest.following || programsRequest.shared) {
                val token = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
                    .getUserToken()
                viewModel.goToProgramStationFilter(token, programsRequest)
            } else {
                viewModel.getPrograms(programsRequest, null)
            }
        }
        // Every response closes the loader, whether or not it adds rows.
        viewModel.programsLiveData.observe(viewLifecycleOwner) { response ->
            hasActiveLoader = false
            LoadingView.hideDialog()
            val programs = response.data.programs
            // A page is appended only if it is non-empty and not every entry is already in the
            // list (by equals), so a repeated delivery of the same page adds nothing.
            if (!this.programs.containsAll(programs) && programs.size > 0) {
                binding.emptyContainer.noResultRoot.visibility = View.GONE

                // New rows are inserted after the rows already shown.
                val position = adapter.itemCount
                this.programs.addAll(programs)
                // A trailing marker entry is appended after each full page
                if (programs.size == limit) {
                    this.programs.add(true)
                }
                offset += limit
                adapter.programList = this.programs
                // The count comes from adapter.itemCount after the update, so it also covers any
                // extra rows the adapter adds.
                adapter.notifyItemRangeInserted(position, adapter.itemCount - position)
            }else{
                // After an empty first response the offset still moves from 0 to 9; the empty
                // state shows only when both the list and the response are empty.
                if (offset == 0) offset += limit
                if (this.programs.size < 1 && programs.size < 1)
                    binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
            }
        }
        // Null codes are ignored; any other code closes the loader before it is handled.
        viewModel.errorLiveData.observe(viewLifecycleOwner){code -> code?.let {
            hasActiveLoader = false
            LoadingView.hideDialog()
            if (it == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener =
                    object : BasicDialog.DialogClickListener {
                        // Signs out of Firebase, closes the dialog, steps back and opens the login
                        // screen.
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

                        override fun onNegativeClick() {}
                    }
                dialog.show(childFragmentManager, null)
            } else if(it == NetworkCodes.UNKNOWN_ERROR) {
                binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
            }else if (it != NetworkCodes.NO_CONNECTION) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.attention)
                // The message text comes from the code's own messageId.
                dialog.message = getString(it.messageId)
                dialog.positive = getString(R.string.retry)
                dialog.negative = getString(R.string.cancel)
                dialog.clickListener =
                    object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            // Retry sends the same request again, at its current offset, down the
                            // same branch as the other loads.
                            if (programsRequest.following || programsRequest.shared) {
                                val token = requireContext().getSharedPreferences(
                                    requireContext().packageName,
                                    Context.MODE_PRIVATE
                                ).getUserToken()
                                viewModel.goToProgramStationFilter(token, programsRequest)
                            } else {
                                viewModel.getPrograms(programsRequest, null)
                            }
                            hasActiveLoader = true
                            LoadingView.showDialog(dialog.requireContext(), false, "")
                            dialog.dismiss()
                        }

                        override fun onNegativeClick() {
                            dialog.dismiss()
                        }
                    }
                dialog.show(childFragmentManager, null)
            } else {
                (parentFragment as StationsFragment).showNoConnection()
            }
        } }
    }

    /**
     * A tap on a program asks MainActivity to show that program's profile, built from its id and
     * name.
     */
    private fun initAdapter() {
        adapter = ProgramsAdapter { program ->
            (activity as MainActivity)
                .updateCurrentFragment(
                    ProgramProfileFragment.newInstance(
                        program.idProgram,
                        program.name
                    )
                )
        }
        // Uses the history banners, then the home banners, then an empty list.
        val ads = AdData.instance.adBannersData?.history ?:
                AdData.instance.adBannersData?.home ?: arrayListOf()
        adapter.adList = ads
        binding.rvItemList.adapter = adapter
        // The RecyclerView's layout manager must already be a GridLayoutManager; the !! and the
        // cast throw if it is missing or of another type.
        val gridLM = binding.rvItemList.layoutManager!! as GridLayoutManager
        // Ad banners take the full row width
        gridLM.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Ad rows span 3 columns and every other row spans 1.
                return if (adapter.getItemViewType(position) == ProgramsAdapter.ProgramViewTypes.AD_BANNER.ordinal)
                    3
                else 1
            }
        }
    }

    /**
     * Shows the chip with the filter's name and marks a filter as applied, so later idPlaza
     * changes keep the filter flags.
     */
    internal fun addFilterToView(filterName: String) {
        binding.apply {
            llCurrentFilter.visibility = View.VISIBLE
            tvChipFilter.text = filterName
            isFilterApplied = true
        }
    }

    internal fun removeFilter() {
        // The size is read before clearing so that the removal notice covers every row that was
        // shown.
        val size = programs.size
        programs.clear()
        adapter.programList = programs
        adapter.notifyItemRangeRemoved(0, size)
        binding.llCurrentFilter.visibility = View.GONE
        // Clears every filter flag and sets both the local and the request offset to 0; idPlaza
        // and limit stay as they were.
        programsRequest.also {
            it.recommended = false
            it.following = false
            it.shared = false
            it.mostRecent = null
            offset = 0
            it.offset = offset
        }
        isFilterApplied = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no reference to the destroyed view.
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance() = StationContentProgramsFragment()
    }
}
