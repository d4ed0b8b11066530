/*
 * Fills a RecyclerView from one mixed list in which episodes become episode cards and any other
 * object becomes an ad slot. Ad slots take banners from adList in a cycle. The cycle state lives
 * in lastAdIndex and adIndexHasOffset, which all holders share, so the ad a slot shows follows the
 * order of bind calls rather than its list position. Episode cards show cover art, a play or pause
 * icon matching AudioPlayer, and a compact date and duration line. Clicks are passed back through
 * the two constructor callbacks. resetAdapter restarts the ad cycle.
 */
package com.melrenia.digital.ui.podcasts.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.melrenia.digital.R
import com.melrenia.digital.databinding.AdItemBinding
import com.melrenia.digital.databinding.EpisodeItemBinding
import com.melrenia.digital.model.apientities.podcasts.PodcastProfileEpisodes
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.player.AudioPlayer
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class CardPodcastAdapter(
    val onButtonPlayClicked: (PodcastProfileEpisodes) -> Unit,
    val onPressAndHold: (PodcastProfileEpisodes) -> Unit
) : RecyclerView.Adapter<CardPodcastAdapter.ViewHolder>() {

    private val adList = arrayListOf<AdBanner>()
    /**
     * Index of the ad bound last. With -1, the next ad bind starts at index 0.
     */
    private var lastAdIndex: Int = -1
    /**
     * Inverts the BANNER/LARGE_BANNER pattern. With three ads, the first pass gives sizes B, L, B;
     * the wrap flips this flag, and the second pass gives L, B, L, so sizes keep alternating
     * across the wrap.
     */
    private var adIndexHasOffset: Boolean = false

    /**
     * Entries that are not PodcastProfileEpisodes are rendered as ad slots, whatever their type.
     */
    var listPodcast = arrayListOf<Any>()

    enum class PodcastViewTypes {
        PODCAST,
        AD_BANNER
    }

    /**
     * viewType decides which of the two bindings is non-null; the other stays null for the
     * holder's whole life.
     */
    inner class ViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {

        private val podcastBinding =
            if (viewType == PodcastViewTypes.PODCAST.ordinal) EpisodeItemBinding.bind(itemView)
            else null

        private val adBinding =
            if (viewType == PodcastViewTypes.AD_BANNER.ordinal) AdItemBinding.bind(itemView)
            else null

        init {
            podcastBinding?.let { bind ->
                bind.root.setOnLongClickListener {
                    // The position is looked up at click time. NO_POSITION, seen during pending
                    // layout or removal, returns false so the long press is not consumed.
                    val position = bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                    onPressAndHold(listPodcast[position] as PodcastProfileEpisodes)
                    return@setOnLongClickListener true
                }
            }
        }

        fun bindItem(item: Any) {
            if (viewType == PodcastViewTypes.PODCAST.ordinal) bindPodcast(item as PodcastProfileEpisodes)
            else {
                // Cycle through the ads; with an odd count, flip the size pattern on each pass
                if (lastAdIndex == adList.size - 1) {
                    lastAdIndex = -1
                    if (adList.size % 2 != 0) {
                        adIndexHasOffset = !adIndexHasOffset
                    }
                }
                // Needs adList to be non-empty before any ad slot binds; updateAdList supplies the
                // banners.
                bindAd(adList[++lastAdIndex])
            }
        }

        private fun bindAd(adBanner: AdBanner) {

            adBinding?.let { bind ->

                val adView = AdView(itemView.context)
                adView.adUnitId = adBanner.adUnitID

                // Even indices give BANNER without the offset and LARGE_BANNER with it; odd
                // indices give the reverse.
                adView.adSize =
                    if (lastAdIndex % 2 == 0 && !adIndexHasOffset) AdSize.BANNER
                    else if (lastAdIndex % 2 == 0 && adIndexHasOffset) AdSize.LARGE_BANNER
                    else if (lastAdIndex % 2 != 0 && !adIndexHasOffset) AdSize.LARGE_BANNER
                    else AdSize.BANNER

                adView.addDataCloudClickListener()
                adView.loadAd(AdRequest.Builder().build())

                // A recycled ad container may still hold the AdView from an earlier bind. It is
                // destroyed before removal so only the new banner remains.
                if(bind.root.childCount > 0) {
                    (0 until bind.root.childCount).map { bind.root.getChildAt(it) }
                        .filterIsInstance<AdView>().forEach { it.destroy() }
                    bind.root.removeAllViews()
                }
                adView.parent?.let { (it as ViewGroup).removeView(adView) }
                bind.root.addView(adView)
            }
        }

        fun bindPodcast(podcast: PodcastProfileEpisodes) {
            val context = itemView.context
            Glide
                .with(itemView)
                .load(podcast.itunesImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.gral_img_placeholder)
                .error(R.drawable.gral_img_placeholder)
                .into(podcastBinding!!.ivEpisodeCover)

            // Backslashes are stripped from both ids before comparing. The pause icon shows only
            // for the player's current episode while isPaused is not true, so a null isPaused
            // counts as playing.
            podcastBinding.btnPlay.setImageResource(
                if (
                    podcast.mediaPlayer.replace("\\", "") == AudioPlayer.idEpisode?.replace("\\", "")
                    && AudioPlayer.isPaused.value != true
                ) R.drawable.home_ic_pause_white
                else R.drawable.home_ic_play_white
            )

            val duration = podcast.duration.toDuration(DurationUnit.SECONDS)
            val hours = duration.inWholeHours
            // minutes is the 0–59 component. For example, 3725 s gives 1 h and 2 min and uses the
            // large holder, while 1500 s gives 0 h and 25 min and uses the short one.
            val minutes = duration.toComponents { _, minutes, _, _ -> minutes }

            val durationString = if (hours > 0) {
                String.format(
                    context.getString(R.string.episode_duration_holder_large),
                    hours,
                    minutes
                )
            } else {
                String.format(
                    context.getString(R.string.episode_duration_holder_short),
                    minutes
                )
            }

            // Zone names are rewritten to +0000 so RFC 1123 parsing accepts them. LocalDateTime
            // drops the offset, so the clock time stays as written.
            // A date that does not parse is shown as given.
            val localDate = runCatching {
                LocalDateTime.parse(
                    podcast.pubDate.replace("CDT", "+0000")
                        .replace("UTC", "+0000")
                        .replace("CST", "+0000"),
                    DateTimeFormatter.RFC_1123_DATE_TIME
                )
            }.getOrNull()

            // The month name comes from the device's default locale.
            val formatDate =
                localDate?.format(DateTimeFormatter.ofPattern("dd MMMM yyyy"))

            val splitDate = formatDate?.split(" ")

            val day = splitDate?.get(0)
            // The month name is cut to at most three characters.
            val month = splitDate?.get(1)?.replaceFirstChar { string ->
                string.uppercaseChar()
            }?.take(3)
            // Only the last two digits of the year are kept. For example, "05 March 2023" becomes
            // "05 Mar 23".
            val year = splitDate?.get(2)?.substring(2..3)

            podcastBinding.tvName.text =
                podcast.podcastTitle.replaceFirstChar { char ->
                    char.uppercase()
                }
            podcastBinding.tvDescription.text =
                podcast.episodeTitle.replaceFirstChar { char ->
                    char.uppercase()
                }
            // splitDate is null only when parsing failed, and then the raw pubDate string is shown
            // instead.
            podcastBinding.tvDateDuration.text = String.format(
                context.getString(R.string.episode_date_holder),
                if (splitDate != null) "$day $month $year" else podcast.pubDate,
                durationString
            )

            // The listener is set again on each bind so it captures the podcast currently shown by
            // this recycled holder.
            podcastBinding.btnPlay.setOnClickListener {
                onButtonPlayClicked(podcast)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = if (viewType == PodcastViewTypes.PODCAST.ordinal) {
            LayoutInflater.from(parent.context).inflate(R.layout.episode_item, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.ad_item, parent, false)
        }
        return ViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(listPodcast[position])
    }

    override fun getItemViewType(position: Int): Int {
        return if (listPodcast[position] is PodcastProfileEpisodes) {
            PodcastViewTypes.PODCAST.ordinal
        } else {
            PodcastViewTypes.AD_BANNER.ordinal
        }
    }

    override fun getItemCount(): Int = listPodcast.size

    /**
     * Stores the given list as the adapter's list and redraws every row.
     */
    fun setData(listPodcast: ArrayList<Any>) {
        this.listPodcast = listPodcast
        notifyDataSetChanged()
    }

    fun updateAdList(newList: ArrayList<AdBanner>) {
        // Appends to the banners already held; earlier banners are kept.
        adList.addAll(newList)
    }

    /**
     * The next ad bind starts at the first banner with the unflipped size pattern. No redraw is
     * triggered here.
     */
    fun resetAdapter() {
        lastAdIndex = -1
        adIndexHasOffset = false
    }
}
