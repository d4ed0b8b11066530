/*
 * Shows StationProfile items in a RecyclerView, one live_radio_item row each with a logo and a
 * name. Lists reach it through ListAdapter, and StationDiffUtilCallback decides which rows
 * changed. onBindViewHolder looks up the item for a position and passes it to the holder's bind,
 * which loads the logo with Glide and sends logo taps to the constructor's callback.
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
import com.melrenia.digital.databinding.LiveRadioItemBinding
import com.melrenia.digital.model.entities.profile.StationProfile

class AdapterStationProfile(val onStationClickListener: (StationProfile) -> Unit) :
    ListAdapter<StationProfile, AdapterStationProfile.StationViewHolder>(
        StationDiffUtilCallback
    ) {

    /**
     * Inner so that bind can reach onStationClickListener on the enclosing adapter.
     */
    inner class StationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = LiveRadioItemBinding.bind(itemView)
        fun bind(station: StationProfile) {
            if (station.image != null) {
                Glide.with(itemView)
                    .load(station.image.replace("\\", ""))
                    .override(380, 380)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.gral_img_placeholder)
                    .error(R.drawable.gral_img_placeholder)
                    .into(binding.ivStationLogo)
            } else {
                // Holders are reused, so clearing cancels any load still running for a previous
                // station; without it that image could land here after the placeholder is set.
                Glide.with(itemView).clear(binding.ivStationLogo)
                binding.ivStationLogo.setImageResource(R.drawable.gral_img_placeholder)
            }
            binding.tvStationName.text = station.name
            // Replaced on every bind, so a tap reports the station this holder shows now and not
            // one bound to it earlier.
            binding.ivStationLogo.setOnClickListener {
                onStationClickListener(station)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        return StationViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.live_radio_item, parent, false
            )
        )

    }

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        val currentStation = getItem(position)
        holder.bind(currentStation)

    }

    /**
     * Rows with the same idPlaza count as one item; they are rebound only when equals reports a
     * change in their contents.
     */
    object StationDiffUtilCallback : DiffUtil.ItemCallback<StationProfile>() {
        override fun areItemsTheSame(oldItem: StationProfile, newItem: StationProfile): Boolean {
            return oldItem.idPlaza == newItem.idPlaza
        }

        override fun areContentsTheSame(oldItem: StationProfile, newItem: StationProfile): Boolean {
            return oldItem == newItem
        }


    }
}
