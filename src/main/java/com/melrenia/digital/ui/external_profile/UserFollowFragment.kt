/*
 * Shows what one user follows (stations, talents, programs, podcasts and other users) as five
 * collapsible three-column grids with two banner ads. The user id comes in through the argument
 * bundle that newInstance builds. When an id is present, onViewCreated builds the adapters, asks
 * the activity-scoped ExternalProfileViewModel for that user's following data, subscribes to its
 * results and wires the section headers. A successful result fills each section, hiding those with
 * nothing to show, and shows a no-content panel when all five are empty; otherwise it loads
 * banners, which are kept in adViews so the lifecycle callbacks can resume, pause and destroy
 * them. An unauthorized error offers the user a way to sign in again.
 */
package com.melrenia.digital.ui.external_profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.melrenia.digital.databinding.FragmentUserFollowBinding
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

class UserFollowFragment : Fragment() {

    private var _binding: FragmentUserFollowBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    lateinit var podcastAdapter: AdapterPodcastProfile
    lateinit var stationAdapter: AdapterStationProfile
    lateinit var usersAdapter: AdapterUsersProfile
    private lateinit var dao: DownloadsDao
    lateinit var talentsAdapter: AdapterTalentsProfile
    /**
     * Created lazily on first access in initAdapters and kept for the fragment's life, while the
     * four lateinit adapters are rebuilt each time initAdapters runs.
     */
    private val programsAdapter by lazy { AdapterProgramProfile() }

    /**
     * Stays null when the fragment has no arguments; in that case nothing is requested or observed
     * and the headers get no listeners.
     */
    private var userId: Int? = null
    /**
     * Passed with !! when a talent or user is opened, so it must not be set to null before those
     * clicks.
     */
    var stationId: Int? = -1

    /**
     * false means expanded; each header click flips its flag and updates that section's arrow and
     * grid together.
     */
    private var isProgramsCollapsed = false
    private var isPodcastCollapsed = false
    private var isStationCollapsed = false
    private var isTalentsCollapsed = false
    private var isUsersCollapsed = false

    /**
     * Shared with other fragments of the host activity; the factory lambda only runs when the
     * ViewModel is first created for that activity, building a repository from the API service and
     * the app's private preferences named after the package.
     */
    private val viewModel: ExternalProfileViewModel by activityViewModels {
        val networkLib = APIModule.getAPIService()
        val sharedPreferences = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        val repo = ExternalUserRepository(networkLib, sharedPreferences)
        ExternalProfileViewModelFactory(repo)
    }

    /**
     * The same lambda instance is passed to add in setEvents and to remove in onDestroyView, so
     * the activity drops exactly what this fragment registered.
     */
    private var onPlaybackStateChanged: () -> Unit = {}
    /**
     * Holds the banners created by loadAds so the fragment's lifecycle callbacks can reach them.
     */
    private val adViews = mutableListOf<AdView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent, so an argument bundle without
            // "user_id" yields an id of 0 rather than null.
            userId = it.getInt("user_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUserFollowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Resumes each live banner when the fragment resumes.
        adViews.forEach { it.resume() }
    }

    override fun onPause() {
        // Pauses the banners before the fragment itself pauses.
        adViews.forEach { it.pause() }
        super.onPause()
    }

    override fun onDestroyView() {
        // Each banner is destroyed before the list is cleared, so a later view never resumes or
        // destroys a banner twice.
        adViews.forEach { it.destroy() }
        adViews.clear()
        super.onDestroyView()
        (activity as? MainActivity)?.onPlaybackStateChanged?.remove(onPlaybackStateChanged)
        // Released last, after the banners and the playback callback that belong to this view are
        // gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records the screen under a fixed name, passing the scroll view as the tracked content.
        trackScreen("ExternalUserProfile - Siguiendo", binding.svContent)

        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao

        // Adapters must exist before the observers run, because the success handler reads
        // stationAdapter.currentList.
        initAdapters()

        // With a null id the fragment shows only its inflated layout: no request is made and no
        // observer or listener is attached.
        userId?.let { idUser ->
            viewModel.getUserFollowing(idUser)
            setupObserves()
            setEvents()
        }
    }

    private fun setEvents() {
        // Registers a no-op playback callback with MainActivity; storing it in the field lets
        // onDestroyView remove the same instance.
        onPlaybackStateChanged = { }
        (requireActivity() as MainActivity).onPlaybackStateChanged.add(onPlaybackStateChanged)

        binding.apply {
            llStations.setOnClickListener {
                // Example: the first click sets the flag to true, swaps in the up arrow and sets
                // the grid to GONE; a second click restores the down arrow and VISIBLE.
                isStationCollapsed = !isStationCollapsed
                btnStations.setImageResource(if (isStationCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
                rvStations.visibility = if (isStationCollapsed) View.GONE else View.VISIBLE
            }

            llPodcasts.setOnClickListener {
                isPodcastCollapsed = !isPodcastCollapsed
                btnPodcast.setImageResource(if (isPodcastCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
                rvPodcast.visibility = if (isPodcastCollapsed) View.GONE else View.VISIBLE
            }

            llPrograms.setOnClickListener {
                isProgramsCollapsed = !isProgramsCollapsed
                btnPrograms.setImageResource(if (isProgramsCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
                rvPrograms.visibility = if (isProgramsCollapsed) View.GONE else View.VISIBLE
            }

            llTalents.setOnClickListener {
                isTalentsCollapsed = !isTalentsCollapsed
                btnTalents.setImageResource(if (isTalentsCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
                rvTalents.visibility = if (isTalentsCollapsed) View.GONE else View.VISIBLE
            }

            llUsers.setOnClickListener {
                isUsersCollapsed = !isUsersCollapsed
                btnUsers.setImageResource(if (isUsersCollapsed) R.drawable.arrow_img_up else R.drawable.arrow_img_down)
                rvUsers.visibility = if (isUsersCollapsed) View.GONE else View.VISIBLE
            }
        }
    }

    private fun setupObserves() {
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed and a recreated
        // view subscribes again.
        viewModel.onUserFollowingStatus.observe(viewLifecycleOwner) { resourceState ->
            when (resourceState) {
                is ResourceState.Loading -> {
                    // Shown for the whole request and hidden on both Success and Error.
                    LoadingView.showDialog(requireContext(), false, "")
                }
                is ResourceState.Success -> {
                    LoadingView.hideDialog()
                    val response = resourceState.data
                    // A null response or null data leaves every section as it was.
                    response?.data?.let {
                        setStations(it)
                        setTalents(it)
                        setPrograms(it)
                        setPodcasts(it)
                        setUsers(it)

                        // Stations are judged by the adapter's list because setStations may filter
                        // them by location; the other four use the raw lists.
                        val hasStations = stationAdapter.currentList.isNotEmpty()
                        val hasPrograms = it.programs?.isNotEmpty() ?: false
                        val hasPodcasts = it.podcast?.isNotEmpty() ?: false
                        val hasTalents = it.talent?.isNotEmpty() ?: false
                        val hasUsers = it.users?.isNotEmpty() ?: false

                        // Example: all five lists null or empty shows the no-content panel with
                        // the follow-specific texts, and no ads are loaded.
                        if(!hasStations && !hasPrograms && !hasPodcasts && !hasTalents && !hasUsers) {
                            binding.noContent.textView7.text = getString(R.string.title_no_content_text_external)
                            binding.noContent.tvMessageInfo.text = getString(R.string.no_content_follow_text_external)
                            binding.noContent.root.show()
                        } else {
                            binding.noContent.noContendLy.hide()
                            // Ads are loaded only when at least one section has content.
                            loadAds()
                        }
                    }
                }
                is ResourceState.Error -> {
                    // On error only the loader is dismissed; the sections keep whatever they
                    // showed before.
                    LoadingView.hideDialog()
                }
            }
        }

        // Only NetworkCodes.UNAUTHORIZED is handled; any other code is ignored here.
        viewModel.errorBlockUserLiveData.observe(viewLifecycleOwner) { errorCode ->
            if(errorCode == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        // Sign-out happens first, then the dialog closes, the activity goes back
                        // and the login screen starts, all through the dialog's own activity.
                        Firebase.auth.signOut()
                        dialog.dismiss()
                        dialog.requireActivity().onBackPressed()

                        val intent = Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                        dialog.startActivity(intent)
                    }

                    // The negative button does nothing beyond the dialog's own handling.
                    override fun onNegativeClick() {}
                }
                dialog.show(childFragmentManager, null)
            }
        }
    }

    private fun initAdapters() {
        // Needs a HomeFragment tagged "HOME" in the activity's fragment manager; the cast throws
        // if it is missing. Its carousel ids and list position are passed on to the station
        // screen.
        stationAdapter = AdapterStationProfile { station ->
            val homeFragment = requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment
            val carouselIds = homeFragment.carouselIds

            val recyclerPos = homeFragment.recyclerViewPosition

            (requireActivity() as MainActivity).updateCurrentFragment(StationsFragment.newInstance(station.idPlaza, recyclerPos, carouselIds))
        }

        podcastAdapter = AdapterPodcastProfile { podcast ->
            (requireActivity() as MainActivity).updateCurrentFragment(PodcastProfileFragment.newInstance(podcast.idPodcast))
        }

        // The program id arrives in a form that needs toInt before ProgramProfileFragment receives
        // it.
        programsAdapter.onProgramClickListener = { id, name ->
            (activity as MainActivity).updateCurrentFragment(ProgramProfileFragment.newInstance(id.toInt(), name))
        }

        // Talents and followed users both open ExternalProfileFragment for the tapped account,
        // carrying stationId.
        talentsAdapter = AdapterTalentsProfile { talent ->
            (requireActivity() as MainActivity).updateCurrentFragment(ExternalProfileFragment.newInstance(talent.idUser, stationId!!))
        }

        usersAdapter = AdapterUsersProfile { user ->
            (requireActivity() as MainActivity).updateCurrentFragment(ExternalProfileFragment.newInstance(user.idUser, stationId!!))
        }

        // All five grids use three columns.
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

    /**
     * Null or empty programs hide the whole group; a non-empty list shows it and is handed to the
     * adapter.
     */
    private fun setPrograms(dataUser: DataFollow) {
        dataUser.programs?.let {
            if (it.isEmpty()) {
                binding.programsGroup.hide()
            } else {
                binding.programsGroup.show()
                programsAdapter.submitList(it)
            }
        } ?: run {
            binding.programsGroup.hide()
        }
    }

    /**
     * Same rule as setPrograms, applied to podcasts.
     */
    private fun setPodcasts(dataUser: DataFollow) {
        dataUser.podcast?.let {
            if (it.isEmpty()) {
                binding.podcastGroup.hide()
            } else {
                binding.podcastGroup.show()
                podcastAdapter.submitList(it)
            }
        } ?: run {
            binding.podcastGroup.hide()
        }
    }

    /**
     * Same rule as setPrograms, applied to talents.
     */
    private fun setTalents(dataUser: DataFollow) {
        dataUser.talent?.let {
            if (it.isEmpty()) {
                binding.talentGroup.hide()
            } else {
                binding.talentGroup.show()
                talentsAdapter.submitList(it)
            }
        } ?: run {
            binding.talentGroup.hide()
        }
    }

    /**
     * Unlike the other sections, stations are filtered before the empty check, so a non-empty list
     * can still hide the group.
     */
    private fun setStations(dataUser: DataFollow) {
        if(dataUser.stations != null) {
            // In the USA only stations with a US radio id are listed
            val list = dataUser.stations!!.filter {
                // Example: with location USA, a station whose radioIdUSA is null or "" is dropped;
                // with MEX or NONE every station is kept.
                when (RadioPlayerManager.radioLocation) {
                    RadioPlayerManager.RadioLocations.MEX -> true
                    RadioPlayerManager.RadioLocations.USA -> !it.radioIdUSA.isNullOrEmpty()
                    RadioPlayerManager.RadioLocations.NONE -> true
                }
            }

            // An empty result after filtering hides the group, just as a null list does.
            if(list.isEmpty()) {
                binding.stationGroup.hide()
            } else {
                binding.stationGroup.show()
                stationAdapter.submitList(list)
            }
        } else {
            binding.stationGroup.hide()
        }
    }

    /**
     * Same rule as setPrograms, applied to followed users.
     */
    private fun setUsers(dataUser: DataFollow) {
        dataUser.users?.let {
            if (it.isEmpty()) {
                binding.userGroup.hide()
            } else {
                binding.userGroup.show()
                usersAdapter.submitList(it)
            }
        } ?: run {
            binding.userGroup.hide()
        }
    }

    private fun loadAds() {
        // Banners are built only when the shared ad data is ready and the network is available;
        // otherwise this call adds nothing and does not retry.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            // Index 0 feeds the stations banner and index 1 the episodes banner. The fallback
            // AdBanner covers a null banner list and any missing entry.
            val userProfileAdData =
                AdData.instance.adBannersData?.userProfile?.getOrNull(0) ?: AdBanner(
                    0,
                    "",
                    0
                )

            val episodesAdData = AdData.instance.adBannersData?.userProfile?.getOrNull(1) ?: AdBanner(
                0,
                "",
                0
            )

            // Each banner gets its own AdView, with its unit id taken from the matching
            // userProfile entry.
            val stationsAdView = AdView(requireContext())
            val episodesAdView = AdView(requireContext())

            stationsAdView.adUnitId = userProfileAdData.adUnitID
            stationsAdView.setAdSize(AdSize.BANNER)
            stationsAdView.addDataCloudClickListener()

            episodesAdView.adUnitId = episodesAdData.adUnitID
            episodesAdView.setAdSize(AdSize.BANNER)
            episodesAdView.addDataCloudClickListener()

            // Adding the banners to their containers and to adViews lets the lifecycle callbacks
            // resume, pause and destroy them later.
            binding.llBannerStations.addView(stationsAdView)
            binding.llBannerEpisodes.addView(episodesAdView)
            adViews.add(stationsAdView)
            adViews.add(episodesAdView)

            // Both banners are requested here.
            stationsAdView.loadAd(AdRequest.Builder().build())
            episodesAdView.loadAd(AdRequest.Builder().build())
        }
    }

    companion object {
        /**
         * Lets Java callers use newInstance without the Companion reference.
         */
        @JvmStatic
        fun newInstance(userId: Int) =
            UserFollowFragment().apply {
                arguments = Bundle().apply {
                    // Stored under "user_id", the key onCreate reads back into userId.
                    putInt("user_id", userId)
                }
            }
    }
}
