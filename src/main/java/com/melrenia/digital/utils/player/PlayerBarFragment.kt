/*
 * Drives the fixed player bar for the shared AudioPlayer object: it mirrors the player's LiveData
 * (metadata, live-stream flag, position, state, pause flag) and its amplitude flow into the title,
 * subtitle, image, button icons and a pulsing wave image, and forwards taps to the player or to
 * MainActivity. When the view is created it restores the last played item from SharedPreferences
 * into the player, unless the activity is handling shared content. Each metadata update redraws
 * the bar and then tries to write the current item back to the same preferences; positions are
 * saved separately as they change. playPause pauses, resumes by player type, or falls back to a
 * downloaded copy when an online podcast has no network. prefs is only assigned in onViewCreated,
 * so the observers and helpers depend on that having run first.
 */
package com.melrenia.digital.utils.player

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.databinding.FragmentPlayerBarBinding
import com.melrenia.digital.model.entities.player.LastPlayedInfo
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.player.PlayerFragment
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.persistence.readLastPlayedInfo
import com.melrenia.digital.utils.persistence.saveLastPlayedInfo
import com.melrenia.digital.utils.persistence.saveLastPlayerPosition
import com.melrenia.digital.utils.stations.StationsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no playback state of its own beyond contentUrl; everything shown is read from AudioPlayer,
 * RadioPlayerManager and OngoingDownloads when an observer fires.
 */
class PlayerBarFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentPlayerBarBinding? = null
    private val binding get() = _binding!!

    /**
     * La barra de reproductor es fija; este atributo ya no cambia.
     */
    var isExpanded = true
        private set

    /**
     * Recomputed on every amplitude emission: true when the emitted value is non-null.
     */
    var canObserveAmplitudes = false

    /**
     * Always points to the most recently created wave animator. Each animator uses
     * setAutoCancel(true), so starting a new one on ivWave with the same scale properties cancels
     * the one still running.
     */
    var beatAnimation : ObjectAnimator?=null

    /**
     * The AudioPlayer object itself, so the same state is also reached through
     * AudioPlayer.playerType in saveLastPlayedInfo.
     */
    val player = AudioPlayer

    private lateinit var prefs: SharedPreferences

    /**
     * Filled from the current episode in updatePlayerInfo or from the restored item in
     * readLastPlayedInfo, and written out with each saved LastPlayedInfo.
     */
    private var contentUrl: String? = null

    /**
     * Starts true and becomes false only after readLastPlayedInfo finds a saved item.
     */
    private var shouldClearMetadata = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentPlayerBarBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lifts the content above the system bars: bottom margin = margin_min + system bar height,
        // e.g. 8 px + 48 px = 56 px. Returning CONSUMED stops these insets from being dispatched
        // further down the view tree.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->

            // captura la altura de las barras del sistema
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Captura el margen adicional para el layout
            val marginMin = v.context.resources.getDimensionPixelSize(R.dimen.margin_min)

            binding.contentAnchor.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = marginMin + systemBars.bottom
            }
            // los insets se consumen aquí
            WindowInsetsCompat.CONSUMED
        }

        // SharedPreferences init
        prefs = requireActivity().getSharedPreferences(requireActivity().packageName, Context.MODE_PRIVATE)

        // The player gets the application instance as its context; onResume sets it again.
        player.context = MVSApp.instance

        // The safe cast means a host that is not MainActivity skips the restore entirely; with
        // MainActivity, the restore runs only when isSharedContent is false.
        val mainActivityInstance = requireActivity() as? MainActivity
        mainActivityInstance?.let {
            if (mainActivityInstance.isSharedContent.not()) {
                readLastPlayedInfo()
            }
        }

        // se actualiza la información cuando cambia la metadata del reproductor
        player.isMetadataUpdated.observe(viewLifecycleOwner) {
            updatePlayerInfo()
        }

        // Seeking back is disabled and greyed out while a live stream plays, and re-enabled in
        // white otherwise.
        player.isLiveStreaming.observe(viewLifecycleOwner) { isStreaming ->
            binding.btnBackward.apply {
                isEnabled = !isStreaming
                imageTintList = if (isStreaming) {
                    ColorStateList.valueOf(requireContext().getColor(R.color.deactivated_player_control))
                } else {
                    ColorStateList.valueOf(requireContext().getColor(R.color.white))
                }
            }
        }
        // A position of 0 is not written, so a reset to the start does not overwrite the stored
        // resume point.
        player.currentPosition.observe(viewLifecycleOwner) { position ->
            if (position != 0) {
                prefs.saveLastPlayerPosition(position!!)
            }
        }
        // observa si se han cambiado el estatus del player

        player.playerState.observe(viewLifecycleOwner) { actualState ->
            var title: String? = null

            when (actualState) {
                AudioPlayer.MEDIA_STATE_ERROR -> {
                    title = "Error"
                }
                AudioPlayer.MEDIA_STATE_BUFFERING -> {
                    binding.btnPlayPause.isEnabled = false
                    title = player.stationLocationName
                }
                AudioPlayer.MEDIA_STATE_PLAYING -> {
                    binding.btnPlayPause.isEnabled = true
                    if (player.audioTitle != null) {
                        title = player.audioTitle
                    } else {
                        // Only the PLAYING branch checks for a virtual station; DEFAULT, PAUSED
                        // and ENDED always build the formatted holder from the broadcaster string,
                        // the frequency (or "") and stationLocationName.
                        title = if (RadioPlayerManager.virtualStation == null){
                            getString(
                                R.string.program_player_title_holder,
                                getString(R.string.broadcaster),
                                player.frequency ?: "",
                                player.stationLocationName
                            )
                        } else {
                            player.stationLocationName
                        }
                    }
                }
                AudioPlayer.MEDIA_STATE_DEFAULT, AudioPlayer.MEDIA_STATE_PAUSED -> {
                    binding.btnPlayPause.isEnabled = true
                    if (player.audioTitle != null) {
                        title = player.audioTitle
                    } else {
                        title = getString(
                            R.string.program_player_title_holder,
                            getString(R.string.broadcaster),
                            player.frequency ?: "",
                            player.stationLocationName
                        )
                    }
                }
                AudioPlayer.MEDIA_STATE_ENDED -> {
                    if (player.audioTitle != null) {
                        title = player.audioTitle
                    } else {
                        title = getString(
                            R.string.program_player_title_holder,
                            getString(R.string.broadcaster),
                            player.frequency ?: "",
                            player.stationLocationName
                        )
                    }
                }
            }

            // When no branch matches, or stationLocationName is null while buffering, title stays
            // null and the previous text is kept.
            title?.let { binding.tvTitle.text = title }
        }

        // Runs the activity's playback callbacks first, skipping null entries, then updates the
        // wave and the icons of both play/pause buttons.
        player.isPaused.observe(viewLifecycleOwner) { isPaused ->
            val activity = requireActivity() as MainActivity
            activity.onPlaybackStateChanged.forEach { it?.invoke() }

            if (isPaused) {
                // detener la animación de la onda
                beatAnimation = ObjectAnimator.ofPropertyValuesHolder(
                    binding.ivWave,
                    PropertyValuesHolder.ofFloat("scaleX", 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f)
                ).apply {
                    setAutoCancel(true)
                    duration = 1000
                }

                beatAnimation?.start()

                binding.btnPlayPause.setImageResource(R.drawable.player_ic_play)
                binding.btnPlayPauseMini.setImageResource(R.drawable.player_ic_play_only_icon)
            } else {
                // lanzar la animación
                beatAnimation = ObjectAnimator.ofPropertyValuesHolder(
                    binding.ivWave,
                    PropertyValuesHolder.ofFloat("scaleX", 1.6f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.6f)
                ).apply {
                    setAutoCancel(true)
                    duration = 1000
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                }

                beatAnimation?.start()

                binding.btnPlayPause.setImageResource(R.drawable.player_ic_pause)
                binding.btnPlayPauseMini.setImageResource(R.drawable.player_ic_pause_only_icon)
            }
        }

        // Collection runs while the view lifecycle is at least started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // voy a recibir amplitudes
            player.currentAmplitude.collect {
                canObserveAmplitudes = (it != null)
                if (canObserveAmplitudes) {
                    // scale behaviour
                    val scale = if (player.isPaused.value!!) 1f else 1f + it!!

                    beatAnimation = ObjectAnimator.ofPropertyValuesHolder(
                        binding.ivWave,
                        PropertyValuesHolder.ofFloat("scaleX", scale),
                        PropertyValuesHolder.ofFloat("scaleY", scale)
                    ).apply {
                        setAutoCancel(true)
                        duration = 300
                        repeatMode = ValueAnimator.REVERSE
                    }
                    beatAnimation?.start()
                }
            }
        }

        binding.btnPlayPause.setOnClickListener {
            playPause()
        }
        binding.btnPlayPauseMini.setOnClickListener {
            playPause()
        }

        // Tapping the background toggles the full player: if it is already open, a back press
        // closes it; otherwise a new PlayerFragment is shown. In both cases the bar is hidden
        // afterwards.
        binding.ivBackground.setOnClickListener {
            val mainActivity  =  requireActivity() as MainActivity
            if (mainActivity.hasOpenPlayer) {
                // regresar con super de onBackPressed
                mainActivity.onBackPressed()
                mainActivity.hidePlayerBar()
            } else {
                mainActivity.updateCurrentFragment(PlayerFragment())
                mainActivity.hidePlayerBar()
            }
        }

        binding.btnBackward.setOnClickListener {
            player.backward()
        }
    }

    /**
     * Programs take their title from the station in StationsData whose frecuency equals the player
     * frequency (name "" when none matches) and use the episode title as subtitle. Other content
     * uses the metadata title, falling back to the formatted station text, or to
     * stationLocationName for a virtual station. First letters are uppercased.
     */
    private fun updatePlayerInfo() {
        if (player.isProgram) {
            // cargar el nombre con la referencia a la estación
            binding.tvTitle.text = getString(
                R.string.program_player_title_holder,
                getString(R.string.broadcaster),
                player.frequency ?: "",
                (StationsData.stationsList?.find { it.frecuency == player.frequency })
                    ?.name ?: ""
            )
                .replaceFirstChar { it.uppercase() }

            // poner el episodio en subtitle
            binding.tvSubtitle.text = player.audioTitle?.replaceFirstChar { it.uppercase() }

        } else {
            // poner el titulo de la metadata o el nombre de la estación
            binding.tvTitle.text = (player.audioTitle?.replaceFirstChar { it.uppercase() }
                ?: if (RadioPlayerManager.virtualStation == null){
                    getString(
                        R.string.program_player_title_holder,
                        getString(R.string.broadcaster),
                        player.frequency ?: "",
                        (StationsData.stationsList?.find { it.frecuency == player.frequency })
                            ?.name
                            ?: ""
                    )
                } else {
                    player.stationLocationName
                })
            // poner el subtitle de la metadata
            binding.tvSubtitle.text = player.audioSubtitle?.replaceFirstChar { it.uppercase() }
        }
        // determina si es una estación virtual para cargar su imagen local
        if (RadioPlayerManager.virtualStation == null) {
            // Glide.with(this) ties the request to this fragment's lifecycle; the holder image
            // covers both loading and failure.
            Glide.with(this)
                .load(player.audioImageUrl)
                .placeholder(R.drawable.player_img_radio_holder)
                .centerCrop()
                .error(R.drawable.player_img_radio_holder)
                .into(binding.ivContentImage)
        } else {
            // A virtual station shows its bundled image resource instead of the remote URL.
            Glide.with(this)
                .load(RadioPlayerManager.virtualStation!!.playerImageResId)
                .centerCrop()
                .into(binding.ivContentImage)
        }

        // Without a current episode, contentUrl keeps its previous value, such as one restored
        // from preferences.
        if (OngoingDownloads.currentEpisode != null) {
            contentUrl = OngoingDownloads.currentEpisode!!.contentUrl
        }

        // Every metadata update tries to persist; saveLastPlayedInfo may still skip the write.
        saveLastPlayedInfo()
    }

    /**
     * Resumes when the player reports paused and pauses otherwise. Radio without network returns
     * silently. An online podcast without network looks up a download by the episode's content URL
     * on the IO dispatcher and, if none is found, does nothing.
     */
    fun playPause() {

        if (player.isPaused.value!!) {
            // Chequeo de network
            if (player.playerType == PlayerTypes.RADIO && !MVSApp.isNetworkAvailable()) {
                return
            }
            if (player.playerType == PlayerTypes.PODCAST_ONLINE && !MVSApp.isNetworkAvailable()) {
                // sin red se reproduce la descarga del episodio si existe
                lifecycleScope.launch(Dispatchers.IO){
                    val db = DownloadsDatabase.getInstance(requireContext())
                    val downloadDao = db.downloadsDao
                    val episode = downloadDao.getDownloadByUrl(OngoingDownloads.currentEpisode?.contentUrl ?: "")
                    if(episode != null) {
                        withContext(Dispatchers.Main){
                            // Position is read before the source is swapped so playback resumes at
                            // the same point, e.g. 90000 becomes seekWhenReady(90000).
                            val pos = player.currentPosition.value ?: 0
                                // The episode, the player URI and the player type all switch to
                                // the local file before offline playback starts.
                                OngoingDownloads.currentEpisode?.audioUri = episode.audioUri
                                player.audioURI = episode.audioUri
                                player.playerType = PlayerTypes.PODCAST_OFFLINE
                            player.playOfflinePodcast(false)
                            player.seekWhenReady(pos)
                        }
                    }
                }
            } else when {
                // Only the default state resumes according to the player type. Every other paused state
                // calls resumeRadio, whatever the player type is.
                player.playerState.value == AudioPlayer.MEDIA_STATE_DEFAULT -> {
                    when (player.playerType) {
                        PlayerTypes.RADIO -> RadioPlayerManager.resumeRadio()
                        PlayerTypes.PODCAST_ONLINE -> player.playPodcast(false)
                        else ->   player.playOfflinePodcast(false)
                    }
                }
                else -> {
                    RadioPlayerManager.resumeRadio()
                }
            }
        }  else {
            // Reached whenever isPaused is false, whatever the current state is.
            player.pause()
        }
    }

    /**
     * La barra de reproductor es fija; esta función no tiene efecto.
     *
     * @see isExpanded
     */
    @Deprecated(
        "Se retiró la funcionalidad porque la barra de reproducción será fija,"
                + " llamar a esta función no tendrá ningún efecto.",
        level = DeprecationLevel.WARNING
    )
    fun collapse() {
    }

    /**
     * La barra de reproductor es fija; esta función no tiene efecto.
     *
     * @see isExpanded
     */
    @Deprecated(
        "Se retiró la funcionalidad porque la barra de reproducción será fija,"
                + " llamar a esta función no tendrá ningún efecto.",
        level = DeprecationLevel.WARNING
    )
    fun expand() {
    }

    /**
     * A host that is not MainActivity counts as an initialized player. Type falls back to RADIO,
     * and title falls back from audioTitle to stationLocationName, then to "".
     */
    private fun saveLastPlayedInfo() {
        val mainActivity = (requireActivity() as? MainActivity)
        var isInitializedPlayer = if (mainActivity != null) mainActivity.isPlayerInitialized else true

        if (isInitializedPlayer) {
            val ongoingEpisode = OngoingDownloads.currentEpisode
            val lastPlayedInfo = LastPlayedInfo(
                playerType = player.playerType ?: PlayerTypes.RADIO,
                stationName = player.stationName,
                idPodcast = player.idPodcast,
                mediaPlayer = player.idEpisode,
                stationLocationName = player.stationLocationName,
                audioUri = player.audioURI,
                title = player.audioTitle ?: player.stationLocationName ?: "",
                subtitle = player.audioSubtitle ?: "",
                imageUrl = player.audioImageUrl,
                frequency = player.frequency,
                pubDate = ongoingEpisode?.pubDate,
                summary = ongoingEpisode?.summary,
                duration = player.audioDuration,
                contentUrl = contentUrl,
                guid = ongoingEpisode?.guid,
                isVirtualStation = RadioPlayerManager.virtualStation != null,
            )
            // no guardar radio sin estación (MEX) o sin audio (USA)
            if ((AudioPlayer.playerType == PlayerTypes.RADIO && RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.MEX &&
                        lastPlayedInfo.stationName == null)
                || (AudioPlayer.playerType == PlayerTypes.RADIO && RadioPlayerManager.radioLocation == RadioPlayerManager.RadioLocations.USA &&
                        lastPlayedInfo.audioUri == null && OngoingDownloads.currentEpisode == null)) return

            prefs.saveLastPlayedInfo(lastPlayedInfo)
        }
    }

    /**
     * Copies only type, station names, URI, titles, image and frequency into the player; podcast
     * and episode ids, dates, summary and duration stored in LastPlayedInfo are not restored here.
     * When nothing is saved, neither the player nor contentUrl changes.
     */
    private fun readLastPlayedInfo() {
        val lastPlayedInfo = prefs.readLastPlayedInfo()

        if (lastPlayedInfo !== null) {
            player.apply {
                playerType = lastPlayedInfo.playerType
                stationName = lastPlayedInfo.stationName
                stationLocationName = lastPlayedInfo.stationLocationName
                audioURI = lastPlayedInfo.audioUri
                audioTitle = lastPlayedInfo.title
                audioSubtitle = lastPlayedInfo.subtitle
                audioImageUrl = lastPlayedInfo.imageUrl
                frequency = lastPlayedInfo.frequency
            }
            contentUrl = lastPlayedInfo.contentUrl

            shouldClearMetadata = false
        }
    }

    override fun onResume() {
        super.onResume()
        player.context = MVSApp.instance
    }

    /**
     * Observers registered with viewLifecycleOwner stop with the view; clearing the binding here
     * keeps the destroyed view from being held.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Only calls the no-argument constructor; no arguments bundle is set.
     */
    companion object {
        @JvmStatic
        fun newInstance() = PlayerBarFragment()
    }
}
