/*
 * Runs the home screen. It requests home sections, live data, news, interviews and events from
 * their view models, and fills one snapping carousel per section from LiveData observers. Playback
 * starts through a readiness check that several observers repeat: the loaded flags must be set, a
 * radio location must be known and no country lookup may be pending. Around this it runs a consent
 * and location flow that records analytics consent, finds the user's country or forces a manual
 * country choice, logs the nearest station and signs in through YopterHeartBeat. State is shared
 * through singletons such as StationsData, RadioPlayerManager, AudioPlayer and the package-named
 * preferences. Adapters are built in onCreate, before any view exists, while binding, prefs and
 * dao are only valid from onViewCreated until onDestroyView.
 */
package com.melrenia.digital.ui.home

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.CallbackManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.maps.android.SphericalUtil
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.home.EpisodesAdapter
import com.melrenia.digital.adapter.home.EventsCarouselAdapter
import com.melrenia.digital.adapter.home.HomePromosAdapter
import com.melrenia.digital.adapter.home.InterviewsCarouselAdapter
import com.melrenia.digital.adapter.home.NewsAdapter
import com.melrenia.digital.adapter.home.PodcastAdapter
import com.melrenia.digital.adapter.home.ScaleCenterLinearLayoutManager
import com.melrenia.digital.adapter.home.StationsAdapter
import com.melrenia.digital.adapter.home.TopSongsAdapter
import com.melrenia.digital.databinding.FragmentHomeBinding
import com.melrenia.digital.model.apientities.events.UserEventRequest
import com.melrenia.digital.model.apientities.interviews.UserInterviewRequest
import com.melrenia.digital.model.apientities.youtube.ItemYoutube
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.home.Promo
import com.melrenia.digital.model.entities.home.Station
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.model.repository.EventsRepository
import com.melrenia.digital.model.repository.HomeRepository
import com.melrenia.digital.model.repository.InterviewsRepository
import com.melrenia.digital.model.repository.NewsRepository
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.model.repository.YoutubeApiRepository
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.service.PlayerService
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.chatroom.ChatroomListFragment
import com.melrenia.digital.ui.episodes.EpisodesFragment
import com.melrenia.digital.ui.events.EventsFragment
import com.melrenia.digital.ui.interviews.InterviewsFragment
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.news.NewsDetailFragment
import com.melrenia.digital.ui.news.NewsFragment
import com.melrenia.digital.ui.player.PlayerFragment
import com.melrenia.digital.ui.podcasts.PodcastProfileFragment
import com.melrenia.digital.ui.podcasts.PodcastsFragment
import com.melrenia.digital.ui.profile.ProfileFragment
import com.melrenia.digital.ui.promociones.PromotionsFragment
import com.melrenia.digital.ui.promociones.WebViewPromosActivity
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.ui.top_songs.TopSongsFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.dialog.CountrySelectionDialog
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.permissions.PermissionsData
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.analyticsStationReady
import com.melrenia.digital.utils.persistence.deleteUserData
import com.melrenia.digital.utils.persistence.getAnalyticsConsentAccepted
import com.melrenia.digital.utils.persistence.getAnalyticsStationReady
import com.melrenia.digital.utils.persistence.getLocationPermissionRequested
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.persistence.getUuid
import com.melrenia.digital.utils.persistence.getYopterLoggedIn
import com.melrenia.digital.utils.persistence.readLastPlayedInfo
import com.melrenia.digital.utils.persistence.readLastPlayerPosition
import com.melrenia.digital.utils.persistence.readLastStationRecyclerPosition
import com.melrenia.digital.utils.persistence.saveAnalyticsConsentAccepted
import com.melrenia.digital.utils.persistence.saveAnalyticsStationReady
import com.melrenia.digital.utils.persistence.saveLastStationRecyclerPosition
import com.melrenia.digital.utils.persistence.saveLocationPermissionRequested
import com.melrenia.digital.utils.persistence.saveUserData
import com.melrenia.digital.utils.persistence.saveUuid
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.PlayerBarStatus
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.player.RadioPlayerManager.RadioLocations.MEX
import com.melrenia.digital.utils.player.RadioPlayerManager.RadioLocations.USA
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.video.CustomViewYoutubeActivity
import com.melrenia.digital.utils.yopter.YopterHeartBeat
import com.melrenia.digital.viewmodel.events.EventsViewModel
import com.melrenia.digital.viewmodel.events.EventsViewModelFactory
import com.melrenia.digital.viewmodel.home.HomeViewModel
import com.melrenia.digital.viewmodel.home.HomeViewModelFactory
import com.melrenia.digital.viewmodel.interviews.InterviewsViewModel
import com.melrenia.digital.viewmodel.interviews.InterviewsViewModelFactory
import com.melrenia.digital.viewmodel.news.NewsViewModel
import com.melrenia.digital.viewmodel.news.NewsViewModelFactory
import com.melrenia.digital.viewmodel.session.SessionViewModel
import com.melrenia.digital.viewmodel.session.SessionViewModelFactory
import com.melrenia.digital.viewmodel.youtube.YoutubeViewModel
import com.melrenia.digital.viewmodel.youtube.YoutubeViewModelFactory
import com.salesforce.marketingcloud.cdp.CdpSdk
import com.salesforce.marketingcloud.cdp.consent.Consent
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.UUID
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

/**
 * Home screen: loads home sections, stations, news, interviews and events, runs the location and
 * analytics consent flow, and switches between virtual stations. It also receives city picks as a
 * CitySelectionFragment.OnCitySelected.
 *
 * Home screen made of promos, episodes, podcasts, news, interviews, events, top songs and the
 * stations slider. Each section is filled by its own LiveData observer. A section is hidden when
 * its data is empty.
 *
 * Home screen with looping carousels for stations, news, promos, podcasts and interviews; also
 * receives city selection callbacks.
 *
 * Home screen carousels; the click handlers built in initAdapters read binding, sliderStations and
 * isLoggedIn at tap time, not at construction.
 */
class HomeFragment : Fragment(), CitySelectionFragment.OnCitySelected {
    /**
     * Backing field for the view binding. It is set in onCreateView and set back to null in
     * onDestroyView, so the fragment keeps no views after they are destroyed.
     */
    private var _binding: FragmentHomeBinding? = null
    /**
     * Non-null accessor that throws if it is read before onCreateView or after onDestroyView.
     * Delayed work, such as the 700 ms coroutines in the carousel setup, checks _binding first for
     * that reason.
     */
    private val binding get() = _binding!!

    /**
     * The factory runs on first access and calls requireContext, so the view model can only be
     * read while the fragment is attached. The repository reads the preferences file named after
     * the package, the same file later held in prefs.
     */
    internal val viewModel: HomeViewModel by viewModels {
        HomeViewModelFactory(repository = HomeRepository(
                apiService = APIModule.APIService,
                prefs = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
        ))
    }

    /**
     * Used here for logout only; its repository reads the same package-named preferences file as
     * the other view models.
     */
    private val sessionViewModel : SessionViewModel by viewModels{
        SessionViewModelFactory(
            repository = SessionRepository(
                apiService = APIModule.APIService,
                sharePref = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            )
        )
    }

    /**
     * Serves both the limited home news list and the single-item lookup that a news tap triggers
     * through getNewsById.
     */
    private val newsViewModel : NewsViewModel by viewModels {
        NewsViewModelFactory(
            repository = NewsRepository(
                apiService = APIModule.rssApiService
            )
        )
    }

    /**
     * Interviews come from the RSS service; the home screen asks for five of them, starting at
     * page 1, with an empty first argument.
     */
    private val interviewsViewModel : InterviewsViewModel by viewModels{
        InterviewsViewModelFactory(InterviewsRepository(APIModule.rssApiService, requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)))
    }

    /**
     * Events come from the RSS service; the home screen asks for five of them.
     */
    private val eventsViewModel: EventsViewModel by viewModels{
        EventsViewModelFactory(EventsRepository(APIModule.rssApiService, requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)))
    }

    /**
     * Top songs are read from a playlist whose id the stations observer takes from the priority-1
     * station.
     */
    private val topSongsViewModel: YoutubeViewModel by viewModels {
        YoutubeViewModelFactory(YoutubeApiRepository(APIModule.youtubeAPIService))
    }

    /**
     * Set to true by the home, stations, news and radio-location observers when their readiness
     * check passes. postValue makes the write legal from any thread.
     */
    private val _isHomeReady = MutableLiveData<Boolean>()
    val isHomeReady: LiveData<Boolean> = _isHomeReady

    /**
     * Assigned by getUserCountry, which registers it with the location manager; reading it before
     * the first lookup throws.
     */
    lateinit var locationCallback: LocationListener
    /**
     * Assigned in onCreate; getUserCountry uses it to choose a provider and request updates.
     */
    lateinit var locationManager: LocationManager
    /**
     * Registered in onCreate because an activity result launcher must be registered before the
     * fragment reaches the started state.
     */
    private lateinit var permissionResult: ActivityResultLauncher<String>

    /**
     * Internal so other code in the module can reach the slider adapter and its
     * recyclerViewPosition.
     */
    internal lateinit var stationsAdapter: StationsAdapter
    private lateinit var newsAdapter: NewsAdapter
    /**
     * Kept in a field so that the same lambda instance added to MainActivity's list in
     * onViewCreated can be removed in onDestroyView.
     */
    private lateinit var onPlaybackStateChanged: () -> Unit
    /**
     * Makes playLastOrMain run its body only once per fragment instance, even though several
     * observers call it.
     */
    private var playbackStarted = false

    /**
     * True while a nearest-station lookup is pending, so that onResume does not start a second
     * lookup.
     */
    private var isLocating = false
    /**
     * While true, the readiness checks in the observers stay closed and onResume leaves the loader
     * visible. The country dialog callbacks, the Yopter sign-in callback and the failure path of
     * getUserCountry set it back to false.
     */
    var isLocatingCountry = false
    /**
     * Lets playLastOrMain restore the last played item only on the first call for this instance.
     */
    private var isJustOpened = true

    /**
     * Station list after filtering by radio location and ordering by priority. The adapter click
     * handlers read it when a tap happens, so they always see the latest list.
     */
    internal var sliderStations = ArrayList<Station>()
    /**
     * Each carousel needs its own helper, because attaching a SnapHelper to a second RecyclerView
     * detaches it from the first one.
     */
    private val stationsSnapHelper: PagerSnapHelper = PagerSnapHelper()
    private val newsSnapHelper: PagerSnapHelper = PagerSnapHelper()
    private var promoSnapHelper = PagerSnapHelper()
    private var interviewsSnapHelper = PagerSnapHelper()
    private var episodesSnapHelper = PagerSnapHelper()
    private var eventsSnapHelper = PagerSnapHelper()
    private var topSongsSnapHelper = PagerSnapHelper()

    /**
     * Readiness flags for the stations and news responses. Refresh and error paths set them back
     * to false, so playback waits for a fresh load.
     */
    private var areStationsLoaded = false
    private var areNewsLoaded = false

    /**
     * Readiness flags for the home sections and the interviews responses, checked together with
     * the two flags above.
     */
    private var isHomeLoaded = false
    private var isInterviewsLoaded = false

    /**
     * Set in onResume when the user is signed in but no radio location is known yet. The
     * radio-location observer then sends the Salesforce profile and clears the flag.
     */
    private var shouldWaitForCountrySalesforce = false

    /**
     * Recomputed from the Firebase user in onResume and cleared on logout. It decides whether the
     * offline layout loads the user photo or the placeholder.
     */
    private var isLoggedIn = false

    /**
     * Container heights read from dimens in onViewCreated; updateLayouts animates the
     * virtual-stations row between them.
     */
    private var largeHeightPx: Int = 0
    private var normalHeightPx: Int = 0
    /**
     * The package-named preferences file, assigned in onViewCreated. The permission callback, the
     * observers and onResume all read it after that point.
     */
    internal lateinit var prefs: SharedPreferences
    /**
     * Downloads DAO, assigned in onViewCreated. playLastOrMain and deleteAllDownloads use it.
     */
    internal lateinit var dao: DownloadsDao

    private var newsListSize: Int = 0
    /**
     * Filled by the home observer before setupPodcastRecyclerView runs, which uses it as the
     * modulus for the start position.
     */
    private var podcastListSize: Int = 0
    private var interviewsListSize: Int = 0
    private var eventsListSize: Int = 0
    private var topSongsListSize: Int = 0
    /**
     * Set only when a station is tapped while the adapter position is above 0. The offline profile
     * button passes its idPlaza, or -1 when it is null.
     */
    var stationSelected: Station? = null

    private lateinit var podcastAdapter: PodcastAdapter
    internal lateinit var episodesAdapter: EpisodesAdapter
    private lateinit var promoAdapter: HomePromosAdapter
    private lateinit var interviewsAdapter: InterviewsCarouselAdapter
    private lateinit var eventsAdapter: EventsCarouselAdapter
    private lateinit var topSongsAdapter: TopSongsAdapter
    /**
     * Firebase auth instance, assigned in onViewCreated; a non-null currentUser gates the chatroom
     * and profile buttons.
     */
    internal lateinit var auth: FirebaseAuth

    /**
     * Fused client used by findNearestStation for the last known location; initYopterLogin asks
     * for a fresh client of its own.
     */
    private lateinit var locationProvider: FusedLocationProviderClient

    companion object {

        @JvmStatic
        fun newInstance(): HomeFragment = HomeFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // onCreate runs before any view exists, so this method only sets up what does not touch
        // the binding.
        super.onCreate(savedInstanceState)

        // The adapters must exist before onViewCreated registers the observers, which assign data
        // lists to them. Their click lambdas read binding only when a tap happens.
        initAdapters()
        // Sends the screen event each time a new instance is created, separately from the
        // once-only trackScreen call in onViewCreated.
        screenEvent("home")

        // The platform location manager is used for the country lookup, and the fused client for
        // the nearest-station lookup.
        locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationProvider = LocationServices.getFusedLocationProviderClient(requireContext())

        // This callback handles the permission request that checkLocationPermission launches after
        // the user accepts the consent dialog.
        permissionResult = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->

            PermissionsData.isLocationAllowed = isGranted
            // When permission is denied, PermissionsData.isLocationAllowed is false, and only a
            // country dialog may follow.
            if (!isGranted) {
                // The tag lookup stops a second mandatory country dialog from stacking on one that
                // another path already showed.
                if (isLocatingCountry && childFragmentManager.findFragmentByTag("CountryDialog") == null) {
                    CountrySelectionDialog().apply {
                        isMandatory = true
                        onCountrySelected = {
                            this@HomeFragment.isLocatingCountry = false
                        }
                    }.show(childFragmentManager, "CountryDialog")
                }
                // A denial ends the callback here, so no Yopter sign-in and no nearest-station
                // lookup run without permission.
                return@registerForActivityResult
            }

            // isLocatingCountry was set to true by the consent dialog, so a granted permission
            // starts the automatic country lookup.
            if (isLocatingCountry) {
                getUserCountry()
            }

            // Log user yopter
            if(prefs.getYopterLoggedIn()){
                // prefs is assigned in onViewCreated, before the consent dialog can launch this
                // request, so it is ready here.
                YopterHeartBeat.initHeartBeat(requireContext().applicationContext)
            }
            else{
                initYopterLogin()
            }

            // The lookup is skipped once the nearest station has been logged, or while stations
            // are missing; the stations observer starts the lookup itself when they arrive.
            if (prefs.getAnalyticsStationReady() || !areStationsLoaded) {
                return@registerForActivityResult
            }

            // Marked as pending before the lookup starts, so that onResume does not run
            // findNearestStation a second time.
            isLocating = true
            findNearestStation()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The DAO is taken here because the singleton database needs a context, and playLastOrMain
        // may query it as soon as observers fire.
        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao

        // The flag lives on MVSApp, so the Home trackScreen call fires only once while it stays
        // set, however often the fragment is recreated.
        if (!MVSApp.homeEventSent) {
            MVSApp.homeEventSent = true
            trackScreen(
                "Home",
                binding.svContent
            )
        }
        // return@launch leaves only this coroutine. The rest of onViewCreated still registers
        // observers and fires requests even when the user is sent back to the last section, and
        // only the insets listener is skipped.
        lifecycleScope.launch {

            // Redirect the user to the last section list if is "exploring" another station
            if (MVSApp.lastSectionFragment != null && StationsData.stationsList != null) {
                // The stored section fragment replaces this one in flMainContainer.
                requireActivity().apply {
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.flMainContainer, MVSApp.lastSectionFragment!!)
                        .commit()
                }
                return@launch
            }

            // Adjust padding for the system bars
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->

                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Only the top, left and right padding follow the system bars; the bottom padding
                // keeps its layout value.
                v.updatePadding(
                    top = systemBars.top,
                    left = systemBars.left,
                    right = systemBars.right
                )

                // Returning the insets without consuming them passes them on to child views.
                insets
            }
        }

        // MainActivity calls this on playback changes, so episode rows are redrawn with the
        // current play state.
        onPlaybackStateChanged = {
            episodesAdapter.notifyDataSetChanged()
        }

        (requireActivity() as MainActivity).onPlaybackStateChanged.add(onPlaybackStateChanged)

        // The refresh spinner is not scaled; its end offset is the refresh_indicator_margin
        // dimension.
        binding.srRefresh.setProgressViewOffset(
            false,
            0,
            resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin)
        )

        (requireActivity() as MainActivity).onAdDismissed = {

            playLastOrMain()
        }

        (requireActivity() as MainActivity).onAdFailed = {

            playLastOrMain()
        }

        // Must be assigned before setupObservers and the consent flow below, since both read it,
        // and before the permission callback from onCreate can fire.
        prefs = requireActivity().getSharedPreferences(requireActivity().packageName, Context.MODE_PRIVATE)

        // The return value is not used; the check below reads RadioPlayerManager.uuid instead.
        prefs.getUuid()

        // When no id is held yet, a random UUID is generated and saved to the preferences.
        if (RadioPlayerManager.uuid.isEmpty()) {

            val uuid = UUID.randomUUID().toString()

            prefs.saveUuid(uuid)
        }

        auth = Firebase.auth

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again on the next onViewCreated.
        setupObservers()

        // Must be a ScaleCenterLinearLayoutManager, because the slider scroll listener, the
        // station click handler and playLastOrMain all cast the layout manager to that type.
        binding.rvStations.layoutManager = ScaleCenterLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        // The virtual-stations row is shown only when the virtual station list is loaded;
        // otherwise it keeps its visibility from the layout.
        if (StationsData.virtualStations != null) {

            binding.tvVirtualStationsTitle.visibility = VISIBLE
            binding.llVirtualStationsContainer.visibility = VISIBLE
        }

        // Every carousel snaps one item at a time through its own PagerSnapHelper.
        stationsSnapHelper.attachToRecyclerView(binding.rvStations)
        episodesSnapHelper.attachToRecyclerView(binding.rvEpisodes)
        newsSnapHelper.attachToRecyclerView(binding.rvNews)
        promoSnapHelper.attachToRecyclerView(binding.rvPromos)
        interviewsSnapHelper.attachToRecyclerView(binding.rvInterviews)
        eventsSnapHelper.attachToRecyclerView(binding.rvEvents)
        topSongsSnapHelper.attachToRecyclerView(binding.rvTopSongsHome)

        // Both the normal menu button and the one in the offline layout open the same drawer.
        binding.btnMenu.setOnClickListener {

            (requireActivity() as MainActivity).openMenu()
        }

        binding.slNoConnection.btnDrawer.setOnClickListener {

            (requireActivity() as MainActivity).openMenu()
        }

        // Pull to refresh clears the readiness flags, so playback waits for the new responses.
        // getLives also brings a fresh stations request through the lives observer. The spinner is
        // hidden right away and the blocking loader takes over.
        binding.srRefresh.setOnRefreshListener {

            isHomeLoaded = false
            areStationsLoaded = false
            areNewsLoaded = false

            viewModel.getHome()
            viewModel.getLives()
            newsViewModel.getNewsWithLimit()
            interviewsViewModel.getInterviews("", 5, 1)
            eventsViewModel.getEvents(5)
            binding.srRefresh.isRefreshing = false

            LoadingView.showDialog(requireContext(), false, "")
        }

        // Tapping the offline layout retries all requests. The normal content comes back only when
        // the network is up, and otherwise the error observers show the offline layout again.
        binding.slNoConnection.content.setOnClickListener {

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

            // Remote config is fetched only while no ad banner data exists; runCatching swallows a
            // failed fetch so the retry still proceeds.
            if (AdData.instance.adBannersData == null) {
                lifecycleScope.launch {
                    runCatching { Firebase.remoteConfig.fetchAndActivate().await() }
                }
            }
        }

        // The chatroom needs a Firebase user, and without one the social login screen opens
        // instead.
        binding.btnChatroom.setOnClickListener {

            if (auth.currentUser != null) {

                val fragment = ChatroomListFragment()

                (requireActivity() as MainActivity).updateCurrentFragment(fragment)
            } else {

                startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))
            }
        }

        // The profile opens with the selected station's idPlaza, or -1 when no station has been
        // tapped yet.
        binding.slNoConnection.ivProfileNC.setOnClickListener {

            if (auth.currentUser != null) {
                val fragment = ProfileFragment.newInstance(stationSelected?.idPlaza ?: -1)

                (requireActivity() as MainActivity).updateCurrentFragment(fragment)
            } else {

                startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))

            }
        }

        // The city picker reports its choice back through onPlazaSelected.
        binding.llCity.setOnClickListener {

            CitySelectionFragment.show(childFragmentManager)
        }

        // Each section header opens the full list for that section in the main container.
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

        // Scrolling down collapses an expanded player bar, and scrolling up expands a collapsed
        // one. A scroll with no vertical change does neither.
        binding.svContent.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->

            if (scrollY > oldScrollY && !PlayerBarStatus.isCollapsed) {

                (requireActivity() as MainActivity).collapsePlayer()
            } else if (scrollY < oldScrollY && PlayerBarStatus.isCollapsed) {

                (requireActivity() as MainActivity).expandPlayer()
            }
        })

        // Initial load. The loader stays until a readiness check passes or an error observer hides
        // it.
        LoadingView.showDialog(requireContext(), false, "")
        viewModel.getHome()
        viewModel.getLives()
        newsViewModel.getNewsWithLimit()
        interviewsViewModel.getInterviews("", 5, 1)
        eventsViewModel.getEvents(5)

        // YopterHeartBeat gets the preferences before any heartbeat or sign-in below is started.
        YopterHeartBeat.prefs = prefs

        // Three cases follow: no permission and never asked shows the consent dialog; no
        // permission but already asked forces a country choice; permission granted locates the
        // country and turns on analytics.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && !prefs.getLocationPermissionRequested()
        ) {

            // The loader is hidden so that the consent dialog is visible and can be tapped.
            LoadingView.hideDialog()

            val dialog = BasicDialog()

            dialog.title =
                getString(
                    R.string.tracking_data_dialog_title,
                    getString(R.string.broadcaster)
                )
            dialog.message = getString(R.string.tracking_data_dialog_message)
            dialog.positive = getString(R.string.accept)
            dialog.negative = getString(R.string.deny)

            dialog.clickListener = object : BasicDialog.DialogClickListener {

                // Accepting turns on location, analytics and CDP consent together.
                override fun onPositiveClick() {

                    isLocatingCountry = true

                    // When permission is still missing, this launches the request handled in
                    // onCreate. Because isLocatingCountry is now true, a grant there starts the
                    // country lookup.
                    checkLocationPermission(prefs.getYopterLoggedIn())

                    // Marked as asked, so later openings take the second or third branch and never
                    // show this dialog again.
                    prefs.saveLocationPermissionRequested()

                    Firebase.analytics.setUserProperty("allow_personalized_ads", "true")
                    Firebase.analytics.setAnalyticsCollectionEnabled(true)

                    // CDP consent is set to opt-in through the SDK callback, which runs once the
                    // SDK is available.
                    CdpSdk.requestSdk { sdk ->
                        sdk.setConsent(Consent.OPT_IN)
                    }

                    // Records the answer, so the granted-permission branch does not overwrite it
                    // later.
                    prefs.saveAnalyticsConsentAccepted(true)

                    dialog.dismiss()
                }

                // Declining records opt-out and forces a manual country choice. The Firebase
                // analytics settings are not changed on this path.
                override fun onNegativeClick() {

                    prefs.saveLocationPermissionRequested()

                    CdpSdk.requestSdk { sdk ->

                        sdk.setConsent(Consent.OPT_OUT)
                    }

                    prefs.saveAnalyticsConsentAccepted(false)

                    // Keeps the readiness checks closed until the country dialog callback clears
                    // the flag.
                    isLocatingCountry = true

                    val countryDialog = dialog.childFragmentManager.findFragmentByTag("CountryDialog")

                    if (countryDialog == null) {
                        val newCountryDialog = CountrySelectionDialog()
                        newCountryDialog.isMandatory = true
                        newCountryDialog.onCountrySelected = { isSelected ->
                            isLocatingCountry = false
                        }
                        newCountryDialog.show(childFragmentManager, "CountryDialog")
                    }

                    dialog.dismiss()
                }
            }
            // Shown without a tag, so it is not found by the CountryDialog lookups.
            dialog.show(childFragmentManager, null)
        } else {

            // Permission was asked before and is still missing, so the country can only come from
            // the user.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                // Keeps the readiness checks closed until the mandatory country dialog reports a
                // choice.
                isLocatingCountry = true

                LoadingView.hideDialog()

                val countryDialog = childFragmentManager.findFragmentByTag("CountryDialog")

                if (countryDialog == null) {
                    val newCountryDialog = CountrySelectionDialog()
                    newCountryDialog.isMandatory = true
                    newCountryDialog.onCountrySelected = { isSelected ->
                        isLocatingCountry = false
                    }
                    newCountryDialog.show(childFragmentManager, "CountryDialog")
                }

            } else {

                // After a country change the automatic lookup is skipped; getUserCountry would
                // return early anyway.
                if (!StationsData.countryHasChanged) {

                    isLocatingCountry = true

                    getUserCountry()
                }

                // With permission granted, analytics and personalized ads are turned on each time
                // the view is created.
                Firebase.analytics.setUserProperty("allow_personalized_ads", "true")
                Firebase.analytics.setAnalyticsCollectionEnabled(true)

                // Consent is written only when no answer was ever stored, so an earlier opt-out is
                // kept.
                if (prefs.getAnalyticsConsentAccepted() == null) {
                    CdpSdk.requestSdk { sdk ->
                        sdk.setConsent(Consent.OPT_IN)
                    }

                    prefs.saveAnalyticsConsentAccepted(true)
                }

                // A saved Yopter sign-in only restarts the heartbeat; otherwise a location-based
                // sign-in is tried.
                if (prefs.getYopterLoggedIn()) YopterHeartBeat.initHeartBeat(requireContext().applicationContext)
                else initYopterLogin()
            }
        }

        // These heights must be read before the virtual station observer below runs updateLayouts.
        normalHeightPx = resources.getDimensionPixelSize(R.dimen.virtual_station_height_normal)
        largeHeightPx = resources.getDimensionPixelSize(R.dimen.virtual_station_height_large)

        // Animates the virtual-stations row when the playing virtual station changes. null resets
        // the row, -1 leaves it as it is, and any other id enlarges the matching container.
        RadioPlayerManager.virtualStationId.observe(viewLifecycleOwner) { newId ->

            if (newId == null) {
                // A null id means no virtual station is playing, so all containers shrink back to
                // equal size and normal height.
                resetVirtualStationsView()
                return@observe
            }

            // -1 is ignored, so the row keeps its current layout.
            if (newId == -1) {
                return@observe
            }

            // The old index comes from the virtual station that RadioPlayerManager currently
            // holds. It is -1 when none is held or the list is missing.
            val oldIndex = StationsData.virtualStations?.indexOf(RadioPlayerManager.virtualStation) ?: -1

            val newIndex = StationsData.virtualStations?.indexOf(
                StationsData.virtualStations?.find { it.id == newId }
            ) ?: -1

            // Animate the switch from the previous virtual station to the new one
            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                // The switch animates over 300 ms, with progress going from 0 to 1.
                duration = 300
                addUpdateListener { anim ->

                    val progress = anim.animatedValue as Float

                    // This call runs only when a previous virtual station exists; the call after
                    // it sets the new index's values on every frame.
                    if (oldIndex != -1) {

                        updateLayouts(
                            newIndex = newIndex,
                            oldIndex = oldIndex,
                            fraction = 1f - progress
                        )
                    }

                    updateLayouts(
                        newIndex = newIndex,
                        oldIndex = oldIndex,
                        fraction = progress
                    )
                }
            }
            // Starting a new animator while one is running does not cancel the old one; both keep
            // calling updateLayouts until they end.
            animator.start()
        }

        // The first container plays virtual station 0. The click handlers compare ids 1, 2 and 3
        // against list indices 0, 1 and 2.
        binding.ivVirtualStation1.setOnClickListener {

            // Tapping the virtual station that is already current does nothing.
            if (RadioPlayerManager.virtualStation?.id == 1) return@setOnClickListener

            // Clearing the current episode stops the player from treating this playback as a
            // podcast episode.
            OngoingDownloads.currentEpisode = null

            AudioPlayer.stationLocationName = StationsData.virtualStations?.get(0)?.name

            // Virtual stations carry no frequency, so the frequency check in the station click
            // handler cannot match them.
            AudioPlayer.frequency = ""

            // A null station is passed on when the list is missing. The trailing lambda shows the
            // R.string.ms201 dialog whenever RadioPlayerManager invokes it.
            RadioPlayerManager.playVirtualRadio(StationsData.virtualStations?.get(0)) {

                val dialog = BasicDialog()

                dialog.title = getString(R.string.ms201_title)
                dialog.message = getString(R.string.ms201)
                dialog.positive = getString(R.string.accept)

                dialog.clickListener = object : BasicDialog.DialogClickListener {

                    override fun onPositiveClick() {

                        dialog.dismiss()
                    }

                    override fun onNegativeClick() {

                        dialog.dismiss()
                    }
                }
                dialog.show(childFragmentManager, null)
            }

            (requireActivity() as MainActivity).updateCurrentFragment(PlayerFragment())
        }

        // Same flow as the first container, for virtual station 1 and id 2.
        binding.ivVirtualStation2.setOnClickListener {

            if (RadioPlayerManager.virtualStation?.id == 2) return@setOnClickListener

            OngoingDownloads.currentEpisode = null

            AudioPlayer.stationLocationName = StationsData.virtualStations?.get(1)?.name

            AudioPlayer.frequency = ""

            RadioPlayerManager.playVirtualRadio(StationsData.virtualStations?.get(1)) {

                val dialog = BasicDialog()

                dialog.title = getString(R.string.ms201_title)
                dialog.message = getString(R.string.ms201)
                dialog.positive = getString(R.string.accept)

                dialog.clickListener = object : BasicDialog.DialogClickListener {

                    override fun onPositiveClick() {

                        dialog.dismiss()
                    }

                    override fun onNegativeClick() {

                        dialog.dismiss()
                    }
                }
                dialog.show(childFragmentManager, null)
            }

            (requireActivity() as MainActivity).updateCurrentFragment(PlayerFragment())
        }

        // Same flow as the first container, for virtual station 2 and id 3.
        binding.ivVirtualStation3.setOnClickListener {

            if (RadioPlayerManager.virtualStation?.id == 3) return@setOnClickListener

            OngoingDownloads.currentEpisode = null

            AudioPlayer.stationLocationName = StationsData.virtualStations?.get(2)?.name

            AudioPlayer.frequency = ""

            RadioPlayerManager.playVirtualRadio(StationsData.virtualStations?.get(2)) {

                val dialog = BasicDialog()

                dialog.title = getString(R.string.ms201_title)
                dialog.message = getString(R.string.ms201)
                dialog.positive = getString(R.string.accept)

                dialog.clickListener = object : BasicDialog.DialogClickListener {

                    override fun onPositiveClick() {

                        dialog.dismiss()
                    }

                    override fun onNegativeClick() {

                        dialog.dismiss()
                    }
                }
                dialog.show(childFragmentManager, null)
            }

            (requireActivity() as MainActivity).updateCurrentFragment(PlayerFragment())
        }
    }

    /**
     * Registers every observer. Each response updates its own section, and most of them also
     * repeat the readiness check that hides the loader and calls playLastOrMain.
     */
    private fun setupObservers() {
        // The home flag is set before the check, so this response can be the last one that opens
        // the gate.
        viewModel.homeLiveData.observe(viewLifecycleOwner) { result ->
            isHomeLoaded = true
            // All four loaded flags, a known radio location and no pending country lookup are
            // needed. playLastOrMain guards itself, so passing this check again does not restart
            // playback.
            if (areStationsLoaded && areNewsLoaded && isInterviewsLoaded && RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE && !isLocatingCountry) {
                LoadingView.hideDialog()
                playLastOrMain()
                _isHomeReady.postValue(true)
            }
            // An empty promo list hides the header, the carousel and the promo banner.
            if (result.data.promoList.isNotEmpty()) {
                binding.llPromos.visibility = View.VISIBLE
                binding.rvPromos.visibility = View.VISIBLE
                binding.llBannerPromos.visibility = View.VISIBLE
                promoAdapter.promosList = result.data.promoList
                this.setupPromosRecyclerView()
            } else {
                binding.llPromos.visibility = View.GONE
                binding.rvPromos.visibility = View.GONE
                binding.llBannerPromos.visibility = View.GONE
            }

            // The episode section shows only when the response contains episodes.
            if (result.data.episodeList.isNotEmpty()) {
                binding.llEpisodes.visibility = View.VISIBLE
                binding.rvEpisodes.visibility = View.VISIBLE
                binding.llBannerEpisodes.visibility = View.VISIBLE
                val episodesList: MutableList<Episode> = result.data.episodeList.toMutableList()
                val newList = ArrayList<Episode>()
                val returnList = ArrayList<Episode>()
                // This reverses a copy of the result's list, not the list itself. The loop below then
                // reverses each run of three, so seven episodes 1..7 become 7,6,5,4,3,2,1, are
                // grouped as [7,6,5],[4,3,2],[1], and come out as 5,6,7,2,3,4,1. A last group
                // shorter than three is closed by the lastIndex check.
                episodesList.reverse()
                var counter = 0
                // Reverses the episodes in groups of three
                episodesList.forEachIndexed { index, episode ->
                    newList.add(episode)
                    counter++
                    if (counter == 3 || index == episodesList.lastIndex) {
                        counter = 0
                        newList.reverse()
                        returnList.addAll(newList)
                        newList.clear()
                    }
                }
                // The reordered list, not the response's own list, is the one given to the
                // adapter.
                episodesAdapter.episodesList = returnList
                this.setupEpisodesRecyclerView()
                // The interviews, events and top songs carousels are set up again here, so their
                // start positions are recomputed after this response.
                this.setupInterviewsRecyclerView()
                this.setupEventsRecyclerView()
                this.setuptopSongsRecyclerView()
            } else {
                binding.llEpisodes.visibility = View.GONE
                binding.rvEpisodes.visibility = View.GONE
                binding.llBannerEpisodes.visibility = View.GONE
            }



            // Banners are built only when the ad data is ready. Ads are not rebuilt when the ad
            // data arrives after this response.
            if (AdData.instance.isDataReady.value == true) {
                //AdMob promos
                val adPromosRequest = AdRequest.Builder().build()
                val adPromosView = AdView(requireContext())
                // A missing list or entry (the home list's indices 1 and 2 are read below) falls
                // back to an empty ad unit id.
                adPromosView.adUnitId = AdData.instance.adBannersData?.promotions?.firstOrNull()?.adUnitID ?: ""
                adPromosView.setAdSize(AdSize.BANNER)
                adPromosView.loadAd(adPromosRequest)
                adPromosView.addDataCloudClickListener()
                // Clearing the container first keeps repeated home responses from stacking
                // banners.
                binding.llBannerPromos.removeAllViews()
                binding.llBannerPromos.addView(adPromosView)
                //AdMob news
                val adNewsView = AdView(requireContext())
                adNewsView.adUnitId = AdData.instance.adBannersData?.home?.getOrNull(1)?.adUnitID ?: ""
                adNewsView.setAdSize(AdSize.LARGE_BANNER)
                // The one AdRequest built for the promo banner is reused for the news and episode
                // banners.
                adNewsView.loadAd(adPromosRequest)
                adNewsView.addDataCloudClickListener()
                binding.llBannerNews.removeAllViews()
                binding.llBannerNews.addView(adNewsView)
                //AdMob episodes
                val adEpisodesView = AdView(requireContext())
                adEpisodesView.adUnitId = AdData.instance.adBannersData?.home?.getOrNull(2)?.adUnitID ?: ""
                adEpisodesView.setAdSize(AdSize.BANNER)
                adEpisodesView.loadAd(adPromosRequest)
                adEpisodesView.addDataCloudClickListener()
                binding.llBannerEpisodes.removeAllViews()
                binding.llBannerEpisodes.addView(adEpisodesView)
            }


            // The podcast size is stored before setupPodcastRecyclerView, which uses it for the
            // start position.
            podcastListSize = result.data.podcastList.size
            if (podcastListSize > 0) {
                binding.llPodcasts.visibility = View.VISIBLE
                binding.rvPodcasts.visibility = View.VISIBLE
                podcastAdapter.podcastList = result.data.podcastList
                this.setupPodcastRecyclerView()
            } else {
                binding.llPodcasts.visibility = View.GONE
                binding.rvPodcasts.visibility = View.GONE
            }
        }

        // Stations arrive after the lives response, since the lives observer requests them.
        viewModel.stationsLiveData.observe(viewLifecycleOwner) { result ->
            StationsData.stationsList = result.data.plazasList
            StationsData.allStations = result.data.plazasList
            
            //Youtube List
            val videosFromList = (result.data.plazasList.find { data->
                data.priority == 1
            }?.topPlaylist ?: "list= ").split("list=").getOrElse(1) { " " }
            // The playlist id is the text after the first "list=" in the priority-1 station's
            // topPlaylist. For example, "a?list=XYZ" gives "XYZ". With no priority-1 station, the
            // default "list= " gives " ", and text without "list=" also gives " ".
            topSongsViewModel.getVideosFromList(videosFromList)
            
            // Set before the readiness check below, so this response can be the one that opens the
            // gate.
            areStationsLoaded = true
            // While no radio location is known, the slider is not built here; the radio-location
            // observer builds it once the location is ready.
            if (RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE) {
                this.setupStationsSlider()
            }
            if (isHomeLoaded && areStationsLoaded && areNewsLoaded && isInterviewsLoaded && RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE && !isLocatingCountry) {
                LoadingView.hideDialog()
                playLastOrMain()
                _isHomeReady.postValue(true)
            }
            // The nearest-station analytics event is attempted on every stations response until it
            // has been logged once.
            if(!prefs.getAnalyticsStationReady()){
                findNearestStation()
            }
        }

        // The lives response is stored before stations are requested, so StationsData.lives is set
        // by the time the stations arrive.
        viewModel.livesData.observe(viewLifecycleOwner){result->
            Log.e("RADIO APP",result.data.toString())
            StationsData.lives = result.data
            viewModel.getStations()
        }

        // Fires when the radio location is resolved. It builds the slider if stations are already
        // loaded and sends any Salesforce profile that onResume deferred.
        RadioPlayerManager.isRadioLocationReady.observe(viewLifecycleOwner) { isReady ->

            if(shouldWaitForCountrySalesforce){
                // The profile is sent on the first emission after onResume deferred it, whatever
                // isReady holds.
                setSalesforceProfile()
                shouldWaitForCountrySalesforce = false
            }

            if ( isReady && areStationsLoaded) {
                this.setupStationsSlider()
            }
            if (isHomeLoaded && areStationsLoaded && areNewsLoaded && isInterviewsLoaded && RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE && !isLocatingCountry) {
                LoadingView.hideDialog()
                playLastOrMain()
                _isHomeReady.postValue(true)
            }
            // The city row is hidden in the USA; updateCityRowVisibility shows it again for other
            // locations.
            if (isReady && RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.USA) {
                binding.llCity.visibility = View.GONE
            }

        }




        // After a successful logout, local user data and downloads are removed, the player is kept
        // going and Firebase is signed out.
        sessionViewModel.logoutLiveData.observe(viewLifecycleOwner) { result ->
            LoadingView.hideDialog()
            if (result.data.success) {
                val prefsLogout =
                    requireActivity().getSharedPreferences(
                        requireActivity().packageName,
                        Context.MODE_PRIVATE
                    )
                // Offline playback is moved to the online content URL at the same position, since
                // the download tables are cleared right after.
                if (AudioPlayer.playerType == PlayerTypes.PODCAST_OFFLINE) {
                    val uri = OngoingDownloads.currentEpisode?.contentUrl ?: ""
                    // The position falls back to 0 when the player has not reported one.
                    val position = AudioPlayer.currentPosition.value ?: 0
                    AudioPlayer.playerType = PlayerTypes.PODCAST_ONLINE
                    AudioPlayer.audioURI = uri
                    OngoingDownloads.currentEpisode?.audioUri = uri
                    AudioPlayer.playPodcast(false)
                    AudioPlayer.seekWhenReady(position)
                }
                prefsLogout.deleteUserData()
                // Room's clearAllTables must not run on the main thread, so it runs on the IO
                // dispatcher.
                lifecycleScope.launch(Dispatchers.IO) {
                    DownloadsDatabase.getInstance(requireContext()).clearAllTables()
                }
                // isLoggedIn is cleared right away, so the offline layout shows the placeholder
                // instead of the user photo.
                isLoggedIn = false
                (requireActivity() as MainActivity).setUserInfo(null, null)
                Firebase.auth.signOut()
            }
        }

        // The interviews flag is set first. This check ignores isInterviewsLoaded and does not
        // post isHomeReady.
        interviewsViewModel.interviewsLiveData.observe(viewLifecycleOwner) { interviewsList ->
            isInterviewsLoaded = true
            if (isHomeLoaded && areStationsLoaded && areNewsLoaded && RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE && !isLocatingCountry) {
                LoadingView.hideDialog()
                playLastOrMain()
            }
            interviewsListSize = interviewsList.size
            // An empty interview list hides the section.
            if (interviewsList.isNotEmpty()) {
                binding.llInterviews.visibility = View.VISIBLE
                binding.llInterviews.visibility = View.VISIBLE
                interviewsAdapter.interviewsList = interviewsList
                this.setupInterviewsRecyclerView()
            } else {
                binding.llInterviews.visibility = View.GONE
                binding.llInterviews.visibility = View.GONE
            }
        }

        // Events set no readiness flag of their own. They can still trigger playLastOrMain when
        // the other flags are set.
        eventsViewModel.eventsLiveData.observe(viewLifecycleOwner) { eventsList ->
            if (isHomeLoaded && areStationsLoaded && areNewsLoaded && RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE && !isLocatingCountry) {
                LoadingView.hideDialog()
                playLastOrMain()
            }
            // An empty event list hides both the header and the carousel.
            eventsListSize = eventsList.size
            if (eventsList.isNotEmpty()) {
                binding.llEvents.visibility = View.VISIBLE
                binding.rvEvents.visibility = View.VISIBLE
                eventsAdapter.eventsList = eventsList
                this.setupEventsRecyclerView()
            } else {
                binding.llEvents.visibility = View.GONE
                binding.rvEvents.visibility = View.GONE
            }
        }

        // The playlist response can trigger playback when the same flags as the events check are
        // set.
        topSongsViewModel.getVideoListData.observe(viewLifecycleOwner) { response ->
            if (isHomeLoaded && areStationsLoaded && areNewsLoaded && RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE && !isLocatingCountry) {
                LoadingView.hideDialog()
                playLastOrMain()
            }
            if (response.items.isNotEmpty()) {
                binding.llTopSongs.visibility = View.VISIBLE
                binding.rvTopSongsHome.visibility = View.VISIBLE

                // Only the first five songs are shown
                val listCut: ArrayList<ItemYoutube> = ArrayList()
                // Up to five items are kept; with fewer than five, all of them are kept.
                if (response.items.isNotEmpty()) {
                    for (index in 0 until minOf(5, response.items.size)) {
                        listCut.add(response.items[index])
                    }
                }
                // With eight playlist items, five are kept; with three, three are kept.
                topSongsListSize = listCut.size
                topSongsAdapter.topSongList = listCut
                this.setuptopSongsRecyclerView()
            } else {
                binding.llTopSongs.visibility = View.GONE
                binding.rvTopSongsHome.visibility = View.GONE
            }
        }

        // A null value is ignored, so areNewsLoaded stays unchanged until a real list arrives.
        newsViewModel.newsLiveData.observe(viewLifecycleOwner) { newsList ->
            newsList ?: return@observe
            // Set before the check below, which needs the other three flags, a radio location and
            // no pending country lookup.
            areNewsLoaded = true
            if (isHomeLoaded && areStationsLoaded && isInterviewsLoaded && RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE && !isLocatingCountry) {
                LoadingView.hideDialog()
                playLastOrMain()
                _isHomeReady.postValue(true)
            }
            newsListSize = newsList.size
            if (newsList.isNotEmpty()) {
                binding.llNews.visibility = View.VISIBLE
                binding.rvNews.visibility = View.VISIBLE
                binding.llBannerNews.visibility = View.VISIBLE
                // The adapter gets its own ArrayList copy of the emitted list.
                newsAdapter.newsList = ArrayList(newsList)
                this.setupNewsRecyclerView()
            } else {
                binding.llNews.visibility = View.GONE
                binding.rvNews.visibility = View.GONE
                binding.llBannerNews.visibility = View.GONE
            }
        }

        // Answers the getNewsById call made by a news tap and hides the loader that the tap
        // showed. A null value is ignored.
        newsViewModel.newsBySlugLiveData.observe(viewLifecycleOwner) { item ->
            item ?: return@observe
            LoadingView.hideDialog()
            // The detail screen gets its fields from the loaded item, not from the carousel row.
            val newsId = item.id
            val newsTitle = item.title.rendered
            val newsImage = item.app_image
            val newsPublishedDate = item.date_gmt
            val newsPermalink = item.link
            val newsContent = item.content.rendered
            (requireActivity() as MainActivity).updateCurrentFragment(
                NewsDetailFragment.newInstance(
                    newsId, newsImage, newsPublishedDate, newsTitle, newsPermalink, newsContent
                )
            )
        }

        // Any home error clears the home and stations flags, so the readiness check stays closed
        // until a retry reloads both.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            it?.let { error ->
                LoadingView.hideDialog()
                isHomeLoaded = false
                areStationsLoaded = false
                // With no connection, the content is swapped for the offline layout. That layout
                // has its own menu and profile buttons.
                if (error == NetworkCodes.NO_CONNECTION) {
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.ivLogo.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.setImageResource(R.drawable.menu_img_icon)
                    binding.slNoConnection.ivProfileNC.visibility = View.VISIBLE
                    if (isLoggedIn) {
                        val pref = requireActivity().getSharedPreferences(
                            requireActivity().packageName, Context.MODE_PRIVATE
                        )
                        val userData = pref.getUserData()
                        val profileImage = userData?.userPhoto
                        // The photo is loaded with no disk or memory cache, so a changed photo
                        // appears on the next load.
                        Glide.with(binding.slNoConnection.ivProfileNC).load(profileImage)
                            .placeholder(R.drawable.home_img_profile_holder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .error(R.drawable.home_img_profile_holder)
                            .into(binding.slNoConnection.ivProfileNC)
                    } else {
                        binding.slNoConnection.ivProfileNC.setImageResource(R.drawable.home_img_profile_holder)
                    }
                } else if (error == NetworkCodes.UNAUTHORIZED) {
                    // An unauthorized response offers a logout, which then reaches the logout
                    // observer above.
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.reauth_title)
                    dialog.message = getString(R.string.reauth_message)
                    dialog.positive = getString(R.string.reauth_agree)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            dialog.dismiss()
                            // The stored user token is sent with the logout request, and the
                            // loader stays up until the logout response or error arrives.
                            sessionViewModel.logout(prefs.getUserToken())
                            LoadingView.showDialog(requireContext(), false, "")
                        }

                        override fun onNegativeClick() {
                            // Nothing to do
                        }
                    }
                    dialog.show(childFragmentManager, null)
                } else {
                    // Other errors show their own message string, taken from error.messageId.
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.attention)
                    dialog.message = getString(error.messageId)
                    dialog.positive = getString(R.string.accept)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            dialog.dismiss()
                        }

                        override fun onNegativeClick() {
                            // No button
                        }
                    }
                    dialog.show(childFragmentManager, null)
                }
            }
        }

        // Session errors also hide the loader and can show the offline layout; for other codes
        // they show the re-authentication dialog.
        sessionViewModel.errorLiveData.observe(viewLifecycleOwner) {
            it?.let { error ->
                LoadingView.hideDialog()
                if (error == NetworkCodes.NO_CONNECTION) {
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.ivLogo.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.setImageResource(R.drawable.menu_img_icon)
                    binding.slNoConnection.ivProfileNC.visibility = View.VISIBLE
                    if (isLoggedIn) {
                        val pref = requireActivity().getSharedPreferences(
                            requireActivity().packageName, Context.MODE_PRIVATE
                        )
                        val userData = pref.getUserData()
                        val profileImage = userData?.userPhoto
                        Glide.with(binding.slNoConnection.ivProfileNC).load(profileImage)
                            .placeholder(R.drawable.home_img_profile_holder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .error(R.drawable.home_img_profile_holder)
                            .into(binding.slNoConnection.ivProfileNC)
                    } else {
                        binding.slNoConnection.ivProfileNC.setImageResource(R.drawable.home_img_profile_holder)
                    }
                } else if (error != NetworkCodes.UNAUTHORIZED) {
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.reauth_title)
                    dialog.message = getString(R.string.reauth_message)
                    dialog.positive = getString(R.string.reauth_agree)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            dialog.dismiss()
                            sessionViewModel.logout(prefs.getUserToken())
                            LoadingView.showDialog(requireContext(), false, "")
                        }

                        override fun onNegativeClick() {
                            // Nothing to do
                        }
                    }
                    dialog.show(childFragmentManager, null)
                }
            }
        }

        // News errors clear only the news flag. Unauthorized and not-found errors change nothing
        // on screen.
        newsViewModel.errorLiveData.observe(viewLifecycleOwner) {
            it?.let { error ->
                LoadingView.hideDialog()
                areNewsLoaded = false
                if (error == NetworkCodes.NO_CONNECTION) {
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.ivLogo.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.setImageResource(R.drawable.menu_img_icon)
                    binding.slNoConnection.ivProfileNC.visibility = View.VISIBLE
                    if (isLoggedIn) {
                        val pref = requireActivity().getSharedPreferences(
                            requireActivity().packageName, Context.MODE_PRIVATE
                        )
                        val userData = pref.getUserData()
                        val profileImage = userData?.userPhoto
                        Glide.with(binding.slNoConnection.ivProfileNC).load(profileImage)
                            .placeholder(R.drawable.home_img_profile_holder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .error(R.drawable.home_img_profile_holder)
                            .into(binding.slNoConnection.ivProfileNC)
                    } else {
                        binding.slNoConnection.ivProfileNC.setImageResource(R.drawable.home_img_profile_holder)
                    }
                }
                else if(error == NetworkCodes.UNAUTHORIZED){
                    //Nothing
                }
                else if(error == NetworkCodes.NOT_FOUND){
                    //Nothing to do
                }
                else {
                    // For other news errors the news header is hidden before the message dialog
                    // appears.
                    binding.llNews.visibility = View.GONE
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.attention)
                    dialog.message = getString(error.messageId)
                    dialog.positive = getString(R.string.accept)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            dialog.dismiss()
                        }
                        override fun onNegativeClick() {
                            // No button
                        }
                    }
                    dialog.show(childFragmentManager, null)
                }
            }
        }

        // Any error from the playlist request hides the top songs section, whatever the error
        // value is.
        topSongsViewModel.errorLiveData.observe(viewLifecycleOwner){
            binding.llTopSongs.visibility = View.GONE
            binding.rvTopSongsHome.visibility = View.GONE
        }

        binding.srRefresh.setOnRefreshListener {
            isHomeLoaded = false
            areStationsLoaded = false
            areNewsLoaded = false
            viewModel.getHome()
            viewModel.getLives()
            newsViewModel.getNewsWithLimit()
            binding.srRefresh.isRefreshing = false
            LoadingView.showDialog(requireContext(), false, "")
        }
    }

    /**
     * Builds the station slider from StationsData.stationsList for the current radio location,
     * places the priority-1 station first and starts the slider far into its positions.
     */
    private fun setupStationsSlider() {

        val stations = StationsData.stationsList

        // In the USA only stations that have a USA radio id are shown
        sliderStations =
            java.util.ArrayList(
                stations?.filter {
                    // In Mexico, or while no location is known, every station is kept.
                    when (RadioPlayerManager.radioLocation) {
                        RadioPlayerManager.RadioLocations.MEX -> true
                        RadioPlayerManager.RadioLocations.USA -> it.radioIdUSA.isNullOrEmpty().not()
                        RadioPlayerManager.RadioLocations.NONE -> true
                    }
                } ?: emptyList()
            )

        // The filtered list is written back, so findNearestStation and the offline playback lookup
        // see only the stations shown in the slider.
        StationsData.stationsList = sliderStations

        // The station with priority 1 always goes first
        val station = sliderStations.firstOrNull { it.priority == 1 }

        if (station != null) {
            sliderStations.remove(station)
            // The other stations are sorted by ascending priority after the priority-1 station is
            // removed; it is put back at index 0 afterwards.
            sliderStations.sortBy { it.priority }
            sliderStations.add(0, station)
        }

        // The adapter is given the same list instance as sliderStations.
        stationsAdapter.stationList = sliderStations

        binding.rvStations.adapter = stationsAdapter

        // Start far into the list so the slider can be scrolled both ways
        val cityItemPos = if (stationsAdapter.itemCount > 1) {
            (stationsAdapter.stationList.size * 500) - 1
        } else {
            0
        }

        // With six stations the slider starts at 6 * 500 - 1 = 2999; a single station starts at 0.
        // An empty list makes stationList[0] throw, the exception is swallowed, and the city label
        // keeps its old text.
        try {
            binding.rvStations.scrollToPosition(cityItemPos)
            binding.tvCurrentCity.text = stationsAdapter.stationList[0].name
        } catch (_: Exception) {
        }

        // When scrolling stops, the label shows the station at the first visible position plus
        // one, taken modulo the list size. With six stations and 2999 first visible, 3000 % 6 = 0,
        // which is the station shown first.
        binding.rvStations.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    val position =
                        (binding.rvStations.layoutManager as ScaleCenterLinearLayoutManager).findFirstVisibleItemPosition() + 1

                    binding.tvCurrentCity.text =
                        stationsAdapter.stationList[position % stationsAdapter.stationList.size].name
                }
            }
        })
    }

    /**
     * Sets up the news carousel and snaps it onto the computed start item after the next layout
     * pass.
     */
    private fun setupNewsRecyclerView() {

        binding.rvNews.setHasFixedSize(true)
        binding.rvNews.adapter = newsAdapter

        // Start in the middle at the first item so the carousel loops both ways
        val newsItemPos = if (newsAdapter.itemCount > 1) {
            // The start is the largest multiple of the list size that is not above Int.MAX_VALUE /
            // 2. For four items, 1073741823 % 4 = 3, which gives 1073741820.
            Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2).rem(newsAdapter.newsList.size)
        } else {
            0
        }

        try {

            // The scroll and snap must wait for a layout pass, because findViewByPosition returns
            // null until the target item has a view.
            binding.rvNews.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    try {
                        // The jump is repeated inside the layout pass, so the start position still
                        // holds if another layout moved the list.
                        binding.rvNews.scrollToPosition(newsItemPos)
                        binding.rvNews.layoutManager?.findViewByPosition(newsItemPos)
                            ?.let { targetView ->

                                val snapDistance = newsSnapHelper.calculateDistanceToFinalSnap(
                                    binding.rvNews.layoutManager!!,
                                    targetView
                                )

                                // calculateDistanceToFinalSnap gives the x and y offsets that
                                // would centre the item. Only a non-zero offset is applied with
                                // scrollBy.
                                if ((snapDistance?.get(0) ?: 0) != 0 || (snapDistance?.get(1)
                                        ?: 0) != 0
                                ) {
                                    binding.rvNews.scrollBy(
                                        snapDistance!![0],
                                        snapDistance[1]
                                    )
                                }
                            }

                        // The listener is removed after one pass even when no view was found. An
                        // exception thrown before this line keeps it for the next layout pass.
                        binding.rvNews.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    } catch (e: Exception) {
                    }

                }
            })

        } catch (e: Exception) {
        }
    }

    /**
     * Same start-and-snap steps as the news carousel, for the promos list.
     */
    private fun setupPromosRecyclerView() {

        binding.rvPromos.setHasFixedSize(true)
        binding.rvPromos.adapter = promoAdapter

        val promoItemPos = if (promoAdapter.itemCount > 1) {
            // For three promos, 1073741823 % 3 = 0, so the start stays at 1073741823.
            Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2).rem(promoAdapter.promosList.size)
        } else {
            0
        }

        try {

            binding.rvPromos.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    try {
                        binding.rvPromos.scrollToPosition(promoItemPos)
                        binding.rvPromos.layoutManager?.findViewByPosition(promoItemPos)
                            ?.let { targetView ->

                                val snapDistance = promoSnapHelper.calculateDistanceToFinalSnap(
                                    binding.rvPromos.layoutManager!!,
                                    targetView
                                )

                                if ((snapDistance?.get(0) ?: 0) != 0 || (snapDistance?.get(1)
                                        ?: 0) != 0
                                ) {
                                    binding.rvPromos.scrollBy(
                                        snapDistance!![0],
                                        snapDistance[1]
                                    )
                                }
                            }

                        binding.rvPromos.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    } catch (e: Exception) {
                    }

                }
            })

        } catch (e: Exception) {
        }
    }

    /**
     * The podcast carousel only jumps to its start position, with no snap correction afterwards.
     */
    private fun setupPodcastRecyclerView() {

        binding.rvPodcasts.setHasFixedSize(true)
        binding.rvPodcasts.adapter = podcastAdapter

        if (podcastAdapter.itemCount > 1) {
            // podcastListSize was stored by the home observer just before this call, so it matches
            // the list that was just assigned.
            val podcastItemPos =
                Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2).rem(podcastListSize)
            binding.rvPodcasts.scrollToPosition(podcastItemPos)
        }
    }

    /**
     * The interviews carousel jumps at once, gets a zero-distance scrollBy after 700 ms, and is
     * snapped on the next layout pass.
     */
    private fun setupInterviewsRecyclerView() {

        binding.rvInterviews.setHasFixedSize(true)
        binding.rvInterviews.adapter = interviewsAdapter

        val interviewsItemPos = if (interviewsAdapter.itemCount > 1) {
            Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2).rem(interviewsAdapter.interviewsList.size)
        } else {
            0
        }

        try {

            binding.rvInterviews.scrollToPosition(interviewsItemPos)

            // Nudge the list once the items have had time to lay out
            lifecycleScope.launch {
                delay(700L)
                // Reading _binding keeps the delayed step from throwing when the view was
                // destroyed during the 700 ms wait.
                _binding?.rvInterviews?.layoutManager?.findViewByPosition(interviewsItemPos)
                    ?.let {
                        binding.rvInterviews.scrollBy(0, 0)
                    }
            }

            binding.rvInterviews.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    try {
                        binding.rvInterviews.scrollToPosition(interviewsItemPos)
                        binding.rvInterviews.layoutManager?.findViewByPosition(interviewsItemPos)
                            ?.let { targetView ->

                                val snapDistance =
                                    interviewsSnapHelper.calculateDistanceToFinalSnap(
                                        binding.rvInterviews.layoutManager!!,
                                        targetView
                                    )

                                if ((snapDistance?.get(0) ?: 0) != 0 || (snapDistance?.get(1)
                                        ?: 0) != 0
                                ) {
                                    binding.rvInterviews.scrollBy(
                                        snapDistance!![0],
                                        snapDistance[1]
                                    )
                                }
                            }

                        binding.rvInterviews.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    } catch (e: Exception) {
                    }

                }
            })

        } catch (e: Exception) {
        }
    }

    /**
     * The episodes carousel starts near position 247 rather than near Int.MAX_VALUE / 2, and it
     * has no fixed-size flag.
     */
    private fun setupEpisodesRecyclerView(){
        binding.rvEpisodes.adapter = episodesAdapter
        // With more than three items the start is 247 - (250 % size). For seven episodes, 250 % 7
        // = 5, which gives 242; with three or fewer the start is 0.
        val scrollPosition = if(episodesAdapter.getItemCount()>3) 247 - (250 %(episodesAdapter.episodesList.size)) else 0
        try {
            binding.rvEpisodes.viewTreeObserver.addOnGlobalLayoutListener(
                object : OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            binding.rvEpisodes.scrollToPosition(scrollPosition)
                            // After the jump, a smooth scroll to the same position runs before the
                            // snap offset is measured.
                            binding.rvEpisodes.smoothScrollToPosition(scrollPosition)
                            val view: View? =
                                binding.rvEpisodes.layoutManager?.findViewByPosition(scrollPosition)

                            view?.let {
                                val out = episodesSnapHelper.calculateDistanceToFinalSnap(
                                    binding.rvEpisodes.layoutManager!!,
                                    it
                                )
                                if ((out?.get(0) ?: 0) != 0 || (out?.get(1) ?: 0) != 0) binding.rvEpisodes.scrollBy(
                                    out!![0],
                                    out[1]
                                )
                            }
                            binding.rvEpisodes.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } catch (_: Exception) {

                        }
                    }
                })
        } catch (e: Exception) {

        }
    }

    /**
     * Same start, delayed nudge and snap steps as the interviews carousel, for the events list.
     */
    private fun setupEventsRecyclerView(){
        binding.rvEvents.setHasFixedSize(true)
        binding.rvEvents.adapter = eventsAdapter
        // For two events, 1073741823 % 2 = 1, which gives 1073741822.
        val scrollPosition = if(eventsAdapter.getItemCount()>1) Int.MAX_VALUE/2 - (Int.MAX_VALUE/2 %(eventsAdapter.eventsList.size)) else 0
        try {
            binding.rvEvents.scrollToPosition(scrollPosition)
            lifecycleScope.launch {
                delay(700)
                if (_binding?.rvEvents?.layoutManager?.findViewByPosition(scrollPosition) != null) {
                    binding.rvEvents.scrollBy(0, 0)
                }
            }

            binding.rvEvents.viewTreeObserver.addOnGlobalLayoutListener(
                object : OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            binding.rvEvents.scrollToPosition(scrollPosition)
                            val view: View? =
                                binding.rvEvents.layoutManager?.findViewByPosition(scrollPosition)
                            view?.let {
                                // the magic snapping happens here
                                val out = eventsSnapHelper.calculateDistanceToFinalSnap(
                                    binding.rvEvents.layoutManager!!,
                                    it
                                )
                                // a non-zero distance means it's not snapped yet
                                if ((out?.get(0) ?: 0) != 0 || (out?.get(1) ?: 0) != 0) binding.rvEvents.scrollBy(
                                    out!![0],
                                    out[1]
                                )
                            }
                            //removes the listener from the view
                            binding.rvEvents.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } catch (_: Exception) {

                        }
                    }
                })
        } catch (e: Exception) {
        }

    }

    /**
     * Same start, delayed nudge and snap steps as the events carousel, for the top songs list.
     */
    private fun setuptopSongsRecyclerView(){
        binding.rvTopSongsHome.setHasFixedSize(true)
        binding.rvTopSongsHome.adapter = topSongsAdapter
        // For five songs, 1073741823 % 5 = 3, so the start is 1073741818 - 3 = 1073741815, which
        // is a multiple of five.
        val scrollPosition = if(topSongsAdapter.getItemCount()>1) 1073741818 - (Int.MAX_VALUE/2 %(topSongsAdapter.topSongList.size)) else 0
        try {
            binding.rvTopSongsHome.scrollToPosition(scrollPosition)
            lifecycleScope.launch {
                delay(700)
                if (_binding?.rvTopSongsHome?.layoutManager?.findViewByPosition(scrollPosition) != null) {
                    binding.rvTopSongsHome.scrollBy(0, 0)
                }
            }

            binding.rvTopSongsHome.viewTreeObserver.addOnGlobalLayoutListener(
                object : OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            binding.rvTopSongsHome.scrollToPosition(scrollPosition)
                            val view: View? =
                                binding.rvTopSongsHome.layoutManager?.findViewByPosition(scrollPosition)
                            view?.let {
                                // the magic snapping happens here
                                val out = topSongsSnapHelper.calculateDistanceToFinalSnap(
                                    binding.rvTopSongsHome.layoutManager!!,
                                    it
                                )
                                // a non-zero distance means it's not snapped yet
                                if ((out?.get(0) ?: 0) != 0 || (out?.get(1) ?: 0) != 0) binding.rvTopSongsHome.scrollBy(
                                    out!![0],
                                    out[1]
                                )
                            }
                            //removes the listener from the view
                            binding.rvTopSongsHome.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } catch (_: Exception) {

                        }
                    }
                })
        } catch (e: Exception) {
        }

    }

    /**
     * Builds every carousel adapter together with its click and press-and-hold handlers.
     */
    private fun initAdapters() {
        // A station tap moves the slider, opens the stations screen for that station, and starts
        // its stream unless that stream is already playing.
        stationsAdapter =
            StationsAdapter(onStationClicked = {
                val scaleLayoutManager = binding.rvStations.layoutManager as ScaleCenterLinearLayoutManager
                val indice = scaleLayoutManager.findFirstVisibleItemPosition() + 1
                val posicionactual = stationsAdapter.recyclerViewPosition

                var posicionactualizada = 0
                if (posicionactual > 0) {


                    // stationSelected is updated only when the adapter position is above 0.
                    stationSelected = it

                    // Scroll one step toward the first visible station
                    if (indice > stationsAdapter.recyclerViewPosition) {
                        // With adapter position 3000 and first visible plus one equal to 3002, the
                        // target is 2999; with 3001 and 3000, the target is 3002.
                        posicionactualizada = stationsAdapter.recyclerViewPosition - 1
                    } else {
                        posicionactualizada = stationsAdapter.recyclerViewPosition + 1
                    }
                    binding.rvStations.smoothScrollToPosition(posicionactualizada)
                }

                val stationIdsCurrentStations = sliderStations.map { it.idPlaza } as ArrayList<Int>
                val newInstance = StationsFragment.newInstance(
                    it.idPlaza,
                    posicionactual,
                    stationIdsCurrentStations
                )

                (requireActivity() as MainActivity). updateCurrentFragment(newInstance)
                // The tapped station is already playing
                if (AudioPlayer.isPaused.value == false && it.frecuency == AudioPlayer.frequency) {
                    // The stream keeps playing when the player is not paused and the tapped
                    // frequency matches AudioPlayer.frequency. The stations screen has already
                    // been opened at this point.
                    return@StationsAdapter
                }
                if (it.url.isNotEmpty() && it.url.contains("mp3")) {
                    // Only a non-empty URL containing "mp3" starts the radio; otherwise the tap
                    // only navigates.
                    OngoingDownloads.currentEpisode = null
                    AudioPlayer.stationLocationName = it.name
                    AudioPlayer.frequency = it.frecuency
                    // In Mexico the radio id is derived from the station URL, elsewhere the USA
                    // radio id is used; a missing id becomes "".
                    val radioId = if (RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.MEX) {
                        StationsData.getStationTritonName(it.url) ?: ""
                    } else {
                        it.radioIdUSA ?: ""
                    }
                    RadioPlayerManager.playRadio(radioId)

                }


            })


        // Without a network, an interview tap only switches to the offline layout. Otherwise it
        // opens the video or shows a short toast.
        interviewsAdapter = InterviewsCarouselAdapter(
            onInterviewClicked = {

                if (!MVSApp.isNetworkAvailable()) {
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.ivLogo.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE //cambiar el icono
                    binding.slNoConnection.btnDrawer.setImageResource(R.drawable.menu_img_icon)
                    binding.slNoConnection.ivProfileNC.visibility =
                        View.VISIBLE

                    if (isLoggedIn) {
                        val sharedPref = requireActivity().getSharedPreferences(requireActivity().packageName, Context.MODE_PRIVATE)
                        val userProfile = sharedPref.getUserData()
                        val imageProfile = userProfile?.userPhoto
                        Glide.with(binding.slNoConnection.ivProfileNC)
                        .load(imageProfile)
                        .placeholder(R.drawable.home_img_profile_holder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(R.drawable.home_img_profile_holder)
                        .into(binding.slNoConnection.ivProfileNC)

                    }else{
                        binding.slNoConnection.ivProfileNC.setImageResource(R.drawable.home_img_profile_holder)
                    }


                }else{
                    if (it.video != null) {
                        // The video value is passed as a string to the in-app player activity.
                        openVideoYoutube("${it.video}")
                    } else {
                        Toast.makeText(activity, "La entrevista no esta disponible.", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

            },{
                // Press-and-hold acts only when the interview has a video. The priority-1
                // station's idPlaza is sent along, or -1 when there is none.
                val link = it.video
                if(link != null) openPressAndHold(ContentResource.InterviewContent(UserInterviewRequest(it.id, StationsData.getStationByPriority(1)?.idPlaza ?: -1,
                    video = link,
                    link = link)
                ))
            }
        )
        // A podcast tap opens that podcast's profile by id.
        podcastAdapter = PodcastAdapter(onPodcastClicked = { podcast ->
            (requireActivity() as MainActivity).updateCurrentFragment(
                PodcastProfileFragment.newInstance(
                    podcast.idPodcast
                )
            )

        })
        episodesAdapter = EpisodesAdapter(
            onEpisodeClicked = { episode ->

            }, onButtonPlayClicked = {
                CoroutineScope(Dispatchers.IO).launch {
                    // The download lookup runs on the IO dispatcher; playback then runs on Main.
                    displayDownloadedEpisode(it)
                }
            }, onPressAndHold = {
                openPressAndHold(ContentResource.EpisodeContent(it))
            })
        // A news tap shows the loader and requests the item by id; the by-slug observer hides the
        // loader and opens the detail screen.
        newsAdapter = NewsAdapter(onNewsItemClicked = {
            LoadingView.showDialog(requireContext(), false, "")
            newsViewModel.getNewsById(it.id)

        }, onPressAndHold = {
            openPressAndHold(it)
        })


        // A promo tap opens its URL in the promos web view activity.
        promoAdapter = HomePromosAdapter(onPromoClicked = {

            startWebView(it)
        })

        // Same offline handling as the interviews adapter. Press-and-hold prefers the event's link
        // and falls back to its video.
        eventsAdapter = EventsCarouselAdapter(
            onEventsClicked = {

                if (!MVSApp.isNetworkAvailable()) {
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.ivLogo.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE //cambiar el icono
                    binding.slNoConnection.btnDrawer.setImageResource(R.drawable.menu_img_icon)
                    binding.slNoConnection.ivProfileNC.visibility =
                        View.VISIBLE

                    if (isLoggedIn) {
                        val sharedPref = requireActivity().getSharedPreferences(requireActivity().packageName, Context.MODE_PRIVATE)
                        val userProfile = sharedPref.getUserData()
                        val imageProfile = userProfile?.userPhoto
                        Glide.with(binding.slNoConnection.ivProfileNC)
                        .load(imageProfile)
                        .placeholder(R.drawable.home_img_profile_holder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(R.drawable.home_img_profile_holder)
                        .into(binding.slNoConnection.ivProfileNC)

                    }else{
                        binding.slNoConnection.ivProfileNC.setImageResource(R.drawable.home_img_profile_holder)
                    }


                }else{
                    if (it.video != null) {
                        openVideoYoutube("${it.video}")
                    } else {
                        Toast.makeText(activity, "La entrevista no esta disponible.", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

            }, onPressAndHold = {

                val link = it.video
                if (link != null) openPressAndHold(ContentResource.EventContent(
                    UserEventRequest (it.id, StationsData.getStationByPriority(1)?.idPlaza ?: -1,
                    link = it.link ?: link,
                    video = link)
                ))
            }
        )

        // A song tap opens the video when the snippet has a video id; it needs a network like the
        // other carousels.
        topSongsAdapter = TopSongsAdapter(
            onTopSongClicked = {

                if (!MVSApp.isNetworkAvailable()) {
                    binding.srRefresh.visibility = View.GONE
                    binding.slNoConnection.content.visibility = View.VISIBLE
                    binding.slNoConnection.ivLogo.visibility = View.VISIBLE
                    binding.slNoConnection.btnDrawer.visibility = View.VISIBLE //cambiar el icono
                    binding.slNoConnection.btnDrawer.setImageResource(R.drawable.menu_img_icon)
                    binding.slNoConnection.ivProfileNC.visibility =
                        View.VISIBLE

                    if (isLoggedIn) {
                        val sharedPref = requireActivity().getSharedPreferences(requireActivity().packageName, Context.MODE_PRIVATE)
                        val userProfile = sharedPref.getUserData()
                        val imageProfile = userProfile?.userPhoto
                        Glide.with(binding.slNoConnection.ivProfileNC)
                        .load(imageProfile)
                        .placeholder(R.drawable.home_img_profile_holder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(R.drawable.home_img_profile_holder)
                        .into(binding.slNoConnection.ivProfileNC)

                    }else{
                        binding.slNoConnection.ivProfileNC.setImageResource(R.drawable.home_img_profile_holder)
                    }


                }else{
                    if (it.snippet?.resourceId?.videoId != null) {
                        // A YouTube watch URL is built from the video id and handed to the in-app
                        // player.
                        openVideoYoutube("https://www.youtube.com/watch?v=${it.snippet.resourceId.videoId}")
                    } else {
                        Toast.makeText(activity, "El video no esta disponible.", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

            },

        )
    }


    /**
     * The application context only supplies the package for the explicit intent; startActivity
     * runs through the fragment.
     */
    private fun openVideoYoutube(urlVideo: String) {
        val intent = Intent(activity?.applicationContext, CustomViewYoutubeActivity::class.java)
        intent.putExtra("VIDEO_URL", urlVideo)
        startActivity(intent)
    }

    /**
     * The promo URL is passed under the web view activity's own extra key.
     */
    private fun startWebView(promo: Promo) {
        val intent = Intent(requireContext(), WebViewPromosActivity::class.java)
        intent.putExtra(WebViewPromosActivity.KEY_URL_PROMO, promo.url)
        startActivity(intent)
    }

    // Resumes the last played item when the home screen first opens,
    // otherwise starts the first station of the slider.
    private fun playLastOrMain() {
        // The flag is set before any other check, so even an early return below blocks every later
        // call.
        if (playbackStarted) return
        playbackStarted = true
        val context = requireActivity() as MainActivity
        // Shared content that MainActivity is handling takes priority, so nothing is restored or
        // played.
        if (context.isSharedContent) return
        if (isJustOpened) {
            isJustOpened = false
            // The stored playback state is read once, on the first call for this instance.
            val lastPlayedInfo = prefs.readLastPlayedInfo()
            val lastPlayerPosition = prefs.readLastPlayerPosition()
            val lastStationRecyclerPosition = prefs.readLastStationRecyclerPosition()

            (requireActivity() as MainActivity).isPlayerInitialized = true
            // The last item is restored only if it has a station name or an audio URI; otherwise
            // the first slider station plays.
            if (lastPlayedInfo != null && (lastPlayedInfo.stationName != null || lastPlayedInfo.audioUri != null)) {
                // Podcast types are restored on a coroutine, because the DAO lookup decides
                // between online and offline playback.
                if (lastPlayedInfo.playerType != PlayerTypes.RADIO) {
                    lifecycleScope.launch {
                        // A missing content URL is looked up as "", and the missing download then
                        // leads to the online path.
                        val downloadedEpisode = dao.getDownloadByUrl(lastPlayedInfo.contentUrl ?: "")
                        if (downloadedEpisode == null) {
                            // Online episode
                            OngoingDownloads.currentEpisode = DownloadedEpisode(
                                guid = lastPlayedInfo.guid ?: "",
                                contentUrl = lastPlayedInfo.contentUrl!!,
                                stationName = lastPlayedInfo.stationLocationName!!,
                                idPodcast = lastPlayedInfo.idPodcast ?: 0,
                                podcastName = lastPlayedInfo.subtitle,
                                episodeName = lastPlayedInfo.title,
                                mediaPlayer = lastPlayedInfo.mediaPlayer!!,
                                pubDate = lastPlayedInfo.pubDate ?: "",
                                summary = lastPlayedInfo.summary ?: "",
                                duration = lastPlayedInfo.duration ?: 0,
                                imageUrl = lastPlayedInfo.imageUrl ?: ""
                            )

                            // The player fields are rebuilt from the saved state, and episodeInfo
                            // gets only id, titles, guid and duration filled in.
                            AudioPlayer.apply {
                                playerType = lastPlayedInfo.playerType
                                stationName = lastPlayedInfo.stationName
                                stationLocationName = lastPlayedInfo.stationLocationName
                                audioURI = lastPlayedInfo.audioUri
                                audioTitle = lastPlayedInfo.title
                                audioSubtitle = lastPlayedInfo.subtitle
                                audioImageUrl = lastPlayedInfo.imageUrl
                                frequency = lastPlayedInfo.frequency
                                idPodcast = lastPlayedInfo.idPodcast
                                idEpisode = lastPlayedInfo.mediaPlayer

                                episodeInfo = Episode(
                                    lastPlayedInfo.idPodcast ?: 0,
                                    lastPlayedInfo.subtitle,
                                    lastPlayedInfo.title,
                                    lastPlayedInfo.guid ?: "",
                                    "",
                                    "",
                                    "",
                                    lastPlayedInfo.duration ?: 0,
                                    "",
                                    "",
                                    "",
                                    "",
                                    ""

                                )
                            }.also {
                                // Playback starts with false, and the saved position is applied
                                // through seekWhenReady once the player can seek.
                                it.playPodcast(false)
                                it.seekWhenReady(lastPlayerPosition)
                            }
                        } else {
                            // Offline episode
                            OngoingDownloads.currentEpisode = downloadedEpisode

                            // The downloaded row supplies the fields; stationName is cleared and
                            // the frequency is matched by plaza name.
                            AudioPlayer.also {
                                it.audioURI = downloadedEpisode.audioUri
                                it.audioImageUrl = downloadedEpisode.imageUrl
                                it.audioTitle = downloadedEpisode.episodeName
                                it.audioSubtitle = downloadedEpisode.podcastName
                                it.audioDuration = downloadedEpisode.duration
                                // A downloaded episode whose station is not in the filtered list
                                // gets an empty frequency.
                                it.frequency =
                                    StationsData.stationsList?.find { station ->
                                        station.plazaName == downloadedEpisode.stationName
                                    }?.frecuency ?: ""
                                it.stationLocationName = downloadedEpisode.stationName
                                it.stationName = null
                                it.idPodcast = downloadedEpisode.idPodcast
                                it.idEpisode = downloadedEpisode.mediaPlayer

                            }.also {
                                it.playOfflinePodcast(false)
                                it.seekWhenReady(lastPlayerPosition)
                            }
                        }
                    }
                } else {
                    // After a country change, a saved radio station is dropped in favour of the
                    // first slider station. Virtual stations are excluded from this rule.
                    if (StationsData.countryHasChanged && !lastPlayedInfo.isVirtualStation) {
                        // The city row is updated on the main dispatcher to match the new radio
                        // location.
                        lifecycleScope.launch { updateCityRowVisibility() }
                        try {
                            AudioPlayer.playerType = PlayerTypes.RADIO
                            AudioPlayer.stationLocationName = sliderStations[0].name
                            AudioPlayer.frequency = sliderStations[0].frecuency
                            RadioPlayerManager.playRadio(
                                if (RadioPlayerManager.radioLocation == MEX) {
                                    StationsData.getStationTritonName(sliderStations[0].url) ?: ""
                                } else {
                                    sliderStations[0].radioIdUSA ?: ""
                                }
                            )
                            stationsAdapter.stationList = sliderStations
                        } catch (e: Exception) {
                        }
                        // The foreground service is started for this path too, since the return
                        // below skips the start at the end of the method.
                        requireContext().startForegroundService(
                            Intent(
                                requireContext(),
                                PlayerService::class.java
                            )
                        )
                        // Returning here also skips the slider position restore.
                        return
                    }

                    // The saved station is looked up by name in the full, unfiltered station list.
                    val lastStation =
                        StationsData.allStations?.find { it.name == lastPlayedInfo.stationLocationName }

                    // In the USA, a saved station without a USA radio id cannot be streamed, so
                    // the first slider station plays instead.
                    if (RadioPlayerManager.radioLocation == USA && lastStation?.radioIdUSA == null) {
                        try {
                            AudioPlayer.also {
                                it.playerType = PlayerTypes.RADIO
                                it.stationLocationName = sliderStations[0].name
                                it.frequency = sliderStations[0].frecuency
                                RadioPlayerManager.playRadio(sliderStations[0].radioIdUSA ?: "")
                                stationsAdapter.stationList = sliderStations
                            }
                            requireContext().startForegroundService(
                                Intent(
                                    requireContext(),
                                    PlayerService::class.java
                                )
                            )
                        } catch (e: Exception) {
                        }
                        // This path also skips the slider position restore.
                        return
                    }

                    AudioPlayer.also {
                        it.playerType = lastPlayedInfo.playerType
                        it.audioURI = lastPlayedInfo.audioUri
                        it.audioTitle = lastPlayedInfo.title
                        it.audioSubtitle = lastPlayedInfo.subtitle
                        it.audioImageUrl = lastPlayedInfo.imageUrl
                        it.frequency = lastPlayedInfo.frequency

                        val existingStation =
                            StationsData.virtualStations?.find { station ->
                                station.playerName == lastPlayedInfo.stationName
                            }
                        // A virtual station is replayed only while it still exists in the virtual
                        // list; otherwise the normal radio path below runs.
                        if (lastPlayedInfo.isVirtualStation && existingStation != null) {
                            RadioPlayerManager.playVirtualRadio(existingStation) {
                                BasicDialog().apply {
                                    title = getString(R.string.ms201_title)
                                    message = getString(R.string.ms201)
                                    positive = getString(R.string.accept)
                                    clickListener = object : BasicDialog.DialogClickListener {
                                        override fun onPositiveClick() {
                                            dismiss()
                                            // Accepting this dialog closes all of the app's
                                            // activities in the task.
                                            this@HomeFragment.requireActivity().finishAffinity()
                                        }

                                        override fun onNegativeClick() {}
                                    }
                                }.show(childFragmentManager, null)
                            }
                        } else {
                            // In Mexico the id is the saved station name, then the Triton name of
                            // the slider station with the saved frequency, then the first slider
                            // station's, and finally "".
                            RadioPlayerManager.playRadio(
                                if (RadioPlayerManager.radioLocation == MEX) {
                                    lastPlayedInfo.stationName ?: StationsData.getStationTritonName(
                                        sliderStations.find { it.frecuency == lastPlayedInfo.frequency }?.url
                                            ?: ""
                                    )
                                    ?: if (sliderStations.isNotEmpty()) {
                                        StationsData.getStationTritonName(sliderStations[0].url) ?: ""
                                    } else ""

                                } else {
                                    // In the USA, the saved station's USA id is used, or "".
                                    lastStation?.radioIdUSA ?: ""
                                }
                            )
                        }
                    }
                }
                // Only radio playback has a slider position to restore; podcasts give -1.
                val position = if (lastPlayedInfo.playerType == PlayerTypes.RADIO) {
                    sliderStations.indexOfFirst { station: Station ->
                        station.name == lastPlayedInfo.stationLocationName
                    }
                } else -1

                // A saved adapter position is used only when the last station is still in the
                // slider, and it is reset to 0 in either case.
                if (lastStationRecyclerPosition > 0) {
                    if (position >= 0) {
                        stationsAdapter.recyclerViewPosition = lastStationRecyclerPosition
                        val current = (binding.rvStations.layoutManager as ScaleCenterLinearLayoutManager).findFirstVisibleItemPosition() + 1
                        val scrollPos = if (current > stationsAdapter.recyclerViewPosition) {
                            stationsAdapter.recyclerViewPosition - 1
                        } else {
                            stationsAdapter.recyclerViewPosition + 1
                        }
                        // The one-step scroll uses the same rule as the station click handler,
                        // based on the first visible position plus one.
                        binding.rvStations.smoothScrollToPosition(scrollPos)
                    }
                    prefs.saveLastStationRecyclerPosition(0)
                } else if (position >= 0 && (position <= sliderStations.size)) {
                    // Scroll to the last played station
                    val scrollPosition = (sliderStations.size * 500) + position + 1
                    // With six stations and the last station at index 2, the slider jumps to 6 *
                    // 500 + 2 + 1 = 3003, and the label shows that station.
                    binding.rvStations.scrollToPosition(scrollPosition)
                    binding.tvCurrentCity.text = sliderStations[position].name
                }
            } else {
                // With no saved state the first slider station plays. An empty slider makes
                // sliderStations[0] throw, the exception is swallowed, and nothing plays.
                try {
                    AudioPlayer.apply {
                        playerType = PlayerTypes.RADIO
                        stationLocationName = sliderStations[0].name
                        frequency = sliderStations[0].frecuency
                        RadioPlayerManager.playRadio(
                            if (RadioPlayerManager.radioLocation == MEX) {
                                StationsData.getStationTritonName(sliderStations[0].url) ?: ""
                            } else {
                                sliderStations[0].radioIdUSA ?: ""
                            }
                        )
                        stationsAdapter.stationList = sliderStations
                    }

                } catch (e: Exception) {
                }
            }
            // The foreground service starts after the restore paths that do not return early.
            requireContext().startForegroundService(Intent(requireContext(), PlayerService::class.java))
        }
    }

    /**
     * onResume refreshes the sign-in state, the user header and the Salesforce identity each time
     * the screen returns.
     */
    override fun onResume() {
        super.onResume()

        // The loader stays visible while the country is being located, since that flow hides it
        // when it ends.
        if (!isLocatingCountry) LoadingView.hideDialog()
        // The nearest station is tried again on resume until it has been logged, but only once
        // stations are loaded and no lookup is pending.
        if (!prefs.analyticsStationReady) {

            if (areStationsLoaded && !isLocating) {
                findNearestStation()
            }
        }
        // RadioPlayerManager.username is refreshed from the stored user, and becomes null when no
        // user is stored.
        RadioPlayerManager.username = prefs.getUserData()?.userName

        // Both adapters are redrawn, so play-state and selection changes made elsewhere appear
        // here.
        episodesAdapter.notifyDataSetChanged()
        stationsAdapter.notifyDataSetChanged()
        isLoggedIn = Firebase.auth.currentUser != null
        if (isLoggedIn) {
            // Without a radio location, the Salesforce profile waits for the radio-location
            // observer; otherwise it is sent now.
            shouldWaitForCountrySalesforce = if (RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.NONE) {
                true
            } else {
                setSalesforceProfile()
                false
            }
            // The header image prefers the stored photo, then the social image, then "".
            val image = prefs.getUserData()?.userPhoto ?: prefs.getUserData()?.socialImage ?: ""
            val name = prefs.getUserData()?.fullName ?: ""
            (requireActivity() as MainActivity).setUserInfo(image, name)
        } else {
            // Signed-out users are marked anonymous in the CDP module.
            SFMCSdk.requestSdk { sdk ->
                sdk.identity.setProfileAttribute("isAnonymous", "1", ModuleIdentifier.CDP)
            }

            (requireActivity() as MainActivity).setUserInfo(null, null)
        }
    }


    /**
     * Sends the stored user's profile attributes to Salesforce and saves the user id as the Yopter
     * custom id. It does nothing when signed out.
     */
    private fun setSalesforceProfile() {
        if (isLoggedIn) {
            val userData = prefs.getUserData()
            lifecycleScope.launch(Dispatchers.IO) {
                SFMCSdk.requestSdk { sdk ->
                    userData?.apply {
                        // The user data is read before the coroutine starts. A null user sends no
                        // attributes, but saveCustomId still runs with "".
                        sdk.identity.setProfileAttribute("first_name", this.fullName)
                        sdk.identity.setProfileAttribute("alternate_id", this.idUser.toString())
                        sdk.identity.setProfileAttribute("email", this.email.orEmpty())
                        sdk.identity.setProfileAttribute("phone_number", this.phone.orEmpty())
                        val birthdate = this.birthday
                        // The date of birth is sent only when it is set, using the value's
                        // toString form.
                        if (birthdate != null) {
                            sdk.identity.setProfileAttribute("date_of_birth", birthdate.toString())
                        }
                    }
                }

                // Without a stored user, the custom id is saved as "".
                YopterHeartBeat.saveCustomId(
                    RadioPlayerManager.ANALYTICS_CUSTOM_ID,
                    userData?.idUser?.toString().orEmpty()
                )
            }
        }
    }


    /**
     * Press-and-hold content is handed to MainActivity to handle.
     */
    private fun openPressAndHold(content: ContentResource) {
        (activity as MainActivity).manageContent(content)
    }

    /**
     * Signs in through YopterHeartBeat using the current location, but only when location
     * permission is granted and no radio location is known yet.
     */
    private fun initYopterLogin() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // A fresh location is requested at balanced power accuracy. The new token source is never
        // cancelled, so the request runs until it completes.
        LocationServices.getFusedLocationProviderClient(requireContext())
            .getCurrentLocation(
                Priority.PRIORITY_BALANCED_POWER_ACCURACY, CancellationTokenSource().token
            )
            .addOnSuccessListener { location: Location ->
                //Country
                lifecycleScope.launch(Dispatchers.IO) {
                    // The sign-in happens only while the radio location is unknown; otherwise the
                    // fix is ignored.
                    if (RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.NONE) {
                        isLocatingCountry = true
                        // An existing fallback fragment is kept, so this fragment is set as the
                        // fallback only when none is held.
                        if (LoadingView.fallbackFragment == null) {
                            LoadingView.fallbackFragment = this@HomeFragment
                        }
                        LoadingView.showDialog()
                        // A new callback manager is created for each sign-in attempt.
                        val callbackManager = CallbackManager.Factory.create()
                        YopterHeartBeat.loginYopter(
                            requireContext(),
                            callbackManager,
                            null,
                            location,
                            lifecycleScope,
                            null,
                            onAuthStateListener = { user, isLogin ->
                                lifecycleScope.launch {
                                    // The auth callback runs on the main dispatcher: it sends the
                                    // Salesforce profile, saves the user, ends the country lookup
                                    // and hides the loader.
                                    setSalesforceProfile()
                                    prefs.saveUserData(user)
                                    isLocatingCountry = false
                                    LoadingView.hideDialog()
                                }
                            },
                        )
                    }
                }
            }
    }

    /**
     * Uses the last known location to find the closest slider station and logs it once to
     * analytics. A missing location or empty list logs nothing, so the lookup is tried again
     * later.
     */
    private fun findNearestStation() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            isLocating = false
            return
        }
        try {
            // lastLocation can be null, for example when no fix has been recorded yet; only the
            // pending flag is cleared then.
            locationProvider.lastLocation.addOnSuccessListener { location: Location? ->
                isLocating = false
                location?.let {
                    val loc = LatLng(it.latitude, it.longitude)
                    StationsData.stationsList?.let { list ->
                        if (list.isNotEmpty()) {

                            // Nearest station: the first one with the smallest distance wins
                            var minDistance: Double? = null
                            var nearestName: String? = null
                            for (current in list) {
                                // A station without coordinates is measured as if it stood at
                                // latitude 0 and longitude 0.
                                val latCurrent = current.latD ?: 0.0
                                val lonCurrent = current.lonD ?: 0.0
                                val currCoordinate = LatLng(latCurrent, lonCurrent)
                                val dist =
                                    SphericalUtil.computeDistanceBetween(loc, currCoordinate)
                                val min = minDistance
                                // The comparison is strict, so for distances of 12 km, 5 km and 5
                                // km the second station wins.
                                if (min == null || dist < min) {
                                    minDistance = dist
                                    nearestName = current.name
                                }
                            }

                            nearestName?.let { name ->
                                val bundle = Bundle()
                                // The event carries the station name and the broadcaster string,
                                // both in upper case.
                                bundle.putString("plaza", name.uppercase())
                                bundle.putString("estacion", getString(R.string.broadcaster).uppercase())
                                Firebase.analytics.logEvent("usuarios_plaza", bundle)
                                // Once saved, the stations observer, onResume and the permission
                                // callback all skip this lookup.
                                prefs.saveAnalyticsStationReady()
                                isLocating = false
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            isLocating = false
        }
    }

  
    /////////////// STATIONS CAROUSEL ///////////////

    override fun onPlazaSelected(idPlaza: Int, name: String) {
        (requireActivity() as MainActivity).updateCurrentFragment(
            StationsFragment.newInstance(
                idPlaza,
                stationsAdapter.recyclerViewPosition,
                sliderStations.map { it.idPlaza } as ArrayList<Int>
            )
        )
    }

    /**
     * Deletes the download rows first, then the app's external podcasts folder. When the external
     * storage directory is unavailable, only the rows are removed.
     */
    suspend fun deleteAllDownloads() {
        dao.deleteAllDownloads()
        val downloadsFolder = requireContext().getExternalFilesDir(Environment.DIRECTORY_PODCASTS)
        downloadsFolder?.deleteRecursively()
    }


    /**
     * Lets code outside the fragment redraw the station slider.
     */
    fun notifyStationAdapterChanges() {
        stationsAdapter.notifyDataSetChanged()
    }

    /**
     * Computed on each read from the current slider list.
     */
    val carouselIds: ArrayList<Int>
        get() = sliderStations.map { it.idPlaza } as ArrayList<Int>

    /**
     * Reads the slider adapter's recyclerViewPosition at the moment of the call.
     */
    val recyclerViewPosition: Int
        get() = stationsAdapter.recyclerViewPosition

    /**
     * With permission missing it launches the system request, whose result is handled in onCreate;
     * with permission granted it goes straight to the Yopter heartbeat or sign-in.
     */
    private fun checkLocationPermission(loggedIn: Boolean) {
        when {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED -> {
                permissionResult.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            else -> {
                if (loggedIn) {
                    YopterHeartBeat.initHeartBeat(requireContext().applicationContext)
                } else initYopterLogin()
            }
        }
    }

    /**
     * Registers location updates so that a later fix can be geocoded into the user's country. A
     * timeout coroutine runs alongside, and any registration failure falls back to the mandatory
     * country dialog.
     */
    private fun getUserCountry() {

        // The lookup runs only while the country has not been changed.
        if (StationsData.countryHasChanged)
            return

        // The loader is shown before the permission check, so it stays visible when that check
        // returns.
        LoadingView.showDialog(requireContext(), false)

        // ---------------- PERMISSION CHECK ----------------
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        )
            return

        // The network provider is used when it is enabled; otherwise API 31 and later use the
        // fused provider, and older versions use GPS.
        val provider =
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                LocationManager.NETWORK_PROVIDER
            else
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    LocationManager.FUSED_PROVIDER
                else
                    LocationManager.GPS_PROVIDER // fallback

        // A mutable holder, so that the listener created before the timeout job can reach the job
        // once it is assigned.
        val locationJob = Ref.ObjectRef<Job>()

        // One listener serves both providers, so the first fix from either one cancels the pending
        // timeout and geocodes the country.
        locationCallback = LocationListener { location ->
            lifecycleScope.launch(Dispatchers.IO) {
                geocodeUserCountry(locationJob, location)
            }
        }

        // Updates arrive at most every 10 seconds and only after a 10 km move, so in practice only
        // the first fix matters.
        try {

            // Request updates from the chosen provider
            locationManager.requestLocationUpdates(
                provider,
                10000L, // minTimeMs
                10000.0f, // minDistanceM
                locationCallback
            )

            // Also request updates from the fused provider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                locationManager.requestLocationUpdates(
                    LocationManager.FUSED_PROVIDER,
                    10_000L,
                    10000.0f,
                    locationCallback
                )
            }

            // The timeout job is started after the listeners are registered and stored in the
            // holder.
            locationJob.element = lifecycleScope.launch(Dispatchers.IO) {
                awaitUserCountryTimeout(this@HomeFragment, locationJob)
            }


        } catch (e: Exception) {
            // A failed registration ends the lookup, hides the loader and forces a manual country
            // choice, unless a country dialog is already showing.
            LoadingView.hideDialog()
            isLocatingCountry = false
            val fragmentTag = "CountryDialog"
            if (this.childFragmentManager.findFragmentByTag(fragmentTag) == null) {
                val dialog = CountrySelectionDialog()
                dialog.isMandatory = true
                dialog.onCountrySelected = { selected ->
                    isLocatingCountry = false
                }
                dialog.show(this@HomeFragment.childFragmentManager, fragmentTag)
            }
        }
    }

    /**
     * Sets the three virtual station containers' weights and the row height for one animation
     * frame. Weights lie between 1 and 1.5, and the height lies between the normal and large
     * dimens.
     */
    private fun updateLayouts(newIndex: Int, oldIndex: Int, fraction: Float) {
        val containers =
            listOf(binding.flStationContainer1, binding.flStationContainer2, binding.flStationContainer3)

        for (i in containers.indices) {
            val container = containers[i]
            val lp = container.layoutParams as LinearLayout.LayoutParams

            // Interpolate weight between 1f and 1.5f
            val weight = when {
                // At fraction 0.5, with newIndex 1 and oldIndex 0, both containers get weight 1.25
                // and the third keeps 1.
                i == newIndex -> 1f + 0.5f * fraction
                i == oldIndex -> 1.5f - 0.5f * fraction
                else -> 1f
            }

            lp.weight = weight
            container.layoutParams = lp
        }

        // Handle LinearLayout height between normal/large/normal here as well
        val containerLayout = binding.llVirtualStationsContainer
        var lpContainer = containerLayout.layoutParams

        // The row is enlarged only while it is not yet at the large height. With heights of 100
        // and 160 px and fraction 0.5, it becomes 130 px.
        if (newIndex != -1 && lpContainer.height != largeHeightPx) {
            // Animate from normal → large
            val startHeight = normalHeightPx
            val endHeight = largeHeightPx
            lpContainer.height = (startHeight + (endHeight - startHeight) * fraction).toInt()
            binding.llVirtualStationsContainer.layoutParams = lpContainer
        }

        // Shrinking stops once the height equals the normal height, so later frames leave the row
        // alone.
        if (newIndex == -1 && lpContainer.height != normalHeightPx) {
            // Animate from large → normal
            var startHeight = binding.llVirtualStationsContainer.height
            // Only the first frame starts from the measured height; later frames start from the
            // large height. With 160 and 100 px and fraction 0.25, the height is 145 px.
            if (fraction!=0f) startHeight=largeHeightPx
            val endHeight = normalHeightPx
            lpContainer.height = (startHeight - (startHeight - endHeight) * fraction).toInt()
            binding.llVirtualStationsContainer.layoutParams = lpContainer
        }
    }

    /**
     * After a country change the city row follows the new location: USA has no city picker, the
     * other locations show it again.
     */
    private suspend fun updateCityRowVisibility() = withContext(Dispatchers.Main) {
        binding.llCity.visibility = if (RadioPlayerManager.radioLocation == USA) View.GONE else View.VISIBLE
    }

    /**
     * Animates the row back to its resting state over 300 ms.
     */
    fun resetVirtualStationsView() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener { animator ->
                val fraction = animator.animatedValue as Float
                // -1 and -2 match no container index, so every weight is set to 1 while the height
                // shrinks to normal.
                updateLayouts(-1, -2, fraction)
            }
        }.start()
    }


    /**
     * The binding is released and the playback callback is removed from MainActivity, which would
     * otherwise keep calling this fragment's lambda after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // From here on, binding throws, so only _binding may be read by work that is still
        // running.
        _binding = null
        (requireActivity() as MainActivity).onPlaybackStateChanged.remove(onPlaybackStateChanged)
    }
}
