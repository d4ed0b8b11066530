/*
 * Shows a podcast's episodes in a RecyclerView under a header that collapses and expands the list.
 * itemList holds mixed entries: a String title, Episode objects and AdBanner objects.
 * getItemViewType maps each entry by its runtime type to an EpisodesViewTypes ordinal, and
 * onCreateViewHolder and the holder use that ordinal to pick a layout and a binding. Tapping the
 * header flips the shared isExpanded flag, which getItemCount reads to show either every item or
 * only the first. Episode rows pass clicks, long presses and play taps to the constructor
 * callbacks, and ad rows build a new AdView on each bind.
 */
package com.melrenia.digital.adapter.episodes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.melrenia.digital.R
import com.melrenia.digital.databinding.AdItemBinding
import com.melrenia.digital.databinding.EpisodeItemBinding
import com.melrenia.digital.databinding.EpisodeTitleItemBinding
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.player.AudioPlayer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ExpandableEpisodesAdapter(
    val onEpisodeClicked: (Episode) -> Unit,
    val onButtonPlayClicked: (Episode) -> Unit,
    val onPodcastCollapsed: () -> Unit,
    val onPressAndHold: (Episode) -> Unit,
    val adSize: AdSize,
) : RecyclerView.Adapter<ExpandableEpisodesAdapter.ExpandableEpisodesViewHolder>() {

    enum class EpisodesViewTypes {
        HEADER,
        EPISODE,
        AD_BANNER,
    }

    /**
     * The header title is expected at index 0. Collapsing hides indices 1 to size-1. Assigning a
     * new list here does not notify the adapter.
     */
    var itemList = arrayListOf<Any>()
    /**
     * Starts expanded and is shared by every holder, so any header tap changes what getItemCount
     * reports.
     */
    private var isExpanded = true

    /**
     * One holder class serves all three row kinds. Only the binding matching viewType is non-null,
     * so the safe calls below do nothing for the other kinds.
     */
    inner class ExpandableEpisodesViewHolder(itemView: View, private val viewType: Int) :
        RecyclerView.ViewHolder(itemView) {

        private val headerBinding =
            if (viewType == EpisodesViewTypes.HEADER.ordinal) EpisodeTitleItemBinding.bind(itemView) else null
        private val episodeBinding =
            if (viewType == EpisodesViewTypes.EPISODE.ordinal) EpisodeItemBinding.bind(itemView) else null
        private val adBinding = if (viewType == EpisodesViewTypes.AD_BANNER.ordinal) AdItemBinding.bind(itemView) else null

        /**
         * Listeners are attached once per holder. Each looks up the item by bindingAdapterPosition
         * at tap time, so a recycled holder reports its current episode. Taps are ignored while
         * the position is NO_POSITION.
         */
        init {
            episodeBinding?.root?.setOnLongClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onPressAndHold(itemList[position] as Episode)
                // Returning true marks the long press as handled, so a click is not also delivered
                // for the same press.
                true
            }
            episodeBinding?.root?.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onEpisodeClicked(itemList[position] as Episode)
            }
            episodeBinding?.btnPlay?.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onButtonPlayClicked(itemList[position] as Episode)
            }
        }

        fun bindItem(item: Any) {
            when (viewType) {
                EpisodesViewTypes.HEADER.ordinal -> bindHeader(item as String)
                EpisodesViewTypes.EPISODE.ordinal -> bindEpisode(item as Episode)
                else -> bindAd(item as AdBanner)
            }
        }

        private fun bindHeader(podcastTitle: String) {
            headerBinding?.tvPodcastTitle?.text = podcastTitle
            headerBinding?.root?.setOnClickListener {
                val newImage: Int
                // Reads the state before it is toggled. An expanded list rotates the arrow by -180
                // and shows the up image. A collapsed list rotates by 180 and shows the down
                // image. The image swap after the animation keeps the final look, because the
                // rotation itself is not kept.
                val toDegrees = if (isExpanded) {
                    newImage = R.drawable.arrow_img_up
                    -180f
                } else {
                    newImage = R.drawable.arrow_img_down
                    180f
                }

                val rotateAnimation = RotateAnimation(
                    0f,
                    toDegrees,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                )
                rotateAnimation.duration = 200
                rotateAnimation.interpolator = LinearInterpolator()
                headerBinding.ivArrow.startAnimation(rotateAnimation)
                rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        headerBinding.ivArrow.setImageResource(newImage)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })

                // The count passed to notify is itemList.size - 1, leaving the header in place.
                // For 5 items, collapsing removes positions 1 to 4, and once isExpanded flips,
                // getItemCount returns 1.
                if (!isExpanded) {
                    notifyItemRangeInserted(1, itemList.size - 1)
                } else {
                    notifyItemRangeRemoved(1, itemList.size - 1)
                    onPodcastCollapsed()
                }
                isExpanded = !isExpanded
            }
        }

        private fun bindEpisode(episode: Episode) {
            episodeBinding?.apply {
                Glide.with(itemView).load(episode.itunesImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.gral_img_placeholder).error(
                        R.drawable.gral_img_placeholder
                    ).into(ivEpisodeCover)

                // Compares the episode's media path to the player's current id with backslashes
                // stripped. The pause icon appears only for that same episode while isPaused is
                // not true, so a null isPaused also counts as playing.
                btnPlay.setImageResource(
                    if (episode.mediaPlayer.replace("\\", "") == AudioPlayer.idEpisode?.replace("\\", "") && AudioPlayer.isPaused.value != true)
                        R.drawable.home_ic_pause_white
                    else R.drawable.home_ic_play_white
                )

                // duration is in seconds, and leftover seconds are dropped. For 3725 seconds,
                // hours is 1 and minutes is 2, so the large holder is used. For 600 seconds, hours
                // is 0 and minutes is 10, so the short holder is used.
                val duration = episode.duration.toDuration(DurationUnit.SECONDS).toComponents { hours, minutes, _, _ ->
                    if (hours > 0) {
                        String.format(
                            itemView.context.getString(R.string.episode_duration_holder_large),
                            hours,
                            minutes,
                        )
                    } else {
                        String.format(
                            itemView.context.getString(R.string.episode_duration_holder_short),
                            minutes,
                        )
                    }
                }
                // Day, capitalized three-letter month and two-digit year
                val date = runCatching {
                    // CDT, UTC and CST are rewritten as +0000 so the RFC 1123 parser accepts them.
                    // The offset is then dropped by LocalDateTime. The full month name from the
                    // default locale is capitalized and cut to three letters, and the year keeps
                    // its last two digits. Any parse or split failure falls back to the raw
                    // pubDate.
                    LocalDateTime.parse(
                        episode.pubDate.replace("CDT", "+0000").replace("UTC", "+0000").replace("CST", "+0000"),
                        DateTimeFormatter.RFC_1123_DATE_TIME,
                    ).format(DateTimeFormatter.ofPattern("dd MMMM yyyy")).split(" ").let { "${it[0]} ${it[1].replaceFirstChar(Char::uppercaseChar).take(3)} ${it[2].substring(2..3)}" }
                }.getOrDefault(episode.pubDate)

                // Only the first character is upper-cased, and the rest of the title is left as it
                // is.
                tvName.text = episode.episodeTitle.replaceFirstChar { it.uppercase() }
                tvDescription.text = episode.description.replaceFirstChar { it.uppercase() }
                tvDateDuration.text = String.format(itemView.context.getString(R.string.episode_date_holder), date, duration)
            }
        }

        /**
         * A new AdView is created and loaded on every bind. Any AdViews already in the container
         * are destroyed and removed first, so a recycled row does not pile up ads.
         */
        private fun bindAd(adBanner: AdBanner) {
            adBinding?.apply {
                val mAdView = AdView(itemView.context)
                mAdView.adUnitId = adBanner.adUnitID
                mAdView.adSize = adSize
                mAdView.addDataCloudClickListener()

                val adRequest = AdRequest.Builder().build()
                mAdView.loadAd(adRequest)
                if (root.childCount > 0) {
                    for (i in 0 until root.childCount) (root.getChildAt(i) as? AdView)?.destroy()
                    root.removeAllViews()
                }
                if (mAdView.parent != null) {
                    (mAdView.parent as ViewGroup).removeView(mAdView)
                }
                root.addView(mAdView)
            }
        }
    }

    /**
     * The layout choice mirrors the view type: header, episode, and ad for any other ordinal.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ExpandableEpisodesViewHolder(
        LayoutInflater.from(parent.context).inflate(
            if (viewType == EpisodesViewTypes.HEADER.ordinal) R.layout.episode_title_item else if (viewType == EpisodesViewTypes.EPISODE.ordinal) R.layout.episode_item else R.layout.ad_item,
            parent,
            false,
        ),
        viewType,
    )

    override fun onBindViewHolder(holder: ExpandableEpisodesViewHolder, position: Int) {
        holder.bindItem(itemList[position])
    }

    /**
     * Any entry that is neither a String nor an Episode becomes an ad row, and bindItem then casts
     * it to AdBanner.
     */
    override fun getItemViewType(position: Int) = if (itemList[position] is String) {
        EpisodesViewTypes.HEADER.ordinal
    } else if (itemList[position] is Episode) {
        EpisodesViewTypes.EPISODE.ordinal
    } else {
        EpisodesViewTypes.AD_BANNER.ordinal
    }

    /**
     * When collapsed, only the header row at index 0 is shown. An empty list gives 0 even when
     * collapsed.
     */
    override fun getItemCount() = if (itemList.size == 0) 0
    else if (isExpanded) itemList.size
    else 1

    /**
     * Restores the expanded state without notifying, so the caller must refresh the list for the
     * change to appear.
     */
    fun resetAdapter() {
        isExpanded = true
    }
}
