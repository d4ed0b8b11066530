/*
 * Runs a foreground media browser service that mirrors the shared AudioPlayer singleton into a
 * MediaSessionCompat and the player notification. Session callbacks forward transport commands to
 * AudioPlayer and publish a provisional playback state at once. LiveData observers on
 * AudioPlayer's metadata flag, player state and position then republish state, metadata and
 * notification from AudioPlayer's current fields. Reaching PLAYING acquires wifi and wake locks,
 * and every other state releases them. Two receivers and an audio device callback pause playback
 * when a wired headset is plugged in, when output becomes noisy, or when a Bluetooth output
 * appears.
 */
package com.melrenia.digital.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.Observer
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melrenia.digital.R
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.utils.general.AppState
import com.melrenia.digital.utils.notifications.PLAYER_NOTIFICATION_ID
import com.melrenia.digital.utils.notifications.PlayerNotificationManager
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.RadioPlayerManager

private const val MEDIA_SESSION_TAG: String = "Player"

/**
 * Player service responsible for updating the player notification and the media session.
 * **/
class PlayerService : MediaBrowserServiceCompat() {

    /**
     * Registered in onCreate only after the foreground start succeeds, and unregistered in
     * onTaskRemoved and onDestroy.
     */
    private val noisyReceiver = BecomingNoisyReceiver()
    private val headphonesConnectedReceiver = HeadphonesConnectedReceiver()
    /**
     * Assigned late in onCreate, after startForeground and both receiver registrations, so it
     * stays uninitialized if onCreate returns early.
     */
    private lateinit var bluetoothDeviceCallback: AudioDeviceCallback

    private lateinit var playerNotificationManager: PlayerNotificationManager
    /**
     * Created on first use, which is the first acquireLocks or releaseLocks call; high-performance
     * mode keeps the wifi radio active while streaming with the screen off.
     */
    private val wifiLock: WifiManager.WifiLock by lazy {
        (getSystemService(Context.WIFI_SERVICE) as WifiManager).createWifiLock(
            WifiManager.WIFI_MODE_FULL_HIGH_PERF,
            "${packageName}:MvsWifiLock"
        )
    }
    /**
     * Not reference counted, so a single release undoes any number of acquires; repeated PLAYING
     * reports therefore never stack up holds.
     */
    private val wakeLock: PowerManager.WakeLock by lazy {
        (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "${packageName}:MvsWakeLock"
        ).also { it.setReferenceCounted(false) }
    }

    /**
     * Builds the session and its callbacks, posts the first notification as BUFFERING, activates
     * the session, and only then enters the foreground; observers, receivers and the device
     * callback are attached only if that succeeds.
     */
    override fun onCreate() {
        super.onCreate()
        playerNotificationManager = PlayerNotificationManager(this)
        mediaSession = MediaSessionCompat(this, "Player").apply {
            setCallback(object : MediaSessionCompat.Callback() {
                override fun onPlay() {
                    AudioPlayer.resume(false)
                    // Publishes PLAYING immediately, without waiting for AudioPlayer to report it;
                    // the player state observer later overwrites it with the reported state.
                    updateState(PlaybackStateCompat.STATE_PLAYING)
                }

                override fun onPause() {
                    AudioPlayer.pause()
                    updateState(PlaybackStateCompat.STATE_PAUSED)
                }

                override fun onFastForward() {
                    // The state observer is detached so the jump's own state reports do not run
                    // through it, and the position observer is attached to publish the next
                    // position once. observeForever delivers a LiveData's current value at once if
                    // it has one, so both re-attachments here can republish state immediately.
                    AudioPlayer.playerState.removeObserver(playerStateObserver)
                    AudioPlayer.forward()
                    updateState(PlaybackStateCompat.STATE_FAST_FORWARDING)
                    AudioPlayer.currentPosition.observeForever(playerPositionObserver)
                    setupObservers()
                }

                override fun onRewind() {
                    AudioPlayer.playerState.removeObserver(playerStateObserver)
                    AudioPlayer.backward()
                    updateState(PlaybackStateCompat.STATE_REWINDING)
                    AudioPlayer.currentPosition.observeForever(playerPositionObserver)
                    setupObservers()
                }

                override fun onSeekTo(pos: Long) {
                    AudioPlayer.playerState.removeObserver(playerStateObserver)
                    // Truncates the Long to Int; positions up to 2,147,483,647 ms (about 24.8
                    // days) survive intact.
                    AudioPlayer.seekTo(pos.toInt())
                    updateState(PlaybackStateCompat.STATE_BUFFERING)
                    AudioPlayer.currentPosition.observeForever(playerPositionObserver)
                    setupObservers()
                }

            })
        }

        // Built before the session is active and before the token is published, with BUFFERING
        // because nothing has been reported yet.
        val notification = playerNotificationManager.createNotification(getMetadata(), mediaSession.sessionToken, PlaybackStateCompat.STATE_BUFFERING)

        mediaSession.apply {
            isActive = true
            // Publishes the session token to MediaBrowser clients; MediaBrowserServiceCompat
            // allows the token to be set only once per service instance.
            this@PlayerService.sessionToken = sessionToken
        }
        // If the system refuses the foreground start, the service stops itself and returns before
        // any observer, receiver or device callback is registered.
        try {
            startForeground(
                PLAYER_NOTIFICATION_ID,
                notification
            )
        } catch (e: Exception) {
            stopSelf()
            return
        }
        setupObservers()
        // The export flag argument exists only from API 33; older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(noisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY), Context.RECEIVER_NOT_EXPORTED)
        else
            registerReceiver(noisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        // ACTION_HEADSET_PLUG is sticky, so registering replays the last broadcast at once; the
        // receiver skips that replay.
        val filter = IntentFilter(AudioManager.ACTION_HEADSET_PLUG)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(headphonesConnectedReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else
            registerReceiver(headphonesConnectedReceiver, filter)
        bluetoothDeviceCallback = object : AudioDeviceCallback() {
            // Held per callback instance, so only the first report after this registration is
            // skipped.
            private var initialReport = true

            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
                // The first call lists the devices already connected at registration and is
                // skipped.
                if (initialReport) {
                    initialReport = false
                    return
                }
                // Keeps only A2DP and SCO devices; a null array yields null and is treated the
                // same as no Bluetooth device.
                val isBluetooth = addedDevices?.filter { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
                if (!isBluetooth.isNullOrEmpty()) {
                    AudioPlayer.pause()
                }
            }
        }
        audioManager.registerAudioDeviceCallback(bluetoothDeviceCallback, null)
    }

    /**
     * Called from onCreate and after each fast forward, rewind and seek; passing the same observer
     * to observeForever again does not add a second registration.
     */
    private fun setupObservers() {
        AudioPlayer.isMetadataUpdated.observeForever(metadataObserver)
        AudioPlayer.playerState.observeForever(playerStateObserver)
    }

    /**
     * Accessing it before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var mediaSession: MediaSessionCompat

    /**
     * Increased on every getMetadata call so a pending artwork load can tell it has been
     * superseded. Example: calls 1 and 2 both start loads; when load 1 finishes, requestId 1
     * differs from the current value 2 and the bitmap is dropped.
     */
    private var artworkRequestId = 0

    /**
     * Builds metadata from AudioPlayer's current fields, sets it on the session itself and also
     * returns it; when an image URL exists, every call starts its own artwork load.
     */
    private fun getMetadata(): MediaMetadataCompat {
        val builder = MediaMetadataCompat.Builder()
        val requestId = ++artworkRequestId
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, AudioPlayer.audioSubtitle)
        // Fallback order: the audio title; with no virtual station, a formatted string of
        // broadcaster, frequency (empty when null) and station location; otherwise the station
        // location alone.
        val title = AudioPlayer.audioTitle
            ?: if (RadioPlayerManager.virtualStation == null) getString(
                R.string.program_player_title_holder,
                getString(R.string.broadcaster), AudioPlayer.frequency ?: "", AudioPlayer.stationLocationName
            ) else AudioPlayer.stationLocationName
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        // Radio gets -1 as the duration, other content its duration with null mapped to 0.
        val durationResult = if (AudioPlayer.playerType == PlayerTypes.RADIO) {
            -1
        } else {
            AudioPlayer.audioDuration ?: 0
        }
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationResult.toLong())
        if (RadioPlayerManager.virtualStation != null) {
            builder.putString(
                MediaMetadataCompat.METADATA_KEY_ART_URI,
                "android.resource://" +
                        "${resources.getResourcePackageName(RadioPlayerManager.virtualStation!!.playerImageResId)}/" +
                        "${resources.getResourceTypeName(RadioPlayerManager.virtualStation!!.playerImageResId)}/" +
                        resources.getResourceEntryName(RadioPlayerManager.virtualStation!!.playerImageResId)
            )
        } else {
            // With no image URL, the square radio placeholder drawable is the artwork.
            if (AudioPlayer.audioImageUrl == null) {
                builder.putString(
                    MediaMetadataCompat.METADATA_KEY_ART_URI,
                    "android.resource://" +
                            "${resources.getResourcePackageName(R.drawable.player_img_radio_holder_square)}/" +
                            "${resources.getResourceTypeName(R.drawable.player_img_radio_holder_square)}/" +
                            resources.getResourceEntryName(R.drawable.player_img_radio_holder_square)
                )
            } else {
                // The artwork loads asynchronously. The metadata returned below has no album art,
                // and the callback sets the session metadata again later, from this same builder,
                // once the bitmap is ready, unless a newer getMetadata call has started since.
                Glide.with(this)
                    .asBitmap()
                    .apply(
                        RequestOptions()
                            .override(200)
                            .format(DecodeFormat.PREFER_ARGB_8888)
                    )
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .load(AudioPlayer.audioImageUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Drops the bitmap if a later getMetadata call has started, so a slow
                            // older image cannot replace newer metadata.
                            if (requestId != artworkRequestId) return
                            builder.putBitmap(
                                MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                                resource
                            )
                            // The builder already holds this call's artist, title, duration and
                            // art URI, so only the album art differs from the metadata set
                            // earlier.
                            val metadata = builder.build()
                            mediaSession.setMetadata(metadata)
                        }
                    })
            }
        }
        // Set right away, without album art; any bitmap arrives later through the load callback.
        val metadata = builder.build()
        mediaSession.setMetadata(metadata)
        return metadata
    }

    /**
     * Derives allowed actions from the state and the player type, then publishes the state.
     * Example: radio while playing allows only PAUSE and PLAY_PAUSE; other content while paused
     * allows PLAY, PLAY_PAUSE, FAST_FORWARD, REWIND and SEEK_TO. Position falls back from the
     * argument to AudioPlayer's current position, then to 0.
     */
    private fun updateState(
        @PlaybackStateCompat.State state: Int,
        position: Int? = null
    ) {
        var actions = if (state == PlaybackStateCompat.STATE_PLAYING) {
            PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_PAUSE
        } else {
            PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PLAY_PAUSE
        }
        if (AudioPlayer.playerType != PlayerTypes.RADIO) {
            actions = actions or PlaybackStateCompat.ACTION_FAST_FORWARD or
                    PlaybackStateCompat.ACTION_REWIND or
                    PlaybackStateCompat.ACTION_SEEK_TO
        }
        val playbackState = PlaybackStateCompat.Builder()
            .setActions(actions)
            .setState(state, position?.toLong() ?: AudioPlayer.currentPosition.value?.toLong() ?: 0L, 1f, SystemClock.elapsedRealtime())
            .build()
        mediaSession.setPlaybackState(playbackState)
        // Detaching here makes the position observer one-shot: it fires once after a jump, and its
        // own updateState call removes it.
        AudioPlayer.currentPosition.removeObserver(playerPositionObserver)
    }

    /**
     * The emitted value is ignored; any emission republishes the state, notification and metadata.
     * getMetadata runs twice here, so two artwork loads start, and the id check discards the
     * bitmap from the first.
     */
    private val metadataObserver = Observer<Boolean> {
        val state = if (AudioPlayer.isPaused.value == true)
            PlaybackStateCompat.STATE_PAUSED
        else
            PlaybackStateCompat.STATE_PLAYING
        updateState(state)
        playerNotificationManager.notificationManager.notify(
            PLAYER_NOTIFICATION_ID,
            playerNotificationManager.createNotification(getMetadata(), mediaSession.sessionToken, state)
        )
        mediaSession.setMetadata(getMetadata())
    }

    private val audioManager: AudioManager by lazy {
        getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Attached only after fast forward, rewind or seek; a null position falls back inside
     * updateState.
     */
    private val playerPositionObserver = Observer<Int?> { position ->
        updateState(if (AudioPlayer.isPaused.value == true)
            PlaybackStateCompat.STATE_PAUSED
        else
            PlaybackStateCompat.STATE_PLAYING, position)
    }

    // Maps the player state codes reported by AudioPlayer to media session states
    private val playerStateObserver = Observer<Int?> {
        val notificationState = when (it) {
            AudioPlayer.MEDIA_STATE_BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
            AudioPlayer.MEDIA_STATE_PLAYING -> {
                // Locks are acquired only for PLAYING; every other branch releases them.
                acquireLocks()
                PlaybackStateCompat.STATE_PLAYING
            }
            AudioPlayer.MEDIA_STATE_PAUSED -> {
                releaseLocks()
                PlaybackStateCompat.STATE_PAUSED
            }
            AudioPlayer.MEDIA_STATE_ENDED, AudioPlayer.MEDIA_STATE_DEFAULT -> {
                releaseLocks()
                PlaybackStateCompat.STATE_STOPPED
            }
            AudioPlayer.MEDIA_STATE_ERROR -> {
                releaseLocks()
                PlaybackStateCompat.STATE_ERROR
            }
            else -> {
                // Unrecognized codes are shown as paused.
                releaseLocks()
                PlaybackStateCompat.STATE_PAUSED
            }
        }
        // Publishes in the same order as metadataObserver: playback state, then notification, then
        // metadata again.
        updateState(notificationState)
        playerNotificationManager.notificationManager.notify(
            PLAYER_NOTIFICATION_ID,
            playerNotificationManager.createNotification(getMetadata(), mediaSession.sessionToken, notificationState)
        )
        mediaSession.setMetadata(getMetadata())
    }

    /**
     * The isHeld checks avoid redundant acquires; any exception is swallowed, so a lock failure
     * never interrupts state publishing.
     */
    private fun acquireLocks() {
        kotlin.runCatching {
            if (!wifiLock.isHeld) {
                wifiLock.acquire()
            }
            if (!wakeLock.isHeld) {
                wakeLock.acquire()
            }
        }
    }

    /**
     * Safe to call when nothing is held; both locks are checked before release.
     */
    private fun releaseLocks() {
        kotlin.runCatching {
            if (wifiLock.isHeld) {
                wifiLock.release()
            }
            if (wakeLock.isHeld) {
                wakeLock.release()
            }
        }
    }

    /**
     * Runs when the app's task is removed: stops the player, releases the session and locks, tears
     * down listeners, then stops the service and marks the app inactive. stopSelf lets the system
     * destroy the service, and onDestroy repeats these steps.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        AudioPlayer.stopAndRelease()
        mediaSession.apply {
            isActive = false
            release()
        }
        releaseLocks()
        // All steps share one runCatching, so the first one that throws skips every step after it.
        kotlin.runCatching {
            unregisterReceiver(noisyReceiver)
            unregisterReceiver(headphonesConnectedReceiver)
            audioManager.unregisterAudioDeviceCallback(bluetoothDeviceCallback)
            AudioPlayer.isMetadataUpdated.removeObserver(metadataObserver)
            AudioPlayer.playerState.removeObserver(playerStateObserver)
            playerNotificationManager.notificationManager.cancelAll()
        }
        stopSelf()
        // Only this path clears AppState.isActive; onDestroy leaves it unchanged.
        AppState.isActive = false
        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        AudioPlayer.stopAndRelease()
        mediaSession.apply {
            isActive = false
            release()
        }
        releaseLocks()
        kotlin.runCatching {
            unregisterReceiver(noisyReceiver)
            unregisterReceiver(headphonesConnectedReceiver)
            audioManager.unregisterAudioDeviceCallback(bluetoothDeviceCallback)
            AudioPlayer.isMetadataUpdated.removeObserver(metadataObserver)
            AudioPlayer.playerState.removeObserver(playerStateObserver)
            playerNotificationManager.notificationManager.cancelAll()
        }
        super.onDestroy()
    }

    /**
     * Every client gets the same root id, with no package or uid check.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot = BrowserRoot("root", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Sends null instead of a list, so no browsable items are offered.
        result.sendResult(null)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Routes media button intents to the session callbacks above; handleIntent ignores null
        // intents and intents without the media button action.
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Pauses only when a headset is plugged in (state extra 1). The sticky replay is ignored, as
     * are unplug events (0) and a missing extra (-1).
     */
    private class HeadphonesConnectedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val action = intent.action
                if (action == AudioManager.ACTION_HEADSET_PLUG && !isInitialStickyBroadcast && intent.getIntExtra("state", -1) == 1) {
                    AudioPlayer.pause()
                }
            }
        }
    }

    /**
     * Becoming noisy means output is about to move to the device speaker, for example when
     * headphones are unplugged, so playback is paused.
     */
    private class BecomingNoisyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                AudioPlayer.pause()
            }
        }

    }
}
