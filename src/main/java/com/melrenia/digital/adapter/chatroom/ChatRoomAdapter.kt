/*
 * Feeds a RecyclerView of chat messages and picks one of two bubble layouts per row by whether the
 * sender id equals the constructor's userId. Each view holder attaches its click listeners once in
 * init, finds the row through bindingAdapterPosition at click time and reports it through the
 * constructor callbacks, while bind refills the views on every recycle. Shared objects outside the
 * adapter steer rendering: AudioMessage picks the audio row with the pause icon and live position,
 * StatusDownload marks the row being downloaded, and the star button edits listFavourites in
 * place. Opening a received row's swipe layout also checks the downloads table on a background
 * coroutine.
 */
package com.melrenia.digital.adapter.chatroom

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.melrenia.digital.MVSApp
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ItemMessageReceivedBinding
import com.melrenia.digital.databinding.ItemMessageUserBinding
import com.melrenia.digital.model.apientities.chatroom.Message
import com.melrenia.digital.model.apientities.chatroom.SetFavouriteMessageRequest
import com.melrenia.digital.model.entities.profile.BlockedUser
import com.melrenia.digital.room.dao.DownloadsImagesDao
import com.melrenia.digital.ui.chatroom.AudioMessage
import com.melrenia.digital.ui.chatroom.StatusDownload
import com.melrenia.digital.ui.chatroom.UserIdentifier
import com.melrenia.digital.utils.date.formatMessageDateAfterToday
import com.melrenia.digital.utils.date.formatMessageDateToday
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The callbacks hold no state of their own. listFavourites may be null; then the star button only
 * switches its icon and still calls onFavClick.
 */
class ChatRoomAdapter(
    private val userId: Int, var listFavourites: MutableList<SetFavouriteMessageRequest>?,
    val onUserClick: (Int) -> Unit, val onReportClick: (Message) -> Unit,
    val onDownloadClick: (View, View, View, CircularProgressIndicator, String) -> Unit,
    val onCancelClick: () -> Unit, val onFavClick: (Message) -> Unit, val onImageClick: (Message) -> Unit,
    val onSwipeShowMessage: (String) -> Unit, val onButtonPlayClicked: (Message, Int) -> Unit,
    val onCampaignMessageReceived: () -> Unit, val onMessageClicked: (Message) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every position lookup. It is public and mutable, so changes made from
     * outside also need a notify call before they show.
     */
    val messages = mutableListOf<Message>()
    private var TYPE_MESSAGE_RECEIVED = 0
    private val TYPE_MESSAGE_USER = 1
    /**
     * Position of the received row whose swipe layout opened last, set in onOpened; it stays -1
     * until one opens.
     */
    var lastSwipe = -1
    /**
     * Keeps the open or closed state of each swipe layout under a string key, so a recycled holder
     * does not take on another row's state.
     */
    private val viewBinderHelper = ViewBinderHelper()
    /**
     * Downloads table read in onOpened to tell whether an image URL was already saved.
     */
    private val dao: DownloadsImagesDao = MVSApp.db.downloadsImagesDao

    /**
     * Assigning a new list redraws every row, so bind can hide received rows from a blocked id.
     * Editing the list in place does not run this setter.
     */
    var blockedUsers: ArrayList<BlockedUser> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Replaces the contents in place, and a null list leaves the adapter empty. No notify call is
     * made here, so the RecyclerView redraws only when one is issued elsewhere.
     */
    fun submitList(list: List<Message>?) {
        messages.clear()
        list?.let { messages.addAll(it) }
    }

    /**
     * Throws for a position outside messages; the click listeners check for NO_POSITION (-1)
     * before calling it.
     */
    fun getItem(position: Int): Message {
        return messages[position]
    }


    /**
     * Own messages get TYPE_MESSAGE_USER and every other sender gets TYPE_MESSAGE_RECEIVED;
     * onCreateViewHolder branches on the same two values.
     */
    override fun getItemViewType(position: Int): Int {
        val message = getItem(position)
        return if (message.idUser == userId) TYPE_MESSAGE_USER else TYPE_MESSAGE_RECEIVED
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Any view type other than TYPE_MESSAGE_USER inflates the received layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_MESSAGE_USER) {
            val view = layoutInflater.inflate(R.layout.item_message_user, parent, false)
            MessageUserViewHolder(view)
        } else {
            val view = layoutInflater.inflate(R.layout.item_message_received, parent, false)
            MessageReceivedViewHolder(view)
        }
    }

    /**
     * The holder class already matches getItemViewType for this position, so exactly one branch
     * runs.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = getItem(position)
        if (holder is MessageUserViewHolder) {
            holder.bind(message, position)
        } else if (holder is MessageReceivedViewHolder) {
            holder.bind(message, position)
        }
    }


    /**
     * Reads the audio length in seconds from the attachment URL, taken between the last "audio_"
     * and the last ".m4a", and returns it in milliseconds. Example: a URL ending in
     * "/audio_42.m4a" gives "audio_42", then "42", then 42000. When "audio_" is missing, its index
     * is -1, substring throws StringIndexOutOfBoundsException and the result is 0.
     */
    fun getDuration(urlAudio: String): Int {
        var duration = "0"

        try {
            val start = urlAudio.lastIndexOf("audio_")
            val end = urlAudio.lastIndexOf(".m4a")
            val times = urlAudio.substring(start, end)
            duration = times.replace("audio_", "")
        } catch (e: StringIndexOutOfBoundsException) {
            // No duration encoded in the URL, keep 0
        }

        return duration.toInt() * 1000
    }


    /**
     * Row for messages from other users. It sits inside a swipe layout, and the holder itself is
     * that layout's SwipeListener.
     */
    inner class MessageReceivedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        SwipeRevealLayout.SwipeListener {

        val binding = ItemMessageReceivedBinding.bind(itemView)

        /**
         * Listeners are attached once per holder, not once per bind. Each looks up the row when
         * clicked and ignores the click while bindingAdapterPosition is NO_POSITION, which happens
         * during removal or while adapter updates are pending.
         */
        init {
            binding.ivProfile.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val item = getItem(bindingAdapterPosition)
                    onUserClick(item.idUser)
                }
            }

            binding.btnFav.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val item = getItem(bindingAdapterPosition)

                    // A favourite matches when its idMessageFirebase contains the message
                    // timestamp and its userId equals the sender. A match is removed, otherwise a
                    // new request is appended, and the star icon switches right away without
                    // waiting for the callback.
                    val requestFavourite = listFavourites?.find {
                        it.idMessageFirebase.contains(item.timestamp) && it.userId == item.idUser
                    }

                    if (requestFavourite != null) {
                        listFavourites?.removeIf {
                            it.idMessageFirebase.contains(item.timestamp) && it.userId == item.idUser
                        }
                        binding.btnFav.setImageResource(R.drawable.icon_star_white)
                    } else {
                        listFavourites?.add(
                            SetFavouriteMessageRequest(
                                2,
                                item.timestamp,
                                item.typeMessage,
                                item.userName,
                                item.userPhoto,
                                item.idUser,
                                item.userRole,
                                item.message
                            )
                        )
                        binding.btnFav.setImageResource(R.drawable.icon_star_complete)
                    }
                    // onFavClick runs after listFavourites has been updated, so the callback sees
                    // the new state.
                    onFavClick(item)
                }
            }

            binding.btnReport.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val message = getItem(bindingAdapterPosition)
                    onReportClick(message)
                }
            }

            binding.btnDownload.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    // The row is stored in the shared StatusDownload before the callback, so bind
                    // can show the progress container at this position if the row is redrawn
                    // mid-download. The four views go to the caller so it can update them
                    // directly, and the attachment is asserted non-null.
                    StatusDownload.idPosition = bindingAdapterPosition
                    onDownloadClick(
                        binding.downloadedIndicator,
                        binding.btnDownload,
                        binding.containerProgress,
                        binding.progressCircular,
                        getItem(bindingAdapterPosition).attatchment!!
                    )
                }
            }

            binding.cancelButton.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    // Cancel passes no row data; the callback decides what to stop.
                    onCancelClick()
                }
            }

            binding.imgImage.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val message = getItem(bindingAdapterPosition)
                onImageClick(message)
            }

            // Taps on the text bubble and on the image caption both report the whole message
            // through onMessageClicked.
            binding.tvMessage.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val message = getItem(bindingAdapterPosition)
                onMessageClicked(message)
            }

            binding.txtImage.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val message = getItem(bindingAdapterPosition)
                onMessageClicked(message)
            }

        }

        /**
         * Fills the row for one message. Every content view is hidden first because a holder may
         * be reused across message types, and each type block then turns on only its own views.
         */
        fun bind(message: Message, position: Int) {

            // A blocked sender's row stays in the list but its whole swipe layout is hidden; the
            // rest of bind still runs.
            binding.swipelayout.visibility =
                if (blockedUsers.find { it.idUser == message.idUser } != null) View.GONE
                else View.VISIBLE

            binding.verifyMark.visibility = View.GONE
            binding.containerAudio.visibility = View.GONE
            binding.tvMessage.visibility = View.GONE
            binding.imgSticker.visibility = View.GONE
            binding.containerImage.visibility = View.GONE
            binding.txtImage.visibility = View.GONE

            // Opening one swipe layout closes any other. The layout is keyed by the message
            // timestamp and closed on every bind, so a recycled holder never appears open.
            viewBinderHelper.setOpenOnlyOne(true)
            viewBinderHelper.bind(binding.swipelayout, message.timestamp.toString())
            viewBinderHelper.closeLayout(message.timestamp.toString())
            binding.swipelayout.setSwipeListener(this)
            // Image rows show the download controls and every other type hides them. The block
            // further down can show btnDownload again, but downloadContainer stays hidden for
            // non-image rows.
            if (message.typeMessage == "image") {
                binding.downloadContainer.visibility = View.VISIBLE
                binding.btnDownload.visibility = View.VISIBLE
                binding.containerAudio.visibility = View.GONE
                binding.tvMessage.visibility = View.GONE
                binding.imgSticker.visibility = View.GONE
                binding.containerImage.visibility = View.VISIBLE
                Glide.with(itemView).load(message.attatchment)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.gral_img_placeholder)
                    .error(R.drawable.gral_img_placeholder)
                    .into(binding.imgImage)
                // The caption view appears only when the text is not empty; its text is set later,
                // in the text block.
                if (message.message != "") {
                    binding.txtImage.visibility = View.VISIBLE
                } else {
                    binding.txtImage.visibility = View.GONE
                }
            } else {
                binding.btnDownload.visibility = View.GONE
                binding.downloadContainer.visibility = View.GONE
            }

            // When the photo is null the placeholder drawable itself is loaded, so an avatar from
            // an earlier row is replaced rather than left in place.
            if (message.userPhoto != null) {
                Glide.with(itemView.context)
                    .load(message.userPhoto)
                    .override(100, 100)
                    .placeholder(R.drawable.home_img_profile_holder)
                    .into(binding.ivProfile)
            } else {
                Glide.with(itemView.context)
                    .load(R.drawable.home_img_profile_holder)
                    .override(100, 100)
                    .placeholder(R.drawable.home_img_profile_holder)
                    .into(binding.ivProfile)
            }

            if (message.typeMessage == "audio") {

                // Splits the length in whole seconds into minutes and zero-padded seconds, and the
                // minutes always get a leading 0. Example: 125 s gives minutes 2 and seconds 5,
                // shown as "02" and "05".
                val duration = getDuration(message.attatchment!!) / 1000
                var segundos: String?
                val minutes = duration / 60
                segundos = (duration % 60).run {
                    if (this < 10) "0$this"
                    else this.toString()
                }

                binding.minutos.text = "0${minutes}"
                binding.segundos.text = "$segundos"

                var iconPlay = R.drawable.icon_play_audio

                // Only the message whose timestamp AudioMessage holds can show the pause icon, and
                // only while AudioMessage.isPlaying is true.
                if (message.timestamp == AudioMessage.idTimestamp) {
                    iconPlay =
                        if (AudioMessage.isPlaying) R.drawable.icon_audio_pause else R.drawable.icon_play_audio
                }

                // For that message the labels show the player's current position instead of the
                // total length. Example: 65000 ms gives 65 % 60 = 5 seconds and 1 minute, shown as
                // "01" and "05".
                if (message.timestamp == AudioMessage.idTimestamp) {
                    val newSegundos =
                        TimeUnit.MILLISECONDS.toSeconds(AudioMessage.player.currentPosition.toLong())
                            .toInt() % 60
                    val newMinutes =
                        TimeUnit.MILLISECONDS.toMinutes(AudioMessage.player.currentPosition.toLong())
                    binding.segundos.text =
                        if (newSegundos < 10) "0$newSegundos" else "$newSegundos"
                    binding.minutos.text = "0$newMinutes"

                } else {
                    binding.minutos.text = "0${minutes}"
                    binding.segundos.text = "$segundos"
                }

                binding.btnPlay.setImageResource(iconPlay)
                // The listener captures the position from bind time, so it is replaced on every
                // bind.
                binding.btnPlay.setOnClickListener {
                    onButtonPlayClicked(message, position)
                }

                binding.tvMessage.visibility = View.GONE
                binding.containerImage.visibility = View.GONE
                binding.imgSticker.visibility = View.GONE
                binding.containerAudio.visibility = View.VISIBLE
            }

            if (message.typeMessage == "sticker") {
                binding.containerAudio.visibility = View.GONE
                binding.tvMessage.visibility = View.GONE
                binding.containerImage.visibility = View.GONE
                binding.imgSticker.visibility = View.VISIBLE
                Glide.with(itemView).load(message.attatchment)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.gral_img_placeholder)
                    .error(R.drawable.gral_img_placeholder)
                    .into(binding.imgSticker)
            }

            // Entered for text messages and for any other type with non-empty text, so image
            // captions get the same styling; the inner check skips stickers. For types other than
            // text and image, the spans are built but never shown.
            if (message.typeMessage == "text" || message.message.count() > 0) {

                if (message.typeMessage != "sticker") {
                    binding.imgSticker.visibility = View.GONE
                    binding.containerAudio.visibility = View.GONE
                    // tvMessage is shown only for text. An image caption goes to txtImage, whose
                    // visibility the image block already set.
                    if (message.typeMessage == "text") {
                        binding.tvMessage.visibility = View.VISIBLE
                    }
                    val annotatedString = message.message.trim()
                    val annotatedStringBuilder = SpannableStringBuilder(annotatedString)

                    message.mentions?.let { mentions ->
                        if (mentions.isNotEmpty()) {
                            // Only the first "@name" in the text is bolded. The check and the
                            // index both use the name with "@" in front.
                            for (mention in mentions) {
                                // Mention user names are asserted non-null. Example: in "hi @ana",
                                // "@ana" starts at index 3 and the bold span covers 3 up to 7.
                                val userName = mention.userName!!
                                if (annotatedString.contains("@" + userName)) {
                                    val firstIndex =
                                        annotatedString.indexOf("@" + mention.userName)
                                    val lastIndex =
                                        firstIndex + ("@" + mention.userName).length
                                    annotatedStringBuilder.setSpan(
                                        StyleSpan(Typeface.BOLD),
                                        firstIndex,
                                        lastIndex,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }

                            }
                        }
                    }

                    message.campaigns?.let { campaigns ->
                        if (campaigns.isNotEmpty()) {

                            // Called once per bind of a received row that has campaigns, before
                            // any word is bolded; user rows never call it.
                            onCampaignMessageReceived()

                            for (campaign in campaigns) {
                                // Running offset of each word inside the text
                                var offset = 0
                                var separatorLength = 1
                                // The trimmed text is split on single spaces and newlines. Each
                                // token is followed by exactly one separator character, so the
                                // offset grows by the token length plus 1. A match must equal the
                                // whole token, ignoring case, so "PROMO!" does not match "promo".
                                // Example: in "Join PROMO now" with campaign "promo", "Join"
                                // covers 0 to 4, the offset becomes 5, and "PROMO" is bolded from
                                // 5 to 10.
                                annotatedStringBuilder.split(" ", "\n")
                                    .forEachIndexed { _, word ->
                                        if (word.equals(
                                                other = campaign,
                                                ignoreCase = true
                                            )
                                        ) {
                                            annotatedStringBuilder.setSpan(
                                                StyleSpan(Typeface.BOLD),
                                                offset,
                                                offset + word.length,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                            )
                                            separatorLength = 1
                                        } else if (word == "") {
                                            // An empty token comes from two separators in a row.
                                            // It is still followed by one separator, so the
                                            // separator length stays 1.
                                            separatorLength = 1
                                        }
                                        offset += word.length + separatorLength
                                    }

                            }
                        }
                    }

                    // The builder itself is set as the text so its bold spans render.
                    if (message.typeMessage == "text") binding.tvMessage.text =
                        annotatedStringBuilder
                    else if (message.typeMessage == "image") binding.txtImage.text =
                        annotatedStringBuilder

                }
            }

            binding.tvUsername.text = "@" + message.userName


            // Today's messages and older ones go through different formatters, and both receive
            // the same timestamp value.
            if (DateUtils.isToday(message.getTimestampVal()))
                binding.tvTimestamp.text = formatMessageDateToday(message.getTimestampVal())
            else binding.tvTimestamp.text = formatMessageDateAfterToday(message.getTimestampVal())

            // Talents get the verified mark and their own bubble style
            message.userRole?.let { role ->
                if (UserIdentifier.isTalent(role)) {
                    binding.verifyMark.visibility = View.VISIBLE
                    binding.tvMessage.setBackgroundResource(R.drawable.bg_message_receiverd_locutor)
                    binding.containerAudio.setBackgroundResource(R.drawable.bg_message_receiverd_locutor)
                    // The play icon tint follows the bubble background: white on the talent style,
                    // primary on the normal one.
                    binding.btnPlay.imageTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                itemView.context, R.color.white
                            )
                        )
                } else {
                    binding.verifyMark.visibility = View.GONE
                    binding.tvMessage.setBackgroundResource(R.drawable.bg_message_receiverd_normal)
                    binding.containerAudio.setBackgroundResource(R.drawable.bg_message_receiverd_normal)
                    binding.btnPlay.imageTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                itemView.context, R.color.primary
                            )
                        )
                }
            }

            // A null role skips the let block above, so the normal style is applied here. Without
            // this, a recycled holder could keep the talent style from an earlier row.
            if (message.userRole == null) {
                binding.verifyMark.visibility = View.GONE
                binding.tvMessage.setBackgroundResource(R.drawable.bg_message_receiverd_normal)
                binding.containerAudio.setBackgroundResource(R.drawable.bg_message_receiverd_normal)
                binding.btnPlay.imageTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context, R.color.primary
                        )
                    )
            }

            // Show the progress while this position is being downloaded
            if (StatusDownload.isDownload && StatusDownload.idPosition == position) {
                // position is the bind-time index, compared with the index stored by the download
                // click, so the progress shows on whichever row currently sits at that index.
                binding.containerProgress.visibility = View.VISIBLE
                binding.btnDownload.visibility = View.GONE
            } else {
                binding.containerProgress.visibility = View.GONE
                binding.btnDownload.visibility = View.VISIBLE
            }

            // Ensure download indicator is hidden by default
            binding.downloadedIndicator.visibility = View.GONE
        }

        override fun onSlide(view: SwipeRevealLayout?, slideOffset: Float) {

        }

        /**
         * Runs when the user swipes a received row open. The star shows whether any favourite id
         * ends with this timestamp; with a null listFavourites, isFav is null and the icon is left
         * as it was.
         */
        override fun onOpened(view: SwipeRevealLayout?) {
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            lastSwipe = bindingAdapterPosition
            val timestamp = getItem(bindingAdapterPosition).timestamp
            val isFav =
                listFavourites?.any { it.idMessageFirebase.endsWith(timestamp) }

            if (isFav == true) binding.btnFav.setImageResource(R.drawable.icon_star_complete)
            else if (isFav == false) binding.btnFav.setImageResource(R.drawable.icon_star_white)

            if (getItem(bindingAdapterPosition).typeMessage == "image") {
                val url = getItem(bindingAdapterPosition).attatchment!!
                // The downloads table is read on the IO dispatcher. The result is applied on Main
                // only if the holder still shows a row with the same attachment, because the
                // holder may have been recycled while the query ran.
                CoroutineScope(Dispatchers.IO).launch {
                    // Check whether the image was already downloaded
                    val exists = dao.getDownloadByUrl(url)
                    CoroutineScope(Dispatchers.Main).launch {
                        if (bindingAdapterPosition != RecyclerView.NO_POSITION &&
                            getItem(bindingAdapterPosition).attatchment == url
                        ) setVisibilityIndicator(if (exists != null) View.VISIBLE else View.GONE)
                    }
                }
            }

            // Opens the layout with animation once the star and download state have been set.
            view?.open(true)
        }

        /**
         * VISIBLE means the image is already stored, so the download button is disabled and the
         * indicator shown; any other value enables the button again.
         */
        internal fun setVisibilityIndicator(visibility: Int) {
            binding.btnDownload.isEnabled = visibility != View.VISIBLE
            binding.downloadedIndicator.visibility = visibility
        }

        override fun onClosed(view: SwipeRevealLayout?) {

        }
    }

    /**
     * Row for the current user's own messages: no swipe layout, no blocked-user check, no download
     * or favourite controls, and no role styling.
     */
    inner class MessageUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemMessageUserBinding.bind(itemView)

        init {
            binding.imgImage.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val message = getItem(bindingAdapterPosition)
                onImageClick(message)
            }

            binding.tvMessage.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val message = getItem(bindingAdapterPosition)
                onMessageClicked(message)
            }

            binding.txtImage.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val message = getItem(bindingAdapterPosition)
                onMessageClicked(message)
            }

        }

        /**
         * Follows the same hide-then-show pattern as the received row. Unlike that row, it loads
         * userPhoto without a null check, shows image captions as plain text, and bolds campaigns
         * without calling onCampaignMessageReceived.
         */
        fun bind(message: Message, position: Int) {
            binding.verifyMark.visibility = View.GONE
            binding.containerAudio.visibility = View.GONE
            binding.tvMessage.visibility = View.GONE
            binding.imgSticker.visibility = View.GONE
            binding.containerImage.visibility = View.GONE
            binding.txtImage.visibility = View.GONE

            Glide.with(itemView.context)
                .load(message.userPhoto)
                .placeholder(R.drawable.home_img_profile_holder)
                .into(binding.ivProfile)

            // The audio labels follow the same AudioMessage rules as the received row: the total
            // length, or the live player position for the message AudioMessage tracks.
            if (message.typeMessage == "audio") {

                val duration = getDuration(message.attatchment!!) / 1000
                var segundos: String?
                val minutes = duration / 60
                segundos = (duration % 60).run {
                    if (this < 10) "0$this"
                    else this.toString()
                }
                binding.minutos.text = "0${minutes}"
                binding.segundos.text = "$segundos"

                var iconPlay = R.drawable.icon_play_audio

                if (message.timestamp == AudioMessage.idTimestamp) {
                    iconPlay =
                        if (AudioMessage.isPlaying) R.drawable.icon_audio_pause else R.drawable.icon_play_audio
                }

                if (message.timestamp == AudioMessage.idTimestamp) {
                    val newSegundos =
                        TimeUnit.MILLISECONDS.toSeconds(AudioMessage.player.currentPosition.toLong())
                            .toInt() % 60
                    val newMinutes =
                        TimeUnit.MILLISECONDS.toMinutes(AudioMessage.player.currentPosition.toLong())
                    binding.segundos.text =
                        if (newSegundos < 10) "0$newSegundos" else "$newSegundos"
                    binding.minutos.text = "0$newMinutes"

                } else {
                    binding.minutos.text = "0${minutes}"
                    binding.segundos.text = "$segundos"
                }

                binding.btnPlay.setImageResource(iconPlay)
                binding.tvMessage.visibility = View.GONE
                binding.containerImage.visibility = View.GONE
                binding.containerAudio.visibility = View.VISIBLE

                binding.btnPlay.setOnClickListener {
                    onButtonPlayClicked(message, position)
                }
            }

            if (message.typeMessage == "sticker") {
                binding.containerAudio.visibility = View.GONE
                binding.tvMessage.visibility = View.GONE
                binding.containerImage.visibility = View.GONE
                binding.imgSticker.visibility = View.VISIBLE
                Glide.with(itemView).load(message.attatchment)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.gral_img_placeholder)
                    .error(R.drawable.gral_img_placeholder)
                    .into(binding.imgSticker)
            }

            if (message.typeMessage == "image") {
                binding.containerAudio.visibility = View.GONE
                binding.tvMessage.visibility = View.GONE
                binding.imgSticker.visibility = View.GONE
                binding.containerImage.visibility = View.VISIBLE
                Glide.with(itemView).load(message.attatchment)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.gral_img_placeholder)
                    .error(R.drawable.gral_img_placeholder)
                    .into(binding.imgImage)
                // Non-empty text becomes the caption with no mention or campaign styling.
                if (message.message.count() > 0) {
                    binding.txtImage.visibility = View.VISIBLE
                    val annotatedString = message.message.trim()
                    val annotatedStringBuilder = SpannableStringBuilder(annotatedString)
                    binding.txtImage.text = annotatedStringBuilder
                } else binding.txtImage.visibility = View.GONE
            }
            // Text rows repeat the received-row styling: the first occurrence of each @mention is
            // bolded, then whole-token, case-insensitive campaign matches.
            if (message.typeMessage == "text") {
                binding.imgSticker.visibility = View.GONE
                binding.containerAudio.visibility = View.GONE
                binding.tvMessage.visibility = View.VISIBLE
                val annotatedString = message.message.trim()
                val annotatedStringBuilder = SpannableStringBuilder(annotatedString)

                message.mentions?.let { mentions ->
                    if (mentions.isNotEmpty()) {
                        for (mention in mentions) {
                            val userName = mention.userName!!
                            if (annotatedString.contains("@" + userName)) {
                                val firstIndex =
                                    annotatedString.indexOf("@" + mention.userName)
                                val lastIndex = firstIndex + ("@" + mention.userName).length
                                annotatedStringBuilder.setSpan(
                                    StyleSpan(Typeface.BOLD),
                                    firstIndex,
                                    lastIndex,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }

                        }
                    }
                }

                message.campaigns?.let { campaigns ->
                    if (campaigns.isNotEmpty()) {

                        for (campaign in campaigns) {
                            // Running offset of each word inside the text
                            var offset = 0
                            var separatorLength = 1
                            annotatedStringBuilder.split(" ", "\n")
                                .forEachIndexed { _, word ->
                                    if (word.equals(other = campaign, ignoreCase = true)) {
                                        annotatedStringBuilder.setSpan(
                                            StyleSpan(Typeface.BOLD),
                                            offset,
                                            offset + word.length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                        separatorLength = 1
                                    } else if (word == "") {
                                        separatorLength = 1
                                    }
                                    offset += word.length + separatorLength
                                }

                        }
                    }
                }

                if (message.typeMessage == "text") binding.tvMessage.text = annotatedStringBuilder
            }

            binding.tvUsername.text = "@" + message.userName

            if (DateUtils.isToday(message.getTimestampVal()))
                binding.tvTimestamp.text = formatMessageDateToday(message.getTimestampVal())
            else binding.tvTimestamp.text = formatMessageDateAfterToday(message.getTimestampVal())
        }

    }

    /**
     * Ids are positions, so an id follows the slot rather than the message shown in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
