/*
 * Renders favourite chat messages in one row layout, showing or hiding its image, audio, sticker
 * and text views according to typeMessage. As a ListAdapter, it takes rows from submitList, and
 * MessageDiffCallback matches rows by idMessageFirebase. bind runs its type checks one after
 * another, so a later block can override visibility set by an earlier one. It also reads the
 * shared AudioMessage state to show a pause icon and the live playback time for the message
 * currently playing. Play and resend taps go out through the constructor callbacks, and the
 * displayed time is parsed out of idMessageFirebase.
 */
package com.melrenia.digital.adapter.chatroom

import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ItemFavouriteMessageBinding
import com.melrenia.digital.model.apientities.chatroom.SetFavouriteMessageRequest
import com.melrenia.digital.ui.chatroom.AudioMessage
import com.melrenia.digital.ui.chatroom.UserIdentifier
import com.melrenia.digital.utils.date.formatMessageDateAfterToday
import com.melrenia.digital.utils.date.formatMessageDateToday

import java.util.concurrent.TimeUnit

/**
 * onButtonPlayClicked receives the message and the position it was bound at. onResendClicked is
 * optional, and while it is null the resend button does nothing.
 */
class FavouritesAdapter(
    val onButtonPlayClicked: (SetFavouriteMessageRequest, Int) -> Unit,
    val onResendClicked: ((imagePath: String) -> Unit)? = null
) :
    ListAdapter<SetFavouriteMessageRequest, RecyclerView.ViewHolder>(
        MessageDiffCallback()
    ) {

    inner class MessageUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = ItemFavouriteMessageBinding.bind(itemView)

        init {
            binding.imgImage.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                getItem(bindingAdapterPosition)
            }

            // The item is read at click time rather than captured at bind, so the click reflects
            // the list as it is when tapped. Resend fires only when a callback exists and the
            // message has an attachment.
            binding.btnResend.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val message = getItem(bindingAdapterPosition)
                if (onResendClicked != null && message.attachment != null) {
                    onResendClicked.invoke(message.attachment!!)
                }
            }
        }

        /**
         * Holders are recycled, so every branch sets each view's visibility explicitly. Any view a
         * branch leaves untouched keeps the state left by the previous message shown in this
         * holder.
         */
        fun bind(message: SetFavouriteMessageRequest, position: Int) {

            if (message.typeMessage.equals("image")) {
                binding.containerAudio.visibility = View.GONE
                binding.tvMessage.visibility = View.GONE
                binding.imgSticker.visibility = View.GONE
                binding.btnResend.visibility = View.GONE
                binding.containerImage.visibility = View.VISIBLE

                Glide.with(itemView)
                    .load(message.attachment)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.gral_img_placeholder)
                    .error(R.drawable.gral_img_placeholder)
                    .into(binding.imgImage)

                // A caption view is shown whenever message differs from the empty string. Its text
                // is filled in later by the text block, which also runs for images that have a
                // non-empty message.
                if (message.message != "") {
                    binding.txtImage.visibility = View.VISIBLE
                } else {
                    binding.txtImage.visibility = View.GONE
                }
            }

            // A null photo loads the placeholder drawable itself instead of skipping the load, so
            // a recycled row does not keep showing the previous sender's photo. Both paths request
            // a 100 by 100 image.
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


            if (message.typeMessage.equals("audio")) {

                // The length comes from the file name. For example, ".../audio_75.m4a" gives 75000
                // ms, which is 75 s, and the row shows "01" minutes and "15" seconds. A 5-second
                // remainder is padded to "05".
                val segundos = getDuration(message.attachment!!) / 1000
                val remainingSeconds = segundos % 60
                var secondsText = remainingSeconds.toString()
                if (remainingSeconds < 10) {
                    secondsText = "0$remainingSeconds"
                }


                binding.minutos.text = "0${segundos / 60}"
                binding.segundos.text = secondsText


                // The pause icon appears only when this message is the one AudioMessage tracks and
                // it is playing. A paused current message shows the play icon but still displays
                // its playback position.
                var iconPlay =
                    if (message.idMessageFirebase.equals(AudioMessage.idTimestamp) && AudioMessage.isPlaying) R.drawable.icon_audio_pause else R.drawable.icon_play_audio


                // The currently playing message shows its playback position instead of its length
                if (message.idMessageFirebase.equals(AudioMessage.idTimestamp)) {
                    // currentPosition is in milliseconds. For example, 83500 ms gives 83 s, whose
                    // remainder is 23 seconds, and 1 minute, shown as "01" and "23".
                    val secondsActual = TimeUnit.MILLISECONDS.toSeconds(
                        AudioMessage.player.currentPosition.toLong()
                    ).toInt() % 60

                    val minutesActual =
                        TimeUnit.MILLISECONDS.toMinutes(AudioMessage.player.currentPosition.toLong())

                    var writeSecond = secondsActual.toString()

                    if (secondsActual < 10) {
                        writeSecond = "0$secondsActual"
                    }

                    binding.segundos.text = writeSecond
                    binding.minutos.text = "0$minutesActual"


                } else {
                    binding.minutos.text = "0${segundos / 60}"
                    binding.segundos.text = secondsText

                }


                binding.btnPlay.setImageResource(iconPlay)
                binding.tvMessage.visibility = View.GONE
                binding.containerAudio.visibility = View.VISIBLE
                // The listener is replaced on every bind and passes the message and position from
                // that bind to the callback.
                binding.btnPlay.setOnClickListener {
                    onButtonPlayClicked(message, position)
                }



                // This reapplies the audio layout so that image, sticker and resend views left
                // visible from a recycled row are hidden.
                binding.tvMessage.visibility = View.GONE
                binding.containerImage.visibility = View.GONE
                binding.imgSticker.visibility = View.GONE
                binding.btnResend.visibility = View.GONE
                binding.containerAudio.visibility = View.VISIBLE

            }



            // Stickers are the only type that shows the resend button, whose handler passes the
            // attachment to onResendClicked.
            if (message.typeMessage.equals("sticker")) {
                binding.containerAudio.visibility = View.GONE
                binding.tvMessage.visibility = View.GONE
                binding.containerImage.visibility = View.GONE
                binding.imgSticker.visibility = View.VISIBLE
                binding.btnResend.visibility = View.VISIBLE

                Glide.with(itemView)
                    .load(message.attachment)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.gral_img_placeholder)
                    .error(R.drawable.gral_img_placeholder)
                    .into(binding.imgSticker)

            }
            // This block runs for text messages and for any other type except sticker and audio
            // whose message is non-empty, which covers image captions. For an image, the image
            // container stays visible and the trimmed text goes to txtImage instead of tvMessage.
            if (message.typeMessage.equals("text") || (!message.message.isNullOrEmpty() && message.typeMessage != "sticker" && message.typeMessage != "audio")) {
                binding.imgSticker.visibility = View.GONE
                binding.btnResend.visibility = View.GONE
                binding.containerAudio.visibility = View.GONE
                if (!message.typeMessage.equals("image")) {
                    binding.containerImage.visibility = View.GONE
                    binding.tvMessage.visibility = View.VISIBLE
                }

                val messageText = message.message!!.trim()
                val spanTxt = SpannableStringBuilder(messageText)

                if (message.typeMessage.equals("text")) {
                    binding.tvMessage.text = spanTxt
                } else if (message.typeMessage.equals("image")) {
                    binding.txtImage.text = spanTxt
                }
            }

          
            // The username is prefixed with "@".
            binding.tvUsername.text = "@" + message.userName

            // idMessageFirebase also carries the send time. When it has more than two
            // dash-separated parts, the third part is read as epoch milliseconds, so "x-y-1234"
            // gives 1234. Otherwise the whole id is parsed, and a non-numeric id falls back to 0.
            val timestamp = message.idMessageFirebase
            val dateTimeMillis = if (timestamp.split("-").size > 2) {
                timestamp.split("-")[2].toLong()
            } else {
                try {
                    timestamp.toLong()
                } catch (e: NumberFormatException) {
                    0L
                }
            }
            // Today's messages and older messages go through different formatters.
            val time = if (DateUtils.isToday(dateTimeMillis)) {
                formatMessageDateToday(dateTimeMillis)
            } else {
                formatMessageDateAfterToday(dateTimeMillis)
            }




            binding.tvTimestamp.text = time

            // Roles that UserIdentifier.isTalent accepts get the verify mark, the other bubble
            // background on text and audio, and a white play icon tint. Everyone else gets the
            // normal background and the primary tint. Both branches set every property so that
            // recycled rows reset.
            if (message.userRole != null && UserIdentifier.isTalent(message.userRole!!)) {

                binding.verifyMark.visibility = View.VISIBLE

                binding.tvMessage.setBackgroundResource(R.drawable.bg_message_receiverd_locutor)

                binding.containerAudio.setBackgroundResource(R.drawable.bg_message_receiverd_locutor)
                binding.btnPlay.imageTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.white
                        )
                    )
            } else {

                binding.verifyMark.visibility = View.GONE

                binding.tvMessage.setBackgroundResource(R.drawable.bg_message_receiverd_normal)

                binding.containerAudio.setBackgroundResource(R.drawable.bg_message_receiverd_normal)

                binding.btnPlay.imageTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.primary
                        )
                    )
            }


        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_favourite_message, parent, false
        )

        return MessageUserViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates MessageUserViewHolder, so this cast holds.
        val message = getItem(position)
        (holder as MessageUserViewHolder).bind(message, position)
    }


    // The audio length in seconds is encoded in the file name as "audio_<seconds>.m4a"
    fun getDuration(urlAudio: String): Int {
        // The result is in milliseconds: the text between the last "audio_" and the last ".m4a",
        // multiplied by 1000. For example, "x/audio_42.m4a" gives 42000. If either marker is
        // missing, lastIndexOf returns -1, substring throws, and the default "0" yields 0.
        var duration = "0"
        try {
            duration = urlAudio.substring(
                urlAudio.lastIndexOf("audio_"),
                urlAudio.lastIndexOf(".m4a")
            ).replace("audio_", "")


        } catch (e: StringIndexOutOfBoundsException) {

        }
        return (duration.toInt()) * 1000
    }


    /**
     * Rows with the same idMessageFirebase are treated as the same item, and an item whose
     * contents differ by equals is rebound in place rather than replaced.
     */
    class MessageDiffCallback : DiffUtil.ItemCallback<SetFavouriteMessageRequest>() {
        override fun areItemsTheSame(
            oldItem: SetFavouriteMessageRequest,
            newItem: SetFavouriteMessageRequest
        ): Boolean {
            // Asume que los mensajes tienen un ID único para comparar
            return oldItem.idMessageFirebase == newItem.idMessageFirebase
        }

        override fun areContentsTheSame(
            oldItem: SetFavouriteMessageRequest,
            newItem: SetFavouriteMessageRequest
        ): Boolean {
            // Compara el contenido del ítem
            return oldItem == newItem
        }
    }
}
