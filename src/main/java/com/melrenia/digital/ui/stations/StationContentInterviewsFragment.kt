/*
 * Shows a station's interviews as a paged list inside a parent StationsFragment, fetching through
 * InterviewsViewModel and rendering with InterviewsAdapter. There are two fetch paths:
 * getInterviews, keyed by the station website slug and a 1-based page number, and
 * goToInterviewsFilter, which posts an InterviewsRequest with an offset and the user token for the
 * favorites or shared filters. The filter callbacks, the chip close button and the bottom-of-list
 * scroll handler reset or reuse the page and offset counters and then start a fetch. The LiveData
 * observers in setupObserver advance those counters, append each batch plus an ad and hide the
 * loading dialog. Scrolling also collapses or expands the player bar.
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
import com.melrenia.digital.adapter.interviews.InterviewsAdapter
import com.melrenia.digital.databinding.FragmentStationContentInterviewsBinding
import com.melrenia.digital.model.apientities.interviews.InterviewsRequest
import com.melrenia.digital.model.apientities.interviews.InterviewsResponse
import com.melrenia.digital.model.apientities.interviews.UserInterviewRequest
import com.melrenia.digital.model.entities.interviews.Interviews
import com.melrenia.digital.model.repository.InterviewsRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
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
import com.melrenia.digital.viewmodel.interviews.InterviewsViewModel
import com.melrenia.digital.viewmodel.interviews.InterviewsViewModelFactory

class StationContentInterviewsFragment : Fragment() {

    /**
     * Set in onCreateView; the binding getter asserts non-null, so views may only be touched after
     * the layout has been inflated.
     */
    private var _binding: FragmentStationContentInterviewsBinding? = null
    private val binding get() = _binding!!

    private lateinit var auth: FirebaseAuth

    /**
     * Size of the latest batch from either observer; zero sends that observer into its empty-state
     * branch.
     */
    private var interviewsListSize: Int = 0
    /**
     * True when loadHeaderAd found the ad data or the network not ready and skipped building the
     * banner.
     */
    private var shouldReloadAd = false
    /**
     * Page size for the unfiltered path; with the page cap of 12 in the observer, this path loads
     * at most 12 × 3 = 36 items.
     */
    private val elementMax = 3
    /**
     * Next page to request; the interviews observer increments it after each non-empty batch.
     */
    var page = 1
    /**
     * Stays -1 until the parent's idPlazaObservable emits; it is sent in filter requests and
     * long-press requests.
     */
    private var idPlaza: Int = -1
    /**
     * At most one of these three flags is true at a time, because each filter handler sets one and
     * clears the others and the chip close clears all of them; they decide which scroll branch
     * fetches more.
     */
    var isFilteredByRecommended = false
    var isFilteredByFavorites = false
    var isFilteredByShared = false
    /**
     * Shared by both fetch paths; the observers set it false when their cap is reached, and every
     * filter change sets it back to true.
     */
    private var shouldContinuePagination: Boolean = true
    /**
     * Holds the last response handled, so that LiveData redelivering the same object to a new
     * observer does not append that batch again.
     */
    private var lastInterviewsResponse: InterviewsResponse? = null

    private val adapter: InterviewsAdapter by lazy { InterviewsAdapter() }
    /**
     * Built on first access and uses requireContext, so it must not be read before the fragment is
     * attached.
     */
    private val interviewsViewModel: InterviewsViewModel by viewModels {
        val interviewsService = APIModule.getAPIService()
        val sharedPref = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        InterviewsViewModelFactory(InterviewsRepository(interviewsService, sharedPref))
    }
    /**
     * Station slug passed to getInterviews; setupObserver fills it.
     */
    var website: String =""

    /**
     * Page size for filter requests; offset advances by this amount after each non-empty filtered
     * batch.
     */
    val limit = 3
    var offset = 0
    var order: String? = null
    var idUser: Int = -1

    /**
     * Assigned only in onFavorites or onShared; the scroll handler reads it only while the
     * favorites or shared flag is set, and those flags are set only in the same handlers.
     */
    lateinit var interviewsRequest: InterviewsRequest

    companion object {
        @JvmStatic
        fun newInstance() = StationContentInterviewsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStationContentInterviewsBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to "Unknown" when the parent is not a StationsFragment or has no profile
        // name.
        val title = "StationProfile - ${(parentFragment as? StationsFragment)?.stationProfileData?.profileData?.name
            ?: "Unknown"} - Entrevistas"
        trackScreen(title, binding.rvItemList)

        auth = Firebase.auth

        loadHeaderAd()
        // Must run before the first fetch in this method, because it derives website from the
        // parent's profile.
        setupObserver()

        binding.rvItemList.layoutManager =
            LinearLayoutManager(activity?.applicationContext, LinearLayoutManager.VERTICAL, false)

        binding.btnFilter.setOnClickListener {
            (parentFragment as StationsFragment).openFiltersInterviewsEvents(object : FilterClickListeners{
                // Applies the "Recomendado" chip, resets paging, and refetches page 1 through the
                // unfiltered endpoint. Later pages come from the third scroll branch, which is the
                // only one that ignores the recommended flag.
                override fun onDownloads() {
                    LoadingView.showDialog(requireContext(), false, "")
                    binding.llCurrentFilter.visibility = View.VISIBLE
                    binding.tvChipFilter.text = "Recomendado"
                    isFilteredByRecommended = true
                    isFilteredByFavorites = false
                    isFilteredByShared = false
                    adapter.clearList()
                    page = 1
                    offset = 0
                    order = null
                    shouldContinuePagination = true
                    interviewsViewModel.getInterviews(website, elementMax, page)
                    (parentFragment as StationsFragment).closeFilters()
                }

                override fun onFavorites() {
                    // Without a Firebase user this opens the login screen, and no filter state is
                    // changed.
                    if (auth.currentUser == null) {
                        val intent = Intent(requireContext(), LoginSocialActivity::class.java)
                        startActivity(intent)
                    } else {
                        LoadingView.showDialog(requireContext(), false, "")
                        // Requires stored user data; the !! throws if none is saved even though
                        // Firebase has a current user.
                        idUser = requireContext().getSharedPreferences(
                                requireContext().packageName,
                                Context.MODE_PRIVATE
                            ).getUserData()?.idUser!!
                        val token = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
                        binding.llCurrentFilter.visibility = View.VISIBLE
                        binding.tvChipFilter.text = "Favoritos"
                        isFilteredByFavorites = true
                        isFilteredByRecommended = false
                        isFilteredByShared = false
                        adapter.clearList()
                        page = 1
                        offset = 0
                        order = null
                        shouldContinuePagination = true

                        // The first filtered page always starts at offset 0. The scroll handler
                        // reuses this object and only updates its offset.
                        interviewsRequest = InterviewsRequest(
                            offset = offset,
                            limit = limit,
                            idPlaza = idPlaza,
                            favorites = true,
                            idUser = idUser,
                            shared = false
                        )

                        interviewsViewModel.goToInterviewsFilter(token, interviewsRequest)
                        (parentFragment as StationsFragment).closeFilters()
                    }
                }

                override fun onMostRecent() {

                }

                override fun onOlder() {

                }

                // Same flow as onFavorites, except that the request sets shared instead of
                // favorites.
                override fun onShared() {
                    if (auth.currentUser == null) {
                        val intent = Intent(requireContext(), LoginSocialActivity::class.java)
                        startActivity(intent)
                    } else {
                        LoadingView.showDialog(requireContext(), false, "")
                        idUser = requireContext().getSharedPreferences(
                                requireContext().packageName,
                                Context.MODE_PRIVATE
                            ).getUserData()?.idUser!!
                        val token = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
                        binding.llCurrentFilter.visibility = View.VISIBLE
                        binding.tvChipFilter.text = "Compartido"
                        isFilteredByShared = true
                        isFilteredByFavorites = false
                        isFilteredByRecommended = false
                        adapter.clearList()
                        page = 1
                        offset = 0
                        order = null
                        shouldContinuePagination = true

                        interviewsRequest = InterviewsRequest(
                            offset = offset,
                            limit = limit,
                            idPlaza = idPlaza,
                            favorites = false,
                            idUser = idUser,
                            shared = true
                        )

                        interviewsViewModel.goToInterviewsFilter(token, interviewsRequest)
                        (parentFragment as StationsFragment).closeFilters()
                    }
                }

            })

        }

        binding.rvItemList.adapter = adapter

        // Opens the video player with the item's url as VIDEO_URL; items without a url do nothing.
        adapter.onItemClick = { item ->
            item.url?.let { videoId->
                val intent = Intent(activity?.applicationContext, CustomViewYoutubeActivity::class.java)
                intent.putExtra("VIDEO_URL", videoId)
                startActivity(intent)
            }
        }

        // On a long press, sends the item's id, the current idPlaza, its link and its url to
        // MainActivity.manageContent as interview content; items without a url are ignored.
        adapter.onPressAndHold = { item ->
            item.url?.let {
                val request =
                    UserInterviewRequest(
                        item.id, idPlaza, item.link,
                        it
                    )
                (activity!! as MainActivity).manageContent(ContentResource.InterviewContent(request))
            }
        }

        // Clears all filters and paging state, hides the chip row and reloads page 1 unfiltered.
        binding.btnChipClose.setOnClickListener {
            isFilteredByShared = false
            isFilteredByFavorites = false
            isFilteredByRecommended = false
            adapter.clearList()
            page = 1
            offset = 0
            order = null
            shouldContinuePagination = true
            LoadingView.showDialog(requireContext(), false, "")
            binding.llCurrentFilter.visibility = View.GONE
            interviewsViewModel.getInterviews(website, elementMax, page)
        }

        // Each branch below fires only when the list cannot scroll further down and has come to
        // rest, so loading starts once the user reaches the end.
        binding.rvItemList.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                //Si está habilitado la paginación pido más datos
                if (!recyclerView.canScrollVertically(1)
                    && newState == RecyclerView.SCROLL_STATE_IDLE &&
                    !isFilteredByRecommended && !isFilteredByFavorites && !isFilteredByShared &&
                    shouldContinuePagination) {
                    if(shouldContinuePagination){
                        interviewsViewModel.getInterviews(website, elementMax, page)
                        LoadingView.showDialog(requireContext(), false, "")
                    }
                } else if (!recyclerView.canScrollVertically(1)
                    && newState == RecyclerView.SCROLL_STATE_IDLE &&
                    !isFilteredByRecommended && (isFilteredByFavorites || isFilteredByShared) && shouldContinuePagination) {
                    // offset was already advanced by the filter observer, so copying it here
                    // requests the next slice, for example offset 3 after a first batch of 3.
                    interviewsRequest.offset = offset
                    interviewsViewModel.goToInterviewsFilter(requireContext().getSharedPreferences(
                        requireContext().packageName,
                        Context.MODE_PRIVATE).getUserToken(), interviewsRequest)
                    LoadingView.showDialog(requireContext(), false, "")
                } else if (!recyclerView.canScrollVertically(1)
                    && newState == RecyclerView.SCROLL_STATE_IDLE &&
                    !isFilteredByFavorites && !isFilteredByShared && shouldContinuePagination
                ) {
                    // Reached when the recommended filter is on, since the first two branches
                    // require that flag to be off.
                    interviewsViewModel.getInterviews(website, elementMax, page)
                    LoadingView.showDialog(requireContext(), false, "")
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Positive dy means the content moves up as the user scrolls down; that collapses
                // the player, while scrolling back up expands it. The status checks keep each call
                // from repeating.
                if (dy > 0) {
                    if(!PlayerBarStatus.isCollapsed()){
                        (requireActivity() as MainActivity).collapsePlayer()
                    }
                } else if (dy < 0) {
                    if(PlayerBarStatus.isCollapsed()){
                        (requireActivity() as MainActivity).expandPlayer()
                    }
                }
            }
        })

        interviewsViewModel.getInterviews(website, elementMax, page)
    }

    fun setupObserver(){
        val website = (parentFragment as StationsFragment).stationProfileData.profileData.website
        (parentFragment as StationsFragment).idPlazaObservable.observe(viewLifecycleOwner) {
            idPlaza = it
        }

        // With no usable website, uses the priority-1 station from StationsData instead. Every
        // slash and "plaza/" is stripped, so "plaza/radio-x/" becomes "radio-x".
        if(website=="/"||website==""){
            this.website = StationsData.stationsList?.firstOrNull{it.priority==1}?.website?.replace("plaza/","")?.replace("/","")?:""
        }else{

            this.website = website.replace("plaza/","").replace("/","")
        }

        interviewsViewModel.interviewsLiveData.observe(viewLifecycleOwner) {
            if (it === lastInterviewsResponse) return@observe
            lastInterviewsResponse = it
            interviewsListSize = it.size

            if(interviewsListSize>0){
                binding.emptyContainer.noResultRoot.visibility = View.GONE
                // Pages 1 through 11 each advance page. A non-empty batch that arrives while page
                // is 12 stops pagination, so at most 12 pages are requested.
                if(page<12){
                    page++
                }else{
                    shouldContinuePagination = false
                }
                // The batch is appended after the counter update, so a later scroll asks for the
                // next page.
                setInterviewsInRecyclerview(it)
            }else{
                // Pages start at 1, so an empty first page means there are no results
                if(page==1){
                    binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
                }
            }
            LoadingView.hideDialog()
        }

        // Handles batches for the favorites and shared filters; paging here is offset-based rather
        // than page-based.
        interviewsViewModel.interviewsFilterLiveData.observe(viewLifecycleOwner) {
            interviewsListSize = it.data.interviews.size
            if(interviewsListSize>0){
                binding.emptyContainer.noResultRoot.visibility = View.GONE

                // The offset steps 0, 3, …, 36. A non-empty batch at offset 36 stops pagination,
                // so at most 13 requests and 39 items are loaded.
                if(offset<36){
                    offset+=limit
                }else{
                    shouldContinuePagination = false
                }

                // Maps API items to list entries; the thumbnail is derived from the video through
                // YouTubeUtils.
                adapter.updateList(it.data.interviews.map { interview ->
                    Interviews(
                        interview.id,
                        YouTubeUtils.getMaxResImageFromVideo(interview.video),
                        interview.link,
                        date = interview.date_gmt,
                        url = interview.video
                    )
                })
                // An ad entry follows each appended batch.
                adapter.addAdToEnd()
            }else{
                // An empty batch shows the no-results view only on the first slice; later empty
                // slices leave the list as it is.
                if(offset==0){
                    binding.emptyContainer.noResultRoot.visibility = View.VISIBLE
                }
            }
            LoadingView.hideDialog()
        }

        // A failed filter request empties the list.
        interviewsViewModel.errorInterviewsFilterLiveData.observe(viewLifecycleOwner) {
            adapter.clearList()
            LoadingView.hideDialog()
        }

        interviewsViewModel.errorLiveData.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()
            // An UNAUTHORIZED code prompts re-login. Any other code clears the list and shows no
            // message.
            if (it == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener = object :
                    BasicDialog.DialogClickListener {
                    // Signs out of Firebase and goes back, then opens the login screen. Each step
                    // is called through the dialog's own activity.
                    override fun onPositiveClick() {
                        auth.signOut()
                        dialog.dismiss()
                        dialog.requireActivity().onBackPressed()
                        val intent = Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                        dialog.startActivity(intent)
                    }

                    override fun onNegativeClick() {

                    }
                }
                dialog.show(childFragmentManager, null)
            }else{
                adapter.clearList()
            }
        }
    }

    /**
     * A null link or date becomes an empty string; the url is passed on unchanged.
     */
    private fun setInterviewsInRecyclerview(interviewsResponse: InterviewsResponse){
        adapter.updateList(interviewsResponse.map {
            Interviews(
                it.id,
                YouTubeUtils.getMaxResImageFromVideo(it.video),
                it.link?:"",
                date = it.date_gmt?:"",
                url = it.video)
        })
        adapter.addAdToEnd()
        // Also hidden by the observer right after this call.
        LoadingView.hideDialog()
    }

    /**
     * Does its work only when AdData reports ready and the network is available; otherwise it sets
     * shouldReloadAd.
     */
    private fun loadHeaderAd() {
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            // Gives the adapter the interview-specific banners that addAdToEnd appends after each
            // batch; an empty list is used when none are present.
            adapter.setAdList(
                AdData.instance.adBannersData?.interviews ?: ArrayList()
            )

            // Takes the first home banner, or null if that list is missing or empty.
            val adBanner = AdData.instance.adBannersData?.home?.firstOrNull()
            // Configures a large banner from the first home banner's unit id and starts loading
            // it.
            val adView = AdView(requireContext())
            adView.adUnitId = adBanner?.adUnitID ?: ""
            adView.adSize = AdSize.LARGE_BANNER
            adView.addDataCloudClickListener()
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            shouldReloadAd = false
        } else {
            shouldReloadAd = true
        }
    }


}
