/*
 * Backs a paged list of interviews in which AdMob banner rows share one backing list with the
 * interviews, stored as Int indexes into two kept banners. Callers hand in banners with setAdList,
 * then append pages with updateList, which places an ad at every fourth one-based slot. showOneAd
 * fills an empty list with one ad, addAdToEnd or loadEndAd closes the list with a final ad, and
 * clearList starts over. getItemViewType derives the row type from the position using the same
 * slot rule, not from the stored entry, so the two must stay in step.
 */
package com.melrenia.digital.adapter.interviews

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
import com.melrenia.digital.databinding.ItemInterviewBinding
import com.melrenia.digital.model.apientities.content.ContentEditor80Response
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.interviews.Interviews
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.html.YouTubeUtils
import androidx.recyclerview.widget.RecyclerView

class InterviewsAdapter : RecyclerView.Adapter<InterviewsAdapter.ViewHolder>() {

    var onItemClick: ((Interviews) -> Unit)? = null
    var onPressAndHold: ((Interviews) -> Unit)? = null

    /**
     * Holds Interviews entries and Int banner indexes (0 or 1) in display order.
     */
    private val listInterviews = mutableListOf<Any>()
    private val adBanners = ArrayList<AdBanner>()
    /**
     * True while the list holds only the single placeholder ad added by showOneAd.
     */
    private var showAdInEmptyList = false
    /**
     * Once true, updateList ignores new pages until clearList resets it.
     */
    private var adInTheEnd = false

    /**
     * Toggle read by getBannerPosition so that successive ads alternate between the two banners.
     */
    private var lastAdIndex = 0

    inner class ViewHolder(view: View, private val viewType: Int) : RecyclerView.ViewHolder(view) {

        /**
         * Only one of the two bindings is non-null, chosen by the view type the holder was created
         * for.
         */
        private val interviewsBinding: ItemInterviewBinding? =
            if (viewType == InterviewsViewTypes.INTERVIEW.ordinal)
                ItemInterviewBinding.bind(itemView)
            else
                null

        private val adBinding: AdItemBinding? =
            if (viewType == InterviewsViewTypes.AD_BANNER.ordinal)
                AdItemBinding.bind(itemView)
            else null

        init {
            interviewsBinding?.imgInterview?.setOnClickListener {
                // A holder has no adapter position while it is being removed or during a layout
                // pass, and indexing the list then would fail.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClick?.invoke(listInterviews[this.bindingAdapterPosition] as Interviews)
            }

            interviewsBinding?.imgInterview?.setOnLongClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                onPressAndHold?.invoke(listInterviews[this.bindingAdapterPosition] as Interviews)
                true
            }
        }

        fun bindItem(item: Any) {
            // Any entry that is not an interview on an interview holder is treated as a banner
            // index.
            if (viewType == InterviewsViewTypes.INTERVIEW.ordinal && item is Interviews)
                bindInterview(item)
            else
                bindAd(item as Int)
        }

        private fun bindInterview(interview: Interviews) {
            // If the interview image fails to load, the fallback request loads a thumbnail that
            // YouTubeUtils derives from the interview URL.
            interviewsBinding?.also {binding->
                Glide.with(binding.imgInterview)
                    .load(interview.image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.player_img_radio_holder)
                    .error(
                        Glide.with(itemView)
                            .load(YouTubeUtils.getHqImageFromVideo(interview.url ))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .placeholder(R.drawable.player_img_radio_holder)
                            .error(R.drawable.player_img_radio_holder)
                    )
                    .into(binding.imgInterview)
            }
        }

        private fun bindAd(adPosition: Int) {
            adBinding?.adContainer?.apply {
                // A recycled holder may still contain the previous AdView, so clearing first keeps
                // one banner per row.
                if (this.childCount > 0)
                    this.removeAllViews()

                AdView(this.context).apply {
                    adUnitId = adBanners[adPosition].adUnitID
                    // Index 0 gets a standard banner and index 1 a large banner, so alternating
                    // ads also alternate in size.
                    setAdSize(if (adPosition == 0) AdSize.BANNER else AdSize.LARGE_BANNER)
                    addDataCloudClickListener()

                }.also {adView->
                    this.addView(adView)
                    adView.loadAd(AdRequest.Builder().build())
                }
            }
        }
    }

    enum class InterviewsViewTypes {
        INTERVIEW, AD_BANNER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                when (viewType) {
                    InterviewsViewTypes.INTERVIEW.ordinal -> R.layout.item_interview
                    else -> R.layout.ad_item
                },
                parent,
                false
            ),
            viewType
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(listInterviews[position])
    }

    override fun getItemCount(): Int {
        return listInterviews.size
    }

    /**
     * Order matters. With no banners every row is an interview, and placeholder mode makes row 0
     * an ad. A closing ad takes the last row, and otherwise zero-based rows 3, 7 and 11 are ads,
     * because shouldBeAd receives position + 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            adBanners.isEmpty() -> InterviewsViewTypes.INTERVIEW.ordinal
            showAdInEmptyList -> InterviewsViewTypes.AD_BANNER.ordinal
            (position == (listInterviews.size - 1)) && adInTheEnd -> InterviewsViewTypes.AD_BANNER.ordinal
            shouldBeAd(position + 1) -> InterviewsViewTypes.AD_BANNER.ordinal
            else -> InterviewsViewTypes.INTERVIEW.ordinal
        }
    }

    /**
     * Ignored once rows exist, so ads already laid out keep their banners. Fewer than two banners
     * leaves the stored ones unchanged, and only the first two are kept.
     */
    fun setAdList(bannerList: ArrayList<AdBanner>) {
        if (listInterviews.isNotEmpty())
            return

        if (bannerList.size >= 2) {
            lastAdIndex = 0
            adInTheEnd = false
            adBanners.clear()
            adBanners.add(bannerList[0])
            adBanners.add(bannerList[1])
        }
    }

    fun updateList(moreItems: List<Interviews>, loadEndAd: Boolean = false) {

        // A closing ad has already been placed, so the list takes no more pages.
        if (adInTheEnd)
            return

        // The placeholder ad is dropped before real rows arrive, so slot numbering starts from an
        // empty list.
        if (showAdInEmptyList && moreItems.isNotEmpty()) {
            showAdInEmptyList = false
            listInterviews.clear()
            notifyItemRemoved(0)
        }

        if (moreItems.isNotEmpty()) {
            val startIndex = itemCount

            if (adBanners.isNotEmpty()) {

                var interviewIndex = 0
                // newPosition is the one-based position of the next appended entry: with 2 rows
                // shown it starts at 3, so the first new interview fills position 3 and position 4
                // becomes an ad.
                var newPosition = itemCount + 1

                // Adds ads and interviews until every new interview is placed. Starting empty with
                // three interviews, slots 1 to 3 take the interviews; the next slot, 4, is an ad
                // slot, so one ad is appended, giving four rows.
                while (true) {
                    if (shouldBeAd(newPosition))
                        listInterviews.add(getBannerPosition())
                    else {
                        listInterviews.add(moreItems[interviewIndex])
                        interviewIndex++
                    }
                    newPosition++

                    if (interviewIndex == moreItems.size) {
                        // loadEndAd forces a closing ad even off an ad slot and marks the list as
                        // ended.
                        if (shouldBeAd(newPosition) || loadEndAd) {
                            if (loadEndAd)
                                adInTheEnd = true
                            listInterviews.add(getBannerPosition())
                        }
                        break
                    }
                }

            } else
                listInterviews.addAll(moreItems)

            // startIndex is taken after any placeholder removal, so only the appended rows are
            // reported.
            notifyItemRangeInserted(startIndex, itemCount - startIndex)

        }
    }

    fun clearList() {
        // Banners set by setAdList are kept, so ads resume on the next updateList.
        lastAdIndex = 0
        showAdInEmptyList = false
        adInTheEnd = false
        listInterviews.clear()
        notifyDataSetChanged()
    }

    fun showOneAd() {
        if (showAdInEmptyList)
            return

        if (adBanners.isNotEmpty() && listInterviews.isEmpty()) {
            showAdInEmptyList = true
            adInTheEnd = false
            // The 0 is a banner index, so the placeholder shows the first banner.
            listInterviews.add(0)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns 0 and 1 in turn, starting with 0 whenever lastAdIndex is 0; the result picks which
     * of the two stored banners an ad row uses.
     */
    private fun getBannerPosition(): Int {
        var bannerPosition = 0
        if (lastAdIndex == 0) {
            lastAdIndex++
        } else {
            bannerPosition++
            lastAdIndex = 0
        }

        return bannerPosition
    }

    fun addAdToEnd() {
        if (showAdInEmptyList)
            return

        if (adInTheEnd)
            return

        // No ad is added without banners, to an empty list or when the list already ends with
        // one; adInTheEnd is set in every case.
        if (adBanners.isNotEmpty() && listInterviews.lastOrNull() is Interviews) {
            listInterviews.add(getBannerPosition())
            notifyItemInserted(itemCount - 1)
        }

        adInTheEnd = true
    }

    companion object {
        const val INTERVIEWS = "entrevistas"
        const val EVENTS = "eventos"
        private const val AD_BY_BLOCK = 4
        const val ITEM_BY_PAGE = 6
        private const val MAX_SIZE = (ITEM_BY_PAGE * 6)

        /**
         * Returns false for any page and response.
         */
        fun shouldLoadMoreItems(page: Int, content: ContentEditor80Response) = false

        /**
         * Takes a one-based slot number: with AD_BY_BLOCK at 4, slots 4, 8 and 12 are ads, so each
         * block of four rows ends with a banner.
         */
        fun shouldBeAd(index: Int): Boolean {
            return (index % AD_BY_BLOCK == 0)
        }
    }
}
