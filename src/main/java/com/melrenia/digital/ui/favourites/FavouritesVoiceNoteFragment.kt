/*
 * Lists favourite voice notes for a station and plays them one at a time, keeping playback state
 * in the shared AudioMessage object. Loading, refresh via the "FAVS" fragment's flag, and error
 * handling follow the same flow as the sticker list, with requests of type "audio". A play tap
 * goes to onButtonPlayClicked, which decides whether to pause, resume or start a new clip and
 * calls actionMediaPlayer to drive the MediaPlayer. startAudioProgress posts a one-second runnable
 * on the main looper that advances the progress seconds and redraws the row. clearAudioObject
 * resets the shared state, cancels pending runnables, stops playback and drops audio focus; it
 * runs on error, at the end of a clip, on a switch to another clip, and when the view is
 * destroyed.
 */
package com.melrenia.digital.ui.favourites

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.R
import com.melrenia.digital.adapter.chatroom.FavouritesAdapter
import com.melrenia.digital.databinding.FragmentFavouritesVoiceNoteBinding
import com.melrenia.digital.model.apientities.chatroom.GetAllFavouritesRequest
import com.melrenia.digital.model.apientities.chatroom.SetFavouriteMessageRequest
import com.melrenia.digital.model.repository.ChatRoomRepository
import com.melrenia.digital.ui.chatroom.AudioMessage
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.viewmodel.chatroom.ChatRoomViewModel
import com.melrenia.digital.viewmodel.chatroom.ChatRoomViewModelFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Argument key; newInstance and onViewCreated also spell out the same literal directly.
 */
private const val ID_STATION = "user_id"

class FavouritesVoiceNoteFragment : Fragment() {

    private var _binding: FragmentFavouritesVoiceNoteBinding? = null
    private val binding get() = _binding!!
    private var token = ""
    var stationId: Int? = -1
    var allMsgFavourites: List<SetFavouriteMessageRequest>? = null
    /**
     * Set at the end of onViewCreated; every call on it is null-safe, so before that, focus
     * requests are skipped.
     */
    private var audioManager: AudioManager? = null

    private val viewModel: ChatRoomViewModel by viewModels {
        val apiService = APIModule.getAPIService()
        val sharedPreferences = requireContext().getSharedPreferences(
            requireContext().packageName, Context.MODE_PRIVATE
        )
        ChatRoomViewModelFactory(ChatRoomRepository(apiService, sharedPreferences))
    }

    // handler y adapter audio message item
    private val handlerProgressAudio = Handler(Looper.getMainLooper())
    /**
     * Assigned inside onViewCreated's let block; the play handlers and progress runnable use it,
     * so they need that block to have run.
     */
    lateinit var chatAdapter: FavouritesAdapter
    private lateinit var listAdapterObserver: AdapterDataObserver

    /**
     * Inflates the binding; the binding getter throws until this has run.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentFavouritesVoiceNoteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.token = requireContext().getSharedPreferences(
            requireContext().packageName, Context.MODE_PRIVATE
        ).getUserToken()

        trackScreen("FavoriteChatroom - Notas de voz", binding.rvMsgFavourites)

        // Falls back to -1 when no id was passed.
        stationId = arguments?.getInt("user_id", -1)!!

        // Because of the non-null assertion above, stationId is never null here, so this block
        // always runs.
        stationId?.let { id ->
            LoadingView.showDialog(requireContext(), false, "")
            // Only the play callback is given; a tap passes the message and its row position on to
            // onButtonPlayClicked.
            chatAdapter = FavouritesAdapter({ message, position ->
                onButtonPlayClicked(message, position)
            })

            val layout = LinearLayoutManager(requireContext())
            binding.rvMsgFavourites.layoutManager = layout
            binding.rvMsgFavourites.setHasFixedSize(true)
            binding.rvMsgFavourites.adapter = chatAdapter

            /**Change list animotion MESSAGE ADAPTER*/
            (binding.rvMsgFavourites.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false

            /**Scroll the list to newly inserted messages*/
            listAdapterObserver = object : AdapterDataObserver() {
                // Scrolls to the first inserted row, for example row 0 on the first load.
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    binding.rvMsgFavourites.scrollToPosition(positionStart)
                }
            }

            chatAdapter.registerAdapterDataObserver(listAdapterObserver)

            // Observers are attached after chatAdapter exists, since the list observer submits
            // into it.
            setupObservers()

            val getAllFavourites = GetAllFavouritesRequest(id, "audio", 1000, 0)
            viewModel.getAllFavourites(token, getAllFavourites)

            // Fetched after the first request; a play tap before this point runs without
            // requesting audio focus.
            this.audioManager =
                requireContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        }
    }

    /**
     * Stops playback and drops pending progress ticks before the view goes, so no tick redraws
     * rows of a destroyed list.
     */
    override fun onDestroyView() {
        clearAudioObject()
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores the station id under the same key that onViewCreated reads.
         */
        @JvmStatic
        fun newInstance(stationId: Int) = FavouritesVoiceNoteFragment().apply {
            arguments = Bundle().apply {
                putInt("user_id", stationId)
            }
        }
    }

    private fun setupObservers() {
        // Casts the fragment tagged "FAVS"; it must be present in the activity's fragment manager.
        val tabFavs = requireActivity().supportFragmentManager.findFragmentByTag("FAVS") as FavouritesMsgFragment
        tabFavs.refresh.observe(viewLifecycleOwner) { refresh ->
            if (refresh) {
                LoadingView.showDialog(requireContext(), false, "")
                stationId?.let {
                    val getAllFavourites = GetAllFavouritesRequest(it, "audio", 1000, 0)
                    viewModel.getAllFavourites(token, getAllFavourites)
                }

                val tabFavs = requireActivity().supportFragmentManager.findFragmentByTag("FAVS") as FavouritesMsgFragment
                tabFavs.refresh.postValue(false)
            }
        }


        // A successful load hides the loader and the empty view, then stores and submits the list.
        viewModel.getAllMessagesFavourites.observe(viewLifecycleOwner) { response ->
            LoadingView.hideDialog()
            binding.noContent.noContendLy.visibility = View.GONE

            allMsgFavourites = response.data
            chatAdapter.submitList(response.data)
        }

        // Every error hides the loader, then unauthorized, empty and other codes each get their
        // own handling.
        viewModel.errorLiveData.observe(viewLifecycleOwner) { code ->
            LoadingView.hideDialog()
            // On an unauthorized session, the positive button signs out of Firebase, closes the
            // dialog, goes back, and opens the social login screen.
            if (code == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)

                val clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        Firebase.auth.signOut()
                        dialog.dismiss()
                        dialog.requireActivity().onBackPressed()

                        val intent = Intent(dialog.requireActivity(), LoginSocialActivity::class.java)
                        dialog.startActivity(intent)
                    }

                    override fun onNegativeClick() {

                    }
                }
                dialog.clickListener = clickListener
                dialog.show(childFragmentManager, null)
            } else if (code == NetworkCodes.EMPTY) {
                binding.noContent.noContendLy.visibility = View.VISIBLE
            } else {
                // For other errors, retry reloads the audio favourites with a fresh loader, and
                // cancel only closes the dialog.
                val dialog = BasicDialog()
                dialog.title = getString(R.string.attention)
                dialog.message = getString(R.string.ne_try_later)
                dialog.positive = getString(R.string.retry)
                dialog.negative = getString(R.string.cancel)

                val clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        dialog.dismiss()
                        LoadingView.showDialog(requireContext(), false, "")
                        stationId?.let { viewModel.getAllFavourites(token, GetAllFavouritesRequest(it, "audio", 1000, 0)) }
                    }

                    override fun onNegativeClick() {
                        dialog.dismiss()
                    }
                }
                dialog.clickListener = clickListener
                dialog.show(childFragmentManager, null)
            }
        }
    }

    /**
     * Turns the attachment length from the adapter into whole seconds, for example 65400 ms
     * becomes 65 s. Each second while AudioMessage.isPlaying holds, it redraws the row and posts
     * itself again until the progress reaches that total, then clears playback; once isPlaying is
     * false it stops posting. The first tick comes one second after the call.
     */
    private fun startAudioProgress(message: SetFavouriteMessageRequest, position: Int) {
        val handlerAudio = object : Runnable {
            val totalDuration =
                (TimeUnit.MILLISECONDS.toSeconds(chatAdapter.getDuration(message.attachment!!).toLong())).toInt()

            override fun run() {
                if (AudioMessage.isPlaying) {
                    chatAdapter.notifyItemChanged(position)
                    if (AudioMessage.secondsTotalProgress < totalDuration) {
                        handlerProgressAudio.postDelayed(this, 1000)
                    } else {
                        clearAudioObject()
                        handlerProgressAudio.removeCallbacks(this)
                    }
                } else {
                    handlerProgressAudio.removeCallbacks(this)
                }
                // Progress is read after the branch, so each check uses the previous tick's value;
                // at 64.9 s it stores 64, which is below 65, so one more tick follows.
                AudioMessage.secondsTotalProgress =
                    TimeUnit.MILLISECONDS.toSeconds(AudioMessage.player.currentPosition.toLong()).toInt()
            }
        }
        handlerProgressAudio.postDelayed(
            handlerAudio,
            1000
        )
    }

    /**
     * The first step pauses any clip that is playing and records its position. Tapping the same
     * message toggles isPlaying and resumes only when it turns true. Tapping a different message
     * clears state and loads the new clip. For example, tapping A twice pauses A and then resumes
     * it, while tapping B during A stops A and prepares B.
     */
    private fun onButtonPlayClicked(message: SetFavouriteMessageRequest, position: Int) {
        audioManager?.requestAudioFocus(AudioMessage.audioFocusRequest)
        if (AudioMessage.player.isPlaying && AudioMessage.isPlaying) {
            AudioMessage.player.pause()
            audioManager?.abandonAudioFocusRequest(AudioMessage.audioFocusRequest)
            AudioMessage.secondsTotalProgress =
                TimeUnit.MILLISECONDS.toSeconds(AudioMessage.player.currentPosition.toLong())
                    .toInt()
        }

        if (AudioMessage.idTimestamp == message.idMessageFirebase) {
            AudioMessage.isPlaying = !AudioMessage.isPlaying
            if (AudioMessage.isPlaying) {
                actionMediaPlayer(true, message.attachment as String)
            }

        } else {
            clearAudioObject()
            AudioMessage.idTimestamp = message.idMessageFirebase
            AudioMessage.isPlaying = true
            actionMediaPlayer(false, message.attachment as String)
        }

        // Posted on every tap; after a pause, the first tick sees isPlaying false and stops.
        startAudioProgress(message, position)

        // Redraws every row so each row's play or pause state matches the shared flags.
        chatAdapter.notifyDataSetChanged()
    }

    /**
     * When renaudar is true, resumes the existing player from its current position. Otherwise it
     * releases the old player and prepares a new one asynchronously for the URL.
     */
    private fun actionMediaPlayer(renaudar: Boolean, urlAudio: String) {
        audioManager?.requestAudioFocus(AudioMessage.audioFocusRequest)
        if (renaudar) {
            // Seeks to the position where the player stopped, which keeps the progress count and
            // the player in step before start.
            AudioMessage.player.seekTo(AudioMessage.player.currentPosition)
            AudioMessage.secondsTotalProgress =
                TimeUnit.MILLISECONDS.toSeconds(AudioMessage.player.currentPosition.toLong())
                    .toInt()
            AudioMessage.player.start()
        } else {
            try {
                // Releases the old player's native resources before it is replaced.
                AudioMessage.player.release()
                AudioMessage.player = MediaPlayer()
                AudioMessage.player.setDataSource(urlAudio)
                AudioMessage.player.setOnPreparedListener {
                    // Starts only if the clip was not paused while it was still preparing.
                    if (AudioMessage.isPlaying) {
                        audioManager?.requestAudioFocus(AudioMessage.audioFocusRequest)
                        it.start()
                    }
                }
                // Resets the player, clears state, redraws the rows and shows a toast only while
                // the fragment is still attached.
                AudioMessage.player.setOnErrorListener { mp, _, _ ->
                    mp.reset()
                    clearAudioObject()
                    chatAdapter.notifyDataSetChanged()
                    context?.let { Toast.makeText(it, "Error al reproducir audio", Toast.LENGTH_LONG).show() }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    true
                }
                AudioMessage.player.prepareAsync()
            } catch (e: IOException) {
                clearAudioObject()
                Toast.makeText(
                    requireContext(),
                    "Error al reproducir audio",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Leaves the player object in place, but with idTimestamp cleared, the next tap goes through
     * actionMediaPlayer's fresh-player branch, which releases it. Passing null removes every
     * pending callback on this handler, including all progress runnables.
     */
    private fun clearAudioObject() {
        AudioMessage.isPlaying = false
        AudioMessage.idTimestamp = null
        AudioMessage.secondsTotalProgress = 0
        handlerProgressAudio.removeCallbacksAndMessages(null)
        if (AudioMessage.player.isPlaying) AudioMessage.player.stop()
        audioManager?.abandonAudioFocusRequest(AudioMessage.audioFocusRequest)
    }
}
