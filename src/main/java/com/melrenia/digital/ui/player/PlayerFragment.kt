/*
 * Runs the full-screen audio player screen. It mirrors the shared AudioPlayer and
 * RadioPlayerManager state into the views and turns taps into player, download, favorite, share
 * and navigation actions. Observers registered in onViewCreated and setupObservers push metadata,
 * live or on-demand mode, pause state and position into the binding, while a coroutine feeds
 * amplitude values to the wave view. The activity-scoped UserContentViewModel does the favorite,
 * talent, share and download work, and its LiveData results come back to update the checkbox,
 * talent list and download controls. Flags such as canShare, canCheckDownloadStatus,
 * shouldReloadTalents and isDraggingProgress carry state between these callbacks, and the binding
 * is only valid between onCreateView and onDestroyView.
 */
package com.melrenia.digital.ui.player

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.player.TalentAdapter
import com.melrenia.digital.databinding.FragmentPlayerBinding
import com.melrenia.digital.model.apientities.player.EpisodeFavoriteRequest
import com.melrenia.digital.model.apientities.profile.UserFavRequest
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.home.Station
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.model.repository.UserContentRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.chatroom.ChatRoomFragment
import com.melrenia.digital.ui.external_profile.ExternalProfileFragment
import com.melrenia.digital.ui.home.CitySelectionFragment
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.podcasts.PodcastProfileFragment
import com.melrenia.digital.ui.stations.StationsFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.link.DownloadStatus
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.permissions.PermissionsData
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.persistence.saveLastPlayerPosition
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.content.UserContentViewModel
import com.melrenia.digital.viewmodel.content.UserContentViewModelFactory
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Also receives the city chosen in CitySelectionFragment through onPlazaSelected, which opens the
 * matching station screen.
 */
class PlayerFragment : Fragment(), CitySelectionFragment.OnCitySelected {

    /**
     * Backing field for the view binding; it is null before onCreateView and again after
     * onDestroyView.
     */
    private var _binding: FragmentPlayerBinding? = null
    /**
     * Throws if read while the view does not exist, so every listener and observer that uses it
     * must run inside the view lifecycle.
     */
    internal val binding get() = _binding!!
    /**
     * Created on first access and kept across view recreations, which is why its click listener is
     * reassigned on every onViewCreated.
     */
    private val talentAdapter by lazy { TalentAdapter() }
    /**
     * Assigned in onViewCreated, so the position observer and toggleFavorite rely on that method
     * having run first.
     */
    internal lateinit var prefs: SharedPreferences
    /**
     * Read by the broadcaster-profile option; while it is null, that option does nothing for a
     * signed-in user.
     */
    private var idTalent: Int? = null
    /**
     * Rebuilt in toggleFavorite right before each request, so reading it before the first toggle
     * throws.
     */
    internal lateinit var favoriteRequest: EpisodeFavoriteRequest
    /**
     * Registered in onCreate, before the fragment starts, so share() can launch the chooser and
     * learn when it returns.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Scoped to the activity, so other fragments of the same activity see the same favorites,
     * talents and download LiveData; the factory below is only used if no instance exists yet.
     */
    internal val viewModel: UserContentViewModel by activityViewModels {
        // Uses the same package-named preferences file that prefs points to, so tokens and user
        // data read here and in the repository agree.
        val userContentRepository = UserContentRepository(
            APIModule.getAPIService(),
            requireContext().getSharedPreferences(
                requireContext().packageName,
                Context.MODE_PRIVATE
            ),
        )
        // The system DownloadManager is handed in for the create, cancel and delete download calls
        // made from this screen.
        UserContentViewModelFactory(
            userContentRepository,
            requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        )
    }
    /**
     * Raised by the options button and cleared by closeOptionsView; readable from outside but only
     * set here.
     */
    var isOptionsViewShowing = false
        private set
    /**
     * Id of the download started from this screen; it stays -1 until the createDownload callback
     * reports an id, and btnCancel passes whatever value it holds.
     */
    internal var currentDownloadId: Long = -1L
    /**
     * Blocks a second share chooser; share() clears it and the result callback registered in
     * onCreate sets it again.
     */
    private var canShare = true
    /**
     * True only between onResume and onPause, so the space, error and paused download dialogs
     * appear only while the screen is in front.
     */
    private var canCheckDownloadStatus = false
    /**
     * Set when talent loading fails so that the next opening of the options panel retries
     * loadTalentsPodcast.
     */
    private var shouldReloadTalents = false
    /**
     * Set in updatePlayerInfo from the total length so the elapsed label uses the same format; a
     * 3,700,000 ms track sets it, so elapsed 65,000 ms prints with an hour field of 0.
     */
    private var audioHasHours = false
    /**
     * True while the user drags the seek bar, so position updates do not pull the thumb back under
     * the finger.
     */
    private var isDraggingProgress = false
    /**
     * Holds the most recent scale animator on ivWave; each new animator replaces this reference.
     */
    var beatAnimation: ObjectAnimator? = null
    /**
     * Raised each time the view reaches RESUMED, after the wave image and amplitude have been
     * refreshed.
     */
    var canObserveAmplitudes = false

    /**
     * Each listener property is a factory taking the dialog and returning a listener bound to it,
     * because the click handler needs that dialog to dismiss it; here the positive button only
     * dismisses.
     */
    private val noConnectionListener = { dialog: BasicDialog ->
        object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                dialog.dismiss()
            }

            override fun onNegativeClick() {}
        }
    }

    /**
     * Used for the startup no-internet notice; the positive button only dismisses.
     */
    private val noInternetListener = { dialog: BasicDialog ->
        object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                dialog.dismiss()
            }

            override fun onNegativeClick() {}
        }
    }

    /**
     * Shown for unauthorized API responses: the positive button signs the user out of Firebase
     * before opening the social login screen.
     */
    private val reauthListener = { dialog: BasicDialog ->
        object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                auth.signOut()
                dialog.dismiss()
                startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))
            }

            override fun onNegativeClick() {}
        }
    }

    /**
     * Attached to the generic error dialog; the positive button only dismisses and no request is
     * repeated here.
     */
    private val retryListener = { dialog: BasicDialog ->
        object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                dialog.dismiss()
            }

            override fun onNegativeClick() {}
        }
    }

    /**
     * Kept as one instance so observers can detach it, set isChecked in code, and reattach it
     * without calling toggleFavorite; every user change of the checkbox toggles the favorite.
     */
    internal val checkboxChangeListener = CompoundButton.OnCheckedChangeListener { _, _ ->
        toggleFavorite()
    }
    /**
     * Accepting the no-space dialog returns the download controls to their idle look.
     */
    private val insufficientSpaceListener = { dialog: BasicDialog ->
        object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                showDownloadBtnWithoutIndicator()
                dialog.dismiss()
            }

            override fun onNegativeClick() {}
        }
    }
    /**
     * Accepting the paused-download dialog also returns the download controls to their idle look.
     */
    private val pausedDownloadListener = { dialog: BasicDialog ->
        object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                showDownloadBtnWithoutIndicator()
                dialog.dismiss()
            }

            override fun onNegativeClick() {}
        }
    }
    /**
     * Default Firebase app instance; the Firebase.auth calls in other methods return this same
     * object.
     */
    val auth: FirebaseAuth = FirebaseAuth.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result content is ignored: any return from the share chooser simply allows sharing
        // again.
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                canShare = true
            }
        // Records the player screen once per fragment creation, separate from trackScreen, which
        // runs on every view creation.
        screenEvent("player")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Wires every observer and click listener; it runs again with a fresh binding each time the
     * view is recreated, so nothing registered here outlives the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("FullScreenPlayer")

        // Pads the button row by the system navigation bar height so the controls sit above that
        // bar.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val bottomPadding = resources.getDimensionPixelSize(resourceId)
        binding.clButtons.setPadding(0, 0, 0, bottomPadding)
        // Show banner
        val banner = AdData.instance.adBannersData?.audioPlayer?.firstOrNull()
        // Only the first banner configured for the audio player is shown; with none configured the
        // banner container stays empty.
        if (banner != null) {
            // A new AdView is built and added to llBanner on every view creation.
            val adBanner = AdView(requireContext())
            adBanner.adUnitId = banner.adUnitID
            adBanner.setAdSize(AdSize.BANNER)
            adBanner.addDataCloudClickListener()
            binding.llBanner.addView(adBanner)
            adBanner.loadAd(AdRequest.Builder().build())
        }
        // Show internet message if there's no connection and no audio
        if (!MVSApp.isNetworkAvailable()) {
            val audioTitle = AudioPlayer.audioTitle
            // When some audio is already loaded the notice is skipped, since playback of that
            // audio may still work without a connection.
            if (audioTitle.isNullOrEmpty()) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.attention)
                dialog.message = getString(R.string.ne_no_internet)
                dialog.positive = getString(R.string.accept)
                dialog.clickListener = noInternetListener(dialog)
                dialog.show(childFragmentManager, null)
            }
        }
        prefs = requireContext().getSharedPreferences(
            requireContext().packageName, Context.MODE_PRIVATE
        )
        // The block restarts each time the view resumes and is cancelled when it leaves RESUMED,
        // so the wave picture and starting amplitude are refreshed on every return to the screen.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                binding.ivWave.setImageResource(R.drawable.player_ic_wave)
                binding.vwWave.setAmplitude(AudioPlayer.currentAmplitude.value)
                canObserveAmplitudes = true
            }
        }
        // Every metadata update rewrites titles, durations and cover, then sets the seek bar
        // maximum to the duration in milliseconds, or 0 when unknown, so progress and maximum
        // share one unit.
        AudioPlayer.isMetadataUpdated.observe(viewLifecycleOwner) {
            updatePlayerInfo()
            binding.sbProgress.max = AudioPlayer.audioDuration ?: 0
        }
        // Each tint pair resolves to white for the controls enabled in the
        // current mode and to a dimmed color for the disabled ones. Live streams disable seeking,
        // download and favorite, and enable history, chat, call and the station profile; on-demand
        // audio does the reverse.
        AudioPlayer.isLiveStreaming.observe(viewLifecycleOwner) { isLive ->
            val onDemandTint = if (isLive) {
                ColorStateList.valueOf(requireContext().getColor(R.color.deactivated_gray))
            } else {
                ColorStateList.valueOf(requireContext().getColor(R.color.white))
            }
            val liveTint = if (isLive) {
                ColorStateList.valueOf(requireContext().getColor(R.color.white))
            } else {
                ColorStateList.valueOf(requireContext().getColor(R.color.deactivated_gray))
            }
            // The option-panel texts use a separate dimmed color from the icon buttons, but follow
            // the same live versus on-demand split.
            val onDemandOptionsTint = if (isLive) {
                ColorStateList.valueOf(requireContext().getColor(R.color.filter_deactivated))
            } else {
                ColorStateList.valueOf(requireContext().getColor(R.color.white))
            }
            val liveOptionsTint = if (isLive) {
                ColorStateList.valueOf(requireContext().getColor(R.color.white))
            } else {
                ColorStateList.valueOf(requireContext().getColor(R.color.filter_deactivated))
            }
            binding.btnBackward.isEnabled = !isLive
            binding.btnBackward.imageTintList = onDemandTint

            binding.btnForward.isEnabled = !isLive
            binding.btnForward.imageTintList = onDemandTint

            binding.btnDownload.isEnabled = !isLive
            binding.btnDownload.imageTintList = onDemandTint

            // The favorite checkbox is only enabled or disabled; its tint is not changed here.
            binding.cbFavorite.isEnabled = !isLive

            binding.btnHistory.imageTintList = liveTint
            binding.btnHistory.isEnabled = isLive

            binding.btnChat.imageTintList = liveTint
            binding.btnChat.isEnabled = isLive

            binding.btnCall.imageTintList = liveTint
            binding.btnCall.isEnabled = isLive

            binding.liOptions.tvStationProfile.isEnabled = isLive
            binding.liOptions.tvStationProfile.setTextColor(liveOptionsTint)

            binding.liOptions.tvHistory.isEnabled = isLive
            binding.liOptions.tvHistory.setTextColor(liveOptionsTint)

            binding.liOptions.tvFavorite.isEnabled = !isLive
            binding.liOptions.tvFavorite.setTextColor(onDemandOptionsTint)

            binding.liOptions.tvDownload.isEnabled = !isLive
            binding.liOptions.tvDownload.setTextColor(onDemandOptionsTint)

            binding.liOptions.tvProgramProfile.isEnabled = !isLive
            binding.liOptions.tvProgramProfile.setTextColor(onDemandOptionsTint)

            // INVISIBLE rather than GONE keeps the space of the hidden progress group, so the
            // layout does not shift when switching modes.
            if (isLive) {
                binding.gProgress.visibility = View.INVISIBLE
                binding.gLiveProgress.visibility = View.VISIBLE
            } else {
                binding.gProgress.visibility = View.VISIBLE
                binding.gLiveProgress.visibility = View.INVISIBLE

                // Load talents for podcast
                loadTalentsPodcast()
            }
        }
        // On pause, a one-second animator scales ivWave back to 1, and because auto-cancel is set
        // it stops any running pulse on the same properties.
        AudioPlayer.isPaused.observe(viewLifecycleOwner) { isPaused ->
            if (isPaused) {
                // Starts from the current scale, so the wave eases back instead of snapping to its
                // normal size.
                val animator = ObjectAnimator.ofPropertyValuesHolder(
                    binding.ivWave,
                    PropertyValuesHolder.ofFloat("scaleX", 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f)
                )
                beatAnimation = animator
                animator.apply {
                    setAutoCancel(true)
                    duration = 1000
                    start()
                }
                binding.btnPlayPause.setImageResource(R.drawable.player_ic_play_only_icon)
            } else {
                // The player state is read directly because this observer reacts only to the
                // paused flag.
                val playerState = AudioPlayer.playerState.value
                // The 1.7x pulse runs only for the buffering state or when microphone permission is
                // missing. It repeats forever in reverse mode until a later animator on ivWave
                // auto-cancels it.
                if (playerState == AudioPlayer.MEDIA_STATE_BUFFERING || !PermissionsData.isMicrophoneAllowed) {
                    val animator = ObjectAnimator.ofPropertyValuesHolder(
                        binding.ivWave,
                        PropertyValuesHolder.ofFloat("scaleX", 1.7f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.7f)
                    )
                    beatAnimation = animator
                    animator.apply {
                        setAutoCancel(true)
                        duration = 1000
                        repeatCount = ObjectAnimator.INFINITE
                        repeatMode = ObjectAnimator.REVERSE
                        start()
                    }
                }
                // The pause icon is shown whenever playback is not paused, whether or not the
                // pulse started.
                binding.btnPlayPause.setImageResource(R.drawable.ic_pause)
            }
        }
        // Each position tick in milliseconds moves the seek bar unless it is being dragged, stores
        // the position in preferences, and for non-radio audio formats the elapsed time: 125,000
        // ms gives minutes 2 and seconds 5, while 3,725,000 ms gives hours 1, minutes 2 and
        // seconds 5.
        AudioPlayer.currentPosition.observe(viewLifecycleOwner) { currentPosition ->
            if (!isDraggingProgress) {
                binding.sbProgress.setProgress(currentPosition, true)
            }
            // Runs on every tick, not only on pause, so the stored position lags the player by at
            // most one update.
            prefs.saveLastPlayerPosition(currentPosition)
            if (AudioPlayer.playerType != PlayerTypes.RADIO) {
                val currentDuration = currentPosition.toDuration(DurationUnit.MILLISECONDS)
                val hours = currentDuration.inWholeHours
                val minutes = currentDuration.toComponents { _, minutes, _, _ -> minutes }
                val seconds = currentDuration.toComponents { _, _, seconds, _ -> seconds }
                // Minutes come from toComponents, so they stay within 0 to 59; without the hour
                // format the hour part is simply not shown.
                val formattedCurrentTime = if (audioHasHours) {
                    getString(R.string.duration_hour_min_sec_holder, hours, minutes, seconds)
                } else {
                    getString(R.string.duration_min_sec_holder, minutes, seconds)
                }
                binding.tvCurrent.text = formattedCurrentTime
            }
        }
        // Collection suspends while the view is below STARTED. The wave is only written when the
        // incoming value exceeds the current one, and then with the distance from 1: current 0.2
        // and incoming 0.7 sets 0.3; a null value counts as 0.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            AudioPlayer.currentAmplitude.collect { amplitude ->
                if (binding.vwWave.getAmplitude() < (amplitude ?: 0f)) {
                    binding.vwWave.setAmplitude(abs(1 - (amplitude ?: 0f)))
                }
            }
        }
        // Talent taps need a signed-in user; the station id comes from the station whose name
        // equals the current episode's station name, and with no such station or episode nothing
        // happens.
        talentAdapter.onClickListener = { talent ->
            if (auth.currentUser != null) {
                val currentEpisode = OngoingDownloads.currentEpisode
                if (currentEpisode != null) {
                    val idPlaza =
                        StationsData.stationsList?.firstOrNull { it.name == currentEpisode.stationName }?.idPlaza
                    if (idPlaza != null) goToTalentProfile(talent, idPlaza)
                }
            } else {
                startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))
            }
        }
        // Talents render in a vertical list inside the options panel.
        with(binding.liOptions.rvTalents) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = talentAdapter
        }
        // Does nothing when no episode is current.
        binding.liOptions.tvProgramProfile.setOnClickListener {
            OngoingDownloads.currentEpisode?.let { episode ->
                goToPodcastProfile(episode.idPodcast)
            }
        }
        // Follows the same sign-in and station-name matching as talent taps, but uses the stored
        // idTalent.
        binding.liOptions.tvBroadCasterProfile.setOnClickListener {
            if (auth.currentUser != null) {
                val idTalent = idTalent
                if (idTalent != null) {
                    val currentEpisode = OngoingDownloads.currentEpisode
                    if (currentEpisode != null) {
                        val idPlaza =
                            StationsData.stationsList?.firstOrNull { it.name == currentEpisode.stationName }?.idPlaza
                        if (idPlaza != null) goToTalentProfile(idTalent, idPlaza)
                    }
                }
            } else {
                startActivity(Intent(requireActivity(), LoginSocialActivity::class.java))
            }
        }
        // For an online podcast without network the dialog replaces the seek; the coroutine
        // switches straight back to Main, so the dialog appears after one dispatch while the click
        // returns at once, and radio or offline audio still seeks.
        binding.btnBackward.setOnClickListener {
            if (AudioPlayer.playerType == PlayerTypes.PODCAST_ONLINE && !MVSApp.isNetworkAvailable()) {
                lifecycleScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        showNoConnectionDialog()
                    }
                }
                return@setOnClickListener
            }
            AudioPlayer.backward()
        }
        // Same network check as the backward button, then skips ahead.
        binding.btnForward.setOnClickListener {
            if (AudioPlayer.playerType == PlayerTypes.PODCAST_ONLINE && !MVSApp.isNetworkAvailable()) {
                lifecycleScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        showNoConnectionDialog()
                    }
                }
                return@setOnClickListener
            }
            AudioPlayer.forward()
        }
        binding.btnPlayPause.setOnClickListener {
            // Reads isPaused, which must already hold a value when the button can be tapped.
            if (AudioPlayer.isPaused.value!!) {
                // UI ready for play but enforce preventing errors
                if (AudioPlayer.playerType == PlayerTypes.RADIO && !MVSApp.isNetworkAvailable()) {
                    showNoConnectionDialog()
                    return@setOnClickListener
                }
                if (AudioPlayer.playerType == PlayerTypes.PODCAST_ONLINE && !MVSApp.isNetworkAvailable()) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                            showNoConnectionDialog()
                        }
                    }
                    return@setOnClickListener
                }
                // The default and ended states get a fresh play call for the player type instead of
                // resume(). The ended state is also rewound to position 0 first. Every other paused
                // state just resumes.
                if (AudioPlayer.playerState.value == AudioPlayer.MEDIA_STATE_DEFAULT || AudioPlayer.playerState.value == AudioPlayer.MEDIA_STATE_ENDED) {
                    if (AudioPlayer.playerState.value == AudioPlayer.MEDIA_STATE_ENDED) {
                        AudioPlayer.seekTo(0)
                    }
                    // Resume
                    when (AudioPlayer.playerType) {
                        // Radio resumes through RadioPlayerManager, an online podcast through
                        // playPodcast, and any other player type through playOfflinePodcast.
                        PlayerTypes.RADIO -> {
                            RadioPlayerManager.resumeRadio()
                        }
                        PlayerTypes.PODCAST_ONLINE -> {
                            AudioPlayer.playPodcast(false)
                        }
                        else -> {
                            AudioPlayer.playOfflinePodcast(false)
                        }
                    }
                } else AudioPlayer.resume(false)
            } else {
                // While playing, the same button only pauses.
                AudioPlayer.pause()
            }
        }
        // Seeks only when the finger is lifted, using the bar's progress, which is in milliseconds
        // because the maximum was set from the audio duration.
        binding.sbProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isDraggingProgress = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                AudioPlayer.seekTo(binding.sbProgress.progress)
                isDraggingProgress = false
            }
        })
        // Opens the city picker as a child fragment; the choice comes back through
        // onPlazaSelected.
        binding.llStation.setOnClickListener {
            CitySelectionFragment.show(childFragmentManager)
        }
        binding.btnDownload.setOnClickListener {
            startOrDeleteDownload()
        }
        // Cancels the tracked download and resets the controls at once, without waiting for a
        // status update.
        binding.btnCancel.setOnClickListener {
            viewModel.cancelDownload(currentDownloadId)
            showDownloadBtnWithoutIndicator()
        }
        // Attached after the view is built so that only user or later programmatic changes reach
        // toggleFavorite.
        binding.cbFavorite.setOnCheckedChangeListener(checkboxChangeListener)
        binding.btnShare.setOnClickListener {
            // Prevent sharing while there's no connection
            if (AudioPlayer.playerType != PlayerTypes.PODCAST_OFFLINE && !MVSApp.isNetworkAvailable()) {
                showNoConnectionDialog()
                return@setOnClickListener
            }
            share()
        }
        // Shown only for a virtual station, and for radio its link points at the website root
        // instead of a station page.
        binding.btnShareVirtual.setOnClickListener {
            // Prevent sharing while there's no connection
            if (AudioPlayer.playerType != PlayerTypes.PODCAST_OFFLINE && !MVSApp.isNetworkAvailable()) {
                showNoConnectionDialog()
                return@setOnClickListener
            }
            share(isVirtual = true)
        }
        // Chat works only for radio; the station is matched by location name, and if none matches
        // showChatRoom receives null and does nothing.
        binding.btnChat.setOnClickListener {
            if (AudioPlayer.playerType == PlayerTypes.RADIO) {
                val currentStation = StationsData.stationsList
                    ?.firstOrNull { it.name == AudioPlayer.stationLocationName }
                if (auth.currentUser != null) {
                    showChatRoom(currentStation)
                } else {
                    val intent = Intent(requireContext(), LoginSocialActivity::class.java)
                    startActivity(intent)
                }
            }
        }
        // Picks the first station whose url contains the current station name, which must be set
        // while radio plays, and opens the dialer with its phone.
        binding.btnCall.setOnClickListener {
            if (AudioPlayer.playerType == PlayerTypes.RADIO) {
                val station = StationsData.stationsList
                    ?.firstOrNull { it.url.contains(AudioPlayer.stationName!!) }
                if (station != null) {
                    sendToCall(station.phone)
                }
            }
        }
        binding.btnHistory.setOnClickListener {
            (requireActivity() as MainActivity).updateCurrentFragment(HistoryFragment())
        }
        // The cast button sends the user to Bluetooth settings through castEpisode.
        binding.btnCast.setOnClickListener {
            // Prevent casting while there's no connection
            if (AudioPlayer.playerType != PlayerTypes.PODCAST_OFFLINE && !MVSApp.isNetworkAvailable()) {
                showNoConnectionDialog()
                return@setOnClickListener
            }
            castEpisode()
        }
        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // In live mode the panel shows the broadcaster option instead of the talent list;
        // otherwise the list depends on the talent observer, and a failed earlier load is retried
        // here.
        binding.btnOptions.setOnClickListener {
            binding.liOptions.content.visibility = View.VISIBLE
            if (AudioPlayer.isLiveStreaming.value == true) {
                binding.liOptions.tvBroadCasterProfile.visibility = View.VISIBLE
                binding.liOptions.rvTalents.visibility = View.GONE
            }
            isOptionsViewShowing = true
            if (shouldReloadTalents) loadTalentsPodcast()
        }
        binding.liOptions.tvStationProfile.setOnClickListener {
            // Avoid navigation to loop
            if ((requireActivity() as MainActivity).hasOpenStationProfile) {
                closeOptionsView()
                requireActivity().onBackPressed()
                (requireActivity() as MainActivity).hasOpenPlayer = false
            } else {
                (requireActivity() as MainActivity).hasOpenPlayer = true
                // Both reads expect the fragment tagged HOME to exist and be a HomeFragment, so
                // the station screen can restore the carousel ids and scroll position.
                val ids = (requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment).carouselIds
                val recyclerViewPosition = (requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment).recyclerViewPosition
                // The station is matched by its location name; with no match StationsFragment
                // receives -1 as the id.
                val stationSelected = StationsData.stationsList
                    ?.firstOrNull { it.name == AudioPlayer.stationLocationName }
                (requireActivity() as MainActivity).updateCurrentFragment(
                    StationsFragment.newInstance(stationSelected?.idPlaza ?: -1, recyclerViewPosition, ids)
                )
                closeOptionsView()
                (requireActivity() as MainActivity).showPlayerBar()
            }
        }
        binding.liOptions.tvFavorite.setOnClickListener {
            toggleFavorite()
        }
        binding.liOptions.tvDownload.setOnClickListener {
            startOrDeleteDownload()
        }
        // The panel's share always uses the non-virtual link and runs no connectivity check before
        // calling share().
        binding.liOptions.tvShare.setOnClickListener {
            share()
        }
        binding.liOptions.tvHistory.setOnClickListener {
            (requireActivity() as MainActivity).updateCurrentFragment(HistoryFragment())
        }
        binding.liOptions.btnClose.setOnClickListener {
            closeOptionsView()
        }
        // setupObservers also starts observing download status, so it must run after the views are
        // wired.
        setupObservers()
        // Signed-in users fetch their favorites so the checkbox can show whether the current
        // episode is saved; with no stored user data the request carries a null id.
        if (auth.currentUser != null) {
            val prefs =
                requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            val token = prefs.getUserToken()
            val idUser = prefs.getUserData()?.idUser
            viewModel.getUserFavorites(UserFavRequest(idUser), token)
        }
    }

    /**
     * Does nothing when no episode is current; the result arrives through the talentSource
     * observer.
     */
    private fun loadTalentsPodcast() {
        OngoingDownloads.currentEpisode?.let { episode ->
            viewModel.getTalentsPodcast(episode.idPodcast)
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call
     * itself.
     */
    private fun sendToCall(phone: String) {
        val uri = Uri.parse("tel:$phone")
        startActivity(Intent(Intent.ACTION_DIAL, uri))
    }

    /**
     * A null station, from a failed name match, opens nothing.
     */
    private fun showChatRoom(station: Station?) {
        station?.run {
            val fragment = ChatRoomFragment.newInstance(idPlaza, phone)
            (requireActivity() as MainActivity).updateCurrentFragment(fragment, tag = "CHAT")
        }
    }

    private fun setupObservers() {
        // Once the radio location is known and equals USA, the station selector is hidden;
        // updatePlayerInfo can make it visible again for a non-virtual station.
        RadioPlayerManager.isRadioLocationReady.observe(viewLifecycleOwner) { isReady ->
            if (isReady && RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.USA) {
                binding.llStation.visibility = View.GONE
            }
        }
        // Success with a non-empty list shows the talents and hides the broadcaster option; an
        // empty success only clears the retry flag, and an error sets it.
        viewModel.talentSource.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is ResourceState.Loading -> {}
                is ResourceState.Success -> {
                    shouldReloadTalents = false
                    if (!resource.data.isNullOrEmpty()) {
                        binding.liOptions.rvTalents.visibility = View.VISIBLE
                        binding.liOptions.tvBroadCasterProfile.visibility = View.GONE

                        talentAdapter.submitList(resource.data)
                    }
                }
                is ResourceState.Error -> {
                    shouldReloadTalents = true
                }
            }
        }
        // The listener is detached around the programmatic isChecked change, since otherwise that
        // change would fire toggleFavorite and send another request in a loop.
        viewModel.favoriteLiveData.observe(viewLifecycleOwner) { response ->
            response ?: return@observe
            binding.cbFavorite.setOnCheckedChangeListener(null)
            binding.cbFavorite.isChecked = response.data.isFollowed
            binding.cbFavorite.setOnCheckedChangeListener(checkboxChangeListener)
            val favoriteText = if (response.data.isFollowed) {
                getString(R.string.remove_from_favorites)
            } else {
                getString(R.string.add_to_favorites)
            }
            binding.liOptions.tvFavorite.text = favoriteText
            // Closes the loading dialog opened by toggleFavorite.
            LoadingView.hideDialog()
        }
        // The checkbox is checked only when some favorite episode's mediaPlayer equals the playing
        // episode id; a missing list leaves it unchecked, and lastFavoriteStatus is synced to
        // match.
        viewModel.userFavoritesLiveData.observe(viewLifecycleOwner) { response ->
            response ?: return@observe
            binding.cbFavorite.setOnCheckedChangeListener(null)
            binding.cbFavorite.isChecked = response.dataFavorites?.episodes?.firstOrNull {
                AudioPlayer.idEpisode == it.mediaPlayer
            } != null
            lastFavoriteStatus = binding.cbFavorite.isChecked
            val favoriteText = if (lastFavoriteStatus) {
                getString(R.string.remove_from_favorites)
            } else {
                getString(R.string.add_to_favorites)
            }
            binding.liOptions.tvFavorite.text = favoriteText
            binding.cbFavorite.setOnCheckedChangeListener(checkboxChangeListener)
        }
        // Unauthorized errors lead to re-login; any other non-null error closes the loader and
        // shows its message resource; a null value is ignored.
        viewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            if (error == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener = reauthListener(dialog)
                dialog.show(childFragmentManager, null)
            } else {
                error?.let { errorMessage ->
                    LoadingView.hideDialog()
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.attention)
                    dialog.message = getString(errorMessage.messageId)
                    dialog.positive = getString(R.string.retry)
                    dialog.negative = getString(R.string.cancel)
                    dialog.clickListener = retryListener(dialog)
                    dialog.show(childFragmentManager, null)
                }
            }
        }
        // Registered last, once per view creation, so the download observer belongs to the current
        // view lifecycle.
        checkDownloadStatus()
    }

    /**
     * Opens the system Bluetooth settings, leaving device selection to the user.
     */
    private fun castEpisode() {
        startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
    }

    private fun updatePlayerInfo() {
        binding.btnStation.text = AudioPlayer.stationLocationName
        // Programs build the title from the broadcaster label, the frequency (empty when null) and
        // the location, and show the capitalized audio title as subtitle.
        if (AudioPlayer.isProgram) {
            binding.tvTitle.text = getString(
                R.string.program_player_title_holder,
                getString(R.string.broadcaster),
                AudioPlayer.frequency ?: "",
                AudioPlayer.stationLocationName
            )
            with(AudioPlayer.audioTitle) {
                this?.replaceFirstChar { char -> char.uppercase() }
            }.also {
                binding.tvSubtitle.text = it
            }
        } else {
            // Capitalized audio title, otherwise the station description
            (AudioPlayer.audioTitle?.replaceFirstChar { char -> char.uppercase() }
                ?: if (RadioPlayerManager.virtualStation == null) {
                    getString(
                        R.string.program_player_title_holder,
                        getString(R.string.broadcaster),
                        AudioPlayer.frequency ?: "",
                        StationsData.stationsList
                            ?.firstOrNull { it.frecuency == AudioPlayer.frequency }?.name ?: ""
                    )
                } else {
                    AudioPlayer.stationLocationName
                }).also {
                binding.tvTitle.text = it
            }
            with(AudioPlayer.audioSubtitle) {
                this?.replaceFirstChar { char -> char.uppercase() }
            }.also {
                binding.tvSubtitle.text = it
            }
        }
        // For non-radio audio the total length is formatted and audioHasHours is set: 5,400,000 ms
        // gives 1 h 30 m 0 s in the hour format, 2,710,000 ms gives 45 m 10 s in the short one; an
        // unknown duration clears the label and keeps the previous flag.
        if (AudioPlayer.playerType != PlayerTypes.RADIO) {
            val totalDuration = AudioPlayer.audioDuration?.toDuration(DurationUnit.MILLISECONDS)
            val hours = totalDuration?.inWholeHours
            val minutes = totalDuration?.toComponents { _, minutes, _, _ -> minutes }
            val seconds = totalDuration?.toComponents { _, _, seconds, _ -> seconds }
            val formattedTotalTime: String? = hours?.let {
                if (it > 0) {
                    audioHasHours = true
                    getString(R.string.duration_hour_min_sec_holder, hours, minutes, seconds)
                } else {
                    audioHasHours = false
                    getString(R.string.duration_min_sec_holder, minutes, seconds)
                }
            }
            binding.tvTotal.text = formattedTotalTime
        }
        // The placeholder and error image depend on whether radio or a program plays.
        val defaultIcon =
            if (AudioPlayer.playerType == PlayerTypes.RADIO) R.drawable.player_img_radio_holder_square
            else R.drawable.player_img_program_holder
        // A normal station shows every control and loads the cover from its URL with elevation; a
        // virtual station hides most controls, INVISIBLE where layout positions must stay and GONE
        // otherwise, and loads its local image resource.
        if (RadioPlayerManager.virtualStation == null) {
            binding.llStation.visibility = View.VISIBLE
            binding.btnOptions.visibility = View.VISIBLE
            binding.cbFavorite.visibility = View.VISIBLE
            binding.btnDownload.visibility = View.VISIBLE
            binding.btnShare.visibility = View.VISIBLE
            binding.btnShareVirtual.visibility = View.GONE
            binding.btnHistory.visibility = View.VISIBLE
            binding.btnChat.visibility = View.VISIBLE
            binding.btnCall.visibility = View.VISIBLE
            binding.btnBackward.visibility = View.VISIBLE
            binding.btnForward.visibility = View.VISIBLE
            binding.ivCover.elevation =
                resources.getDimension(R.dimen.small_radius)
            Glide.with(this)
                .load(AudioPlayer.audioImageUrl)
                .placeholder(defaultIcon)
                .centerCrop()
                .error(defaultIcon)
                .into(binding.ivCover)
        } else {
            binding.llStation.visibility = View.INVISIBLE
            binding.btnOptions.visibility = View.INVISIBLE
            binding.cbFavorite.visibility = View.GONE
            binding.btnDownload.visibility = View.INVISIBLE
            binding.btnShare.visibility = View.GONE
            binding.btnShareVirtual.visibility = View.VISIBLE
            binding.btnHistory.visibility = View.GONE
            binding.btnChat.visibility = View.GONE
            binding.btnCall.visibility = View.GONE
            binding.btnBackward.visibility = View.INVISIBLE
            binding.btnForward.visibility = View.INVISIBLE
            binding.ivCover.elevation = 0F
            Glide.with(this)
                .load(RadioPlayerManager.virtualStation!!.playerImageResId)
                .centerCrop()
                .into(binding.ivCover)

        }
    }

    /**
     * Finished state: the download button with its indicator, and the panel text saying the file
     * is downloaded.
     */
    internal fun showDownloadBtnWithIndicator() {
        binding.btnDownload.visibility = View.VISIBLE
        binding.ivDownloadIndicator.visibility = View.VISIBLE
        binding.btnCancel.visibility = View.INVISIBLE
        binding.piDownload.visibility = View.INVISIBLE
        binding.liOptions.tvDownload.text = getString(R.string.downloaded)
    }

    /**
     * Idle state: the plain download button with no indicator or progress.
     */
    internal fun showDownloadBtnWithoutIndicator() {
        binding.btnDownload.visibility = View.VISIBLE
        binding.ivDownloadIndicator.visibility = View.INVISIBLE
        binding.btnCancel.visibility = View.INVISIBLE
        binding.piDownload.visibility = View.INVISIBLE
        binding.liOptions.tvDownload.text = getString(R.string.download)
    }

    /**
     * Progress starts at 0 so a previous download's value is not shown before the first
     * Downloading status arrives.
     */
    internal fun showDownloadProgress() {
        binding.btnDownload.visibility = View.INVISIBLE
        binding.ivDownloadIndicator.visibility = View.INVISIBLE
        binding.piDownload.setProgress(0)
        binding.btnCancel.visibility = View.VISIBLE
        binding.piDownload.visibility = View.VISIBLE
        binding.liOptions.tvDownload.text = getString(R.string.download)
    }

    /**
     * Skips everything when the current id and episode pair is already listed as an ongoing
     * download; without network a failure dialog resets the controls, otherwise progress is shown
     * and the callback stores the new id.
     */
    internal fun downloadFile(audioUrl: String) {
        if (Pair(currentDownloadId, OngoingDownloads.currentEpisode) !in OngoingDownloads.downloadingIdsUrls) {
            if (!MVSApp.isNetworkAvailable()) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.download_failed_title)
                dialog.message = getString(R.string.download_failed_message)
                dialog.positive = getString(R.string.accept)
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        showDownloadBtnWithoutIndicator()
                        dialog.dismiss()
                    }

                    override fun onNegativeClick() {
                    }
                }
                dialog.show(childFragmentManager, null)
                return
            }
            showDownloadProgress()
            OngoingDownloads.currentEpisode?.let {
                viewModel.createDownload(
                    audioUrl,
                    it
                ) { downloadId ->
                    currentDownloadId = downloadId
                }
            }
        }
    }

    /**
     * Progress and completion always update the controls, while the three dialogs appear only
     * while canCheckDownloadStatus is set; since it is false until onResume, a stored error state
     * delivered when the view starts shows no dialog.
     */
    private fun checkDownloadStatus() {
        viewModel.downloadStatus.observe(viewLifecycleOwner) { state ->
            when (state) {
                is DownloadStatus.Downloading -> {
                    binding.piDownload.setProgress(state.progress, true)
                }

                is DownloadStatus.InsufficientSpace -> {
                    if (canCheckDownloadStatus) {
                        val dialog = BasicDialog()
                        dialog.title = getString(R.string.download_no_space_title)
                        dialog.message = getString(R.string.download_no_space_message)
                        dialog.positive = getString(R.string.accept)
                        dialog.clickListener = insufficientSpaceListener(dialog)
                        dialog.show(childFragmentManager, null)
                    }
                }

                is DownloadStatus.UnknownError -> {
                    if (canCheckDownloadStatus) {
                        showDownloadFailureDialog()
                    }
                }

                is DownloadStatus.Paused -> {
                    if (canCheckDownloadStatus) {
                        val dialog = BasicDialog()
                        dialog.title = "Descarga pausada"
                        dialog.message = state.message
                        dialog.positive = getString(R.string.accept)
                        dialog.clickListener = pausedDownloadListener(dialog)
                        dialog.show(childFragmentManager, null)
                    }
                }

                is DownloadStatus.Completed -> {
                    showDownloadBtnWithIndicator()
                }

                else -> {}
            }
        }
    }

    /**
     * One control both downloads and deletes: the storage lookup runs on IO with the content URL,
     * or an empty string when no episode is current, and an existing file is deleted on Main while
     * a missing one is downloaded for signed-in users.
     */
    private fun startOrDeleteDownload() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Delete file if it exists
            val episode = viewModel.episodeExistInStorage(
                OngoingDownloads.currentEpisode?.contentUrl ?: ""
            )
            if (episode == null) {
                if (Firebase.auth.currentUser != null) {
                    withContext(Dispatchers.Main) {
                        OngoingDownloads.currentEpisode?.contentUrl?.let { downloadFile(it) }
                    }
                } else {
                    // Signed-out users are sent to login instead of downloading.
                    val intent = Intent(requireActivity(), LoginSocialActivity::class.java)
                    startActivity(intent)
                }
            } else {
                withContext(Dispatchers.Main) {
                    viewModel.deleteDownload(episode)
                    showDownloadBtnWithoutIndicator()
                }
            }
        }
    }

    /**
     * Local copy of the favorite state: flipped on each toggle and resynced from the user
     * favorites response.
     */
    internal var lastFavoriteStatus = false

    /**
     * The state is flipped before the sign-in check; signed-out users go to login and the checkbox
     * is forced off with its listener detached. Signed-in users get a loading dialog, an analytics
     * event whose failures, including null fields, are caught, and a request using -1 and
     * empty-string fallbacks.
     */
    private fun toggleFavorite() {
        lastFavoriteStatus = !lastFavoriteStatus
        if (Firebase.auth.currentUser == null) {
            startActivity(
                Intent(
                    requireActivity(),
                    LoginSocialActivity::class.java
                )
            )
            binding.cbFavorite.setOnCheckedChangeListener(null)
            binding.cbFavorite.isChecked = false
            binding.cbFavorite.setOnCheckedChangeListener(checkboxChangeListener)
            return
        }
        LoadingView.showDialog(requireActivity(), false, "")
        try {
            SFMCSdk.track(
                EventManager.customEvent(
                    "favorited",
                    mapOf(
                        "episodeId" to AudioPlayer.idEpisode!!,
                        "podcastId" to AudioPlayer.idPodcast!!,
                        "episodeName" to AudioPlayer.audioTitle!!,
                        "podcastName" to AudioPlayer.audioSubtitle!!,
                    )
                )
            )
        } catch (e: Exception) {
        }
        favoriteRequest = EpisodeFavoriteRequest(
            AudioPlayer.idPodcast ?: -1,
            AudioPlayer.idEpisode ?: "",
        )
        viewModel.toggleFavorite(favoriteRequest, prefs.getUserToken())
    }

    private fun share(isVirtual: Boolean = false) {
        // Returns at once while an earlier chooser is still open.
        if (!canShare) return
        // Non-radio audio shares the episode link; radio shares the website root when virtual,
        // otherwise a path built from the station's website, or a trailing slash when it has none.
        val url = if (AudioPlayer.playerType != PlayerTypes.RADIO) {
            getAudioUrl()
        } else {
            if (isVirtual) "https://${getString(R.string.website_prefix)}"
            else {
                val currentStation = StationsData.stationsList
                    ?.firstOrNull { it.name.contains(AudioPlayer.stationLocationName!!) }
                // Only signed-in users report the station share to the API; the link is built and
                // shared either way.
                if (Firebase.auth.currentUser != null) {
                    val prefs =
                        requireContext().getSharedPreferences(
                            requireContext().packageName,
                            Context.MODE_PRIVATE
                        )
                    viewModel.shareStation(currentStation?.idPlaza ?: -1, prefs.getUserToken())
                }
                val website = currentStation?.website ?: ""
                "https://${getString(R.string.website_prefix)}/$website"
            }
        }
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, url)
            type = "text/plain"
        }

        val shareIntent = Intent.createChooser(sendIntent, null)
        // Cleared before launching so repeated taps cannot open several choosers; the result
        // callback sets it again.
        canShare = false
        activityResultLauncher.launch(shareIntent)
    }

    /**
     * Builds an Episode from AudioPlayer and the current episode, reports the share with a token
     * when signed in, and returns a link with the podcast id and the episode id in Base64: "ab"
     * becomes "YWI=", and NO_WRAP keeps line breaks out of the query.
     */
    private fun getAudioUrl(): String {
        val baseUrl = getString(R.string.share_base_url)
        val episode = Episode(
            idPodcast = AudioPlayer.idPodcast!!,
            podcastTitle = AudioPlayer.audioSubtitle!!,
            episodeTitle = AudioPlayer.audioTitle!!,
            id = OngoingDownloads.currentEpisode?.guid ?: "",
            transmission = AudioPlayer.frequency ?: "",
            pubDate = OngoingDownloads.currentEpisode?.pubDate ?: "",
            description = OngoingDownloads.currentEpisode?.summary ?: "",
            duration = AudioPlayer.audioDuration!!,
            city = AudioPlayer.stationLocationName ?: "",
            itunesImage = AudioPlayer.audioImageUrl ?: "",
            mediaPlayer = AudioPlayer.idEpisode!!,
            mediaContent = OngoingDownloads.currentEpisode!!.contentUrl,
            image = AudioPlayer.audioImageUrl ?: ""
        )
        val idEpisodeBase64 =
            Base64.encodeToString(AudioPlayer.idEpisode!!.toByteArray(), Base64.NO_WRAP)
        with(Firebase.auth.currentUser) {
            if (this == null) {
                viewModel.shareEpisode(episode)
            } else {
                viewModel.shareEpisode(episode, prefs.getUserToken())
            }
        }
        val idPodcast = AudioPlayer.idPodcast!!
        return "${baseUrl}episode/?podcast=$idPodcast&url=$idEpisodeBase64"
    }

    /**
     * Clearing the flag before super.onPause stops download dialogs from appearing once the screen
     * is leaving.
     */
    override fun onPause() {
        canCheckDownloadStatus = false
        super.onPause()
    }

    /**
     * Dialogs are allowed again, and the activity's mini player bar is hidden while this full
     * player is showing.
     */
    override fun onResume() {
        super.onResume()
        canCheckDownloadStatus = true
        (requireActivity() as MainActivity).hidePlayerBar()
    }

    /**
     * Drops the binding so the destroyed view can be released; later reads of binding throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Internal so other code in the module can show the same no-connection notice.
     */
    internal fun showNoConnectionDialog() {
        val dialog = BasicDialog()
        dialog.title = getString(R.string.attention)
        dialog.message = getString(R.string.ne_no_internet)
        dialog.positive = getString(R.string.accept)
        dialog.clickListener = noConnectionListener(dialog)
        dialog.show(childFragmentManager, null)
    }

    /**
     * Accepting the failure dialog returns the download controls to their idle look.
     */
    private fun showDownloadFailureDialog() {
        val dialog = BasicDialog()
        dialog.title = getString(R.string.download_failed_title)
        dialog.message = getString(R.string.download_failed_message)
        dialog.positive = getString(R.string.accept)
        dialog.clickListener = object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                showDownloadBtnWithoutIndicator()
                dialog.dismiss()
            }

            override fun onNegativeClick() {
            }
        }
        dialog.show(childFragmentManager, null)
    }

    /**
     * The chosen name is not used; the station screen opens for the chosen id with the carousel
     * state of the fragment tagged HOME.
     */
    override fun onPlazaSelected(idPlaza: Int, name: String) {
        val ids = (requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment).carouselIds
        val recyclerViewPosition = (requireActivity().supportFragmentManager.findFragmentByTag("HOME") as HomeFragment).recyclerViewPosition
        (requireActivity() as MainActivity).updateCurrentFragment(
            StationsFragment.newInstance(idPlaza, recyclerViewPosition, ids)
        )
    }

    /**
     * Uses activity, which is null if the fragment is detached, so the cast expects an attached
     * MainActivity.
     */
    private fun goToPodcastProfile(podcastId: Int) {
        (activity as MainActivity).updateCurrentFragment(PodcastProfileFragment.newInstance(podcastId))
    }

    /**
     * Opens the talent's profile in the context of the given station id.
     */
    private fun goToTalentProfile(talentId: Int, stationId: Int) {
        (activity as MainActivity).updateCurrentFragment(
            ExternalProfileFragment.newInstance(
                talentId,
                stationId
            )
        )
    }

    /**
     * Public so the host can close the panel as well as the panel's own close button.
     */
    fun closeOptionsView() {
        binding.liOptions.content.visibility = View.GONE
        isOptionsViewShowing = false
    }
}
