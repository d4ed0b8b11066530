/*
 * Lists stations by name for a city filter and reports the tapped station to the caller's
 * callback. Rows are diffed by idPlaza, so a station whose other fields change is redrawn in place
 * rather than removed and re-added.
 */
package com.melrenia.digital.ui.promociones.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.R
import com.melrenia.digital.databinding.FilterCityItemBinding
import com.melrenia.digital.model.entities.home.Station

class FilterCityAdapter(private val itemClickListener: (Station) -> Unit) : ListAdapter<Station, FilterCityAdapter.CityViewHolder>(CityItemDiffCalback) {

    object CityItemDiffCalback : DiffUtil.ItemCallback<Station>() {
        override fun areItemsTheSame(oldItem: Station, newItem: Station): Boolean {
            // Equal idPlaza marks the same row even when other fields differ.
            return oldItem.idPlaza == newItem.idPlaza
        }

        override fun areContentsTheSame(oldItem: Station, newItem: Station): Boolean {
            // Contents are compared with Station's equals; a difference triggers a rebind of that
            // row.
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): CityViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return CityViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.filter_city_item, parent, false))
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class CityViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val binding = FilterCityItemBinding.bind(itemView)

        init {
            // Set once per holder; the position is read at click time, so a recycled holder
            // reports the station it currently shows.
            binding.tvCityName.setOnClickListener {
                // NO_POSITION occurs while the row is being removed or layout is pending; such
                // taps are ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val itemSelected = getItem(adapterPosition)
                itemClickListener(itemSelected)
            }
        }

        fun bind(station: Station) {
            // Only the station name is displayed; other fields are not bound.
            binding.tvCityName.text = station.name

        }
    }
}
