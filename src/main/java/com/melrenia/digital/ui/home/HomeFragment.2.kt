package com.melrenia.digital.ui.home

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.home.EpisodesAdapter
import com.melrenia.digital.adapter.home.ScaleCenterLinearLayoutManager
import com.melrenia.digital.model.entities.home.Station
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.chatroom.ChatroomListFragment
import com.melrenia.digital.ui.episodes.EpisodesFragment
import com.melrenia.digital.ui.events.EventsFragment
import com.melrenia.digital.ui.interviews.InterviewsFragment
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.news.NewsFragment
import com.melrenia.digital.ui.player.PlayerFragment
import com.melrenia.digital.ui.podcasts.PodcastsFragment
import com.melrenia.digital.ui.profile.ProfileFragment
import com.melrenia.digital.ui.promociones.PromotionsFragment
import com.melrenia.digital.ui.top_songs.TopSongsFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.dialog.CountrySelectionDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.getAnalyticsConsentAccepted
import com.melrenia.digital.utils.persistence.getLocationPermissionRequested
import com.melrenia.digital.utils.persistence.getUuid
import com.melrenia.digital.utils.persistence.getYopterLoggedIn
import com.melrenia.digital.utils.persistence.saveAnalyticsConsentAccepted
import com.melrenia.digital.utils.persistence.saveLocationPermissionRequested
import com.melrenia.digital.utils.persistence.saveUuid
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.yopter.YopterHeartBeat
import com.salesforce.marketingcloud.cdp.CdpSdk
import com.salesforce.marketingcloud.cdp.consent.Consent
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.util.UUID

/**
 * Home screen: loads home sections, stations, news, interviews and events, runs the location and
 * analytics consent flow, and switches between virtual stations. It also receives city picks as a
 * CitySelectionFragment.OnCitySelected.
 */
class HomeFragment : Fragment(), CitySelectionFragment.OnCitySelected {

    /**
     * These three flags are cleared together on pull-to-refresh so each section's load is tracked
     * again from scratch.
     */
    private var isHomeLoaded = false
    private var areStationsLoaded = false
    private var areNewsLoaded = false

    /**
     * True while the country is still being resolved, by location or by the mandatory country
     * dialog. The dialog's callback sets it back to false.
     */
    var isLocatingCountry = false

    private var normalHeightPx = 0
    private var largeHeightPx = 0

    private var stationSelected: Station? = null

    private val stationsSnapHelper = PagerSnapHelper()
    private val newsSnapHelper = PagerSnapHelper()

    private var promoSnapHelper = PagerSnapHelper()
    private var interviewsSnapHelper = PagerSnapHelper()
    private var episodesSnapHelper = PagerSnapHelper()
    private var eventsSnapHelper = PagerSnapHelper()
    private var topSongsSnapHelper = PagerSnapHelper()

    lateinit var prefs: SharedPreferences
    lateinit var auth: FirebaseAuth

    lateinit var dao: DownloadsDao
    lateinit var episodesAdapter: EpisodesAdapter

    private lateinit var onPlaybackStateChanged: () -> Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao

        // The flag lives on MVSApp rather than on this fragment, so the Home screen event is sent
        // at most once per process even when the fragment is recreated.
        if (!MVSApp.homeEventSent) {
            MVSApp.homeEventSent = true
            trackScreen(
                fragment = this,
                screenName = "Home",
                view = binding.svContent
            )
        }
        lifecycleScope.launch {

            // Redirect the user to the last section list if is "exploring" another station
            if (MVSApp.lastSectionFragment != null && StationsData.stations != null) {
                requireActivity().apply {
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.flContainer, MVSApp.lastSectionFragment!!)
                        .commit()
                }
                // This only leaves the coroutine. The rest of onViewCreated has already run, but
                // the inset listener below is never installed on this path.
                return@launch
            }

            // Adjust padding for the system bars
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->

                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Bottom is left unpadded. The insets are returned unconsumed so child views still
                // receive them.
                v.updatePadding(
                    top = systemBars.top,
                    left = systemBars.left,
                    right = systemBars.right
                )

                insets
            }
        }

        // Kept in a property so the exact instance added to MainActivity can be referenced again.
        // episodesAdapter must be initialised before the first playback change, or this lambda
        // throws.
        onPlaybackStateChanged = {
            episodesAdapter.notifyDataSetChanged()
        }

        (requireActivity() as MainActivity).onPlaybackStateChanged.add(onPlaybackStateChanged)

        binding.srRefresh.setProgressViewOffset(
            false,
            0,
            resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin)
        )

        (requireActivity() as MainActivity).setOnAdDismissed {

            // Playback resumes the same way whether the ad was dismissed or failed to load.
            playLastOrMain()
        }

        (requireActivity() as MainActivity).setOnAdFailed {

            playLastOrMain()
        }

        prefs = requireActivity().getSharedPreferences(requireActivity().packageName, Context.MODE_PRIVATE)

        // A fresh random id is generated and saved only when RadioPlayerManager.uuid is still
        // empty after the stored value is read.
        getUuid(prefs)

        if (RadioPlayerManager.uuid.isEmpty()) {

            val uuid = UUID.randomUUID().toString()

            saveUuid(prefs, uuid)
        }

        auth = Firebase.auth

        setupObservers()

        binding.rvStations.layoutManager = ScaleCenterLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        if (StationsData.virtualStations != null) {

            binding.tvVirtualStationsTitle.visibility = VISIBLE
            binding.llVirtualStationsContainer.visibility = VISIBLE
        }

        // Each list gets its own helper. attachToRecyclerView throws if the RecyclerView already
        // has a different fling listener, so one helper cannot be shared across lists.
        stationsSnapHelper.attachToRecyclerView(binding.rvStations)
        episodesSnapHelper.attachToRecyclerView(binding.rvEpisodes)
        newsSnapHelper.attachToRecyclerView(binding.rvNews)
        promoSnapHelper.attachToRecyclerView(binding.rvPromos)
        interviewsSnapHelper.attachToRecyclerView(binding.rvInterviews)
        eventsSnapHelper.attachToRecyclerView(binding.rvEvents)
        topSongsSnapHelper.attachToRecyclerView(binding.rvTopSongsHome)

        binding.btnMenu.setOnClickListener {

            (requireActivity() as MainActivity).openMenu()
        }

        binding.slNoConnection.btnDrawer.setOnClickListener {

            (requireActivity() as MainActivity).openMenu()
        }

        binding.srRefresh.setOnRefreshListener {

            isHomeLoaded = false
            areStationsLoaded = false
            areNewsLoaded = false

            viewModel.getHome()
            viewModel.getLives()
            newsViewModel.getNewsWithLimit()
            interviewsViewModel.getInterviews("", 5, 1)
            eventsViewModel.getEvents(5)
            // The swipe spinner is stopped at once because the modal LoadingView takes over as the
            // progress indicator.
            binding.srRefresh.isRefreshing = false

            LoadingView.showDialog(requireContext(), false, "")
        }

        binding.slNoConnection.content.setOnClickListener {

            // The offline panel is hidden only when the network is back, but the reload is
            // attempted either way.
            if (MVSApp.isNetworkAvailable()) {

                binding.srRefresh.visibility = VISIBLE
                binding.slNoConnection.content.visibility = GONE
            }

            LoadingView.showDialog(requireContext(), false, "")
            viewModel.getHome()
            viewModel.getLives()
            newsViewModel.getNewsWithLimit()
            eventsViewModel.getEvents(5)
            interviewsViewModel.getInterviews("", 5, 1)

            // Remote config is refetched only when banner data never arrived. A failed fetch is
            // swallowed by runCatching.
            if (AdData.getInstance().adBannersData == null) {
                lifecycleScope.launch {
                    runCatching { Firebase.remoteConfig.fetchAndActivate().await() }
                }
            }
        }

        binding.btnChatroom.setOnClickListener {

            // Chatrooms require a signed-in Firebase user; otherwise the login screen opens
            // instead.
            if (auth.currentUser != null) {

                val fragment = ChatroomListFragment()

                (requireActivity() as MainActivity).updateCurrentFragment(fragment)
            } else {

                startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))
            }
        }

        binding.slNoConnection.ivProfileNC.setOnClickListener {

            if (auth.currentUser != null) {
                // -1 is passed when no station has been selected yet.
                val fragment = ProfileFragment.newInstance(stationSelected?.idPlaza ?: -1)

                (requireActivity() as MainActivity).updateCurrentFragment(fragment)
            } else {

                startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))

            }
        }

        binding.llCity.setOnClickListener {

            CitySelectionFragment.show(childFragmentManager)
        }

        binding.llPodcasts.setOnClickListener {

            val fragment = PodcastsFragment.newInstance()

            (requireActivity() as MainActivity).updateCurrentFragment(fragment)
        }

        binding.llNews.setOnClickListener {

            val fragment = NewsFragment.newInstance()

            (requireActivity() as MainActivity).updateCurrentFragment(fragment)
        }

        binding.llInterviews.setOnClickListener {

            val fragment = InterviewsFragment.newInstance()

            (requireActivity() as MainActivity).updateCurrentFragment(fragment)
        }

        binding.llPromos.setOnClickListener {

            val fragment = PromotionsFragment.newInstance()

            (requireActivity() as MainActivity).updateCurrentFragment(fragment)
        }

        binding.llEpisodes.setOnClickListener {

            val fragment = EpisodesFragment.newInstance()

            (requireActivity() as MainActivity).updateCurrentFragment(fragment)
        }

        binding.llEvents.setOnClickListener {

            val fragment = EventsFragment.newInstance()

            (requireActivity() as MainActivity).updateCurrentFragment(fragment)
        }

        binding.llTopSongs.setOnClickListener {

            val fragment = TopSongsFragment.newInstance()

            (requireActivity() as MainActivity).updateCurrentFragment(fragment)
        }

        // Scrolling down collapses the player bar and scrolling up expands it. An unchanged
        // scrollY does neither.
        binding.svContent.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->

            if (scrollY > oldScrollY && !PlayerBarStatus.isCollapsed) {

                (requireActivity() as MainActivity).collapsePlayer()
            } else if (scrollY < oldScrollY && PlayerBarStatus.isCollapsed) {

                (requireActivity() as MainActivity).expandPlayer()
            }
        })

        LoadingView.showDialog(requireContext(), false, "")
        viewModel.getHome()
        viewModel.getLives()
        newsViewModel.getNewsWithLimit()
        interviewsViewModel.getInterviews("", 5, 1)
        eventsViewModel.getEvents(5)

        // Must be set before initHeartBeat or initYopterLogin run below.
        YopterHeartBeat.prefs = prefs

        // Three paths: location not granted and never asked shows the consent dialog. Not granted
        // but already asked forces manual country selection. Granted looks up the country and
        // enables analytics.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && !getLocationPermissionRequested(prefs)
        ) {

            // The loader is hidden so it does not sit over the modal dialog.
            LoadingView.hideDialog()

            val dialog = BasicDialog()

            dialog.setTitle(
                getString(
                    R.string.tracking_data_dialog_title,
                    getString(R.string.broadcaster)
                )
            )
            dialog.setMessage(getString(R.string.tracking_data_dialog_message))
            dialog.setPositive(getString(R.string.accept))
            dialog.setNegative(getString(R.string.deny))

            dialog.setClickListener(object : BasicDialog.DialogClickListener {

                override fun onPositiveClick() {

                    isLocatingCountry = true

                    checkLocationPermission(getYopterLoggedIn(prefs))

                    // Stored on both answers, so the consent dialog is shown only once.
                    saveLocationPermissionRequested(prefs)

                    Firebase.analytics.setUserProperty("allow_personalized_ads", "true")
                    Firebase.analytics.setAnalyticsCollectionEnabled(true)

                    CdpSdk.requestSdk { sdk ->
                        sdk.setConsent(Consent.OPT_IN)
                    }

                    saveAnalyticsConsentAccepted(prefs, true)

                    dialog.dismiss()
                }

                override fun onNegativeClick() {

                    saveLocationPermissionRequested(prefs)

                    CdpSdk.requestSdk { sdk ->

                        sdk.setConsent(Consent.OPT_OUT)
                    }

                    saveAnalyticsConsentAccepted(prefs, false)

                    isLocatingCountry = true

                    val countryDialog = dialog.childFragmentManager.findFragmentByTag("CountryDialog")

                    if (countryDialog == null) {
                        val newCountryDialog = CountrySelectionDialog()
                        newCountryDialog.setMandatory(true)
                        newCountryDialog.setOnCountrySelected { isSelected ->
                            isLocatingCountry = false
                        }
                        newCountryDialog.show(childFragmentManager, "CountryDialog")
                    }

                    dialog.dismiss()
                }
            })
            dialog.show(childFragmentManager, null)
        } else {

            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                isLocatingCountry = true

                LoadingView.hideDialog()

                // The tag lookup keeps a second mandatory country dialog from stacking on an
                // existing one.
                val countryDialog = childFragmentManager.findFragmentByTag("CountryDialog")

                if (countryDialog == null) {
                    val newCountryDialog = CountrySelectionDialog()
                    newCountryDialog.setMandatory(true)
                    newCountryDialog.setOnCountrySelected { isSelected ->
                        isLocatingCountry = false
                    }
                    newCountryDialog.show(childFragmentManager, "CountryDialog")
                }

            } else {

                // The country is looked up only when StationsData.countryHasChanged is false.
                if (!StationsData.countryHasChanged) {

                    isLocatingCountry = true

                    getUserCountry()
                }

                Firebase.analytics.setUserProperty("allow_personalized_ads", "true")
                Firebase.analytics.setAnalyticsCollectionEnabled(true)

                // CDP consent is written only when none was ever recorded, so an earlier stored
                // answer is kept.
                if (getAnalyticsConsentAccepted(prefs) == null) {
                    CdpSdk.requestSdk { sdk ->
                        sdk.setConsent(Consent.OPT_IN)
                    }

                    saveAnalyticsConsentAccepted(prefs, true)
                }

                if (getYopterLoggedIn(prefs)) YopterHeartBeat.initHeartBeat(requireContext().applicationContext)
                else initYopterLogin()
            }
        }

        normalHeightPx = resources.getDimensionPixelSize(R.dimen.virtual_station_height_normal)
        largeHeightPx = resources.getDimensionPixelSize(R.dimen.virtual_station_height_large)

        // A null id resets the virtual station views, and -1 is ignored. Any other id animates
        // from the current virtual station to the matching one.
        RadioPlayerManager.virtualStationId.observe(viewLifecycleOwner) { newId ->

            if (newId == null) {
                resetVirtualStationsView()
                return@observe
            }

            if (newId == -1) {
                return@observe
            }

            // indexOf gives -1 when there is no current virtual station or the list is null. find
            // returning null also yields -1 for newIndex.
            val oldIndex = StationsData.virtualStations?.indexOf(RadioPlayerManager.virtualStation) ?: -1

            val newIndex = StationsData.virtualStations?.indexOf(
                StationsData.virtualStations?.find { it.id == newId }
            ) ?: -1

            // Animate the switch from the previous virtual station to the new one
            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 300
                addUpdateListener { anim ->

                    val progress = anim.animatedValue as Float

                    // With a previous station, every frame calls updateLayouts twice: once with
                    // the reversed value, then with the forward one. At progress 0.25 that is 0.75
                    // then 0.25.
                    if (oldIndex != -1) {

                        updateLayouts(
                            newIndex = newIndex,
                            oldIndex = oldIndex,
                            progress = 1f - progress
                        )
                    }

                    updateLayouts(
                        newIndex = newIndex,
                        oldIndex = oldIndex,
                        progress = progress
                    )
                }
            }
            animator.start()
        }

        binding.ivVirtualStation1.setOnClickListener {

            // Tapping the station already playing does nothing. The guard compares id 1 while
            // playback uses index 0, so the two agree only when the list is ordered that way.
            if (RadioPlayerManager.virtualStation?.id == 1) return@setOnClickListener

            // Cleared so no downloaded episode stays marked as current while a virtual station
            // plays.
            OngoingDownloads.currentEpisode = null

            // ?. only guards a null list. A non-null list with fewer than three entries makes get
            // throw.
            AudioPlayer.stationLocationName = StationsData.virtualStations?.get(0)?.name

            // Virtual stations are shown with an empty frequency.
            AudioPlayer.frequency = ""

            // The trailing block only shows the ms201 dialog, and both buttons just dismiss it.
            // PlayerFragment is opened right away without waiting for it.
            RadioPlayerManager.playVirtualRadio(StationsData.virtualStations?.get(0)) {

                val dialog = BasicDialog()

                dialog.setTitle(getString(R.string.ms201_title))
                dialog.setMessage(getString(R.string.ms201))
                dialog.setPositive(getString(R.string.accept))

                dialog.setClickListener(object : BasicDialog.DialogClickListener {

                    override fun onPositiveClick() {

                        dialog.dismiss()
                    }

                    override fun onNegativeClick() {

                        dialog.dismiss()
                    }
                })
                dialog.show(childFragmentManager, null)
            }

            (requireActivity() as MainActivity).updateCurrentFragment(PlayerFragment())
        }

        binding.ivVirtualStation2.setOnClickListener {

            // Same flow as station 1, for id 2 and index 1.
            if (RadioPlayerManager.virtualStation?.id == 2) return@setOnClickListener

            OngoingDownloads.currentEpisode = null

            AudioPlayer.stationLocationName = StationsData.virtualStations?.get(1)?.name

            AudioPlayer.frequency = ""

            RadioPlayerManager.playVirtualRadio(StationsData.virtualStations?.get(1)) {

                val dialog = BasicDialog()

                dialog.setTitle(getString(R.string.ms201_title))
                dialog.setMessage(getString(R.string.ms201))
                dialog.setPositive(getString(R.string.accept))

                dialog.setClickListener(object : BasicDialog.DialogClickListener {

                    override fun onPositiveClick() {

                        dialog.dismiss()
                    }

                    override fun onNegativeClick() {

                        dialog.dismiss()
                    }
                })
                dialog.show(childFragmentManager, null)
            }

            (requireActivity() as MainActivity).updateCurrentFragment(PlayerFragment())
        }

        binding.ivVirtualStation3.setOnClickListener {

            // Same flow as station 1, for id 3 and index 2.
            if (RadioPlayerManager.virtualStation?.id == 3) return@setOnClickListener

            OngoingDownloads.currentEpisode = null

            AudioPlayer.stationLocationName = StationsData.virtualStations?.get(2)?.name

            AudioPlayer.frequency = ""

            RadioPlayerManager.playVirtualRadio(StationsData.virtualStations?.get(2)) {

                val dialog = BasicDialog()

                dialog.setTitle(getString(R.string.ms201_title))
                dialog.setMessage(getString(R.string.ms201))
                dialog.setPositive(getString(R.string.accept))

                dialog.setClickListener(object : BasicDialog.DialogClickListener {

                    override fun onPositiveClick() {

                        dialog.dismiss()
                    }

                    override fun onNegativeClick() {

                        dialog.dismiss()
                    }
                })
                dialog.show(childFragmentManager, null)
            }

            (requireActivity() as MainActivity).updateCurrentFragment(PlayerFragment())
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() = HomeFragment()
    }

}
