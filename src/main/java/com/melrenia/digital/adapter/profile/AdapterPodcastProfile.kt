/*
 * Shows podcasts in a RecyclerView through a ListAdapter, which diffs each submitted list with
 * PodcastDiffUtilCallback and rebinds only the rows that changed. Each row loads the podcast image
 * with Glide, shows the title and hands the podcast to the click callback given to the
 * constructor.
 */
package com.melrenia.digital.adapter.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.PodcastItemProfileBinding
import com.melrenia.digital.model.entities.profile.PodcastProfile
import java.util.Locale

class AdapterPodcastProfile(
    val onPodcastClickListener: (PodcastProfile) -> Unit
) : ListAdapter<PodcastProfile, AdapterPodcastProfile.PodCastViewHolder>(PodcastDiffUtilCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodCastViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.podcast_item_profile, parent, false)
        return PodCastViewHolder(view)
    }

    override fun onBindViewHolder(holder: PodCastViewHolder, position: Int) {
        val podCast = getItem(position)
        holder.bind(podCast)
    }

    inner class PodCastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = PodcastItemProfileBinding.bind(itemView)
        fun bind(podcast: PodcastProfile) {
            // Backslashes are stripped from the image URL before loading. The image is resized to
            // 400 by 400 pixels and cropped, and the placeholder drawable shows both while loading
            // and when loading fails.
            Glide.with(itemView.context)
                .load(podcast.image?.replace("\\", ""))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(400, 400)
                .centerCrop()
                .placeholder(R.drawable.gral_img_placeholder)
                .error(R.drawable.gral_img_placeholder)
                .into(binding.ivPodcastLogo)
            binding.apply {
                tvTitle.text = podcast.title.replaceFirstChar {
                    it.uppercase(Locale.ROOT)
                }
                // The listener is set again on each bind, so a recycled row reports the podcast it
                // shows now.
                root.setOnClickListener { onPodcastClickListener(podcast) }
            }
        }
    }

    /**
     * Rows are matched by idPodcast, and areContentsTheSame then uses == to decide whether a
     * matched row needs rebinding.
     */
    object PodcastDiffUtilCallback : DiffUtil.ItemCallback<PodcastProfile>() {
        override fun areItemsTheSame(oldItem: PodcastProfile, newItem: PodcastProfile): Boolean {
            return oldItem.idPodcast == newItem.idPodcast
        }

        override fun areContentsTheSame(oldItem: PodcastProfile, newItem: PodcastProfile): Boolean {
            return oldItem == newItem
        }
    }
}
