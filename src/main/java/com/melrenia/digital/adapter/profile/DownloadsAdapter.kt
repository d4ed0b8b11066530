/*
 * Shows downloaded episodes as rows in a RecyclerView, one row per entry of the caller-filled
 * episodesList. Each bind loads the cover through Glide and picks a play or pause icon from the
 * shared AudioPlayer state. It also builds the duration and date text and wires three callbacks
 * for row click, long press and play button. The icon reflects playback state only at bind time,
 * so a row changes icon only after it is bound again.
 */
package com.melrenia.digital.adapter.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.EpisodeItemBinding
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.player.AudioPlayer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DownloadsAdapter(
    val onEpisodeClicked: (DownloadedEpisode) -> Unit,
    val onButtonPlayClicked: (DownloadedEpisode) -> Unit,
    var onPressAndHold: ((DownloadedEpisode) -> Unit)? = null
) :
    RecyclerView.Adapter<DownloadsAdapter.DownloadsViewHolder>() {

    /**
     * The caller fills or replaces this list, and the adapter sends no change notifications
     * itself, so whoever changes it must also notify the adapter.
     */
    var episodesList = ArrayList<DownloadedEpisode>()

    inner class DownloadsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = EpisodeItemBinding.bind(itemView)

        fun bindItem(episode: DownloadedEpisode) {
            Glide.with(itemView)
                .load(episode.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.gral_img_placeholder)
                .error(R.drawable.gral_img_placeholder)
                .into(binding.ivEpisodeCover)

            // Show the pause icon only for the episode that is currently playing
            val playIcon =
                if (episode.mediaPlayer.replace(
                        "\\",
                        ""
                    ) == AudioPlayer.idEpisode?.replace("\\", "") && AudioPlayer.isPaused().value != true)
                    // Backslashes are stripped from both ids before they are compared. A null
                    // paused state counts as playing, so the pause icon shows.
                    R.drawable.home_ic_pause_white else R.drawable.home_ic_play_white
            // A row bound while its episode plays keeps the pause icon until something rebinds it,
            // even if playback later pauses.
            binding.btnPlay.setImageResource(playIcon)
            val episodeDuration = episode.duration.toDuration(DurationUnit.MILLISECONDS)
            val hours = episodeDuration.inWholeHours
            // Only the minutes component, from 0 to 59, is taken, so 5,400,000 ms gives hours 1
            // and minutes 30 and uses the long holder, while 2,700,000 ms gives hours 0 and
            // minutes 45 and uses the short holder.
            val minutes = episodeDuration.toComponents { _, minutes, _, _ -> minutes }

            val durationHolder = if (hours > 0) {
                itemView.context.getString(R.string.episode_duration_holder_large).format(
                    hours,
                    minutes
                )
            } else {
                itemView.context.getString(R.string.episode_duration_holder_short).format(minutes)
            }

            // Month names come from the device's default locale, since no locale is passed to the
            // pattern.
            val dateFormatter =
                DateTimeFormatter.ofPattern("dd MMMM yyyy")
            val date = runCatching {
                // A pubDate that is not RFC 1123 text is shown as given. Converting to
                // LocalDateTime drops the zone offset.
                val creationDate =
                    LocalDateTime.parse(episode.pubDate, DateTimeFormatter.RFC_1123_DATE_TIME)
                val dateOutput = creationDate.format(dateFormatter)
                // The pattern yields day, month name and year separated by spaces, so index 1 is
                // the month word, whose first letter is uppercased. Any exception here, from
                // parsing or indexing, also falls back to the raw pubDate.
                val dateSplit = dateOutput.split(" ").toMutableList()
                dateSplit[1] = dateSplit[1].replaceFirstChar { month -> month.uppercaseChar() }

                "${dateSplit[0]} ${dateSplit[1]} ${dateSplit[2]}"
            }.getOrDefault(episode.pubDate)
            binding.tvName.text =
                episode.episodeName.replaceFirstChar { it.uppercase() }
            binding.tvDescription.text =
                episode.summary.replaceFirstChar { it.uppercase() }
            binding.tvDateDuration.text =
                itemView.context.getString(R.string.episode_date_holder)
                    .format(date, durationHolder)

            // Listeners are set again on every bind so that they capture the episode now shown by
            // this recycled holder.
            binding.root.setOnClickListener {
                onEpisodeClicked(episode)
            }
            binding.root.setOnLongClickListener {
                onPressAndHold?.let { it1 -> it1(episode) }
                // Returning true consumes the long press even when onPressAndHold is null, so no
                // normal click fires after it.
                return@setOnLongClickListener true
            }
            binding.btnPlay.setOnClickListener {
                onButtonPlayClicked(episode)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadsViewHolder {
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.episode_item, parent, false)
        return DownloadsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DownloadsViewHolder, position: Int) {
        // getItemCount is the list size, so position is always below it and the modulo leaves the
        // index unchanged. An empty list is never bound.
        val episodeItem = episodesList[position % episodesList.size]
        holder.bindItem(episodeItem)
    }

    override fun getItemCount(): Int {
        return episodesList.size
    }
}
