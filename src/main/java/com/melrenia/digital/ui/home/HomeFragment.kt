package com.melrenia.digital.ui.home

import android.content.Context
import android.content.SharedPreferences
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.PagerSnapHelper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.auth.FirebaseAuth
import com.melrenia.digital.adapter.home.EpisodesAdapter
import com.melrenia.digital.adapter.home.EventsCarouselAdapter
import com.melrenia.digital.adapter.home.HomePromosAdapter
import com.melrenia.digital.adapter.home.InterviewsCarouselAdapter
import com.melrenia.digital.adapter.home.NewsAdapter
import com.melrenia.digital.adapter.home.PodcastAdapter
import com.melrenia.digital.adapter.home.StationsAdapter
import com.melrenia.digital.adapter.home.TopSongsAdapter
import com.melrenia.digital.databinding.FragmentHomeBinding
import com.melrenia.digital.model.entities.home.Station
import com.melrenia.digital.model.repository.EventsRepository
import com.melrenia.digital.model.repository.HomeRepository
import com.melrenia.digital.model.repository.InterviewsRepository
import com.melrenia.digital.model.repository.NewsRepository
import com.melrenia.digital.model.repository.SessionRepository
import com.melrenia.digital.model.repository.YoutubeApiRepository
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.dialog.CountrySelectionDialog
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.permissions.PermissionsData
import com.melrenia.digital.utils.persistence.getAnalyticsStationReady
import com.melrenia.digital.utils.persistence.getYopterLoggedIn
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

class HomeFragment : Fragment(), CitySelectionFragment.OnCitySelected {
    private var _binding: FragmentHomeBinding? = null
    /**
     * Valid only while _binding is set, from onCreateView on; reading it at any other time throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * viewModels is lazy, and the factory lambda calls requireContext, so the first access must
     * come after the fragment is attached. Every repository here opens the same preferences file,
     * named after the package, with mode 0 (MODE_PRIVATE).
     */
    internal val viewModel: HomeViewModel by viewModels {
        HomeViewModelFactory(repository = HomeRepository(
                service = APIModule.aPIService,
                prefs = requireContext().getSharedPreferences(requireContext().packageName, 0)
        ))
    }

    private val sessionViewModel : SessionViewModel by viewModels{
        SessionViewModelFactory(
            repository = SessionRepository(
                service = APIModule.aPIService,
                prefs = requireContext().getSharedPreferences(requireContext().packageName, 0)
            )
        )
    }

    private val newsViewModel : NewsViewModel by viewModels {
        NewsViewModelFactory(
            repository = NewsRepository(
                service = APIModule.rssApiService
            )
        )
    }

    private val interviewsViewModel : InterviewsViewModel by viewModels{
        InterviewsViewModelFactory(InterviewsRepository(APIModule.rssApiService, requireContext().getSharedPreferences(requireContext().packageName, 0)))
    }

    private val eventsViewModel: EventsViewModel by viewModels{
        EventsViewModelFactory(EventsRepository(APIModule.rssApiService, requireContext().getSharedPreferences(requireContext().packageName, 0)))
    }

    private val topSongsViewModel: YoutubeViewModel by viewModels {
        YoutubeViewModelFactory(YoutubeApiRepository(APIModule.youtubeAPIService))
    }

    private val _isHomeReady = MutableLiveData<Boolean>()
    /**
     * Observers get a read-only view; only this fragment can post to _isHomeReady.
     */
    val isHomeReady: LiveData<Boolean> = _isHomeReady

    lateinit var locationCallback: LocationListener
    lateinit var locationManager: LocationManager
    private var permissionResult: ActivityResultLauncher<String>? = null

    internal lateinit var stationsAdapter: StationsAdapter
    private lateinit var newsAdapter: NewsAdapter
    private var onPlaybackStateChanged: (() -> Unit)? = null
    private var playbackStarted = false

    private var isLocating = false
    var isLocatingCountry = false
    private var isJustOpened = true

    internal var sliderStations = ArrayList<Station>()
    private val stationsSnapHelper: PagerSnapHelper = PagerSnapHelper()
    private val newsSnapHelper: PagerSnapHelper = PagerSnapHelper()
    private var promoSnapHelper = PagerSnapHelper()
    private var interviewsSnapHelper = PagerSnapHelper()
    private var episodesSnapHelper = PagerSnapHelper()
    private var eventsSnapHelper = PagerSnapHelper()
    private var topSongsSnapHelper = PagerSnapHelper()

    private var areStationsLoaded = false
    private var areNewsLoaded = false

    private var isHomeLoaded = false
    private var isInterviewsLoaded = false

    private var shouldWaitForCountrySalesforce = false

    private var isLoggedIn = false

    private var largeHeightPx: Int = 0
    private var normalHeightPx: Int = 0
    internal lateinit var prefs: SharedPreferences
    internal lateinit var dao: DownloadsDao

    private var newsListSize: Int = 0
    private var podcastListSize: Int = 0
    private var interviewsListSize: Int = 0
    private var eventsListSize: Int = 0
    private var topSongsListSize: Int = 0
    var stationSelected: Station? = null

    private lateinit var podcastAdapter: PodcastAdapter
    internal lateinit var episodesAdapter: EpisodesAdapter
    private lateinit var promoAdapter: HomePromosAdapter
    private lateinit var interviewsAdapter: InterviewsCarouselAdapter
    private lateinit var eventsAdapter: EventsCarouselAdapter
    private lateinit var topSongsAdapter: TopSongsAdapter
    internal lateinit var auth: FirebaseAuth

    private var locationProvider: FusedLocationProviderClient? = null

    companion object {

        @JvmStatic
        fun newInstance() = HomeFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initAdapters()
        screenEvent(this, "home")

        // requireContext is safe in onCreate because the fragment is already attached by then.
        locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationProvider = LocationServices.getFusedLocationProviderClient(requireContext())

        // Launchers have to be registered in onCreate, before the fragment reaches STARTED;
        // AndroidX throws IllegalStateException if registration happens later.
        permissionResult = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->

            PermissionsData.locationAllowed = isGranted
            if (!isGranted) {
                // The tag lookup keeps repeated denials from stacking a second country dialog on
                // top of one that is still showing.
                if (isLocatingCountry && childFragmentManager.findFragmentByTag("CountryDialog") == null) {
                    CountrySelectionDialog().apply {
                        isMandatory = true
                        // Clearing isLocatingCountry once a country is picked means a later denial
                        // no longer opens the dialog.
                        onCountrySelected = {
                            this@HomeFragment.isLocatingCountry = false
                        }
                    }.show(childFragmentManager, "CountryDialog")
                }
                // A denial stops here, so the country lookup, the Yopter login or heartbeat and
                // the nearest-station search all run only when the permission is granted.
                return@registerForActivityResult
            }

            if (isLocatingCountry) {
                getUserCountry()
            }

            // Log user yopter
            if(prefs.getYopterLoggedIn()){
                // The application context is passed so the heartbeat is not tied to this
                // fragment's activity.
                YopterHeartBeat.initHeartBeat(requireContext().applicationContext)
            }
            else{
                initYopterLogin()
            }

            // The nearest station is searched only when the stations are loaded and no analytics
            // station is ready yet.
            if (prefs.getAnalyticsStationReady() || !areStationsLoaded) {
                return@registerForActivityResult
            }

            // isLocating is set before the search starts, so it already reads true while
            // findNearestStation runs.
            isLocating = true
            findNearestStation()
        }
    }
}
