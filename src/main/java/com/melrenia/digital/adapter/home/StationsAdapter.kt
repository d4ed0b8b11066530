/*
 * Shows radio stations as square tiles a third of the screen wide, repeating the list a thousand
 * times so it can be scrolled far. Each bind highlights the station that AudioPlayer is playing as
 * radio, shows a live marker when StationsData reports one for the station's idPlaza, and loads
 * its logo with Glide. Tapping the logo records the adapter position in recyclerViewPosition
 * before calling onStationClicked.
 */
package com.melrenia.digital.adapter.home

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.StationItemBinding
import com.melrenia.digital.model.entities.home.Station
import com.melrenia.digital.model.entities.player.PlayerTypes
import com.melrenia.digital.utils.player.AudioPlayer
import com.melrenia.digital.utils.stations.StationsData
import java.util.ArrayList

class StationsAdapter(
    val onStationClicked: (Station) -> Unit
) :
    RecyclerView.Adapter<StationsAdapter.StationsViewHolder>() {

    var stationList = ArrayList<Station>()

    /**
     * It stays -1 until a logo is tapped. It then holds the adapter position, not the list index,
     * so with 5 stations a tap at position 12 stores 12 for station 2.
     */
    var recyclerViewPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.station_item, parent, false)
        return StationsViewHolder(view)
    }

    override fun onBindViewHolder(holder: StationsViewHolder, position: Int) {
        // Width and height are both set from the screen width on every bind, which keeps each tile
        // square whatever size the inflated layout gives.
        holder.itemView.layoutParams.width = holder.itemView.context.resources.displayMetrics.widthPixels / 3
        holder.itemView.layoutParams.height = holder.itemView.context.resources.displayMetrics.widthPixels / 3
        holder.itemView.requestLayout()

        holder.bindItem(stationList[position % stationList.size], position)
    }

    override fun getItemCount(): Int = if (stationList.size > 1) stationList.size*1000 else stationList.size

    inner class StationsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: StationItemBinding = StationItemBinding.bind(itemView)

        fun bindItem(station: Station, position: Int) {
            if (station.name == AudioPlayer.stationLocationName && AudioPlayer.playerType == PlayerTypes.RADIO) {
                binding.root.setBackgroundResource(R.drawable.home_img_selected_station_indicator)
            } else {
                binding.root.setBackgroundColor(Color.TRANSPARENT)
            }

            Glide.with(itemView)
                .load(station.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.gral_img_placeholder)
                .error(R.drawable.gral_img_placeholder)
                .into(binding.ivStationLogo)
            binding.ivLiveIndicator.visibility = if (StationsData.hasLive(station.idPlaza)) View.VISIBLE else View.GONE

            // Only the logo image responds to taps, and it records the position captured at bind
            // time.
            binding.ivStationLogo.setOnClickListener {
                recyclerViewPosition = position
                onStationClicked(station)
            }
        }
    }
}
