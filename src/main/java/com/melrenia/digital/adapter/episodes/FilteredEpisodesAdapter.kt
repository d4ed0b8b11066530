/*
 * Shows a list that mixes downloaded episodes with ad banner slots in a RecyclerView. Each entry
 * of itemList that is a DownloadedEpisode gets the episode layout, and any other entry gets the ad
 * layout. An ad slot takes the next AdBanner from adList in rotation. That rotation state is
 * shared by all holders and moves on each ad bind, so the banner shown depends on the order of
 * binds, not on the position. Taps, play taps and long presses are passed to the constructor
 * callbacks.
 */
package com.melrenia.digital.adapter.episodes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.melrenia.digital.R
import com.melrenia.digital.databinding.AdItemBinding
import com.melrenia.digital.databinding.EpisodeItemBinding
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.room.entities.DownloadedEpisode
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.player.AudioPlayer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class FilteredEpisodesAdapter(
    val onEpisodeClicked: (DownloadedEpisode) -> Unit,
    val onButtonPlayClicked: (DownloadedEpisode) -> Unit,
    val onPressAndHold: (DownloadedEpisode) -> Unit,
) : RecyclerView.Adapter<FilteredEpisodesAdapter.FilteredEpisodesViewHolder>() {

    /**
     * Entries are either DownloadedEpisode or anything else; a non-episode entry only marks an ad
     * slot, and its own value is never read while binding.
     */
    var itemList = arrayListOf<Any>()
    /**
     * Must hold at least one banner whenever itemList has a non-episode entry, since each ad bind
     * indexes into it.
     */
    var adList = arrayListOf<AdBanner>()
    /**
     * Index in adList of the banner bound last; -1 means the next ad bind starts at index 0.
     */
    private var lastAdIndex = -1
    /**
     * Flips on each wrap of an odd-sized adList so that the banner sizes keep alternating. With 3
     * ads, the first pass gives BANNER, LARGE, BANNER and the second pass gives LARGE, BANNER,
     * LARGE.
     */
    private var adIndexHasOffset: Boolean = false

    enum class EpisodesViewTypes {
        EPISODE, AD_BANNER
    }

    inner class FilteredEpisodesViewHolder(
        itemView: View, private val viewType: Int
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Exactly one of the two bindings is non-null, chosen by viewType, so the episode and ad
         * code paths each see only their own binding.
         */
        private val episodeBinding: EpisodeItemBinding? = when (viewType) {
            EpisodesViewTypes.EPISODE.ordinal -> EpisodeItemBinding.bind(itemView)
            else -> null
        }
        private val adBinding: AdItemBinding? = when (viewType) {
            EpisodesViewTypes.AD_BANNER.ordinal -> AdItemBinding.bind(itemView)
            else -> null
        }

        init {
            episodeBinding?.root?.setOnLongClickListener {
                // The position is read at press time because a holder is rebound to other items;
                // it is NO_POSITION while an adapter update is pending.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onPressAndHold(itemList[position] as DownloadedEpisode)
                true
            }
        }

        fun bindItem(item: Any) {
            when (viewType) {
                EpisodesViewTypes.EPISODE.ordinal -> bindEpisode(item as DownloadedEpisode)
                else -> {
                    // Cycle through the ads; with an odd count, flip the size pattern on each wrap-around
                    if (lastAdIndex == adList.size - 1) {
                        lastAdIndex = -1
                        if (adList.size % 2 != 0) adIndexHasOffset = !adIndexHasOffset
                    }
                    // The pre-increment moves to the next banner; after the wrap above, this is
                    // index 0.
                    bindAd(adList[++lastAdIndex])
                }
            }
        }

        private fun bindEpisode(episode: DownloadedEpisode) {
            episodeBinding?.apply {
                Glide.with(itemView).load(episode.imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.gral_img_placeholder)
                    .error(R.drawable.gral_img_placeholder).into(ivEpisodeCover)

                // Backslashes are stripped from both ids before comparing. The pause icon shows
                // only for the player's current episode while isPaused is not true, so a null
                // value also counts as playing.
                val buttonIcon =
                    if (episode.mediaPlayer.replace("\\", "") == AudioPlayer.idEpisode?.replace("\\", "") && AudioPlayer.isPaused.value != true) R.drawable.home_ic_pause_white
                    else R.drawable.home_ic_play_white

                btnPlay.setImageResource(buttonIcon)

                // Minutes are the remainder after the hours. For example, 5400000 ms gives 1 and
                // 30 and uses the long format, while 1800000 ms gives 0 and 30 and uses the short
                // format with 30.
                val (hours, minutes) = episode.duration.toDuration(DurationUnit.MILLISECONDS).toComponents { hours, minutes, _, _ ->
                    Pair(hours, minutes)
                }

                val duration = if (hours > 0) itemView.context.getString(
                    R.string.episode_duration_holder_large
                ).format(hours, minutes)
                else itemView.context.getString(R.string.episode_duration_holder_short)
                    .format(minutes)

                // The zone names are replaced with +0000 so the RFC 1123 formatter can read them.
                // LocalDateTime then drops the offset, and any parse failure gives null.
                val parsedDate = runCatching {
                    LocalDateTime.parse(
                        episode.pubDate
                            .replace("CDT", "+0000")
                            .replace("UTC", "+0000")
                            .replace("CST", "+0000"),
                        DateTimeFormatter.RFC_1123_DATE_TIME
                    ).format(DateTimeFormatter.ofPattern("dd MMMM yyyy"))
                }.getOrNull()

                // The tokens are the day, the full month name in the default locale, and the year.
                // The month is cut to at most three characters and the year to its last two digits.
                // A date that does not parse is shown as given.
                val date = parsedDate?.split(" ")?.run {
                    val parsedDay = get(0)
                    val parsedMonth = (get(1)).replaceFirstChar { it.uppercaseChar() }
                        .take(3)
                    val parsedYear = get(2).substring(2..3)
                    " $parsedMonth ".let {
                        "$parsedDay$it$parsedYear"
                    }
                } ?: episode.pubDate

                tvName.text = episode.episodeName.replaceFirstChar { it.uppercase() }
                tvDescription.text = episode.summary.replaceFirstChar { it.uppercase() }
                tvDateDuration.text =
                    itemView.context.getString(R.string.episode_date_holder).format(date, duration)

                // The listeners are set again on each bind so that they capture the episode now
                // shown, not one from an earlier bind.
                root.setOnClickListener {
                    onEpisodeClicked(episode)
                }

                btnPlay.setOnClickListener {
                    onButtonPlayClicked(episode)
                }
            }

        }

        private fun bindAd(adBanner: AdBanner) {
            adBinding?.apply {
                val adView = AdView(itemView.context)
                // By the rule below, an even index without the offset gives BANNER and with it
                // gives LARGE_BANNER; an odd index gets the other size.
                adView.adUnitId = adBanner.adUnitID
                // Alternate banner sizes, shifted when the offset flag is set
                adView.setAdSize(
                    if (lastAdIndex % 2 == 0 && !adIndexHasOffset) AdSize.BANNER else {
                        if (lastAdIndex % 2 == 0 && adIndexHasOffset) AdSize.LARGE_BANNER else {
                            if (lastAdIndex % 2 != 0 && !adIndexHasOffset) AdSize.LARGE_BANNER else AdSize.BANNER
                        }
                    }

                )
                adView.addDataCloudClickListener()

                adView.loadAd(AdRequest.Builder().build())

                // Previous AdViews are destroyed before they are removed so their ad resources are
                // released, since every bind creates and loads a new AdView.
                for (i in 0 until root.childCount) (root.getChildAt(i) as? AdView)?.destroy()
                if (root.childCount > 0) root.removeAllViews()

                if (adView.parent != null) {
                    val parent = adView.parent as ViewGroup
                    parent.removeView(adView)
                }

                root.addView(adView)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilteredEpisodesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            if (viewType == EpisodesViewTypes.EPISODE.ordinal) R.layout.episode_item else R.layout.ad_item,
            parent,
            false
        )
        return FilteredEpisodesViewHolder(view, viewType)
    }

    /**
     * For ad slots, the item passed here is ignored and the banner comes from the rotation
     * instead.
     */
    override fun onBindViewHolder(holder: FilteredEpisodesViewHolder, position: Int) {
        holder.bindItem(itemList[position])
    }

    /**
     * The ordinal returned here is the viewType that onCreateViewHolder and the holder compare
     * against.
     */
    override fun getItemViewType(position: Int): Int {
        return if (itemList[position] is DownloadedEpisode) EpisodesViewTypes.EPISODE.ordinal else EpisodesViewTypes.AD_BANNER.ordinal
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * Restarts the rotation, so the next ad bind uses adList[0] as a BANNER. Call it before the
     * list is bound again from the top.
     */
    fun resetAdapter() {
        lastAdIndex = -1
        adIndexHasOffset = false
    }

}
