/*
 * Shows EventProfile rows in a ListAdapter, so the rows are supplied through submitList and diffed
 * by EventsDiffCallback rather than held in an adapter field. Each holder loads a YouTube
 * thumbnail derived from the event's video, falls back to a second image request and then to a
 * placeholder, and always hides its live label. Click and long-press callbacks are set once per
 * holder and, when fired, read the item at the holder's current position.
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
import com.melrenia.digital.databinding.ItemEventsBinding
import com.melrenia.digital.model.entities.profile.EventProfile
import com.melrenia.digital.utils.html.YouTubeUtils

class AdapterEventsProfile(
    val onEventClicked: (EventProfile) -> Unit,
    val onPressAndHold: (EventProfile) -> Unit
) : ListAdapter<EventProfile, AdapterEventsProfile.EventsProfileViewHolder>(EventsDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsProfileViewHolder =
        EventsProfileViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_events,parent,false)
        )

    override fun onBindViewHolder(holder: EventsProfileViewHolder, position: Int) =
        holder.bind(getItem(position))

    inner class EventsProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemEventsBinding.bind(itemView)

        init {
            binding.root.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION)
                    // getItem reads the adapter's current list, so the callback receives whatever
                    // row now sits at this position.
                    onEventClicked.invoke(getItem(bindingAdapterPosition))
            }
            binding.root.setOnLongClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION)
                    onPressAndHold.invoke(getItem(bindingAdapterPosition))
                return@setOnLongClickListener true
            }
        }

        fun bind(eventItem: EventProfile) {

            // The max-resolution thumbnail is tried first. If that load fails, the error request
            // loads the HQ thumbnail, and only when that also fails does the holder drawable
            // remain.
            Glide.with(itemView)
                .load(
                    YouTubeUtils.getMaxResImageFromVideo(eventItem.video)
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.player_img_radio_holder)
                .error(
                    Glide.with(binding.imgEvent)
                        .load(
                            YouTubeUtils.getHqImageFromVideo(eventItem.video)
                        )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.player_img_radio_holder)
                        .error(R.drawable.player_img_radio_holder)
                )
                .into(binding.imgEvent)

            // Hide live view
            binding.tvLive.visibility = View.GONE
        }
    }

    class EventsDiffCallback : DiffUtil.ItemCallback<EventProfile>() {
        /**
         * Rows count as the same item when their ids match. Contents are compared with
         * EventProfile's equals, so a change in any field it covers triggers a rebind of that row.
         */
        override fun areItemsTheSame(oldItem: EventProfile, newItem: EventProfile): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: EventProfile, newItem: EventProfile): Boolean =
            oldItem == newItem

    }
}
