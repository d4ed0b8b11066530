/*
 * Shows a paged list of a station's video interviews inside the profile screen, with taps that
 * open the player and long presses that pass the interview to MainActivity. setupObserver resolves
 * the station id and city slug, either from the parent ProfileFragment or from the priority-1
 * station, and subscribes to the interview and error LiveData. onViewCreated, the no-connection
 * retry tap and onResume all request the current page with that slug and elementMax. Each
 * delivered list moves page forward, so the next request asks for the following page. Header ads
 * are refreshed from AdData before each load.
 */
package com.melrenia.digital.ui.profile.interviews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.interviews.InterviewsAdapter
import com.melrenia.digital.databinding.FragmentInterviewsProfileBinding
import com.melrenia.digital.model.apientities.interviews.InterviewsResponse
import com.melrenia.digital.model.apientities.interviews.UserInterviewRequest
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.interviews.Interviews
import com.melrenia.digital.model.repository.EpisodesRepository
import com.melrenia.digital.model.repository.InterviewsRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.profile.ProfileFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.html.YouTubeUtils
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.video.CustomViewYoutubeActivity
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.episodes.EpisodesViewModel
import com.melrenia.digital.viewmodel.episodes.EpisodesViewModelFactory
import com.melrenia.digital.viewmodel.interviews.InterviewsViewModel
import com.melrenia.digital.viewmodel.interviews.InterviewsViewModelFactory
import kotlin.jvm.JvmStatic

class InterviewsFragment : Fragment() {
    private var _binding: FragmentInterviewsProfileBinding? = null
    /**
     * Reading binding before onCreateView has set _binding throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * In this fragment the episodes view model is used only for its ad banner list and getBanner.
     */
    private val viewModel by viewModels<EpisodesViewModel> {
        EpisodesViewModelFactory(
            EpisodesRepository(
                APIModule.getAPIService(),
                this.requireContext().getSharedPreferences(
                    this.requireContext().packageName,
                    Context.MODE_PRIVATE
                )
            )
        )
    }
    /**
     * The factory runs on first access, which needs the fragment attached for requireContext. Here
     * that first access is in setupObserver, called from onViewCreated.
     */
    private val interviewsViewModel by viewModels<InterviewsViewModel> {
        InterviewsViewModelFactory(
            InterviewsRepository(
                APIModule.getRssApiService(), this.requireContext().getSharedPreferences(
                    this.requireContext().packageName,
                    Context.MODE_PRIVATE
                )
            )
        )
    }
    private lateinit var adapter: InterviewsAdapter
    lateinit var auth: FirebaseAuth

    private var interviewsListSize: Int = 0
    private var bannerData: Pair<AdBanner, AdSize>? = null
    private var shouldReloadAd: Boolean = false
    /**
     * Number of interviews asked for in each request.
     */
    private val elementMax = 3
    /**
     * Starts at 1 and is increased after each delivered list, up to 6.
     */
    var page = 1
    /**
     * -1 until setupObserver resolves the station.
     */
    private var idPlaza: Int = -1
    private var website: String = ""
    private var shouldContinuePagination: Boolean = true
    /**
     * Set when onViewCreated has already sent a request, so the first onResume does not send it
     * again.
     */
    private var viewJustCreated: Boolean = false

    companion object {
        @JvmStatic
        fun newInstance() = InterviewsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentInterviewsProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackScreen("UserProfile - Entrevistas", binding.rvItemList)

        auth = Firebase.auth

        // Must run before getInterviews below, because it fills website and idPlaza. Called later,
        // the first request would send an empty slug.
        setupObserver()
        binding.rvItemList.layoutManager = LinearLayoutManager(activity?.applicationContext)
        adapter = InterviewsAdapter()
        binding.rvItemList.adapter = adapter

        // On a new view this runs before loadHeaderAd below clears and refills
        // viewModel.adBanners.
        adapter.setAdList(viewModel.adBanners)

        // Items with a null url are ignored. The url is passed to the player under the "VIDEO_URL"
        // extra.
        adapter.onItemClick = {
            it.url?.let { url ->
                val intent =
                    Intent(activity?.applicationContext, CustomViewYoutubeActivity::class.java)
                intent.putExtra("VIDEO_URL", url)
                startActivity(intent)
            }
        }

        // Long press builds the request from the item's id and link, the resolved idPlaza and the
        // url, again only when url is non-null.
        adapter.onPressAndHold = {
            it.url?.let { url ->
                val userInterviewRequest = UserInterviewRequest(
                    it.id,
                    idPlaza,
                    it.link,
                    url
                )
                onPressInContent(ContentResource.InterviewContent(userInterviewRequest))
            }
        }

        // Without a network the flag stays false, so the next onResume tries the load itself.
        if (MVSApp.isNetworkAvailable()) {
            binding.rvItemList.show()
            binding.noContent.noContendLy.hide()
            binding.noConnectionLy.layoutNoConnectionSimple.hide()
            loadHeaderAd()
            interviewsViewModel.getInterviews(website, elementMax, page)
            viewJustCreated = true
        } else {
            binding.rvItemList.hide()
            binding.noContent.noContendLy.hide()
            binding.noConnectionLy.layoutNoConnectionSimple.show()
        }

        // Retry tap reloads the current page but does not set viewJustCreated.
        binding.noConnectionLy.layoutNoConnectionSimple.setOnClickListener {
            if (MVSApp.isNetworkAvailable()) {
                binding.rvItemList.show()
                binding.noContent.noContendLy.hide()
                binding.noConnectionLy.layoutNoConnectionSimple.hide()
                loadHeaderAd()
                interviewsViewModel.getInterviews(website, elementMax, page)
            } else {
                binding.rvItemList.hide()
                binding.noContent.noContendLy.hide()
                binding.noConnectionLy.layoutNoConnectionSimple.show()
            }
        }
    }

    fun setupObserver() {
        // The parent must be a ProfileFragment or the cast throws. A parent idPlaza of -1 falls
        // back to the first station whose priority is 1. StationsData.stationsList is expected to
        // hold a matching station, or the !! throws.
        if ((parentFragment as ProfileFragment).idPlaza == -1) {
            idPlaza = StationsData.stationsList?.firstOrNull { station ->
                station.priority == 1
            }!!.idPlaza

            website =
                StationsData.stationsList?.firstOrNull { station ->
                    station.priority == 1
                }!!.website ?: ""

            // "/" and an empty website both end up as an empty slug.
            if (website == "/" || website == "" || website == null)
                website = ""
        } else {
            idPlaza = (parentFragment as ProfileFragment).idPlaza

            website =
                StationsData.stationsList?.firstOrNull { station ->
                    station.idPlaza == idPlaza
                }!!.website ?: ""

            if (website == "/" || website == "" || website == null)
                website = ""
        }
        // The CMS takes the station's city slug as radio, as the other interview lists send it:
        // "plaza/cdmx/" gives "cdmx".
        website = website.replace("plaza/", "").replace("/", "")

        // Each delivery shows the list and advances the page. Starting from 1, the first list
        // moves page to 2. Once page is 6 it stops growing and shouldContinuePagination becomes
        // false, so later requests repeat page 6.
        interviewsViewModel.interviewsLiveData.observe(viewLifecycleOwner) {
            binding.noConnectionLy.layoutNoConnectionSimple.hide()
            binding.noContent.noContendLy.hide()
            binding.rvItemList.show()
            interviewsListSize = it.size
            if (page < 6) {
                page++
            } else {
                shouldContinuePagination = false
            }
            setInterviewsInRecyclerview(it)
        }
        // NO_CONNECTION and EMPTY only show their layouts over whatever is visible. UNAUTHORIZED
        // asks the user to sign in again, and any other code is ignored.
        interviewsViewModel.errorLiveData.observe(viewLifecycleOwner) {
            when (it) {
                NetworkCodes.NO_CONNECTION -> binding.noConnectionLy.layoutNoConnectionSimple.show()
                NetworkCodes.EMPTY -> binding.noContent.noContendLy.show()
                NetworkCodes.UNAUTHORIZED -> {
                    val dialog = BasicDialog().also {
                        it.title = getString(R.string.reauth_title)
                        it.message = getString(R.string.reauth_message)
                        it.positive = getString(R.string.reauth_agree)
                        it.clickListener = object : BasicDialog.DialogClickListener {
                            // Inside run, the receiver is the BasicDialog. The order is sign out
                            // of Firebase, dismiss the dialog, leave the current screen, then open
                            // LoginSocialActivity.
                            override fun onPositiveClick() = it.run {
                                auth.signOut()
                                dismiss()
                                requireActivity().onBackPressed()
                                val intent =
                                    Intent(requireActivity(), LoginSocialActivity::class.java)
                                startActivity(intent)
                            }

                            override fun onNegativeClick() = Unit
                        }
                    }
                    dialog.show(childFragmentManager, null)
                }
                else -> {}
            }

        }
    }

    private fun setInterviewsInRecyclerview(interviewsResponse: InterviewsResponse) {
        // The video value goes in twice: as-is in the last argument, and with null turned into an
        // empty string in the third. The thumbnail is derived from the same video, and a missing
        // date_gmt becomes an empty string.
        val interviewsList = interviewsResponse.map { interview ->
            Interviews(
                interview.id,
                YouTubeUtils.getMaxResImageFromVideo(interview.video),
                interview.video ?: "",
                "",
                interview.date_gmt ?: "",
                interview.video
            )
        }
        // Also hides the shared loading dialog once the list reaches the adapter.
        adapter.updateList(interviewsList)
        LoadingView.hideDialog()
    }

    private fun loadHeaderAd() {
        // Ads load only when AdData reports ready and the network is up. Otherwise shouldReloadAd
        // records that this load was skipped.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            viewModel.adBanners.clear()
            // The adapter's banner list is refilled from the user-profile banners, or emptied when
            // there are none.
            viewModel.adBanners.addAll(AdData.instance.adBannersData?.userProfile ?: arrayListOf())
            // The header uses the first home banner; an empty home list leaves it null. A
            // missing ad unit id becomes an empty string.
            val banner = AdData.instance.adBannersData?.home?.getOrNull(0)
            AdView(requireContext()).apply {
                adUnitId = banner?.adUnitID ?: ""
                // A LARGE_BANNER AdView is built with the data-cloud click listener and sent a
                // default request.
                adSize = AdSize.LARGE_BANNER
                this.addDataCloudClickListener()
                val adRequest = AdRequest.Builder().build()
                loadAd(adRequest)
            }
            shouldReloadAd = false
        } else {
            shouldReloadAd = true
        }
        // Runs whether or not the ad was loaded.
        bannerData = viewModel.getBanner()
    }

    /**
     * The same check runs on every resume, so coming back to the screen asks for the current page
     * again. The first resume after onViewCreated has loaded does not ask a second time.
     */
    override fun onResume() {
        super.onResume()
        // The flag is copied and then cleared, so only the first resume after a successful
        // onViewCreated load is skipped. Every later resume requests the page again.
        val loadedInViewCreated = viewJustCreated
        viewJustCreated = false
        if (MVSApp.isNetworkAvailable()) {
            binding.rvItemList.show()
            binding.noContent.noContendLy.hide()
            binding.noConnectionLy.layoutNoConnectionSimple.hide()
            if (!loadedInViewCreated) {
                loadHeaderAd()
                interviewsViewModel.getInterviews(website, elementMax, page)
            }
        } else {
            binding.rvItemList.hide()
            binding.noContent.noContendLy.hide()
            binding.noConnectionLy.layoutNoConnectionSimple.show()
        }
    }

    /**
     * The host activity must be MainActivity, or the cast throws.
     */
    private fun onPressInContent(contentResource : ContentResource) {
        (activity as MainActivity).manageContent(contentResource)
    }
}
