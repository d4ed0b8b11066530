/*
 * Shows a paged list of events in a RecyclerView with banner ads mixed in, keeping events and
 * banner indices side by side in one list. Callers set the two banners with setAdList before the
 * first page, append pages with updateList, and close the list with addAdToEnd or the loadEndAd
 * flag; clearList empties it and reopens it. Every fourth row, counted from one, is a banner, and
 * banners alternate between the two stored ads. getItemViewType works out each row's type again
 * from the same position rule.
 */
package com.melrenia.digital.adapter.events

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
import com.melrenia.digital.databinding.ItemInterviewBinding
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.events.Events
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.html.YouTubeUtils

class EventsAdapter : RecyclerView.Adapter<EventsAdapter.ViewHolder>() {

    private var adList = ArrayList<AdBanner>()
    /**
     * Mixed rows: an Events for an event row, or an Int 0 or 1 naming which adList entry a banner
     * row shows.
     */
    private val listevents: MutableList<Any> = ArrayList()
    /**
     * Once true, updateList adds nothing, and getItemViewType treats the final row as a banner.
     */
    private var adInTheEnd = false
    /**
     * Toggle read by getBannerPosition: 0 means the next banner uses adList[0], otherwise
     * adList[1].
     */
    private var lastAdIndex = 0
    var onItemClick: ((Events) -> Unit)? = null
    var onPressAndHold: ((Events) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            when (viewType) {
                EventsViewTypes.EVENT.ordinal -> R.layout.item_interview
                else -> R.layout.ad_item
            }, parent, false
        )
        return ViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(listevents[position])
    }

    override fun getItemCount(): Int = listevents.size

    override fun getItemViewType(position: Int): Int {
        return when {
            adList.isEmpty() -> EventsViewTypes.EVENT.ordinal
            // A closing banner from addAdToEnd or loadEndAd need not fall on a multiple of four,
            // so the last row is checked first.
            position == listevents.size - 1 && adInTheEnd -> EventsViewTypes.AD_BANNER.ordinal
            // Tests the one-based row number, so zero-based positions 3, 7 and 11 are banners, the
            // same slots updateList fills with banners.
            shouldBeAd(position + 1) -> EventsViewTypes.AD_BANNER.ordinal
            else -> EventsViewTypes.EVENT.ordinal
        }
    }

    fun setAdList(bannerList: ArrayList<AdBanner>) {
        // Ads can only be switched on while the list is empty; enabling them later would make
        // getItemViewType mark rows that hold Events as banners.
        if (listevents.isNotEmpty()) return
        // With fewer than two banners adList is left unchanged; with more than two, only the first
        // two are kept.
        if (bannerList.size >= 2) {
            lastAdIndex = 0
            adInTheEnd = false
            adList.clear()
            adList.add(bannerList[0])
            adList.add(bannerList[1])
        }
    }

    fun updateList(moreItems: List<Events>, loadEndAd: Boolean = false) {
        if (adInTheEnd) return
        if (moreItems.isEmpty()) return
        // Taken before appending so the inserted range can be reported afterwards.
        val startIndex = itemCount
        if (adList.isNotEmpty()) {
            var eventIndex = -1

            // index is the one-based row number being filled. Example from an empty list with six
            // events: rows 1 to 3 get events 0 to 2, row 4 gets banner 0, rows 5 to 7 get events 3
            // to 5, then row 8 is a multiple of four, so banner 1 follows and the next page starts
            // at row 9.
            for (index in itemCount + 1..Int.MAX_VALUE) {
                if (shouldBeAd(index)) {
                    listevents.add(getBannerPosition())
                } else {
                    // Pre-incremented so eventIndex always points at the event just added.
                    listevents.add(moreItems[++eventIndex])
                }
                if (eventIndex == moreItems.size - 1) {
                    // The slot right after the last added event decides whether a trailing ad follows
                    if (shouldBeAd(index + 1) || loadEndAd) {
                        // Only loadEndAd closes the list; a banner added by the four-row rule
                        // leaves it open for more pages.
                        if (loadEndAd) adInTheEnd = true
                        listevents.add(getBannerPosition())
                    }
                    break
                }
            }
        } else listevents.addAll(moreItems)
        notifyItemRangeInserted(startIndex, itemCount - startIndex)
    }

    fun clearList() {
        lastAdIndex = 0
        adInTheEnd = false
        listevents.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the adList index for the next banner and flips lastAdIndex, giving 0, 1, 0, 1 across
     * successive banners.
     */
    private fun getBannerPosition(): Int {
        return if (lastAdIndex == 0) {
            lastAdIndex += 1
            0
        } else {
            lastAdIndex = 0
            1
        }
    }

    /**
     * Nothing is appended when ads are off, the list is empty or the last row is already a
     * banner, but the list is still closed to further pages.
     */
    fun addAdToEnd() {
        if (adInTheEnd) return
        if (adList.isNotEmpty() && listevents.lastOrNull() is Events) {
            listevents.add(getBannerPosition())
            notifyItemInserted(itemCount - 1)
        }
        adInTheEnd = true
    }

    inner class ViewHolder(view: View, private val viewType: Int) :
        RecyclerView.ViewHolder(view) {

        /**
         * Only the binding matching this holder's view type is created; the other stays null, so
         * the listeners below attach only on event rows.
         */
        private val eventsBinding =
            if (viewType == EventsViewTypes.EVENT.ordinal) ItemInterviewBinding.bind(itemView) else null
        private val adBinding =
            if (viewType == EventsViewTypes.AD_BANNER.ordinal) AdItemBinding.bind(itemView) else null

        init {
            eventsBinding?.imgInterview?.setOnClickListener {
                // A holder without a valid adapter position, such as one whose row was just
                // removed, ignores the tap.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClick?.invoke(listevents[bindingAdapterPosition] as Events)
            }
            eventsBinding?.imgInterview?.setOnLongClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                // Returning true consumes the long press, including when the position guard skips
                // the callback.
                onPressAndHold?.invoke(listevents[bindingAdapterPosition] as Events)
                true
            }
        }

        fun bindItem(item: Any) {
            // The cast follows the view type fixed at creation, so it relies on getItemViewType
            // agreeing with what listevents holds at that position.
            if (viewType == EventsViewTypes.EVENT.ordinal) bindEvent(item as Events)
            else bindAd(item as Int)
        }

        private fun bindEvent(event: Events) {
            eventsBinding?.let {
                // Loads event.image; if that fails, tries the YouTube thumbnail derived from
                // event.url, and if that also fails, shows the placeholder drawable.
                Glide.with(it.imgInterview)
                    .load(event.image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.player_img_radio_holder)
                    .error(
                        Glide.with(it.imgInterview).load(YouTubeUtils.getHqImageFromVideo(event.url))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop().placeholder(R.drawable.player_img_radio_holder)
                            .error(R.drawable.player_img_radio_holder)
                    )
                    .into(it.imgInterview)
            }
        }

        private fun bindAd(adPosition: Int) {

            adBinding?.let {

                it.adContainer.apply {
                    // Holders are recycled, so any AdView from an earlier bind is dropped before a
                    // new one is built.
                    if (this.childCount > 0) this.removeAllViews()
                    val adView = AdView(this.context)

                    adView.adUnitId = adList[adPosition].adUnitID

                    // Banner 0 uses the standard banner size and banner 1 the large banner.
                    adView.adSize = if (adPosition == 0) AdSize.BANNER else AdSize.LARGE_BANNER

                    adView.addDataCloudClickListener()

                    this.addView(adView)

                    val adRequest = AdRequest.Builder().build()

                    adView.loadAd(adRequest)
                }
            }
        }
    }

    companion object {
        private const val AD_BY_BLOCK = 4
        const val ITEM_BY_PAGE = 6
        /**
         * 6 * (4 + 2) = 36.
         */
        private const val MAX_SIZE = ITEM_BY_PAGE * (AD_BY_BLOCK + 2)
        fun shouldBeAd(index: Int): Boolean = index % AD_BY_BLOCK == 0
        /**
         * True only for a full page of six while page * 6 stays within 36: page 6 gives 36 and
         * continues, page 7 gives 42 and stops.
         */
        fun shouldLoadMoreItems(page: Int, content: List<Events>): Boolean {
            return content.size == ITEM_BY_PAGE && page * ITEM_BY_PAGE <= MAX_SIZE
        }
    }

    /**
     * Ordinals serve as the integer view types, so reordering the constants changes the values
     * compared in onCreateViewHolder and ViewHolder.
     */
    enum class EventsViewTypes {
        EVENT,
        AD_BANNER
    }

}
