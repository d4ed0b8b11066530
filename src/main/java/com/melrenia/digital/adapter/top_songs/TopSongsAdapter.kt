/*
 * A RecyclerView adapter that shows a paged list of top songs with AdMob banners mixed in.
 * listTopSongs holds both TopSongs entries and Int indices (0 or 1) into adBanners, and
 * getItemViewType works out from the position and the stored banners which layout each row uses.
 * setAdList must run before any songs are added, since it does nothing once the list has items.
 * updateList appends pages and drops in banner indices. addAdToEnd, or loadEndAd, closes the list
 * with a final ad, after which updateList adds nothing until clearList runs.
 */
package com.melrenia.digital.adapter.top_songs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.melrenia.digital.R
import com.melrenia.digital.databinding.AdItemBinding
import com.melrenia.digital.databinding.ItemTopSongBinding
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.top_songs.TopSongs
import com.melrenia.digital.utils.ads.addDataCloudClickListener

class TopSongsAdapter : RecyclerView.Adapter<TopSongsAdapter.ViewHolder>() {

    /**
     * Mixed rows: TopSongs for songs and an Int banner index for ad rows, so bindItem casts
     * according to the view type.
     */
    private val listTopSongs = mutableListOf<Any>()
    private val adBanners = arrayListOf<AdBanner>()
    /**
     * Decides which of the two banners getBannerPosition hands out next.
     */
    private var lastAdIndex = 0
    /**
     * Once true, updateList and addAdToEnd return at once until clearList resets it.
     */
    private var adInTheEnd = false
    var onItemClick: ((TopSongs) -> Unit)? = null

    enum class TopSongsViewType { TOP_SONGS, AD_BANNER }

    companion object {
        private const val AD_BY_BLOCK = 4
        private const val MAX_SIZE = AD_BY_BLOCK * 9

        /**
         * Takes a 1-based slot, so slots 4, 8 and 12 are ads; for example 8 % 4 == 0 gives true.
         */
        fun shouldBeAd(index: Int): Boolean {
            return (index % AD_BY_BLOCK == 0)
        }
    }

    inner class ViewHolder(view: View, private val viewType: Int) : RecyclerView.ViewHolder(view) {
        private val topSongsBinding: ItemTopSongBinding? =
            if (viewType == TopSongsViewType.TOP_SONGS.ordinal) ItemTopSongBinding.bind(itemView) else null

        private val adBinding: AdItemBinding? =
            if (viewType == TopSongsViewType.AD_BANNER.ordinal) AdItemBinding.bind(itemView) else null

        fun bindItem(item: Any) {
            if (viewType == TopSongsViewType.TOP_SONGS.ordinal) {
                bindTopSongs(item as TopSongs)
            } else {
                // Ad rows store the index of the banner in adBanners, not the banner itself.
                bindAd(item as Int)
            }
        }

        private fun bindTopSongs(topSong: TopSongs) {
            topSongsBinding?.apply {
                tvNumSong.text = topSong.numberTop

                topSong.title?.let {
                    tvTitleSong.text = it
                }

                Glide.with(imgTopSong)
                    .load(topSong.image)
                    .apply(RequestOptions().override(1000, 500))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.gral_img_placeholder)
                    .error(R.drawable.gral_img_placeholder)
                    .into(imgTopSong)

                root.setOnClickListener {
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    // Looks the item up by its current adapter position rather than the bound
                    // topSong, so the click reports whatever sits at that row now.
                    onItemClick?.invoke(listTopSongs[bindingAdapterPosition] as TopSongs)
                }
            }
        }

        private fun bindAd(adPosition: Int) {
            val adContainer = adBinding?.adContainer ?: return
            // A recycled holder may still hold its previous AdView, and clearing it keeps banners
            // from stacking up.
            if (adContainer.childCount > 0) adContainer.removeAllViews()

            with(AdView(adContainer.context)) {
                adUnitId = adBanners[adPosition].adUnitID
                // The first banner uses the standard size and the second the large size.
                adSize = if (adPosition == 0) AdSize.BANNER else AdSize.LARGE_BANNER

                addDataCloudClickListener()

                adContainer.addView(this)

                val adRequest = AdRequest.Builder().build()
                loadAd(adRequest)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    if (viewType == TopSongsViewType.TOP_SONGS.ordinal) R.layout.item_top_song else R.layout.ad_item,
                    parent,
                    false
                ), viewType
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(listTopSongs[position])
    }

    override fun getItemCount() = listTopSongs.size

    /**
     * Must match the layout built by updateList: position + 1 is the 1-based slot, so positions 3,
     * 7 and 11 are ads. The last row is also an ad when adInTheEnd is set, even off a block
     * boundary.
     */
    override fun getItemViewType(position: Int): Int = when {
        adBanners.isEmpty() -> TopSongsViewType.TOP_SONGS.ordinal
        position == listTopSongs.size - 1 && adInTheEnd -> TopSongsViewType.AD_BANNER.ordinal
        shouldBeAd(position + 1) -> TopSongsViewType.AD_BANNER.ordinal
        else -> TopSongsViewType.TOP_SONGS.ordinal
    }

    fun setAdList(bannerList: ArrayList<AdBanner>) {
        if (listTopSongs.isNotEmpty())
            return
        // With fewer than two banners, adBanners stays as it was; if it is empty, no ads are
        // placed.
        if (bannerList.size >= 2) {
            lastAdIndex = 0
            adInTheEnd = false
            adBanners.apply {
                clear()
                add(bannerList[0])
                add(bannerList[1])
            }
        }
    }

    fun updateList(moreItems: List<TopSongs>, loadEndAd: Boolean = false) {
        if (adInTheEnd)
            return

        if (moreItems.isNotEmpty()) {
            val startIndex = itemCount
            if (adBanners.isNotEmpty()) {

                var itemIndex = 0
                // newPosition is the 1-based slot of the next row appended.
                var newPosition = itemCount + 1

                // Example from an empty list with 5 songs: slots 1 to 3 get songs, slot 4 gets
                // banner 0, slots 5 and 6 get songs, and the loop ends with newPosition 7.
                do {
                    if (shouldBeAd(newPosition)) {
                        listTopSongs.add(getBannerPosition())
                    } else {
                        listTopSongs.add(moreItems[itemIndex])
                        itemIndex++
                    }

                    newPosition++;
                } while (itemIndex != moreItems.size)

                // If the next slot falls on a boundary, the ad is added now so the next page
                // starts after it. For example, 6 songs end with newPosition 8, so an ad is
                // appended.
                if (shouldBeAd(newPosition) || loadEndAd) {
                    if (loadEndAd) {
                        adInTheEnd = true
                    }
                    listTopSongs.add(getBannerPosition())
                }


            } else {
                listTopSongs.addAll(moreItems)
            }
            // The inserted range counts the songs and the ads together.
            notifyItemRangeInserted(startIndex, itemCount - startIndex)
        }
    }

    fun clearList() {
        lastAdIndex = 0
        adInTheEnd = false
        listTopSongs.apply { clear() }
        // adBanners is kept, so ads carry on after the list is refilled.
        notifyDataSetChanged()
    }

    // Alternates between the first and the second banner
    private fun getBannerPosition(): Int = if (lastAdIndex == 0) {
        lastAdIndex++
        0
    } else {
        lastAdIndex = 0
        1
    }

    fun addAdToEnd() {
        if (adInTheEnd)
            return

        // Without banners, on an empty list or when the list already ends with an ad, none is
        // added, but the flag is still set.
        if (adBanners.isNotEmpty() && listTopSongs.lastOrNull() is TopSongs) {
            listTopSongs.add(getBannerPosition())
            notifyItemInserted(itemCount - 1)
        }
        adInTheEnd = true
    }
}
