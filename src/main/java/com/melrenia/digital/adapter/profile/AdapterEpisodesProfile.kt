/*
 * Fills a RecyclerView with episode rows from a mutable list that the adapter holds. An inner
 * holder binds each row: it loads the cover with Glide, picks a play or pause icon from the shared
 * AudioPlayer state and builds a date-and-duration line. Listeners are attached once when a holder
 * is created and look up the episode from bindingAdapterPosition at click time, so a recycled
 * holder reports the row it currently shows. Callers refresh the rows through setEpisodeList,
 * which rewrites the same list those listeners read.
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
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.utils.player.AudioPlayer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AdapterEpisodesProfile(
    val episodeList: MutableList<Episode>,
    val onEpisodeClickListener: (Episode) -> Unit,
    val onButtonPlayClicked: (Episode) -> Unit,
    val onPressAndHold: (Episode) -> Unit
) : RecyclerView.Adapter<AdapterEpisodesProfile.EpisodesViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodesViewHolder =
        EpisodesViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.episode_item, parent, false)
        )

    override fun onBindViewHolder(holder: EpisodesViewHolder, position: Int) =
        holder.bindEpisode(episodeList[position])


    override fun getItemCount(): Int = episodeList.size

    /**
     * Empties and refills the held list rather than swapping the reference. It then rebinds every
     * row with notifyDataSetChanged, because no diff is computed between the old and new contents.
     */
    fun setEpisodeList(episodeList: List<Episode>) {
        this.episodeList.clear()
        this.episodeList.addAll(episodeList)
        notifyDataSetChanged()
    }

    inner class EpisodesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val episodeBinding = EpisodeItemBinding.bind(itemView)

        init {
            episodeBinding.btnPlay.setOnClickListener {
                // A click can land while the holder is being removed or while its position is
                // pending after a data change. In that case bindingAdapterPosition is NO_POSITION,
                // and indexing the list with it would fail.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION)
                    onButtonPlayClicked.invoke(episodeList[bindingAdapterPosition])
            }
            episodeBinding.root.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION)
                    onEpisodeClickListener.invoke(episodeList[bindingAdapterPosition])
            }
            episodeBinding.root.setOnLongClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION)
                    onPressAndHold.invoke(episodeList[bindingAdapterPosition])
                // Returning true consumes the long press, so no ordinary click is delivered when
                // the finger lifts.
                return@setOnLongClickListener true
            }
        }

        fun bindEpisode(episode: Episode) {

            Glide.with(itemView)
                .load(episode.itunesImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.gral_img_placeholder)
                .error(R.drawable.gral_img_placeholder)
                .into(episodeBinding.ivEpisodeCover)

            // Backslashes are stripped from both ids before comparing, so "a\/b" matches "a/b". A
            // null AudioPlayer.idEpisode never matches and always gives the play icon.
            val playButtonIcon =
                if (episode.mediaPlayer.replace("\\", "") == AudioPlayer.idEpisode?.replace("\\", ""))
                    // A null isPaused value counts as not paused, so the matching episode then
                    // shows the pause icon.
                    if (AudioPlayer.isPaused.value != true)
                        R.drawable.home_ic_pause_white
                    else
                        R.drawable.home_ic_play_white
                else
                    R.drawable.home_ic_play_white

            episodeBinding.btnPlay.setImageResource(playButtonIcon)

            val episodeDuration = episode.duration.toDuration(DurationUnit.SECONDS)

            val hours = episodeDuration.inWholeHours
            // The four-part toComponents gives the minutes within the hour, from 0 to 59, and
            // drops the seconds. For example, 3725 seconds gives hours 1 and minutes 2, while 125
            // seconds gives hours 0 and minutes 2.
            val minutes = episodeDuration.toComponents { _, minutes, _, _ -> minutes }

            // The large template receives hours and minutes, the short one minutes alone, so a
            // 40-second episode is shown with 0 minutes.
            val durationString = if (hours > 0) {
                String.format(
                    itemView.context.getString(R.string.episode_duration_holder_large),
                    hours,
                    minutes
                )
            } else String.format(
                itemView.context.getString(R.string.episode_duration_holder_short),
                minutes
            )

            val dateFinal = runCatching {
                // A pubDate that is not RFC 1123 is shown as given. The offset is dropped, keeping the written
                // local time, and the month name comes from the default locale.
                val dateSplit = LocalDateTime.parse(
                    episode.pubDate,
                    DateTimeFormatter.RFC_1123_DATE_TIME
                ).format(
                    DateTimeFormatter.ofPattern("dd MMMM yyyy")
                ).split(" ")

                val day = dateSplit[0]
                // The capitalised month keeps at most its first three letters and the year its last two
                // digits, so "05 March 2024" becomes "05 Mar 24".
                val month = dateSplit[1].replaceFirstChar {
                    it.uppercaseChar()
                }.take(3)
                val year = dateSplit[2].substring(2..3)

                "$day $month $year"
            }.getOrDefault(episode.pubDate)

            // Only the first character is upper-cased, and an empty title or description stays
            // empty.
            episodeBinding.tvName.text = episode.episodeTitle.replaceFirstChar {
                it.uppercase()
            }

            episodeBinding.tvDescription.text = episode.description.replaceFirstChar {
                it.uppercase()
            }

            episodeBinding.tvDateDuration.text = String.format(
                itemView.context.getString(R.string.episode_date_holder),
                dateFinal,
                durationString
            )
        }
    }
}
