/*
 * Shows pages of prizes with ad banners spliced in. setAdList stores two banners, and it must run
 * while the list is empty. Each updateList call appends a page and puts an Int marker after the
 * page's first three prizes, with an optional extra marker at the end. The markers alternate
 * between 0 and 1 through getBannerPosition and index into adBanners. getItemViewType treats Int
 * elements as ad rows, and bindAd turns 0 into a BANNER and 1 into a LARGE_BANNER. clearList
 * empties the rows and restarts the alternation but keeps the banners.
 */
package com.melrenia.digital.adapter.prizes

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
import com.melrenia.digital.databinding.ItemPrizeBinding
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.prizes.Prize
import com.melrenia.digital.utils.ads.addDataCloudClickListener

class PrizesAdapter : RecyclerView.Adapter<PrizesAdapter.ViewHolder>() {

    enum class PrizesViewType {
        PRIZE,
        AD_BANNER
    }

    var onItemClick: ((Prize) -> Unit)? = null

    /**
     * Mixed rows: Prize objects and Int banner markers, each marker being 0 or 1.
     */
    internal val listPrizes = mutableListOf<Any>()

    /**
     * Holds exactly two banners once set, or none; markers are indexes into it.
     */
    private val adBanners = ArrayList<AdBanner>()
    /**
     * The marker value getBannerPosition will return next, either 0 or 1.
     */
    private var lastAdIndex = 0
    private var adInTheEnd = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrizesAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            if (viewType == PrizesViewType.PRIZE.ordinal) {
                R.layout.item_prize
            } else {
                R.layout.ad_item
            },
            parent, false
        )
        return ViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: PrizesAdapter.ViewHolder, position: Int) {
        holder.bindItem(listPrizes[position])
    }

    override fun getItemCount(): Int {
        return listPrizes.size
    }

    override fun getItemViewType(position: Int): Int {

        // Without banners every item is a prize
        if (adBanners.isEmpty()) return PrizesViewType.PRIZE.ordinal
        // Show the ad at the end of list, when the ad pagination is on
        return if (position == listPrizes.size - 1 && adInTheEnd) {
            PrizesViewType.AD_BANNER.ordinal
        } else {
            if (listPrizes[position] is Int)
                PrizesViewType.AD_BANNER.ordinal
            else PrizesViewType.PRIZE.ordinal
        }

    }

    /**
     * Ignored once any row exists or when fewer than two banners are given. Otherwise it replaces
     * the banners with the first two entries and restarts the marker alternation.
     */
    fun setAdList(bannerList: ArrayList<AdBanner>) {
        // Banners are only taken before any prize has been loaded
        if (listPrizes.isNotEmpty()) return

        // The minimum ad banner list should be two
        if (bannerList.size >= 2) {
            lastAdIndex = 0
            adInTheEnd = false
            adBanners.clear()
            adBanners.add(bannerList[0])
            adBanners.add(bannerList[1])
        }
    }

    fun updateList(moreItems: List<Prize>, loadEndAd: Boolean = false) {
        // Rows are only appended, so the current size is the first inserted adapter position.
        val startIndex = itemCount
        // With banners set and a fresh alternation, a page of five prizes adds P0, P1, P2, 0, P3,
        // P4. With loadEndAd it also appends 1, and the next page's first marker is 0 again.
        if (moreItems.size > 3) {
            listPrizes.addAll(moreItems.subList(0, 3))
            // Add the position of the banner in the prizes list. Only if the banner list isn't empty
            if (adBanners.isNotEmpty()) {
                listPrizes.add(getBannerPosition())
            }
            listPrizes.addAll(moreItems.subList(3, moreItems.size))
        } else {
            // Pages of three or fewer prizes get no marker between prizes.
            listPrizes.addAll(moreItems)
        }

        if (adBanners.isNotEmpty() && loadEndAd) {
            listPrizes.add(getBannerPosition())
        }
        // A single insertion notice covers both the prizes and the markers added in this call.
        notifyItemRangeInserted(startIndex, listPrizes.size - startIndex)

    }

    /**
     * Returns the backing list itself, markers included, so it reflects later changes.
     */
    fun getPrizeList(): List<Any> {
        return listPrizes
    }

    /**
     * Banners are kept, but the list is now empty, so setAdList will accept a new set.
     */
    fun clearList() {
        lastAdIndex = 0
        adInTheEnd = false
        listPrizes.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns 0, 1, 0, 1 across calls and pages until clearList or setAdList resets it.
     */
    private fun getBannerPosition(): Int {
        return if (lastAdIndex == 0) {
            lastAdIndex++
            0
        } else {
            lastAdIndex = 0
            1
        }
    }


    inner class ViewHolder(itemView: View, private val viewType: Int) :
        RecyclerView.ViewHolder(itemView) {
        private val prizeBinding: ItemPrizeBinding? =
            if (viewType == PrizesViewType.PRIZE.ordinal) ItemPrizeBinding.bind(
                itemView
            )
            else null

        private val adBinding: AdItemBinding? =
            if (viewType == PrizesViewType.AD_BANNER.ordinal) AdItemBinding.bind(itemView)
            else null

        fun bindItem(item: Any) {
            if (viewType == PrizesViewType.PRIZE.ordinal) {
                bindPrize(item as Prize)
            } else {
                // The Int is the marker stored by updateList, used as the banner index.
                bindAd(item as Int)
            }
        }

        fun bindPrize(item: Prize) {
            prizeBinding?.apply {
                Glide.with(imgInterview)
                    .load(item.image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.player_img_radio_holder)
                    .error(R.drawable.player_img_radio_holder)
                    .into(imgInterview)

                root.setOnClickListener {
                    // The position is read at click time rather than captured at bind, so the
                    // Prize matches the row's current place. NO_POSITION means the row is no
                    // longer tied to an adapter position, for example during removal.
                    val position = bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    onItemClick?.invoke(listPrizes[position] as Prize)
                }
            }
        }

        private fun bindAd(adPosition: Int) {
            adBinding?.also { binding ->
                val rootView = binding.adContainer ?: return

                // A reused holder may still contain the AdView from an earlier bind; clearing
                // keeps one ad per row.
                if (rootView.childCount > 0)
                    rootView.removeAllViews()

                val adView = AdView(rootView.context)
                adView.adUnitId = adBanners[adPosition].adUnitID
                // Marker 0 gets the standard banner size and marker 1 the large one.
                adView.adSize = if (adPosition == 0)
                    AdSize.BANNER
                else
                    AdSize.LARGE_BANNER
                adView.addDataCloudClickListener()

                rootView.addView(adView)
                adView.loadAd(AdRequest.Builder().build())
            }
        }
    }
}
