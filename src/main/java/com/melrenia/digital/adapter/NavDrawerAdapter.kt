/*
 * Supplies the rows of a list-based navigation drawer from a list of strings, where each string
 * picks one of three row kinds. The localized virtual-stations text becomes an expandable header
 * with an arrow. The `VIRTUAL_STATIONS_CONTENT` marker becomes a row of three station images taken
 * from StationsData.virtualStations. Any other string becomes a plain menu row. Header and plain
 * rows pass their string to onClick, and each station image passes its VirtualStation to
 * onVirtualStationClick.
 */
package com.melrenia.digital.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.melrenia.digital.R
import com.melrenia.digital.model.entities.home.VirtualStation
import com.melrenia.digital.utils.stations.StationsData

class NavDrawerAdapter(
    private val context: Context,
    private val onClick: (String) -> Unit,
    private val onVirtualStationClick: (VirtualStation) -> Unit
) : BaseAdapter() {

    /**
     * Must be set before the list calls getCount, or the lateinit access throws.
     */
    lateinit var items: List<String>
    /**
     * Read only in getView, where it picks the header's bottom padding and arrow icon. A change
     * shows only when rows are bound again.
     */
    var isVirtualStationsExpanded: Boolean = false

    companion object {
        const val VIEW_TYPE_NORMAL = 0
        const val VIEW_TYPE_VIRTUAL_HEADER = 1
        const val VIEW_TYPE_VIRTUAL_CONTENT = 2
        /**
         * Placed in items to mark where the station row goes; the string itself is never shown.
         */
        const val VIRTUAL_STATIONS_CONTENT = "virtual_stations_content"
    }

    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    override fun getCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            // Matched by text equality, so a plain item with the same text as the resource is also
            // drawn as the header.
            item == context.getString(R.string.virtual_stations) -> VIEW_TYPE_VIRTUAL_HEADER
            item == VIRTUAL_STATIONS_CONTENT -> VIEW_TYPE_VIRTUAL_CONTENT
            else -> VIEW_TYPE_NORMAL
        }
    }

    /**
     * Must cover all three constants so the list hands back recycled views only to rows of the
     * same type, which keeps the tag cast below valid.
     */
    override fun getViewTypeCount(): Int = 3

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewType = getItemViewType(position)
        val item = items[position]

        // Header and plain rows share one layout and holder type; the content row has its own.
        val view = convertView ?: when (viewType) {
            VIEW_TYPE_NORMAL, VIEW_TYPE_VIRTUAL_HEADER -> {
                val layout = R.layout.item_drawer_menu
                inflater.inflate(layout, parent, false).also {
                    it.tag = NormalViewHolder(it)
                }
            }
            VIEW_TYPE_VIRTUAL_CONTENT -> {
                val layout = R.layout.item_drawer_virtual_stations
                inflater.inflate(layout, parent, false).also {
                    it.tag = VirtualContentViewHolder(it)
                }
            }
            else -> throw IllegalArgumentException("Tipo de vista inválido")
        }

        // Converts dp to pixels, with the +0.5 rounding to the nearest pixel: 32 dp at density 2.0
        // gives 64.5, which truncates to 64.
        val density = context.resources.displayMetrics.density
        when (viewType) {
            VIEW_TYPE_NORMAL -> {
                val holder = view.tag as NormalViewHolder
                view.setPadding(0, 0, 0, (32 * density + 0.5f).toInt())
                // A recycled header view may still show its arrow, so plain rows hide it
                // explicitly.
                holder.arrow.isVisible = false
                // The "mvshub" item shows an image instead of text. The title keeps any stale text
                // but stays hidden.
                if (item == "mvshub") {
                    holder.title.isVisible = false
                    holder.image.isVisible = true
                } else {
                    holder.title.isVisible = true
                    holder.image.isVisible = false
                    holder.title.text = item
                }
            }

            VIEW_TYPE_VIRTUAL_HEADER -> {
                val holder = view.tag as NormalViewHolder
                // Expanded gives 12 dp so the header sits closer to the station row below it;
                // collapsed gives 32 dp like the other rows.
                view.setPadding(0, 0, 0, if (isVirtualStationsExpanded) (12 * density + 0.5f).toInt() else (32 * density + 0.5f).toInt())

                holder.title.isVisible = true
                holder.image.isVisible = false
                holder.arrow.isVisible = true
                holder.title.text = context.getString(R.string.virtual_stations)

                val arrowRes = if (isVirtualStationsExpanded) {
                    R.drawable.arrow_img_up
                } else {
                    R.drawable.arrow_img_down
                }
                holder.arrow.setImageResource(arrowRes)

            }
            VIEW_TYPE_VIRTUAL_CONTENT -> {
                val holder = view.tag as VirtualContentViewHolder
                val virtualStations = StationsData.virtualStations
                holder.container.setPadding(0, 0, 0, (20* density+0.5f).toInt())

                // Needs at least three stations, since indexes 0 to 2 are read directly. When the
                // list is null, the row keeps whatever images and listeners it had before.
                virtualStations?.let { stations ->
                    holder.station1.setImageResource(stations[0].coverImageResId)
                    holder.station2.setImageResource(stations[1].coverImageResId)
                    holder.station3.setImageResource(stations[2].coverImageResId)

                    holder.station1.setOnClickListener { onVirtualStationClick(stations[0]) }
                    holder.station2.setOnClickListener { onVirtualStationClick(stations[1]) }
                    holder.station3.setOnClickListener { onVirtualStationClick(stations[2]) }
                }
            }
        }

        // The content row gets no row-level click; only its three images respond. The listener is
        // set again on every bind, so a recycled view reports the current item.
        if (viewType != VIEW_TYPE_VIRTUAL_CONTENT) {
            view.setOnClickListener { onClick(item) }
        }

        return view
    }

    /**
     * The `!!` makes a layout missing any of these ids fail as soon as the holder is created.
     */
    private class NormalViewHolder(val container: View) {
        val title: TextView = container.findViewById<TextView>(R.id.tvTitle)!!
        val image: ImageView = container.findViewById<ImageView>(R.id.ivImage)!!
        val arrow: ImageView = container.findViewById<ImageView>(R.id.ivArrow)!!
    }

    private class VirtualContentViewHolder(val container: View) {
        val station1: ImageView = container.findViewById<ImageView>(R.id.ivStation1)!!
        val station2: ImageView = container.findViewById<ImageView>(R.id.ivStation2)!!
        val station3: ImageView = container.findViewById<ImageView>(R.id.ivStation3)!!
    }
}
