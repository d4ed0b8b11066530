/*
 * Shows a podcast feed with ad slots mixed in. Each Podcast in podcastList becomes a podcast row,
 * and any other object becomes an ad row. An ad row ignores its object and takes the next AdBanner
 * from adList. The ad cycle lives in adapter-wide state (lastAdIndex, adIndexHasOffset) that every
 * ad bind advances, so the banner and size a row gets depend on the order in which rows are bound,
 * rebinds during scrolling included. resetAdapter restarts the cycle.
 */
package com.melrenia.digital.adapter.podcasts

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
import com.melrenia.digital.databinding.PodcastItemBinding
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.podcasts.Podcast
import com.melrenia.digital.utils.ads.addDataCloudClickListener
import java.util.Locale

class PodcastsAdapter(val onPodcastClicked: (Podcast) -> Unit) :
    RecyclerView.Adapter<PodcastsAdapter.PodcastsViewHolder>() {

    /**
     * Mixed row list: for ad rows only the element's class matters, never its value.
     */
    var podcastList = arrayListOf<Any>()
    /**
     * Banners used by ad rows in order, wrapping around; any ad row needs this list to be
     * non-empty.
     */
    var adList = arrayListOf<AdBanner>()

    /**
     * Index of the banner from the most recent ad bind; -1 means the next ad bind starts at index
     * 0.
     */
    private var lastAdIndex = -1
    /**
     * When true, bindAd's parity-to-size mapping is inverted.
     */
    private var adIndexHasOffset = false


    enum class PodcastViewTypes {
        PODCAST,
        AD_BANNER;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastsViewHolder {
        val view = if (viewType == PodcastViewTypes.PODCAST.ordinal) {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.podcast_item, parent, false)
        } else {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ad_item, parent, false)
        }
        return PodcastsViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: PodcastsViewHolder, position: Int) {
        val item = podcastList[position]
        holder.bindItem(item)
    }

    override fun getItemViewType(position: Int): Int {
        return if (podcastList[position] is Podcast) {
            PodcastViewTypes.PODCAST.ordinal
        } else {
            PodcastViewTypes.AD_BANNER.ordinal
        }
    }

    override fun getItemCount(): Int {
        return podcastList.size
    }

    /**
     * Sends no change notice to the RecyclerView; the next ad bind simply starts again at the
     * first banner with the normal size order.
     */
    fun resetAdapter() {
        this.lastAdIndex = -1
        this.adIndexHasOffset = false
    }

    inner class PodcastsViewHolder(itemView: View, private val viewType: Int) :
        RecyclerView.ViewHolder(itemView) {
        private val podcastBinding: PodcastItemBinding? =
            if (viewType == PodcastViewTypes.PODCAST.ordinal) PodcastItemBinding.bind(itemView)
            else null

        private val adBinding: AdItemBinding? =
            if (viewType == PodcastViewTypes.AD_BANNER.ordinal) AdItemBinding.bind(itemView)
            else null

        fun bindItem(item: Any) {
            if (viewType == PodcastViewTypes.PODCAST.ordinal) {
                bindPodcast(item as Podcast)
            } else {
                // Cycle through the ads, flipping the size offset when an odd-sized list wraps around
                if (lastAdIndex == adList.size - 1) {
                    lastAdIndex = -1
                    // With an even count the parity already alternates across the wrap, so only
                    // odd counts need the flip. Three banners give BANNER, LARGE_BANNER, BANNER;
                    // after the flip they give LARGE_BANNER, BANNER, LARGE_BANNER, and no two
                    // consecutive ads share a size.
                    if (adList.size % 2 != 0) {
                        adIndexHasOffset = !adIndexHasOffset
                    }
                }

                // The pre-increment moves the shared index before reading, so bindAd sees the
                // index of the banner it shows.
                bindAd(adList[++lastAdIndex])
            }

        }

        private fun bindPodcast(podcast: Podcast) {
            podcastBinding?.apply {
                // Backslashes are stripped from the image URL, and the placeholder also covers
                // failed loads.
                Glide.with(itemView)
                    .load(podcast.image.replace("\\", ""))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.gral_img_placeholder)
                    .error(R.drawable.gral_img_placeholder)
                    .into(ivPodcastLogo)

                // Only the first character is uppercased, with Locale.ROOT so the result does not
                // depend on the device language.
                tvTitle.text = podcast.title.replaceFirstChar {
                    it.toString().uppercase(Locale.ROOT)
                }

                root.setOnClickListener {
                    onPodcastClicked(podcast)
                }
            }
        }

        private fun bindAd(adBanner: AdBanner) {
            adBinding?.also { ui ->
                val adView = AdView(itemView.context)
                adView.adUnitId = adBanner.adUnitID
                // An even index gives BANNER, or LARGE_BANNER when the offset is set; an odd index
                // gives the opposite.
                val size = if (lastAdIndex % 2 == 0 && !adIndexHasOffset) {
                    AdSize.BANNER
                } else if (lastAdIndex % 2 == 0 && adIndexHasOffset) {
                    AdSize.LARGE_BANNER
                } else if (lastAdIndex % 2 != 0 && !adIndexHasOffset) {
                    AdSize.LARGE_BANNER
                } else {
                    AdSize.BANNER
                }
                adView.adSize = size
                adView.addDataCloudClickListener()
                adView.loadAd(AdRequest.Builder().build())

                // The holder is reused, so any AdView from an earlier bind is destroyed and
                // removed first, keeping one ad per row.
                if (ui.root.childCount > 0) {
                    for (i in 0 until ui.root.childCount) (ui.root.getChildAt(i) as? AdView)?.destroy()
                    ui.root.removeAllViews()
                }
                if (adView.parent != null) {
                    (adView.parent as? ViewGroup)?.removeView(adView)
                }
                ui.root.addView(adView)
            }
        }
    }
}
