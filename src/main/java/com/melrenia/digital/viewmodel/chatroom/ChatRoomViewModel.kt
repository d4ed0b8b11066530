/*
 * Backs the chat room screens with messages stored in a per-station Firestore collection named
 * "chatroom_<stationId>", read newest first by timestamp and exposed through LiveData.
 * getMessagesPage loads pages of 20 into the shared messages list, and the first page can attach a
 * snapshot listener that prepends each newer message. Server requests are passed to
 * checkAndUpdateToken with a numeric request code, and onTokenReceived switches on the same code
 * to run the repository call. The send methods write straight to Firestore unless the last
 * chatroom-status check is 30 seconds old or more; in that case the message goes through request
 * code 9 and is written only if the chatroom is active.
 */
package com.melrenia.digital.viewmodel.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.storage.FileDownloadTask
import com.melrenia.digital.model.apientities.chatroom.AddUserToChatRoomResponse
import com.melrenia.digital.model.apientities.chatroom.ConditionsRequest
import com.melrenia.digital.model.apientities.chatroom.ConditionsResponse
import com.melrenia.digital.model.apientities.chatroom.CreateCampaignRequest
import com.melrenia.digital.model.apientities.chatroom.CreateCampaignResponse
import com.melrenia.digital.model.apientities.chatroom.FavouritesDataResponse
import com.melrenia.digital.model.apientities.chatroom.GetAllFavouritesRequest
import com.melrenia.digital.model.apientities.chatroom.GetAllFavouritesResponse
import com.melrenia.digital.model.apientities.chatroom.GetCampaignsResponse
import com.melrenia.digital.model.apientities.chatroom.Message
import com.melrenia.digital.model.apientities.chatroom.NotifyMentionRequest
import com.melrenia.digital.model.apientities.chatroom.NotifyMentionResponse
import com.melrenia.digital.model.apientities.chatroom.ReportMessageRequest
import com.melrenia.digital.model.apientities.chatroom.ReportMessageResponse
import com.melrenia.digital.model.apientities.chatroom.SetFavouriteMessageRequest
import com.melrenia.digital.model.apientities.chatroom.StickersRequest
import com.melrenia.digital.model.apientities.chatroom.StickersResponse
import com.melrenia.digital.model.apientities.chatroom.UserChatRoomsResponse
import com.melrenia.digital.model.apientities.chatroom.UserSuggestionsResponse
import com.melrenia.digital.model.apientities.home.StationsResponse
import com.melrenia.digital.model.apientities.profile.BlockedUsersResponse
import com.melrenia.digital.model.entities.chatroom.Campaign
import com.melrenia.digital.model.entities.chatroom.Mention
import com.melrenia.digital.model.entities.session.User
import com.melrenia.digital.model.repository.ChatRoomRepository
import com.melrenia.digital.room.entities.DownloadedImages
import com.melrenia.digital.ui.chatroom.StatusDownload
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.network.Result
import com.melrenia.digital.utils.network.ResultConsumer
import com.melrenia.digital.utils.resource_state.ResourceState
import com.melrenia.digital.viewmodel.session.SessionTokenViewModel
import kotlin.math.ceil
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Token-guarded work comes back through the two overrides at the end, onTokenReceived and
 * onRefreshError.
 */
class ChatRoomViewModel(val repository: ChatRoomRepository) : SessionTokenViewModel(repository) {
    val db = FirebaseFirestore.getInstance()
    /**
     * Pagination cursor, set to the last document of each loaded page. It stays null until the
     * first page succeeds, so a continuation request made before that posts an empty list.
     */
    private var lastSnapshotMessage: DocumentSnapshot? = null

    /**
     * Receives Loading, Error and Success lists from getMessagesPage and listenNewMessages;
     * toggleFavorite posts only Loading here.
     */
    private val _onChatChangeListener =
        MutableLiveData<ResourceState<List<Message>>>()
    var onChatChangeListener: LiveData<ResourceState<List<Message>>> = _onChatChangeListener

    private val _getAllMessagesFavourites = MutableLiveData<GetAllFavouritesResponse>()
    var getAllMessagesFavourites: LiveData<GetAllFavouritesResponse> = _getAllMessagesFavourites

    /**
     * Success carries the sent Message paired with its Firestore document id.
     */
    private val _onMessageSendListener = MutableLiveData<ResourceState<Pair<Message, String>>>()
    val onMessageSendListener: LiveData<ResourceState<Pair<Message, String>>> =
        _onMessageSendListener

    private val _userSuggestions = MutableLiveData<UserSuggestionsResponse>()
    val userSuggestions: LiveData<UserSuggestionsResponse> = _userSuggestions

    private val _campaigns = MutableLiveData<GetCampaignsResponse>()
    val campaigns: LiveData<GetCampaignsResponse> = _campaigns

    private val _onMessageSetFavourite = MutableLiveData<FavouritesDataResponse>()
    val onMessageSetFavourite: LiveData<FavouritesDataResponse> = _onMessageSetFavourite

    private val _errorLiveData = MutableLiveData<NetworkCodes>()
    val errorLiveData: LiveData<NetworkCodes> = _errorLiveData
    private val _errorSetFavouriteData = MutableLiveData<NetworkCodes>()
    val errorSetFavouriteData: LiveData<NetworkCodes> = _errorSetFavouriteData

    private val _onStickersStatus = MutableLiveData<ResourceState<StickersResponse>>()
    val onStickersStatus: LiveData<ResourceState<StickersResponse>> = _onStickersStatus

    /**
     * Shared, newest-first message list. getMessagesPage posts this instance itself, while
     * listenNewMessages replaces it with a deduplicated copy, and the campaign loaders clear it.
     */
    var messages = mutableListOf<Message>()
        private set
    /**
     * Holds the one active snapshot listener; it is replaced in listenNewMessages and removed in
     * onCleared.
     */
    private var listenerRegistration: ListenerRegistration? = null

    /**
     * Set by goToReportMessage: the outcome first, then Loading.
     */
    val reportStatus = MutableLiveData<ResourceState<Boolean>>()

    var taskDownload : FileDownloadTask? = null
    val onDownloadStatus = MutableLiveData<StatusDownload>()
    val _onDownloadExist = MutableLiveData<Boolean>()
    val onDownloadExist = _onDownloadExist
    val _onDownloadError = MutableLiveData<Boolean>()
    val onDownloadError = _onDownloadError
    private val _conditionsStatus = MutableLiveData<ConditionsResponse>()
    val conditionsStatus: LiveData<ConditionsResponse> = _conditionsStatus

    private val _blockedUsers = MutableLiveData<BlockedUsersResponse>()
    val blockedUsers: LiveData<BlockedUsersResponse> = _blockedUsers

    private val _stationsLiveData = MutableLiveData<StationsResponse>()
    val stationsLiveData: LiveData<StationsResponse> = _stationsLiveData
    private val _chatroomStatus = MutableLiveData<Boolean>()
    val chatroomStatus: LiveData<Boolean> = _chatroomStatus
    /**
     * Wall-clock millis of the last successful status check. Because it starts at 0, the first
     * send in each ViewModel always goes through the status check.
     */
    private var lastStatusCheck = 0L
    private val _userChatrooms = MutableLiveData<UserChatRoomsResponse>()
    val userChatrooms: LiveData<UserChatRoomsResponse> = _userChatrooms
    private val _addToChatroom = MutableLiveData<AddUserToChatRoomResponse>()
    val addToChatroom: LiveData<AddUserToChatRoomResponse> = _addToChatroom
    var phoneStation : String? = null

    /**
     * Invoked at the start of the four-argument getChatroomStatus, so it must be assigned before
     * the first send; otherwise the lateinit access throws.
     */
    lateinit var onChatroomStatusCheck : () -> Unit

    /**
     * Watches only the single newest document. Each snapshot prepends that message if the list
     * does not already contain it, then posts the list through the active filter. The typeMessage
     * argument only matters for "text"; image and audio filtering comes from the two flags.
     */
    private fun listenNewMessages(idStation: Int, typeMessage : String? = null) {
        // Dropping the previous registration keeps one listener alive, so a second call does not
        // prepend each new message twice.
        listenerRegistration?.remove()
        // Loading is posted before the listener exists. The listener's first snapshot, which holds
        // the current newest message, replaces it.
        _onChatChangeListener.postValue(ResourceState.Loading())
        val firestore = db.collection("chatroom_$idStation")

        // With limit(1), every snapshot holds at most the newest message. That includes the
        // initial snapshot, whose message is usually already in the list from the page load.
        val query = firestore.orderBy("timestamp", Query.Direction.DESCENDING).limit(1)
        listenerRegistration = query.addSnapshotListener { querySnapshot, exception ->
            if (exception != null) {
                _onChatChangeListener.postValue(
                    ResourceState.Error(
                        exception.message.toString(),
                        error = exception
                    )
                )
                return@addSnapshotListener
            }
            try {
                // A mapping failure in toObjects is caught below and posted as an empty Success.
                val documentList = querySnapshot?.toObjects(Message::class.java)
                if (documentList != null) {
                    // The contains check relies on Message equality. It stops the initial snapshot
                    // from duplicating the first loaded message.
                    if (documentList.size > 0 && !messages.contains(documentList[0])) {
                        messages.add(0, documentList[0])
                    }
                    // distinct keeps the first occurrence, so the newest position of any duplicate
                    // survives.
                    messages = messages.distinct().toMutableList()
                    _onChatChangeListener.postValue(
                        when {
                            isFilteredByImages -> {
                                ResourceState.Success(messages.filter { it.typeMessage == "image" })
                            }

                            isFilteredByAudio -> {
                                ResourceState.Success(messages.filter { it.typeMessage == "audio" })
                            }

                            typeMessage == "text" -> {
                                ResourceState.Success(messages.filter { it.typeMessage == "text" })
                            }

                            else -> ResourceState.Success(messages)
                        }
                    )
                }
            } catch (e: Exception) {
                // Any conversion failure is reported as an empty list rather than as an error.
                _onChatChangeListener.postValue(ResourceState.Success(listOf()))
            }
        }
    }

    /**
     * attachListener defaults to startFromFirst, so a fresh load attaches the live listener and a
     * continuation page does not. With a type set, the method keeps paging until 20 matching
     * messages are collected or the last page is shorter than 20.
     */
    fun getMessagesPage(stationId: Int, startFromFirst: Boolean = false, type : String? = null, attachListener: Boolean = startFromFirst) {
        viewModelScope.launch {
            var query = db.collection("chatroom_$stationId").orderBy("timestamp", Query.Direction.DESCENDING)
            if (startFromFirst) {
                // A fresh load empties the list. The stale cursor is not cleared, but this branch
                // does not read it.
                messages.clear()
            } else {
                try {
                    // The !! throws when no page has loaded yet; the catch turns that into an
                    // empty Success and stops without querying.
                    query = query.startAfter(lastSnapshotMessage!!)
                } catch (e: Exception) {
                    _onChatChangeListener.postValue(ResourceState.Success(listOf()))
                    return@launch
                }
            }
            query.limit(20).get().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    try {
                        lastSnapshotMessage = task.result.documents.last()
                        if (type == null) {
                            messages.addAll(task.result.toObjects(Message::class.java))
                            _onChatChangeListener.postValue(ResourceState.Success(messages))
                        } else {
                            // Only matching messages are kept, but the cursor above has already
                            // moved past the whole page of 20, matching or not.
                            val currentMessageList = task.result.toObjects(Message::class.java).filter { it.typeMessage == type }
                            messages.addAll(currentMessageList)
                            // The count adds up across the recursive calls below and is reset only
                            // once a result is posted.
                            if (currentMessageList.isNotEmpty()) filteredMessagesCount += currentMessageList.size
                            // Keep paging until a full page of filtered messages is collected
                            if (filteredMessagesCount < 20 && task.result.documents.size >= 20) {
                                // Example: page one has 20 documents with 5 images, so the count
                                // is 5 and the method recurses. Page two has 3 documents with 1
                                // image, so the count is 6, the page is short, the list is posted
                                // and the count resets. The early return means only the last call
                                // reaches the listener step.
                                getMessagesPage(stationId, type = type, attachListener = attachListener)
                                return@addOnCompleteListener
                            } else {
                                _onChatChangeListener.postValue(ResourceState.Success(messages))
                                // Resetting here lets the next filtered load start counting from
                                // zero.
                                filteredMessagesCount = 0
                            }
                        }
                    } catch (_: Exception) {
                        // A failed page, such as an empty one, also resets the count so a later
                        // filtered load is not cut short.
                        filteredMessagesCount = 0
                        _onChatChangeListener.postValue(
                            ResourceState.Success(
                                messages
                            )
                        )
                    }
                    // The listener is attached after the page is posted. It receives the same
                    // type, so a "text" load keeps filtering new messages.
                    if (attachListener) listenNewMessages(stationId, type)
                } else {
                    // A failed query posts Error with the exception text, or "" when there is
                    // none.
                    _onChatChangeListener.postValue(
                        ResourceState.Error(
                            task.exception?.message
                                ?: "",
                            error = task.exception
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns, through onReady, a page of up to 20 campaign start messages as (document id,
     * Message) pairs, newest first. It clears the shared messages list but does not refill it.
     * onReady is not called when the query fails.
     */
    fun getCampaignStartMessagesPage(stationId: Int, stationCampaigns: List<Campaign>, page: Int = 0, onReady: (List<Pair<String, Message>>) -> Unit) {
        messages.clear()
        // For 45 entries (lastIndex 44): page 0 takes subList(0, 20), and page 1 takes subList(20,
        // 40). Page 2 is clamped to subList(40, 45), which gives indices 40 to 44.
        val startIndex = page * 20
        // Null when the page starts at or past the end. Example: 45 campaigns on page 3 gives
        // startIndex 60, which is null, and the method returns an empty list. An empty campaign
        // list also returns here, before any query is built.
        val startIndexPosition = if (startIndex < stationCampaigns.size) startIndex else null
        val endIndexPosition = 20 * (page + 1)
        val realEndIndex =
            if (endIndexPosition >= stationCampaigns.size) {
                stationCampaigns.size
            } else {
                endIndexPosition
            }
        val pageNumber = (page + 1).toDouble()
        // pageNumber is compared with half the campaign count rounded up. Example: 1 campaign
        // gives ceil(0.5) = 1, so page 0 (pageNumber 1) still proceeds.
        if (startIndexPosition == null || pageNumber > ceil(stationCampaigns.size / 2.0)) {
            onReady(listOf())
            return
        }
        // Sorting by createDate before slicing puts the 20 most recently created campaigns on page
        // 0.
        val messageFilter = stationCampaigns.sortedByDescending { it.createDate }.subList(startIndexPosition, realEndIndex).map { it.messageId }
        val firestore = db.collection("chatroom_$stationId")
        // Each campaign's messageId must equal a document id in the station collection, such as
        // the "<station>-<user>-<timestamp>" ids built by the send methods.
        val query = firestore.whereIn(FieldPath.documentId(), messageFilter)
        query.get().addOnCompleteListener {
            if (it.isSuccessful) {
                val messageList = mutableListOf<Pair<String, Message>>()
                it.result.documents.forEach { documentSnapshot ->
                    messageList.add(Pair(documentSnapshot.id, documentSnapshot.toObject(Message::class.java)!!))
                }
                // The query has no orderBy, so the pairs are sorted by message timestamp before
                // delivery.
                if (messageList.size > 1) messageList.sortByDescending { it.second.timestamp }
                onReady(messageList)
            }
        }
    }

    /**
     * Replaces the shared messages list with every message whose "campaigns" array contains
     * campaignName, with no page limit, sorted newest first. It passes that list and the name to
     * onReady; nothing is delivered when the query fails.
     */
    fun getCampaignMessages(stationId: Int, campaignName: String, onReady: (List<Message>, String) -> Unit) {
        messages.clear()
        val collection = db.collection("chatroom_$stationId")
        collection.whereArrayContains("campaigns", campaignName).get().addOnCompleteListener { response ->
            if (response.isSuccessful) {
                messages.addAll(response.result.toObjects(Message::class.java))
                if (messages.size > 1) messages.sortByDescending { it.timestamp }
                onReady(messages, campaignName)
            }
        }
    }

    // Reports (hasImages, hasAudios) once both counts have completed
    fun chatHasMediaMessages(stationId: Int, onReady: (Pair<Boolean, Boolean>) -> Unit) {
        // Both counts run as server-side aggregations, so no message documents are downloaded.
        val collection = db.collection("chatroom_$stationId")
        val imagesResult = collection.whereEqualTo("typeMessage", "image").count().get(AggregateSource.SERVER)
        val audiosResult = collection.whereEqualTo("typeMessage", "audio").count().get(AggregateSource.SERVER)
        // The two listeners share these locals. Whichever count finishes second sees the other's
        // finished flag and calls onReady once. If either count fails, onReady is never called.
        var imagesFinished = false
        var hasImages = false
        var audiosFinished = false
        var hasAudios = false
        imagesResult.addOnCompleteListener { imagesTask ->
            if (imagesTask.isSuccessful) {
                imagesFinished = true
                hasImages = imagesTask.result.count > 0
                if (audiosFinished) onReady(Pair(hasImages, hasAudios))
            }
        }
        audiosResult.addOnCompleteListener { audiosTask ->
            if (audiosTask.isSuccessful) {
                audiosFinished = true
                hasAudios = audiosTask.result.count > 0
                if (imagesFinished) onReady(Pair(hasImages, hasAudios))
            }
        }
    }

    /**
     * Read by the snapshot listener in listenNewMessages to keep only audio messages.
     */
    private var isFilteredByAudio = false
    /**
     * Clears the image flag first so that only one filter flag is set, then reloads from the first
     * page with a live listener.
     */
    fun getAudioMessages(stationId: Int) {
        isFilteredByImages = false
        isFilteredByAudio = true
        getMessagesPage(stationId, true, "audio")
    }


    /**
     * Read by the snapshot listener to keep only image messages; it is checked before the audio
     * flag.
     */
    private var isFilteredByImages = false
    /**
     * Running total of matching messages across the recursive filtered calls in getMessagesPage.
     */
    private var filteredMessagesCount = 0

    fun getImageMessages(stationId: Int) {
        isFilteredByImages = true
        isFilteredByAudio = false
        getMessagesPage(stationId, true, "image")
    }

    /**
     * Only clears the flags and does not reload. messages still holds just the filtered items
     * until getMessagesPage runs with startFromFirst = true.
     */
    fun removeFilters() {
        isFilteredByImages = false
        isFilteredByAudio = false
    }

    /**
     * set() writes the document under the given id, replacing any document already there. It is
     * called directly and by request code 9 once the chatroom is reported active.
     */
    fun sendAllTypesMessage(stationId: Int, message: Message, messageId: String) {
        db.collection("chatroom_$stationId").document(messageId).set(
            message
        ).addOnSuccessListener {
            _onMessageSendListener.postValue(ResourceState.Success(Pair(message, messageId)))
        }.addOnFailureListener {
            _onMessageSendListener.postValue(
                ResourceState.Error(
                    error = it,
                    message = it.message.toString()
                )
            )
        }

    }

    /**
     * Timestamps the message with the current millis as a string and uses userPhoto, falling back
     * to socialImage. It either writes at once or goes through the status check.
     */
    fun sendTextMessage(
        stationId: Int,
        message: String,
        userData: User,
        mentions: ArrayList<Mention>? = null,
        campaigns: ArrayList<String>? = null,
        sessionToken: String
    ) {
        val timeStamp = System.currentTimeMillis()
        val imageUser = userData.userPhoto ?: userData.socialImage
        val toSend = Message(
            userData.idUser,
            message,
            timeStamp.toString(),
            "text",
            userData.userName,
            imageUser,
            userData.userRole,
            mentions = mentions,
            campaigns = campaigns
        )
        // Example: station 7, user 42 and timestamp 123456 give the document id "7-42-123456",
        // which toggleFavorite later rebuilds from the same three parts.
        val idDoc = "$stationId-${userData.idUser}-$timeStamp"

        // Re-check the chatroom status when the last check is 30 seconds old or more
        val sinceStatusCheck = (System.currentTimeMillis() - lastStatusCheck).toDuration(DurationUnit.MILLISECONDS)
        if (sinceStatusCheck >= 30.toDuration(DurationUnit.SECONDS)) {
            // Hands the built message to the status-check route and returns, so in this case only
            // request code 9 writes it, and only when the chatroom is active.
            getChatroomStatus(sessionToken, stationId, toSend, idDoc)
            return
        }

        // Direct write, reached only when a status check succeeded less than 30 seconds ago.
        db.collection("chatroom_$stationId").document(idDoc).set(toSend).addOnSuccessListener{
            _onMessageSendListener.postValue(ResourceState.Success(Pair(toSend, idDoc)))
        }.addOnFailureListener {
            _onMessageSendListener.postValue(
                ResourceState.Error(
                    error = it,
                    message = it.message.toString()
                )
            )
        }
    }

    /**
     * Finds every document in the chatroom with this exact timestamp and sends one favourite
     * request (code 1) for each match. It posts only Loading to onChatChangeListener; the next
     * list comes from a page load or the listener.
     */
    fun toggleFavorite(stationId: Int, timestamp: String, token: String, message: Message) {
        _onChatChangeListener.postValue(ResourceState.Loading())
        db.collection("chatroom_$stationId").whereEqualTo("timestamp", timestamp).get()
            .addOnSuccessListener { result ->
                for (document in result) {
                    // The id is rebuilt from the passed message's idUser and the matched
                    // document's timestamp, following the send-id pattern, rather than read from
                    // the document.
                    val docId = "$stationId-${message.idUser}-${document["timestamp"]}"
                    // These defaults modify the caller's Message object: a null photo becomes ""
                    // and empty text becomes the message type.
                    if (message.userPhoto == null) message.userPhoto = ""
                    if(message.message == "") message.message = message.typeMessage
                    val setFavouriteMessageRequest = SetFavouriteMessageRequest(
                        stationId,
                        docId,
                        message.typeMessage,
                        message.userName,
                        message.userPhoto,
                        message.idUser,
                        message.userRole ?: "user",
                        message.message,
                        message.attatchment
                    )
                    // Request code 1 matches the setFavouriteMessage branch of onTokenReceived.
                    checkAndUpdateToken(token, 1, setFavouriteMessageRequest)
                }
            }
    }

    /**
     * Posts suggestions only when both the result and the status code succeed; failures post
     * nothing.
     */
    fun getUserSuggestions(userName: String) {
        repository.getUserSuggestions(userName, object : ResultConsumer<UserSuggestionsResponse> {
            override fun consume(
                result: Result<UserSuggestionsResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                    // The success branch assumes data is present; the !! throws if it is null.
                    _userSuggestions.postValue(result.data!!)
                }
            }
        })
    }

    /**
     * One-shot retry flag shared by all mention notifications. It is cleared before the retry so a
     * second failure stops there, and it is set again only by a later success.
     */
    private var shouldRetryNotification = true
    /**
     * Request code 2 matches the notifyChatMentions branch.
     */
    fun notifyChatMentions(mentionsRequest: NotifyMentionRequest, sessionToken: String) {
        checkAndUpdateToken(sessionToken, 2, mentionsRequest)
    }

    /**
     * Same one-shot retry rule as shouldRetryNotification, applied to campaign loading.
     */
    private var shouldRetryCampaigns = true
    /**
     * Request code 3 carries idPlaza as data[0].
     */
    fun getCampaigns(idPlaza: Int, sessionToken: String) {
        checkAndUpdateToken(sessionToken, 3, idPlaza)
    }

    /**
     * Same one-shot retry rule, applied to campaign creation.
     */
    private var shouldRetryCreateCampaign = true
    /**
     * Request code 4 carries the creation request as data[0].
     */
    fun createCampaign(request: CreateCampaignRequest, sessionToken: String) {
        checkAndUpdateToken(sessionToken, 4, request)
    }

    /**
     * Uses the caller's timestamp rather than the clock, sends empty text and passes urlAudio as
     * the eighth Message argument. It follows the same 30-second status-check gate as
     * sendTextMessage.
     */
    fun sendAudioMessage(
        stationId: Int,
        urlAudio: String,
        userData: User,
        timestamp: String,
        sessionToken: String
    ) {
        val imageUser = userData.userPhoto ?: userData.socialImage
        val toSend = Message(
            userData.idUser,
            "",
            timestamp,
            "audio",
            userData.userName,
            imageUser,
            userData.userRole,
            urlAudio
        )
        val idDoc = "$stationId-${userData.idUser}-$timestamp"

        val sinceStatusCheck = (System.currentTimeMillis() - lastStatusCheck).toDuration(DurationUnit.MILLISECONDS)
        if (sinceStatusCheck >= 30.toDuration(DurationUnit.SECONDS)) {
            getChatroomStatus(sessionToken, stationId, toSend, idDoc)
            return
        }
        db.collection("chatroom_$stationId").document(idDoc).set(toSend).addOnSuccessListener {
            _onMessageSendListener.postValue(ResourceState.Success(Pair(toSend, idDoc)))
        }.addOnFailureListener {
            _onMessageSendListener.postValue(
                ResourceState.Error(
                    error = it,
                    message = it.message.toString()
                )
            )
        }
    }

    /**
     * Request code 0 matches the getAllFavourites branch.
     */
    fun getAllFavourites(sessionToken: String, favoriteMessage: GetAllFavouritesRequest) {
        checkAndUpdateToken(sessionToken, 0, favoriteMessage)
    }

    /**
     * Not token-guarded. It posts Loading, then Success with the data or Error with the error
     * text.
     */
    fun getStickers(request: StickersRequest) {
        _onStickersStatus.postValue(ResourceState.Loading())
        repository.getStickers(request, object : ResultConsumer<StickersResponse> {
            override fun consume(
                result: Result<StickersResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                if (result.isSuccessful) _onStickersStatus.postValue(ResourceState.Success(result.data))
                else _onStickersStatus.postValue(ResourceState.Error(error?.message.toString(), error = error))
            }
        })
    }

    /**
     * Same pattern as sendAudioMessage with type "sticker"; urlSticker may be null.
     */
    fun sendSticker(stationId: Int, urlSticker: String?, userData: User, timestamp: String, sessionToken: String) {
        val imageUser = userData.userPhoto ?: userData.socialImage
        val toSend = Message(
            userData.idUser,
            "",
            timestamp,
            "sticker",
            userData.userName,
            imageUser,
            userData.userRole,
            urlSticker
        )
        val idDoc = "$stationId-${userData.idUser}-$timestamp"

        val sinceStatusCheck = (System.currentTimeMillis() - lastStatusCheck).toDuration(DurationUnit.MILLISECONDS)
        if (sinceStatusCheck >= 30.toDuration(DurationUnit.SECONDS)) {
            getChatroomStatus(sessionToken, stationId, toSend, idDoc)
            return
        }
        db.collection("chatroom_$stationId").document(idDoc).set(toSend).addOnSuccessListener {
            _onMessageSendListener.postValue(ResourceState.Success(Pair(toSend, idDoc)))
        }.addOnFailureListener {
            _onMessageSendListener.postValue(
                ResourceState.Error(
                    error = it,
                    message = it.message.toString()
                )
            )
        }
    }

    fun clearSendLiveData() {
        // The chat screens clear after every emission, this one too: Loading is not posted again.
        if (_onMessageSendListener.value !is ResourceState.Loading) _onMessageSendListener.postValue(ResourceState.Loading())
        // Resetting to SUCCESS keeps observers of errorSetFavouriteData from acting on a stale
        // favourite error.
        _errorSetFavouriteData.postValue(NetworkCodes.SUCCESS)
    }

    /**
     * The message text is sent as the image's caption, and the document id uses the caller's
     * timestamp.
     */
    fun sendImage(stationId: Int, urlImage: String?, message: String, userData: User, timestamp: String, sessionToken: String) {
        val imageUser = userData.userPhoto ?: userData.socialImage
        val toSend = Message(
            userData.idUser,
            message,
            timestamp,
            "image",
            userData.userName,
            imageUser,
            userData.userRole,
            urlImage
        )
        val idDoc = "$stationId-${userData.idUser}-$timestamp"
        val sinceStatusCheck = (System.currentTimeMillis() - lastStatusCheck).toDuration(DurationUnit.MILLISECONDS)
        if (sinceStatusCheck >= 30.toDuration(DurationUnit.SECONDS)) {
            getChatroomStatus(sessionToken, stationId, toSend, idDoc)
            return
        }
        db.collection("chatroom_$stationId").document(idDoc).set(toSend).addOnSuccessListener {
            _onMessageSendListener.postValue(ResourceState.Success(Pair(toSend, idDoc)))
        }.addOnFailureListener {
            _onMessageSendListener.postValue(
                ResourceState.Error(
                    error = it,
                    message = it.message.toString()
                )
            )
        }
    }

    /**
     * Request code 5 goes to goToReportMessage.
     */
    fun reportMessage(token: String, reportMessageRequest: ReportMessageRequest) {
        checkAndUpdateToken(token, 5, reportMessageRequest)
    }

    /**
     * Maps the status code to reportStatus: SUCCESS gives Success(true), REQUEST_ERROR gives
     * Success(false), NO_CONNECTION and UNKNOWN_ERROR give Error, and other codes set nothing.
     * setValue requires this consumer to run on the main thread.
     */
    private fun goToReportMessage(token: String, reportMessageRequest: ReportMessageRequest) {
        repository.reportMessage(token, reportMessageRequest, object : ResultConsumer<ReportMessageResponse> {
            override fun consume(
                result: Result<ReportMessageResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                when(statusCode) {
                    NetworkCodes.SUCCESS ->  reportStatus.value = ResourceState.Success(true)
                    NetworkCodes.NO_CONNECTION, NetworkCodes.UNKNOWN_ERROR ->  reportStatus.value = ResourceState.Error("")
                    NetworkCodes.REQUEST_ERROR ->  reportStatus.value = ResourceState.Success(false)
                    else -> {}
                }
                // postValue applies later than the setValue above, so observers get the outcome
                // first and then Loading.
                reportStatus.postValue(ResourceState.Loading())
            }
        })
    }

    suspend fun saveImage(imageUrl: String?) {
        // The !! throws NullPointerException when imageUrl is null.
        val downloaded = DownloadedImages(0, imageUrl!!)
        repository.saveImage(downloaded)
    }

    suspend fun imageExistInStorage(contentUrl: String?): DownloadedImages? {
        // Returns null without a repository lookup when contentUrl is null.
        return repository.existImage(contentUrl ?: return null)
    }

    /**
     * Request code 6 carries the conditions request.
     */
    fun setChatConditionsAgreed(token: String, request: ConditionsRequest) {
        checkAndUpdateToken(token, 6, request)
    }

    /**
     * Request code 7 takes no data.
     */
    fun getBlockedUsers(token: String) {
        checkAndUpdateToken(token, 7)
    }

    fun getStations() {
        repository.getStations(object: ResultConsumer<StationsResponse>{
            override fun consume(
                result: Result<StationsResponse>,
                statusCode: NetworkCodes,
                error: Throwable?
            ) {
                if(result.isSuccessful && statusCode == NetworkCodes.SUCCESS){
                    // On success it also posts null to errorLiveData to clear a previous error.
                    _stationsLiveData.postValue(result.data!!)
                    _errorLiveData.postValue(null)
                } else {
                    _errorLiveData.postValue(statusCode)
                }
            }
        })
    }

    fun getChatroomStatus(sessionToken: String, chatroomId: Int) {
        // Request code 8 only refreshes the status; nothing is sent.
        checkAndUpdateToken(sessionToken, 8, chatroomId)
    }

    fun getChatroomStatus(sessionToken: String, chatroomId: Int, message: Message, messageId: String) {
        // The callback runs before the token request; see onChatroomStatusCheck.
        onChatroomStatusCheck()
        // The pending message and its id travel as data[1] and data[2] for branch 9.
        checkAndUpdateToken(sessionToken, 9, chatroomId, message, messageId)
    }

    /**
     * Request code 10 takes no data.
     */
    fun getUserChatrooms(token: String) {
        checkAndUpdateToken(token, 10)
    }

    fun addUserToChatroom(token: String, idPlaza: Int) {
        // Request code 11 carries idPlaza.
        checkAndUpdateToken(token, 11, idPlaza)
    }

    /**
     * Dispatches on the code given to checkAndUpdateToken, casting data by position for each code.
     * A code with no branch does nothing.
     */
    override fun onTokenReceived(
        token: String,
        requestCode: Int,
        vararg data: Any?
    ) {
        when (requestCode) {
            0 -> {
                repository.getAllFavourites(
                    data[0] as GetAllFavouritesRequest,
                    token,
                    object : ResultConsumer<GetAllFavouritesResponse> {
                        override fun consume(
                            result: Result<GetAllFavouritesResponse>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                                _getAllMessagesFavourites.postValue(result.data!!)
                            } else {
                                // Both a failed result and a non-SUCCESS code are reported on the
                                // shared errorLiveData.
                                _errorLiveData.postValue(statusCode)
                            }
                        }
                    })
            }

            1 -> {
                repository.setFavouriteMessage(
                    data[0] as SetFavouriteMessageRequest,
                    token,
                    object : ResultConsumer<FavouritesDataResponse> {
                        override fun consume(
                            result: Result<FavouritesDataResponse>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            // Failures go to errorSetFavouriteData, not errorLiveData, and
                            // clearSendLiveData resets that channel.
                            if (result.isSuccessful) _onMessageSetFavourite.postValue(result.data!!)
                            else  _errorSetFavouriteData.postValue(statusCode)
                        }
                    }
                )
            }

            2 -> {
                repository.notifyChatMentions(
                    data[0] as NotifyMentionRequest,
                    token,
                    object : ResultConsumer<NotifyMentionResponse> {
                        override fun consume(
                            result: Result<NotifyMentionResponse>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            // A retry needs both a failed result and a non-SUCCESS code. Calling
                            // notifyChatMentions again goes back through checkAndUpdateToken with
                            // code 2.
                            if (!result.isSuccessful && statusCode != NetworkCodes.SUCCESS && shouldRetryNotification) {
                                shouldRetryNotification = false
                                notifyChatMentions(
                                    data[0] as NotifyMentionRequest,
                                    token
                                )
                            } else if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                                shouldRetryNotification = true
                            }
                        }
                    })
            }

            3 -> {
                repository.getCampaigns(
                    data[0] as Int,
                    token,
                    object : ResultConsumer<GetCampaignsResponse> {
                        override fun consume(
                            result: Result<GetCampaignsResponse>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            // Example: the first failure retries. If the retry also fails, the
                            // flag is false, so the else branch posts an empty response. A
                            // successful result with a non-SUCCESS code also ends in the else
                            // branch.
                            if (!result.isSuccessful && statusCode != NetworkCodes.SUCCESS && shouldRetryCampaigns) {
                                shouldRetryCampaigns = false
                                getCampaigns(
                                    data[0] as Int,
                                    token
                                )
                            } else if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                                shouldRetryCampaigns = true
                                _campaigns.postValue(result.data!!)
                            } else {
                                // Posting GetCampaignsResponse(null, null) means observers always
                                // get a value once the retry is used up.
                                _campaigns.postValue(GetCampaignsResponse(null, null))
                            }
                        }
                    })
            }

            4 -> {
                repository.createCampaign(
                    data[0] as CreateCampaignRequest,
                    token,
                    object : ResultConsumer<CreateCampaignResponse> {
                        override fun consume(
                            result: Result<CreateCampaignResponse>,
                            statusCode: NetworkCodes,
                            error: Throwable?
                        ) {
                            // Same retry rule as campaign loading; neither outcome posts any
                            // LiveData.
                            if (!result.isSuccessful && statusCode != NetworkCodes.SUCCESS && shouldRetryCreateCampaign) {
                                shouldRetryCreateCampaign = false
                                createCampaign(
                                    data[0] as CreateCampaignRequest,
                                    token
                                )
                            } else if (result.isSuccessful && statusCode == NetworkCodes.SUCCESS) {
                                shouldRetryCreateCampaign = true
                            }
                        }
                    })
            }

            5 -> goToReportMessage(token, data[0] as ReportMessageRequest)
            6 -> {
                repository.setChatConditionsAgreed(token, data[0] as ConditionsRequest, object : ResultConsumer<ConditionsResponse> {
                    override fun consume(
                        result: Result<ConditionsResponse>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        // Posts result.data whatever the outcome, so observers may receive null.
                        _conditionsStatus.postValue(result.data)
                    }
                })
            }

            7 -> {
                repository.getBlockedUsers(token, object : ResultConsumer<BlockedUsersResponse> {
                    override fun consume(
                        result: Result<BlockedUsersResponse>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        // Failures post nothing.
                        if (result.isSuccessful) _blockedUsers.postValue(result.data!!)
                    }
                })
            }

            8 -> {
                // getChatroomStatus is a suspend call run in viewModelScope; the result is handled
                // on the main dispatcher.
                viewModelScope.launch {
                    val chatStatus = repository.getChatroomStatus(token, data[0] as Int)
                    withContext(Dispatchers.Main) {
                        if (chatStatus.error == null) {
                            // Recording the time opens a 30-second window in which the send
                            // methods write directly.
                            lastStatusCheck = System.currentTimeMillis()
                            _chatroomStatus.postValue(chatStatus.data.chatActivo)
                        } else {
                            // Only an UNAUTHORIZED code keeps its meaning; every other error is
                            // reported as NOT_FOUND.
                            if (chatStatus.error.code == NetworkCodes.UNAUTHORIZED.code) _errorLiveData.postValue(
                                NetworkCodes.UNAUTHORIZED
                            )
                            else _errorLiveData.postValue(NetworkCodes.NOT_FOUND)
                        }
                    }
                }
            }

            9 -> {
                // Same as branch 8, but it also decides whether the message held in data[1] is
                // written.
                viewModelScope.launch {
                    val chatStatus = repository.getChatroomStatus(token, data[0] as Int)
                    withContext(Dispatchers.Main) {
                        if (chatStatus.error == null) {
                            lastStatusCheck = System.currentTimeMillis()
                            _chatroomStatus.postValue(chatStatus.data.chatActivo)
                            // Send the pending message only while the chatroom is active
                            if (chatStatus.data.chatActivo) sendAllTypesMessage(data[0] as Int, data[1] as Message, data[2] as String)
                        } else {
                            if (chatStatus.error.code == NetworkCodes.UNAUTHORIZED.code) _errorLiveData.postValue(
                                NetworkCodes.UNAUTHORIZED
                            )
                            else _errorLiveData.postValue(NetworkCodes.NOT_FOUND)
                        }
                    }
                }
            }

            10 -> {
                repository.getUserChatrooms(token, object : ResultConsumer<UserChatRoomsResponse> {
                    override fun consume(
                        result: Result<UserChatRoomsResponse>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        // Failures post nothing.
                        if (result.isSuccessful) _userChatrooms.postValue(result.data!!)
                    }
                })
            }
            11 -> {
                repository.addUserToChatroom(token, data[0] as Int, object : ResultConsumer<AddUserToChatRoomResponse> {
                    override fun consume(
                        result: Result<AddUserToChatRoomResponse>,
                        statusCode: NetworkCodes,
                        error: Throwable?
                    ) {
                        // Failures post nothing.
                        if (result.isSuccessful) _addToChatroom.postValue(result.data!!)
                    }
                })
            }
        }
    }

    override fun onCleared() {
        // Removing the registration stops snapshots from reaching a cleared ViewModel.
        listenerRegistration?.remove()
        listenerRegistration = null
        super.onCleared()
    }

    override fun onRefreshError() {
        // A failed token refresh is reported as UNAUTHORIZED on errorLiveData, the same channel an
        // unauthorized status check uses.
        _errorLiveData.postValue(NetworkCodes.UNAUTHORIZED)
    }
}
