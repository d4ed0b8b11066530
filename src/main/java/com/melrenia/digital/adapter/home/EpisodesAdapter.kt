/*
 * Shows episodes as rows in a RecyclerView and sends taps back to the screen through three
 * callbacks. The adapter maps every adapter position back into episodesList with a modulo, so the
 * list can report more rows than it holds. Each holder sets its listeners once, in init. At tap
 * time it looks up the episode from bindingAdapterPosition. bindItem fills the row with the cover,
 * a play or pause icon taken from the shared AudioPlayer state, and one line holding the date and
 * duration.
 */
package com.melrenia.digital.adapter.home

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

class EpisodesAdapter(
    val onEpisodeClicked: (Episode) -> Unit,
    val onButtonPlayClicked: (Episode) -> Unit,
    val onPressAndHold: (Episode) -> Unit

) :
    RecyclerView.Adapter<EpisodesAdapter.EpisodesViewHolder>() {

    /**
     * The adapter never notifies itself, so whoever replaces or edits this list must call a notify
     * method. An empty list gives a count of 0, so the modulo below never divides by zero.
     */
    var episodesList = ArrayList<Episode>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodesViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.episode_item, parent, false)
        return EpisodesViewHolder(view)
    }

    override fun onBindViewHolder(holder: EpisodesViewHolder, position: Int) {
       // The modulo folds repeated positions onto the real list. For example, with 5 episodes,
       // position 12 gives 12 % 5 = 2, the third episode.
       holder.bindItem(episodesList[position % episodesList.size])
    }

    // With more than three episodes the list repeats, so it can be scrolled as a loop
    override fun getItemCount(): Int =
        if (episodesList.size > 3)
            /**
             * With 4 episodes, 500 rows show each episode 125 times.
             */
            500
        else
            episodesList.size

    inner class EpisodesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = EpisodeItemBinding.bind(itemView)

        init {
            binding.root.setOnClickListener {
                // NO_POSITION is -1, and -1 % size is negative in Kotlin, so indexing without this
                // guard would throw.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val element = episodesList[this.bindingAdapterPosition % episodesList.size]
                onEpisodeClicked(element)
            }
            binding.root.setOnLongClickListener {
                // Returning true even when skipped consumes the long press, so it does not fall
                // through as an ordinary click.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                val element = episodesList[this.bindingAdapterPosition % episodesList.size]
                onPressAndHold(element)
                true
            }
            binding.btnPlay.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val element = episodesList[this.bindingAdapterPosition % episodesList.size]
                onButtonPlayClicked(element)
            }
        }

        /**
         * Every view is set on each bind, so a recycled row keeps nothing from the episode it
         * showed before.
         */
        fun bindItem(element: Episode) {
            Glide.with(itemView)
                .load(element.itunesImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.gral_img_placeholder)
                .into(binding.ivEpisodeCover)

            // Backslashes are stripped from both ids before comparing. Only the
            // current episode shows pause, and a null paused value counts as playing.
            val playIcon = if (element.mediaPlayer.replace("\\","") == AudioPlayer.idEpisode?.replace("\\","") &&
                AudioPlayer.isPaused().value != true) {
                R.drawable.home_ic_pause_white
            } else R.drawable.home_ic_play_white

            // The icon reflects AudioPlayer only at bind time, so a change in playback shows only
            // after the row is bound again.
            binding.btnPlay.setImageResource(playIcon)

            // duration is read as seconds. For example, 3900 s gives hours 1 and min 5, which uses
            // the large template. 2700 s gives hours 0 and min 45, which uses the short one.
            val duration = element.duration.toDuration(DurationUnit.SECONDS)
            val hours = duration.inWholeHours
            // This takes only the minutes component, which is 0 to 59, left after the whole hours.
            val min = duration.toComponents { _, minutes, _, _ -> minutes }

            val durationTime = if (hours > 0)
                String.format(itemView.context.getString(R.string.episode_duration_holder_large), hours, min)
            else
                String.format(itemView.context.getString(R.string.episode_duration_holder_short), min)

            // A date that does not parse is shown as given.
            val date = runCatching {
                // The RFC 1123 parser accepts GMT or a numeric offset, so the named zones are
                // swapped for +0000. LocalDateTime then drops the offset, so only the date fields
                // matter.
                val pubDate = element.pubDate.replace(
                    "CDT",
                    "+0000"
                ).replace("UTC", "+0000").replace("CST", "+0000")
                // A parse failure or a missing part throws here, and runCatching turns that into
                // the raw pubDate.
                val dateSplit = LocalDateTime.parse(
                    pubDate,
                    DateTimeFormatter.RFC_1123_DATE_TIME
                ).format(DateTimeFormatter.ofPattern("dd MMMM yyyy")).split(" ")

                // The month name comes from the default locale, and the three parts come from
                // splitting the pattern at its spaces.
                val day = dateSplit[0]
                // The month is cut to at most three letters with a capital, like "march" to "Mar". The year
                // keeps only its last two digits.
                val month = dateSplit[1].replaceFirstChar { it.uppercaseChar() }.take(3)
                // substring(2..3) needs a year of at least four characters, otherwise it throws
                // and the raw date is used.
                val year = dateSplit[2].substring(2..3)
                "$day $month $year"
            }.getOrDefault(element.pubDate)

            // Only the first character is uppercased; the rest of the title is left as given.
            binding.tvName.text = element.episodeTitle.replaceFirstChar { it.uppercase() }
            binding.tvDescription.text = element.description.replaceFirstChar { it.uppercase() }
            binding.tvDateDuration.text = String.format(itemView.context.getString(R.string.episode_date_holder), date, durationTime )

        }
    }

}
