/*
 * Shows the signed-in user's followed stations, programs, podcasts, talents and users in five
 * collapsible sections, each with its own adapter. onViewCreated reads the user id from shared
 * preferences, builds the adapters, registers observers and asks SessionViewModel for following
 * data. The Success branch passes the response to one set method per section, which shows or hides
 * that section's group and expands it. The collapse flags and contentLoaded are shared between the
 * click handlers, the set methods, showAllViews and onResume. An UNAUTHORIZED error code opens a
 * dialog that signs out and opens the login screen.
 */
package com.melrenia.digital.ui.profile.follow

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.profile.AdapterPodcastProfile
import com.melrenia.digital.adapter.profile.AdapterProgramProfile
import com.melrenia.digital.adapter.profile.AdapterStationProfile
import com.melrenia.digital.adapter.profile.AdapterTalentsProfile
import com.melrenia.digital.adapter.profile.AdapterUsersProfile
import com.melrenia.digital.databinding.FragmentFollowBinding
import com.melrenia.digital.model.entities.session.DataFollow
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.external_profile.ExternalProfileFragment
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.ui.podcasts.PodcastProfileFragment
import com.melrenia.digital.ui.profile.helper.RefreshViewModel
import com.melrenia.digital.ui.programprofile.ProgramProfileFragment
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.session.SessionViewModel
import com.melrenia.digital.viewmodel.session.SessionViewModelFactory
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.ui.login.LoginSocialActivity
import android.content.Intent

class FollowFragment : Fragment() {

    private var _binding: FragmentFollowBinding? = null
    /**
     * Non-null accessor that is valid only between onCreateView and onDestroyView; touching it
     * outside that window throws because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Stays null when no stored user data exists, and then the guarded fetches in onViewCreated,
     * onResume and the retry click are skipped.
     */
    var userId: Int? = null
    private lateinit var prefs: SharedPreferences

    /**
     * Built lazily on first access, with a repository over the shared API service and the
     * package-named preference file; requireContext means first access must come after the
     * fragment is attached.
     */
    private val sessionViewModel: SessionViewModel by viewModels {
        val apiService = APIModule.APIService
        val prefs = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        val repository = SessionRepository(apiService, prefs)
        SessionViewModelFactory(repository)
    }

    private lateinit var stationAdapter: AdapterStationProfile
    private lateinit var usersAdapter: AdapterUsersProfile
    private lateinit var talentsAdapter: AdapterTalentsProfile
    /**
     * Created without a constructor callback, unlike the other adapters; its click handler is
     * assigned in initAdapters.
     */
    private val programsAdapter by lazy { AdapterProgramProfile() }
    private lateinit var podcastAdapter: AdapterPodcastProfile


    /**
     * A true flag means that section's list is GONE and its arrow points up; the set methods and
     * showAllViews reset the flags to false.
     */
    private var isStationCollapsed: Boolean = false
    private var isProgramsCollapsed: Boolean = false
    private var isPodcastCollapsed: Boolean = false
    private var isTalentsCollapsed: Boolean = false
    private var isUsersCollapsed: Boolean = false

    /**
     * Scoped to the activity, so refresh events are shared with other fragments hosted by the same
     * activity.
     */
    private val refreshViewModel: RefreshViewModel by activityViewModels()

    /**
     * Set to true after the first Success and never cleared in this class; onResume uses it to
     * choose between fetching again and only expanding sections.
     */
    private var contentLoaded: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFollowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("UserProfile - Siguiendo",binding.root)
        // Must be assigned before any getUserToken call, both the direct fetches below and the
        // ones made in observer callbacks.
        prefs = requireContext().getSharedPreferences(
            requireContext().packageName,
            Context.MODE_PRIVATE
        )
        loadAds()
        // The adapters are lateinit and the Success branch calls submitList on them, so they must
        // exist before the observers can deliver data.
        initAdapters()
        setupObservers()
        // Null when the activity is gone or no user data is stored.
        userId = activity?.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)
            ?.getUserData()?.idUser

        userId?.let {
            sessionViewModel.getUserFollowingData(it,prefs.getUserToken())
        }

        // Each header click flips only its list's visibility and its arrow; the section group
        // itself stays shown, so the header remains clickable.
        binding.llStations.setOnClickListener {
            isStationCollapsed = !isStationCollapsed
            binding.btnStations.setArrow(isStationCollapsed)
            binding.rvStations.visibility = if(isStationCollapsed){
                View.GONE
            }else{
                View.VISIBLE
            }
        }

        binding.llPodcasts.setOnClickListener {
            isPodcastCollapsed = !isPodcastCollapsed
            binding.btnPodcast.setArrow(isPodcastCollapsed)
            binding.rvPodcast.visibility = if(isPodcastCollapsed){
                View.GONE
            }else{
                View.VISIBLE
            }
        }

        binding.llPrograms.setOnClickListener {
            isProgramsCollapsed = !isProgramsCollapsed
            binding.btnPrograms.setArrow(isProgramsCollapsed)
            binding.rvPrograms.visibility = if(isProgramsCollapsed){
                View.GONE
            }else{
                View.VISIBLE
            }
        }

        binding.llTalents.setOnClickListener {
            isTalentsCollapsed = !isTalentsCollapsed
            binding.btnTalents.setArrow(isTalentsCollapsed)
            binding.rvTalents.visibility = if(isTalentsCollapsed){
                View.GONE
            }else{
                View.VISIBLE
            }
        }

        binding.llUsers.setOnClickListener {
            isUsersCollapsed = !isUsersCollapsed
            binding.btnUsers.setArrow(isUsersCollapsed)
            binding.rvUsers.visibility = if(isUsersCollapsed){
                View.GONE
            }else{
                View.VISIBLE
            }
        }

        // The retry layout signals the activity-scoped refresh and also asks for following data
        // directly for this fragment.
        binding.noConnectionLy.layoutNoConnectionSimple.setOnClickListener {
            refreshViewModel.makeRefresh()
            userId?.let {
                sessionViewModel.getUserFollowingData(it,prefs.getUserToken())
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep destroyed views alive; the binding
        // accessor must not be used after this.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Before any data has loaded, resuming retries the fetch; afterwards it only expands any
        // collapsed sections and makes no request.
        if(!contentLoaded){
            userId?.let {
                sessionViewModel.getUserFollowingData(it,prefs.getUserToken())
            }
        }else{
            showAllViews()
        }
    }

    private fun initAdapters() {

        // Each item callback opens a detail screen through MainActivity.updateCurrentFragment, so
        // these casts require the host activity to be a MainActivity.
        podcastAdapter = AdapterPodcastProfile { podcast ->
            val podcastProfileFragment = PodcastProfileFragment.newInstance(
                podcast.idPodcast
            )
            (requireActivity() as MainActivity).updateCurrentFragment(podcastProfileFragment)
        }

        programsAdapter.onProgramClickListener = { idProgram, name ->
            val programFragment = ProgramProfileFragment.newInstance(idProgram.toInt(),name)
            (activity as MainActivity).updateCurrentFragment(
                programFragment
            )
        }

        // Talents and users both open ExternalProfileFragment for the clicked user id, with 0 as
        // the second argument.
        talentsAdapter = AdapterTalentsProfile {
            val externalProfile = ExternalProfileFragment
                .newInstance(it.idUser, 0)

            (requireActivity() as MainActivity).updateCurrentFragment(externalProfile)

        }

        // Requires a HomeFragment registered under the tag HOME; the as-cast throws if none is
        // found, and the new StationsFragment takes that fragment's carousel ids and list
        // position.
        stationAdapter = AdapterStationProfile {
            val carouselIds =
                (requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment).carouselIds

            val layoutPosition =
                (requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment).recyclerViewPosition

            val stationFragment = StationsFragment.newInstance(
                it.idPlaza,
                layoutPosition,
                carouselIds
            )

            (requireActivity() as MainActivity).updateCurrentFragment(
                stationFragment
            )
        }

        usersAdapter = AdapterUsersProfile {
            val externalProfile = ExternalProfileFragment
                .newInstance(it.idUser, 0)
            (requireActivity() as MainActivity).updateCurrentFragment(externalProfile)
        }

        // No layout manager is set for stations here, while the other four lists use a
        // three-column grid.
        binding.rvStations.adapter = stationAdapter
        binding.rvTalents.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvTalents.adapter = talentsAdapter
        binding.rvPrograms.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvPrograms.adapter = programsAdapter
        binding.rvPodcast.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvPodcast.adapter = podcastAdapter
        binding.rvUsers.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvUsers.adapter = usersAdapter
    }

    private fun setupObservers() {
        // Loading hides both the empty and no-connection layouts and shows the spinner; Success
        // fills sections; Error hides the spinner.
        sessionViewModel.onUserFollowStatus.observe(viewLifecycleOwner) {
            when (it) {
                is ResourceState.Loading -> {
                    binding.noConnectionLy.layoutNoConnectionSimple.hide()
                    binding.noContent.root.hide()
                    binding.progressBar.show()
                }

                is ResourceState.Success -> {
                    binding.noConnectionLy.layoutNoConnectionSimple.hide()
                    binding.progressBar.hide()
                    // If the nested data is null, no section is updated, but contentLoaded is
                    // still set below.
                    it.data?.data?.let { datFollow ->
                        setStations(datFollow)
                        setPrograms(datFollow)
                        setPodcasts(datFollow)
                        setTalents(datFollow)
                        setUsers(datFollow)

                        // Each flag is true when that section has items.
                        // Stations use the group's visibility, set from the location-filtered list,
                        // not the raw response.
                        val hasStations = binding.stationGroup.visibility == View.VISIBLE
                        val hasPrograms = datFollow.programs?.isNotEmpty() == true
                        val hasPodcasts = datFollow.podcast?.isNotEmpty() == true
                        val hasTalents = datFollow.talent?.isNotEmpty() == true
                        val hasUsers = datFollow.users?.isNotEmpty() == true


                        // Any non-empty section hides the empty state and shows the banner
                        // container. For example, with zero stations after filtering and two
                        // programs, hasPrograms alone takes this branch.
                        if (hasStations || hasPrograms || hasPodcasts || hasTalents || hasUsers) {
                            binding.noContent.noContendLy.hide()
                            binding.llBannerStations.show()
                        } else {
                            binding.noContent.root.show()
                            binding.llBannerStations.hide()
                        }

                    }
                    contentLoaded = true
                }

                is ResourceState.Error -> {
                    binding.progressBar.hide()
                    // Only NO_CONNECTION shows the retry layout; any other error leaves the screen
                    // with the spinner hidden and nothing else changed.
                    if (it.netWorkCode == NetworkCodes.NO_CONNECTION) {
                        binding.progressBar.hide()
                        binding.noConnectionLy.layoutNoConnectionSimple.show()
                    }
                }
            }
        }

        // Each refresh event fetches again, passing -1 as the user id when none is stored.
        refreshViewModel.onProfileRefresh.observe(viewLifecycleOwner) {
            sessionViewModel.getUserFollowingData(
                userId?:-1,
                prefs.getUserToken()
            )
        }

        // Only UNAUTHORIZED is handled here; other error codes are ignored by this observer.
        sessionViewModel.errorLiveData.observe(viewLifecycleOwner) { errorCode ->
            if(errorCode == NetworkCodes.UNAUTHORIZED){
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)

                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        // The handler signs out of Firebase, dismisses the dialog, goes back in
                        // the hosting activity, then starts LoginSocialActivity from that
                        // activity; the negative action does nothing.
                        Firebase.auth.signOut()
                        dialog.dismiss()
                        dialog.requireActivity().onBackPressed()
                        val intent = Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                        dialog.startActivity(intent)

                    }

                    override fun onNegativeClick() {
                    }
                }
                dialog.show(childFragmentManager,null)
            }
        }
    }

    /**
     * Expands only the sections whose flag is set and leaves group visibility alone, so groups
     * hidden for empty data stay hidden.
     */
    private fun showAllViews(){
        if(isStationCollapsed){
            isStationCollapsed = false
            binding.btnStations.setArrow(isStationCollapsed)
            binding.rvStations.visibility = View.VISIBLE

        }
        if(isPodcastCollapsed){
            isPodcastCollapsed = false
            binding.btnPodcast.setArrow(isPodcastCollapsed)
            binding.rvPodcast.visibility = View.VISIBLE

        }
        if(isProgramsCollapsed){
            isProgramsCollapsed = false
            binding.btnPrograms.setArrow(isProgramsCollapsed)
            binding.rvPrograms.visibility = View.VISIBLE

        }
        if(isTalentsCollapsed){
            isTalentsCollapsed = false
            binding.btnTalents.setArrow(isTalentsCollapsed)
            binding.rvTalents.visibility = View.VISIBLE

        }
        if(isUsersCollapsed){
            isUsersCollapsed = false
            binding.btnUsers.setArrow(isUsersCollapsed)
            binding.rvUsers.visibility = View.VISIBLE

        }
    }

    private fun loadAds() {
        // Ads are requested only when the ad data LiveData reports true and the network is
        // available; the first userProfile banner supplies the unit id.
        if (AdData.instance.isDataReady().value == true && MVSApp.isNetworkAvailable()) {
            val banner = AdData.instance.adBannersData?.userProfile?.firstOrNull()

            val bannerAdView = AdView(requireContext())
            val largeBannerAdView = AdView(requireContext())
            bannerAdView.adUnitId = banner?.adUnitID ?: ""
            largeBannerAdView.adUnitId = banner?.adUnitID ?: ""
            bannerAdView.setAdSize(AdSize.BANNER)
            largeBannerAdView.setAdSize(AdSize.LARGE_BANNER)

            bannerAdView.addDataCloudClickListener()
            largeBannerAdView.addDataCloudClickListener()

            // Only the BANNER-size view is attached to llBannerStations and given an AdRequest.
            binding.llBannerStations.addView(bannerAdView)

            val adRequest = AdRequest.Builder().build()
            bannerAdView.loadAd(adRequest)
        }

    }

    /**
     * Programs, podcasts, talents and users share one pattern: a null or empty list hides the
     * group, and a non-empty list shows it, submits the items and forces the section expanded.
     */
    private fun setPrograms(dataUser: DataFollow){
        dataUser.programs?.let {
            if(it.isEmpty()) {
                binding.programsGroup.hide()
            }
            else{
                binding.programsGroup.show()
                programsAdapter.submitList(it)
                isProgramsCollapsed = false
                binding.btnPrograms.setArrow(isProgramsCollapsed)
                binding.rvPrograms.visibility = View.VISIBLE
            }
        } ?: kotlin.run {
            binding.programsGroup.hide()
        }
    }

    private fun setPodcasts(dataUser: DataFollow){
        dataUser.podcast?.let {
            if(it.isEmpty()) {
                binding.podcastGroup.hide()
            }
            else{
                binding.podcastGroup.show()
                podcastAdapter.submitList(it)
                isPodcastCollapsed = false
                binding.btnPodcast.setArrow(isPodcastCollapsed)
                binding.rvPodcast.visibility = View.VISIBLE
            }
        } ?: kotlin.run {
            binding.podcastGroup.hide()
        }
    }

    private fun setTalents(dataUser: DataFollow){
        dataUser.talent?.let {
            if(it.isEmpty()) {
                binding.talentGroup.hide()
            }
            else{
                binding.talentGroup.show()
                talentsAdapter.submitList(it)
                isTalentsCollapsed = false
                binding.btnTalents.setArrow(isTalentsCollapsed)
                binding.rvTalents.visibility = View.VISIBLE
            }
        } ?: kotlin.run {
            binding.talentGroup.hide()
        }
    }

    private fun setStations(dataUser: DataFollow){

        // Stations are filtered by RadioPlayerManager.radioLocation. MEX and NONE keep every
        // station, while USA keeps only those with a non-empty radioIdUSA. For example, three
        // stations where one has a radioIdUSA give one row in USA and three elsewhere.
        dataUser.stations?.let {
            val dataStation = it.filter { filter ->
                when(RadioPlayerManager.radioLocation){
                    RadioPlayerManager.RadioLocations.MEX,
                    RadioPlayerManager.RadioLocations.NONE-> true
                    RadioPlayerManager.RadioLocations.USA -> ! filter.radioIdUSA.isNullOrEmpty()
                }
            }
            // The filtered list, not the raw response, decides visibility, which is why the
            // Success branch reads stationGroup visibility instead of the list.
            if(dataStation.isEmpty()) {
                binding.stationGroup.hide()
            }
            else{
                binding.stationGroup.show()
                isStationCollapsed = false
                binding.btnStations.setArrow(isStationCollapsed)
                binding.rvStations.visibility = View.VISIBLE
                stationAdapter.submitList(dataStation)
            }
        } ?: kotlin.run {
            binding.stationGroup.hide()
        }
    }

    private fun setUsers(dataUser: DataFollow){
        dataUser.users?.let {
            if(it.isEmpty()) {
                binding.userGroup.hide()
            }
            else{
                binding.userGroup.show()
                usersAdapter.submitList(it)
                isUsersCollapsed = false
                binding.btnUsers.setArrow(isUsersCollapsed)
                binding.rvUsers.visibility = View.VISIBLE
            }
        } ?: kotlin.run {
            binding.userGroup.hide()
        }
    }

    /**
     * A collapsed section shows the up arrow and an expanded one shows the down arrow.
     */
    private fun ImageView.setArrow(isCollapsed: Boolean) {
        this.setImageResource(if (isCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
    }

    companion object {
        /**
         * Takes no arguments; the user id comes from shared preferences in onViewCreated.
         */
        @JvmStatic
        fun newInstance() = FollowFragment()
    }
}
