/*
 * Shows what a given user follows (stations, programs, podcasts, talents and other users) as five
 * collapsible three-column grids, and opens the matching detail screen when an item is tapped. The
 * user id travels in the fragment arguments from newInstance to onCreate. onViewCreated builds the
 * adapters and, only when an id is present, asks the activity-scoped ExternalProfileViewModel for
 * the following data and wires the observers and header click handlers. Each Success result fills
 * every section through the set* methods, then either shows an empty-state panel or loads two
 * banner ads. Ad views are kept in adViews so the fragment's resume, pause and destroy callbacks
 * reach them, and an unauthorized error offers a sign-out and login prompt.
 */
package com.melrenia.digital.ui.external_profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.profile.AdapterPodcastProfile
import com.melrenia.digital.adapter.profile.AdapterProgramProfile
import com.melrenia.digital.adapter.profile.AdapterStationProfile
import com.melrenia.digital.adapter.profile.AdapterTalentsProfile
import com.melrenia.digital.adapter.profile.AdapterUsersProfile
import com.melrenia.digital.databinding.FragmentTalentFollowBinding
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.session.DataFollow
import com.melrenia.digital.model.repository.ExternalUserRepository
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.podcasts.PodcastProfileFragment
import com.melrenia.digital.ui.programprofile.ProgramProfileFragment
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.external_profile.ExternalProfileViewModel
import com.melrenia.digital.viewmodel.external_profile.ExternalProfileViewModelFactory

class UserFollowTalentFragment : Fragment() {


    private lateinit var dao: DownloadsDao
    private var _binding: FragmentTalentFollowBinding? = null
    /**
     * Non-null view of _binding. It is valid only from onCreateView on, because it throws while
     * _binding is still null.
     */
    private val binding get() = _binding!!
    /**
     * Collapse flags for the five sections, declared here and below. False means the list is
     * expanded, and each header tap in setEvents flips its own flag.
     */
    private var isStationCollapsed = false

    lateinit var stationAdapter: AdapterStationProfile

    lateinit var podcastAdapter: AdapterPodcastProfile

    /**
     * Built lazily on first use in initAdapters. Unlike the other adapters, it receives its click
     * handler through onProgramClickListener rather than its constructor.
     */
    private val programsAdapter by lazy {
        AdapterProgramProfile()
    }

    lateinit var talentsAdapter: AdapterTalentsProfile

    /**
     * Passed with !! to ExternalProfileFragment.newInstance when a talent or user is tapped.
     * Nothing in this class reassigns it, so taps pass -1 unless another caller sets it.
     */
    var stationId: Int? = -1

    lateinit var usersAdapter: AdapterUsersProfile
    /**
     * Null until onCreate reads it from the arguments. A null id stops onViewCreated from loading
     * data or wiring any listener.
     */
    private var userId: Int? = null

    /**
     * Scoped to the activity, so fragments of that activity share one instance. The factory block
     * runs only when the activity has none yet, and it builds the repository from the API service
     * and the private SharedPreferences named after the package.
     */
    private val viewModel: ExternalProfileViewModel by activityViewModels {
        val apiService = APIModule.getAPIService()
        val sharedPref =
            requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        val repository = ExternalUserRepository(apiService, sharedPref)
        ExternalProfileViewModelFactory(repository)
    }
    private var isTalentsCollapsed: Boolean = false
    private var isProgramsCollapsed: Boolean = false
    private var isPodcastCollapsed: Boolean = false
    private var isUsersCollapsed: Boolean = false
    /**
     * Banners created by loadAds, kept so the lifecycle callbacks below can resume, pause and
     * destroy them.
     */
    private val adViews = mutableListOf<AdView>()
    private lateinit var onPlaybackStateChanged: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
           // Bundle.getInt returns 0 when the key is absent, so userId stays null only when there
           // are no arguments at all.
           userId = it.getInt(ARG_USER_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTalentFollowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("ExternalUserProfile - Siguiendo", binding.svContent)

        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao

        // Adapters are attached before the request, so the Success handler can submit lists to
        // them right away.
        initAdapters()
        userId?.let {
            viewModel.getUserFollowing(it)
            setupObserves()
            setEvents()
        }

    }

    override fun onResume() {
        super.onResume()
        // Resume and pause are forwarded to every tracked banner. onPause pauses them before
        // calling super.
        adViews.forEach { it.resume() }
    }

    override fun onPause() {
        adViews.forEach { it.pause() }
        super.onPause()
    }

    override fun onDestroyView() {
        // Banners are destroyed and the list is cleared along with the view, so a recreated view
        // starts without stale AdView entries.
        adViews.forEach { it.destroy() }
        adViews.clear()
        super.onDestroyView()
    }

    private fun setEvents() {
        onPlaybackStateChanged = {}
        (requireActivity() as MainActivity).onPlaybackStateChanged.add(onPlaybackStateChanged)

        // Each header tap flips its section's flag. Collapsed shows arrow_img_up and sets the list
        // GONE; expanded shows arrow_img_down and sets it VISIBLE. Example: the first tap on
        // llStations sets isStationCollapsed to true and hides rvStations, and a second tap
        // restores it.
        binding.llStations.setOnClickListener {
            isStationCollapsed = !isStationCollapsed

            binding.btnStations.setImageResource(if (isStationCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            binding.rvStations.visibility = if (isStationCollapsed) View.GONE else View.VISIBLE
        }

        binding.llPodcasts.setOnClickListener {
            isPodcastCollapsed = !isPodcastCollapsed

            binding.btnPodcast.setImageResource(if (isPodcastCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            binding.rvPodcast.visibility = if (isPodcastCollapsed) View.GONE else View.VISIBLE
        }
        binding.llPrograms.setOnClickListener {
            isProgramsCollapsed = !isProgramsCollapsed

            binding.btnPrograms.setImageResource(if (isProgramsCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            binding.rvPrograms.visibility = if (isProgramsCollapsed) View.GONE else View.VISIBLE
        }
        binding.llTalents.setOnClickListener {
            isTalentsCollapsed = !isTalentsCollapsed

            binding.btnTalents.setImageResource(if (isTalentsCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            binding.rvTalents.visibility = if (isTalentsCollapsed) View.GONE else View.VISIBLE
        }

        binding.llUsers.setOnClickListener {
            isUsersCollapsed = !isUsersCollapsed

            binding.btnUsers.setImageResource(if (isUsersCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
            binding.rvUsers.visibility = if (isUsersCollapsed) View.GONE else View.VISIBLE
        }
    }

    private fun setupObserves() {
        // Loading opens the LoadingView dialog. Error and Success both close it, and Error adds no
        // other feedback.
        viewModel.onUserFollowingStatus.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                }

                is ResourceState.Loading -> {
                    LoadingView.showDialog(requireContext(), false, "")
                }

                is ResourceState.Success -> {
                    LoadingView.hideDialog()

                    // Nothing is updated when the payload or its data is null, so earlier section
                    // state stays as it was.
                    result.data?.data?.let { dataUser ->

                        setStations(dataUser)

                        setTalents(dataUser)
                        setPrograms(dataUser)
                        setPodcasts(dataUser)
                        setUsers(dataUser)

                        // Stations are judged by the adapter's list rather than the raw response,
                        // so stations removed by the location filter count as none. The other four
                        // sections use the response lists directly.
                        val hasStations = stationAdapter.currentList.isNotEmpty()
                        val hasPrograms = !dataUser.programs.isNullOrEmpty()
                        val hasPodcasts = !dataUser.podcast.isNullOrEmpty()
                        val hasTalents = !dataUser.talent.isNullOrEmpty()
                        val hasUsers = !dataUser.users.isNullOrEmpty()

                        // The no-content panel gets its external-profile texts only when all five
                        // sections are empty; otherwise it is hidden and the banners are loaded.
                        // Example: one program and nothing else still loads ads.
                        if (!hasStations && !hasPrograms && !hasPodcasts && !hasTalents && !hasUsers) {
                            binding.noContent.textView7.text =
                                getString(R.string.title_no_content_text_external)
                            binding.noContent.tvMessageInfo.text =
                                getString(R.string.no_content_follow_text_external)
                            binding.noContent.root.show()
                        } else {
                            binding.noContent.noContendLy.hide()


                            loadAds()
                        }
                    }
                }
            }
        }

        viewModel.errorBlockUserLiveData.observe(viewLifecycleOwner) { errorCode ->
            if (errorCode == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    // Signs out of Firebase, closes the dialog, triggers back navigation on the
                    // hosting activity and then opens LoginSocialActivity.
                    override fun onPositiveClick() {
                        Firebase.auth.signOut()
                        dialog.dismiss()
                        dialog.requireActivity().onBackPressed()
                        dialog.startActivity(Intent(dialog.requireActivity(), LoginSocialActivity::class.java))
                    }

                    override fun onNegativeClick() {

                    }
                }

                // childFragmentManager ties the dialog to this fragment, and no tag is given.
                dialog.show(childFragmentManager, null)

            }
        }


    }



    private fun initAdapters() {
        // The lookup casts the fragment tagged "HOME" to a non-null HomeFragment, so a tap throws
        // if no such fragment is attached to the activity.
        stationAdapter = AdapterStationProfile { station ->
            val homeFragment: HomeFragment =
                requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment
            // The home fragment's carousel ids and list position are forwarded, so
            // StationsFragment receives them together with the tapped station's idPlaza.
            val carouselIds = homeFragment.carouselIds
            val recyclerViewPosition = homeFragment.recyclerViewPosition
            (requireActivity() as MainActivity).run {

                this.updateCurrentFragment(
                    StationsFragment.newInstance(
                        station.idPlaza,
                        recyclerViewPosition,
                        carouselIds
                    )
                )

            }
        }
        podcastAdapter = AdapterPodcastProfile { podcast ->
            (requireActivity() as MainActivity).run {
                updateCurrentFragment(PodcastProfileFragment.newInstance(podcast.idPodcast))
            }
        }
        // programId is converted with toInt and passed with the program name to
        // ProgramProfileFragment.
        programsAdapter.onProgramClickListener = { programId, programName ->
            (activity as MainActivity).apply {
                updateCurrentFragment(
                    ProgramProfileFragment.newInstance(
                        programId.toInt(),
                        programName
                    )
                )
            }
        }


        // Talents and users both open ExternalProfileFragment with the tapped idUser and this
        // fragment's stationId.
        talentsAdapter = AdapterTalentsProfile { user ->
            (requireActivity() as MainActivity).updateCurrentFragment(
                ExternalProfileFragment.newInstance(
                    user.idUser,
                    stationId!!
                )
            )
        }

        usersAdapter = AdapterUsersProfile { user ->
            (requireActivity() as MainActivity).updateCurrentFragment(
                ExternalProfileFragment.newInstance(
                    user.idUser,
                    stationId!!
                )
            )
        }

        // All five lists use a three-column grid.
        binding.rvStations.layoutManager = GridLayoutManager(requireContext(), 3)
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

    private fun setPrograms(dataUser: DataFollow) {
        // A null list and an empty list both hide the section; only a non-empty list shows it and
        // is submitted. The same pattern repeats for podcasts, talents, stations and users.
        dataUser.programs?.let {
            if (it.isEmpty()) {
                binding.programsGroup.hide()
            } else {
                binding.programsGroup.show()
                programsAdapter.submitList(it)
            }
        } ?: binding.programsGroup.hide()
    }

    private fun setPodcasts(dataUser: DataFollow) {
        dataUser.podcast?.let {
            if (it.isEmpty()) {
                binding.podcastGroup.hide()
            } else {
                binding.podcastGroup.show()
                podcastAdapter.submitList(it)
            }
        } ?: binding.podcastGroup.hide()
    }

    private fun setTalents(dataUser: DataFollow) {
        dataUser.talent?.let {
            if (it.isEmpty()) {
                binding.talentGroup.hide()
            } else {
                binding.talentGroup.show()
                talentsAdapter.submitList(it)
            }
        } ?: binding.talentGroup.hide()
    }

    private fun setStations(dataUser: DataFollow) {
        dataUser.stations?.let { stations ->
            // In the USA only stations that have a USA radio id are listed
            val filteredStations = stations.filter { station ->
                when (RadioPlayerManager.radioLocation) {
                    RadioPlayerManager.RadioLocations.USA -> !station.radioIdUSA.isNullOrEmpty()
                    // MEX and any other location keep every station. Example: in USA, of three
                    // stations where only one has a non-empty radioIdUSA, only that one is listed.
                    RadioPlayerManager.RadioLocations.MEX -> true
                    else -> true
                }
            }
            // When filtering removes every station, the section is hidden and submitList is not
            // called.
            if (filteredStations.isEmpty()) {
                binding.stationGroup.hide()
            } else {
                binding.stationGroup.show()
                stationAdapter.submitList(filteredStations)
            }
        } ?: binding.stationGroup.hide()
    }

    private fun setUsers(dataUser: DataFollow) {
        dataUser.users?.let {
            if (it.isEmpty()) {
                binding.userGroup.hide()
            } else {
                binding.userGroup.show()
                usersAdapter.submitList(it)
            }
        } ?: binding.userGroup.hide()

    }
    @Suppress("DEPRECATION")
    private fun loadAds() {
        // Banners are built only when the ad configuration reports ready and the network is up;
        // otherwise the containers stay empty.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {

            // Index 0 of the userProfile banners goes to the stations slot and index 1 to the
            // episodes slot. A missing entry or missing config falls back to a default AdBanner.
            // Example: a one-element list gives the stations slot its unit id and the episodes
            // slot the default.
            var adBannerStations =
                AdData.instance.adBannersData?.userProfile?.getOrNull(0) ?: AdBanner(0, "", 0)
            var adBannerEpisodes =
                AdData.instance.adBannersData?.userProfile?.getOrNull(1) ?: AdBanner(0, "", 0)

            val stationsAdView = AdView(requireContext())
            val episodesAdView = AdView(requireContext())


            stationsAdView.adUnitId = adBannerStations.adUnitID
            stationsAdView.adSize = AdSize.BANNER
            stationsAdView.addDataCloudClickListener()

            episodesAdView.adUnitId = adBannerEpisodes.adUnitID
            episodesAdView.adSize = AdSize.BANNER
            episodesAdView.addDataCloudClickListener()

            // Each AdView is placed in its container and added to adViews before loading, so
            // lifecycle forwarding covers it even while the load is pending.
            binding.llBannerStations.addView(stationsAdView)
            binding.llBannerEpisodes.addView(episodesAdView)
            adViews.add(stationsAdView)
            adViews.add(episodesAdView)

            val adRequest = AdRequest.Builder().build()
            // One AdRequest is built and passed to loadAd on both banners.
            stationsAdView.loadAd(adRequest)
            episodesAdView.loadAd(adRequest)
        }
    }

    companion object {
        private const val ARG_USER_ID = "user_id"

        @JvmStatic
        fun newInstance(userId: Int): UserFollowTalentFragment {
            // The id is stored in the arguments bundle under ARG_USER_ID, which onCreate reads
            // back. The framework keeps arguments across fragment recreation.
            return UserFollowTalentFragment().apply {
                arguments = bundleOf(
                    ARG_USER_ID to userId
                )
            }
        }
    }
}
