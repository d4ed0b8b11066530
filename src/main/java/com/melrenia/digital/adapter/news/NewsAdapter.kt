/*
 * Displays a mixed list of news articles and banner ad slots in a RecyclerView. getItemViewType
 * picks a view type from each element's runtime class, and onCreateViewHolder inflates the
 * matching layout. NewsViewHolder then either binds the title and a Glide image or builds a fresh
 * AdView. Ad slots share adapter-level rotation state (lastAdIndex, adIndexHasOffset), which
 * prepareAdSlot recomputes from the row position just before each ad bind, so ads cycle through
 * adList and alternate between two banner sizes. Clicks and long presses look up the element at
 * the holder's current position and forward it to the constructor callbacks.
 */
package com.melrenia.digital.adapter.news

import android.text.Html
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
import com.melrenia.digital.databinding.NewsItemBinding
import com.melrenia.digital.model.apientities.news.NewsResponseItem
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.news.NewsItemBasic
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import com.melrenia.digital.utils.link.ContentResource

class NewsAdapter(
    val onNewsItemClicked: (NewsResponseItem) -> Unit,
    val onNewsBasicItemClicked: (NewsItemBasic) -> Unit,
    val onPressAndHold: (ContentResource) -> Unit
) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {

    /**
     * Elements that are neither NewsResponseItem nor NewsItemBasic become ad rows, and their
     * content is ignored. The list is public and mutable, so callers that change it other than
     * through clearNewsList must notify the adapter themselves.
     */
    var newsList: ArrayList<Any> = arrayListOf()
    private val adList = arrayListOf<AdBanner>()

    /**
     * Index into adList of the ad most recently bound; -1 means the next ad bound is adList[0].
     * Every holder shares it because the holder class is inner.
     */
    private var lastAdIndex = -1
    /**
     * When true, the even/odd size pattern is inverted; it flips on each full pass over an
     * odd-length adList, so neighbouring ads still differ in size across the wrap.
     */
    private var adIndexHasOffset = false


    enum class NewsViewTypes {
        NEWS,
        NEWS_BASIC,
        AD_BANNER
    }

    /**
     * Only one of the two bindings is non-null, chosen by the view type the holder was created
     * with, so bindItem must receive an element of that type.
     */
    inner class NewsViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {
        private val newsBinding =
            if (viewType == NewsViewTypes.NEWS.ordinal || viewType == NewsViewTypes.NEWS_BASIC.ordinal) NewsItemBinding.bind(
                itemView
            ) else null
        private val adBinding =
            if (viewType == NewsViewTypes.AD_BANNER.ordinal) AdItemBinding.bind(itemView) else null

        init {
            newsBinding?.root?.setOnClickListener {
                // Rows being removed or not yet laid out have no position, and indexing newsList
                // with NO_POSITION (-1) would throw.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item =
                    newsList[bindingAdapterPosition]
                if (item is NewsItemBasic)
                    onNewsBasicItemClicked.invoke(item)
                else if (item is NewsResponseItem)
                    onNewsItemClicked.invoke(item)
            }
            newsBinding?.root?.setOnLongClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                val item = newsList[bindingAdapterPosition]
                if (item is NewsItemBasic)
                    onPressAndHold.invoke(
                        ContentResource.NewsContent(
                            item.id,
                            item.titleRendered,
                            link = item.link,
                            item.image,
                            item.date_gmt
                        )
                    )
                else if (item is NewsResponseItem)
                    onPressAndHold.invoke(
                        ContentResource.NewsContent(
                            item.id,
                            item.title.rendered,
                            link = item.link,
                            item.app_image,
                            item.date_gmt
                        )
                    )
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return@setOnLongClickListener true
            }
        }

        fun bindItem(item: Any) {
            if (viewType == NewsViewTypes.NEWS.ordinal)
                bindNews(item as NewsResponseItem)
            else if (viewType == NewsViewTypes.NEWS_BASIC.ordinal)
                bindBasicNews(item as NewsItemBasic)
            else {
                // Cycle through the ads; with an odd count, flip the size pattern on each wrap-around
                if (lastAdIndex == adList.size - 1) {
                    lastAdIndex = -1
                    if (adList.size % 2 != 0)
                        adIndexHasOffset = !adIndexHasOffset
                }
                // The pre-increment leaves lastAdIndex pointing at the ad now shown, which bindAd
                // reads to choose the size.
                bindAd(adList[++lastAdIndex])
            }
        }

        private fun bindNews(item: NewsResponseItem) {

            // Decodes &amp; in the item itself before HTML parsing, so the change stays on the
            // object across rebinds.
            item.title.rendered = item.title.rendered.replace("&amp;", "&")
            val title = item.title.rendered
            val image = item.app_image
            newsBinding!!.tvTitle.text = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)

            Glide.with(itemView)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.player_img_radio_holder)
                .error(R.drawable.player_img_radio_holder)
                .into(newsBinding.ivImage)
        }

        private fun bindBasicNews(item: NewsItemBasic) {
            // titleRendered must be non-null here, or the !! throws.
            item.titleRendered = item.titleRendered!!.replace("&amp;", "&")
            val title = item.titleRendered
            val image = item.image
            newsBinding!!.tvTitle.text = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)

            Glide.with(itemView)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.player_img_radio_holder)
                .error(R.drawable.player_img_radio_holder)
                .into(newsBinding.ivImage)
        }

        private fun bindAd(adBanner: AdBanner) {
            adBinding?.let {
                val adView =
                    AdView(itemView.context).apply {
                        // adUnitId and adSize are set inside apply, before loadAd is called below.
                        adUnitId = adBanner.adUnitID
                        // Alternate banner sizes between consecutive ads
                        adSize =
                            if (lastAdIndex % 2 == 0 && !adIndexHasOffset)
                                // The result is BANNER when an even index has no offset or an odd
                                // index has the offset; the other two cases give LARGE_BANNER.
                                AdSize.BANNER
                            else if (lastAdIndex % 2 == 0 && adIndexHasOffset)
                                AdSize.LARGE_BANNER
                            else if (lastAdIndex % 2 != 0 && !adIndexHasOffset)
                                AdSize.LARGE_BANNER
                            else AdSize.BANNER
                        addDataCloudClickListener()
                    }

                adView.loadAd(AdRequest.Builder().build())

                // A recycled holder still contains its previous AdView, and clearing the container
                // keeps one banner per row.
                if (it.root.childCount > 0)
                    it.root.removeAllViews()

                if (adView.parent != null) (adView.parent as ViewGroup).removeView(adView)

                it.root.addView(adView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any class other than the two news types defaults to an ad slot.
        return if (newsList[position] is NewsResponseItem)
            NewsViewTypes.NEWS.ordinal
        else if (newsList[position] is NewsItemBasic)
            NewsViewTypes.NEWS_BASIC.ordinal
        else NewsViewTypes.AD_BANNER.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        // Both news view types share the news_item layout; only the binding code differs.
        val view = if (viewType == NewsViewTypes.NEWS.ordinal || viewType == NewsViewTypes.NEWS_BASIC.ordinal)
            LayoutInflater.from(parent.context).inflate(R.layout.news_item, parent, false)
        else LayoutInflater.from(parent.context).inflate(R.layout.ad_item, parent, false)
        return NewsViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val item = newsList[position]
        if (holder.viewType == NewsViewTypes.AD_BANNER.ordinal)
            // Must run before bindItem, which increments lastAdIndex starting from the state set
            // here.
            prepareAdSlot(position)
        holder.bindItem(item)
    }

    // Sets the rotation state from the row's position, so a row always gets the same ad and size.
    private fun prepareAdSlot(position: Int) {
        // With no ads loaded, the rotation state is left as it was.
        if (adList.isEmpty()) return
        // Counting the earlier ad rows calls getItemViewType once per preceding row. Example with
        // three ads and four earlier ad rows: pass = 1, offset = true, lastAdIndex = 0. bindItem
        // raises the index to 1, and an odd index with offset gives BANNER, after the previous ad
        // (index 0, offset) got LARGE_BANNER.
        val adNumber = (0 until position).count { getItemViewType(it) == NewsViewTypes.AD_BANNER.ordinal }
        val pass = adNumber / adList.size
        adIndexHasOffset = adList.size % 2 != 0 && pass % 2 != 0
        // The -1 offsets the pre-increment in bindItem and keeps lastAdIndex below adList.size -
        // 1, so the wrap-around branch there does not flip the offset a second time.
        lastAdIndex = adNumber % adList.size - 1
    }

    override fun getItemCount(): Int = newsList.size


    fun updateAdList(newList: ArrayList<AdBanner>) {
        // Appends without clearing or notifying, so duplicates are kept and ad rows already bound
        // keep their current ads.
        adList.addAll(newList)
    }

    fun clearNewsList() {
        newsList.clear()
        notifyDataSetChanged()
    }

    fun resetAdapter(){
        // Restores the starting rotation: the next ad bound is adList[0] at an even index with no
        // offset, so it shows as BANNER.
        lastAdIndex = -1
        adIndexHasOffset = false
    }
}
