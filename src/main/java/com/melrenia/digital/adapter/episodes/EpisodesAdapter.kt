/*
 * Shows a growing list of episodes in a RecyclerView, placing a banner ad in every fourth row once
 * two banners have been supplied. updateList appends pages to one mixed list that holds Episode
 * objects and Int banner indexes. getItemViewType works out the same slot pattern from the
 * position alone, so onCreateViewHolder inflates the layout that matches what the list holds
 * there. The flags showAdInEmptyList and adInTheEnd mark two special layouts, a lone ad in an
 * empty list and a closing ad, and clearList resets both. setAdList has to run before the first
 * page is added, and row clicks, play taps and long presses are passed out through nullable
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
import com.melrenia.digital.databinding.AdItemByEpisodeBinding
import com.melrenia.digital.databinding.EpisodeItemBinding
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.player.AudioPlayer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class EpisodesAdapter : RecyclerView.Adapter<EpisodesAdapter.ViewHolder>() {
    // List of items to show, include ads
    private val generalList = mutableListOf<Any>()

    // List of ad banners, Banner and Large banner
    private val adBanners = arrayListOf<AdBanner>()

    // In the general list, every 4th element will be an ad
    enum class EpisodesViewTypes { EPISODE, AD_BANNER }

    /**
     * True while the list holds only the single ad added by showOneAd, so every position reports
     * the ad view type.
     */
    private var showAdInEmptyList = false
    /**
     * Which banner getBannerPosition hands out next: 0 means the first banner, anything else means
     * the second.
     */
    private var lastAdIndex = 0
    /**
     * Once set, updateList ignores every call until clearList resets it, and the last row is
     * reported as an ad.
     */
    private var adInTheEnd = false

    /**
     * Called while binding a row whose episode matches the one AudioPlayer is on, with that row's
     * adapter position.
     */
    var onPlayingEpisode: ((holderPosition: Int) -> Unit)? = null
    var onButtonPlayClicked: ((holderPosition: Int, episodeClicked: Episode) -> Unit)? = null
    var onItemClick: ((episodeClicked: Episode) -> Unit)? = null
    var onPressAndHold: ((episodeClicked: Episode) -> Unit)? = null

    companion object {
        private const val AD_BY_BLOCK = 4
        /**
         * Position 0 also counts as an ad slot, so callers pass a 1-based position: 4, 8 and 12
         * are ads, which are list indexes 3, 7 and 11.
         */
        fun shouldBeAd(index: Int): Boolean {
            return ((index % AD_BY_BLOCK) == 0)
        }
    }

    /**
     * viewType comes from onCreateViewHolder, so exactly one of the two bindings below is non-null
     * and the other stays null for the holder's lifetime.
     */
    inner class ViewHolder(ItemView: View, private val viewType: Int) : RecyclerView.ViewHolder(ItemView) {

        private val episodeBinding =
            if (viewType == EpisodesViewTypes.EPISODE.ordinal) EpisodeItemBinding.bind(itemView) else null
        private val adBinding =
            if (viewType == EpisodesViewTypes.AD_BANNER.ordinal) AdItemByEpisodeBinding.bind(
                itemView
            ) else null

        init {
            episodeBinding?.root?.setOnClickListener {
                // The position is NO_POSITION while the row is being removed or a layout is
                // pending, and indexing generalList with it would throw.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClick?.invoke(generalList[bindingAdapterPosition] as Episode)
            }
            episodeBinding?.root?.setOnLongClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                onPressAndHold?.invoke(generalList[bindingAdapterPosition] as Episode)
                true
            }
            episodeBinding?.btnPlay?.setOnClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onButtonPlayClicked?.invoke(
                    bindingAdapterPosition,
                    generalList[bindingAdapterPosition] as Episode
                )
            }
        }

        fun bindItem(item: Any) {
            // An ad row's item is the banner index Int stored by updateList, showOneAd or
            // addAdToEnd.
            if (viewType == EpisodesViewTypes.EPISODE.ordinal && item is Episode) bindEpisode(item)
            else bindAd(item as Int)
        }

        private fun bindAd(adPosition: Int) {
            adBinding?.let {
                val container = it.adContainer
                // Recycled ad holders still hold the previous AdView, so it is destroyed before
                // being detached, and a new one is built for this bind.
                for (i in 0 until container.childCount) (container.getChildAt(i) as? AdView)?.destroy()
                if (container.childCount > 0)
                    container.removeAllViews()

                val adView = AdView(container.context)

                adView.adUnitId = adBanners[adPosition].adUnitID
                adView.adSize =
                    if (adPosition == 0) AdSize.BANNER else AdSize.LARGE_BANNER
                adView.addDataCloudClickListener()

                container.addView(adView)
                adView.loadAd(AdRequest.Builder().build())
            }
        }

        private fun bindEpisode(episode: Episode) {
            // Change play button image depending on is the audio playing for this episode
            episodeBinding?.run {
                Glide.with(ivEpisodeCover)
                    .load(episode.itunesImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.player_img_radio_holder_square)
                    .into(ivEpisodeCover)

                // Play state is read from the global AudioPlayer on each bind, which is why
                // updatePlayStateOf only needs to rebind the row.
                val isPlaying = (episode.mediaPlayer == AudioPlayer.idEpisode)
                if (isPlaying) onPlayingEpisode?.invoke(bindingAdapterPosition)

                val imagePlayButton =
                    if (isPlaying && AudioPlayer.isPaused.value != true) R.drawable.home_ic_pause_white else R.drawable.home_ic_play_white

                btnPlay.setImageResource(imagePlayButton)

                // UI
                tvName.text = episode.episodeTitle.replaceFirstChar { it.uppercase() }
                tvDescription.text = episode.description.replaceFirstChar { it.uppercase() }

                val duration = episode.duration.toDuration(DurationUnit.SECONDS)

                // Seconds are dropped. For example, 3725 s becomes 1 h 2 min and uses the long
                // holder with (1, 2), while 600 s becomes 0 h and uses the short holder with 10.
                val durationDisplayed = duration.toComponents { hours, minutes, _, _ ->
                    if (hours > 0)
                        itemView.context.getString(R.string.episode_duration_holder_large)
                            .format(hours, minutes)
                    else
                        itemView.context.getString(R.string.episode_duration_holder_short)
                            .format(minutes)
                }

                // Month names follow the default locale because the pattern is built without one.
                val formatter = DateTimeFormatter.ofPattern("dd MMMM yyyy")
                // A date that does not parse is shown as given.
                val date = runCatching {
                    val dateSplit =
                        LocalDateTime.parse(
                            episode.pubDate.replace("CDT", "+0000")
                                .replace("UTC", "+0000").replace("CST", "+0000"),
                            DateTimeFormatter.RFC_1123_DATE_TIME
                        ).format(formatter).split(" ")
                    val day = dateSplit[0]
                    // Keeps at most the first three letters of the month name and the last two digits of the
                    // year.
                    val month = dateSplit[1].replaceFirstChar{it.uppercaseChar()}.take(3)
                    // Takes the last two digits of a four-digit year.
                    val year = dateSplit[2].substring(2..3)
                    "$day $month $year"
                }.getOrDefault(episode.pubDate)

                tvDateDuration.text =
                    itemView.context.getString(R.string.episode_date_holder)
                        .format(date, durationDisplayed)
            }
        }
    }

    //***********************/ Recycler Functions /****************************//

    // Here show different episodes layouts depending on the position, ads and items are interposed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                if (viewType == EpisodesViewTypes.EPISODE.ordinal)
                    R.layout.episode_item else R.layout.ad_item_by_episode,
                parent,
                false
            )

        return ViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(generalList[position])
    }

    override fun getItemCount(): Int {
        return generalList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Without banners, no ads are ever added, so every row is an episode.
        if (adBanners.isEmpty()) return EpisodesViewTypes.EPISODE.ordinal
        if (showAdInEmptyList) return EpisodesViewTypes.AD_BANNER.ordinal
        if (position == generalList.lastIndex && adInTheEnd)
            return EpisodesViewTypes.AD_BANNER.ordinal
        // Matches the spacing used by updateList, where list index i is an ad exactly when i + 1
        // is a multiple of 4.
        return if (shouldBeAd(position + 1)) EpisodesViewTypes.AD_BANNER.ordinal
        else EpisodesViewTypes.EPISODE.ordinal
    }

    //***********************/ Ads Functions /****************************//

    fun setAdList(bannerList: ArrayList<AdBanner>) {
        // After begin to interpose with ads, can't add new ones JIC
        if (generalList.isNotEmpty()) return

        // With fewer than two banners, the call leaves the current banners and counters as they
        // are, and only the first two are kept.
        if (bannerList.size >= 2) {
            lastAdIndex = 0
            adInTheEnd = false
            adBanners.clear()
            adBanners.add(bannerList[0])
            adBanners.add(bannerList[1])
        }
    }

    // Appends episodes, interposing an ad banner at every 4th position when ads are available
    fun updateList(moreItems: List<Episode>, loadEndAd: Boolean = false) {
        if (adInTheEnd) return

        // The placeholder ad is dropped before real episodes arrive. lastAdIndex is not reset, so
        // the next ad continues the alternation.
        if (showAdInEmptyList && moreItems.isNotEmpty()) {
            showAdInEmptyList = false
            generalList.clear()
            notifyItemRemoved(0)
        }

        if (moreItems.isNotEmpty()) {
            val startIndex = getItemCount()
            if (adBanners.isNotEmpty()) {
                var index = 0
                // Slots are counted from 1 to fit shouldBeAd. Starting from an empty list, three
                // episodes fill slots 1 to 3 and the loop ends with newPosition at 4.
                var newPosition = getItemCount() + 1

                do {
                    if (shouldBeAd(newPosition)) generalList.add(getBannerPosition())
                    else generalList.add(moreItems[index++])

                    newPosition++
                } while (index != moreItems.size)

                // In that example, slot 4 is due for an ad, so the page ends with an ad and the
                // next page starts at slot 5. loadEndAd forces a closing ad and locks the list.
                if (shouldBeAd(newPosition) || loadEndAd) {
                    if (loadEndAd) adInTheEnd = true
                    generalList.add(getBannerPosition())
                }
            } else generalList.addAll(moreItems)

            // Inserted ads are counted in this range along with the episodes.
            notifyItemRangeInserted(startIndex, getItemCount() - startIndex)
        }
    }

    fun updatePlayStateOf(position: Int) {
        if (position < 0 || position >= generalList.size) return
        // Ad rows are skipped so a play-state refresh never reloads a banner.
        if (generalList[position] is Episode) notifyItemChanged(position)
    }

    fun clearList() {
        lastAdIndex = 0
        showAdInEmptyList = false
        adInTheEnd = false
        generalList.clear()
        // The banners are kept, so the next page is again mixed with ads.
        notifyDataSetChanged()
    }

    fun showOneAd() {
        if (showAdInEmptyList) return

        if (adBanners.isNotEmpty()) {
            if (generalList.isEmpty()) {
                showAdInEmptyList = true
                adInTheEnd = false
                // Banner index 0 is added directly, without going through getBannerPosition.
                generalList.add(0)
                notifyDataSetChanged()
            }
        }
    }

    fun addAdToEnd() {
        if (showAdInEmptyList) return
        if (adInTheEnd) return

        // An ad already at the end is reused instead of adding a second one; none is added
        // without banners or to an empty list.
        if (adBanners.isNotEmpty() && generalList.lastOrNull() is Episode) {
            generalList.add(getBannerPosition())
            notifyItemInserted(getItemCount() - 1)
        }

        // The flag is set even when no ad was added, which still blocks later updateList calls.
        adInTheEnd = true
    }

    // Alternates between the two banners: 0, 1, 0, 1...
    private fun getBannerPosition(): Int {
        // Toggles on each call, so successive ads use banner 0, then 1, then 0 again.
        return if (lastAdIndex == 0) {
            lastAdIndex += 1
            0
        } else {
            lastAdIndex = 0
            1
        }
    }
}
