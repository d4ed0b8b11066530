/*
 * Runs one station's chat room: text, sticker, voice and image messages, mentions, hashtags,
 * favourites, reports, image downloads and filters by images, audio or campaigns. Startup is a
 * chain of LiveData answers. onViewCreated asks ChatRoomViewModel for the room status, the first
 * active status calls startChatroom, and its favourites request makes the first favourites
 * observer build the adapters and request stickers and the first message page. Each message list
 * then reaches chatAdapter through onChatChangeListener. The filter flags, messageType and
 * campaignsPage decide what the chat list's scroll listener asks for next. Recording runs grabar,
 * initCount, stopGrabar and uploadData, and playback drives the shared AudioMessage player.
 */
package com.melrenia.digital.ui.chatroom

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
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
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.adapter.chatroom.CampaignsHeaderAdapter
import com.melrenia.digital.adapter.chatroom.ChatRoomAdapter
import com.melrenia.digital.adapter.chatroom.StickersAdapter
import com.melrenia.digital.adapter.chatroom.SuggestionsAdapter
import com.melrenia.digital.databinding.FragmentChatRoomBinding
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
import com.melrenia.digital.ui.chatroom.helper.ReportMessageViewModel
import com.melrenia.digital.ui.external_profile.ExternalProfileFragment
import com.melrenia.digital.ui.favourites.FavouritesMsgFragment
import com.melrenia.digital.utils.ads.AdData
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.analytics.screenEvent
import com.melrenia.digital.utils.analytics.trackScreen
import com.melrenia.digital.utils.dialog.BasicDialog
import com.melrenia.digital.utils.dialog.ChatWelcomeDialog
import com.melrenia.digital.utils.general.DimensUtils
import com.melrenia.digital.utils.loader.LoadingView
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.patterns.SuggestionsSpaceTokenizer
import com.melrenia.digital.utils.persistence.getStoragePermissionsRequested
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.utils.persistence.getUserToken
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
 * Bundle and intent keys. newInstance, onViewCreated and the image intents spell the same strings
 * inline, so renaming one of these means changing those literals too.
 */
const val STATION_ID = "id_station"
const val STATION_PHONE = "station_phone"
const val NOTIFICATION_MESSAGE_ID = "notification_message_id"
const val URI_IMAGE = "uri_image"
const val DOWNLOAD_IMAGE = "download_image"
const val CHAT_ACTIVO = "chat_activo"

/**
 * As the MediaPlayer completion listener of every player it creates (the shared AudioMessage
 * player and the duration probe of a recording), the fragment gives up audio focus whenever
 * playback ends.
 */
class ChatRoomFragment : Fragment(), MediaPlayer.OnCompletionListener {

    val TAG = "ChatRoomMainActivity"

    lateinit var binding: FragmentChatRoomBinding

    //firebase analytics
    internal lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Session token read once in onViewCreated. Many requests use it, while others read
     * prefs.getUserToken() again at call time.
     */
    private var token = ""

    lateinit var chatAdapter: ChatRoomAdapter

    private var stickerAdapter: StickersAdapter? = null

    /**
     * null when the fragment has no arguments and -1 when the key is missing. Some calls force it
     * with !!, others fall back to -1.
     */
    var stationId: Int? = -1

    /**
     * The next four fields hold the views of the row whose image is downloading. downloadImage
     * captures them, and setVisibilityIndicatorDownload and clickCancelDownload reset and release
     * them.
     */
    private var progressView: CircularProgressIndicator? = null

    private var containerProgress: View? = null

    private var btnDownload: View? = null

    private var viewPointIndicator: View? = null

    /**
     * DownloadManager id of the running download. clickCancelDownload removes that request with
     * it, and a successful completion clears it.
     */
    private var currentDownloadId: Long? = null

    /**
     * Built lazily on first access and scoped to this fragment. Its repository wraps the API
     * service and the app's private preferences file, which is named after the package.
     */
    internal val viewModel: ChatRoomViewModel by viewModels {
        ChatRoomViewModelFactory(
            ChatRoomRepository(
                APIModule.getAPIService(),
                requireContext().getSharedPreferences(
                    requireContext().packageName,
                    Context.MODE_PRIVATE
                )
            )
        )
    }

    /**
     * Scoped to the activity. clickReport leaves the message here, and goToReportMessage hands
     * each report request back to viewModel.
     */
    private val reportViewModel: ReportMessageViewModel by activityViewModels()

    var currentUser: User? = null

    /**
     * Storage root and the target file of the voice message being uploaded. stopGrabar sets
     * fileReferenceFirestore just before uploadData reads it.
     */
    private var firebaseStorage: FirebaseStorage? = null
    private var referenceStorage: StorageReference? = null

    private var fileReferenceFirestore: StorageReference? = null

    /**
     * Millisecond time of the last sticker or voice send. Voice uploads put it in the storage path
     * and the message, and downloadImage builds its file name from it.
     */
    private var timestamp: Long = 0

    lateinit var lyStickers: ConstraintLayout
    /**
     * True while the sticker panel was opened through btnSticker.
     */
    var isViewStickers = false

    /**
     * List adapter shown while a campaign filter is active. The campaign loaders add pairs of one
     * message adapter and one header adapter to it.
     */
    private var campaignsAdapter = ConcatAdapter()

    private val prefs by lazy { requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE) }
    /**
     * Users mentioned in the draft. Suggestion picks and fully typed names add to it,
     * afterTextChanged drops names that left the text, and a successful send clears it.
     */
    private val mentions = arrayListOf<Mention>()
    private var filterText = ""
    /**
     * Campaigns of the station, from the campaigns observer. Sending matches hashtags against
     * their names, and the campaign-start view builds one section per entry.
     */
    private val stationCampaigns = arrayListOf<Campaign>()
    /**
     * Campaign names collected from the draft's hashtags for the next send. Only a successful send
     * clears it.
     */
    private val campaigns = arrayListOf<String>()
    /**
     * Hashtags from a talent user that match no existing campaign. Each is created once after the
     * send succeeds.
     */
    private val newCampaigns = arrayListOf<String>()
    /**
     * Users blocked by me or blocking me. Their messages and suggestions are hidden.
     */
    private var blockedUsers = arrayListOf<BlockedUser>()
    /**
     * Dash-separated id from a notification. The second part is the author's user id and the third
     * the message timestamp. It is kept until a message list contains that message.
     */
    private var notificationMessageId: String? = null
    private var exit = 0

    /**
     * Must exist before the sticker panel opens or the grid scrolls. The first favourites list or
     * any errorLiveData value other than not found builds it at offset 0.
     */
    private lateinit var stickerRequest: StickersRequest
    /**
     * Sticker page size and next offset. The offset grows by limit only when a page brings
     * stickers.
     */
    private var limit = 12
    private var offset = 0
    /**
     * Number of favourites lists received in this instance. The first one finishes startup, and
     * later ones only refresh the adapter.
     */
    private var count = 0

    /**
     * Created in startChatroom only when the stored user has not agreed to the conditions, and
     * dismissed by the conditions observer.
     */
    private lateinit var welcomeDialog: ChatWelcomeDialog
    private lateinit var listAdapterObserver: RecyclerView.AdapterDataObserver
    /**
     * Starts from the chat_activo argument, and each server status replaces it. The keyboard
     * handling, the campaign button and the media filter buttons check it.
     */
    private var isChatActive = true

    /**
     * Runs once per fragment instance, so the screen event is not logged again when the view is
     * recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenEvent("chatroom")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChatRoomBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Wires the whole screen. It reads the session and arguments, requests the room status that
     * starts loading, sets up suggestions and observers, and attaches the listeners for sending,
     * favourites, calls, recording, stickers, images, filters, reports and paging.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as MainActivity).hidePlayerBar()

        firebaseAnalytics = Firebase.analytics

        binding.btnBack.setOnClickListener {
            (requireActivity() as MainActivity).hideKeyboard()
            requireActivity().onBackPressed()
        }

        // Stored user, or null. Text, sticker and voice sending skip or stop when it is missing.
        currentUser = requireContext().getSharedPreferences(
            requireContext().packageName,
            Context.MODE_PRIVATE
        )?.getUserData()

        token = requireContext().getSharedPreferences(
            requireContext().packageName,
            Context.MODE_PRIVATE
        ).getUserToken()

        lyStickers = binding.lyStickers

        // Callback given to the view model that brings up the blocking loader. The status and
        // message observers hide it again.
        viewModel.onChatroomStatusCheck = {
            LoadingView.showDialog(requireContext(), false, "")
        }


        // This loader stays up until a status, message list or error answer hides it.
        LoadingView.showDialog(requireContext(), false, "")

        // These are the literal keys newInstance writes. A missing chat_activo value, or no
        // arguments at all, leaves the chat active.
        stationId = arguments?.getInt("id_station", -1)
        viewModel.phoneStation = arguments?.getString("station_phone")
        notificationMessageId = arguments?.getString("notification_message_id")
        isChatActive = arguments?.getBoolean("chat_activo", true) ?: true

        // Station name used only for screen tracking. It is Unknown when the station list is not
        // loaded or no station has this id.
        val name =
            StationsData.stationsList?.firstOrNull { it.idPlaza == stationId }?.name ?: "Unknown"
        trackScreen(
            "Chatroom - $name",
            binding.rvChatList
        )

        // Report requests are tagged with this station, or with 0 when there is none.
        reportViewModel.idStation = stationId ?: 0

        // The status response drives startup: an active chat calls startChatroom() through the
        // chatroomStatus observer, once for each view.
        isStarting = true
        viewModel.getChatroomStatus(token, stationId ?: -1)

        // Voice uploads put their files under this storage root.
        firebaseStorage = Firebase.storage
        referenceStorage = firebaseStorage!!.reference

        // Both run once per view. The observers use viewLifecycleOwner, so a recreated view gets a
        // fresh set.
        setupSuggestions()
        setupObservers()

        // Trims the draft and clears the field at once, then turns hashtags into campaign names
        // before sending. Nothing is sent for blank text or when no user is stored.
        binding.btnSend.setOnClickListener {
            val message = binding.etMessage.text.toString().trim()
            binding.etMessage.text?.clear()

            if (message.isNotEmpty() && currentUser != null) {
                // Words are split only on spaces and line breaks, so punctuation stays attached:
                // "#promo!" matches no campaign named "#promo". Names are compared in lower case
                // with the # included.
                if (message.contains("#")) {
                    // A talent user's unknown hashtag becomes a new campaign. Other users can only
                    // tag existing ones.
                    val isTalent = currentUser?.userRole == "talent"
                    val words = message.split(" ", "\n")

                    for ((index, word) in words.withIndex()) {
                        if (word.startsWith("#")) {
                            if (isTalent) {
                                val campaignExist = stationCampaigns.firstOrNull {
                                    it.campaignName.lowercase() == word.lowercase()
                                }
                                if (campaignExist == null) {
                                    newCampaigns.add(word)
                                    campaigns.add(word)
                                } else {
                                    campaigns.add(campaignExist.campaignName)
                                }
                            } else {
                                // For other users a hashtag may match when joined with the next
                                // word. With a campaign "#VeranoFest", typing "#verano fest"
                                // checks "#verano" and then "#veranofest", and adds "#VeranoFest".
                                val nextWord = if (index < words.lastIndex) words[index + 1] else ""
                                val campaignExist =
                                    stationCampaigns.firstOrNull { it.campaignName.lowercase() == word.lowercase() }
                                if (campaignExist != null) {
                                    campaigns.add(campaignExist.campaignName)
                                } else {
                                    val campaignExistIgnoreEsp =
                                        stationCampaigns.firstOrNull { it.campaignName.lowercase() == word.lowercase() + nextWord.lowercase() }
                                    if (campaignExistIgnoreEsp != null) {
                                        campaigns.add(campaignExistIgnoreEsp.campaignName)
                                    }
                                }
                            }
                        }
                    }
                }

                // distinct keeps each name once, so typing #a twice sends [#a]. The copy is
                // passed, not the list itself.
                val campaignsToSend = arrayListOf<String>().apply {
                    addAll(campaigns.distinct())
                }
                viewModel.sendTextMessage(
                    stationId!!,
                    message,
                    currentUser!!,
                    mentions,
                    campaignsToSend,
                    prefs.getUserToken()
                )
            }
        }

        // Opens this station's favourites screen under the tag FAVS.
        binding.btnFav.setOnClickListener {
            viewModel.clearSendLiveData()
            (requireActivity() as MainActivity).updateCurrentFragment(
                FavouritesMsgFragment.newInstance(stationId!!),
                tag = "FAVS"
            )
        }

        // Sets the empty-draft state (mic shown, send greyed) before any typing.
        checkActiveBtn()

        binding.etMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkActiveBtn()
            }
        })

        // Dials only when the station phone argument was given.
        binding.btnCall.setOnClickListener {
            viewModel.clearSendLiveData()
            viewModel.phoneStation?.let {
                sendToCall(it)
            }
        }

        // Press and hold to record: down calls grabar, up stops and uploads. When initCount has
        // already stopped at its 120-second cap, cancelByTime is true, and the up event only
        // resets it so stopGrabar does not run twice. Returning false lets the button keep its own
        // touch handling.
        binding.btnMic.setOnTouchListener(View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> grabar()
                MotionEvent.ACTION_UP -> if (!cancelByTime) {
                    stopGrabar()
                } else {
                    cancelByTime = false
                }
            }
            return@OnTouchListener false
        })

        keyboardListener(view)

        // The shared player is created only when absent. Its completion listener is pointed at
        // this fragment each time a view is created.
        if (AudioMessage.player == null) {
            AudioMessage.player = MediaPlayer()
        }

        AudioMessage.player.setOnCompletionListener(this)

        audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager

        // Toggles between the sticker panel and the keyboard and swaps the button icon to match.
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
        binding.etMessage.setOnClickListener {
            binding.lyStickers.hide()
            binding.btnSticker.setImageDrawable(resources.getDrawable(R.drawable.icon_sticker_white))
        }
        // When the grid can scroll no further down and has stopped, asks for the next page at the
        // current offset, but only when the network is available.
        binding.rvStickers.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        stickerRequest.offset = offset
                        if (MVSApp.isNetworkAvailable()) {
                            viewModel.getStickers(stickerRequest)
                        }
                    }
                }
            }
        })

        // Below Android 11 (R), when neither storage permission is held, this branch runs. After
        // an earlier request, if the system no longer offers a rationale for either permission, a
        // dialog points to the app settings. Otherwise it asks again and records that it asked.
        // With either permission held, or on R and later, the picker opens directly.
        binding.btnImage.setOnClickListener {
            viewModel.clearSendLiveData()
            if (requireActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && requireActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
            ) {
                if (prefs.getStoragePermissionsRequested() &&
                    (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))
                ) {
                    val dialog = BasicDialog()
                    dialog.title = getString(R.string.attention)
                    dialog.message = getString(R.string.check_storage_permissions)
                    // The labels are swapped: the positive button carries the cancel text and only
                    // closes, while the negative one opens the app details settings.
                    dialog.positive = getString(R.string.cancel)
                    dialog.negative = getString(R.string.settings)
                    dialog.clickListener = object : BasicDialog.DialogClickListener {
                        override fun onPositiveClick() {
                            dialog.dismiss()
                        }

                        override fun onNegativeClick() {
                            val intent =
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", dialog.requireContext().packageName, null)
                                )
                            dialog.startActivity(intent)
                            dialog.dismiss()
                        }
                    }
                    dialog.show(childFragmentManager, null)
                } else {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ), 0
                    )
                    prefs.saveStoragePermissionsRequested()
                }
            } else {
                launchImage()
            }
        }

        // Refreshes the campaigns and loads page 0 of each campaign's starting message. Scrolling
        // to the top then loads further pages through isFilteredByCampaignStart.
        binding.btnCampanas.setOnClickListener {
            LoadingView.showDialog(requireContext(), false, "")
            viewModel.getCampaigns(stationId ?: -1, token)
            loadCampaignsFilter()
            isContentFiltered = true
            isFilteredByCampaigns = false
            isFilteredByCampaignStart = true
            resetFilterTags()
            selectFilterTag(binding.btnCampanas)
        }

        // Puts chatAdapter back and asks for image messages only. messageType keeps top-scroll
        // paging on images, and shouldScrollDown makes the next list jump to position 0.
        binding.btnImagenes.setOnClickListener {
            LoadingView.showDialog(requireContext(), false, "")
            shouldScrollDown = true
            messageType = "image"
            viewModel.getImageMessages(stationId!!)
            isContentFiltered = true
            isFilteredByCampaigns = false
            isFilteredByCampaignStart = false
            binding.rvChatList.adapter = chatAdapter
            resetFilterTags()
            selectFilterTag(binding.btnImagenes)
        }

        // Same as the image filter, with audio messages.
        binding.btnAudio.setOnClickListener {
            LoadingView.showDialog(requireContext(), false, "")
            shouldScrollDown = true
            messageType = "audio"
            viewModel.getAudioMessages(stationId!!)
            isContentFiltered = true
            isFilteredByCampaigns = false
            isFilteredByCampaignStart = false
            binding.rvChatList.adapter = chatAdapter
            resetFilterTags()
            selectFilterTag(binding.btnAudio)
        }

        // Reads the token again at report time rather than using the one cached at startup.
        reportViewModel.goToReportMessage = { request ->
            val token =
                requireContext().getSharedPreferences(requireContext().packageName, Context.MODE_PRIVATE).getUserToken()
            viewModel.reportMessage(token, request)
        }

        // Under the reverse layout, position 0 is at the bottom. When the list stops at the top,
        // it asks for another page: the normal or type-filtered page, or the next page of campaign
        // starting messages. In a single message's campaign view, reaching the bottom instead
        // loads the next campaign, while campaignsPage still indexes messageCampaigns.
        binding.rvChatList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The top indicator is not shown in the per-message campaign view, which grows
                    // at the bottom.
                    if (!isFilteredByCampaigns) {
                        binding.piLoading.isVisible = true
                    }
                    if (!isFilteredByCampaigns && !isFilteredByCampaignStart) {
                        viewModel.getMessagesPage(stationId!!, type = messageType)
                    } else if (isFilteredByCampaignStart) {
                        viewModel.getCampaignStartMessagesPage(
                            stationId!!,
                            stationCampaigns,
                            campaignsPage
                        ) {
                            loadCampaignsStartAdapters(it)
                        }
                    }
                } else if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && isFilteredByCampaigns) {
                    // Stops once every campaign of the tapped message has been loaded.
                    if (campaignsPage <= messageCampaigns.lastIndex) {
                        binding.piLoading.isVisible = true
                        viewModel.getCampaignMessages(
                            stationId!!,
                            messageCampaigns[campaignsPage]
                        ) { messages, campaign ->
                            loadCampaignMessagesAdapters(messages, campaign)
                        }
                    }
                }
            }
        })
    }

    /**
     * Gallery only, scaled to at most 800 by 800 px. The loader shown here is hidden by an error
     * result or by later responses.
     */
    private fun launchImage() {
        ImagePicker.with(this)
            .galleryOnly()
            .maxResultSize(800, 800)
            .createIntent { intent ->
                LoadingView.showDialog(requireContext(), false, "")
                startForChatroomImageResult.launch(intent)
            }
    }

    /**
     * A picked image goes to ChatroomImageActivity in send mode, with download_image false. The
     * outcome comes back through sendImageResult.
     */
    private val startForChatroomImageResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val resultCode = result.resultCode
        val data = result.data

        if (resultCode == Activity.RESULT_OK) {
            val fileUri = data?.data!!
            val intent = Intent(requireActivity(), ChatroomImageActivity::class.java)
            intent.putExtra("uri_image", fileUri)
            intent.putExtra("id_station", stationId)
            intent.putExtra("download_image", false)
            sendImageResult.launch(intent)
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            LoadingView.hideDialog()
        }
    }

    /**
     * A successful send waits 500 ms before jumping to position 0, where sent messages land under
     * the reverse layout.
     */
    private val sendImageResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // -8: se vuelve a consultar el estado del chatroom
        if (it.resultCode == ChatroomImageActivity.RESULT_CHECK_STATUS) {
            LoadingView.showDialog(requireContext(), false, "")
            viewModel.getChatroomStatus(token, stationId ?: -1)
        } else if (it.resultCode == Activity.RESULT_OK) {
            lifecycleScope.launch {
                delay(500)
                binding.rvChatList.scrollToPosition(0)
            }
        }
    }

    /**
     * Opens the attachment in ChatroomImageActivity in download mode. A message without an
     * attachment is ignored.
     */
    private fun viewImage(urlImage: String?) {
        if (urlImage != null) {
            exit = -1
            val uri = urlImage.toUri()
            val intent = Intent(requireActivity(), ChatroomImageActivity::class.java)
            intent.putExtra("uri_image", uri)
            intent.putExtra("id_station", stationId)
            intent.putExtra("download_image", true)
            startActivity(intent)
        }
    }

    /**
     * Both overloads stamp timestamp with the current time and pass it to the view model as a
     * string, together with the token read at that moment.
     */
    private fun sendSticker(sticker: Stickers) {
        timestamp = System.currentTimeMillis()
        currentUser?.let { user ->
            viewModel.sendSticker(
                stationId!!,
                sticker.image,
                user,
                timestamp.toString(),
                prefs.getUserToken()
            )
        }
    }

    fun sendSticker(sticker: String) {
        timestamp = System.currentTimeMillis()
        currentUser?.let { user ->
            viewModel.sendSticker(
                stationId!!,
                sticker,
                user,
                timestamp.toString(),
                prefs.getUserToken()
            )
        }
    }

    /**
     * Metodo para grabar un mensaje de audio
     *
     */
    private fun grabar() {
        //Se validan los permisos para grabar audio de voz
        if (ActivityCompat.checkSelfPermission(
                this.requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without the microphone permission the press only triggers a request, so nothing is
            // recorded on that press. The request also asks for storage writing.
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                0
            )
        } else {
            // Takes audio focus and stops any message that is playing, so recording never overlaps
            // playback.
            audioManager?.requestAudioFocus(AudioMessage.audioFocusRequest)
            cancelPlayAudio()
            binding.btnMic.setImageDrawable(
                ContextCompat.getDrawable(
                    this.requireContext(),
                    R.drawable.icon_mic_fill
                )
            )
            binding.containerCount.visibility = View.VISIBLE
            binding.etMessageL.visibility = View.GONE
            // Recordings are written to the app's external files directory, named from messageId,
            // "_audio_" and the current milliseconds, with the .m4a extension.
            val fileDir = this.requireContext().getExternalFilesDir(null)!!.absolutePath
            val dirFile = File(fileDir)

            //se inicia el grabador
            recorder = MediaRecorder()
            // AAC in an MPEG-4 container at 16 kHz. MediaRecorder needs the source, then the
            // format, then the encoder, all before the output file and prepare().
            recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder!!.setAudioSamplingRate(16000)

            nameFileAudio = "${messageId}_audio_${System.currentTimeMillis()}.m4a"
            mFileName = dirFile.getAbsolutePath() + "/" + nameFileAudio
            recorder!!.setOutputFile(dirFile.getAbsolutePath() + "/" + nameFileAudio)
            // The counter starts only after start() succeeds. Either failure shows a toast and
            // starts no counter.
            try {
                recorder!!.prepare()
                recorder!!.start()
                initCount()
            } catch (ioe: IOException) {
                Toast.makeText(
                    this.requireContext(),
                    "Grabacion cancelada",
                    Toast.LENGTH_LONG
                ).show()
            } catch (ise: IllegalStateException) {
                Toast.makeText(
                    this.requireContext(),
                    "Micrófono en uso.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Metodo para finalizar la grabacion del mensaje de voz
     *
     */
    internal fun stopGrabar() {
        try {
            cancelByTime = false

            binding.btnMic.setImageDrawable(
                ContextCompat.getDrawable(
                    this.requireContext(),
                    R.drawable.icon_mic
                )
            )
            binding.containerCount.visibility = View.GONE
            binding.etMessageL.visibility = View.VISIBLE
            // MediaRecorder.stop() throws a RuntimeException when too little was recorded. A
            // missing recorder also fails here. Both land in the catch, which resets the counter,
            // releases the recorder and the audio focus, and asks the user to hold the button.
            recorder!!.stop()
            recorder!!.release()
            audioManager?.abandonAudioFocusRequest(AudioMessage.audioFocusRequest)
            try {
                // A throwaway player opens the finished file only to read its length. For example,
                // 7800 ms becomes 7 whole seconds, which goes into the storage name.
                auxPlayerRecording = MediaPlayer()
                auxPlayerRecording.setOnCompletionListener(this)
                auxPlayerRecording.setDataSource(mFileName)
                auxPlayerRecording.prepare()
            } catch (ioe: IOException) {
                Toast.makeText(
                    this.requireContext(),
                    "Error al procesar la grabación.",
                    Toast.LENGTH_LONG
                ).show()
            }
            timestamp = System.currentTimeMillis()
            val seconds = TimeUnit.MILLISECONDS.toSeconds(auxPlayerRecording.duration.toLong())
            auxPlayerRecording.release()
            // The storage path is audios/, then station-user-timestamp, "_audio_" and the seconds,
            // for example audios/5-42-<timestamp>_audio_7.m4a. Nothing else in this path needs
            // currentUser, and a missing user fails into the catch below.
            fileReferenceFirestore = referenceStorage!!.child(
                "audios/" + stationId + "-" + currentUser!!.idUser + "-" + timestamp + "_audio_" + seconds + ".m4a"
            )
            uploadData(Uri.fromFile(File(mFileName)))
            // The counter is reset while the upload continues in the background.
            cancelCount()
        } catch (e: RuntimeException) {
            cancelCount()
            recorder?.release()
            audioManager?.abandonAudioFocusRequest(AudioMessage.audioFocusRequest)
            Toast.makeText(
                this.requireContext(),
                "Manten presionado para grabar.",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Upload, then fetch the download URL, then send the message. A failed step stops the chain
     * and a toast tells the user, and the message uses the timestamp taken in stopGrabar().
     */
    private fun uploadData(audioMvs: Uri?) {
        if (audioMvs != null) {
            val reference = fileReferenceFirestore!!
            // The reference and timestamp are captured now, so a new recording that changes the
            // fields cannot alter this upload's message.
            val sentTimestamp = timestamp
            // The local recording is deleted as soon as the upload finishes, whether or not it
            // succeeded.
            reference.putFile(audioMvs).addOnCompleteListener { task ->
                audioMvs.path?.let { File(it).delete() }
                if (task.isSuccessful) {
                    reference.downloadUrl
                        .addOnCompleteListener { urlTask ->
                            if (urlTask.isSuccessful && currentUser != null) {
                                // If the URL arrives but no user is stored, nothing is sent and no
                                // toast is shown.
                                viewModel.sendAudioMessage(
                                    stationId!!,
                                    urlTask.result.toString(),
                                    currentUser!!,
                                    sentTimestamp.toString(),
                                    prefs.getUserToken()
                                )
                            } else if (!urlTask.isSuccessful) {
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
     * Metodo para cancelar el conteo en segundo que se muestra al grabar audio
     *
     */
    private fun cancelCount() {
        // Dropping every runnable queued on myHandler is what stops the counter.
        myHandler.removeCallbacksAndMessages(null)
        binding.segundos.text = "00"
        binding.minutos.text = "00"
    }

    /**
     * Metodo para inicializar el conteo en segundo que se muestra al grabar audio
     *
     */
    private fun initCount() {
        // segundos drives the seconds label and wraps at 60, while segundosC counts total ticks
        // for the cap.
        var segundos = 0
        var segundosC = 0
        // Each tick runs one second after the last and posts the next one. Tick 9 shows 09, tick
        // 60 shows 00 with minutes at 01, and tick 61 shows 01. The minutes label only ever shows
        // 01.
        myHandler.postDelayed(object : Runnable {
            override fun run() {
                segundos++
                segundosC++
                if (10 <= segundos) {
                    binding.segundos.text = "$segundos"
                } else {
                    binding.segundos.text = "0$segundos"
                }

                if (60 <= segundos) {
                    segundos = 0
                    binding.segundos.text = "00"
                    binding.minutos.text = "01"
                }

                // At 120 ticks recording stops and uploads. cancelByTime then makes the finger-up
                // event skip a second stopGrabar.
                if (120 == segundosC) {
                    stopGrabar()
                    cancelByTime = true
                    return
                }
                myHandler.postDelayed(this, 1000)
            }
        }, 1000)
    }

    /**
     * Gives up audio focus when any player that has this fragment as its completion listener
     * reaches the end.
     */
    override fun onCompletion(mp: MediaPlayer) {
        audioManager?.abandonAudioFocusRequest(AudioMessage.audioFocusRequest)
    }

    /**
     * Runs on every layout pass of the view. A gap of more than 500 px between the root height and
     * the visible frame counts as an open keyboard. Then the banner, filters and mic hide and send
     * shows. With the keyboard closed, the normal bar returns only while the chat is active.
     */
    private fun keyboardListener(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            view.getWindowVisibleDisplayFrame(r)
            val screenHeight = view.getRootView().getHeight()

            // For example, a root of 2400 px with a visible frame from 0 to 1500 gives 900, above
            // 500, so the keyboard is treated as open.
            val keypadHeight = screenHeight - (r.bottom - r.top)
            if (keypadHeight > 500) {
                binding.llHeaderBanner.visibility = View.GONE
                binding.linearFilter.visibility = View.GONE
                binding.btnMic.visibility = View.GONE
                binding.btnSend.visibility = View.VISIBLE
            } else {
                if (isChatActive) {
                    binding.llHeaderBanner.visibility = View.VISIBLE
                    binding.linearFilter.visibility = View.VISIBLE
                    binding.btnMic.visibility = View.VISIBLE
                    binding.btnSend.visibility = View.GONE
                }
            }
        }
    }

    /**
     * An empty or blank draft shows the mic and a grey, half-transparent send button. Any text
     * hides the mic and shows send at full colour.
     */
    private fun checkActiveBtn() {
        val text = binding.etMessage.text.toString().trim()
        if (text.isEmpty()) {
            val matrix = ColorMatrix()
            // Saturation 0 turns the icon grey, and alpha 128 of 255 makes it about half
            // transparent.
            matrix.setSaturation(0f)

            val filter = ColorMatrixColorFilter(matrix)
            binding.btnMic.visibility = View.VISIBLE
            binding.btnSend.visibility = View.GONE
            binding.btnSend.colorFilter = filter
            binding.btnSend.imageAlpha = 128
        } else {
            binding.btnMic.visibility = View.GONE
            binding.btnSend.visibility = View.VISIBLE
            binding.btnSend.colorFilter = null
            binding.btnSend.imageAlpha = 255
        }
    }

    /**
     * Registers every observer on viewLifecycleOwner. Call it once per view, or each answer is
     * handled twice.
     */
    private fun setupObservers() {
        // Resets itself to false after handling, so a later observer does not repeat the done
        // indicator.
        viewModel.onDownloadExist.observe(
            viewLifecycleOwner
        ) {
            if (it) {
                setVisibilityIndicatorDownload()
                viewModel.onDownloadExist.postValue(false)
            }
        }

        var countResponsesSendMessage = 0
        viewModel.onChatChangeListener.observe(
            viewLifecycleOwner
        ) {
            // Loading leaves the list as it is, Success replaces it, and Error only hides the
            // loader.
            when (it) {
                is ResourceState.Loading -> {
                    countResponsesSendMessage++
                }
                is ResourceState.Success -> {
                    binding.piLoading.isVisible = false
                    LoadingView.hideDialog()
                    // Without an item animator, full list replacements are not animated.
                    binding.rvChatList.itemAnimator = null
                    // Messages from users in blockedUsers, whether blocked by or blocking the
                    // user, are dropped before display.
                    val messages = arrayListOf<Message>().apply {
                        addAll(it.data!!)
                        removeAll { message ->
                            blockedUsers.any { user -> message.idUser == user.idUser }
                        }
                    }
                    // A list can arrive before the favourites path has built the adapters, so they
                    // are built here in that case.
                    if (!::chatAdapter.isInitialized) {
                        initAdapters()
                    }
                    chatAdapter.submitList(messages)
                    chatAdapter.notifyDataSetChanged()
                    // One-shot flag. It is set by the image and audio filters and consumed by the
                    // first list that arrives after them. A room opened from a notification jumps
                    // to the notified message instead (below).
                    if (shouldScrollDown && notificationMessageId == null) {
                        shouldScrollDown = false
                        lifecycleScope.launch {
                            delay(200)
                            binding.rvChatList.scrollToPosition(0)
                        }
                    }
                    // For an id such as 12-34-<timestamp>, the author is user 34 and the message
                    // timestamp is the third part. The split needs at least three parts and an
                    // integer second part.
                    notificationMessageId?.let { notificationId ->
                        val userId = notificationId.split("-").get(1).toInt()
                        val timeStamp = notificationId.split("-").get(2)
                        val message =
                            it.data?.firstOrNull { message -> message.idUser == userId && message.timestamp == timeStamp }
                        // The lookup runs in the filtered list. A notified message from a blocked
                        // user gives -1 there, so the id stays pending.
                        val indexOf = messages.indexOf(message)
                        binding.rvChatList.scrollToPosition(indexOf)
                        (requireActivity() as MainActivity).hidePlayerBar()
                        // Only the first list that holds it jumps there; later lists keep the
                        // user's position.
                        if (indexOf >= 0) {
                            shouldScrollDown = false
                            notificationMessageId = null
                            arguments?.remove("notification_message_id")
                        }
                    }

                }
                is ResourceState.Error -> {
                    LoadingView.hideDialog()
                }
            }
        }

        // it.data pairs the sent message with a string that both follow-up requests (mentions and
        // new campaigns) carry.
        viewModel.onMessageSendListener.observe(viewLifecycleOwner) {
            when(it) {
                is ResourceState.Success -> {
                    binding.etMessage.text?.clear()
                    firebaseAnalytics.logEvent("mensaje_chatroom", Bundle().apply {
                        putString("plaza", StationsData.stationsList?.firstOrNull { station -> station.idPlaza == stationId }?.name?.uppercase() ?: "")
                        putString("tipoMensaje", it.data?.first?.typeMessage ?: "text")
                    })

                    // Mentions are notified only after a successful send. The list is copied
                    // because it is cleared just below.
                    if (mentions.isNotEmpty()) {
                        viewModel.notifyChatMentions(NotifyMentionRequest(
                            stationId ?: -1,
                            it.data?.second ?: "",
                            it.data?.first?.typeMessage ?: "text",
                            it.data?.first?.message ?: "",
                            it.data?.first?.attatchment ?: "",
                            ArrayList(mentions)
                        ), prefs.getUserToken())
                    }

                    // Only talent users create campaigns, each distinct new hashtag once, stamped
                    // with getUtcDate.
                    if (newCampaigns.isNotEmpty() && currentUser?.userRole == "talent") {
                        newCampaigns.distinct().forEach { campaign ->
                            val request = CreateCampaignRequest(
                                stationId ?: -1,
                                campaign,
                                getUtcDate(),
                                it.data?.first?.message ?: "",
                                it.data?.second ?: ""
                            )
                            viewModel.createCampaign(request, token)
                        }
                    }
                    // These lists are cleared only on success, so after a failure they carry over
                    // into the next send.
                    campaigns.clear()
                    newCampaigns.clear()
                    mentions.clear()

                    // Jumps to position 0, where the new message appears, once the list has had
                    // 500 ms to update.
                    lifecycleScope.launch {
                        delay(500)
                        binding.rvChatList.scrollToPosition(0)
                    }
                }
                is ResourceState.Error -> {
                    binding.etMessage.error = "No se pudo mandar el mensaje"
                }
                else -> {}
            }
            // The send result is cleared after every state so each result is handled only once.
            viewModel.clearSendLiveData()
        }

        // Suggestions are ignored when empty. Otherwise each name gets an @ so it compares with
        // typed words, and the dropdown adapter is rebuilt each time.
        viewModel.userSuggestions.observe(viewLifecycleOwner) {
            if(!it.data.isNullOrEmpty()) {
                val suggestions = ArrayList(it.data!!)
                suggestions.forEach { suggestion ->
                    suggestion.userName = "@${suggestion.userName}"
                }
                // The user's own name and blocked users are never offered.
                suggestions.firstOrNull { suggestion ->
                    suggestion.userName == "@${currentUser?.userName}"
                }?.let { ownSuggestion ->
                    suggestions.remove(ownSuggestion)
                }
                suggestions.removeIf { suggestion ->
                    blockedUsers.any { user -> suggestion.idUser == user.idUser }
                }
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
                // The dropdown opens by itself only for a bare @. Longer words rely on the field's
                // own filtering.
                if (filterText == "@") {
                    binding.etMessage.showDropDown()
                }
            }
        }

        viewModel.campaigns.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()
            // The campaign button shows only for a non-empty list in an active chat. An empty or
            // failed list hides it but keeps the previous stationCampaigns.
            if (!it.data.isNullOrEmpty() && isChatActive) {
                binding.btnCampanas.isVisible = true
                stationCampaigns.clear()
                stationCampaigns.addAll(it.data!!)
            } else {
                binding.btnCampanas.isVisible = false
            }
        }

        // Any code other than success counts as a failure.
        viewModel.errorSetFavouriteData.observe(viewLifecycleOwner) {
            if (it?.code != NetworkCodes.SUCCESS.code){
                LoadingView.hideDialog()
                Toast.makeText(context, "No se pudo agregar a favoritos", Toast.LENGTH_LONG).show()
            }
        }

        // After a favourite change, reloads the general favourites with the same request
        // startChatroom uses, so the adapter's marks refresh.
        viewModel.onMessageSetFavourite.observe(viewLifecycleOwner) {
            LoadingView.hideDialog()
            stationId?.let { idStation ->
                val request = GetAllFavouritesRequest(idStation, "general", 1000, 0)
                viewModel.getAllFavourites(token, request)
            }

        }

        viewModel.getAllMessagesFavourites.observe(viewLifecycleOwner) {
            count++
            allMsgFavourites?.clear()
            allMsgFavourites = it.data.toMutableList()
            // The first list finishes startup: it builds the adapters, requests the first sticker
            // page and the first message page. Later lists only give the adapter the new
            // favourites.
            if (count == 1){
                initAdapters()
                stickerRequest = StickersRequest(offset, limit)
                viewModel.getStickers(stickerRequest)
                viewModel.getMessagesPage(stationId!!, true)
            } else {
                chatAdapter.listFavourites = allMsgFavourites
            }
        }

        // Sticker paging: offset moves by limit (12) only when a page has items, giving 0, 12,
        // 24... An error hides the grid; opening the stickers again asks for the same offset.
        viewModel.onStickersStatus.observe(viewLifecycleOwner) {
            when (it) {
                is ResourceState.Loading -> { }
                is ResourceState.Success -> {
                    val stickers = it.data!!.data!!.stickers
                    if (stickers.isNotEmpty()) {
                        binding.rvStickers.show()
                        stickerAdapter!!.setStickersList(stickers)
                        offset += limit
                    }
                }
                is ResourceState.Error -> {
                    binding.rvStickers.hide()
                    stickerRequest = StickersRequest(offset, limit)
                }
            }
        }

        viewModel.onDownloadError.observe(viewLifecycleOwner) {
            if (it) {
                StatusDownload.isDownload = false
                showDialogError()
                viewModel.onDownloadError.postValue(false)
            }
        }

        // Unauthorized shows a re-login dialog whose buttons only close it. Not found shows a
        // no-connection dialog that leaves the screen on OK, and stops there.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            if (it == NetworkCodes.UNAUTHORIZED) {
                val dialog = BasicDialog()
                dialog.title = getString(R.string.reauth_title)
                dialog.message = getString(R.string.reauth_message)
                dialog.positive = getString(R.string.reauth_agree)
                dialog.clickListener = object : BasicDialog.DialogClickListener {
                    override fun onPositiveClick() {
                        dialog.dismiss()
                    }

                    override fun onNegativeClick() {
                        dialog.dismiss()
                    }
                }
                dialog.show(childFragmentManager, null)
            } else if (it == NetworkCodes.NOT_FOUND) {
                showDialogMessage(
                    getString(R.string.attention),
                    getString(R.string.ne_no_internet),
                    getString(R.string.accept),
                    okAction = {
                        requireActivity().onBackPressed()
                    },
                    cancelAction = {})

                return@observe
            }
            // Every other code, unauthorized included, still builds the adapters and asks for the
            // first message and sticker pages.
            initAdapters()
            viewModel.getMessagesPage(stationId!!, true)
            stickerRequest = StickersRequest(offset, limit)
            viewModel.getStickers(stickerRequest)
        }

        viewModel.reportStatus.observe(viewLifecycleOwner){
            when (it) {
                is ResourceState.Success -> {
                    // The pending report is dropped whether the server accepted it or not. A false
                    // result shows the error text.
                    reportViewModel.messageToReport = null
                    if (it.data == true){
                        showDialogMessage(getString(R.string.chatroom_report_success_title), getString(R.string.chatroom_report_success_message),
                            getString(R.string.accept), okAction = {  }, cancelAction = {  })
                    } else {
                        showDialogMessage(getString(R.string.attention), getString(R.string.chatroom_report_error_message),
                            getString(R.string.accept), okAction = {  }, cancelAction = {  })
                    }
                }
                is ResourceState.Error -> {
                    showDialogMessage(getString(R.string.attention), getString(R.string.ne_no_internet),
                        getString(R.string.accept), okAction = {  }, cancelAction = {  })
                }
                else -> {}
            }
        }

        // Closes the welcome dialog and stores the returned user data, so the agreement is kept in
        // preferences.
        viewModel.conditionsStatus.observe(viewLifecycleOwner){
            LoadingView.hideDialog()
            welcomeDialog.dismiss()
            it?.let {
                prefs.saveUserData(it.data)
            }
        }

        viewModel.blockedUsers.observe(viewLifecycleOwner) {
            val usersBlocked = it?.data?.usersBlocked ?: arrayListOf()
            val usersBlockedMe = it?.data?.usersBlockedMe ?: arrayListOf()

            val users = arrayListOf<BlockedUser>().apply {
                // union removes duplicates by equality, so a user on both lists appears once.
                addAll(usersBlocked.union(usersBlockedMe))
            }
            blockedUsers = users

            // When the adapter does not exist yet, initAdapters copies the list in later.
            if (::chatAdapter.isInitialized) {
                chatAdapter.blockedUsers = blockedUsers
            }
        }

        // Joins the user to this room when their room list is empty or lacks this station.
        viewModel.userChatrooms.observe(viewLifecycleOwner) {
            val rooms = it.data.chatrooms.firstOrNull { room -> room.Plaza_idPlaza == stationId }
            if (it.data.chatrooms.isEmpty() || rooms == null) {
                viewModel.addUserToChatroom(token, stationId ?: -1)
            }
        }

        // Only a success is logged. Failures are silent.
        viewModel.addToChatroom.observe(viewLifecycleOwner) {
            if (it.error == null && it.data.success == true) {
                Log.e("addToChatroom", "Registro en chatroom exitoso")
            }
        }

        // Server status overrides the chat_activo argument. Startup work (ad banner,
        // startChatroom) runs only on the first active status of each view; later checks, such as
        // after an image result, only dismiss the loader.
        viewModel.chatroomStatus.observe(viewLifecycleOwner) {
            isChatActive = it
            if (it) {
                binding.llHeaderBanner.isVisible = true
                binding.linearFilter.isVisible = true
                binding.msgLayout.isVisible = true
                binding.btnCall.isVisible = true
                binding.containerMessages.isVisible = true
                binding.clChatOff.isVisible = false

                if (isStarting) {
                    loadHeaderAd()
                    startChatroom()
                } else {
                    LoadingView.hideDialog()
                }

                // Membership is checked on every active status, not only the first.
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
     * Runs once per view, on the first active status. It sets the media filter buttons, shows the
     * conditions dialog if needed, reattaches the adapters, and requests blocked users, campaigns
     * and favourites, whose first answer loads the messages. Without a station or a user it leaves
     * the screen.
     */
    private fun startChatroom() {
        // Cleared first, so a status arriving during this setup only hides the loader.
        isStarting = false

        // The image and audio filters show only when the room has that kind of message, and never
        // in an inactive room.
        viewModel.chatHasMediaMessages(stationId!!){
            if(!isChatActive) {
                binding.btnImagenes.isVisible = false
                binding.btnAudio.isVisible = false
                return@chatHasMediaMessages
            }
            val imageResult = it.first
            val audioResult = it.second

            binding.btnImagenes.isVisible = imageResult
            binding.btnAudio.isVisible = audioResult
        }

        // The list stays invisible until the user agrees. Accepting shows it and sends the
        // agreement, and declining leaves the screen.
        if (currentUser != null && !currentUser!!.agreeCondService) {
            binding.rvChatList.visibility = View.INVISIBLE
            welcomeDialog = ChatWelcomeDialog({
                binding.rvChatList.visibility = View.VISIBLE
                LoadingView.showDialog(requireContext(), false, "")
                val user = currentUser
                viewModel.setChatConditionsAgreed(
                    prefs.getUserToken(),
                    ConditionsRequest(
                        user?.idUser ?: -1,
                        true
                    )
                )
            }, {
                welcomeDialog.dismiss()
                LoadingView.hideDialog()
                requireActivity().onBackPressed()
            })
            welcomeDialog.show(childFragmentManager, null)
        }

        // reverseLayout with stackFromEnd puts position 0 at the bottom, so new messages and
        // scrollToPosition(0) sit there.
        binding.rvChatList.layoutManager =
            LinearLayoutManager(requireContext()).apply {
                stackFromEnd = true
                reverseLayout = true
            }
        // The adapters are fields that outlive the view, so a recreated view reattaches them here.
        if (::chatAdapter.isInitialized) {
            binding.rvChatList.adapter = chatAdapter
        }
        if (stickerAdapter != null) {
            binding.rvStickers.layoutManager = GridLayoutManager(requireContext(), 4)
            binding.rvStickers.adapter = stickerAdapter
        }
        // Blocked users and campaigns are loaded in parallel with the favourites that start the
        // message load.
        viewModel.getBlockedUsers(token)
        viewModel.getCampaigns(stationId ?: -1, token)
        if ((stationId != null) && (currentUser != null)) {
            val request = GetAllFavouritesRequest(stationId!!, "general", 1000, 0)
            viewModel.getAllFavourites(token, request)
        } else {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Metodo para setear la visibilidad del indicador de la descarga actual en el cliente.
     *
     */
    internal fun setVisibilityIndicatorDownload() {
        // Acts only when downloadImage captured a row. It hides the progress, shows the done
        // indicator and disables the download button.
        if (progressView != null && containerProgress != null && btnDownload != null && viewPointIndicator != null) {
            progressView!!.isVisible = false
            progressView!!.setProgress(0, true)
            // progressView is cleared so a second call does nothing.
            progressView = null
            containerProgress!!.isVisible = false
            btnDownload!!.isVisible = true
            viewPointIndicator!!.isVisible = true
            btnDownload!!.isEnabled = false
        }
    }

    /**
     * Favourites of this station. Every ChatRoomAdapter gets the current list when it is built,
     * and chatAdapter gets later replacements.
     */
    private var allMsgFavourites: MutableList<SetFavouriteMessageRequest>? = null

    /**
     * Builds the main chat adapter and the sticker adapter once. Later calls only push the blocked
     * users. Building chatAdapter requires a stored user.
     */
    private fun initAdapters() {
        if (!::chatAdapter.isInitialized) {
            chatAdapter =
                ChatRoomAdapter(
                    currentUser!!.idUser,
                    allMsgFavourites,
                    { user ->
                        showUserProfile(user)
                    },
                    { message ->
                        clickReport(message)
                    },
                    { viewPoint, downloadView, viewProgress, circularProgress, url ->
                        clickDownload(
                            viewPoint,
                            downloadView,
                            viewProgress,
                            circularProgress,
                            url
                        )
                    },
                    { clickCancelDownload() },
                    { idMessage ->
                        clickFav(idMessage)
                    },
                    { message -> viewImage(message.attatchment) },
                    { isFavourite(it) },
                    { message, time -> clickPlayAudio(message, time) },
                    onCampaignMessageReceived,
                    {
                        onMessageClicked(it)
                    }
                )
            // Restored scroll state waits until the adapter has items.
            chatAdapter.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            binding.rvChatList.layoutManager = LinearLayoutManager(requireContext()).apply {
                reverseLayout = true
                stackFromEnd = true
            }
            binding.rvChatList.adapter = chatAdapter
        }

        // Runs on every call, so a blocked list that arrived before the adapter still applies.
        chatAdapter.blockedUsers = blockedUsers

        listAdapterObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                binding.rvChatList.scrollToPosition(positionStart)
            }
        }

        // Stickers go out through the public sendSticker(String).
        if (stickerAdapter == null) {
            stickerAdapter = StickersAdapter(
                arrayListOf(),
                {
                    sendSticker(it)
                }
            )
            stickerAdapter!!.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

            binding.rvStickers.layoutManager = GridLayoutManager(requireContext(), 4)
            binding.rvStickers.adapter = stickerAdapter
        }
    }


    /**
     * Metodo para cancelar la descarga de una imagen.
     *
     */
    private fun clickCancelDownload() {
        // Cancels both the view model's task and the DownloadManager request, and releases the
        // single-download lock.
        if (viewModel.taskDownload != null) {
            viewModel.taskDownload!!.cancel()
        }
        currentDownloadId?.let {
            (requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).remove(it)
            currentDownloadId = null
        }
        StatusDownload.isDownload = false

        // Restores the download button of the captured row. The done indicator is left as it was.
        if (progressView != null && containerProgress != null && btnDownload != null) {
            progressView!!.isVisible = false
            progressView!!.setProgress(0, true)
            progressView = null
            containerProgress!!.isVisible = false
            btnDownload!!.isVisible = true
        }

    }

    /**
     * Stops the shared player without releasing it and redraws every row so none shows as playing.
     * It requires chatAdapter to exist.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun cancelPlayAudio() {
        AudioMessage.isPlaying = false
        AudioMessage.idTimestamp = null
        if (AudioMessage.player.isPlaying) {
            AudioMessage.player.stop()
        }
        chatAdapter.notifyDataSetChanged() //TODO Optimizar
    }

    /**
     * Metodo para reproducir o pausar el audio de un mensaje.
     *
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun clickPlayAudio(message: Message, position: Int) {
        // A tap on the playing message pauses it here and saves the position. The toggle below
        // then turns isPlaying to false.
        if (AudioMessage.player.isPlaying && AudioMessage.isPlaying) {
            AudioMessage.player.pause()
            audioManager?.abandonAudioFocusRequest(AudioMessage.audioFocusRequest)
            AudioMessage.secondsTotalProgress =
                TimeUnit.MILLISECONDS.toSeconds(AudioMessage.player.currentPosition.toLong()).toInt()
        }
        // A tap on the paused message turns isPlaying on and resumes. A tap on another message
        // stops the current one and streams the new attachment.
        if (AudioMessage.idTimestamp == message.timestamp) {
            AudioMessage.isPlaying = !AudioMessage.isPlaying
            if (AudioMessage.isPlaying) {
                actionMediaPlayer(true, message.attatchment!!)
            }
        } else {
            clearAudioObject()
            AudioMessage.idTimestamp = message.timestamp
            AudioMessage.isPlaying = true
            actionMediaPlayer(false, message.attatchment!!)
        }
        // A ticker starts even after a pause. It sees isPlaying false on its first run and stops.
        startAudioProgress(message, position)
        chatAdapter.notifyDataSetChanged() //TODO Optimizar
    }

    private fun isFavourite(timeStamp: String) {
        allMsgFavourites?.any { it.idMessageFirebase == timeStamp }
    }

    /**
     * Metodo para actualizar cada segundo el progreso de reproduccion de audio.
     *
     */
    private fun startAudioProgress(message: Message, position: Int) {
        // The total length comes from the adapter, in whole seconds.
        val totalDuration = TimeUnit.MILLISECONDS.toSeconds(
            chatAdapter.getDuration(message.attatchment!!).toLong()
        ).toInt()
        // Redraws the row each second while playing. Progress is read from the player after each
        // check. With a total of 5 s, a tick that sees 4 posts again, and the next one sees 5,
        // clears the audio state and stops.
        handlerProgressAudio.postDelayed(object : Runnable {
            override fun run() {
                if (AudioMessage.isPlaying) {
                    chatAdapter.notifyItemChanged(position) //TODO Optimizar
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
     * Metodo para reproducir el audio de un mensaje.
     *
     * @param renaudar: Define si se reanuda el audio ya cargado en lugar de cargar uno nuevo
     * @param urlAudio: Url del la direccion firebase donde se encuentra el audio
     */
    private fun actionMediaPlayer(renaudar: Boolean, urlAudio: String) {
        // Focus is requested before both resuming and loading a new stream.
        audioManager?.requestAudioFocus(AudioMessage.audioFocusRequest)
        if (renaudar) {
            // A player still buffering can neither seek nor start; its prepared listener starts it.
            try {
                AudioMessage.player.seekTo(AudioMessage.player.currentPosition)
                AudioMessage.secondsTotalProgress =
                    TimeUnit.MILLISECONDS.toSeconds(AudioMessage.player.currentPosition.toLong())
                        .toInt()
                AudioMessage.player.start()
            } catch (ise: IllegalStateException) {
            }
        } else {
            try {
                if (AudioMessage.player.isPlaying) {
                    AudioMessage.player.stop()
                }
                // The old player is released and replaced, so all listeners are set again on the
                // new instance.
                AudioMessage.player.release()
                AudioMessage.player = MediaPlayer()
                AudioMessage.player.setOnCompletionListener(this)
                AudioMessage.player.setDataSource(urlAudio)
                // The stream buffers off the main thread; it starts when prepared, unless stopped
                // meanwhile.
                AudioMessage.player.setOnPreparedListener {
                    if (AudioMessage.isPlaying) {
                        audioManager?.requestAudioFocus(AudioMessage.audioFocusRequest)
                        it.start()
                    }
                }
                // After an error the player is reset and the state cleared. Returning true marks
                // the error handled, so the completion listener is not called for it.
                AudioMessage.player.setOnErrorListener { mp, _, _ ->
                    mp.reset()
                    clearAudioObject()
                    chatAdapter.notifyDataSetChanged()
                    context?.let { Toast.makeText(it, "Error al reproducir audio", Toast.LENGTH_LONG).show() }
                    true
                }
                // setDataSource above throws IOException for a bad source, which the catch below
                // turns into a toast.
                AudioMessage.player.prepareAsync()
            } catch (ioe: IOException) {
                Toast.makeText(
                    this.requireContext(),
                    "Error al reproducir audio",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Metodo para descargar la imagen de un mensaje
     *
     * @param viewPoint: Indicador que se muestra al terminar la descarga.
     * @param btnDownload: Boton de descarga de la imagen.
     * @param containerProgress: Componente contenedor del progress de descarga.
     * @param progressView: Progress de descarga.
     * @param url: Url de imagen firebase que se descargara
     */
    private fun clickDownload(
        viewPoint: View,
        btnDownload: View,
        containerProgress: View,
        progressView: CircularProgressIndicator,
        url: String
    ) {
        //Validacion de permisos de escritura de almacenamiento.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
        ) {
            ActivityCompat.requestPermissions(
                this.requireActivity(),
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                ),
                0
            )
        } else if (!StatusDownload.isDownload) {
            // Runs only when no other download is marked as running. Without a network it shows
            // the failure dialog and downloads nothing.
            if (MVSApp.isNetworkAvailable()) {
                lifecycleScope.launch {
                    // A non-null result skips the download and only posts onDownloadExist.
                    val imageExist = viewModel.imageExistInStorage(url)
                    if (imageExist != null) {
                        StatusDownload.isDownload = false
                        viewModel._onDownloadExist.postValue(true)
                    } else {
                        downloadImage(viewPoint, btnDownload, containerProgress, progressView, url)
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

    /**
     * Metodo para descargar la imagen en la carpeta de imagenes del dispositivo.
     * Usa DownloadManager para realizar la descarga en segundo plano.
     *
     * @param viewPoint: Indicador que se muestra al terminar la descarga.
     * @param btnDownload: Boton de descarga de la imagen.
     * @param containerProgress: Componente contenedor del progress de descarga.
     * @param progressView: Progress de descarga.
     * @param url: Url de imagen firebase que se descargara
     */
    private fun downloadImage(
        viewPoint: View,
        btnDownload: View,
        containerProgress: View,
        progressView: CircularProgressIndicator,
        url: String
    ) {
        // The row's views are kept in fields so the done, exist and cancel handlers can reset them
        // later.
        this.progressView = progressView
        this.containerProgress = containerProgress
        this.btnDownload = btnDownload
        viewPointIndicator = viewPoint
        containerProgress.isVisible = true
        btnDownload.isVisible = false
        progressView.isVisible = true

        // The file is saved as Pictures/<app name>/station-user-timestamp.png, where timestamp is
        // the last sticker or voice send of this instance, or 0 before any.
        val idImage = "${stationId}-${currentUser!!.idUser}-$timestamp"
        //Carga de contenido para descarga...
        try {
            val downloadUri = Uri.parse(url)
            // Marks a download as running. clickDownload() refuses to start another until this
            // flag goes back to false on success, on an existing file, on a download error or on
            // cancel.
            StatusDownload.isDownload = true
            StatusDownload.progress = 0.0
            StatusDownload.urlImage = url
            // Publishes the start state, with progress 0 and this URL, to the view model.
            viewModel.onDownloadStatus.postValue(
                StatusDownload
            )

            //Creacion de la solicitud de descarga
            val request = DownloadManager.Request(downloadUri)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(false)
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_PICTURES,
                    "/" + getString(R.string.app_name) + "/" + idImage + ".png"
                )
                .setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension("PNG"))

            // The request above allows Wi-Fi or mobile data and metered networks but not roaming.
            // Its notification shows while running and after completion.
            val downloadManager = requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // currentDownloadId lets clickCancelDownload remove this request.
            val downloadId = downloadManager.enqueue(request)
            currentDownloadId = downloadId

            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)

            // Completion is broadcast for failures too, so the receiver checks the final status.
            // It ignores other downloads and unregisters itself on the first matching id.
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(receiverContext: Context?, intent: Intent?) {
                    val id: Long = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) ?: -1

                    if (id == downloadId) {
                        context?.unregisterReceiver(this)
                        val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
                        // A missing row, for example after the request was removed, counts as
                        // failure.
                        val successful = cursor.moveToFirst() &&
                            cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
                        cursor.close()
                        if (successful) {
                            progressView.setProgress(100, true)
                            StatusDownload.isDownload = false
                            currentDownloadId = null
                            StatusDownload.urlImage = url
                            viewModel._onDownloadExist.postValue(true)
                        } else {
                            viewModel.onDownloadError.postValue(true)
                        }
                    }
                }
            }

            // From TIRAMISU on, the registration passes an explicit export flag, and exported lets
            // the download service's broadcast arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireContext().registerReceiver(
                    receiver,
                    filter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                requireContext().registerReceiver(receiver, filter)
            }

            //Seguimiento del progreso de la descarga
            lifecycleScope.launch {
                // Polls every 250 ms until the status is successful or failed, publishing progress
                // while running. It stops with lifecycleScope when the fragment is destroyed.
                var downloading = true
                while (downloading) {
                    val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
                    if (cursor.moveToFirst()) {
                        when (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))) {
                            DownloadManager.STATUS_RUNNING -> {
                                val total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                                // An unknown size gives a total of 0 or less, and no progress is
                                // shown then.
                                if (total > 0) {
                                    val downloaded = cursor.getLong(cursor.getColumnIndexOrThrow(
                                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                                    // For example, 300 of 1200 bytes gives 25, then 0.25, shown as
                                    // 25 on the indicator.
                                    val progress = ((downloaded * 100L) / total).toFloat() / 100f

                                    progressView.setProgress((progress * 100).toInt(), true)
                                    StatusDownload.isDownload = true
                                    StatusDownload.progress = progress.toDouble()
                                    viewModel.onDownloadStatus.postValue(
                                        StatusDownload
                                    )
                                }
                            }
                            DownloadManager.STATUS_SUCCESSFUL,
                            DownloadManager.STATUS_FAILED -> {
                                downloading = false
                            }
                        }
                    }
                    cursor.close()
                    delay(250)
                }
            }

        } catch (e: Exception) {
            // Any exception while parsing, enqueueing or registering shows the no-space dialog.
            val dialog = BasicDialog()
            dialog.title = getString(R.string.download_no_space_title)
            dialog.message = getString(R.string.download_no_space_message)
            dialog.positive = "Aceptar"
            dialog.negative = "Cerrar"
            dialog.clickListener = object : BasicDialog.DialogClickListener {
                override fun onPositiveClick() {
                    dialog.dismiss()
                }

                override fun onNegativeClick() {
                    dialog.dismiss()
                }
            }
            dialog.show(
                childFragmentManager,
                "edit_dismiss"
            )
        }

    }

    /**
     * Failure dialog for downloads. Both buttons only close it.
     */
    private fun showDialogError() {
        val dialog = BasicDialog()
        dialog.title = "Descarga fallida"
        dialog.message = "No se ha podido completar la descarga, vuelve a intentarlo más tarde."
        dialog.positive = "Aceptar"
        dialog.clickListener = object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                dialog.dismiss()
            }

            override fun onNegativeClick() {
                dialog.dismiss()
            }
        }
        dialog.show(childFragmentManager, null)
    }

    /**
     * The message waits in the shared view model for the report dialog, which is shown on the
     * parent fragment manager.
     */
    private fun clickReport(message: Message) {
        reportViewModel.messageToReport = message
        ReportMessageDialog().show(parentFragmentManager, "ReportMessageDialog")
    }

    /**
     * The message's timestamp value, as a string, identifies it in the favourite toggle.
     */
    private fun clickFav(message: Message) {
        viewModel.toggleFavorite(stationId!!, message.getTimestampVal().toString(), token, message)
    }

    /**
     * Opens the tapped user's profile in this station.
     */
    private fun showUserProfile(idUser: Int) {
        (requireActivity() as MainActivity).hideKeyboard()
        val newFragment = ExternalProfileFragment.newInstance(idUser, stationId!!)
        (requireActivity() as MainActivity).updateCurrentFragment(newFragment)
    }


    private fun setupSuggestions() {
        // The dropdown spans the screen width minus 28 dp.
        binding.etMessage.dropDownWidth = Resources.getSystem().displayMetrics.widthPixels - DimensUtils.dpToPx(28)
        binding.etMessage.setTokenizer(SuggestionsSpaceTokenizer)
        // Picks are stored without the @, as Mention(idUser, name).
        binding.etMessage.setOnItemClickListener { adapterView, view, position, id ->
            val suggestion = (binding.etMessage.adapter as SuggestionsAdapter).suggestions[position]
            mentions.add(Mention(suggestion.idUser, suggestion.userName.replace("@", "")))
        }
        binding.etMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrEmpty()) {
                    // Takes the text after the last space, so "hola @an" gives "@an", which asks
                    // the server for "an".
                    val lastWord = s.split(" ").last()
                    if (lastWord.startsWith("@")) {
                        filterText = lastWord
                        viewModel.getUserSuggestions(lastWord.replace("@", ""))
                        val selectedUser = (binding.etMessage.adapter as? SuggestionsAdapter)
                            ?.suggestions?.find { it.userName == lastWord }
                        // A name typed in full that matches a current suggestion counts as a
                        // mention even without picking it.
                        selectedUser?.let {mentions.add(Mention(it.idUser, lastWord.replace("@", "")))}
                    }
                }
            }

            // Keeps a mention only while some space-separated word, with @ removed, equals its
            // name. Mention "ana" survives "@ana hola" but not "@anita". An emptied field leaves
            // the list untouched.
            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    val lastWords = s.split(" ")
                    // Iterates over a copy because mentions is changed inside the loop.
                    val mentionsCopy = ArrayList(mentions)
                    mentionsCopy.forEach { mention ->
                        var countMentionInText = 0
                        lastWords.forEach {
                            if (it.replace("@", "") == mention.userName) {
                                countMentionInText++
                            }
                        }
                        if (countMentionInText == 0) {
                            mentions.remove(mention)
                        }
                    }
                }
            }
        })
    }

    /**
     * True in the view of one message's campaigns, which loads one campaign per page at the
     * bottom.
     */
    private var isFilteredByCampaigns = false
    /**
     * Readable outside, set only here. True while any image, audio or campaign filter is on.
     */
    var isContentFiltered = false
        private set
    /**
     * True in the view of every station campaign's starting message, which pages at the top.
     */
    private var isFilteredByCampaignStart = false
    /**
     * Set when the banner could not load because ad data or the network was missing.
     */
    private var shouldReloadAd = false

    /**
     * Callbacks for the campaign adapters, matching those chatAdapter gets inline in initAdapters.
     */
    private val onSwipeShowMessage: (String) -> Unit = {
        isFavourite(it)
    }

    private val onImageClick: (Message) -> Unit = {
        viewImage(it.attatchment)
    }

    private val onFavClick: (Message) -> Unit = {
        clickFav(it)
    }

    private val onDownloadClick: (View, View, View, CircularProgressIndicator, String) -> Unit = { viewPointIndicator, viewDownload, viewProgress, circularIndicator, urlImage ->
        clickDownload(viewPointIndicator, viewDownload, viewProgress, circularIndicator, urlImage)
    }

    private val onReportClick: (Message) -> Unit = {
        clickReport(it)
    }

    private val onUserClick: (Int) -> Unit = {
        showUserProfile(it)
    }

    private val onButtonPlayClick: (Message, Int) -> Unit = { message, position ->
        clickPlayAudio(message, position)
    }

    private val messageId = ""
    private var nameFileAudio = ""
    /**
     * Main-thread handler for the recording counter. cancelCount and onDestroyView clear it.
     */
    internal val myHandler = Handler(Looper.getMainLooper())
    /**
     * Main-thread handler for the playback ticker. clearAudioObject clears it.
     */
    private val handlerProgressAudio = Handler(Looper.getMainLooper())
    /**
     * Recorder of the current voice message. grabar creates it and stopGrabar releases it.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Probe player that reads a finished recording's length before upload.
     */
    private var auxPlayerRecording = MediaPlayer()
    private var audioManager: AudioManager? = null
    /**
     * Set when the 120-second cap stopped recording, so the next finger-up only resets it.
     */
    internal var cancelByTime = false
    /**
     * Full path of the last recording. stopGrabar reads and uploads it.
     */
    private var mFileName: String? = null

    /**
     * null for all messages, or "image" or "audio", passed with every normal page request.
     */
    private var messageType : String? = null
    /**
     * Next page to load. In the campaign-start view it is a page number, and in a message's
     * campaign view an index into messageCampaigns.
     */
    private var campaignsPage = 0
    /**
     * One-shot jump to position 0 for the next message list. The image and audio filters set it.
     */
    private var shouldScrollDown = true
    /**
     * Campaign names of the last tapped message, loaded one after another.
     */
    private val messageCampaigns = arrayListOf<String>()

    /**
     * True until startChatroom runs for this view. onViewCreated sets it again for each new view.
     */
    private var isStarting = true

    /**
     * Every tap resets the page and removes earlier campaign adapters, even for a message without
     * campaigns.
     */
    internal fun onMessageClicked(message: Message) {
        campaignsPage = 0
        messageCampaigns.clear()
        campaignsAdapter.adapters.forEach {
            campaignsAdapter.removeAdapter(it)
        }
        // A message with campaigns switches the list to campaignsAdapter and loads its first
        // campaign. Later ones load as the list needs them.
        if (!message.campaigns.isNullOrEmpty()) {
            LoadingView.showDialog(requireContext(), false, "")
            binding.rvChatList.adapter = campaignsAdapter
            isContentFiltered = true
            isFilteredByCampaignStart = false
            isFilteredByCampaigns = true
            messageCampaigns.addAll(message.campaigns!!)
            if (campaignsPage >= messageCampaigns.size) return
            viewModel.getCampaignMessages(
                stationId!!,
                messageCampaigns[campaignsPage]
            ) { messages, campaign ->
                loadCampaignMessagesAdapters(
                    messages,
                    campaign
                )
            }
        }
    }

    /**
     * Refreshes the station campaigns when an adapter reports a campaign message.
     */
    private val onCampaignMessageReceived: () -> Unit = {
        viewModel.getCampaigns(stationId ?: -1, token)
    }

    /**
     * Returns the current UTC time plus one minute as yyyy-MM-dd'T'HH:mm:ss. A clock at 10:15:30
     * UTC gives 10:16:30.
     */
    private fun getUtcDate(): String {
        val date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            add(Calendar.MINUTE, 1)
        }
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply {
            timeZone = android.icu.util.TimeZone.getTimeZone("UTC")
        }.format(date.time)
    }

    /**
     * Starts the campaign-start view at page 0 with an emptied concat adapter. The list switches
     * to it when the first page arrives.
     */
    private fun loadCampaignsFilter() {
        campaignsPage = 0
        LoadingView.showDialog(requireContext(), false, "")
        campaignsAdapter.adapters.forEach {
            campaignsAdapter.removeAdapter(it)
        }
        viewModel.getCampaignStartMessagesPage(
            stationId!!,
            stationCampaigns,
            campaignsPage
        ) {
            loadCampaignsStartAdapters(it)
        }
    }

    /**
     * For each station campaign whose starting message is in this page, adds a one-message adapter
     * and then its header. Under the reverse layout the header is drawn above the message.
     */
    internal fun loadCampaignsStartAdapters(startMessages: List<Pair<String, Message>>) {
        if (startMessages.isNotEmpty()) {
            stationCampaigns.forEach {  campaign ->
                val adapterHeader = CampaignsHeaderAdapter().apply {
                    campaigns = arrayListOf(campaign.campaignName)
                }
                // A page entry belongs to a campaign when its first value equals the campaign's
                // messageId.
                val campaignMessage = startMessages.firstOrNull { it.first == campaign.messageId }
                campaignMessage?.let {
                    val campaignAdapter = ChatRoomAdapter(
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
                        { message -> onMessageClicked(message) }
                    ).apply {
                        submitList(listOf(it.second))
                    }
                    campaignsAdapter.addAdapter(campaignAdapter)
                    campaignsAdapter.addAdapter(adapterHeader)
                }
            }
            // An empty page adds nothing and leaves the page number where it is.
            campaignsPage++
        }
        LoadingView.hideDialog()
        binding.piLoading.isVisible = false
        // Keeps the last visible position across the adapter swap, so paging does not jump the
        // list.
        val mLayoutManager: LinearLayoutManager =
            binding.rvChatList.layoutManager as LinearLayoutManager
        val position = mLayoutManager.findLastVisibleItemPosition()
        binding.rvChatList.adapter = campaignsAdapter
        binding.rvChatList.scrollToPosition(position)
    }

    /**
     * Runs once per view, from the first active status. It adds a banner for the first
     * station-profile ad unit when ad data is ready and the network is up.
     */
    private fun loadHeaderAd() {
        if (AdData.instance.isDataReady.value == true && MVSApp.isNetworkAvailable()) {
            val adBanner = AdData.instance.adBannersData?.stationProfile?.firstOrNull()
            val adView = AdView(requireContext())
            // With no banner configured, the unit id is left empty.
            adView.adUnitId = adBanner?.adUnitID.orEmpty()
            adView.setAdSize(AdSize.BANNER)
            adView.addDataCloudClickListener()
            binding.llHeaderBanner.addView(adView)
            val adRequest = AdRequest.Builder()
                .build()

            adView.loadAd(adRequest)

            shouldReloadAd = false
        } else {
            shouldReloadAd = true
        }
    }

    /**
     * Marks the tag as selected, then waits 200 ms, jumps to position 0, waits 200 ms more and
     * smooth-scrolls there, the same steps as scrollChatListTwice.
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
     * Clears every filter and reloads the first unfiltered page. It puts chatAdapter back only
     * when a campaign view had replaced it.
     */
    fun removeFilters() {
        messageType = null
        viewModel.removeFilters()
        viewModel.getMessagesPage(stationId!!, true, null)

        if (isFilteredByCampaignStart || isFilteredByCampaigns) {
            binding.rvChatList.adapter = chatAdapter
        }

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
     * Returns all three filter tags to their unselected look before one is marked.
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
     * ACTION_DIAL only fills in the number in the dialer, so no call permission is needed.
     */
    private fun sendToCall(phone: String) {
        val uri = "tel:$phone".toUri()
        startActivity(Intent(Intent.ACTION_DIAL, uri))
    }

    /**
     * Refreshes blocked users on every return, so blocks made elsewhere apply here.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getBlockedUsers(token)
    }

    /**
     * Clears the send result when leaving so it is not handled again on return.
     */
    override fun onPause() {
        super.onPause()
        viewModel.clearSendLiveData()
        exit++
    }

    /**
     * Clears the station phone and brings the player bar back. The catch covers a missing or
     * different host activity.
     */
    override fun onDestroy() {
        try {
            viewModel.phoneStation = null
            (requireActivity() as MainActivity).showPlayerBar()
        } catch (e: RuntimeException){
        }
        super.onDestroy()
    }

    /**
     * Resets the shared playback state, stops the ticker and the player without releasing it, and
     * gives up audio focus.
     */
    private fun clearAudioObject() {
        AudioMessage.isPlaying = false
        AudioMessage.idTimestamp = null
        AudioMessage.secondsTotalProgress = 0
        handlerProgressAudio.removeCallbacksAndMessages(null)
        if (AudioMessage.player.isPlaying) {
            AudioMessage.player.stop()
        }
        audioManager?.abandonAudioFocusRequest(AudioMessage.audioFocusRequest)
    }

    /**
     * Stops the recording counter and playback before the view goes, since both update views of
     * the binding.
     */
    override fun onDestroyView() {
        myHandler.removeCallbacksAndMessages(null)
        clearAudioObject()
        super.onDestroyView()
    }

    companion object {

        /**
         * Writes the keys onViewCreated reads. A null messageId means no notification jump, and
         * chatActivo defaults to true.
         */
        fun newInstance(
            stationId: Int,
            stationPhone: String?,
            messageId: String? = null,
            chatActivo: Boolean = true
        ): ChatRoomFragment {
            val fragment = ChatRoomFragment()
            val bundle = Bundle()
            bundle.putInt("id_station", stationId)
            bundle.putString("station_phone", stationPhone)
            bundle.putString("notification_message_id", messageId)
            bundle.putBoolean("chat_activo", chatActivo)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Adds one campaign's messages and its header at the front of campaignsAdapter. Under the
     * reverse layout the messages sit at the bottom with the header above them.
     */
    internal fun loadCampaignMessagesAdapters(
        messages: List<Message>,
        campaign: String
    ) {
        val adapterHeader = CampaignsHeaderAdapter().apply {
            campaigns = arrayListOf(campaign)
        }
        val adapter = ChatRoomAdapter(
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
            { message -> onMessageClicked(message) }
        ).apply {
            submitList(messages)
        }
        // The header goes in at index 0 first, and the messages are pushed in front of it.
        campaignsAdapter.addAdapter(0, adapterHeader)
        campaignsAdapter.addAdapter(0, adapter)
        // Advances to the next campaign of the tapped message.
        campaignsPage++
        LoadingView.hideDialog()
        lifecycleScope.launch {
            delay(300)
            binding.piLoading.isVisible = false
        }
        // After the next layout, this listener removes itself and checks the list. If it cannot
        // scroll down, shows fewer than 10 items and campaigns remain, it loads the next one the
        // same way, so a short list fills without scrolling.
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
                if (!binding.rvChatList.canScrollVertically(1) &&
                    campaignsAdapter.itemCount < 10 &&
                    campaignsPage <= messageCampaigns.lastIndex
                ) {
                    viewModel.getCampaignMessages(
                        stationId!!,
                        messageCampaigns[campaignsPage]
                    ) { nextMessages, nextCampaign ->
                        loadCampaignMessagesAdapters(
                            nextMessages,
                            nextCampaign
                        )
                    }
                }
            }
        })
    }


    /**
     * Shown on parentFragmentManager under the tag update_dialog. Each button runs its action and
     * then closes the dialog.
     */
    private fun showDialogMessage(
        title: String,
        message: String,
        ok: String,
        cancel: String? = null,
        okAction: () -> Unit,
        cancelAction: () -> Unit
    ) {
        val dialogMessage = BasicDialog()
        dialogMessage.title = title
        dialogMessage.message = message
        dialogMessage.positive = ok
        // With cancel left null, the negative button gets no label.
        dialogMessage.negative = cancel
        dialogMessage.isCancelable = true
        dialogMessage.clickListener = object : BasicDialog.DialogClickListener {
            override fun onPositiveClick() {
                okAction.invoke()
                dialogMessage.dismiss()
            }

            override fun onNegativeClick() {
                cancelAction.invoke()
                dialogMessage.dismiss()
            }
        }
        dialogMessage.show(parentFragmentManager, "update_dialog")
    }

    /**
     * Any denial that reaches here, whatever permission was asked, shows the storage permission
     * toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (grantResults.contains(PackageManager.PERMISSION_DENIED))
            Toast.makeText(requireContext(), "Es necesario el permiso de almacenamiento.", Toast.LENGTH_SHORT).show()
    }
}
