/*
 * Shows a station's podcasts in a paged grid with filter chips, a collapsing player bar and error
 * dialogs. The parent StationsFragment publishes the selected plaza id. Each new id clears the
 * list and asks the view model for the first page. Bottom-of-list scrolling, filter choices and
 * the chip click all change one shared PodcastRequest and call the view model. Results come back
 * through podcastsLiveData, which appends rows and advances the offset, while errorLiveData hides
 * the loader and shows a dialog or the empty state.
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
import com.melrenia.digital.adapter.podcasts.PodcastsAdapter
import com.melrenia.digital.databinding.FragmentStationContentPodcastsBinding
import com.melrenia.digital.model.apientities.podcasts.PodcastRequest
import com.melrenia.digital.model.repository.PodcastsRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.podcasts.PodcastProfileFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.viewmodel.podcasts.PodcastsViewModel
import com.melrenia.digital.viewmodel.podcasts.PodcastsViewModelFactory

class StationContentPodcastsFragment : Fragment() {

    private var _binding: FragmentStationContentPodcastsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var isFirstTime = true
    /**
     * Start of the next page to request; it is reset to 0 on plaza or filter changes and grows by
     * limit after each page that is appended.
     */
    private var offset = 0
    /**
     * Nine items fill three full rows of the three-column grid.
     */
    private val limit = 9
    /**
     * Set true whenever LoadingView is shown and false when either observer hides it.
     */
    internal var hasActiveLoader = false

    private var isFilterApplied = false

    /**
     * One mutable request shared by every load path, so filter flags set here persist across later
     * page loads until removeFilter or a plaza change clears them.
     */
    private lateinit var podcastRequest: PodcastRequest

    /**
     * Typed Any because it mixes podcast items with Boolean true markers; the adapter is handed
     * this same list instance.
     */
    private val podcasts = arrayListOf<Any>()

    /**
     * Built lazily on first access, with a repository over the API service and the app-package
     * SharedPreferences.
     */
    internal val viewModel: PodcastsViewModel by viewModels {
        PodcastsViewModelFactory(
            PodcastsRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            )
        )
    }

    internal lateinit var adapter: PodcastsAdapter

    internal lateinit var auth: FirebaseAuth

    companion object {
        @JvmStatic
        fun newInstance() = StationContentPodcastsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStationContentPodcastsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to "Unknown" when the parent is not a StationsFragment or the station name is
        // missing.
        trackScreen("StationProfile - ${(parentFragment as? StationsFragment)?.stationProfileData?.profileData?.name ?: "Unknown"} - Podcasts", binding.rvItemList)

        auth = Firebase.auth

        // Must exist before setupObservers runs, because the plaza observer writes into it.
        podcastRequest = PodcastRequest(offset, limit, -1)

        initAdapter()

        setupObservers()

        binding.rvItemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Fires each time scrolling stops with the list unable to move further down, even
                // after the last page; a repeated page is dropped by the podcasts observer.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val token = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
                    // Copies the running offset so the request continues after the loaded rows,
                    // e.g. 18 after two pages of 9.
                    podcastRequest.offset = offset

                    viewModel.goToPodcast(token, podcastRequest)

                    hasActiveLoader = true
                    LoadingView.showDialog(requireContext(), false, "")
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // A positive dy means the content scrolled down; checking the current bar state
                // avoids repeating collapse or expand calls.
                if (dy > 0 && !PlayerBarStatus.isCollapsed()) { // Scroll down
                    (requireActivity() as MainActivity).collapsePlayer()
                } else if (dy < 0 && PlayerBarStatus.isCollapsed()) { // Scroll up
                    (requireActivity() as MainActivity).expandPlayer()
                }
            }
        })

        binding.btnFilter.setOnClickListener {
            (parentFragment as StationsFragment).openFilters(false, object : FilterClickListeners {
                // Read once each time the filter button is tapped and the listener object is
                // created.
                val token = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()

                override fun onMostRecent() {
                    // Clearing first leaves only one filter flag set on the request at a time.
                    removeFilter()
                    podcastRequest.mostRecent = true
                    adapter.resetAdapter()
                    addFilterToView(getString(R.string.order_recents))
                    hasActiveLoader = true
                    LoadingView.showDialog(requireContext(), false, "")
                    // The ordering filters load through getPodcasts without a token, while the
                    // following and shared filters use goToPodcast with the token.
                    viewModel.getPodcasts(podcastRequest, null)
                    (parentFragment as StationsFragment).closeFilters()
                }

                override fun onOlder() {
                    removeFilter()
                    podcastRequest.mostRecent = false
                    adapter.resetAdapter()
                    addFilterToView(getString(R.string.order_older))
                    hasActiveLoader = true
                    LoadingView.showDialog(requireContext(), false, "")
                    viewModel.getPodcasts(podcastRequest, null)
                    (parentFragment as StationsFragment).closeFilters()
                }

                override fun onFavorites() {
                    // Without a signed-in Firebase user it opens the login screen and leaves the
                    // request, list and filter panel untouched.
                    if (auth.currentUser == null) {
                        startActivity(
                            Intent(
                                requireContext(),
                                LoginSocialActivity::class.java
                            )
                        )
                        return
                    } else {
                        removeFilter()
                        podcastRequest.following = true
                        adapter.resetAdapter()
                        addFilterToView(getString(R.string.filter_following))
                        hasActiveLoader = true
                        LoadingView.showDialog(requireContext(), false, "")
                        viewModel.goToPodcast(token, podcastRequest)
                        (parentFragment as StationsFragment).closeFilters()
                    }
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
                    } else {
                        removeFilter()
                        podcastRequest.shared = true
                        adapter.resetAdapter()
                        addFilterToView(getString(R.string.filter_shared))
                        hasActiveLoader = true
                        LoadingView.showDialog(requireContext(), false, "")
                        viewModel.goToPodcast(token, podcastRequest)
                        (parentFragment as StationsFragment).closeFilters()
                    }
                }

                override fun onDownloads() {
                }
            })
        }

        binding.llCurrentFilter.setOnClickListener {
            // Tapping the chip drops the active filter and reloads the unfiltered first page.
            removeFilter()
            adapter.resetAdapter()
            hasActiveLoader = true
            LoadingView.showDialog(requireContext(), false, "")
            viewModel.getPodcasts(podcastRequest, null)
        }
    }

    private fun setupObservers() {
        (parentFragment as StationsFragment).idPlazaObservable.observe(viewLifecycleOwner) {
            isFirstTime = true
            // Any plaza change empties the grid and restarts paging from offset 0.
            podcasts.clear()
            adapter.podcastList = podcasts
            adapter.resetAdapter()
            adapter.notifyDataSetChanged()
            offset = 0

            // Only without an active filter does the request take the new plaza id and lose its
            // filter flags; with a filter it is re-sent unchanged.
            if (!isFilterApplied) {
                podcastRequest.idPlaza = it
                podcastRequest.offset = 0
                podcastRequest.following = false
                podcastRequest.shared = false
                podcastRequest.mostRecent = null
            }

            if (isVisible && !isFirstTime) {
                hasActiveLoader = true
                LoadingView.showDialog(requireContext(), false, "")
                isFirstTime = false
            }

            viewModel.getPodcasts(podcastRequest, null)
        }

        viewModel.podcastsLiveData.observe(viewLifecycleOwner) {
            // Every response hides the loader, whether or not it adds rows.
            hasActiveLoader = false
            LoadingView.hideDialog()

            val newList = it.data.podcast

            // A page is appended only when it is non-empty and not wholly present already, judged
            // by the items' equals. The empty state shows only when nothing is loaded and the page
            // is empty.
            if (!podcasts.containsAll(newList) && newList.size > 0) {
                binding.emptyContainer.noResultRoot.visibility = View.GONE
                // New rows are inserted after the rows already shown.
                val oldSize = adapter.itemCount
                podcasts.addAll(newList)
                // The offset moves only in steps of limit from 0, so this holds for every page and
                // a true marker follows each appended page.
                if (offset % limit == 0) {
                    podcasts.add(true)
                }
                offset += limit
                adapter.podcastList = podcasts
                // The range runs from the item count before the append to the new count, so the
                // notification covers the new podcasts and the marker.
                adapter.notifyItemRangeInserted(oldSize, adapter.itemCount - oldSize)
            } else if (podcasts.size < 1 && newList.size < 1) {
                binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
            }
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            // Null values are ignored, and the loader is hidden for any non-null error.
            if (it != null) {
                hasActiveLoader = false
                LoadingView.hideDialog()
                // On an unauthorized response the user can sign out. The dialog then dismisses,
                // navigates back and opens the login screen.
                if (it==NetworkCodes.UNAUTHORIZED) {
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.reauth_title)
                    dialog.message = getString(R.string.reauth_message)
                    dialog.positive = getString(R.string.reauth_agree)
                    dialog.clickListener = object : BasicDialog.DialogClickListener{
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
                }else if (it==NetworkCodes.NO_CONNECTION || it==NetworkCodes.UNKNOWN_ERROR) {
                    // An unknown error shows the empty state in place, while a lost connection is
                    // handed to the parent's no-connection view.
                    if (it == NetworkCodes.UNKNOWN_ERROR) {
                        binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
                    }else{
                        (parentFragment as StationsFragment).showNoConnection()
                    }
                } else {
                    // Any other code shows its own message, and Retry re-sends the current request
                    // with its offset and flags as they stand.
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.attention)
                    dialog.message = getString(it.messageId)
                    dialog.positive = getString(R.string.retry)
                    dialog.negative = getString(R.string.cancel)
                    dialog.clickListener = object : BasicDialog.DialogClickListener{
                        override fun onPositiveClick() {
                            viewModel.getPodcasts(podcastRequest, null)
                            hasActiveLoader = true
                            LoadingView.showDialog(dialog.requireContext(), false, "")
                            dialog.dismiss()
                        }

                        override fun onNegativeClick() {
                            dialog.dismiss()
                        }
                    }
                    dialog.show(childFragmentManager, null)
                }
            }
        }
    }

    private fun initAdapter() {
        // A tapped podcast opens its profile through MainActivity.
        adapter = PodcastsAdapter {
            (requireActivity() as MainActivity).updateCurrentFragment(
                PodcastProfileFragment.newInstance(it.idPodcast)
            )
        }

        // Copies the shared banner list so that the append below does not change AdData; it is
        // empty when no podcast banners exist.
        adapter.adList = AdData.instance.adBannersData?.podcast?.let { ArrayList(it) } ?: arrayListOf()
        if (adapter.adList.size > 0) {
            // The first banner is appended again, so one banner yields two entries.
            adapter.adList.add(adapter.adList[0])
        }

        binding.rvItemList.adapter = adapter

        (binding.rvItemList.layoutManager as GridLayoutManager).spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Banner rows take 3 spans and every other row takes 1, so a banner fills a
                    // row of the three-column grid.
                    return if (adapter.getItemViewType(position) == PodcastsAdapter.PodcastViewTypes.AD_BANNER.ordinal) {
                        3
                    } else {
                        1
                    }
                }
            }
    }

    /**
     * Marking the filter applied stops a plaza change from clearing the request's filter flags.
     */
    internal fun addFilterToView(filterName: String) {
        binding.llCurrentFilter.visibility = View.VISIBLE
        binding.tvChipFilter.text = filterName
        isFilterApplied = true
    }

    internal fun removeFilter() {
        // The size is captured before clearing so the removal notification covers every row that
        // was on screen.
        val closeSize = podcasts.size
        podcasts.clear()
        adapter.podcastList = podcasts
        adapter.notifyItemRangeRemoved(0, closeSize)
        binding.llCurrentFilter.visibility = View.GONE
        podcastRequest.recommended = false
        podcastRequest.following = false
        podcastRequest.shared = false
        podcastRequest.mostRecent = null
        // Both the local and the request offset go back to 0 so the next load fetches the first
        // page.
        offset = 0
        podcastRequest.offset = offset
        isFilterApplied = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy, since the fragment can outlive its view.
        _binding = null
    }
}
