/*
 * Lists InterviewsProfile rows through a ListAdapter whose contents come from submitList and are
 * diffed by the singleton StationDiffUtilCallback. Each holder resolves a YouTube thumbnail from
 * the interview's video. It tries the max-resolution image, then an HQ image, then the holder
 * drawable, and always hides its live label. Clicks and long presses go to the constructor
 * callbacks with the item at the holder's current adapter position.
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
import com.melrenia.digital.databinding.ItemInterviewBinding
import com.melrenia.digital.model.entities.profile.InterviewsProfile
import com.melrenia.digital.utils.html.YouTubeUtils

class AdapterInterviewsProfile(
    val onInterviewClicked: (InterviewsProfile) -> Unit,
    val onPressAndHold: (InterviewsProfile) -> Unit
) : ListAdapter<InterviewsProfile, AdapterInterviewsProfile.InterviewsViewHolder>(
    StationDiffUtilCallback
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterviewsViewHolder =
        InterviewsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_interview,parent,false)
        )

    override fun onBindViewHolder(holder: InterviewsViewHolder, position: Int) =
        holder.bind(getItem(position))

    inner class InterviewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemInterviewBinding.bind(itemView)

        init {
            binding.root.setOnClickListener {
                // Skipping NO_POSITION avoids calling getItem with -1 when a tap arrives while the
                // row is being removed or before its position settles after a list update.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION)
                    onInterviewClicked.invoke(getItem(bindingAdapterPosition))
            }
            binding.root.setOnLongClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION)
                    onPressAndHold.invoke(getItem(bindingAdapterPosition))
                // Returning true consumes the long press, so the click callback does not also
                // fire.
                return@setOnLongClickListener true
            }
        }

        fun bind(interview: InterviewsProfile){

            val maxResolutionImage = YouTubeUtils.getMaxResImageFromVideo(interview.video)

            Glide.with(itemView)
                .load(maxResolutionImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.player_img_radio_holder)
                .error(
                    Glide.with(itemView)
                        .load(
                            YouTubeUtils.getHqImageFromVideo(interview.video)
                        )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.player_img_radio_holder)
                        .error(R.drawable.player_img_radio_holder)
                )
                .into(binding.imgInterview)

            // Hide live view
            binding.tvLive.visibility = View.GONE
        }
    }

    /**
     * A single stateless object serves as the diff callback. Items match on id, and their contents
     * match through InterviewsProfile's equals.
     */
    object StationDiffUtilCallback : DiffUtil.ItemCallback<InterviewsProfile>() {
        override fun areItemsTheSame(oldItem: InterviewsProfile, newItem: InterviewsProfile): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(
            oldItem: InterviewsProfile,
            newItem: InterviewsProfile
        ): Boolean =
            oldItem == newItem
    }
}
