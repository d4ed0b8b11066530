/*
 * Shows podcasts in a horizontal row sized so that three items span the screen width, and it wraps
 * around endlessly once there are more than three. Each bind loads the podcast image through
 * Glide, capitalises the first letter of the title and wires a tap to onPodcastClicked with that
 * podcast.
 */
package com.melrenia.digital.adapter.home

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.PodcastItemHomeBinding
import com.melrenia.digital.model.entities.home.Podcast
import java.util.ArrayList

class PodcastAdapter(
    val onPodcastClicked: (Podcast) -> Unit
) :
    RecyclerView.Adapter<PodcastAdapter.PodcastViewHolder>() {

    var podcastList = ArrayList<Podcast>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.podcast_item_home, parent, false)
        val params = view.layoutParams
        val margin =
            if (params is ViewGroup.MarginLayoutParams) {
                MarginLayoutParamsCompat.getMarginStart(params)
            }  else 0
        // The start margin is doubled to cover both sides. With a 1080-pixel screen and 8-pixel
        // margins, each item is 360 - 16 = 344 pixels wide.
        val totalMargin = margin*2
        val w = Resources.getSystem().displayMetrics.widthPixels

        view.layoutParams.width = (w/3 - totalMargin)
        return PodcastViewHolder(view)
    }

    override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) {
        holder.bindItem(podcastList[position % podcastList.size])
    }

    /**
     * With three or fewer podcasts the row is finite, because at a third of the screen each they
     * all fit at once; beyond that, Int.MAX_VALUE lets the row keep scrolling.
     */
    override fun getItemCount(): Int = if (podcastList.size > 3) Int.MAX_VALUE else podcastList.size

    inner class PodcastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: PodcastItemHomeBinding = PodcastItemHomeBinding.bind(itemView)

        fun bindItem(podcast: Podcast) {

            // Removing every backslash turns escaped slashes such as \/ into plain /.
            val podcastImage = podcast.image.replace("\\","")
            Glide.with(itemView)
                .load(podcastImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.gral_img_placeholder)
                .error(R.drawable.gral_img_placeholder)
                .into(binding.ivPodcastLogo)
            binding.tvTitle1.text = podcast.title.replaceFirstChar { it.uppercase() }

            binding.root.setOnClickListener {
                        onPodcastClicked(podcast)
            }
        }
    }
}
