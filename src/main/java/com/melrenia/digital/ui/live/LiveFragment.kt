/*
 * Plays a station's live HLS video next to an embedded chat, keeps a viewer count up to date, and
 * adjusts the layout when the screen rotates. onViewCreated reads the arguments built by
 * newInstance, creates the player, starts the stream, embeds the chat child fragment and registers
 * observers on the view model. onStart joins the live session and onStop leaves it. A successful
 * join requests the user count, each count response starts a 15-second timer, and the timer's
 * finish requests the count again, so polling runs until onDestroyView cancels the timer. Leaving
 * the view also releases the player, shows the activity's player bar again and may resume radio
 * audio.
 */
package com.melrenia.digital.ui.live

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.util.MimeTypes
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.databinding.FragmentLiveBinding
import com.melrenia.digital.model.repository.LiveRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.chatroom_live.ChatRoomLiveFragment
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.OngoingDownloads
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.player.RadioPlayerManager
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.viewmodel.live.LiveViewModel
import com.melrenia.digital.viewmodel.live.LiveViewModelFactory
import com.tritondigital.util.Log
import android.content.Intent
import java.text.NumberFormat
import java.util.Locale

class LiveFragment : Fragment() {

    private lateinit var binding: FragmentLiveBinding
    /**
     * Stays null when there are no arguments, because setUpPlayer is then never called; every use
     * goes through a safe call.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Keeps -1 when there are no arguments, and that value is passed as-is to the join, leave and
     * count requests and to the chat.
     */
    private var stationId: Int = -1
    private var stationLocation: String = ""
    private var frequency: String = ""
    /**
     * Read only in playAudioPlayer, after the view is destroyed, to decide whether radio audio
     * resumes.
     */
    private var stationUrl: String = ""
    /**
     * Assigned in setupTimer, which runs before setupObservers because the user count observer
     * calls start on it.
     */
    private lateinit var mTimer: CountDownTimer

    private val viewModel: LiveViewModel by viewModels {
        LiveViewModelFactory(LiveRepository(APIModule.getAPIService()))
    }

    companion object {

        const val LIVE_URL = "live_url"
        const val STATION_ID = "id_station"
        const val STATION_LOCATION = "station_location"
        const val FREQUENCY = "frequency"
        const val STATION_URL = "station_url"
        /**
         * Milliseconds to wait after a user count response before the next count request.
         */
        const val REQUEST_TIME: Long = 15000L

        /**
         * Stores the values in the fragment arguments so they survive recreation; Bundle.getString
         * with a default turns a stored null liveUrl into "", so no media item is added.
         */
        fun newInstance(liveUrl: String?, stationId: Int, stationLocation: String, frequency: String, stationUrl: String): LiveFragment {
            return LiveFragment().apply {
                arguments = Bundle().apply {
                    putString(LIVE_URL, liveUrl)
                    putInt(STATION_ID, stationId)
                    putString(STATION_LOCATION, stationLocation)
                    putString(FREQUENCY, frequency)
                    putString(STATION_URL, stationUrl)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own inflater without attaching to the container; the root
        // is returned as the fragment view.
        binding = FragmentLiveBinding.inflate(layoutInflater)
        return binding.root
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).hidePlayerBar()

        var liveUrl = ""

        // Without arguments the player is never built and the station fields keep their defaults.
        arguments?.let {
            liveUrl = it.getString(LIVE_URL, "")
            stationId = it.getInt(STATION_ID, -1)
            stationLocation = it.getString(STATION_LOCATION, "")
            frequency = it.getString(FREQUENCY, "")
            stationUrl = it.getString(STATION_URL, "")

            setUpPlayer()

            // With an empty URL the player exists and is attached to the view but has nothing to
            // play.
            if (liveUrl.isNotEmpty()) addMediaItem(liveUrl)
        }

        // The timer has to exist before the observers run, since the count observer starts it.
        setupTimer()
        setupObservers()
        setupRotationButton()

        // Inicializar el ChatRoom integrado en el fragment container
        val chatFragment = ChatRoomLiveFragment.newInstance(stationId, "")
        // replace rather than add keeps a single chat fragment in the container, tagged
        // "LIVE_CHAT".
        childFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, chatFragment, "LIVE_CHAT")
            .commit()

        binding.btnBack.setOnClickListener {
            (requireActivity() as MainActivity).hideKeyboard()
            requireActivity().onBackPressed()
        }
    }

    /**
     * The system setting is 1 when auto-rotate is on; any failure while reading it counts as off.
     */
    private fun isSystemRotationAutoEnabled(): Boolean {
        return try {
            Settings.System.getInt(requireContext().contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 1
        } catch (e: Exception) {
            false
        }
    }

    private fun setupRotationButton() {
        // Forces the opposite of the current orientation; the request holds until
        // onConfigurationChanged, onStart or onStop sets another one.
        binding.btnRotateScreen.setOnClickListener {
            // Rotación manual entre vertical y horizontal
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                requireActivity().requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                requireActivity().requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Área para cambiar cosas del layout cuando el usuario rota.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Modo horizontal: El video VA A OCUPAR TODA LA PANTALLA.
            binding.playerView.resizeMode = com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL
            binding.fragmentContainer.visibility = android.view.View.GONE
            updatePlayerMargins(0)
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Modo vertical: el chat vuelve a mostrarse debajo del video
            binding.playerView.resizeMode = com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
            binding.fragmentContainer.visibility = android.view.View.VISIBLE
            updatePlayerMargins(72)
            
            // Si el sistema está en automático y se bloqueó en vertical, se libera el seguro en segundo plano
            if (isSystemRotationAutoEnabled()) {
                requireActivity().requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
        }
    }

    private fun updatePlayerMargins(bottomMargin: Int) {
        // The argument is in dp and is converted to pixels by density, truncated by toInt; 72 at
        // density 2.75 gives 198 px. Reassigning the params makes the view lay out again.
        val params = binding.playerView.layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = (bottomMargin * resources.displayMetrics.density).toInt()
        binding.playerView.layoutParams = params
    }

    private fun setupTimer() {
        // One-shot timer that ticks every second with an empty onTick; only onFinish matters, and
        // it requests the count 15000 ms after start.
        mTimer = object : CountDownTimer(REQUEST_TIME, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() { viewModel.getUserCount(stationId) }
        }
    }

    private fun setupObservers() {
        // Only a successful join shows the returned count and starts polling; after a failed join
        // the timer is never started.
        viewModel.joinLiveData.observe(viewLifecycleOwner) { response ->
            if (response?.data?.success == true) {
                Log.e("joinToLive", "Registro en Live exitoso")

                response.data.currentUsers?.let {
                    binding.tvUsersCount.text = it.numberFormatter()
                }

                viewModel.getUserCount(stationId)
            }
        }

        viewModel.userCountData.observe(viewLifecycleOwner) { response ->

            response?.data?.currentUsers?.let {
                binding.tvUsersCount.text = it.numberFormatter()
            }
            
            // Runs on every emission, even one without a count, so polling keeps going after
            // incomplete responses.
            mTimer.start()
        }

        // Unauthorized opens a dialog that signs out of Firebase, closes this screen and opens the
        // login activity. NOT_FOUND and NO_CONNECTION show the same no-internet message. Other
        // codes are ignored.
        viewModel.errorLiveData.observe(viewLifecycleOwner) { codes ->
            if (codes == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        Firebase.auth.signOut()
                        dialog.dismiss()
                        dialog.requireActivity().onBackPressed()
                        val intent = Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                        dialog.startActivity(intent)
                    }

                    override fun onNegativeClick() { /* Not used */ }
                }
                dialog.show(childFragmentManager, null)
            } else {
                if (codes == NetworkCodes.NOT_FOUND){
                    showDialogMessage(
                        title = getString(R.string.attention),
                        message = getString(R.string.ne_no_internet),
                        ok = getString(R.string.accept),
                        okAction = { requireActivity().onBackPressed() },
                        cancelAction = {}
                    )
                }
                if (codes == NetworkCodes.NO_CONNECTION) {
                    showDialogMessage(
                        title = getString(R.string.attention),
                        message = getString(R.string.ne_no_internet),
                        ok = getString(R.string.accept),
                        okAction = {
                            if (isAdded) {
                                requireActivity().onBackPressed()
                            }
                        },
                        cancelAction = {}
                    )
                }

            }
        }
    }

    /**
     * Both buttons dismiss the dialog before running their action. cancelAction runs only when a
     * cancel label is given, so the callers here, which omit it, never trigger it. The dialog is
     * cancelable and shown on the parent fragment manager.
     */
    private fun showDialogMessage(
        title: String,
        message: String,
        ok: String,
        cancel: String? = null,
        okAction: () -> Unit,
        cancelAction: () -> Unit

    ) {
        val dialog = BasicDialog()
        dialog.title = title
        dialog.message = message
        dialog.positive = ok
        dialog.negative = cancel
        dialog.setCancelable(true)
        dialog.clickListener = object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                dialog.dismiss()
                okAction()
            }

            override fun onNegativeClick() {
                dialog.dismiss()
                if (cancel != null)
                    cancelAction()
            }
        }
        dialog.show(parentFragmentManager, "update_dialog")
    }

    /**
     * Uses the default locale's digit grouping; for example 12345 becomes "12,345" under a US
     * English locale.
     */
    private fun Int.numberFormatter(): String {
        return NumberFormat.getNumberInstance(Locale.getDefault()).format(this)
    }

    private fun setUpPlayer() {
        // A new player is built each time the view is created and released in onDestroyView.
        player = SimpleExoPlayer.Builder(requireContext()).build()
        
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MOVIE)
            .build()
        // Media usage with movie content; false means the player does not handle audio focus
        // itself.
        player?.setAudioAttributes(audioAttributes, false)

        binding.playerView.player = player
        // Hides the next and previous buttons because only one item is ever set.
        binding.playerView.setShowNextButton(false)
        binding.playerView.setShowPreviousButton(false)
        
        // Escala el video para ajustarse a la vista
        player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
    }

    private fun addMediaItem(mediaUrl: String) {
        // Forces the HLS M3U8 MIME type whatever the URL looks like; prepare then play starts
        // playback immediately.
        val mediaItem = MediaItem.Builder()
            .setUri(mediaUrl)
            .setMimeType(MimeTypes.APPLICATION_M3U8)
            .build()

        player?.setMediaItem(mediaItem)
        player?.prepare()
        player?.play()
    }

    private fun playAudioPlayer() {

        // Only station URLs containing "mp3" resume radio, and clearing currentEpisode comes
        // before playRadio.
        if (stationUrl.isNotEmpty()) {
            if (stationUrl.contains("mp3")) {
                OngoingDownloads.currentEpisode = null

                AudioPlayer.stationLocationName = stationLocation
                AudioPlayer.frequency = frequency

                // For the MEX location the Triton name is derived from the URL. Otherwise the
                // station list is searched for idPlaza equal to stationId and its radioIdUSA is
                // taken. A missing list, station or id falls back to "".
                val radioId = when (RadioPlayerManager.radioLocation) {
                    RadioPlayerManager.RadioLocations.MEX -> StationsData.getStationTritonName(stationUrl)

                    else -> {
                        StationsData.stationsList?.find { it.idPlaza == stationId }?.radioIdUSA
                    }
                } ?: ""

                RadioPlayerManager.playRadio(radioId)
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onStart() {
        super.onStart()
        // With auto-rotate off, the current orientation is locked so the sensor does not turn the
        // screen.
        if (isSystemRotationAutoEnabled()) {
            // Respeta la orientación preferida por el usuario
            requireActivity().requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER
        } else {
            // Bloquea la orientación en la que esté actualmente
            requireActivity().requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
        // Runs on every start, so coming back from the background joins again; onStop leaves on
        // every stop.
        viewModel.joinLive(stationId)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onStop() {
        super.onStop()
        // Forces portrait on stop, whatever orientation was requested while the fragment was
        // visible.
        requireActivity().requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        viewModel.leaveLive(stationId)
    }

    override fun onResume() {
        super.onResume()
        // Pauses radio audio so it does not play over the video, then resumes the video player if
        // one exists.
        AudioPlayer.pause()
        binding.playerView.player?.play()
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the player prepared, so onResume can continue the stream.
        binding.playerView.player?.pause()
    }

    override fun onDestroyView() {
        // The player is stopped and released while the binding is still valid; the next
        // onViewCreated builds a new one.
        binding.playerView.player?.stop()
        binding.playerView.player?.release()

        // Stops the user count polling loop; no further count request comes from this timer.
        mTimer.cancel()

        (requireActivity() as MainActivity).showPlayerBar()

        // Radio audio may resume only after the video player has been released.
        playAudioPlayer()

        super.onDestroyView()
    }
}
