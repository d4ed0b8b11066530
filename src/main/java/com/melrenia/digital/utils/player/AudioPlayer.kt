/*
 * Plays all of the app's audio on one of two engines and publishes playback state to the UI
 * through LiveData and a StateFlow. TritonPlayer handles live radio streams and pre-rolls; Android
 * MediaPlayer handles online and offline podcasts. Each play method first removes the visualizer,
 * the timers, the metadata and whichever engine is active, then builds a new engine and attaches
 * listeners. Those listeners post state codes, start the position timer or the live timer, and
 * attach a Visualizer that turns waveform captures into an amplitude. pause, resume, the seek
 * methods and stopAndRelease act on whichever engine the isPlayingNative and isPlayingTriton flags
 * mark, and they notify the multimedia tracker and RadioPlayerManager along the way.
 */
package com.melrenia.digital.utils.player

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.Visualizer
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galrerel.compass.core.model.multimedia.Event
import com.galrerel.compass.core.model.multimedia.MultimediaMetadata
import com.galrerel.compass.core.model.multimedia.Type
import com.galrerel.compass.tracker.multimedia.MultimediaTracking
import com.melrenia.digital.R
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.utils.permissions.PermissionsData
import com.melrenia.digital.utils.stations.StationsData
import com.tritondigital.player.TritonPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.sqrt

/**
 * The object keeps an Android Context in a static field, and this lint suppression covers that;
 * any Context assigned stays referenced until it is replaced.
 */
@SuppressLint("StaticFieldLeak")
object AudioPlayer {

    //Variables
    private val _isMetadataUpdated = MutableLiveData(false)
    val isMetadataUpdated: LiveData<Boolean> get() = _isMetadataUpdated
    /**
     * Playback position in milliseconds. The timer writes it in whole-second steps and the seek
     * methods write it directly; it is internal, so code elsewhere in the module can write it too.
     */
    internal val _currentPosition = MutableLiveData(0)
    val currentPosition: LiveData<Int> get() = _currentPosition
    /**
     * True for radio and pre-roll playback and false for podcasts. The playerType setter sets it
     * synchronously, and each play method posts it again.
     */
    private val _isLiveStreaming = MutableLiveData<Boolean>()
    val isLiveStreaming: LiveData<Boolean> get() = _isLiveStreaming
    private val _isPaused = MutableLiveData(true)
    val isPaused: LiveData<Boolean> get() = _isPaused
    /**
     * On the JVM, the isPaused property's getter already compiles to isPaused(). This function
     * returns the same LiveData, so it needs a different JVM name to avoid a signature clash.
     */
    @JvmName("isPausedData")
    fun isPaused() = isPaused
    /**
     * Holds one of the MEDIA_STATE_ codes below or the raw state integer that TritonPlayer
     * reports, because the Triton state listeners post that value unchanged; it starts at
     * MEDIA_STATE_DEFAULT.
     */
    private val _playerState = MutableLiveData(MEDIA_STATE_DEFAULT)
    val playerState: LiveData<Int> get() = _playerState

    /**
     * Latest root-mean-square level of the captured waveform, between 0 and 1; it is null until
     * the first capture.
     */
    internal val _currentAmplitude = MutableStateFlow<Float?>(null)
    val currentAmplitude: StateFlow<Float?> = _currentAmplitude.asStateFlow()

    private var audioManager: AudioManager? = null
    /**
     * Assigning a Context also resolves its AudioManager. Assigning null clears it, after which
     * the safe calls skip every focus request and abandon below.
     */
    var context: Context? = null
        set(value) {
            field = value
            audioManager = value?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        }
    var audioURI: String? = null
    /**
     * Must be set before stationName, because the stationName setter reads this flag at assignment
     * time to derive stationMount.
     */
    var isVirtualStation: Boolean = false
    /**
     * stationMount is derived here. A name ABC gives the mount ABCAAC for a regular station and
     * ABC unchanged for a virtual one; a null name gives a null mount.
     */
    var stationName: String? = null
        set(value) {
            field = value
            stationMount = if (isVirtualStation) value else value?.let { "${it}AAC" }
        }
    /**
     * Like each metadata setter that follows, an assignment posts a flip of _isMetadataUpdated, so
     * clearing three fields in a row posts three flips. postValue may merge those flips before the
     * main thread sees them.
     */
    var stationLocationName: String? = null
        set(value) {
            field = value
            _isMetadataUpdated.postValue(_isMetadataUpdated.value?.not())
        }
        
    var audioTitle: String? = null
        set(value) {
            field = value
            _isMetadataUpdated.postValue(_isMetadataUpdated.value?.not())
        }
    var audioSubtitle: String? = null
        set(value) {
            field = value
            _isMetadataUpdated.postValue(_isMetadataUpdated.value?.not())
        }
    var audioImageUrl: String? = null
        set(value) {
            field = value
            _isMetadataUpdated.postValue(_isMetadataUpdated.value?.not())
        }
    var audioDuration: Int? = null
        set(value) {
            field = value
            _isMetadataUpdated.postValue(_isMetadataUpdated.value?.not())
        }
    var frequency: String? = null
        set(value) {
            field = value
            _isMetadataUpdated.postValue(_isMetadataUpdated.value?.not())
        }
        
    var isProgram: Boolean = false
        set(value) {
            field = value
            _isMetadataUpdated.postValue(_isMetadataUpdated.value?.not())
        }
    var idPodcast: Int? = null
    var idEpisode: String? = null
    /**
     * Uses setValue rather than postValue, so playerType must be assigned on the main thread.
     * RADIO is the only type that marks the stream as live.
     */
    var playerType: PlayerTypes? = null
        set(value) {
            _isLiveStreaming.value = value == PlayerTypes.RADIO
            field = value
        }
    private var stationMount: String? = null
    /**
     * Default skip distance for backward and forward, in milliseconds, which is 20 seconds.
     */
    private const val AUDIO_REWIND_FORWARD_TIME = 20000
    /**
     * True from a seek request until MediaPlayer reports that the seek completed. While it is set,
     * the podcast play methods keep the stored position instead of zeroing it, and timer restarts
     * wait for the seek to finish.
     */
    private var isSeeking: Boolean = false

    // Player state codes, shared with the TritonPlayer states
    internal const val MEDIA_STATE_ENDED = 200
    internal const val MEDIA_STATE_BUFFERING = 201
    internal const val MEDIA_STATE_ERROR = 202
    internal const val MEDIA_STATE_PLAYING = 203
    internal const val MEDIA_STATE_DEFAULT = 204
    internal const val MEDIA_STATE_PAUSED = 206

    // MediaPlayer instances
    private var nativePlayer: MediaPlayer? = null
    /**
     * Each play method releases the active engine of either kind before it builds a new one.
     */
    private var tritonPlayer: TritonPlayer? = null
    /**
     * These flags name the engine that owns playback, not whether sound is audible: pause leaves
     * them set, and only the play methods and stopAndRelease change them.
     */
    private var isPlayingNative: Boolean = false
    private var isPlayingTriton: Boolean = false

    // Timer
    internal var timer: Deferred<Unit>? = null
    /**
     * timer advances _currentPosition for podcasts; liveTimer only counts seconds into
     * currentLivePosition for radio. Both run on the main dispatcher, and the methods that replace
     * or stop playback cancel them without awaiting them.
     */
    internal var liveTimer: Deferred<Unit>? = null
    /**
     * Seconds counted by liveTimer across radio sessions; nothing in this object resets the count.
     */
    internal var currentLivePosition: Int = 0

    // Audio Effects
    private var visualizer: Visualizer? = null

    // Galrerel
    internal var multimediaTracker: MultimediaTracking? = null
    /**
     * Supplies the id and podcast title for podcast tracking. A null episode puts the text null
     * into the media id, because Kotlin string concatenation renders null that way.
     */
    var episodeInfo: Episode? = null
    
    // Audio Focus
    private val audioFocusRequest = AudioFocusRequest
        .Builder(AudioManager.AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributes
                .Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        )
        .setOnAudioFocusChangeListener {
            // Focus is requested only on the MediaPlayer paths (the prepared listeners and the
            // native branch of resume), and the radio paths abandon it, so these callbacks arrive
            // only while a podcast holds focus.
            when {
                // The branch order matters. A permanent loss, or a transient loss while already
                // paused, pauses without arming a resume. A transient loss during playback pauses
                // and sets resumeFocusFlag, so the next gain calls resume(false) and keeps the
                // current metadata.
                it == AudioManager.AUDIOFOCUS_LOSS ||
                        (it == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && isPaused.value == true) -> {
                    pause()
                    resumeFocusFlag = false
                }
                it == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    pause()
                    resumeFocusFlag = true
                }
                it == AudioManager.AUDIOFOCUS_GAIN -> {
                    // Resume only what was paused by a transient focus loss
                    if (resumeFocusFlag) {
                        resume(false)
                        resumeFocusFlag = false
                    }
                }
            }
        }
        .build()


    /**
     * Declared after audioFocusRequest but read only inside its listener at callback time, so the
     * initialisation order does not matter.
     */
    private var resumeFocusFlag: Boolean = false

    // Play radio with TritonPlayer
    fun playRadio(onError: (() -> Unit)? = null) {
        // Report stop for current radio if switching from another radio
        if (playerType == PlayerTypes.RADIO && isPlayingTriton) {
            RadioPlayerManager.reportListeningEvent(TuneInReportTriggers.STOP)
            RadioPlayerManager.stopPeriodicReports()
        }
        
        // Before a new Triton player is built for stationName, focus is dropped and the
        // visualizer, metadata, episode ids and both timers are cleared.
        audioManager?.abandonAudioFocusRequest(audioFocusRequest)
        visualizer?.apply {
            setEnabled(false)
            release()
        }
        visualizer = null
        playerType = PlayerTypes.RADIO
        audioTitle = null
        audioSubtitle = null
        audioImageUrl = null
        idPodcast = null
        idEpisode = null

        isProgram = false
        timer?.cancel()
        liveTimer?.cancel()
        multimediaTracker = MultimediaTracking.getInstance()

        // A MediaPlayer that is still playing is reset first so it stops before release. An
        // IllegalStateException from reset is ignored, because release follows either way.
        if(isPlayingNative) {
            nativePlayer?.let {
                if (it.isPlaying) {
                    try { it.reset() }
                    catch (e: IllegalStateException) { /** IGNORED **/ }
                }
                it.release()
            }
            nativePlayer = null
        }
        isPlayingNative = false

        if(isPlayingTriton) {
            tritonPlayer?.release()
        }

        // Without a station name nothing new is built: the old engines are already released, and
        // the published state is left as it was.
        if (stationName != null) {
            //Configuring a TritonPlayer
            val params = arrayOf(context?.getString(R.string.triton_player_param))
            // ttags carries a single value read from a string resource; that value is null when no
            // Context is set.
            val config = Bundle().apply {
                putString("station_broadcaster", "Example Broadcaster")
                putString("station_name", stationName)
                putString("station_mount", stationMount)
                putStringArray("ttags", params)
            }

            tritonPlayer = TritonPlayer(context, config)
            tritonPlayer!!.play()
            isPlayingTriton = true

            // Update LiveData
            _playerState.postValue(MEDIA_STATE_BUFFERING)
            // Buffering, live and unpaused are published at once, and the state listener below
            // replaces them as Triton reports real states.
            _isLiveStreaming.postValue(true)
            _isPaused.postValue(false)

            // The media id is the prefix resource plus a hyphen, then the idPlaza of the first
            // station whose frecuency equals frequency, or Unknown if none matches. With prefix P
            // and matching station 12 the id is P-12; without a Context the prefix part is empty.
            multimediaTracker?.let { tracking ->

                val mediaId =
                    (context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: "") +
                            (StationsData.stationsList?.firstOrNull { it.frecuency == frequency }?.idPlaza
                                ?: "Unknown")

                // Live items get a fixed duration of 86400 and an empty url. The title joins the
                // broadcaster resource, the frequency and the location with spaces.
                val metadata = MultimediaMetadata(
                    title = (context?.getString(R.string.broadcaster)?.plus(" ") ?: "") + frequency + " " + stationLocationName,
                    url = "",
                    duration = 86400
                )

                tracking.initializeItem(
                    mediaId,
                    "En vivo",
                    (context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: "") +
                            (StationsData.stationsList?.firstOrNull { it.frecuency == frequency }?.idPlaza
                                ?: "Unknown"),
                    Type.AUDIO,
                    metadata
                )
            }

            // Tracking failures are printed and swallowed, so they cannot stop playback from
            // starting.
            try {
                multimediaTracker?.registerEvent(
                    (context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: "") + (StationsData.stationsList?.firstOrNull { it.frecuency == frequency }?.idPlaza
                        ?: "Unknown"),
                    Event.PLAY, 0
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Set listeners
            tritonPlayer!!.setOnStateChangedListener { _, state ->
                _playerState.postValue(state)
                // Every raw state is posted first. An error pauses and invokes onError, and
                // playing starts the visualizer on session 0 and the live timer. Any other state,
                // buffering included, removes the visualizer and marks the player paused.
                when (state) {
                    MEDIA_STATE_ERROR -> {
                        // Handle error and call the callback
                        pause()
                        _isPaused.postValue(true)
                        onError?.invoke()
                    }
                    MEDIA_STATE_PLAYING -> {
                        startWaveformObserver(null, true)
                        startLiveTimer()
                    }
                    else -> {
                        visualizer?.apply {
                            setEnabled(false)
                            release()
                        }
                        visualizer = null
                        _isPaused.postValue(true)
                    }
                }
            }

            // A cue of type track fills the fields from the track keys, and any other cue type is
            // treated as a program. Each assignment posts its own metadata flip.
            tritonPlayer!!.setOnCuePointReceivedListener { _, cuePointParams ->
                if (cuePointParams != null) {
                    if (cuePointParams.getString("cue_type") == "track") {
                        isProgram = false
                        audioTitle = cuePointParams.getString("cue_title")
                        audioSubtitle = cuePointParams.getString("track_artist_name")
                        audioImageUrl = cuePointParams.getString("track_cover_url")
                    } else {
                        isProgram = true
                        audioTitle = cuePointParams.getString("program_title")
                        audioSubtitle = cuePointParams.getString("program_host_1_name")
                        audioImageUrl = cuePointParams.getString("program_image_url")
                    }
                }
            }
        }
    }

    // Play the live stream, preceded by the pre-roll when one is given
    fun playRadioTuneIn(preRollUrl: String? = null) {
        // Report stop for current radio if switching from another radio
        if (playerType == PlayerTypes.RADIO && isPlayingTriton && isPaused.value != true) {
            // Skipped while the radio is paused, because pause() has already reported a stop and
            // stopped the periodic reports for the Triton player.
            RadioPlayerManager.reportListeningEvent(TuneInReportTriggers.STOP)
            RadioPlayerManager.stopPeriodicReports()
        }
        
        // With a pre-roll URL, the pre-roll plays first and hands over to the live stream when it
        // ends or fails; otherwise the live stream starts directly.
        if (preRollUrl != null) {
            startPreRollPlayback(preRollUrl)
        } else {
            startTuneInPlayback()
        }
    }


    // Start the live stream from audioURI with TritonPlayer
    private fun startTuneInPlayback() {
        // Same teardown as playRadio, except isProgram is left as it was. The player is then built
        // from audioURI as a plain stream_url rather than from station settings.
        audioManager?.abandonAudioFocusRequest(audioFocusRequest)
        visualizer?.apply {
            setEnabled(false)
            release()
        }
        visualizer = null
        playerType = PlayerTypes.RADIO
        audioTitle = null
        audioSubtitle = null
        audioImageUrl = null
        idPodcast = null
        idEpisode = null

        timer?.cancel()
        liveTimer?.cancel()
        multimediaTracker = MultimediaTracking.getInstance()

        if(isPlayingNative) {
            nativePlayer?.let {
                if (it.isPlaying) {
                    try { it.reset() }
                    catch (e: IllegalStateException) { /** IGNORED **/ }
                }
                it.release()
            }
            nativePlayer = null
        }
        isPlayingNative = false

        if(isPlayingTriton) {
            tritonPlayer?.release()
        }

        // A missing URI ends the method here, with both engines released and the state LiveData
        // keeping its previous values.
        if (audioURI == null) return
        
        val tritonConfig = Bundle().apply {
            putString("stream_url", audioURI)
        }

        tritonPlayer = TritonPlayer(context, tritonConfig)
        tritonPlayer!!.play()
        isPlayingTriton = true

        // Update LiveData
        _playerState.postValue(MEDIA_STATE_BUFFERING)
        _isLiveStreaming.postValue(true)
        _isPaused.postValue(false)

        multimediaTracker?.let { tracking ->
            val mediaId =
                (context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: "") +
                (StationsData.stationsList?.firstOrNull { it.frecuency == frequency }?.idPlaza
                    ?: "Unknown")

            val metadata = MultimediaMetadata(
                title = (context?.getString(R.string.broadcaster)?.plus(" ") ?: "") + frequency + " " + stationLocationName,
                url = "",
                duration = 86400
            )

            tracking.initializeItem(
                mediaId,
                "En vivo",
                (context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: "") +
                        (StationsData.stationsList?.firstOrNull { it.frecuency == frequency }?.idPlaza
                            ?: "Unknown"),
                Type.AUDIO,
                metadata
            )
        }

        try {
            multimediaTracker?.registerEvent(
                (context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: "") + (StationsData.stationsList?.firstOrNull { it.frecuency == frequency }?.idPlaza
                    ?: "Unknown"),
                Event.PLAY, 0
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Set listeners
        tritonPlayer!!.setOnStateChangedListener { _, state ->
            this@AudioPlayer._playerState.postValue(state)
            // Extends the playRadio pattern with reporting. Ended sends a stop and stops periodic
            // reports without changing isPaused, an error pauses and reports failure, and success
            // is reported only once Triton reaches playing.
            when (state) {
                MEDIA_STATE_ENDED -> {
                    RadioPlayerManager.reportListeningEvent(TuneInReportTriggers.STOP)
                    RadioPlayerManager.stopPeriodicReports()
                }
                MEDIA_STATE_ERROR -> {
                    pause()
                    this@AudioPlayer._isPaused.postValue(true)
                    // Send failure status to TuneIn
                    RadioPlayerManager.reportStreamStatus(TuneInStreamStatus.FAILURE)
                }
                MEDIA_STATE_PLAYING -> {
                    startWaveformObserver(null, true)
                    startLiveTimer()
                    // Send success status to TuneIn when audio actually starts playing
                    RadioPlayerManager.reportStreamStatus(TuneInStreamStatus.SUCCESS)
                }
                else -> {
                    visualizer?.apply {
                        setEnabled(false)
                        release()
                    }
                    visualizer = null
                    this@AudioPlayer._isPaused.postValue(true)
                }
            }
        }
        
        // Start the TuneIn playback check
        GlobalScope.launch {
            // Runs in GlobalScope, so the check is not tied to any caller's lifecycle, and nothing
            // in this object cancels it.
            RadioPlayerManager.startTuneInPlaybackCheck()
        }
    }

    // Play the pre-roll with TritonPlayer, then start the live stream
    private fun startPreRollPlayback(preRollUrl: String) {
        // Same teardown as the live path, but the tracker is not refreshed and no tracking events
        // are sent for the pre-roll.
        audioManager?.abandonAudioFocusRequest(audioFocusRequest)
        visualizer?.apply {
            setEnabled(false)
            release()
        }
        visualizer = null
        playerType = PlayerTypes.RADIO
        audioTitle = null
        audioSubtitle = null
        audioImageUrl = null
        idPodcast = null
        idEpisode = null

        timer?.cancel()
        liveTimer?.cancel()

        // Stop any current playback
        if(isPlayingNative) {
            nativePlayer?.let {
                if (it.isPlaying) {
                    try { it.reset() }
                    catch (e: IllegalStateException) { /** IGNORED **/ }
                }
                it.release()
            }
            nativePlayer = null
        }
        isPlayingNative = false

        if(isPlayingTriton) {
            tritonPlayer?.release()
        }

        // Use TritonPlayer for pre-roll
        val preRollConfig = Bundle().apply {
            putString("stream_url", preRollUrl)
        }

        tritonPlayer = TritonPlayer(context, preRollConfig)
        tritonPlayer!!.play()
        isPlayingTriton = true

        _playerState.postValue(MEDIA_STATE_BUFFERING)
        _isLiveStreaming.postValue(true) // Pre-roll is part of radio experience
        _isPaused.postValue(false)

        // Set listeners for pre-roll completion
        tritonPlayer!!.setOnStateChangedListener { _, state ->
            _playerState.postValue(state)
            // startTuneInPlayback releases this pre-roll player, because isPlayingTriton is still
            // true, and builds the live one in its place. Playing starts only the visualizer, not
            // the live timer, and any other state changes nothing but playerState.
            when (state) {
                MEDIA_STATE_ENDED, MEDIA_STATE_ERROR -> {
                    // Pre-roll finished or failed, start the live stream
                    startTuneInPlayback()
                }
                MEDIA_STATE_PLAYING -> {
                    startWaveformObserver(null, true)
                }
            }
        }

    }

    // Play podcast
    fun playPodcast(shouldClearMetadata: Boolean = true) {
        // Report stop for current radio if switching from radio to podcast
        if (playerType == PlayerTypes.RADIO && isPlayingTriton) {
            RadioPlayerManager.reportListeningEvent(TuneInReportTriggers.STOP)
            RadioPlayerManager.stopPeriodicReports()
            // Leaving radio for an online podcast also stops virtual radio, which the offline path
            // does not call.
            RadioPlayerManager.stopVirtualRadio()
        }

        visualizer?.apply {
            setEnabled(false)
            release()
        }
        visualizer = null
        playerType = PlayerTypes.PODCAST_ONLINE
        isProgram = false
        // Clearing frequency also posts a metadata flip. With shouldClearMetadata false, title,
        // subtitle and image are kept, so a caller such as resume(false) can rebuild the player
        // without losing them.
        frequency = null
        
        if (shouldClearMetadata) {
            audioTitle = null
            audioSubtitle = null
            audioImageUrl = null
        }

        timer?.cancel()
        liveTimer?.cancel()

        // A position recorded by seekWhenReady survives here because isSeeking is already true;
        // otherwise playback starts again from zero.
        if (!isSeeking) _currentPosition.value = 0

        if (isPlayingNative) {
            nativePlayer?.let {
                if (it.isPlaying) {
                    // The previous MediaPlayer is paused here and then released, before a new
                    // instance replaces the reference below.
                    try { it.pause() }
                    catch (e: IllegalStateException) { /** IGNORED **/ }
                }
                it.release()
            }
            nativePlayer = null
        }

        multimediaTracker = MultimediaTracking.getInstance()

        if(isPlayingTriton) {
            tritonPlayer?.release()
        }
        isPlayingTriton = false

        // Without a URI, the method stops after releasing the old engines and before any new state
        // is published.
        if (audioURI == null) return

        isPlayingNative = true
        _isLiveStreaming.postValue(false)
        _isPaused.postValue(false)
        _playerState.postValue(MEDIA_STATE_BUFFERING)

        // setDataSource must come before prepareAsync. Preparation then runs in the background,
        // and the prepared listener performs the actual start.
        nativePlayer = MediaPlayer()
        nativePlayer!!.setDataSource(audioURI)
        nativePlayer!!.prepareAsync()
        // On prepare, focus is requested and playback starts. A pending seek that targets the last
        // 999 ms is dropped, and playback restarts at zero. For example, a target of 59500 with a
        // duration of 60000 is at least 59001, so the position becomes 0 and isSeeking clears.
        nativePlayer!!.setOnPreparedListener {
            audioManager?.requestAudioFocus(audioFocusRequest)
            nativePlayer!!.start()
            
            if (isSeeking) {
                if (_currentPosition.value!! >= (nativePlayer?.let { it.duration - 999 } ?: 0)) {
                    _currentPosition.value = 0
                    isSeeking = false
                }
                // For a seek that is still pending, the timer starts only after the seek
                // completes, at the position divided by 1000, because createTimerAsync takes its
                // start in seconds. A position of 45000 starts the timer at second 45.
                nativePlayer!!.setOnSeekCompleteListener {
                    if (_isPaused.value != true && isSeeking) startTimer(_currentPosition.value!! / 1000)
                    isSeeking = false
                }
                nativePlayer!!.seekTo(_currentPosition.value!!)
            }

            // audioDuration is stored before startTimer, because startTimer's default end reads
            // it. When no seek is pending the position is 0, so the start argument is 0 whether
            // counted in seconds or milliseconds.
            audioDuration = nativePlayer!!.duration
            if (!isSeeking) startTimer(_currentPosition.value!!)
            _playerState.postValue(MEDIA_STATE_PLAYING)
            _isPaused.postValue(false)

            // The media id is the prefix, a hyphen and the episode id, while the item name is the
            // prefix, a colon and space, and the title. The duration is passed in seconds.
            multimediaTracker?.let { tracking ->
                val mediaId = (context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: "") + episodeInfo?.id
                val metadata = MultimediaMetadata(
                    title = audioTitle,
                    description = episodeInfo?.podcastTitle ?: "",
                    url = audioURI,
                    duration = audioDuration?.div(1000) ?: 0
                )

                tracking.initializeItem(
                    mediaId,
                    "Podcast",
                    (context?.getString(R.string.galrerel_media_id_prefix)?.plus(": ") ?: "") + (audioTitle ?: "Unknown"),
                    Type.AUDIO,
                    metadata
                )
            }

            // The PLAY event carries the position in whole seconds, which is 0 unless a seek was
            // pending.
            try {
                multimediaTracker?.registerEvent(
                    (context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: "") + episodeInfo?.id,
                    Event.PLAY, (_currentPosition.value?.div(1000)) ?: 0
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Passing isRadio true attaches the visualizer to audio session 0 rather than to this
            // player's own session.
            startWaveformObserver(null, true)
        }

        // At a natural end the state becomes ended, the timer and visualizer stop, and an END
        // event is sent at the last position in seconds.
        nativePlayer!!.setOnCompletionListener {
            _playerState.postValue(MEDIA_STATE_ENDED)
            timer?.cancel()
            visualizer?.apply {
                setEnabled(false)
                release()
            }
            visualizer = null
            _isPaused.postValue(true)
            
            // Send completion event to galrerel
            try {
                multimediaTracker?.registerEvent(
                    (context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: "") + episodeInfo?.id,
                    Event.END, (_currentPosition.value?.div(1000)) ?: 0
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        nativePlayer!!.setOnErrorListener { _, _, _ ->
            timer?.cancel()
            _playerState.postValue(MEDIA_STATE_ERROR)
            _isPaused.postValue(true)
            true
        }
    }

    // Play offline podcast
    fun playOfflinePodcast(shouldClearMetadata: Boolean = true) {
        // Report stop for current radio if switching from radio to offline podcast
        if (playerType == PlayerTypes.RADIO && isPlayingTriton) {
            RadioPlayerManager.reportListeningEvent(TuneInReportTriggers.STOP)
            RadioPlayerManager.stopPeriodicReports()
        }
        
        // Mirrors playPodcast for local files, but builds the player with MediaPlayer.create and
        // sends no tracking events.
        visualizer?.apply {
            setEnabled(false)
            release()
        }
        visualizer = null
        playerType = PlayerTypes.PODCAST_OFFLINE
        isProgram = false
        frequency = null
        
        if (shouldClearMetadata) {
            audioTitle = null
            audioSubtitle = null
            audioImageUrl = null
        }

        timer?.cancel()
        liveTimer?.cancel()

        if (!isSeeking) _currentPosition.value = 0

        if (isPlayingNative) {
            nativePlayer?.let {
                if (it.isPlaying) {
                    try { it.pause() }
                    catch (e: IllegalStateException) { /** IGNORED **/ }
                }
                it.release()
            }
            nativePlayer = null
        }

        if(isPlayingTriton) {
            tritonPlayer?.release()
        }
        isPlayingTriton = false

        if (audioURI == null) return

        isPlayingNative = true
        _isLiveStreaming.postValue(false)
        _isPaused.postValue(false)
        _playerState.postValue(MEDIA_STATE_BUFFERING)

        //Offline media player creation
        nativePlayer = MediaPlayer.create(context, Uri.parse(audioURI!!))
        // MediaPlayer.create prepares synchronously and returns null on failure. In that case the
        // method returns with the buffering state already posted.
        if (nativePlayer == null) return
        nativePlayer!!.setOnPreparedListener {
            audioManager?.requestAudioFocus(audioFocusRequest)
            nativePlayer!!.start()

            // A pending seek is applied with the same last-second rule as in playPodcast.
            if (isSeeking) {
                if (_currentPosition.value!! >= (nativePlayer?.let { it.duration - 999 } ?: 0)) {
                    _currentPosition.value = 0
                    isSeeking = false
                }
                nativePlayer!!.seekTo(_currentPosition.value!!)
            }

            audioDuration = nativePlayer!!.duration
            if (!isSeeking) startTimer(_currentPosition.value!!)
            _playerState.postValue(MEDIA_STATE_PLAYING)
            _isPaused.postValue(false)
            startWaveformObserver(null, true)
        }

        nativePlayer!!.setOnCompletionListener {
            _playerState.postValue(MEDIA_STATE_ENDED)
            timer?.cancel()
            visualizer?.apply {
                setEnabled(false)
                release()
            }
            visualizer = null
        }
    }

    // Pause the current media
    fun pause() {
        // The visualizer and both timers stop, and paused is posted, before any engine is touched,
        // so these happen even when no engine is active.
        visualizer?.apply {
            setEnabled(false)
            release()
        }
        visualizer = null
        _playerState.postValue(MEDIA_STATE_PAUSED)
        timer?.cancel()
        liveTimer?.cancel()

        // The native branch returns after sending a PAUSE event at the position in seconds, so the
        // Triton branch runs only when no MediaPlayer is in use.
        if (isPlayingNative) {
            nativePlayer?.let {
                it.pause()
                _isPaused.postValue(true)
                
                try {
                    multimediaTracker?.registerEvent(
                        (context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: "") + episodeInfo?.id,
                        Event.PAUSE, (_currentPosition.value?.div(1000)) ?: 0
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
        }
        
        if (isPlayingTriton) {
            tritonPlayer?.let {
                it.pause()
                _isPaused.postValue(true)
                
                // Radio pause events use the station media id with position 0. Metadata requests,
                // the listening report and the periodic reports are then stopped through
                // RadioPlayerManager.
                multimediaTracker?.let { tracking ->
                    val mediaId =
                        (context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: "") +
                                (StationsData.stationsList?.firstOrNull { it.frecuency == frequency }?.idPlaza ?: "Unknown")
                    tracking.registerEvent(
                        mediaId, Event.PAUSE, 0
                    )
                }
                
                // Stop TuneIn metadata requests and reporting while paused
                RadioPlayerManager.stopMetadataRequests()
                RadioPlayerManager.reportListeningEvent(TuneInReportTriggers.STOP)
                RadioPlayerManager.stopPeriodicReports()
                
            }
        }
    }

    // Resume the media
    fun resume(shouldClearMetadata: Boolean = true) {
        // Always update state when resume is called
        _playerState.postValue(MEDIA_STATE_PLAYING)
        
        // Beyond the state post above, nothing happens unless isPaused currently reads true. The
        // !! relies on _isPaused being created with a value.
        if (isPaused.value!!) {
            // Native resume requests focus, restarts the visualizer on this player's own session
            // and restarts the timer from the stored position in seconds. If a seek is pending,
            // its completion listener starts the timer instead.
            if (isPlayingNative && nativePlayer != null) {
                audioManager?.requestAudioFocus(audioFocusRequest)
                
                nativePlayer!!.start()
                _isPaused.postValue(false)
                startWaveformObserver(nativePlayer)
                if (!isSeeking) startTimer(_currentPosition.value!! / 1000)

                try {
                    multimediaTracker?.registerEvent(
                        (context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: "") + episodeInfo?.id,
                        Event.PLAY, (_currentPosition.value?.div(1000)) ?: 0
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (isPlayingTriton && tritonPlayer != null) {
                // Triton resume calls play on the existing player and restarts the live timer. The
                // visualizer comes back when the state listener sees playing.
                tritonPlayer!!.play()
                _isPaused.postValue(false)
                
                multimediaTracker?.let { tracking ->
                    val mediaId =
                        (context?.getString(R.string.galrerel_media_id_prefix)?.plus("-") ?: "") +
                                (StationsData.stationsList?.firstOrNull { it.frecuency == frequency }?.idPlaza ?: "Unknown")
                    tracking.registerEvent(
                        mediaId, Event.PLAY, 0
                    )
                }

                startLiveTimer()
            } else {
                // All four conditions hold only when no engine exists, as after stopAndRelease.
                // Radio restarts through RadioPlayerManager.resumeRadio, and podcasts restart
                // through their play methods with the caller's shouldClearMetadata.
                if (!isPlayingTriton && !isPlayingNative && nativePlayer == null && tritonPlayer == null) {
                    when (playerType) {
                        PlayerTypes.RADIO -> RadioPlayerManager.resumeRadio()
                        PlayerTypes.PODCAST_ONLINE -> playPodcast(shouldClearMetadata)
                        PlayerTypes.PODCAST_OFFLINE -> playOfflinePodcast(shouldClearMetadata)
                        null -> {}
                    }
                }
            }
        }
    }

    // Seeks the media back by the specified time in milliseconds
    fun backward(time: Int = AUDIO_REWIND_FORWARD_TIME) {
        if (_isPaused.value == true) {
            _playerState.postValue(MEDIA_STATE_PAUSED)
        } else {
            _playerState.postValue(MEDIA_STATE_PLAYING)
        }
        timer?.cancel()

        // Clamped at zero: a position of 15000 minus 20000 gives -5000, which becomes 0. A missing
        // position also gives 0.
        val newValue = ((_currentPosition.value?.minus(time)) ?: 0).let { if (it >= 0) it else 0 }

        _currentPosition.postValue(newValue)
        // Only MediaPlayer playback actually moves; for Triton, only the published position
        // changes. seekTo posts the same position again.
        if (isPlayingNative && nativePlayer != null) {
            seekTo(newValue)
        }

        if (_isPaused.value == true) {
            _playerState.postValue(MEDIA_STATE_PAUSED)
        } else {
            _playerState.postValue(MEDIA_STATE_PLAYING)
        }
    }

    // Forwards the media by the specified time in milliseconds
    fun forward(time: Int = AUDIO_REWIND_FORWARD_TIME) {
        // Ignored once playback has ended. Otherwise the target is capped at audioDuration, and
        // reaching the cap marks the player paused. For example, 50000 plus 20000 against a
        // duration of 60000 gives 60000; with no duration the cap is 0.
        if (_playerState.value != MEDIA_STATE_ENDED) {
            timer?.cancel()
            var newValue = (_currentPosition.value ?: 0) + time
            if (newValue > (audioDuration ?: 0)) {
                newValue = audioDuration ?: 0
                _isPaused.postValue(true)
            }

            _currentPosition.postValue(newValue)
            if (isPlayingNative && nativePlayer != null) {
                seekTo(newValue)
            }
            // Re-posts the current state so observers are notified again even though the value has
            // not changed.
            _playerState.postValue(_playerState.value)
        }
    }

    // Set the player to start at a specific time
    fun seekTo(time: Int) {
        timer?.cancel()

        // When an earlier seek is still pending, a coroutine on the main dispatcher also cancels
        // and joins the old timer; this call does not wait for it.
        if (isSeeking) CoroutineScope(Dispatchers.Main).launch { timer?.cancelAndJoin() }

        isSeeking = true
        if (_isPaused.value == true) {
            _playerState.postValue(MEDIA_STATE_PAUSED)
        } else {
            _playerState.postValue(MEDIA_STATE_PLAYING)
        }
        // For MediaPlayer, the position is published at once, and the timer restarts when the seek
        // completes, at time divided by 1000 (45000 gives 45). For Triton, only isSeeking and
        // playerState change.
        if(isPlayingNative) {
            nativePlayer?.apply {
                 seekTo(time)
                 _currentPosition.postValue(time)
                 setOnSeekCompleteListener {
                     isSeeking = false
                     if (_isPaused.value != true) startTimer(time / 1000)
                     if (_isPaused.value == true) {
                         _playerState.postValue(MEDIA_STATE_PAUSED)
                     } else {
                         _playerState.postValue(MEDIA_STATE_PLAYING)
                     }
                 }
            }
        }
    }

    // On prepared seek
    fun seekWhenReady(time: Int) {
        // Records a seek target before a player is prepared. The position is set synchronously, so
        // a following playPodcast or playOfflinePodcast keeps it, and their prepared listeners
        // perform the seek; the listener here attaches only to the current nativePlayer, if there
        // is one.
        timer?.cancel()
        isSeeking = true
        _currentPosition.value = time
        nativePlayer?.setOnSeekCompleteListener {
            if (_isPaused.value != true && isSeeking) startTimer(time / 1000)
            isSeeking = false
        }
    }

    // Func to create the timer
    private fun createTimerAsync(start: Int, end: Int): Deferred<Unit> {
        // start counts seconds while end is in milliseconds. Start 45 with end 60000 writes 45000,
        // 46000 and so on up to 60000, one step per second, sixteen writes in all. delay makes the
        // loop cancellable, and writing .value works because the loop runs on the main dispatcher.
        return CoroutineScope(Dispatchers.Main).async {
            // Advance the position once per second until the end of the audio
            for (second in start..end / 1000) {
                _currentPosition.value = second * 1000
                delay(1000)
            }
        }
    }

    /**
     * Counts seconds into currentLivePosition until cancelled; it has no end bound.
     */
    private fun createLiveTimerAsync(): Deferred<Unit> {
        return CoroutineScope(Dispatchers.Main).async {
            while (isActive) {
                delay(1000)
                currentLivePosition++
            }
        }
    }

    /**
     * async starts eagerly, so the timer runs as soon as it is created, and the launched coroutine
     * only awaits it. The default end reads audioDuration at call time.
     */
    private fun startTimer(start: Int = 0, end: Int = audioDuration ?: 0) {
        timer?.cancel()
        timer = createTimerAsync(start, end)
        CoroutineScope(Dispatchers.Main).launch {
            timer?.await()
        }
    }

    /**
     * Same pattern as startTimer, applied to the unbounded live counter; any previous live timer
     * is cancelled first.
     */
    private fun startLiveTimer() {
        liveTimer?.cancel()
        liveTimer = createLiveTimerAsync()
        CoroutineScope(Dispatchers.Main).launch {
            liveTimer?.await()
        }
    }

    /**
     * Only resume passes a MediaPlayer. Every other caller passes null with isRadio true, which
     * attaches to audio session 0 rather than to one player's session.
     */
    private fun startWaveformObserver(player: MediaPlayer? = null, isRadio: Boolean = false) {
        // Check microphone permission to prevent from crashing.
        try {
            // Visualizer requires the record-audio permission, so capture is set up only when the
            // permission is flagged as granted. Any RuntimeException is caught below, including a
            // NullPointerException from player!! when isRadio is false and no player is passed.
            if (PermissionsData.isMicrophoneAllowed) {
                val audioSession = if (isRadio) 0 else player!!.audioSessionId
                visualizer = Visualizer(audioSession)
                visualizer?.apply {
                    setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
                        override fun onWaveFormDataCapture(visualizer: Visualizer?, waveform: ByteArray?, samplingRate: Int) {
                            // An empty or null capture returns early, which also avoids dividing
                            // by zero below.
                            if (waveform == null || waveform.isEmpty()) return
                            // Root mean square of the unsigned 8-bit samples around their midpoint
                            var sum = 0f
                            // Each unsigned sample from 0 to 255 maps to roughly -1 to 1 around
                            // 128. For samples 128, 255, 0 and 128 the squares are 0, 0.984, 1 and
                            // 0, so the mean is 0.496 and the amplitude is about 0.704.
                            for (sample in waveform) {
                                val centered = ((sample.toInt() and 0xFF) - 128) / 128f
                                sum += centered * centered
                            }
                            _currentAmplitude.value = sqrt(sum / waveform.size)
                        }

                        override fun onFftDataCapture(visualizer: Visualizer?, fft: ByteArray?, samplingRate: Int) {}
                    }, Visualizer.getMaxCaptureRate(), true, false)
                    // Captures waveform only, not FFT, at the highest rate the device allows;
                    // enabling the visualizer starts the callbacks.
                    setEnabled(true)
                }
            }
        } catch (e: RuntimeException) {
            // Thrown on "UID or PID unmatch or null, permission failure";
            // it can be ignored, its only purpose is to check the permission.
        }
    }

    /**
     * Tears playback down completely. It reports a radio stop whenever the type is radio, even if
     * paused, stops and releases whichever engine is active, publishes the default state with
     * position 0, clears both flags and references, and abandons audio focus last.
     */
    fun stopAndRelease() {
        // Stop TuneIn reporting if playing radio
        if (playerType == PlayerTypes.RADIO) {
            RadioPlayerManager.reportListeningEvent(TuneInReportTriggers.STOP)
            RadioPlayerManager.stopPeriodicReports()
        }
        
        if (isPlayingNative) {
            nativePlayer?.let {
                try {
                    it.stop()
                }
                catch (e: IllegalStateException) { /** IGNORED **/ }
                it.release()
            }
        }
        if (isPlayingTriton) {
            tritonPlayer?.let {
                try {
                    it.stop()
                    it.release()
                }
                catch (e: IllegalStateException) { /** IGNORED **/ }
            }
        }
        _isPaused.postValue(true)
        _playerState.postValue(MEDIA_STATE_DEFAULT)
        _currentPosition.postValue(0)
        timer?.cancel()
        liveTimer?.cancel()
        visualizer?.apply {
            setEnabled(false)
            release()
        }
        visualizer = null
        isPlayingNative = false
        isPlayingTriton = false
        // Neither released player is kept, so a later resume rebuilds playback from playerType.
        nativePlayer = null
        tritonPlayer = null

        audioManager?.abandonAudioFocusRequest(audioFocusRequest)
    }
}
