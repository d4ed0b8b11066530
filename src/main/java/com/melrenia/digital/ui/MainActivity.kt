/*
 * Hosts the main screen: a navigation drawer, a player bar fragment, a home fragment in the main
 * container, and other screens stacked in a secondary container. Screens open through
 * updateCurrentFragment, which hides the main container, pushes the fragment onto the back stack
 * and locks the drawer. A back press first closes any overlay in the current screen, then pops the
 * stack, and finally returns to home through goHomeInternal. Push notification extras, deep link
 * URIs forwarded by SplashActivity and drawer taps all lead to that same call, often after waiting
 * for home.isHomeReady. Shared state lives in currentFragment, the menuItems list behind the
 * drawer adapter and flags such as hasOpenPlayer and shouldRetry, while objects like AudioPlayer,
 * StationsData and RadioPlayerManager carry playback and station data across screens.
 */
package com.melrenia.digital.ui

import android.Manifest
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.RECORD_AUDIO
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.BuildConfig
import com.melrenia.digital.R
import com.melrenia.digital.adapter.NavDrawerAdapter
import com.melrenia.digital.databinding.ActivityMainBinding
import com.melrenia.digital.model.apientities.content.ContentEditor80Response
import com.melrenia.digital.model.apientities.news.NewsResponse
import com.melrenia.digital.model.apientities.player.GetEpisodeRequest
import com.melrenia.digital.model.apientities.player.ShareEpisodeResponse
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.model.repository.UpdateRepository
import com.melrenia.digital.model.repository.UserContentRepository
import com.melrenia.digital.receiver.DownloadsReceiver
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.service.PlayerService
import com.melrenia.digital.ui.chatroom.ChatRoomFragment
import com.melrenia.digital.ui.configuration.ConfigurationActivity
import com.melrenia.digital.ui.delete_account.DeleteAccountActivity
import com.melrenia.digital.ui.episodes.EpisodesFragment
import com.melrenia.digital.ui.events.EventsFragment
import com.melrenia.digital.ui.external_profile.ExternalProfileFragment
import com.melrenia.digital.ui.game.VideoGameFragment
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.ui.interviews.InterviewsFragment
import com.melrenia.digital.ui.legal.LegalActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.login.RestorePasswordActivity
import com.melrenia.digital.ui.news.NewsDetailFragment
import com.melrenia.digital.ui.news.NewsFragment
import com.melrenia.digital.ui.player.PlayerFragment
import com.melrenia.digital.ui.podcasts.PodcastProfileFragment
import com.melrenia.digital.ui.podcasts.PodcastsFragment
import com.melrenia.digital.ui.pressandhold.PressAndHoldDialog
import com.melrenia.digital.ui.prizes.PrizesFragment
import com.melrenia.digital.ui.profile.ProfileFragment
import com.melrenia.digital.ui.profile.notifications.NotificationsFragment
import com.melrenia.digital.ui.programprofile.ProgramProfileFragment
import com.melrenia.digital.ui.programs.ProgramsFragment
import com.melrenia.digital.ui.promociones.PromotionsFragment
import com.melrenia.digital.ui.stations.LiveRadioFragment
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.ui.top_songs.TopSongsFragment
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.general.AppState
import com.melrenia.digital.utils.link.ContentResource
import com.melrenia.digital.utils.link.DeepLink
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.permissions.PermissionsData
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.PlayerBarFragment
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.video.CustomViewYoutubeActivity
import com.melrenia.digital.viewmodel.content.UserContentViewModel
import com.melrenia.digital.viewmodel.content.UserContentViewModelFactory
import com.melrenia.digital.viewmodel.update_app.UpdateAppViewModel
import com.melrenia.digital.viewmodel.update_app.UpdateAppViewModelFactory
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extra key under which SplashActivity puts a deep link Uri; handleIntent reads the same key as a
 * literal string, so the two must stay equal.
 */
const val INTENT_KEY_LINK = "deep_link_intent"

class MainActivity() : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    /**
     * Set true once an episode from a deep link starts playing; code outside the module reaches it
     * through the accessor functions below.
     */
    internal var isPlayerInitialized: Boolean = false
    internal var isSharedContent: Boolean = false

    private var visitExternalProfile: Boolean? = null
    private var idUserExternalProfile: Int? = null
    /**
     * After an episode deep link loads, this decides whether a back press closes the open
     * PlayerFragment or a new one is opened; closeApp clears it when leaving a player or station
     * screen.
     */
    internal var hasOpenPlayer = false
    internal var hasOpenStationProfile = false
    private lateinit var menuAdapter: NavDrawerAdapter
    lateinit var onAdDismissed: () -> Unit
    lateinit var onAdFailed: () -> Unit
    /**
     * Tagged "PLAYER" in onCreate; showPlayerBar and hidePlayerBar find it by that tag, while
     * expandPlayer and collapsePlayer use this reference directly.
     */
    private var playerBar: PlayerBarFragment =
        PlayerBarFragment.newInstance()
    /**
     * Starts as its own HomeFragment instance, separate from home; navigation tests it with is
     * HomeFragment, so it still counts as home. It becomes null when a drawer choice yields no
     * fragment, which makes onResume reattach home.
     */
    private var currentFragment: Fragment? =
        HomeFragment.newInstance()
    /**
     * Registered for completed downloads in onCreate and unregistered in onDestroy; the two calls
     * must stay paired.
     */
    private val downloadsReceiver = DownloadsReceiver()
    /**
     * Private mutable source; other code only gets the read-only view through isAdLoaded().
     */
    private val _isAdLoaded = MutableLiveData(false)
    private val isAdLoaded: LiveData<Boolean> = _isAdLoaded
    var onPlaybackStateChanged: MutableList<() -> Unit> = mutableListOf()

    /**
     * The home screen, tagged "HOME" in the main container; deep link handlers wait on its
     * isHomeReady before reading its carousel ids and list position.
     */
    private val home = HomeFragment.newInstance()

    /**
     * Toggled by tapping the virtual stations entry; updateVirtualStationsMenu inserts or removes
     * the content row to match.
     */
    private var isVirtualStationsExpanded = false
    /**
     * Allows a single retry shared by news and episode lookups; it is only ever set to false, so
     * after one failure no later lookup retries.
     */
    private var shouldRetry = true

    /**
     * Drawer labels in display order; onResume inserts the video game entry at index 10, which
     * depends on the order built in onCreate.
     */
    private var menuItems: MutableList<String> = mutableListOf()
    /**
     * Last radio location copied when RadioPlayerManager reports its location ready.
     */
    var oldLocation = RadioPlayerManager.RadioLocations.NONE

    /**
     * Created lazily on first access, which happens in onCreate when checkUpdateApp is called.
     */
    private val updateViewModel: UpdateAppViewModel by viewModels {
        UpdateAppViewModelFactory(UpdateRepository(APIModule.getAPIService()))
    }

    /**
     * The repository, shared preferences and DownloadManager for the factory are obtained only
     * when the view model is first accessed.
     */
    private val userContentViewModel: UserContentViewModel by viewModels {
        val apiService = APIModule.getAPIService()
        val sharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE)
        val userContentRepository = UserContentRepository(apiService, sharedPreferences)
        val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager

        UserContentViewModelFactory(userContentRepository, downloadManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Recording the location grant here gives onResume a baseline; if the grant later differs,
        // the country is located again.
        super.onCreate(savedInstanceState)

        //region: Check permission location
        PermissionsData.isLocationAllowed = ContextCompat.checkSelfPermission(
            this@MainActivity, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        //endregion

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.iFooter.tvVersion.text =
            getString(R.string.version_name_code, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)

        val root = binding.root
        // Moves the header, version label and menu list clear of the system bars; for example, a
        // 24 px status bar and a 56 px player bar dimension put the profile image 80 px from the
        // top.
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            val playerBarHeight = view.context.resources.getDimensionPixelSize(
                R.dimen.player_mini_bar_width
            )
            val margin = view.context.resources.getDimensionPixelSize(R.dimen.margin_large)
            binding.iHeader.ivProfile.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = systemBars.top + playerBarHeight
            }

            binding.iFooter.tvVersion.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = systemBars.bottom
            }

            binding.lvMenu.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = systemBars.bottom + margin
            }

            // Returns a copy rather than consumed insets, so views below the root still receive
            // them.
            WindowInsetsCompat(insets)
        }

        // Marks the app as running; SplashActivity then forwards later deep links here at once
        // instead of showing its delay.
        AppState.isActive = true

        // Deep links are handled before the push extras below, so a screen opened by a push is
        // pushed after one opened directly by a link.
        handleIntent(intent)

        //region: Check for opening related fragment
        if (intent.hasExtra("gcm.n.click_action") ||
            intent.hasExtra("click_action") || intent.action == "chatroom_intent"
        ) {
            // Each click_action value is compared separately, so several blocks can match; when
            // the extra is absent, getStringExtra gives null and the nullable equals returns
            // false.
            if (intent.getStringExtra("gcm.n.click_action")
                    .equals("mailbox_intent", ignoreCase = false)
            ) {
                updateCurrentFragment(NotificationsFragment.newInstance())
            }
            if (intent.getStringExtra("gcm.n.click_action")
                    .equals("podcast_intent", ignoreCase = false)
            ) {
                // idPlaza arrives as a string; a non-numeric value makes toInt throw.
                intent.getStringExtra("idPlaza")?.let {
                    updateCurrentFragment(PodcastsFragment.newInstance(it.toInt()))
                }
            }
            if (intent.getStringExtra("gcm.n.click_action")
                    .equals("program_intent", ignoreCase = false)
            ) {
                intent.getStringExtra("idPlaza")?.let {
                    updateCurrentFragment(ProgramsFragment.newInstance(it.toInt()))
                }
            }
            if (intent.getStringExtra("gcm.n.click_action")
                    .equals("promo_intent", ignoreCase = false)
            ) {
                // The push carries no promotion URL, so it opens the promotions list.
                updateCurrentFragment(PromotionsFragment.newInstance())
            }
            if (intent.getStringExtra("click_action")
                    .equals("chatroom_intent", ignoreCase = false)
                || intent.getStringExtra("gcm.n.click_action")
                    .equals("chatroom_intent", ignoreCase = false)
                || intent.action == "chatroom_intent"
            ) {
                // The message id falls back to the element id; the part before the first dash is
                // the station id, so "12-345" gives idPlaza 12, and a non-numeric prefix makes
                // toInt throw.
                val idElement =
                    intent.getStringExtra("idElementMsg") ?: intent.getStringExtra("idElement")
                val idPlaza = idElement?.split("-")?.get(0)?.toInt() ?: -1

                // Passes whenever an element id is present; the phone stays null when the station
                // list is not loaded or has no matching station.
                if (idPlaza != -1 || idElement != null) {
                    val phone = StationsData.stationsList?.find { it.idPlaza == idPlaza }?.phone

                    updateCurrentFragment(
                        ChatRoomFragment.newInstance(idPlaza, phone, idElement)
                    )
                }
            }
            if (intent.getStringExtra("gcm.n.click_action")
                    .equals("welcome_intent", ignoreCase = false)
            ) {
                updateCurrentFragment(NotificationsFragment.newInstance())
            }
            // Also matches any intent with a plain click_action extra, including the chatroom one;
            // openStationProfileById does nothing when idPlaza is absent.
            if (intent.getStringExtra("gcm.n.click_action")
                    .equals("lives_intent", ignoreCase = false)
                || intent.hasExtra("click_action")
            ) {
                openStationProfileById(intent.getStringExtra("idPlaza"))
            }
        }
        //endregion

        MobileAds.initialize(applicationContext)
        // Banner loading runs in an IO-dispatched scope that is not tied to the activity's
        // lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            loadAdBanners()
        }
        val testDeviceIds = listOf("4AC1A60BACE48241EBF1120EE06246EF")
        val configuration =
            RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        MobileAds.setRequestConfiguration(configuration)

        //region: add Fragments

        supportFragmentManager.beginTransaction()
            .replace(binding.flBarContainer.id, playerBar, "PLAYER")
            .commit()
        // The player bar replaces the bar container and home is added to the main container;
        // neither goes on the back stack, so back presses never pop them.
        supportFragmentManager.beginTransaction()
            .add(binding.flMainContainer.id, home, "HOME")
            .commit()

        // After every back stack change, the topmost fragment's onResume is called directly so it
        // refreshes.
        supportFragmentManager.addOnBackStackChangedListener {

            //region: Hiding fragments
            if (supportFragmentManager.fragments.lastOrNull() is ChatRoomFragment) {
                hidePlayerBar()
            }
            // With exactly three fragments and Glide's request manager fragment last, that last
            // fragment is not a screen, so home is refreshed instead.
            if (supportFragmentManager.fragments.size == 3 && supportFragmentManager.fragments.lastOrNull() is SupportRequestManagerFragment) {
                val f =
                    supportFragmentManager.findFragmentByTag("HOME")
                f?.onResume()
            } else {
                val f = supportFragmentManager.fragments.lastOrNull()
                f?.onResume()
            }
            //endregion
        }
        //endregion

        checkPermissions()

        /* MenuItems List */
        menuItems = mutableListOf()
        // Order matters: live radio 0, mvshub 1 and so on up to legal at 10 and map rewards at 11,
        // so the video game label that onResume inserts at 10 lands just before legal; the virtual
        // stations label exists only if that data is loaded at this point.
        menuItems.add(getString(R.string.live_radio))
        // A fixed label rather than a string resource; the tap handler matches the same literal.
        menuItems.add("mvshub")
        menuItems.add(getString(R.string.news))
        menuItems.add(getString(R.string.interviews))
        menuItems.add(getString(R.string.promos))
        menuItems.add(getString(R.string.win_with))
        menuItems.add(getString(R.string.podcasts))
        menuItems.add(getString(R.string.episodes))
        menuItems.add(getString(R.string.events))
        menuItems.add(getString(R.string.top))
        menuItems.add(getString(R.string.legal))
        menuItems.add(getString(R.string.map_rewards))
        if (StationsData.virtualStations != null) {
            menuItems.add(getString(R.string.virtual_stations))
        }
        menuItems.add(getString(R.string.configurations_title))

        // The first lambda handles label taps and the second handles taps on a virtual station
        // row.
        menuAdapter = NavDrawerAdapter(
            this,
            containerTap@{ item ->
                if (item == getString(R.string.virtual_stations)) {
                    isVirtualStationsExpanded = !isVirtualStationsExpanded
                    updateVirtualStationsMenu()
                    return@containerTap
                }
                // Only locked options are displayed; an unlocked one is only stored in
                // currentFragment. Live radio and both VideoGameFragment choices always lock, and
                // the content lists lock only once StationsData.stationsList is loaded.
                var isOptionLocked = false
                val selectedFragment = when (item) {
                    getString(R.string.live_radio) -> LiveRadioFragment.newInstance().also { isOptionLocked = true }
                    "mvshub" -> {
                        // Launches another installed app by package, or views its store page when
                        // it is missing; either way the current screen stays recorded.
                        val launchIntent =
                            packageManager.getLaunchIntentForPackage("com.dish.dishdigital")
                        if (launchIntent != null) {
                            startActivity(launchIntent)
                        } else {
                            // Si la app no está instalada, abrir en Play Store
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    "https://play.google.com/store/apps/details?id=com.dish.dishdigital".toUri()
                                )
                            )
                        }
                        currentFragment
                    }

                    getString(R.string.news) -> NewsFragment.newInstance().also {
                        isOptionLocked = StationsData.stationsList != null
                    }

                    getString(R.string.interviews) -> InterviewsFragment.newInstance().also {
                        isOptionLocked = StationsData.stationsList != null
                    }

                    getString(R.string.promos) -> PromotionsFragment.newInstance().also {
                        isOptionLocked = StationsData.stationsList != null
                    }

                    getString(R.string.win_with) -> PrizesFragment.newInstance().also {
                        isOptionLocked = StationsData.stationsList != null
                    }

                    getString(R.string.podcasts) -> PodcastsFragment.newInstance().also {
                        isOptionLocked = StationsData.stationsList != null
                    }

                    // Choices that start an activity yield null, which clears currentFragment so
                    // that onResume reattaches home on return.
                    getString(R.string.legal) -> {
                        startActivity(Intent(this@MainActivity, LegalActivity::class.java))
                        null
                    }

                    getString(R.string.episodes) -> EpisodesFragment.newInstance().also {
                        isOptionLocked = StationsData.stationsList != null
                    }

                    getString(R.string.events) -> EventsFragment.newInstance().also {
                        isOptionLocked = StationsData.stationsList != null
                    }

                    getString(R.string.top) -> TopSongsFragment.newInstance().also {
                        isOptionLocked = StationsData.stationsList != null
                    }

                    getString(R.string.configurations_title) -> {
                        startActivity(
                            Intent(
                                this@MainActivity,
                                ConfigurationActivity::class.java
                            )
                        )
                        null
                    }

                    // Signed-out users are sent to login; signed-in users get the game with the
                    // player bar hidden and any playing audio paused.
                    getString(R.string.video_game_title) -> {
                        if (Firebase.auth.currentUser != null) {
                            hidePlayerBar()
                            if (AudioPlayer.isPaused.value == false) AudioPlayer.pause()
                            isOptionLocked = true
                            VideoGameFragment.newInstance("JUEGO")
                        } else {
                            startActivity(Intent(this@MainActivity, LoginSocialActivity::class.java))
                            null
                        }
                    }

                    getString(R.string.map_rewards) -> {
                        hidePlayerBar()
                        if (AudioPlayer.isPaused.value == false) AudioPlayer.pause()
                        isOptionLocked = true
                        VideoGameFragment.newInstance("JALO")
                    }
                    else -> null
                }

                currentFragment = selectedFragment
                if (isOptionLocked) {
                    selectedFragment?.let {
                        changeMenuLockedStatus(true)
                        currentFragment?.let { currentFragment ->
                            updateCurrentFragment(currentFragment)
                        }
                    }
                }

                // The drawer closes after every branch except the virtual stations toggle, which
                // returns early.
                closeMenu()
            },
            { station ->

                if (RadioPlayerManager.virtualStation != station) {

                    // The stored podcast episode is cleared before the virtual station takes over
                    // the player.
                    OngoingDownloads.currentEpisode = null

                    AudioPlayer.stationLocationName = station.name
                    AudioPlayer.frequency = ""

                    // The trailing block, run by playVirtualRadio, shows the ms201 dialog, whose
                    // only button closes it.
                    RadioPlayerManager.playVirtualRadio(station) {

                        val dialog = BasicDialog().apply {
                            title = this@MainActivity.getString(R.string.ms201_title)
                            message = this@MainActivity.getString(R.string.ms201)
                            positive = this@MainActivity.getString(R.string.accept)
                            clickListener = object : BasicDialog.DialogClickListener {
                                override fun onPositiveClick() {
                                    dismiss()
                                }

                                override fun onNegativeClick() {}
                            }
                        }
                        dialog.show(supportFragmentManager, null)
                    }
                    // The player screen opens right away, without waiting for playback.
                    updateCurrentFragment(PlayerFragment())
                }
                closeMenu()
            }
        )
        binding.root.setScrimColor(Color.BLACK)
        // An empty click listener makes the panel consume taps, so they do not reach the views
        // beneath it.
        binding.llMenu.setOnClickListener { }

        // Registro del receptor para mensajes de descargas completadas
        val downloadsFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // From API 33 registerReceiver takes an explicit export flag; older releases use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadsReceiver, downloadsFilter, RECEIVER_EXPORTED)
        } else {
            registerReceiver(downloadsReceiver, downloadsFilter)
        }

        // Registering the observers after the checks start still works, because LiveData hands its
        // latest value to a new observer.
        updateViewModel.checkUpdateApp()
        updateViewModel.checkAppReinstall(this)
        setupObservers()

        // Signed-in users get the profile for the station selected in home, or -1 when none is
        // selected or home is missing; signed-out users go to login.
        binding.iHeader.root.setOnClickListener {

            closeMenu()

            if (Firebase.auth.currentUser != null) {
                var idPlaza = (supportFragmentManager.findFragmentByTag("HOME") as? HomeFragment)?.stationSelected?.idPlaza ?: -1
                updateCurrentFragment(ProfileFragment.newInstance(idPlaza))
            } else {
                startActivity(Intent(this@MainActivity, LoginSocialActivity::class.java))
            }
        }
    }

    /**
     * Function accessors for the internal flags above, so code outside the module can read and set
     * them.
     */
    fun isPlayerInitialized(): Boolean = isPlayerInitialized

    fun setPlayerInitialized(isPlayerInitialized: Boolean) {
        this.isPlayerInitialized = isPlayerInitialized
    }

    fun isSharedContent(): Boolean = isSharedContent

    fun setSharedContent(isSharedContent: Boolean) {
        this.isSharedContent = isSharedContent
    }

    fun getHasOpenPlayer(): Boolean = hasOpenPlayer

    fun setHasOpenPlayer(hasOpenPlayer: Boolean) {
        this.hasOpenPlayer = hasOpenPlayer
    }

    fun getHasOpenStationProfile(): Boolean = hasOpenStationProfile

    fun setHasOpenStationProfile(hasOpenStationProfile: Boolean) {
        this.hasOpenStationProfile = hasOpenStationProfile
    }

    /**
     * Exposes ad state only as read-only LiveData.
     */
    fun isAdLoaded(): LiveData<Boolean> = isAdLoaded

    private fun setupObservers() {
        updateViewModel.shouldUpdate.observe(this) {
            if (it) {
                val dialogMessage = getString(R.string.update_needed_hint)
                // The update dialog cannot be cancelled: accepting opens the store and leaves the
                // dialog up, and declining finishes the activity.
                showDialogMessage(
                    "Nueva actualización", dialogMessage, "Aceptar",
                    cancellable = false,
                    positiveEvent = {
                        sendToStore()
                    }, negativeEvent = {
                        finish()
                    }
                )
            }
        }
        userContentViewModel.shareIsReady.observe(this) { url: String ->
            if (url.isNotEmpty()) {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, url)
                    type = "text/plain"
                }
                startActivity(Intent.createChooser(sendIntent, null))
            }
        }

        // Each time readiness is reported, the current radio location is copied into oldLocation.
        RadioPlayerManager.isRadioLocationReady.observe(this) {
            oldLocation = RadioPlayerManager.radioLocation
        }
    }

    /**
     * Rebuilds the drawer list. The content row is always removed first, so repeated toggles never
     * duplicate it, and it is reinserted right after the virtual stations label when expanded; if
     * that label is absent, nothing is inserted.
     */
    private fun updateVirtualStationsMenu() {
        menuItems.remove("virtual_stations_content")
        if (isVirtualStationsExpanded) {
            val index = menuItems.indexOf(getString(R.string.virtual_stations))
            if (index != -1) {
                menuItems.add(index + 1, "virtual_stations_content")
            }
        }
        menuAdapter.items = menuItems
        menuAdapter.isVirtualStationsExpanded = isVirtualStationsExpanded
        menuAdapter.notifyDataSetChanged()
    }

    /**
     * Shows a BasicDialog tagged "update_dialog". When cancellable is false, neither button
     * dismisses it, so the positive action runs while the dialog stays up; the negative button
     * never dismisses on its own.
     */
    fun showDialogMessage(
        dialogTitle: String,
        dialogMessage: String,
        positiveButton: String,
        negativeButton: String? = null,
        cancellable: Boolean = true,
        positiveEvent: () -> Unit,
        negativeEvent: () -> Unit
    ) {
        BasicDialog().apply {
            title = dialogTitle
            message = dialogMessage
            positive = positiveButton
            negative = negativeButton
            setCancelable(cancellable)
            clickListener = object : BasicDialog.DialogClickListener {
                override fun onPositiveClick() {
                    if (cancellable) {
                        dismiss()
                    }
                    positiveEvent()
                }

                override fun onNegativeClick() {
                    negativeEvent()
                }
            }
        }.show(supportFragmentManager, "update_dialog")
    }

    /**
     * Opens this package's store page through a market URI; if no app can handle it, a toast is
     * shown instead.
     */
    internal fun sendToStore() {
        val marketUri = "market://details?id=$packageName".toUri()
        val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
        try {
            startActivity(marketIntent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * With a saved user, the user's own id opens their profile with -1 as the station and any
     * other id opens the external profile; with no saved user, login opens.
     */
    private fun openUserProfile(userId: Int) {

        val sharedPreferences = getSharedPreferences(packageName, MODE_PRIVATE)

        sharedPreferences.getUserData()?.let { user ->
            if (user.idUser == userId)
                updateCurrentFragment(ProfileFragment.newInstance(-1))
            else
                updateCurrentFragment(ExternalProfileFragment.newInstance(userId, 0))
        } ?: run {
            startActivity(Intent(this@MainActivity, LoginSocialActivity::class.java))
        }
    }

    fun openMenu() {
        if (!binding.root.isDrawerOpen(GravityCompat.START)) {
            binding.root.openDrawer(GravityCompat.START)
        }
    }

    private fun closeMenu() {
        if (binding.root.isDrawerOpen(GravityCompat.START)) {
            binding.root.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * Updates the given [fragment] in the secondary container.
     * **/
    fun updateCurrentFragment(
        fragment: Fragment, visitExternalProfile: Boolean? = null,
        idUserExternalProfile: Int? = null, tag: String? = null
    ) {

        this.visitExternalProfile = visitExternalProfile
        this.idUserExternalProfile = idUserExternalProfile

        // Home stays attached but hidden while a screen shows in the secondary container.
        binding.flMainContainer.visibility = View.INVISIBLE
        binding.flSecondaryContainer.visibility = View.VISIBLE

        // News details are added on top, leaving the screen below in place, while every other
        // screen replaces it; both push a back stack entry named after the fragment's class.
        if (fragment is NewsDetailFragment) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(binding.flSecondaryContainer.id, fragment, tag)
                .addToBackStack(fragment.javaClass.canonicalName).commit()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(binding.flSecondaryContainer.id, fragment, tag)
                .addToBackStack(fragment.javaClass.canonicalName).commit()
        }

        // The drawer stays locked closed while a secondary screen shows; goHomeInternal unlocks
        // it.
        changeMenuLockedStatus(true)
        currentFragment = fragment
    }

    /**
     * Updates screen to Home Fragment.
     * **/
    private fun goHomeInternal() {
        // Undoes the container swap made by updateCurrentFragment and unlocks the drawer.
        binding.flSecondaryContainer.visibility = View.INVISIBLE
        // The shown screen is removed directly, without popping the back stack; home itself stays.
        currentFragment?.takeIf { it !== home }?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        binding.flMainContainer.visibility = View.VISIBLE
        currentFragment = home
        changeMenuLockedStatus(false)
    }


    /**
     * Opens Player Fragment
     * **/
    fun expandPlayer() {
        playerBar.expand()
    }

    /**
     * Collapses Player Fragment
     * **/
    fun collapsePlayer() {
        playerBar.collapse()
    }

    private fun checkPermissions() {
        val required = mutableListOf<String>()
        // Notification permission is asked only from API 33; when it is not needed or already
        // granted, push is enabled at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) required.add(POST_NOTIFICATIONS)
        else SFMCSdk.requestSdk { sdk -> sdk.mp { it.pushMessageManager.enablePush() } }
        // Microphone permission is requested whenever it is missing, on every version.
        if (ContextCompat.checkSelfPermission(this, RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)  required.add(RECORD_AUDIO)
        // With nothing to ask, no launcher is registered.
        if (required.isEmpty()) return

        // registerForActivityResult must run before the activity is started; this method is only
        // called from onCreate, which keeps that order.
        val requestPermission = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            for (i in permissions.entries) {
                // A granted microphone sets the shared flag and a granted notification permission
                // enables push; denials change nothing.
                if (permissions[RECORD_AUDIO] == true) PermissionsData.isMicrophoneAllowed = true
                if (permissions[POST_NOTIFICATIONS] == true) SFMCSdk.requestSdk { sdk -> sdk.mp { it.pushMessageManager.enablePush() } }
            }
        }
        requestPermission.launch(required.toTypedArray())
    }

    private fun changeMenuLockedStatus(isOptionLocked: Boolean) {
        binding.root.setDrawerLockMode(
            if (isOptionLocked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED
        )
    }

    /**
     * Looks the bar up by its "PLAYER" tag and does nothing if it is not attached; hidePlayerBar
     * below does the same.
     */
    fun showPlayerBar() {
        val playerBarFragment = supportFragmentManager.findFragmentByTag("PLAYER")
        playerBarFragment?.let { supportFragmentManager.beginTransaction().show(it).commit() }
    }

    fun hidePlayerBar() {
        val playerBarFragment = supportFragmentManager.findFragmentByTag("PLAYER")
        playerBarFragment?.let { supportFragmentManager.beginTransaction().hide(it).commit() }
    }

    /**
     * A back press first closes the drawer, then any open filter, options or sticker panel in
     * currentFragment, then filters in a chat room on top; only when none of these applies does
     * closeApp navigate.
     */
    override fun onBackPressed() {
        if (binding.root.isDrawerOpen(GravityCompat.START)) {
            closeMenu()
            return
        }
        if (currentFragment is ProgramsFragment && (currentFragment as ProgramsFragment).isFilterViewShowing) {
            (currentFragment as ProgramsFragment).closeFilterView()
            return
        }
        if (currentFragment is PodcastsFragment && (currentFragment as PodcastsFragment).isFilterViewShowing) {
            (currentFragment as PodcastsFragment).closeFilterView()
            return
        }
        if (currentFragment is EpisodesFragment && (currentFragment as EpisodesFragment).isFilterViewShowing) {
            (currentFragment as EpisodesFragment).closeFilterView()
            return
        }
        if (currentFragment is PlayerFragment && (currentFragment as PlayerFragment).isOptionsViewShowing) {
            (currentFragment as PlayerFragment).closeOptionsView()
            return
        }
        if (currentFragment is StationsFragment && (currentFragment as StationsFragment).isFilterViewShowing) {
            (currentFragment as StationsFragment).closeFilters()
            return
        }
        if (currentFragment is NewsFragment && (currentFragment as NewsFragment).isFilterViewShowing) {
            (currentFragment as NewsFragment).closeFilterView()
            return
        }
        if (currentFragment is LiveRadioFragment && (currentFragment as LiveRadioFragment).isFilterViewShowing) {
            (currentFragment as LiveRadioFragment).closeFilterView()
            return
        }
        // An applied live radio filter is cleared by its own back press, once the filter panel
        // itself is closed.
        if (currentFragment is LiveRadioFragment && (currentFragment as LiveRadioFragment).isFilterApplied) {
            (currentFragment as LiveRadioFragment).closeAppliedFilter()
            return
        }
        if (currentFragment is EventsFragment && (currentFragment as EventsFragment).isFilterViewShowing) {
            (currentFragment as EventsFragment).closeFilterView()
            return
        }
        if (currentFragment is InterviewsFragment && (currentFragment as InterviewsFragment).isFilterViewShowing) {
            (currentFragment as InterviewsFragment).closeFilterView()
            return
        }
        if (currentFragment is ChatRoomFragment && (currentFragment as ChatRoomFragment).isViewStickers) {
            (currentFragment as ChatRoomFragment).lyStickers.visibility = View.GONE
            (currentFragment as ChatRoomFragment).isViewStickers = false
            return
        }
        // Here the real top of the fragment manager is checked rather than currentFragment; a
        // filtered chat room drops its filters and tags.
        val currentFragment = supportFragmentManager.fragments.last()
        if (currentFragment is ChatRoomFragment && currentFragment.isContentFiltered) {
            currentFragment.removeFilters()
            currentFragment.resetFilterTags()
            return
        }
        closeApp()
    }

    private fun closeApp() {
        // Leaving a player or station screen clears hasOpenPlayer.
        if (currentFragment is StationsFragment || currentFragment is PlayerFragment) {
            setHasOpenPlayer(false)
        }

        // With more than one entry, popping reveals the previous screen. On a non-home screen with
        // one or no entries, the stack is emptied and home shown; for example, a single
        // ProfileFragment entry is popped and then goHomeInternal runs. Only on home does the
        // default back handling run.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else if (currentFragment !is HomeFragment) {
            if (supportFragmentManager.backStackEntryCount > 0)
                supportFragmentManager.popBackStack()

            showPlayerBar()
            goHomeInternal()
            home.notifyStationAdapterChanges()
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Kept in a field so that both the callback and the timeout job remove the same registration.
     */
    var locationCallback: LocationListener? = null

    /**
     * Reads the device location once to refresh the country, unless StationsData reports the
     * country already changed; without coarse location permission it does nothing.
     */
    private fun getUserCountry(permissionChanged: Boolean = false) {
        if (StationsData.countryHasChanged) return

        val sharedPreferences: SharedPreferences =
            getSharedPreferences(packageName, MODE_PRIVATE)
        val locationManager: LocationManager =
            this.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            LoadingView.showDialog(this, false)
            var loader: Job? = null

            // The location value is not read; its arrival only copies the saved country and uri
            // prefs into StationsData, unless fixed_country pins the country.
            locationCallback = LocationListener { location: Location ->
                LoadingView.hideDialog()
                lifecycleScope.launch(Dispatchers.IO) {
                    // A location arrived, so the timeout job is no longer needed
                    loader?.cancel()
                    locationManager.removeUpdates(locationCallback!!)
                    if (sharedPreferences.getBoolean("fixed_country", false)) return@launch
                    StationsData.countryName = sharedPreferences.getString("country", "")
                    StationsData.uri = sharedPreferences.getString("uri", "")
                }
            }

            // Fused updates come at most every 10000 ms or 10000 m, and the first fix removes the
            // request.
            locationManager.requestLocationUpdates(
                LocationManager.FUSED_PROVIDER, 10000, 10000.0f, locationCallback!!
            )

            // Stops waiting for a location after a timeout
            loader = lifecycleScope.launch(Dispatchers.IO) {
                // If GPS or network is enabled, updates are removed after 10 s; otherwise the
                // loader closes at once. Either way the dialog is hidden on the main thread.
                val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                if (gps || network) {
                    delay(10000)

                    locationManager.removeUpdates(locationCallback!!)
                }
                withContext(Dispatchers.Main) {
                    LoadingView.hideDialog()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // With a radio location set, a change in location permission since onCreate triggers a new
        // lookup and marks home as locating. Otherwise a lookup still pending in home resumes once
        // permission is granted.
        if (RadioPlayerManager.radioLocation != RadioPlayerManager.RadioLocations.NONE) {
            if ((ContextCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED) != (PermissionsData.isLocationAllowed)
            ) {
                getUserCountry(true)
                // The cast throws when HOME is not attached or is not a HomeFragment, and the
                // failure is ignored.
                try {
                    (supportFragmentManager.findFragmentByTag("HOME") as HomeFragment)
                        .isLocatingCountry = true
                } catch (_: Exception) {
                }
            }
        } else {
            try {
                val homeFragment = supportFragmentManager.findFragmentByTag("HOME") as HomeFragment
                if (homeFragment.isLocatingCountry &&
                    ContextCompat.checkSelfPermission(
                        this, Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    getUserCountry()
                }
            } catch (_: Exception) {
            }
        }

        //region: Add/remove video game option
        if (Firebase.auth.currentUser != null) {
            // Signed-in users get the video game entry once, at index 10 before legal; signing out
            // removes it.
            if (!menuItems.contains(getString(R.string.video_game_title)))
                menuItems.add(10, getString(R.string.video_game_title))
        } else {
            menuItems.remove(getString(R.string.video_game_title))
        }
        //endregion

        menuAdapter.items = menuItems
        // The adapter is set again on each resume so the list reflects the edited menu.
        binding.lvMenu.adapter = menuAdapter

        // A non-home currentFragment keeps the main container hidden; a null one, left by a drawer
        // choice that started an activity, puts home back in the main container.
        currentFragment?.let { currentFragment ->
            if (currentFragment !is HomeFragment)
                binding.flMainContainer.visibility = View.INVISIBLE
        } ?: run {
            supportFragmentManager.beginTransaction()
                .replace(binding.flMainContainer.id, home, "HOME")
                .commit()
        }
    }

    override fun onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(downloadsReceiver)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // GO_HOME returns to home before any other handling of the new intent.
        if (intent.hasExtra("GO_HOME") && intent.getBooleanExtra("GO_HOME", false)) {
            goHomeInternal()
        }
        if (intent.getStringExtra("click_action")
                .equals("chatroom_intent", ignoreCase = false)
            || intent.getStringExtra("gcm.n.click_action")
                .equals("chatroom_intent", ignoreCase = false)
            || intent.action == "chatroom_intent"
        ) {
            // Unlike onCreate, only idElementMsg is read here, with no fallback to idElement, and
            // the chat screen gets the tag "CHAT".
            val idElement = intent.getStringExtra("idElementMsg")
            val idPlaza = idElement?.split("-")?.get(0)?.toInt() ?: -1

            // Without a message id there is nothing to open.
            if (idPlaza == -1 && idElement == null) return

            val phone = StationsData.stationsList?.find { it.idPlaza == idPlaza }?.phone

            updateCurrentFragment(
                ChatRoomFragment.newInstance(idPlaza, phone, idElement),
                tag = "CHAT"
            )
        }
        if (intent.getStringExtra("gcm.n.click_action")
                .equals("lives_intent", ignoreCase = false)
        ) {
            openStationProfileById(intent.getStringExtra("idPlaza"))
        }
        // Deep links in the new intent are handled last; getIntent() still returns the first
        // intent, and that is what the retries in the API callbacks parse.
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        intent?.let {
            // The Uri comes from SplashActivity under INTENT_KEY_LINK; an intent without it is
            // ignored.
            it.getParcelableExtra<Uri>("deep_link_intent")?.let { intentLinkData ->
                when (val type = getDeepLinkType(intentLinkData)) {
                    is DeepLink.User -> openUserProfile(type.userId)
                    is DeepLink.Station -> openStationProfile(type.city, intentLinkData.toString())
                    is DeepLink.News -> findAndOpenNews(type.idNoticia)
                    is DeepLink.Episode -> findAndPlayEpisode(type.episodePodcastId, type.episodeId)
                    is DeepLink.Program -> openProgramProfile(type.idProgram, type.nameProgram)
                    is DeepLink.ProfilePodcast -> openProfilePodcast(type.podcastId)
                    is DeepLink.ResetPassword -> openResetPassword(type.oobCode)
                    is DeepLink.DeleteAccount -> openAccountDeletion()
                    is DeepLink.None -> Unit
                }
            } ?: Unit
        }
    }

    /**
     * Maps the first path segment to a DeepLink; an empty path or an unrecognised shape gives
     * DeepLink.None.
     */
    private fun getDeepLinkType(intentLinkData: Uri): DeepLink {
        if (intentLinkData.pathSegments.isEmpty()) return DeepLink.None
        return when (intentLinkData.pathSegments[0]) {
            "auth" -> {
                // Only the resetPassword mode with an oobCode is recognised; other auth modes give
                // None.
                intentLinkData.getQueryParameter("mode")?.let { mode ->
                    when (mode) {
                        "resetPassword" -> {
                            val code = intentLinkData.getQueryParameter("oobCode") ?: return DeepLink.None
                            DeepLink.ResetPassword(code)
                        }
                        else -> DeepLink.None
                    }
                } ?: DeepLink.None
            }
            "user" -> {
                // A missing or non-numeric user id gives DeepLink.None instead of opening a
                // profile.
                intentLinkData.pathSegments.getOrNull(1)?.toIntOrNull()?.let {
                    DeepLink.User(it)
                } ?: DeepLink.None
            }
            "plaza" -> {
                // With at most two segments, the second one is taken as the city. For example,
                // /plaza/foo gives Station("foo"), and /plaza alone gives DeepLink.None. Longer
                // paths are treated as a program link only when a numeric "shared" query parameter
                // is present.
                if (intentLinkData.pathSegments.size <= 2) {
                    return intentLinkData.pathSegments.getOrNull(1)?.let { DeepLink.Station(it) } ?: DeepLink.None
                }
                intentLinkData.getQueryParameter("shared")?.toIntOrNull()?.let {
                    val name = intentLinkData.pathSegments.last()
                        .replace("-", " ").replace(".html", "")
                    return DeepLink.Program(it, name)
                }
                DeepLink.Station("null")
            }
            "podcast" -> {
                intentLinkData.getQueryParameter("idPodcast")?.toIntOrNull()?.let {
                    DeepLink.ProfilePodcast(it)
                } ?: DeepLink.None
            }
            "news" -> {
                // The id comes from the id_noticia query, or else from the last dash part of the
                // last segment, so /news/title-123.html gives "123".
                if (intentLinkData.getQueryParameter("id_noticia") != null) {
                    DeepLink.News(intentLinkData.getQueryParameter("id_noticia")!!)
                } else {
                    val code = intentLinkData.pathSegments.last().replace(".html", "").split("-")
                        .last()
                    DeepLink.News(code)
                }
            }
            "episode" -> {
                // Needs a numeric podcast id and a Base64 url parameter decoded as UTF-8;
                // malformed Base64 makes Base64.decode throw IllegalArgumentException.
                intentLinkData.getQueryParameter("podcast")?.toIntOrNull()?.let {
                    val code = intentLinkData.getQueryParameter("url") ?: return DeepLink.None
                    val url = String(Base64.decode(code, Base64.NO_WRAP), Charsets.UTF_8)
                    DeepLink.Episode(it, url)
                } ?: DeepLink.None
            }
            else -> {
                // A second segment equal to delete-account, as in /x/delete-account, selects
                // deletion; a single segment throws IndexOutOfBoundsException, which is caught as
                // None.
                try {
                    if (intentLinkData.pathSegments[1] == "delete-account")
                        DeepLink.DeleteAccount
                    else DeepLink.None
                } catch (e: Exception) {
                    DeepLink.None
                }
            }
        }
    }

    /**
     * Fetches the episode, loads it into AudioPlayer as an online podcast, records it as the
     * current episode, starts PlayerService in the foreground and shows the player.
     */
    private fun findAndPlayEpisode(episodePodcastId: Int, episodeId: String) {
        APIModule.getAPIService().getEpisodeByUrl(GetEpisodeRequest(episodePodcastId, episodeId))
            .enqueue(object : Callback<ShareEpisodeResponse> {
                override fun onResponse(
                    call: Call<ShareEpisodeResponse>,
                    response: Response<ShareEpisodeResponse>
                ) {
                    val code = NetworkCodes.getStatusByCode(response.code())
                    // Non-200 or empty responses are dropped without notice.
                    if (!response.isSuccessful || code.code != 200 || response.body() == null) return
                    val data = response.body()!!.data
                    AudioPlayer.apply {
                        // A context is set only when AudioPlayer has none yet, using the
                        // application context.
                        if (context == null) context = applicationContext
                        episodeInfo = data
                        idPodcast = episodePodcastId
                        idEpisode = data.mediaPlayer
                        audioTitle = data.episodeTitle
                        audioSubtitle = data.podcastTitle
                        audioDuration = data.duration
                        audioImageUrl = data.itunesImage
                        audioURI = data.mediaContent
                        frequency = data.transmission
                        stationLocationName = data.city
                        playerType = PlayerTypes.PODCAST_ONLINE
                    }
                    setPlayerInitialized(true)
                    AudioPlayer.playPodcast(false)
                    OngoingDownloads.currentEpisode = DownloadedEpisode(
                        0, data.id, data.mediaContent, data.city, data.idPodcast,
                        data.podcastTitle, data.episodeTitle, data.mediaPlayer,
                        data.pubDate, data.description, data.duration, data.itunesImage
                    )

                    startForegroundService(Intent(this@MainActivity, PlayerService::class.java))
                    // With a player already open, a back press closes it; otherwise a new
                    // PlayerFragment opens. Both branches hide the player bar.
                    if (hasOpenPlayer) {
                        onBackPressed() /* Closes current PlayerFragment */
                        hidePlayerBar()
                    }
                    else {
                        updateCurrentFragment(PlayerFragment())
                        hidePlayerBar()
                    }
                }

                override fun onFailure(call: Call<ShareEpisodeResponse>, t: Throwable) {
                    // The one retry re-parses the activity's getIntent() and uses up shouldRetry
                    // for all later lookups.
                    if (shouldRetry) {
                        shouldRetry = false
                        handleIntent(intent)
                    }
                }
            })
    }

    private fun findAndOpenNews(idNoticia: String) {

        val callback = object : Callback<ContentEditor80Response> {
            override fun onResponse(
                call: Call<ContentEditor80Response>,
                response: Response<ContentEditor80Response>
            ) {
                val code = NetworkCodes.getStatusByCode(response.code())

                // The items are folded into a NewsResponse and only the first one is shown.
                if (response.isSuccessful && code.code == 200 && response.body() != null && response.body()!!.content.isNotEmpty()) {
                    response.body()!!.let {
                        val newsResponse =
                            it.content.fold(NewsResponse()) { news, modelEdit80 ->
                                news.apply { add(modelEdit80.toNewsItem()) }
                            }

                        newsResponse.first().let {
                            updateCurrentFragment(
                                NewsDetailFragment.newInstance(
                                    it.id,
                                    it.app_image,
                                    it.date_gmt,
                                    it.title.rendered,
                                    it.link,
                                    it.content.rendered
                                )
                            )
                        }
                    }

                } else if (response.isSuccessful && code.code == 200 && response.body()?.content?.isEmpty() == true) {
                    // An empty list opens the detail screen with id -1 and the CONTENT_EMPTY
                    // marker as its content.
                    updateCurrentFragment(
                        NewsDetailFragment.newInstance(
                            -1,
                            "",
                            "",
                            "",
                            "",
                            "CONTENT_EMPTY"
                        )
                    )
                }
            }
            override fun onFailure(call: Call<ContentEditor80Response>, t: Throwable) {
                if (shouldRetry) {
                    shouldRetry = false
                    handleIntent(intent)
                }
            }

        }
        // A non-numeric id is sent as -1.
        APIModule.getRssApiService().getNewsById(idNoticia.toIntOrNull() ?: -1).enqueue(callback)
    }

    private fun openProfilePodcast(podcastId: Int) {
        // LiveData delivers its current value on observe, so a home that is already ready opens
        // the podcast at once; removeObservers then drops every observer this activity holds on
        // isHomeReady.
        home.isHomeReady.observe(this) {
            if (it) {
                updateCurrentFragment(PodcastProfileFragment.newInstance(podcastId))
                home.isHomeReady.removeObservers(this)
            }
        }

    }

    /**
     * Picks the station whose website contains city, or the priority-1 station when city is empty.
     * When stations are loaded and none matches, the link opens in a browser right away; otherwise
     * the lookup repeats once home is ready.
     */
    private fun openStationProfile(city: String = "", url: String) {
        val existingStations = StationsData.allStations
        if (!existingStations.isNullOrEmpty()) {
            val idPlaza = if (city.isNotEmpty()) {
                StationsData.allStations?.find { it.website.contains(city) }?.idPlaza ?: -1
            } else {
                StationsData.allStations?.find { it.priority == 1 }?.idPlaza ?: -1
            }

            if (idPlaza == -1) {
                // The selector limits resolution to browsable https handlers, so the link goes to
                // a browser rather than back to this app's own link filter.
                val selectorIntent = Intent().setAction(Intent.ACTION_VIEW)
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                    .setData(Uri.fromParts("https", "", null))
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = Uri.parse(url)
                intent.selector = selectorIntent
                startActivity(intent)
                home.isHomeReady.removeObservers(this)
                return
            }
        }

        // The lookup repeats here because stations may only load once home is ready; home's
        // carousel ids and list position are passed to the station screen.
        home.isHomeReady.observe(this) {
            if (it) {
                val carouselIds = home.carouselIds
                val recyclerViewPosition = home.recyclerViewPosition
                val idPlaza = if (city.isNotEmpty()) {
                    StationsData.allStations?.find { it.website.contains(city) }?.idPlaza ?: -1
                } else {
                    StationsData.allStations?.find { it.priority == 1 }?.idPlaza ?: -1
                }
                if (idPlaza == -1) {
                    val selectorIntent = Intent().setAction(Intent.ACTION_VIEW)
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                        .setData(Uri.fromParts("https", "", null))
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.data = Uri.parse(url)
                    intent.selector = selectorIntent
                    startActivity(intent)
                    home.isHomeReady.removeObservers(this)
                    return@observe
                }

                updateCurrentFragment(
                    StationsFragment.newInstance(
                        idPlaza, recyclerViewPosition, carouselIds
                    )
                )
                home.isHomeReady.removeObservers(this)
            }
        }
    }

    /**
     * A null id does nothing; a non-numeric one makes toInt throw before any observer is added.
     */
    private fun openStationProfileById(id: String?) {
        id?.let {
            val idPlaza = id.toInt()
            home.isHomeReady.observe(this) {
                if (it) {
                    val carouselIds = home.carouselIds
                    val recyclerViewPosition = home.recyclerViewPosition
                    updateCurrentFragment(
                        StationsFragment.newInstance(
                            idPlaza, recyclerViewPosition, carouselIds
                        )
                    )
                    home.isHomeReady.removeObservers(this)
                }
            }
        }
    }

    private fun openProgramProfile(idProgram: Int, name: String) {
        updateCurrentFragment(ProgramProfileFragment.newInstance(idProgram, name))
    }

    /**
     * The URL is passed under the VIDEO_URL extra.
     */
    fun goToPlayYoutubeVideo(videoUrl: String) {
        val intent = Intent(this, CustomViewYoutubeActivity::class.java)
        intent.putExtra("VIDEO_URL", videoUrl)
        startActivity(intent)
    }

    /**
     * Signed-in users go to the deletion screen; everyone else is sent to login.
     */
    private fun openAccountDeletion() {
        if (Firebase.auth.currentUser != null) {
            val intent = Intent(this, DeleteAccountActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            startActivity(intent)
        } else {
            startActivity(Intent(this@MainActivity, LoginSocialActivity::class.java))
        }
    }

    private fun openResetPassword(oob: String) {
        val intent = Intent(this, RestorePasswordActivity::class.java)
        // The reset code is passed under the OOB extra.
        intent.putExtra("OOB", oob)
        startActivity(intent)
    }

    /**
     * Assigns the resource before calling manageContent, then shows the press-and-hold dialog
     * carrying the optional listener.
     */
    fun manageContent(content: ContentResource, listener: (() -> Unit)? = null) {
        userContentViewModel.contentResource = content
        userContentViewModel.manageContent()

        PressAndHoldDialog().apply {
            this.listener = listener
            show(supportFragmentManager, "PressAndHoldDialog")
        }
    }

    fun hideKeyboard() {
        currentFocus?.let { view ->
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Requires some view to have focus, though the keyboard is shown for the given view.
     */
    fun showKeyboard(view: View) {
        currentFocus?.let {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun setUserInfo(photoUrl: String?, name: String?) {
        // Either value missing resets the header to the placeholder and the login label.
        if (photoUrl == null || name == null) {
            binding.iHeader.ivProfile.setImageResource(R.drawable.home_img_profile_holder)
            binding.iHeader.tvName.text = getString(R.string.login)
        } else {
            // Caching is off, so a changed photo at the same URL is fetched again.
            Glide.with(binding.iHeader.ivProfile)
                .load(photoUrl)
                .placeholder(R.drawable.home_img_profile_holder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.home_img_profile_holder)
                .into(binding.iHeader.ivProfile)
            binding.iHeader.tvName.text = name
        }
    }
}
