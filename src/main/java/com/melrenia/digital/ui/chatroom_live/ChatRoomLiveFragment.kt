/*
 * Runs one station's live chat screen. onViewCreated asks for the chat status; the first active
 * answer loads the header ad and calls startChatroom, which requests blocked users, campaigns and
 * favourites, and the first favourites answer builds the adapters and requests stickers and the
 * first message page. ChatRoomViewModel results come back through the LiveData observers in
 * setupObservers, which fill a reversed RecyclerView whose position 0 sits at the bottom. Filters
 * swap that list between chatAdapter and a ConcatAdapter of per-campaign adapters. Recording,
 * playback and image downloads keep their state in fields here and in the shared AudioMessage and
 * StatusDownload state.
 */
package com.melrenia.digital.ui.chatroom_live

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Rect
import android.icu.text.SimpleDateFormat
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.tasks.Task
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.google.firebase.storage.ktx.storage
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.chatroom.CampaignsHeaderAdapter
import com.melrenia.digital.adapter.chatroom.ChatRoomAdapter
import com.melrenia.digital.adapter.chatroom.StickersAdapter
import com.melrenia.digital.adapter.chatroom.SuggestionsAdapter
import com.melrenia.digital.databinding.FragmentChatRoomLiveBinding
import com.melrenia.digital.model.apientities.chatroom.ConditionsRequest
import com.melrenia.digital.model.apientities.chatroom.CreateCampaignRequest
import com.melrenia.digital.model.apientities.chatroom.GetAllFavouritesRequest
import com.melrenia.digital.model.apientities.chatroom.Message
import com.melrenia.digital.model.apientities.chatroom.NotifyMentionRequest
import com.melrenia.digital.model.apientities.chatroom.SetFavouriteMessageRequest
import com.melrenia.digital.model.apientities.chatroom.Stickers
import com.melrenia.digital.model.apientities.chatroom.StickersRequest
import com.melrenia.digital.model.entities.chatroom.Campaign
import com.melrenia.digital.model.entities.chatroom.Mention
import com.melrenia.digital.model.entities.profile.BlockedUser
import com.melrenia.digital.model.entities.session.User
import com.melrenia.digital.model.repository.ChatRoomRepository
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.chatroom.AudioMessage
import com.melrenia.digital.ui.chatroom.ChatroomImageActivity
import com.melrenia.digital.ui.chatroom.ReportMessageDialog
import com.melrenia.digital.ui.chatroom.StatusDownload
import com.melrenia.digital.ui.chatroom.helper.ReportMessageViewModel
import com.melrenia.digital.ui.external_profile.ExternalProfileFragment
import com.melrenia.digital.ui.favourites.FavouritesMsgFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.dialog.ChatWelcomeDialog
import com.melrenia.digital.utils.general.DimensUtils
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.patterns.SuggestionsSpaceTokenizer
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.persistence.getStoragePermissionsRequested
import com.melrenia.digital.utils.persistence.saveStoragePermissionsRequested
import com.melrenia.digital.utils.persistence.saveUserData
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.utils.stations.StationsData
import com.melrenia.digital.utils.view_extensions.hide
import com.melrenia.digital.utils.view_extensions.show
import com.melrenia.digital.viewmodel.chatroom.ChatRoomViewModel
import com.melrenia.digital.viewmodel.chatroom.ChatRoomViewModelFactory
import com.tritondigital.util.Log
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Argument and extra keys. newInstance and onViewCreated write and read the same literal strings
 * rather than these constants, and the extras sent to ChatroomImageActivity use the values of
 * STATION_ID, URI_IMAGE and DOWNLOAD_IMAGE, so renaming a key means changing every place it is
 * spelled out.
 */
const val CHAT_ACTIVO = "chat_activo"
const val STATION_ID = "id_station"
const val STATION_PHONE = "station_phone"
const val NOTIFICATION_MESSAGE_ID = "notification_message_id"
const val URI_IMAGE = "uri_image"
const val DOWNLOAD_IMAGE = "download_image"

/**
 * Implements MediaPlayer.OnCompletionListener so that both the shared playback player and the
 * temporary player that measures a recording can release audio focus when they finish.
 */
class ChatRoomLiveFragment : Fragment(), MediaPlayer.OnCompletionListener {

    companion object {
        /**
         * Message type values used for analytics and as paging filters; TYPE_TALENT is compared
         * with the user's role to decide who may create new campaigns from hashtags.
         */
        private const val TYPE_MESSAGE_AUDIO = "audio"
        private const val TYPE_MESSAGE_IMAGE = "image"
        private const val TYPE_MESSAGE = "text"
        private const val TYPE_TALENT = "talent"

        /**
         * Builds the fragment with its arguments in a Bundle. messageId, when given, selects the
         * notified message that the list scrolls to once messages load; chatActivo seeds
         * isChatActive until the first status answer replaces it.
         */
        fun newInstance(
            stationId: Int,
            stationPhone: String?,
            messageId: String? = null,
            chatActivo: Boolean = true
        ): ChatRoomLiveFragment {
            val fragment = ChatRoomLiveFragment()
            val args = Bundle()
            args.putInt("id_station", stationId)
            args.putString("station_phone", stationPhone)
            args.putString("notification_message_id", messageId)
            args.putBoolean("chat_activo", chatActivo)
            fragment.arguments = args
            return fragment
        }
    }

    val TAG = "ChatRoomMainActivity"
    /**
     * Session token read once in onViewCreated and used for status, campaign, favourite and block
     * calls; message sends read the token from prefs again on every call.
     */
    private var token = ""
    /**
     * Storage location of the audio being uploaded. stopGrabar sets it just before uploadData,
     * which copies it into a local value so that a later recording cannot change an upload already
     * in progress.
     */
    private lateinit var fileReferenceFirestore: StorageReference
    private lateinit var firebaseStorage: FirebaseStorage
    private lateinit var referenceStorage: StorageReference
    /**
     * Station id from the arguments: -1 when the key is missing and null only when there are no
     * arguments at all. Many calls below use stationId!!.
     */
    var stationId: Int? = -1

    lateinit var chatAdapter: ChatRoomAdapter
    private lateinit var recorder: MediaRecorder
    /**
     * Fragment-scoped ViewModel whose repository uses the API service and the app's private
     * preferences file named after the package, the same file that prefs and the user and token
     * reads use.
     */
    internal val viewModel: ChatRoomViewModel by viewModels {
        ChatRoomViewModelFactory(
            ChatRoomRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
            )
        )
    }
    /**
     * Activity-scoped, so it outlives this fragment's view and is shared with other fragments of
     * the activity that request it. clickReport stores the message to report here, and the
     * goToReportMessage callback set in onViewCreated forwards a report to
     * viewModel.reportMessage.
     */
    private val reportViewModel: ReportMessageViewModel by activityViewModels()

    /**
     * Concatenation shown while a campaign filter is active. Per-campaign ChatRoomAdapters and
     * header adapters are added to it, and every adapter is removed from it before a new campaign
     * view is built.
     */
    private var campaignsAdapter: ConcatAdapter = ConcatAdapter()
    /**
     * Station favourites from the latest response; passed to every ChatRoomAdapter built here and
     * reassigned on each favourites answer.
     */
    private var allMsgFavourites: MutableList<SetFavouriteMessageRequest>? = null
    private var exit = 0

    /**
     * Signed-in user from preferences. While it is null nothing is sent, and startChatroom leaves
     * the screen.
     */
    var currentUser: User? = null
    /**
     * Time in milliseconds of the last sticker or audio send; it also names audio uploads and
     * downloaded images.
     */
    private var timestamp: Long = 0
    private val prefs: SharedPreferences by lazy {
        requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE)
    }

    /**
     * Users mentioned in the draft. Suggestion picks and exactly typed names add to it, words that
     * disappear prune it, it travels with the text, and only a successful send clears it.
     */
    private val mentions: ArrayList<Mention> = arrayListOf()
    private var filterText = ""

    /**
     * stationCampaigns holds the station's campaigns from the last response; campaigns collects
     * the hashtags matched in the message being sent, and newCampaigns the unmatched ones a talent
     * user types, created after the send succeeds.
     */
    private val stationCampaigns: ArrayList<Campaign> = arrayListOf()
    private val campaigns: ArrayList<String> = arrayListOf()
    private val newCampaigns: ArrayList<String> = arrayListOf()

    /**
     * Union of the users blocked by the current user and those blocking them; their messages and
     * suggestions are dropped from the lists shown.
     */
    private var blockedUsers: ArrayList<BlockedUser> = arrayListOf()

    private var shouldReloadAd = false

    /**
     * Views of the image row whose download is running, plus its DownloadManager id. They are kept
     * so that progress, cancel and completion can update that same row, and are null when no
     * download is tracked.
     */
    private var progressView: CircularProgressIndicator? = null
    private var containerProgress: View? = null
    private var btnDownload: View? = null
    private var viewPointIndicator: View? = null
    private var currentDownloadId: Long? = null

    /**
     * Created only in startChatroom, when the user has not yet agreed to the chat conditions.
     */
    private lateinit var welcomeDialog: ChatWelcomeDialog

    var isViewStickers = false
    private var mFileName: String? = null
    private var nameFileAudio = ""
    /**
     * Both handlers post to the main looper, so their runnables may update views: myHandler drives
     * the recording counter and handlerProgressAudio the playback progress ticks. Each is cleared
     * with removeCallbacksAndMessages(null).
     */
    internal val myHandler: Handler = Handler(Looper.getMainLooper())
    private val handlerProgressAudio: Handler = Handler(Looper.getMainLooper())

    /**
     * Set when the three-minute limit stopped a recording, so that the finger's later ACTION_UP
     * skips a second stopGrabar and clears the flag instead.
     */
    internal var cancelByTime = false
    private val messageId = ""

    private var notificationMessageId: String? = null

    /**
     * Temporary player used only to read a finished recording's duration before upload.
     */
    private var auxPlayerRecording: MediaPlayer = MediaPlayer()
    private var audioManager: AudioManager? = null
    /**
     * Sticker paging: each non-empty page moves offset forward by limit, giving 0, 12, 24 and so
     * on. count numbers the favourites answers, and only the first one starts the chat.
     */
    private var limit = 12
    private var offset = 0
    private var count = 0
    /**
     * When true, the next message list jumps to the newest message at position 0, and the flag
     * clears.
     */
    private var shouldScrollDown = true
    private var messageType: String? = TYPE_MESSAGE
    /**
     * Campaign names of the message tapped in the chat, loaded one per page in order;
     * campaignsPage indexes the next one to load.
     */
    private val messageCampaigns: MutableList<String> = arrayListOf()

    /**
     * campaignsPage is the next start-message page or the next index into messageCampaigns.
     * isFilteredByCampaignStart marks the campaign-button view, isFilteredByCampaigns the view
     * opened from a tapped message, and isContentFiltered any filter, images and audio included;
     * removeFilters clears all three.
     */
    private var campaignsPage = 0
    private var isFilteredByCampaigns = false
    private var isFilteredByCampaignStart = false
    var isContentFiltered = false
        private set

    /**
     * isChatActive follows the latest status answer; isStarting lets startChatroom run only for
     * the first active answer.
     */
    private var isChatActive = true
    private var isStarting = true

    private lateinit var stickerAdapter: StickersAdapter
    private lateinit var stickerRequest: StickersRequest

    private var isChatHidden = false

    internal lateinit var firebaseAnalytics: FirebaseAnalytics

    lateinit var binding: FragmentChatRoomLiveBinding
    lateinit var lyStickers: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        screenEvent("chatroom")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChatRoomLiveBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        firebaseAnalytics = Firebase.analytics

        // The keyboard is hidden before navigating back so that it does not stay open over the
        // previous screen.
        binding.btnBack.setOnClickListener {
            (requireActivity() as MainActivity).hideKeyboard()
            requireActivity().onBackPressed()
        }

        // User and token are read once here from the app's private preferences; later sends read
        // the token again through prefs.
        currentUser = requireContext().getSharedPreferences(
            requireContext().packageName,
            Context.MODE_PRIVATE
        ).getUserData()
        token = requireContext().getSharedPreferences(
            requireContext().packageName,
            Context.MODE_PRIVATE
        ).getUserToken()

        lyStickers = binding.lyStickers

        // Gives the ViewModel a way to show the blocking loader, as the line below does for this
        // first check; the status observer or an error hides it again.
        viewModel.onChatroomStatusCheck = { LoadingView.showDialog(requireContext(), false, "") }

        LoadingView.showDialog(requireContext(), false, "")

        // Arguments are read with the same literal keys newInstance writes.
        stationId = arguments?.getInt("id_station", -1)
        viewModel.phoneStation = arguments?.getString("station_phone")

        notificationMessageId = arguments?.getString("notification_message_id")

        isChatActive = arguments?.getBoolean("chat_activo", true) ?: true

        // Without a station id the report ViewModel gets 0 while the status call below gets -1.
        reportViewModel.idStation = stationId ?: 0

        // Starting point of the screen: the chatroomStatus observer receives the answer, and its
        // first active answer runs startChatroom, which eventually requests the first message
        // page.
        viewModel.getChatroomStatus(token, stationId ?: -1)

        firebaseStorage = Firebase.storage
        referenceStorage = firebaseStorage.reference

        // Suggestions and observers are wired before any button can send or filter.
        setupSuggestions()
        setupObservers()

        // Send path: the field is cleared at once, hashtags in the trimmed text are resolved
        // against stationCampaigns, and the message goes out with the current mentions and a
        // freshly read token.
        binding.btnSend.setOnClickListener {
            val texto = binding.etMessage.text.toString().trim()
            binding.etMessage.text?.clear()
            if (texto.isNotEmpty()) {
                if (currentUser != null) {
                    // Words are split on spaces and newlines. Names compare case-insensitively and
                    // include the leading #, so a stored campaign name matches only if it also
                    // starts with #.
                    if (texto.contains("#")) {
                        val isTalent = currentUser?.userRole == TYPE_TALENT

                        texto.split(" ", "\n").forEachIndexed { index, text ->
                            if (text.startsWith("#")) {
                                // A talent user can create campaigns: a hashtag unknown to the
                                // station goes into both lists, and newCampaigns is created once
                                // the send succeeds; a known hashtag adds the stored spelling.
                                if (isTalent) {
                                    val campaignInStation =
                                        stationCampaigns.find { it.campaignName.lowercase() == text.lowercase() }
                                    if (campaignInStation == null) {
                                        newCampaigns.add(text)
                                        campaigns.add(text)
                                    } else {
                                        val campaign =
                                            stationCampaigns.find { it.campaignName.lowercase() == text.lowercase() }!!
                                        campaigns.add(campaign.campaignName)
                                    }
                                } else {
                                    // Other users may only tag existing campaigns, and a name may
                                    // span two words. For "vote #Gran Premio" the words are vote,
                                    // #Gran and Premio; #gran alone matches nothing, so #gran
                                    // joined with premio, "#granpremio", is tried next.
                                    val name =
                                        if (index < texto.split(" ", "\n").lastIndex) texto.split(
                                            " ",
                                            "\n"
                                        )[index + 1]
                                        else ""
                                    val campaignOneWord =
                                        stationCampaigns.find { it.campaignName.lowercase() == text.lowercase() }
                                    if (campaignOneWord != null) {
                                        val campaign =
                                            stationCampaigns.find { it.campaignName.lowercase() == text.lowercase() }!!
                                        campaigns.add(campaign.campaignName)
                                    } else {
                                        val campaignTwoWord =
                                            stationCampaigns.find { it.campaignName.lowercase() == text.lowercase() + name.lowercase() }
                                        if (campaignTwoWord != null) {
                                            val campaign =
                                                stationCampaigns.find { it.campaignName.lowercase() == text.lowercase() + name.lowercase() }!!
                                            campaigns.add(campaign.campaignName)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Duplicates are dropped before sending. Matched hashtags carry the stored
                    // spelling, so #promo and #PROMO for the same campaign collapse into one
                    // entry.
                    val campaignsDistinct = arrayListOf<String>().apply {
                        addAll(campaigns.distinct())
                    }

                    viewModel.sendTextMessage(
                        stationId!!,
                        texto,
                        currentUser!!,
                        mentions,
                        campaignsDistinct,
                        prefs.getUserToken()
                    )
                }
            }
        }

        // Opening favourites clears the send result first, as the call and image buttons and
        // onPause also do.
        binding.btnFav.setOnClickListener {
            viewModel.clearSendLiveData()
            (requireActivity() as MainActivity).updateCurrentFragment(
                FavouritesMsgFragment.newInstance(stationId!!), tag = "FAVS"
            )
        }

        // The send button state is set once for the initial text and again after every edit.
        checkActiveBtn()
        binding.etMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                checkActiveBtn()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // The call button opens the dialer only when the ViewModel holds a station phone.
        binding.btnCall.setOnClickListener {
            viewModel.clearSendLiveData()
            viewModel.phoneStation?.let { sendToCall(it) }
        }

        // Press and hold records: ACTION_DOWN starts, ACTION_UP stops unless the time limit
        // already stopped it. Returning false leaves the event unconsumed, so the button still
        // gets its own touch handling.
        binding.btnMic.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    grabar()
                }

                MotionEvent.ACTION_UP -> {
                    if (!cancelByTime) {
                        stopGrabar()
                    } else
                        cancelByTime = false
                }
            }
            false
        }

        keyboardListener(view)

        // AudioMessage keeps the player outside this fragment; it is created here only when
        // missing, and this fragment becomes its completion listener.
        if (AudioMessage.player == null)
            AudioMessage.player = MediaPlayer()

        AudioMessage.player.setOnCompletionListener(this)
        // Without an audio service audioManager stays null and every focus call below is skipped.
        audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager

        // Toggles between the sticker panel and the keyboard, swapping the button icon and
        // updating isViewStickers to match.
        binding.btnSticker.setOnClickListener {
            if (binding.lyStickers.isVisible) {
                binding.lyStickers.hide()
                binding.btnSticker.setImageDrawable(resources.getDrawable(R.drawable.icon_sticker_white))
                binding.etMessage.requestFocus()
                (requireActivity() as MainActivity).showKeyboard(binding.etMessage)
                isViewStickers = false
            } else {
                (requireActivity() as MainActivity).hideKeyboard()
                binding.lyStickers.show()
                binding.btnSticker.setImageDrawable(resources.getDrawable(R.drawable.chatroomiconoteclado))
                isViewStickers = true
                // The grid is hidden only after a failed sticker request: opening asks again.
                if (!binding.rvStickers.isVisible) viewModel.getStickers(stickerRequest)
            }
        }

        // Tapping the message field always closes the sticker panel and restores the sticker icon.
        binding.etMessage.setOnClickListener {
            binding.lyStickers.hide()
            binding.btnSticker.setImageDrawable(resources.getDrawable(R.drawable.icon_sticker_white))
        }

        // Reaching the end of the sticker grid while idle asks for the page at the current offset,
        // and only when a network is available.
        binding.rvStickers.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    stickerRequest.offset = offset

                    if (MVSApp.isNetworkAvailable()) {
                        viewModel.getStickers(stickerRequest)
                    }
                }
            }
        })

        // Storage permissions are checked only below Android 11 (API 30) and only when both read
        // and write are denied; otherwise the picker opens directly.
        binding.btnImage.setOnClickListener {
            viewModel.clearSendLiveData()
            if (requireActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                requireActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.R
            ) {
                // When permissions were asked before and either one shows no rationale, a dialog
                // replaces the request: its positive button carries the cancel label and only
                // dismisses, its negative button opens ACTION_APPLICATION_DETAILS_SETTINGS.
                if (prefs.getStoragePermissionsRequested() && (
                            !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                    !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                            )
                ) {
                    val dialog = BasicDialog().apply {
                        title = getString(R.string.attention)
                        message = getString(R.string.check_storage_permissions)
                        positive = getString(R.string.cancel)
                        negative = getString(R.string.settings)
                        clickListener = object : BasicDialog.DialogClickListener {
                            override fun onPositiveClick() {
                                dismiss()
                            }

                            override fun onNegativeClick() {
                                dismiss()

                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                startActivity(intent)
                            }
                        }
                    }
                    dialog.show(childFragmentManager, null)
                } else {
                    // Request code 0 leads to onRequestPermissionsResult, which only toasts on
                    // denial; the picker is not opened from here, so the user taps again after
                    // granting.
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                        ), 0
                    )
                    prefs.saveStoragePermissionsRequested()
                }
            } else {
                launchImage()
            }
        }

        // Filter campaigns.
        binding.btnCampanas.setOnClickListener {
            // Refreshes the station campaigns and at the same time builds the campaign view from
            // the campaigns already held; the refreshed list replaces stationCampaigns' contents
            // when it arrives and is used from the next page on.
            LoadingView.showDialog(requireContext(), false, "")

            viewModel.getCampaigns(stationId ?: -1, token)

            loadCampaignsFilter()

            // Campaign-start mode: reaching the top pages through start messages instead of
            // ordinary chat messages.
            isContentFiltered = true
            isFilteredByCampaigns = false
            isFilteredByCampaignStart = true

            resetFilterTags()
            selectFilterTag(binding.btnCampanas)
        }

        // Filter images.
        binding.btnImagenes.setOnClickListener {
            LoadingView.showDialog(requireContext(), false, "")

            // The image and audio filters reuse chatAdapter; the filtered list arrives through
            // onChatChangeListener and, with shouldScrollDown set, jumps to position 0.
            shouldScrollDown = true
            messageType = TYPE_MESSAGE_IMAGE
            viewModel.getImageMessages(stationId!!)

            isContentFiltered = true
            isFilteredByCampaigns = false
            isFilteredByCampaignStart = false

            binding.rvChatList.adapter = chatAdapter

            resetFilterTags()
            selectFilterTag(binding.btnImagenes)
        }

        // Filter audios.
        binding.btnAudio.setOnClickListener {
            LoadingView.showDialog(requireContext(), false, "")

            shouldScrollDown = true
            messageType = TYPE_MESSAGE_AUDIO
            viewModel.getAudioMessages(stationId!!)

            isContentFiltered = true
            isFilteredByCampaigns = false
            isFilteredByCampaignStart = false

            binding.rvChatList.adapter = chatAdapter

            resetFilterTags()
            selectFilterTag(binding.btnAudio)
        }

        // Reports requested through reportViewModel go to this fragment's ViewModel with a freshly
        // read token; reportStatus shows the outcome.
        reportViewModel.goToReportMessage = {
            viewModel.reportMessage(requireContext().getSharedPreferences(
                requireContext().packageName,
                Context.MODE_PRIVATE
            ).getUserToken(), it)
        }

        // The list is reversed, so when it cannot scroll up (-1) the oldest loaded message is
        // visible and an older page is requested; when it cannot scroll down (1) the newest end is
        // visible, which matters only in the tapped-message campaign view.
        binding.rvChatList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The paging bar shows for ordinary and campaign-start paging; the
                    // tapped-message view shows it in its own branch below.
                    if (!isFilteredByCampaigns) binding.piLoading.isVisible = true
                    // Outside the two campaign modes, image and audio filters included, paging
                    // calls getMessagesPage with TYPE_MESSAGE.
                    if (!isFilteredByCampaigns && !isFilteredByCampaignStart)
                        viewModel.getMessagesPage(stationId!!, type = TYPE_MESSAGE)
                    else {
                        if (isFilteredByCampaignStart) {
                            viewModel.getCampaignStartMessagesPage(
                                stationId!!, stationCampaigns, campaignsPage
                            ) { loadCampaignsStartAdapters(it) }
                        }
                    }
                } else if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && isFilteredByCampaigns) {
                    // Stops once every campaign of the tapped message is shown: with three
                    // campaigns, campaignsPage 3 is past lastIndex 2.
                    if (campaignsPage > messageCampaigns.lastIndex) return

                    binding.piLoading.isVisible = true
                    viewModel.getCampaignMessages(stationId!!, messageCampaigns[campaignsPage]) { messages, campaign ->
                        loadCampaignMessagesAdapters(messages, campaign)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })

        // INVISIBLE keeps the hidden views' space, so the layout does not shift when the chat is
        // shown again.
        binding.btnShowHide.setOnClickListener {
            // Hide keyboard.
            (requireActivity() as MainActivity).hideKeyboard()

            if (isChatHidden) {
                isChatHidden = false
                binding.btnShowHide.setImageResource(R.drawable.arrow_img_down)
                binding.rvChatList.visibility = View.VISIBLE
                binding.containerMessages.visibility = View.VISIBLE
                binding.containerSend.visibility = View.VISIBLE
            } else {
                isChatHidden = true
                binding.btnShowHide.setImageResource(R.drawable.arrow_img_up)
                binding.rvChatList.visibility = View.INVISIBLE
                binding.containerMessages.visibility = View.INVISIBLE
                binding.containerSend.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Launches image picker.
     */
    private fun launchImage() {
        // The picker is gallery-only and limits results to 800 by 800 pixels. The loader shows
        // once its intent is ready; a picker error hides it again.
        ImagePicker.with(this).maxResultSize(800, 800).galleryOnly().createIntent {
            LoadingView.showDialog(requireContext(), false, "")
            startForChatroomImageResult.launch(it)
        }
    }

    /**
     * A picked image goes to ChatroomImageActivity in send mode (download_image false) together
     * with the station id, and that activity's outcome returns to sendImageResult.
     */
    private val startForChatroomImageResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val resultCode = result.resultCode
        val data = result.data

        when (resultCode) {
            Activity.RESULT_OK -> {
                val fileUri = data?.data

                val intent = Intent(requireActivity(), ChatroomImageActivity::class.java)
                intent.putExtra("uri_image", fileUri!!)
                intent.putExtra("id_station", stationId)
                intent.putExtra("download_image", false)
                sendImageResult.launch(intent)
            }
            ImagePicker.RESULT_ERROR -> {
                LoadingView.hideDialog()
            }
        }
    }

    /**
     * Handles the result of sending an image: rechecks the chatroom status or scrolls to the newest message.
     */
    private val sendImageResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val resultCode = result.resultCode

        when (resultCode) {
            ChatroomImageActivity.RESULT_CHECK_STATUS -> {
                LoadingView.showDialog(requireContext(), false, "")
                viewModel.getChatroomStatus(token, stationId ?: -1)
            }
            Activity.RESULT_OK -> {
                // The 300 ms wait runs in lifecycleScope, so it is cancelled if the fragment is
                // destroyed first.
                lifecycleScope.launch {
                    delay(300)
                    binding.rvChatList.scrollToPosition(0)
                }
            }
        }
    }

    /**
     * This onUserClick is called from Holder to show userProfile.
     */
    private val onUserClick: (Int) -> Unit = { idUser ->
        showUserProfile(idUser)
    }

    /**
     * This onDownloadClick is called from Holder to clickDownload.
     */
    private val onDownloadClick: (View, View, View, CircularProgressIndicator, String) -> Unit =
        { viewPoint, viewDown, progressContainer, circularProgressIndicator, url ->
            clickDownload(viewPoint, viewDown, progressContainer, circularProgressIndicator, url)
        }

    /**
     * This onFavClick is called from Holder to clickFavourite.
     */
    private val onFavClick: (Message) -> Unit = {
        clickFav(it)
    }

    /**
     * This onReportClick is called from Holder to clickReport.
     */
    private val onReportClick: (Message) -> Unit = {
        clickReport(it)
    }

    /**
     * This onButtonPlayClick is called from Holder to clickPlayAudio.
     */
    private val onButtonPlayClick: (Message, Int) -> Unit = { audioMessage, position ->
        clickPlayAudio(audioMessage, position)
    }

    private val onSwipeShowMessage: (String) -> Unit = { idMessage ->
        isFavourite(idMessage)
    }

    /**
     * Call fullscreen activity when user taps on image.
     */
    private val onImageClick: (Message) -> Unit = { message ->
        viewImage(message.attatchment)
    }

    /**
     * Given to every ChatRoomAdapter; when called it reloads the station's campaigns, so a hashtag
     * created by someone else becomes known to the send path.
     */
    private val onCampaignMessageReceived: () -> Unit = {
        viewModel.getCampaigns(stationId ?: -1, token)
    }

    /**
     * This onMessageClick is called from Holder to know if message is campaign, if it is, show campaigns that contains the message.
     */
    internal fun onMessageClicked(message: Message) {
        // Every tap resets the page and empties the concatenation, even for a message without
        // campaigns, which leaves the current list on screen.
        campaignsPage = 0
        messageCampaigns.clear()

        campaignsAdapter.adapters.forEach { campaignsAdapter.removeAdapter(it) }

        if (!message.campaigns.isNullOrEmpty()) {
            LoadingView.showDialog(requireContext(), false, "")

            // Tapped-message view: campaigns load one at a time, the first one now and each next
            // one when the newest end of the list is reached.
            binding.rvChatList.adapter = campaignsAdapter

            isContentFiltered = true
            isFilteredByCampaigns = true
            isFilteredByCampaignStart = false

            messageCampaigns.addAll(message.campaigns!!)
            if (campaignsPage >= messageCampaigns.size) return

            viewModel.getCampaignMessages(stationId!!, messageCampaigns[campaignsPage]) { messages, campaign ->
                loadCampaignMessagesAdapters(messages, campaign)
            }
        }
    }

    /**
     * Opens the image full screen in download mode (download_image true); nothing happens for a
     * message without an attachment.
     */
    private fun viewImage(uriImage: String?) {
        if (uriImage != null) {
            exit = -1
            val fileUri = Uri.parse(uriImage)
            val intent = Intent(requireActivity(), ChatroomImageActivity::class.java)
            intent.putExtra("uri_image", fileUri)
            intent.putExtra("id_station", stationId)
            intent.putExtra("download_image", true)
            startActivity(intent)
        }
    }

    /**
     * Both sticker sends stamp timestamp with the current time and send nothing without a
     * signed-in user; this form takes a Stickers item, the public one below an image string.
     */
    private fun sendSticker(sticker: Stickers) {
        timestamp = System.currentTimeMillis()
        if (currentUser != null)
            viewModel.sendSticker(stationId!!, sticker.image, currentUser!!, timestamp.toString(), prefs.getUserToken())
    }

    fun sendSticker(sticker: String) {
        timestamp = System.currentTimeMillis()
        if (currentUser != null)
            viewModel.sendSticker(stationId!!, sticker, currentUser!!, timestamp.toString(), prefs.getUserToken())
    }

    /**
     * Permissions are requested whenever recording is denied. Otherwise recording starts
     * directly.
     */
    private fun grabar() {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 0
            )
        } else {
            // Audio focus is taken and any playing clip is stopped before the microphone opens.
            audioManager?.requestAudioFocus(AudioMessage.audioFocusRequest)

            cancelPlayAudio()

            //Cambia la imagen del botón
            binding.btnMic.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.icon_mic_fill
                )
            )
            binding.containerCount.isVisible = true
            binding.etMessageL.isVisible = false
            // Recordings go to the app's external files directory, which is created for the app
            // and needs no storage permission.
            val path =
                requireContext().getExternalFilesDir(null)!!.absolutePath
            val mFolder = File(path)

            // The recorder needs this order: audio source, then output format, then encoder,
            // sampling rate and output file, then prepare and start. Here that means MIC, MPEG-4,
            // AAC at 16000 Hz.
            recorder = MediaRecorder().also {
                it.setAudioSource(MediaRecorder.AudioSource.MIC)
            }
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setAudioSamplingRate(16000)

            // Each recording gets its own local file, removed once its upload completes.
            nameFileAudio = "${messageId}_audio_${System.currentTimeMillis()}.m4a"
            mFileName = "${mFolder.absolutePath}/$nameFileAudio"

            recorder.setOutputFile("${mFolder.absolutePath}/$nameFileAudio")
            try {
                // If prepare or start throws, only a toast appears; the ACTION_UP that follows
                // still reaches stopGrabar, whose catch resets the counter and releases the
                // recorder.
                recorder.prepare()
                recorder.start()
                initCount()
            } catch (e: IOException) {
                Toast.makeText(
                    requireContext(),
                    "Grabacion cancelada",
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: IllegalStateException) {
                Toast.makeText(
                    requireContext(),
                    "Micrófono en uso.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * recorder.stop() throws a RuntimeException when no valid audio was captured, such as after a
     * very short press. The catch resets the counter, releases the recorder and the audio focus, and
     * tells the user to hold the button.
     */
    internal fun stopGrabar() {
        try {
            cancelByTime = false
            //Cambia la imagen del botón
            binding.btnMic.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.icon_mic
                )
            )
            binding.containerCount.isVisible = false
            binding.etMessageL.isVisible = true

            // stop must come before release; after it the file at mFileName is complete and can be
            // measured and uploaded.
            recorder.stop()
            recorder.release()
            audioManager?.abandonAudioFocusRequest(AudioMessage.audioFocusRequest)
            try {
                // A throwaway player reads the clip length for the storage name: 12500 ms becomes
                // 12 seconds in the name below.
                auxPlayerRecording = MediaPlayer()
                auxPlayerRecording.setOnCompletionListener(this)
                auxPlayerRecording.setDataSource(mFileName)
                auxPlayerRecording.prepare()
            } catch (e: IOException) {
                Toast.makeText(
                    requireContext(),
                    "Error al procesar la grabación.",
                    Toast.LENGTH_LONG
                ).show()
            }
            timestamp = System.currentTimeMillis()
            val time = TimeUnit.MILLISECONDS.toSeconds(auxPlayerRecording.duration.toLong())
            auxPlayerRecording.release()
            // Storage name pattern: station 5, user 42 and time 1000 give
            // audios/5-42-1000_audio_12.m4a for a 12-second clip.
            val idUri: String = "$stationId-${currentUser!!.idUser}-$timestamp"

            fileReferenceFirestore = referenceStorage.child("audios/${idUri}_audio_${time}.m4a")

            uploadData(Uri.fromFile(File(mFileName)))

            cancelCount()
        } catch (e: RuntimeException) {
            cancelCount()
            if (::recorder.isInitialized) recorder.release()
            audioManager?.abandonAudioFocusRequest(AudioMessage.audioFocusRequest)
            Toast.makeText(
                requireContext(),
                "Manten presionado para grabar.",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The chat message is sent only after both the upload and the download-URL lookup succeed. If
     * either fails, nothing is sent and a toast tells the user.
     */
    private fun uploadData(audioUri: Uri?) {
        if (audioUri != null) {
            // reference and timestamp are copied now because the callbacks run later, after a new
            // recording may already have replaced both fields.
            val reference = fileReferenceFirestore
            val sentTimestamp = timestamp
            reference.putFile(audioUri)
                .addOnCompleteListener { task: Task<UploadTask.TaskSnapshot> ->
                    audioUri.path?.let { File(it).delete() }
                    if (task.isSuccessful) {
                        reference.downloadUrl.addOnCompleteListener { urlTask: Task<Uri> ->
                            if (urlTask.isSuccessful) {
                                if (currentUser != null) {
                                    viewModel.sendAudioMessage(stationId!!, urlTask.result.toString(), currentUser!!, sentTimestamp.toString(), prefs.getUserToken())
                                }
                            } else {
                                // context?.let skips the toast when the fragment is no longer
                                // attached by the time the callback runs.
                                context?.let { Toast.makeText(it, "No se pudo enviar el audio.", Toast.LENGTH_LONG).show() }
                            }
                        }
                    } else {
                        context?.let { Toast.makeText(it, "No se pudo enviar el audio.", Toast.LENGTH_LONG).show() }
                    }
                }
        } else {
            Toast.makeText(context, "Nothing to upload", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Drops every pending tick on myHandler and resets the shown time to 00:00.
     */
    private fun cancelCount() {
        myHandler.removeCallbacksAndMessages(null)
        binding.segundos.text = "00"
        binding.minutos.text = "00"
    }

    /**
     * Counts recording time with a one-second runnable that posts itself again; the counters are
     * locals captured per call, so each recording starts from 00:00.
     */
    private fun initCount() {
        var segundos = 0
        var minutos = 0
        myHandler.postDelayed(object : Runnable {
            override fun run() {
                var segundosStr: String
                var minutosStr: String
                segundos += 1
                if (segundos < 10) {
                    segundosStr = "0${segundos}"
                } else {
                    segundosStr = segundos.toString()
                }
                // Rolls over when the count reaches 60. The display goes 00:59 → 01:00, so each
                // shown minute lasts 60 ticks, and "03:00" is reached after 180 ticks of about
                // one second each.
                if (segundos == 60) {
                    segundos = 0
                    segundosStr = "00"
                    minutos += 1
                }
                if (minutos < 10) {
                    minutosStr = "0${minutos}"
                } else {
                    minutosStr = minutos.toString()
                }
                // At three minutes the recording stops by itself. stopGrabar clears cancelByTime,
                // so the flag is set after it, and returning without posting again ends the ticks.
                if (minutos == 3) {
                    stopGrabar()
                    cancelByTime = true
                    return
                }
                binding.segundos.text = segundosStr
                binding.minutos.text = minutosStr
                myHandler.postDelayed(this, 1000)
            }
        }, 1000)
    }

    /**
     * Runs for the shared player and for the duration-reading player alike; only audio focus is
     * released here.
     */
    override fun onCompletion(mp: MediaPlayer) {
        audioManager?.abandonAudioFocusRequest(AudioMessage.audioFocusRequest)
    }

    /**
     * This listener checks the keyboards status and hide/show some views related.
     */
    private fun keyboardListener(view: View) {
        // Runs on every layout pass. Keyboard height is the root height minus the visible frame: a
        // 2000 px root with a frame from 0 to 1200 gives 800, above the 500 px threshold, so
        // banner and filters hide and send shows. With the chat closed nothing is restored.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            view.getWindowVisibleDisplayFrame(r)
            val screenHeight = view.rootView.height
            val keypadHeight = screenHeight - (r.bottom - r.top)
            if (keypadHeight > 500) {
                binding.llHeaderBanner.visibility = View.GONE
                binding.linearFilter.visibility = View.GONE
                binding.btnSend.visibility = View.VISIBLE
            } else {
                if (isChatActive) {
                    binding.llHeaderBanner.visibility = View.VISIBLE
                    binding.linearFilter.visibility = View.VISIBLE
                    binding.btnSend.visibility = View.GONE
                }
            }
        }
    }

    /**
     * This validates current users message and change UI.
     */
    private fun checkActiveBtn() {
        // Blank or whitespace-only text hides the send button and greys it with zero saturation
        // and alpha 128 of 255; any text restores full colour.
        val texto = binding.etMessage.text.toString().trim()

        if (texto.isEmpty()) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(matrix)

            binding.btnSend.isVisible = false
            binding.btnSend.colorFilter = filter
            binding.btnSend.imageAlpha = 128
        } else {
            binding.btnSend.isVisible = true
            binding.btnSend.colorFilter = null
            binding.btnSend.imageAlpha = 255
        }
    }

    private fun setupObservers() {
        // This fragment posts true when an image is already stored or a download completes; the
        // observer resets the value to false so the same event is not handled twice.
        viewModel.onDownloadExist.observe(viewLifecycleOwner) { exist ->
            if (exist) {
                setVisibilityIndicatorDownload()
                viewModel.onDownloadExist.postValue(false)
            }
        }

        var loadingCount = 0
        // Main list observer: every success replaces the whole list after dropping messages whose
        // sender is blocked.
        viewModel.onChatChangeListener.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ResourceState.Success -> {
                    binding.piLoading.isVisible = false
                    LoadingView.hideDialog()

                    binding.rvChatList.itemAnimator = null

                    val messages = arrayListOf<Message>()
                    messages.addAll(result.data!!)
                    messages.removeAll { message -> blockedUsers.find { it.idUser == message.idUser } != null }

                    // Builds the adapters here if the favourites path has not yet done so.
                    if (!::chatAdapter.isInitialized) {
                        initAdapters()
                    }

                    chatAdapter.submitList(messages)

                    chatAdapter.notifyDataSetChanged()

                    if (shouldScrollDown) {
                        shouldScrollDown = false

                        lifecycleScope.launch {
                            binding.rvChatList.scrollToPosition(0)
                        }
                    }

                    // The notification id is split on dashes; the second part is the user id and
                    // the third the timestamp, so "5-42-1000" scrolls to user 42's message with
                    // timestamp "1000". The id stays set, so each later list update scrolls to
                    // that message again.
                    notificationMessageId?.let {
                        val userToScroll = it.split("-")[1].toInt()
                        val timeToScroll = it.split("-")[2]
                        val messageIndex =
                            messages.indexOfFirst { message -> message.idUser == userToScroll && message.timestamp == timeToScroll }
                        binding.rvChatList.scrollToPosition(messageIndex)
                    }
                }

                is ResourceState.Loading -> loadingCount++
                is ResourceState.Error -> LoadingView.hideDialog()
            }
        }

        // Send result: logs analytics, notifies mentioned users, creates a talent's new campaigns,
        // then clears the per-message lists.
        viewModel.onMessageSendListener.observe(viewLifecycleOwner) { response ->
            when (response) {
                is ResourceState.Success -> {
                    binding.etMessage.text?.clear()

                    // The station name comes from StationsData by id, uppercased, or empty when
                    // unknown; the message type falls back to text.
                    firebaseAnalytics.logEvent("mensaje_chatroom") {
                        param(
                            "plaza",
                            (StationsData.stationsList?.find { it.idPlaza == stationId })?.name?.uppercase()
                                ?: ""
                        )
                        param(
                            "tipoMensaje",
                            response.data?.first?.typeMessage ?: TYPE_MESSAGE
                        )
                    }

                    // The mention request carries a copy of the list, since mentions is cleared
                    // right below.
                    if (mentions.isNotEmpty()) {
                        viewModel.notifyChatMentions(
                            NotifyMentionRequest(
                                idPlaza = stationId ?: -1,
                                idMessageFirebase = response.data?.second ?: "",
                                typeMessage = response.data?.first?.typeMessage ?: TYPE_MESSAGE,
                                message = response.data?.first?.message ?: "",
                                attachment = response.data?.first?.attatchment ?: "",
                                mentions = ArrayList(mentions)
                            ), prefs.getUserToken()
                        )
                    }

                    // Each distinct new hashtag becomes a campaign tied to the sent message's
                    // Firebase id, with a creation time from getUtcDate.
                    if (newCampaigns.isNotEmpty() && currentUser?.userRole == TYPE_TALENT) {
                        newCampaigns.distinct().forEach {
                            // Create campaign.
                            viewModel.createCampaign(
                                CreateCampaignRequest(
                                    idPlaza = stationId ?: -1,
                                    campaignName = it,
                                    createDate = getUtcDate(),
                                    originalMessage = response.data?.first?.message ?: "",
                                    idMessageFirebase = response.data?.second ?: "",
                                ), token
                            )
                        }
                    }

                    campaigns.clear()
                    newCampaigns.clear()
                    mentions.clear()
                    // The loader is hidden 3000 ms after the send rather than at once.
                    lifecycleScope.launch {
                        delay(3000)
                        LoadingView.hideDialog()
                    }

                }

                is ResourceState.Error -> {
                    // The draft was already cleared when Send was tapped; on error only the
                    // field's error text shows.
                    binding.etMessage.error = "No se pudo mandar el mensaje"
                }

                is ResourceState.Loading -> {
                }
            }
            // clearSendLiveData runs after each result, and also before opening favourites,
            // calling, picking an image, and in onPause.
            viewModel.clearSendLiveData()
        }

        viewModel.userSuggestions.observe(viewLifecycleOwner) { response ->
            if (!response.data.isNullOrEmpty()) {
                // Suggestions get an @ prefix so they compare with typed words; the current user
                // and blocked users are removed, and a new adapter replaces the old one on every
                // answer.
                val suggestions = ArrayList(response.data)
                suggestions.forEach { it.userName = "@${it.userName}" }
                suggestions.remove(response.data.find { it.userName == "@${currentUser?.userName}" })
                suggestions.removeAll { suggestion -> blockedUsers.find { it.idUser == suggestion.idUser } != null }

                binding.etMessage.setAdapter(
                    SuggestionsAdapter(
                        requireContext(),
                        R.layout.layout_chat_suggestion_item,
                        R.id.tvUsername,
                        suggestions
                    )
                )
                (binding.etMessage.adapter as SuggestionsAdapter).canFilter = true
                (binding.etMessage.adapter as SuggestionsAdapter).filter.filter(filterText)
                // The adapter is filtered with the word being typed, but the dropdown is forced
                // open only while that word is a bare @.
                if (filterText == "@")
                    binding.etMessage.showDropDown()
            }
        }

        viewModel.campaigns.observe(viewLifecycleOwner) { response ->
            LoadingView.hideDialog()
            // Campaigns are kept only while the chat is active; an empty answer or a closed chat
            // hides the campaign button and leaves stationCampaigns' old contents in place.
            if (!response.data.isNullOrEmpty() && isChatActive) {
                binding.btnCampanas.isVisible = true
                stationCampaigns.clear()
                stationCampaigns.addAll(response.data)
            } else {
                binding.btnCampanas.isVisible = false
            }
        }

        // A null code or any code other than success counts as a failed favourite.
        viewModel.errorSetFavouriteData.observe(viewLifecycleOwner) { codes ->
            if (codes == null || codes.code != NetworkCodes.SUCCESS.code) {
                LoadingView.hideDialog()
                Toast.makeText(context, "No se pudo agregar a favoritos", Toast.LENGTH_LONG).show()
            }
        }

        // After a favourite changes, the favourites list is fetched again with the same request
        // startChatroom uses.
        viewModel.onMessageSetFavourite.observe(viewLifecycleOwner) { response ->
            LoadingView.hideDialog()
            stationId?.let {
                val getAll = GetAllFavouritesRequest(it, "general", 1000, 0)
                viewModel.getAllFavourites(token, getAll)
            }
        }

        // The first answer, counted by count, starts the chat: adapters, the first sticker page
        // and the first message page. Later answers only refresh chatAdapter's favourites.
        viewModel.getAllMessagesFavourites.observe(viewLifecycleOwner) { response ->
            count++
            allMsgFavourites?.clear()
            allMsgFavourites = response.data?.toMutableList()
            if (count == 1) {
                initAdapters()

                stickerRequest = StickersRequest(offset, limit)
                viewModel.getStickers(stickerRequest)
                viewModel.getMessagesPage(stationId!!, true, TYPE_MESSAGE)
            } else {
                chatAdapter.listFavourites = allMsgFavourites
            }
        }


        viewModel.onStickersStatus.observe(viewLifecycleOwner) { stickers ->
            when (stickers) {
                is ResourceState.Loading -> {
                }

                is ResourceState.Success -> {
                    // Only a non-empty page shows the grid and moves offset forward by limit, so
                    // after an empty page the next request uses the same offset.
                    if (stickers.data!!.data!!.stickers.isNotEmpty()) {
                        binding.rvStickers.show()
                        stickerAdapter.setStickersList(stickers.data!!.data!!.stickers)
                        offset += limit
                    }
                }

                is ResourceState.Error -> {
                    // On error the grid hides; opening the stickers again requests the same offset.
                    binding.rvStickers.hide()
                    stickerRequest = StickersRequest(offset, limit)
                }
            }
        }

        // A failed download clears the global download flag so another can start, shows the error
        // dialog and resets the event.
        viewModel.onDownloadError.observe(viewLifecycleOwner) { isError ->
            if (isError) {
                StatusDownload.isDownload = false
                showDialogError()
                viewModel.onDownloadError.postValue(false)
            }
        }

        // UNAUTHORIZED shows a dialog and still continues to the reload below; only NOT_FOUND
        // stops here, with a dialog whose accept leaves the screen. The reload rebuilds missing
        // adapters and asks again for the first message page and the current sticker page.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            if (it == NetworkCodes.UNAUTHORIZED) {
                val auxDialog = BasicDialog().apply {
                    title = this@ChatRoomLiveFragment.getString(R.string.reauth_title)
                    message = this@ChatRoomLiveFragment.getString(R.string.reauth_message)
                    positive = this@ChatRoomLiveFragment.getString(R.string.reauth_agree)
                    clickListener = object : BasicDialog.DialogClickListener {

                        override fun onPositiveClick() {
                            dismiss()
                        }

                        override fun onNegativeClick() {
                            dismiss()
                        }
                    }
                }
                auxDialog.show(childFragmentManager, null)
            } else if (it == NetworkCodes.NOT_FOUND) {
                val title = getString(R.string.attention)
                val body = getString(R.string.ne_no_internet)
                val btnP = getString(R.string.accept)
                showDialogMessage(title, body, btnP, null, {
                    requireActivity().onBackPressed()
                }, {})
                return@observe
            }

            // Reload the chat after any other error.
            initAdapters()

            viewModel.getMessagesPage(stationId!!, true, TYPE_MESSAGE)

            stickerRequest = StickersRequest(offset, limit)
            viewModel.getStickers(stickerRequest)
        }

        // A finished report clears the stored message; data true shows the success dialog, false
        // an error, and a failed request the no-connection message.
        viewModel.reportStatus.observe(viewLifecycleOwner) {
            if (it is ResourceState.Success<Boolean>) {
                reportViewModel.messageToReport = null

                if (it.data == true) {
                    val title = getString(R.string.chatroom_report_success_title)
                    val body = getString(R.string.chatroom_report_success_message)
                    val btnP = getString(R.string.accept)
                    showDialogMessage(title, body, btnP, null, {}, {})
                } else {
                    val title = getString(R.string.attention)
                    val body = getString(R.string.chatroom_report_error_message)
                    val btnP = getString(R.string.accept)
                    showDialogMessage(title, body, btnP, null, {}, {})
                }
            } else if (it is ResourceState.Error) {
                val title = getString(R.string.attention)
                val body = getString(R.string.ne_no_internet)
                val btnP = getString(R.string.accept)
                showDialogMessage(title, body, btnP, null, {}, {})
            }
        }

        // Answer to agreeing the conditions: hides the loader and the welcome dialog and stores
        // the returned user data.
        viewModel.conditionsStatus.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()

            welcomeDialog.dismiss()

            if (it != null) {
                prefs.saveUserData(it.data)
            }
        }

        // Both block directions merge into one new list, with union dropping entries that are
        // equal; the adapter receives it when it already exists.
        viewModel.blockedUsers.observe(viewLifecycleOwner) {
            val usersBlocked = it.data?.usersBlocked ?: arrayListOf<BlockedUser>()
            val usersBlockedMe = it.data?.usersBlockedMe ?: arrayListOf<BlockedUser>()
            blockedUsers = arrayListOf()
            blockedUsers.addAll(usersBlocked.union(usersBlockedMe))

            if (::chatAdapter.isInitialized) {
                chatAdapter.blockedUsers = blockedUsers
            }
        }

        // Joins the user to this station's chatroom when it is missing from the user's chatrooms.
        viewModel.userChatrooms.observe(viewLifecycleOwner) {
            val chatrooms = it.data.chatrooms
            if (chatrooms.isEmpty() || chatrooms.find { room -> room.Plaza_idPlaza == stationId } == null) {
                viewModel.addUserToChatroom(token, stationId ?: -1)
            }
        }

        viewModel.addToChatroom.observe(viewLifecycleOwner) {
            if (it.error == null && it.data.success == true) {
                Log.e("addToChatroom", "Registro en chatroom exitoso")
            }
        }

        // Shows or hides the chat parts to match the status. Each active answer also checks
        // chatroom membership.
        viewModel.chatroomStatus.observe(viewLifecycleOwner) {
            isChatActive = it
            if (it) {
                binding.llHeaderBanner.isVisible = true
                binding.linearFilter.isVisible = true
                binding.msgLayout.isVisible = true
                binding.btnCall.isVisible = true
                binding.containerMessages.isVisible = true
                binding.clChatOff.isVisible = false

                // The first active answer loads the header ad and starts the chat; later ones,
                // such as the recheck requested after sending an image, only hide the loader.
                if (isStarting) {
                    loadHeaderAd()
                    startChatroom()
                } else {
                    LoadingView.hideDialog()
                }

                viewModel.getUserChatrooms(token)
            } else {
                binding.llHeaderBanner.isVisible = false
                binding.linearFilter.isVisible = false
                binding.msgLayout.isVisible = false
                binding.btnCall.isVisible = false
                binding.containerMessages.isVisible = false
                binding.clChatOff.isVisible = true

                LoadingView.hideDialog()

                (requireActivity() as MainActivity).hideKeyboard()
            }

        }
    }

    /**
     * Runs once, from the first active status: sets up the media filters, the conditions dialog,
     * the reversed layout and the first loads; the favourites answer then starts message paging.
     */
    private fun startChatroom() {
        isStarting = false

        // The image and audio filter buttons show only when the chat has such messages and is
        // still active when the answer arrives.
        viewModel.chatHasMediaMessages(stationId!!) {
            if (isChatActive) {
                val (hasImages, hasAudios) = it

                if (hasImages) binding.btnImagenes.visibility = View.VISIBLE else binding.btnImagenes.visibility = View.GONE
                if (hasAudios) binding.btnAudio.visibility = View.VISIBLE else binding.btnAudio.visibility = View.GONE
            } else {
                binding.btnImagenes.visibility = View.GONE
                binding.btnAudio.visibility = View.GONE
            }
        }

        // Until the user accepts the conditions the list stays invisible; accepting sends the
        // agreement with the loader shown, declining leaves the screen.
        if (currentUser != null && !currentUser!!.agreeCondService) {
            binding.rvChatList.visibility = View.INVISIBLE

            welcomeDialog = ChatWelcomeDialog(
                {
                    binding.rvChatList.isVisible = true
                    LoadingView.showDialog(requireContext(), false, "")
                    viewModel.setChatConditionsAgreed(prefs.getUserToken(), ConditionsRequest(currentUser?.idUser ?: -1, true))
                },
                {
                    welcomeDialog.dismiss()
                    LoadingView.hideDialog()
                    requireActivity().onBackPressed()
                }
            ).apply {
                show(this@ChatRoomLiveFragment.childFragmentManager, null)
            }
        }

        // reverseLayout puts position 0 at the bottom, next to the input, so older pages load at
        // the top.
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        binding.rvChatList.layoutManager = layoutManager

        // A fresh layout manager is set above, so adapters built earlier are attached again.
        if (::chatAdapter.isInitialized) binding.rvChatList.adapter = chatAdapter
        if (::stickerAdapter.isInitialized) binding.rvStickers.adapter = stickerAdapter

        viewModel.getBlockedUsers(token)

        viewModel.getCampaigns(stationId ?: -1, token)

        // Without a station or a user the screen closes instead of loading favourites.
        if (stationId != null && currentUser != null) {
            val getAll = GetAllFavouritesRequest(stationId!!, "general", 1000, 0)
            viewModel.getAllFavourites(token, getAll)
        } else {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Shows the downloaded state of an image in the adapter.
     */
    internal fun setVisibilityIndicatorDownload() {
        // Acts only when all four download views are set; nulling progressView makes a repeated
        // call do nothing. The download button stays visible but disabled.
        progressView?.let {
            containerProgress?.let {
                btnDownload?.let {
                    viewPointIndicator?.let {
                        progressView!!.isVisible = false
                        progressView!!.setProgress(0, true)
                        progressView = null
                        containerProgress!!.isVisible = false
                        btnDownload!!.isVisible = true
                        viewPointIndicator!!.isVisible = true
                        btnDownload!!.isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * Builds chatAdapter and stickerAdapter once each; later calls only push the current
     * blockedUsers to chatAdapter and replace listAdapterObserver.
     */
    private fun initAdapters() {
        if (!::chatAdapter.isInitialized) {
            // Every callback given here belongs to this fragment; the per-campaign adapters
            // receive the same set.
            chatAdapter = ChatRoomAdapter(
                currentUser!!.idUser,
                allMsgFavourites,
                onUserClick,
                onReportClick,
                onDownloadClick,
                { clickCancelDownload() },
                onFavClick,
                onImageClick,
                onSwipeShowMessage,
                onButtonPlayClick,
                onCampaignMessageReceived,
                { onMessageClicked(it) }
            )

            // PREVENT_WHEN_EMPTY holds back restoring the scroll position until the adapter has
            // items.
            chatAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

            val linearLayoutManager = LinearLayoutManager(requireContext()).apply {
                reverseLayout = true
                stackFromEnd = true
            }
            binding.rvChatList.layoutManager = linearLayoutManager
            binding.rvChatList.adapter = chatAdapter
        }
        chatAdapter.blockedUsers = blockedUsers

        listAdapterObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                binding.rvChatList.scrollToPosition(positionStart)
            }
        }

        if (!::stickerAdapter.isInitialized) {
            stickerAdapter = StickersAdapter(arrayListOf()) {
                sendSticker(it)
            }

            stickerAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            // Stickers show four per row.
            binding.rvStickers.layoutManager = GridLayoutManager(requireContext(), 4)
            binding.rvStickers.adapter = stickerAdapter
        }
    }

    private var listAdapterObserver: RecyclerView.AdapterDataObserver? = null


    /**
     * Cancels both the ViewModel's task and the DownloadManager entry, clears the global flag and
     * restores the row's download button. Removing the entry also ends the progress polling, which
     * stops once the entry is gone.
     */
    private fun clickCancelDownload() {
        if (viewModel.taskDownload != null) {
            viewModel.taskDownload!!.cancel()
        }
        currentDownloadId?.let {
            (requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).remove(it)
            currentDownloadId = null
        }
        StatusDownload.isDownload = false
        progressView?.let {
            containerProgress?.let {
                btnDownload?.let {

                    progressView!!.isVisible = false
                    progressView!!.setProgress(0, true)
                    progressView = null
                    containerProgress!!.isVisible = false
                    btnDownload!!.isVisible = true
                }
            }
        }
    }

    /**
     * Stops playback without releasing the player and redraws every row so none shows as playing.
     */
    private fun cancelPlayAudio() {
        AudioMessage.isPlaying = false
        AudioMessage.idTimestamp = null
        if (AudioMessage.player.isPlaying) {
            AudioMessage.player.stop()
        }
        chatAdapter.notifyDataSetChanged()
    }

    /**
     * Tapping the playing clip pauses it and saves its position; tapping it again resumes through
     * actionMediaPlayer(true). Tapping another clip resets the shared state and plays the new URL.
     * Either way a progress ticker starts and every row redraws.
     */
    private fun clickPlayAudio(data: Message, position: Int) {
        if (AudioMessage.player.isPlaying && AudioMessage.isPlaying) {
            AudioMessage.player.pause()
            audioManager?.abandonAudioFocusRequest(AudioMessage.audioFocusRequest)
            AudioMessage.secondsTotalProgress =
                TimeUnit.MILLISECONDS.toSeconds(AudioMessage.player.currentPosition.toLong())
                    .toInt()
        }
        // AudioMessage.idTimestamp identifies the current clip by its message timestamp.
        if (AudioMessage.idTimestamp == data.timestamp) {
            AudioMessage.isPlaying = !AudioMessage.isPlaying
            if (AudioMessage.isPlaying) {
                actionMediaPlayer(true, data.attatchment!!)
            }
        } else {
            //reset
            clearAudioObject()
            AudioMessage.idTimestamp = data.timestamp
            AudioMessage.isPlaying = true
            actionMediaPlayer(false, data.attatchment!!)
        }
        startAudioProgress(data, position)
        chatAdapter.notifyDataSetChanged()
    }

    private fun isFavourite(timeStamp: String) {

        allMsgFavourites?.let {
            allMsgFavourites!!.forEach {
                if (it.idMessageFirebase == timeStamp) {
                    return
                }
            }
        }
    }

    /**
     * Ticks once a second while playing and redraws this row. It stops when the saved progress
     * reaches the clip length from the adapter, or when playback stops: a 30000 ms clip ends the
     * ticks once progress reaches 30 s. Progress is read from the player after each tick.
     */
    private fun startAudioProgress(data: Message, position: Int) {
        val totalDuration =
            TimeUnit.MILLISECONDS.toSeconds(chatAdapter.getDuration(data.attatchment!!).toLong()).toInt()
        handlerProgressAudio.postDelayed(object : Runnable {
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
                AudioMessage.secondsTotalProgress =
                    TimeUnit.MILLISECONDS.toSeconds(AudioMessage.player.currentPosition.toLong())
                        .toInt()
            }

        }, 1000)
    }

    /**
     * Resumes the current audio or starts playing a new one.
     */
    private fun actionMediaPlayer(renaudar: Boolean, urlAudio: String) {
        audioManager?.requestAudioFocus(AudioMessage.audioFocusRequest)

        if (renaudar) {
            // Resume path: continues from the player's current position on the same instance. A
            // player still buffering can neither seek nor start; its prepared listener starts it.
            try {
                AudioMessage.player.seekTo(AudioMessage.player.currentPosition)

                AudioMessage.secondsTotalProgress =
                    TimeUnit.MILLISECONDS.toSeconds(AudioMessage.player.currentPosition.toLong())
                        .toInt()
                AudioMessage.player.start()
            } catch (e: IllegalStateException) {
            }
        } else {
            try {
                if (AudioMessage.player.isPlaying)
                    AudioMessage.player.stop()
                // The old player is released before a new one replaces it in AudioMessage.
                AudioMessage.player.release()
                // A new player is built for each new URL. It buffers off the main thread and
                // starts from the prepared listener, unless stopped meanwhile.
                AudioMessage.player = MediaPlayer()
                AudioMessage.player.setOnCompletionListener(this)
                AudioMessage.player.setDataSource(urlAudio)
                AudioMessage.player.setOnPreparedListener { mediaPlayer ->
                    if (AudioMessage.isPlaying) {
                        audioManager?.requestAudioFocus(AudioMessage.audioFocusRequest)

                        mediaPlayer.start()
                    }
                }
                // On a playback error the player resets, the shared state clears and the rows
                // redraw; returning true marks the error handled, so onCompletion is not called
                // for it.
                AudioMessage.player.setOnErrorListener { mp, _, _ ->
                    mp.reset()
                    clearAudioObject()
                    chatAdapter.notifyDataSetChanged()
                    context?.let { Toast.makeText(it, "Error al reproducir audio", Toast.LENGTH_LONG).show() }
                    true
                }
                AudioMessage.player.prepareAsync()
            } catch (e: IOException) {
                Toast.makeText(
                    requireContext(),
                    "Error al reproducir audio",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Download entry point from a row. Below Android 11 a permission request happens only when
     * both storage permissions are missing; otherwise one download runs at a time, guarded by
     * StatusDownload.isDownload, and an image already in storage only switches the row to its
     * downloaded state.
     */
    private fun clickDownload(
        viewPoint: View,
        viewDown: View,
        progressContainer: View,
        circularProgressIndicator: CircularProgressIndicator,
        url: String
    ) {
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.R

        ) {
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 0
            )
        } else {
            if (!StatusDownload.isDownload) {

                if (MVSApp.isNetworkAvailable()) {
                    lifecycleScope.launch {
                        // imageExistInStorage suspends, so the check runs in lifecycleScope.
                        val image = viewModel.imageExistInStorage(url)
                        if (image != null) {
                            //already downloaded
                            StatusDownload.isDownload = false
                            viewModel._onDownloadExist.postValue(true)
                        } else {
                            downloadImage(
                                viewPoint,
                                viewDown,
                                progressContainer,
                                circularProgressIndicator,
                                url
                            )
                        }
                    }
                } else {
                    showDialogError()
                }
            } else {
                Toast.makeText(
                    context,
                    "Existe otra descarga en proceso. Intenta más tarde.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Keeps the row's views for later updates, marks the global download state and enqueues a
     * hidden DownloadManager request for a PNG under Pictures/<app name>/, named
     * station-user-timestamp like audio uploads.
     */
    private fun downloadImage(
        viewPoint: View,
        viewDown: View,
        progressContainer: View,
        circularProgressIndicator: CircularProgressIndicator,
        url: String
    ) {
        progressView = circularProgressIndicator
        containerProgress = progressContainer
        btnDownload = viewDown
        viewPointIndicator = viewPoint
        containerProgress!!.isVisible = true
        btnDownload!!.isVisible = false
        progressView!!.isVisible = true

        // timestamp is the time of the last sticker or audio send, or 0 before any send.
        val idUri: String = "$stationId-${currentUser!!.idUser}-$timestamp"
        try {

            StatusDownload.isDownload = true
            StatusDownload.progress = 0.0
            StatusDownload.urlImage = url
            viewModel.onDownloadStatus.postValue(StatusDownload)

            val uri = Uri.parse(url)
            // Wi-Fi and mobile data are allowed, metered networks yes and roaming no; no system
            // notification is shown.
            val request =
                DownloadManager.Request(uri)
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                    .setAllowedOverMetered(true).setAllowedOverRoaming(false).setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_PICTURES,
                        "/" + getString(R.string.app_name) + "/" + idUri + ".png"
                    ).setMimeType(
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension("PNG")
                    )

            val manager =
                requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // Enqueue the request.
            val downloadID = manager.enqueue(request)
            currentDownloadId = downloadID

            val filter = IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE
            )
            // The completion broadcast covers every download, so the id is compared first; the
            // receiver unregisters itself after handling its own download.
            val downloadReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) ?: -1L
                    if (id != downloadID) return

                    val cursor = manager.query(DownloadManager.Query().setFilterById(downloadID))
                    if (cursor.moveToFirst()) {
                        val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            circularProgressIndicator.setProgress(100, true)
                            StatusDownload.isDownload = false
                            currentDownloadId = null
                            viewModel._onDownloadExist.postValue(true)
                        } else {
                            viewModel.onDownloadError.postValue(true)
                        }
                    }
                    cursor.close()
                    context?.unregisterReceiver(this)
                }
            }

            // From Android 13 (API 33) registering a receiver must state whether it is exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireContext().registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                requireContext().registerReceiver(downloadReceiver, filter)
            }

            // Track the download progress until it finishes.
            lifecycleScope.launch {
                // The loop ends on success or failure, or when the entry no longer exists, for
                // example after a cancel removed it.
                var downloading = true
                while (downloading) {
                    val cursor = manager.query(DownloadManager.Query().setFilterById(downloadID))
                    if (cursor.moveToFirst()) {
                        val downloaded = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                        val total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                        val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                        // Polled every 500 ms: 150000 of 600000 bytes shows 25 percent. A zero or
                        // unknown total leaves the indicator as it is.
                        if (total > 0) circularProgressIndicator.setProgress((downloaded * 100 / total).toInt(), true)
                        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) downloading = false
                    } else {
                        downloading = false
                    }
                    cursor.close()
                    delay(500)
                }
            }

        } catch (e: Exception) {
            // Any exception while preparing or enqueuing the download shows the dialog titled by
            // download_no_space_title.
            val dialog = BasicDialog().apply {
                title = getString(R.string.download_no_space_title)
                message = getString(R.string.download_no_space_message)
                positive = "Aceptar"
                negative = "Cerrar"
                clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        dismiss()
                    }

                    override fun onNegativeClick() {
                        dismiss()
                    }
                }
            }
            dialog.show(childFragmentManager, "edit_dismiss")
        }
    }

    /**
     * One-button dialog shown for failed downloads and when no network is available.
     */
    private fun showDialogError() {
        val dialog = BasicDialog().apply {
            title = "Descarga fallida"
            message = "No se ha podido completar la descarga, vuelve a intentarlo más tarde."
            positive = "Aceptar"
            clickListener = object : BasicDialog.DialogClickListener {

                override fun onPositiveClick() {
                    dismiss()
                }

                override fun onNegativeClick() {
                    dismiss()
                }
            }
        }
        dialog.show(childFragmentManager, null)
    }

    /**
     * The message is stored in the shared report ViewModel before the dialog opens, so the report
     * goes through goToReportMessage.
     */
    private fun clickReport(message: Message) {
        reportViewModel.messageToReport = message

        // Open report dialog.
        ReportMessageDialog().show(parentFragmentManager, "ReportMessageDialog")
    }

    /**
     * The favourite is keyed by the message's timestamp value, sent as a string.
     */
    private fun clickFav(message: Message) {
        viewModel.toggleFavorite(stationId!!, message.getTimestampVal().toString(), token, message)
    }

    private fun showUserProfile(idUser: Int) {
        (requireActivity() as MainActivity).hideKeyboard()
        val profileFragment = ExternalProfileFragment.newInstance(idUser, stationId!!)
        (requireActivity() as MainActivity).updateCurrentFragment(profileFragment)
    }

    /**
     * Wires @-mention suggestions into the message field; the tokenizer sets the boundaries of the
     * text a picked suggestion replaces.
     */
    private fun setupSuggestions() {
        val widthOfScreen: Int = Resources.getSystem().displayMetrics.widthPixels
        // Set dropdown width.
        binding.etMessage.dropDownWidth = widthOfScreen - DimensUtils.dpToPx(28)

        binding.etMessage.setTokenizer(SuggestionsSpaceTokenizer)

        binding.etMessage.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val suggestion = (binding.etMessage.adapter as SuggestionsAdapter).suggestions[position]
                // Picked suggestions are stored without the @ that the suggestions observer adds.
                mentions.add(Mention(suggestion.idUser, suggestion.userName.replace("@", "")))
            }

        binding.etMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrEmpty()) {
                    // Only the last space-separated word drives suggestions: in "hi @an" it is
                    // @an, so filterText becomes @an and the search term an.
                    val strings = s.split(" ")
                    val word = strings.last()
                    if (word.startsWith("@")) {
                        filterText = word
                        viewModel.getUserSuggestions(word.replace("@", ""))

                        // A typed word that exactly equals a loaded suggestion also becomes a
                        // mention.
                        val mention = (binding.etMessage.adapter as? SuggestionsAdapter)?.suggestions?.find {
                            it.userName == word
                        }
                        mention?.let {
                            mentions.add(Mention(it.idUser, word.replace("@", "")))
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    val strings = s.split(" ")
                    // Each mention stays only while some word, with its @ removed, equals its
                    // userName: deleting @ana from "hi @ana" drops ana. An emptied field keeps all
                    // mentions until a send clears them.
                    val mentionsToRemove = mentions.toList()

                    for (mention in mentionsToRemove) {
                        var counter = 0

                        for (word in strings) {
                            if (word.replace("@", "") == mention.userName) counter++
                        }

                        if (counter == 0) mentions.remove(mention)
                    }
                }
            }
        })
    }

    /**
     * Adds one station banner to the header only when ad data is ready and a network exists;
     * otherwise shouldReloadAd is set.
     */
    private fun loadHeaderAd() {
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            val adBannerStation = AdData.instance.adBannersData?.stationProfile?.firstOrNull()
            val stationBanner = AdView(requireContext())
            stationBanner.adUnitId = adBannerStation?.adUnitID ?: ""
            stationBanner.setAdSize(AdSize.BANNER)
            stationBanner.addDataCloudClickListener()
            binding.llHeaderBanner.addView(stationBanner)
            stationBanner.loadAd(AdRequest.Builder().build())

            shouldReloadAd = false
        } else {
            shouldReloadAd = true
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it places no call and needs no call
     * permission.
     */
    private fun sendToCall(phone: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        startActivity(intent)
    }

    /**
     * Block lists are refreshed on every resume, so changes made while the screen was away apply
     * here.
     */
    override fun onResume() {
        super.onResume()

        viewModel.getBlockedUsers(token)
    }

    override fun onPause() {
        super.onPause()
        viewModel.clearSendLiveData()

        exit += 1
    }

    /**
     * phoneStation is cleared as the fragment is destroyed; a RuntimeException there is ignored.
     */
    override fun onDestroy() {
        try {
            viewModel.phoneStation = null
        } catch (e: RuntimeException) {
        }
        super.onDestroy()
    }

    /**
     * Stops the recording counter and any playback before the view goes away.
     */
    override fun onDestroyView() {
        myHandler.removeCallbacksAndMessages(null)
        clearAudioObject()
        super.onDestroyView()
    }

    /**
     * Resets the shared playback state and stops the player without releasing it; every pending
     * progress tick is removed and audio focus is released.
     */
    private fun clearAudioObject() {
        AudioMessage.isPlaying = false
        AudioMessage.idTimestamp = null
        AudioMessage.secondsTotalProgress = 0
        handlerProgressAudio.removeCallbacksAndMessages(null)
        if (AudioMessage.player.isPlaying)
            AudioMessage.player.stop()
        audioManager?.abandonAudioFocusRequest(AudioMessage.audioFocusRequest)
    }

    /**
     * Current UTC time plus one minute in yyyy-MM-dd'T'HH:mm:ss without a zone suffix; a clock at
     * 12:00:05 UTC gives a time part of 12:01:05.
     */
    private fun getUtcDate(): String {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.add(Calendar.MINUTE, 1)
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply {
            timeZone = android.icu.util.TimeZone.getTimeZone("UTC")
        }.format(calendar.time)
    }

    /**
     * Starts the campaign view at page 0 with an empty concatenation; the page's start messages
     * come back to loadCampaignsStartAdapters.
     */
    private fun loadCampaignsFilter() {
        campaignsPage = 0
        LoadingView.showDialog(requireContext(), false, "")
        campaignsAdapter.adapters.forEach { campaignsAdapter.removeAdapter(it) }

        viewModel.getCampaignStartMessagesPage(stationId!!, stationCampaigns, campaignsPage) { loadCampaignsStartAdapters(it) }
    }

    /**
     * Builds, for each station campaign, an adapter with its start message followed by a campaign header.
     */
    internal fun loadCampaignsStartAdapters(startMessages: List<Pair<String, Message>>) {
        // Campaigns whose start message is not in this page are skipped. campaignsPage moves
        // forward only for a non-empty page, so an empty page is requested again on the next
        // scroll.
        if (startMessages.isNotEmpty()) {
            stationCampaigns.forEach { campaign ->
                val header = CampaignsHeaderAdapter().apply { campaigns = arrayListOf(campaign.campaignName) }
                val startMessage = startMessages.find { it.first == campaign.messageId }
                startMessage?.let {
                    val messagesAdapter = ChatRoomAdapter(
                        currentUser!!.idUser,
                        allMsgFavourites,
                        onUserClick,
                        onReportClick,
                        onDownloadClick,
                        { clickCancelDownload() },
                        onFavClick,
                        onImageClick,
                        onSwipeShowMessage,
                        onButtonPlayClick,
                        onCampaignMessageReceived,
                        { onMessageClicked(it) }
                    ).apply { submitList(listOf(startMessage.second)) }

                    // With the reversed layout the header, added after its message, appears above
                    // it.
                    campaignsAdapter.addAdapter(messagesAdapter)
                    campaignsAdapter.addAdapter(header)
                }
            }

            campaignsPage++
        }

        LoadingView.hideDialog()
        binding.piLoading.isVisible = false

        // The last visible position is saved before swapping adapters and scrolled to afterwards,
        // so appending a page does not jump the view.
        val linearLayoutManager = binding.rvChatList.layoutManager as LinearLayoutManager
        val pos = linearLayoutManager.findLastVisibleItemPosition()

        binding.rvChatList.adapter = campaignsAdapter
        binding.rvChatList.scrollToPosition(pos)
    }

    /**
     * Adds one campaign's messages and header at the front of the concatenation and moves
     * campaignsPage forward.
     */
    internal fun loadCampaignMessagesAdapters(messages: List<Message>, campaign: String) {
        val header = CampaignsHeaderAdapter().apply { campaigns = arrayListOf(campaign) }
        val messagesAdapter = ChatRoomAdapter(
            currentUser!!.idUser,
            allMsgFavourites,
            onUserClick,
            onReportClick,
            onDownloadClick,
            { clickCancelDownload() },
            onFavClick,
            onImageClick,
            onSwipeShowMessage,
            onButtonPlayClick,
            onCampaignMessageReceived,
            { onMessageClicked(it) }
        ).apply {
            submitList(messages)
        }

        // Inserting at index 0 puts the newest block at the bottom; the header, placed after its
        // messages, shows above them.
        campaignsAdapter.addAdapter(0, header)
        campaignsAdapter.addAdapter(0, messagesAdapter)

        campaignsPage++

        LoadingView.hideDialog()

        lifecycleScope.launch {
            delay(300)
            binding.piLoading.isVisible = false
        }

        // Checked once after the next layout: while the list is still at its bottom end, holds
        // fewer than 10 items and campaigns remain, the following campaign loads. With three
        // campaigns and a short first one, index 1 loads right away.
        binding.rvChatList.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)

                if (!binding.rvChatList.canScrollVertically(1) && campaignsAdapter.itemCount < 10 && campaignsPage <= messageCampaigns.lastIndex) {
                    viewModel.getCampaignMessages(stationId!!, messageCampaigns[campaignsPage]) { messages, campaign ->
                        loadCampaignMessagesAdapters(messages, campaign)
                    }
                }
            }
        })
    }

    /**
     * Highlights the tapped filter, then after 200 ms jumps to position 0 and after another 200 ms
     * smooth-scrolls there.
     */
    private fun selectFilterTag(tag: AppCompatButton) {
        tag.setBackgroundResource(R.drawable.chip_tab_selected)
        tag.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

        lifecycleScope.launch {
            delay(200)
            binding.rvChatList.scrollToPosition(0)

            delay(200)
            binding.rvChatList.smoothScrollToPosition(0)
        }
    }

    /**
     * Public way back to the full chat: clears the type, requests the first page without a type
     * filter, and puts chatAdapter back when a campaign view had replaced it.
     */
    fun removeFilters() {
        messageType = null
        viewModel.removeFilters()
        viewModel.getMessagesPage(stationId!!, true, null)

        if (isFilteredByCampaignStart || isFilteredByCampaigns) binding.rvChatList.adapter = chatAdapter
        isContentFiltered = false
        isFilteredByCampaigns = false
        isFilteredByCampaignStart = false

        lifecycleScope.launch {
            delay(200)
            binding.rvChatList.scrollToPosition(0)

            delay(200)
            binding.rvChatList.smoothScrollToPosition(0)
        }
    }

    /**
     * Restores all three filter chips to their unselected look; callers then highlight one.
     */
    fun resetFilterTags() {
        binding.btnCampanas.setBackgroundResource(R.drawable.bg_filter_chatroom)
        binding.btnCampanas.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary))
        binding.btnImagenes.setBackgroundResource(R.drawable.bg_filter_chatroom)
        binding.btnImagenes.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary))
        binding.btnAudio.setBackgroundResource(R.drawable.bg_filter_chatroom)
        binding.btnAudio.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary))
    }

    /**
     * Each button dismisses first and then runs its action. The dialog goes to the parent fragment
     * manager, unlike the others here, which use childFragmentManager.
     */
    private fun showDialogMessage(title: String, body: String, btnP: String, btnN: String? = null, nextMethod: () -> Unit, noMethod: () -> Unit) {
        val dialog = BasicDialog().apply {
            this.title = title
            message = body
            positive = btnP
            negative = btnN
            isCancelable = true
            clickListener = object : BasicDialog.DialogClickListener {
                override fun onPositiveClick() {
                    dismiss()
                    nextMethod()
                }

                override fun onNegativeClick() {
                    dismiss()
                    noMethod()
                }
            }
        }
        dialog.show(parentFragmentManager, "update_dialog")
    }

    /**
     * Shared by every permission request here, all with code 0: one toast appears if any
     * permission was denied, whatever was asked.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(requireContext(), "Es necesario el permiso de almacenamiento.", Toast.LENGTH_SHORT).show()
                break
            }
        }
    }
}
