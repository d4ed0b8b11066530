/*
 * Shows one radio station's profile screen and lets the user move between stations. The header has
 * the logo, frequency, follow state, website and social links, and a play/pause control; below it
 * sits a tabbed pager of the station's content. getStationProfile clears the activity-scoped view
 * model's profile, shows a loader and starts a request. The stationContentLiveData observer then
 * draws the header once, chains the interviews, events and top-songs requests in that order, and
 * builds the tabs when everything is ready. If a station has no content at all, the observer
 * reloads the priority-1 station instead. The code leans on two ids: currentIdPlaza, the station
 * the user chose, and newIdPlaza, the station last requested. It also shares state with the global
 * StationsData, AudioPlayer and RadioPlayerManager objects.
 */
package com.melrenia.digital.ui.stations

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.stations.FragmentPagerAdapter
import com.melrenia.digital.databinding.FragmentStationsBinding
import com.melrenia.digital.model.apientities.station.StationFollowRequest
import com.melrenia.digital.model.apientities.station.StationProfileRequest
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.model.entities.station.RadioProfile
import com.melrenia.digital.model.repository.StationProfileRepository
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.dao.DownloadsDao
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.chatroom.ChatRoomFragment
import com.melrenia.digital.ui.home.CitySelectionFragment
import com.melrenia.digital.ui.live.LiveFragment
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.general.DimensUtils
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.view_extensions.setEnableSocialNetwork
import com.melrenia.digital.viewmodel.station.StationProfileViewModel
import com.melrenia.digital.viewmodel.station.StationProfileViewModelFactory
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StationsFragment : Fragment(), AppBarLayout.OnOffsetChangedListener, CitySelectionFragment.OnCitySelected {

    /**
     * Holds a value only between onCreateView and onDestroyView. All observers use
     * viewLifecycleOwner, so they stop before this field is cleared.
     */
    private var _binding: FragmentStationsBinding? = null

    /**
     * Throws if read outside the view's lifetime, for example from a callback that runs after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Registered in onCreate because the launcher must be registered before the fragment is
     * started. Its only job is to re-enable sharing once the share chooser returns, whatever the
     * result.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * The view model is scoped to the activity, so stationProfile survives a rebuild of this
     * fragment's view. onViewCreated reuses it when it still matches the station. The repository
     * gets the API service and the app's private preferences.
     */
    internal val viewModel: StationProfileViewModel by activityViewModels {
        StationProfileViewModelFactory(
            StationProfileRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            )
        )
    }

    private var recyclerViewPosition = -1
    private var startingIndex = -1
    /**
     * Station ids passed in from the caller's carousel. The play button falls back to the first
     * one when the loaded profile has no usable stream URL.
     */
    private lateinit var carouselIds: ArrayList<Int>
    /**
     * True while a filter overlay is open. onResume reads it to keep the player bar hidden.
     */
    var isFilterViewShowing = false

    private lateinit var dao: DownloadsDao

    /**
     * The station the screen is meant to show. Follow results and share and chat requests use this
     * id. It does not change during the priority-station fallback.
     */
    private var currentIdPlaza = -1
    /**
     * The id last sent to the view model. The live banner, analytics and station-list lookups use
     * it. During the priority-station fallback it differs from currentIdPlaza. Example: the user
     * opens station 7, which has no content, so this becomes the priority station's id while
     * currentIdPlaza stays 7.
     */
    internal var newIdPlaza = -1
    private var shouldReloadAd = false
    private var frequency = ""
    private var stationProfileLoaded = false
    /**
     * The profile name of the loaded station. It is compared with AudioPlayer.stationLocationName
     * to decide whether this station is the one playing.
     */
    private var stationLocation = ""
    private var stationUrl = ""
    /**
     * Position of newIdPlaza in StationsData.stationsList. It is -1 until a profile has been drawn
     * or when the station is not in the list. Previous and next step from this value.
     */
    private var stationIndex = -1
    /**
     * These five handles are assigned only in showRadioProfile, with backslashes stripped and null
     * turned into "". They hold a value only once a profile has been drawn.
     */
    private lateinit var instagramUrl: String
    private lateinit var twitterUrl: String
    private lateinit var facebookUrl: String
    private lateinit var tiktokUrl: String
    private lateinit var youtubeUrl: String
    private var stationWebsite = ""
    private var stationPhone = ""
    /**
     * Carries the station id. A value is posted when a load starts (-1 if no id was given), when a
     * cached profile is reused, when the retry overlay succeeds, and when a tab other than the
     * first is selected.
     */
    private val _idPlazaObservable = MutableLiveData<Int>()
    val idPlazaObservable: LiveData<Int> = _idPlazaObservable

    /**
     * Read from resources on first use, so the fragment must be attached by then.
     */
    private val websitePrefix: String by lazy {
        getString(R.string.website_prefix)
    }

    private var isSharing = false

    /**
     * When true, the content observer keeps the existing tabs and setupTabs reselects
     * currentTabIndex. It is set by pull-to-refresh and onPause. It is cleared by a city pick, by
     * previous and next, and by any load for a different id.
     */
    private var shouldRestoreTab = false

    /**
     * True while the priority station is being loaded in place of an empty one. While it is set,
     * setupTabs leaves out every specific tab and the header is not redrawn.
     */
    private var shouldLoadMain = false

    /**
     * The app bar's latest vertical offset. It is 0 when the bar is fully expanded.
     */
    internal var lastScrollOffset = 0

    /**
     * Set in showRadioProfile. The follow button reads the station name from it for tracking.
     */
    lateinit var stationProfileData: RadioProfile

    /**
     * Index of the selected tab within tabsName. When the tab "all" is present it sits at index 0.
     */
    private var currentTabIndex = 0
    /**
     * Kept so that setupTabs can remove the old listener before it adds a new one. Without this,
     * each rebuild would stack another listener on the TabLayout.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    /**
     * Blocks a second share chooser while one is open. The activity-result callback sets it back
     * to true.
     */
    private var canShare = true

    internal lateinit var auth: FirebaseAuth

    /**
     * The playlist id pulled out of the profile's top-playlist path by getTopSongsData. It is ""
     * when none is found.
     */
    var idPlayListTop = ""

    companion object {
        @JvmStatic
        fun newInstance(id: Int, recyclerViewPosition: Int, carouselIds: ArrayList<Int>): Fragment {
            val fragment = StationsFragment()
            val startingId = carouselIds.firstOrNull { it == id }
            val index = carouselIds.indexOf(startingId)
            fragment.arguments = Bundle().apply {
                putInt("STATION_ID", id)
                putInt("RECYCLER_POSITION", recyclerViewPosition)
                putInt("STARTING_INDEX", index)
                putIntegerArrayList("RECYCLER_IDS", carouselIds)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 when the key is absent, so -1 results only when there are no
        // arguments at all. currentIdPlaza starts equal to the requested station.
        newIdPlaza = arguments?.getInt("STATION_ID") ?: -1
        currentIdPlaza = newIdPlaza
        recyclerViewPosition = arguments?.getInt("RECYCLER_POSITION", -1) ?: -1
        startingIndex = arguments?.getInt("STARTING_INDEX", -1) ?: -1
        carouselIds = arguments?.getIntegerArrayList("RECYCLER_IDS") ?: arrayListOf()

        // The result contents are ignored. Coming back from the chooser by any path simply allows
        // sharing again.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            canShare = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset on every view creation so the new views get filled by showRadioProfile. Fragment
        // fields outlive the view when the fragment sits on the back stack.
        stationProfileLoaded = false

        // Moves the pull-to-refresh spinner down by a fixed dimension so it shows below the top of
        // the layout.
        binding.srRefresh.setProgressViewOffset(false, 0, resources.getDimensionPixelOffset(R.dimen.refresh_indicator_margin))

        // Gives an early play/pause icon before the profile arrives. The station's list name is
        // matched with the player's current location, and only while the radio is playing. ""
        // means no match.
        val stationName = StationsData.stationsList?.firstOrNull {
            it.idPlaza == currentIdPlaza
        }?.name ?: ""
        if (stationName == AudioPlayer.stationLocationName && AudioPlayer.playerType == PlayerTypes.RADIO) {
            binding.btnPlayPause.setImageResource(R.drawable.ic_pause)
        } else {
            binding.btnPlayPause.setImageResource(R.drawable.ic_play)
        }

        dao = DownloadsDatabase.getInstance(requireContext()).downloadsDao

        auth = Firebase.auth

        // Adds the banner only if ad data is ready and there is a network. Otherwise it only
        // records that a reload is due.
        loadHeaderAd()

        // The observers are attached before the first getStationProfile call below, so the results
        // of that call get handled.
        setupObservers()

        val sharedPreferences = requireActivity().getSharedPreferences(requireActivity().packageName, Context.MODE_PRIVATE)

        // LISTENERS
        binding.srRefresh.setOnRefreshListener {
            // A refresh keeps the current tab. The spinner is hidden at once because the
            // LoadingView dialog shows progress instead. The station is found by matching the city
            // button text, which showRadioProfile sets to the profile name, against the station
            // names. If nothing matches, currentIdPlaza is used.
            shouldRestoreTab = true
            binding.srRefresh.isRefreshing = false
            val idPlaza = StationsData.stationsList?.let {
                val station = it.firstOrNull { station -> station.name == binding.btnCity.text.toString() }
                station?.idPlaza
            } ?: currentIdPlaza
            getStationProfile(idPlaza)
        }
        // The retry overlay restores the content only when the network is back, and then re-posts
        // the current id. If the profile is not ready yet, it loads any missing ad banners and
        // calls getStationProfile() with no id. That keeps the last requested station but turns
        // off tab restoration, because null differs from currentIdPlaza.
        binding.slNoConnection.content.setOnClickListener {
            if (MVSApp.isNetworkAvailable()) {
                binding.srRefresh.visibility = View.VISIBLE
                binding.slNoConnection.content.visibility = View.GONE
                _idPlazaObservable.postValue(currentIdPlaza)
                isSharing = false
                (requireActivity() as MainActivity).showPlayerBar()
            }
            if (isSharing) return@setOnClickListener
            if (!viewModel.stationContent.stationProfileIsReady) {
                if (AdData.instance.adBannersData == null) {
                    lifecycleScope.launch {
                        StationsAdBannersLoader()()
                    }
                }
                getStationProfile()
            }
        }
        binding.btnPlayPause.setOnClickListener {
            // Pauses only when something is playing and the playing location is this station. Any
            // other tap starts this station.
            if (AudioPlayer.isPaused.value == false && stationLocation == (AudioPlayer.stationLocationName ?: "")) {
                AudioPlayer.pause()
            } else {
                try {
                    // A URL without "mp3" is replaced with the first carousel station's URL and
                    // frequency. A NullPointerException, from a null station list or no matching
                    // station, is swallowed, and the current values are kept.
                    if (stationUrl.isEmpty() || !stationUrl.contains("mp3")) {
                        val firstCarouselStation = StationsData.stationsList!!.firstOrNull { it.idPlaza == carouselIds[0] }!!
                        stationUrl = firstCarouselStation.url
                        frequency = firstCarouselStation.frecuency
                    }
                } catch (ignored: NullPointerException) {

                }
                // Clearing the current episode and setting the location and frequency makes the
                // player treat this as radio. These same fields are later compared to choose the
                // play/pause icon.
                OngoingDownloads.currentEpisode = null
                AudioPlayer.stationLocationName = stationLocation
                AudioPlayer.frequency = frequency

                // The id passed to playRadio depends on location. Outside MEX it is the radioIdUSA
                // of the station for currentIdPlaza. In MEX it is looked up from the stream URL.
                // Either path gives "" when nothing is found.
                val idStationTriton = if (RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.MEX) {
                    StationsData.stationsList?.firstOrNull { it.idPlaza == currentIdPlaza }?.radioIdUSA ?: ""
                } else {
                    StationsData.getStationTritonName(stationUrl) ?: ""
                }

                RadioPlayerManager.playRadio(idStationTriton)
            }
        }
        binding.btnPrevious.setOnClickListener {
            // hasPendingData blocks the back button until showRadioProfile clears it. The tabs are
            // cleared and the pager hidden so the old station's content is not shown. Moving wraps
            // around: with 5 stations, index 0 or -1 goes to 4. A null list gives index 0, and the
            // id then falls back to newIdPlaza.
            hasPendingData = true
            binding.tlTabs.removeAllTabs()
            binding.vpTabsContent.visibility = View.GONE
            val nextStation = if (stationIndex <= 0) {
                StationsData.stationsList?.lastIndex ?: 0
            } else {
                stationIndex - 1
            }
            val idPlaza = StationsData.stationsList?.get(nextStation)?.idPlaza ?: newIdPlaza
            currentIdPlaza = idPlaza
            // newStation = true turns off tab restoration and lets the header redraw for the new
            // station.
            getStationProfile(idPlaza, newStation = true)
        }
        binding.btnNext.setOnClickListener {
            // Same preparation as previous, but moving forward. With 5 stations, index 4 wraps to
            // 0 and -1 goes to 0. With a null list, lastIndex is null, so stationIndex + 1 is used
            // and the id falls back to newIdPlaza.
            hasPendingData = true
            binding.tlTabs.removeAllTabs()
            binding.vpTabsContent.visibility = View.GONE
            val nextStation = if (stationIndex == StationsData.stationsList?.lastIndex) {
                0
            } else {
                stationIndex + 1
            }
            val idPlaza = StationsData.stationsList?.get(nextStation)?.idPlaza ?: newIdPlaza
            currentIdPlaza = idPlaza
            getStationProfile(idPlaza, newStation = true)
        }
        binding.llCity.setOnClickListener {
            CitySelectionFragment.show(childFragmentManager)
        }
        binding.tvWebsite.setOnClickListener {
            // Create an intent with valid URI to be used as the selector
            val selectorIntent = Intent(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("https", "", null))

            // Create an intent with the desired URI and add the selector to it.
            val websiteIntent = Intent(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.parse(stationWebsite))
            // With a selector set, Android picks the activity by matching the selector rather than
            // the website intent. So a browsable https handler opens the station URL.
            websiteIntent.selector = selectorIntent

            startActivity(websiteIntent)
        }
        binding.btnInstagram.setOnClickListener {
            // Each social button builds a profile URL from the stored handle.
            // checkSocialNetworksAvailability sets whether each button is enabled.
            openSocialNetwork("https://instagram.com/$instagramUrl")
        }
        binding.btnTwitter.setOnClickListener {
            openSocialNetwork("https://twitter.com/$twitterUrl")
        }
        binding.btnFacebook.setOnClickListener {
            openSocialNetwork("https://facebook.com/$facebookUrl")
        }
        binding.btnTiktok.setOnClickListener {
            openSocialNetwork("https://tiktok.com/@$tiktokUrl")
        }
        binding.btnYoutube.setOnClickListener {
            openSocialNetwork("https://youtube.com/$youtubeUrl")
        }
        binding.btnFollow.setOnClickListener {
            // Signed-out users go to login. For signed-in users, the "followedContent" event is
            // tracked only when the label reads follow, so only a follow is tracked, not an
            // unfollow. The loader stays up until followLiveData or followErrorLiveData hides it.
            if (auth.currentUser != null) {
                val sharedPreferencesFollow = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
                val token = sharedPreferencesFollow.getUserToken()
                if (binding.tvFollowStatus.text == getString(R.string.follow)) {
                    SFMCSdk.track(
                        EventManager.customEvent(
                            "followedContent",
                            mapOf(
                                "typeContent" to "plaza",
                                "idContent" to currentIdPlaza,
                                "nameContent" to stationProfileData.profileData.name
                            )
                        )
                    )
                }
                LoadingView.showDialog(requireContext(), false, "")
                viewModel.toggleStationFollow(
                    StationFollowRequest(currentIdPlaza),
                    token
                )
            } else {
                startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))
            }
        }

        binding.btnShare.setOnClickListener {
            // Signed-in users also report the share to the server. The chooser opens for everyone
            // and shares the station website URL built in showRadioProfile.
            if (!canShare) return@setOnClickListener
            if (auth.currentUser != null) {
                val sharedPreferencesFollow = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
                val token = sharedPreferencesFollow.getUserToken()
                viewModel.shareStation(currentIdPlaza, token)
            }
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, stationWebsite)
                type = "text/plain"
            }
            val chooserShareIntent = Intent.createChooser(shareIntent, null)
            canShare = false
            activityResultLauncher.launch(chooserShareIntent)
        }
        binding.btnBack.setOnClickListener {
            // Ignored while a previous or next load is pending, so the user cannot leave partway
            // through a station switch.
            if (!hasPendingData) {
                LoadingView.hideDialog()
                requireActivity().onBackPressed()
            }
        }
        // Each filter overlay's close button runs the same closeFilters, which hides all three
        // overlays.
        binding.liFiltersProgramsPodcast.btnClose.setOnClickListener { closeFilters() }
        binding.liFiltersEpisodes.btnClose.setOnClickListener { closeFilters() }
        binding.liFiltersInterviewsEvents.btnClose.setOnClickListener { closeFilters() }
        binding.btnChat.setOnClickListener {
            if (auth.currentUser != null) {
                // The chat opens for currentIdPlaza with the phone number taken from the station
                // list. Signed-out users go to login instead.
                val chatRoomFragment = ChatRoomFragment.newInstance(
                    currentIdPlaza,
                    stationPhone
                )
                (requireActivity() as MainActivity).updateCurrentFragment(chatRoomFragment, tag = "CHAT")
            } else {
                startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
            }
        }
        binding.cardLiveBanner.setOnClickListener {
            if (auth.currentUser != null) {
                // The live entry is looked up for newIdPlaza, the loaded station. The stream data
                // of the current station is passed along so the live screen has it.
                val facebookLive = StationsData.getLive(newIdPlaza)
                val liveFragment = LiveFragment.newInstance(
                    facebookLive?.URL,
                    currentIdPlaza,
                    stationLocation,
                    frequency,
                    stationUrl
                )
                (requireActivity() as MainActivity).updateCurrentFragment(liveFragment, tag = "LIVE")
            } else {
                startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
            }
        }

        // The cached profile is reused only if its website, with slashes removed, matches the list
        // entry for newIdPlaza and no fallback is active. For example, both "plaza/norte/" and
        // "plaza/norte" become "plazanorte". On a match, the screen is drawn with no request.
        // Otherwise currentIdPlaza is loaded again.
        if (viewModel.stationProfile != null) {
            val newStationWebsite = viewModel.stationProfile?.profileData?.website?.replace("/", "")
            val currentStationWebsite = StationsData.stationsList?.firstOrNull {
                it.idPlaza == newIdPlaza
            }?.website?.replace("/", "")
            if (newStationWebsite == currentStationWebsite && newIdPlaza == currentIdPlaza) {
                _idPlazaObservable.postValue(newIdPlaza)
                showRadioProfile()
                setupTabs(viewModel.stationProfile!!)
                LoadingView.hideDialog()
            } else {
                getStationProfile(currentIdPlaza)
            }
        } else {
            getStationProfile(currentIdPlaza)
        }

        // The result arrives through livesData, which stores the lives and updates the banner.
        viewModel.getLives()
    }

    private fun setupLiveBanner() {
        // Shown only when the loaded station has a live and that live is still running. It is
        // called again whenever new lives data arrives.
        binding.cardLiveBanner.visibility = if (
            StationsData.hasLive(newIdPlaza) && StationsData.liveStillInProgress(newIdPlaza)
        ) View.VISIBLE else View.GONE
    }

    private fun showRadioProfile() {
        setupLiveBanner()

        // Set before drawing so that later partial content emissions do not redraw the header for
        // this load.
        stationProfileLoaded = true

        viewModel.stationProfile?.let { radioStationProfile ->
            stationProfileData = radioStationProfile
            // Clears the pending flag set by previous and next, which lets the back button work
            // again.
            hasPendingData = false
            // Tracking runs inside a try block, so any failure in it is ignored and drawing
            // carries on. This frequency is local to the block. The field of the same name is set
            // further down.
            try {
                val name = radioStationProfile.profileData.name
                val frequency = radioStationProfile.profileData.radioFrequency
                // MEX and NONE both report "mx". Every other location reports "us".
                val country = when (RadioPlayerManager.radioLocation) {
                    RadioPlayerManager.RadioLocations.MEX, RadioPlayerManager.RadioLocations.NONE -> "mx"
                    else -> "us"
                }
                SFMCSdk.track(
                    EventManager.customEvent(
                        "openedStationProfile",
                        mapOf(
                            "stationId" to newIdPlaza,
                            "stationName" to name,
                            "stationFrequency" to frequency,
                            "country" to country
                        )
                    )
                )
            } catch (ignored: Exception) {

            }
            screenEvent("perfil_estacion", "Perfil Estacion")
            // LOAD DATA
            Glide.with(requireContext())
                .load(radioStationProfile.profileData.image.replace("\\", ""))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.player_img_radio_holder_square)
                .error(R.drawable.player_img_radio_holder_square)
                .into(binding.ivStationLogo)
            // This sets the field that the play button hands to AudioPlayer and the live screen.
            // The header label on the following lines also uses it.
            frequency = radioStationProfile.profileData.radioFrequency
            if (radioStationProfile.profileData.followed) {
                binding.ivFollowStatus.visibility = View.GONE
                binding.tvFollowStatus.text = getString(R.string.following)
            } else {
                binding.ivFollowStatus.visibility = View.VISIBLE
                binding.tvFollowStatus.text = getString(R.string.follow)
            }
            binding.tvStationName.text = getString(R.string.station_profile_name, frequency)
            binding.btnCity.text = radioStationProfile.profileData.name
            binding.tvDescription.text = radioStationProfile.profileData.description
            val url = "https://$websitePrefix/${radioStationProfile.profileData.website}"
            val content = SpannableString(url)
            content.setSpan(UnderlineSpan(), 0, content.length, 0)
            binding.tvWebsite.text = content
            stationUrl = radioStationProfile.profileData.url
            stationWebsite = url
            instagramUrl = radioStationProfile.profileData.instagram?.replace("\\", "") ?: ""
            twitterUrl = radioStationProfile.profileData.twitter?.replace("\\", "") ?: ""
            facebookUrl = radioStationProfile.profileData.facebook?.replace("\\", "") ?: ""
            tiktokUrl = radioStationProfile.profileData.tiktok?.replace("\\", "") ?: ""
            youtubeUrl = radioStationProfile.profileData.youtube?.replace("\\", "") ?: ""
            checkSocialNetworksAvailability()
            stationLocation = radioStationProfile.profileData.name
            // If no station matches, firstOrNull gives null and indexOf(null) gives -1, so
            // previous and next then restart from the ends. The ?: 0 applies only if the list is
            // null at that moment.
            stationIndex = if (StationsData.stationsList != null) {
                StationsData.stationsList?.indexOf(
                    StationsData.stationsList?.firstOrNull {
                        it.idPlaza == newIdPlaza
                    }
                ) ?: 0
            } else {
                0
            }
            // Shows pause only if this station is what the radio is playing and the player is not
            // paused. The isPaused observer keeps the icon in step afterwards.
            if (stationLocation == (AudioPlayer.stationLocationName)
                && AudioPlayer.isPaused.value == false
                && AudioPlayer.playerType == PlayerTypes.RADIO
            ) {
                binding.btnPlayPause.setImageResource(R.drawable.ic_pause)
            } else {
                binding.btnPlayPause.setImageResource(R.drawable.ic_play)
            }

            val station = StationsData.stationsList?.firstOrNull {
                it.idPlaza == newIdPlaza
            }
            station?.phone?.let { stationPhone = it }
            binding.btnPlayPause.visibility = View.VISIBLE

            // Play is hidden and a one-button notice is shown when the station is not in the list.
            // The same happens in USA mode when the station has no radioIdUSA, because playback
            // there needs that id.
            if (station == null || (RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.USA && station.radioIdUSA == null)) {
                binding.btnPlayPause.visibility = View.GONE

                val basicDialog = BasicDialog()
                basicDialog.title = getString(R.string.attention)
                basicDialog.message = getString(R.string.ms117_station_unavailable)
                basicDialog.positive = getString(R.string.accept)
                val listener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        basicDialog.dismiss()
                    }

                    override fun onNegativeClick() {

                    }
                }
                basicDialog.clickListener = listener
                basicDialog.show(childFragmentManager, null)
            }
        }
    }

    private fun setupObservers() {
        // In USA mode, once the location is known, the city picker is hidden.
        RadioPlayerManager.isRadioLocationReady.observe(viewLifecycleOwner) { radioLocationReady ->
            if (radioLocationReady && RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.USA) {
                binding.llCity.visibility = View.GONE
            }
        }
        AudioPlayer.isPaused.observe(viewLifecycleOwner) { isPaused ->
            if (stationLocation == (AudioPlayer.stationLocationName) && isPaused == false && AudioPlayer.playerType == PlayerTypes.RADIO) {
                binding.btnPlayPause.setImageResource(R.drawable.ic_pause)
            } else {
                binding.btnPlayPause.setImageResource(R.drawable.ic_play)
            }
        }
        // The loader is hidden for every result. The label changes only if the response belongs to
        // currentIdPlaza, so a late reply for a station the user has left does not relabel this
        // one.
        viewModel.followLiveData.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()
            // Validate is this content is from the current page
            if (it != null && currentIdPlaza == it.data.idPlaza) {
                if (it.data.followed) {
                    binding.ivFollowStatus.visibility = View.GONE
                    binding.tvFollowStatus.text = getString(R.string.following)
                } else {
                    binding.ivFollowStatus.visibility = View.VISIBLE
                    binding.tvFollowStatus.text = getString(R.string.follow)
                }
            }
        }
        viewModel.followErrorLiveData.observe(viewLifecycleOwner) {
            it?.let { error ->
                LoadingView.hideDialog()
                // NO_CONNECTION switches to the no-connection overlay. UNAUTHORIZED offers to sign
                // in again. Any other code shows its own message, and the retry button only closes
                // the dialog.
                when (error) {
                    NetworkCodes.NO_CONNECTION -> {
                        showNoConnection()
                    }

                    NetworkCodes.UNAUTHORIZED -> {
                        val basicDialog = BasicDialog()
                        basicDialog.title = getString(R.string.reauth_title)
                        basicDialog.message = getString(R.string.reauth_message)
                        basicDialog.positive = getString(R.string.reauth_agree)
                        val listener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                basicDialog.dismiss()
                                startActivity(Intent(requireContext(), LoginSocialActivity::class.java))
                            }

                            override fun onNegativeClick() {

                            }
                        }
                        basicDialog.clickListener = listener
                        basicDialog.show(childFragmentManager, null)
                    }

                    else -> {
                        val basicDialog = BasicDialog()
                        basicDialog.title = getString(R.string.attention)
                        basicDialog.message = getString(error.messageId)
                        basicDialog.positive = getString(R.string.retry)
                        basicDialog.negative = getString(R.string.cancel)
                        val listener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                basicDialog.dismiss()
                            }

                            override fun onNegativeClick() {

                            }
                        }
                        basicDialog.clickListener = listener
                        basicDialog.show(childFragmentManager, null)
                    }
                }
            }
        }
        // Content arrives in stages. Each emission either finishes the screen or requests the next
        // missing piece. Example: the profile arrives, then interviews, then events, then top
        // songs; the fourth emission is complete and builds the tabs.
        viewModel.stationContentLiveData.observe(viewLifecycleOwner) {
            if (it.isAllContentReady()) {
                val stationProfile = viewModel.stationProfile
                if (stationProfile != null) {
                    // This is the second pass of the fallback, when the priority station's content
                    // is complete. setupTabs runs while shouldLoadMain is still true, so it shows
                    // at most the tab "all". The flag is cleared afterwards.
                    if (shouldLoadMain) {
                        if (!shouldRestoreTab) {
                            setupTabs(stationProfile)
                        }
                        shouldLoadMain = false
                        LoadingView.hideDialog()
                        return@observe
                    }

                    // The station has nothing in any of its seven content lists.
                    if ((
                        stationProfile.programs.isEmpty() &&
                        stationProfile.promotions.isEmpty() &&
                        stationProfile.podcasts.isEmpty() &&
                        stationProfile.episodes.isEmpty() &&
                        stationProfile.interviewsSample.isNullOrEmpty() &&
                        stationProfile.eventsSample.isNullOrEmpty() &&
                        stationProfile.topSongsSample.isNullOrEmpty()
                    )
                    ) {
                        val priorityStation = StationsData.stationsList?.firstOrNull {
                            it.priority == 1
                        }
                        if (priorityStation != null) {
                            // If the empty station is itself the priority station, it is shown as
                            // it is, with the empty state. This stops an endless reload of the
                            // same station.
                            if (newIdPlaza == priorityStation.idPlaza) {
                                if (!shouldRestoreTab) {
                                    setupTabs(stationProfile)
                                }
                                LoadingView.hideDialog()
                                return@observe
                            }
                        }
                        // The station is empty (no content), we need to enter the main station
                        shouldLoadMain = true
                        val mainStationId = StationsData.stationsList?.firstOrNull {
                            it.priority == 1
                        }?.idPlaza ?: -1
                        getStationProfile(mainStationId)
                        return@observe
                    }
                    if (!shouldRestoreTab) {
                        setupTabs(stationProfile)
                    }
                    LoadingView.hideDialog()
                }
            } else {
                // The header is drawn once per load, and never during the fallback, so the chosen
                // station's header stays on screen.
                if (it.stationProfileIsReady && !stationProfileLoaded && !shouldLoadMain) {
                    showRadioProfile()
                }
                when {
                    it.stationProfileIsReady && !it.interviewsIsReady -> getInterviewsData()
                    it.interviewsIsReady && !it.eventsIsReady -> getEventsData()
                    it.eventsIsReady && !it.topSongsIsReady -> getTopSongsData()
                }
            }
        }
        // Only NO_CONNECTION gets a reaction, a server-error dialog whose retry button only closes
        // it. All other states are ignored here.
        viewModel.stationContentLiveState.observe(viewLifecycleOwner) {
            when (it) {
                NetworkCodes.NO_CONNECTION -> {
                    val basicDialog = BasicDialog()
                    basicDialog.title = getString(R.string.attention)
                    basicDialog.message = getString(R.string.ne_server_error)
                    basicDialog.positive = getString(R.string.retry)
                    basicDialog.negative = getString(R.string.cancel)
                    val listener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            basicDialog.dismiss()
                        }

                        override fun onNegativeClick() {

                        }
                    }
                    basicDialog.clickListener = listener
                    basicDialog.show(childFragmentManager, null)
                }
                else -> {}
            }
        }
        viewModel.livesData.observe(viewLifecycleOwner) {
            // The lives are stored globally before the banner is re-evaluated, because
            // setupLiveBanner reads StationsData.
            StationsData.lives = it.data
            setupLiveBanner()
        }
    }

    /**
     * True from a previous or next tap until showRadioProfile runs. While it is true, the back
     * button does nothing.
     */
    private var hasPendingData = false

    /**
     * The tab order is fixed. The tab "all" is put in front if any content exists, even during the
     * fallback. Example: a station with programs and podcasts gets [all, programs, podcast]. With
     * no content, there are no tabs and the empty view is shown.
     */
    private fun setupTabs(radioStationProfile: RadioProfile) {
        val tabsData = arrayListOf<ContentTabs>()
        val tabsName = arrayListOf<String>()

        val hasPrograms = radioStationProfile.programs.isNotEmpty()
        if (hasPrograms && !shouldLoadMain) {
            tabsData.add(ContentTabs.PROGRAMS)
            tabsName.add(getString(R.string.station_tab_programs))
        }
        val hasInterviews = !radioStationProfile.interviewsSample.isNullOrEmpty()
        if (hasInterviews && !shouldLoadMain) {
            tabsData.add(ContentTabs.INTERVIEWS)
            tabsName.add(getString(R.string.interviews))
        }
        val hasPromos = radioStationProfile.promotions.isNotEmpty()
        if (hasPromos && !shouldLoadMain) {
            tabsData.add(ContentTabs.PROMOS)
            tabsName.add(getString(R.string.station_tab_promos))
        }
        val hasPodcast = radioStationProfile.podcasts.isNotEmpty()
        if (hasPodcast && !shouldLoadMain) {
            tabsData.add(ContentTabs.PODCAST)
            tabsName.add(getString(R.string.station_tab_podcast))
        }
        val hasEpisodes = radioStationProfile.episodes.isNotEmpty()
        if (hasEpisodes && !shouldLoadMain) {
            tabsData.add(ContentTabs.EPISODES)
            tabsName.add(getString(R.string.station_tab_episodes))
        }

        val hasEvents = !radioStationProfile.eventsSample.isNullOrEmpty()
        if (hasEvents && !shouldLoadMain) {
            tabsData.add(ContentTabs.EVENTS)
            tabsName.add(getString(R.string.Eventos))
        }

        val hasTopSongs = !radioStationProfile.topSongsSample.isNullOrEmpty()
        if (hasTopSongs && !shouldLoadMain) {
            tabsData.add(ContentTabs.TOPSONGS)
            tabsName.add(getString(R.string.top_songs_title))
        }

        if (hasPrograms || hasPromos || hasPodcast || hasEpisodes || hasInterviews || hasEvents || hasTopSongs) {
            tabsData.add(0, ContentTabs.ALL)
            tabsName.add(0, getString(R.string.station_tab_all))
        }

        // A new adapter is built on every call, replacing the pages of the previous station.
        binding.vpTabsContent.adapter = FragmentPagerAdapter(tabsData, childFragmentManager, lifecycle)
        binding.vpTabsContent.visibility = View.VISIBLE

        TabLayoutMediator(binding.tlTabs, binding.vpTabsContent) { tab, position ->
            tab.text = tabsName[position]
        }.attach()

        // The TabLayout's first child is the strip that holds the tab views. Each tab gets 8dp of
        // space on its left and right.
        for (i in 0 until binding.tlTabs.tabCount) {
            val tabView = (binding.tlTabs.getChildAt(0) as ViewGroup).getChildAt(i)
            val tabMarginParams = tabView.layoutParams as ViewGroup.MarginLayoutParams
            tabMarginParams.setMargins(DimensUtils.dpToPx(8), 0, DimensUtils.dpToPx(8), 0)
            tabView.requestLayout()
        }

        // LISTENERS
        if (tabsData.size == 0) {
            binding.svContentEmpty.visibility = View.VISIBLE
        } else {
            binding.svContentEmpty.visibility = View.GONE
        }
        tabSelectedListener?.let { binding.tlTabs.removeOnTabSelectedListener(it) }
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab is found by matching its label text. Index 0 is the tab "all" whenever
                // any tab exists, so only the other tabs post the station id.
                currentTabIndex = tabsName.indexOf(tabsName.firstOrNull { it == tab?.text?.toString() })
                if (currentTabIndex > 0) {
                    _idPlazaObservable.postValue(newIdPlaza)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        }.also { binding.tlTabs.addOnTabSelectedListener(it) }
        // Restores the tab chosen before a refresh or pause. This assumes the rebuilt list still
        // has a tab at that index.
        if (shouldRestoreTab) {
            binding.tlTabs.selectTab(binding.tlTabs.getTabAt(currentTabIndex))
        }
    }

    private fun loadHeaderAd() {
        // Only the first stationProfile banner's unit id is used; without banner data the unit id
        // is "". If the banners are not ready or there is no network, nothing is added and
        // shouldReloadAd records that.
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            val data = AdData.instance.adBannersData
            val adView = AdView(requireContext())
            val adBanner = data?.stationProfile?.get(0)
            adView.adUnitId = adBanner?.adUnitID ?: ""
            adView.setAdSize(AdSize.BANNER)
            adView.addDataCloudClickListener()
            binding.llHeaderBanner.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            shouldReloadAd = false
        } else {
            shouldReloadAd = true
        }
    }

    /**
     * Opens the URL with ACTION_VIEW, so the system picks whichever app handles it.
     */
    private fun openSocialNetwork(url: String) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
        )
    }

    private fun checkSocialNetworksAvailability() {
        binding.btnInstagram.setEnableSocialNetwork(instagramUrl)
        binding.btnTwitter.setEnableSocialNetwork(twitterUrl)
        binding.btnFacebook.setEnableSocialNetwork(facebookUrl)
        binding.btnTiktok.setEnableSocialNetwork(tiktokUrl)
        binding.btnYoutube.setEnableSocialNetwork(youtubeUrl)
    }

    /**
     * The episode overlay and the programs/podcast overlay show different options, but both report
     * to the same callback. setOnClickListener replaces the handlers each time, so the latest
     * caller's callback wins. Pull-to-refresh is turned off while an overlay is open.
     */
    fun openFilters(isEpisode: Boolean, filterEvents: FilterClickListeners) {
        (requireActivity() as MainActivity).hidePlayerBar()
        if (isEpisode) {
            binding.liFiltersEpisodes.content.visibility = View.VISIBLE
            binding.liFiltersEpisodes.tvDownloaded.setOnClickListener {
                filterEvents.onDownloads()
            }
            binding.liFiltersEpisodes.tvRecents.setOnClickListener {
                filterEvents.onMostRecent()
            }
            binding.liFiltersEpisodes.tvOlder.setOnClickListener {
                filterEvents.onOlder()
            }
            binding.liFiltersEpisodes.tvFavorite.setOnClickListener {
                filterEvents.onFavorites()
            }
            binding.liFiltersEpisodes.tvShared.setOnClickListener {
                filterEvents.onShared()
            }
        } else {
            binding.liFiltersProgramsPodcast.content.visibility = View.VISIBLE
            binding.liFiltersProgramsPodcast.tvFollowing.setOnClickListener {
                filterEvents.onFavorites()
            }
            binding.liFiltersProgramsPodcast.tvShared.setOnClickListener {
                filterEvents.onShared()
            }
            binding.liFiltersProgramsPodcast.tvRecents.setOnClickListener {
                filterEvents.onMostRecent()
            }
            binding.liFiltersProgramsPodcast.tvOlder.setOnClickListener {
                filterEvents.onOlder()
            }
        }
        binding.srRefresh.isEnabled = false
        isFilterViewShowing = true
    }

    /**
     * Here the recommended option is routed to onDownloads.
     */
    fun openFiltersInterviewsEvents(filterEvents: FilterClickListeners) {
        (requireActivity() as MainActivity).hidePlayerBar()
        binding.liFiltersInterviewsEvents.content.visibility = View.VISIBLE
        binding.liFiltersInterviewsEvents.tvFavorite.setOnClickListener {
            filterEvents.onFavorites()
        }
        binding.liFiltersInterviewsEvents.tvShared.setOnClickListener {
            filterEvents.onShared()
        }
        binding.liFiltersInterviewsEvents.tvRecommended.setOnClickListener {
            filterEvents.onDownloads()
        }
        binding.liFiltersInterviewsEvents.tvOlder.setOnClickListener {
            filterEvents.onOlder()
        }
        binding.liFiltersInterviewsEvents.tvRecents.setOnClickListener {
            filterEvents.onMostRecent()
        }
        binding.srRefresh.isEnabled = false
        isFilterViewShowing = true
    }

    /**
     * Hides all three overlays whichever one is open. Pull-to-refresh is not turned back on here;
     * onOffsetChanged does that on the next app bar offset change.
     */
    fun closeFilters() {
        isFilterViewShowing = false
        binding.liFiltersEpisodes.content.visibility = View.GONE
        binding.liFiltersProgramsPodcast.content.visibility = View.GONE
        binding.liFiltersInterviewsEvents.content.visibility = View.GONE
        (requireActivity() as MainActivity).showPlayerBar()
    }

    override fun onPlazaSelected(idPlaza: Int, name: String) {
        // Called by the city picker. A new city starts on the first tab and clears the old tabs
        // while it loads.
        shouldRestoreTab = false
        currentIdPlaza = idPlaza
        binding.tlTabs.removeAllTabs()
        binding.vpTabsContent.visibility = View.GONE
        getStationProfile(currentIdPlaza, newStation = true)
    }

    fun showNoConnection() {
        binding.srRefresh.visibility = View.GONE
        binding.slNoConnection.content.visibility = View.VISIBLE
        // Shows the overlay whose tap handler retries. The drawer button is made invisible but
        // still takes up its space.
        binding.slNoConnection.btnDrawer.visibility = View.INVISIBLE
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Refresh is allowed only when the app bar is fully expanded (offset 0), so a downward
        // scroll inside the content does not trigger a reload.
        binding.srRefresh.isEnabled = verticalOffset == 0
        lifecycleScope.launch(Dispatchers.Main) {
            lastScrollOffset = verticalOffset
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so the offset listener is attached only while the
        // fragment is resumed.
        binding.abCollapsingBar.addOnOffsetChangedListener(this)
        (requireActivity() as MainActivity).setHasOpenStationProfile(true)
        if (!isFilterViewShowing) {
            (requireActivity() as MainActivity).showPlayerBar()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen marks the tab for restoration. When the view is rebuilt from the
        // cached profile, setupTabs reselects it.
        shouldRestoreTab = true
        binding.abCollapsingBar.removeOnOffsetChangedListener(this)
    }

    override fun onDestroy() {
        (requireActivity() as MainActivity).setHasOpenStationProfile(false)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    internal fun getStationProfile(newIdPlaza: Int? = null, newStation: Boolean = false) {
        // Tab restoration applies only when reloading the same station. Any other id, or a request
        // for a new station, starts on the first tab.
        if (newStation || newIdPlaza != currentIdPlaza) {
            shouldRestoreTab = false
        }
        // Clearing the cached profile keeps the content observer and the cache check in
        // onViewCreated from using the previous station's data.
        viewModel.stationProfile = null
        _idPlazaObservable.postValue(newIdPlaza ?: -1)
        // With a null argument, this.newIdPlaza keeps the last requested station. Clearing
        // stationProfileLoaded only for new stations means a reload of the same station does not
        // redraw the header.
        newIdPlaza?.let {
            this.newIdPlaza = it
        }
        if (newStation) stationProfileLoaded = false
        LoadingView.showDialog(requireContext(), false, "")
        // Signed-in users send their stored token, so the reply can include their follow state.
        // Otherwise the request is made without a session.
        if (auth.currentUser != null) {
            val sharedPreferences = requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            val token = sharedPreferences.getUserToken()
            viewModel.getStationProfile(StationProfileRequest(this.newIdPlaza), token)
        } else {
            viewModel.getStationProfileWithoutSession(StationProfileRequest(this.newIdPlaza))
        }
    }

    /**
     * Makes sure a non-empty path ends with "/". Null, "" and "/" all give "". Example:
     * "plaza/norte" gives "plaza/norte/".
     */
    private fun getCity(website: String?): String {
        return when {
            website.isNullOrEmpty() -> ""
            website == "/" -> ""
            website.endsWith("/") -> website
            else -> "$website/"
        }
    }

    internal fun getInterviewsData() {
        val website = viewModel.stationProfile?.profileData?.website
        // Example: "plaza/norte/" becomes "norte/" and then "norte". A station with no website
        // sends "".
        val city = getCity(website).replace("plaza/", "").replace("/", "")
        viewModel.getInterviews(city, 5, 1)
    }

    internal fun getEventsData() {
        val website = viewModel.stationProfile?.profileData?.website
        // The city is worked out the same way as for interviews, and the same two numbers are
        // passed.
        val city = getCity(website).replace("plaza/", "").replace("/", "")
        viewModel.getEvents(city, 5, 1)
    }

    internal fun getTopSongsData() {
        // Reset first so that a missing list id leads to a request with "".
        idPlayListTop = ""
        val topPlaylist = viewModel.stationProfile?.profileData?.topPlaylist
        val uri = Uri.parse("https://www.youtube.com/$topPlaylist")
        // Example: the path "playlist?list=ABC" gives the query parameter "ABC". If
        // getQueryParameter returns null, toString gives "null", and the id is taken from whatever
        // follows the last "list=" in the full URL instead.
        if (uri.query?.contains("list=") == true) {
            idPlayListTop = uri.getQueryParameter("list").toString()
            if (idPlayListTop == "null") {
                idPlayListTop = uri.toString().split("list=").last()
            }
        }
        viewModel.getVideosFromList(idPlayListTop)
    }
}
