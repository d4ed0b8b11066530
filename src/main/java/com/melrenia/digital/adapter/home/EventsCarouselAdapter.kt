/*
 * Shows event cards in a horizontal carousel, with the thumbnail of each event's video as the card
 * image. When there is more than one event, the count is Int.MAX_VALUE and positions are folded
 * into eventsList with a modulo, so scrolling repeats. onCreateViewHolder sizes each card from the
 * full screen width and the list size at that moment. The holders send taps and long presses to
 * the constructor callbacks. bindItem loads the maximum-resolution YouTube thumbnail and falls
 * back to the high-quality one.
 */
package com.melrenia.digital.adapter.home

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ItemEventsBinding
import com.melrenia.digital.model.apientities.events.EventsResponseItem
import com.melrenia.digital.utils.html.YouTubeUtils

class EventsCarouselAdapter(
    val onEventsClicked: (EventsResponseItem) -> Unit,
    val onPressAndHold: (EventsResponseItem) -> Unit
) :
    RecyclerView.Adapter<EventsCarouselAdapter.EventsCarouselViewHolder>() {

    /**
     * The adapter does not notify itself when this list changes. The list size also decides card
     * sizing when holders are created.
     */
    var eventsList = ArrayList<EventsResponseItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsCarouselViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_events, parent, false)

        // This is the width of the whole display, not of the parent. The size is fixed when a
        // holder is created, and a recycled holder keeps it.
        var width = Resources.getSystem().displayMetrics.widthPixels
        val freeWidth = width.div(9)

        if (eventsList.size > 1) {
            // With several events, a 1080 px screen gives 880 px cards with 20 px margins on each
            // side.
            width -= 200
            val param = ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            param.setMargins(20,0,20,0)
            view.layoutParams = param
        } else {
            // With one event, 1080 / 9 gives freeWidth 120. The card is then 960 px wide with a 60
            // px left margin, which leaves 60 px on the right.
            val param = ConstraintLayout.LayoutParams(
                width - freeWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            param.setMargins(freeWidth / 2, 0, 0, 0)
            view.layoutParams = param
        }

        return EventsCarouselViewHolder(view)
    }

    override fun onBindViewHolder(holder: EventsCarouselViewHolder, position: Int) {
        // With 3 events, position 7 gives 7 % 3 = 1, the second event.
        holder.bindItem(eventsList[position % eventsList.size])
    }

    // With more than one event the list repeats endlessly
    override fun getItemCount(): Int =
        if (eventsList.size > 1)
            Int.MAX_VALUE
        else
            eventsList.size

    inner class EventsCarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemEventsBinding.bind(itemView)

        init {
            binding.root.setOnClickListener {
                // This skips -1 while the holder is detached, since a negative modulo would throw.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val element = eventsList[this.bindingAdapterPosition % eventsList.size]
                onEventsClicked(element)
            }
            binding.root.setOnLongClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                val element = eventsList[this.bindingAdapterPosition % eventsList.size]
                onPressAndHold(element)
                // The long press is consumed so it does not also fire the click.
                true
            }
        }

        fun bindItem(element: EventsResponseItem) {

            // If this first image fails, the error request tries the high-quality thumbnail, and
            // if that fails too the placeholder drawable is shown.
            val imageUrl = YouTubeUtils.getMaxResImageFromVideo(element.video)
            Glide.with(binding.imgEvent)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.player_img_radio_holder)
                .error(
                    Glide.with(binding.imgEvent)
                        .load(YouTubeUtils.getHqImageFromVideo(element.video))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .placeholder(R.drawable.player_img_radio_holder)
                        .error(R.drawable.player_img_radio_holder)
                )
                .into(binding.imgEvent)
        }
    }

}
