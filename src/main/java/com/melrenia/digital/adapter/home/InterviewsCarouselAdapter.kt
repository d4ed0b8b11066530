/*
 * Shows interview videos as a horizontal carousel of thumbnail images that keeps scrolling once
 * there are at least two items. The caller fills interviewsList, RecyclerView creates and binds
 * holders, and every adapter position is folded back onto the list with a modulo. Each holder
 * builds a thumbnail address from the interview's video link through getYoutubeId and loads it
 * with Glide. Taps and long presses go to the two constructor callbacks with the item under the
 * holder's current position.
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
import com.melrenia.digital.databinding.ItemInterviewCarouselBinding
import com.melrenia.digital.model.apientities.interviews.InterviewsResponseItem
import java.util.ArrayList
import java.util.regex.Pattern

class InterviewsCarouselAdapter(
    val onInterviewClicked: (InterviewsResponseItem) -> Unit,
    val onPressAndHold: (InterviewsResponseItem) -> Unit
) :
    RecyclerView.Adapter<InterviewsCarouselAdapter.InterviewsCarouselViewHolder>() {

    var interviewsList = ArrayList<InterviewsResponseItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterviewsCarouselViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_interview, parent, false)
       // Item width comes from the full screen width, not the parent, and the layout is chosen
       // from the list size when the holder is created. On a 1080-pixel screen a lone item is 960
       // wide with a 60-pixel left margin, while in the looping case it is 880 wide with 20 pixels
       // on each side.
       val w = Resources.getSystem().displayMetrics.widthPixels
        val freeWidth = w/9
        when (interviewsList.size){
            0, 1->{
                val lp = ConstraintLayout.LayoutParams(w - freeWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                lp.setMargins(freeWidth/2,0,0,0)
                view.layoutParams = lp
            }
            else ->{
                val lp = ConstraintLayout.LayoutParams(w - 200, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                lp.setMargins(20,0,20,0)
                view.layoutParams = lp
            }
        }

        return InterviewsCarouselViewHolder(view)
    }

    override fun onBindViewHolder(holder: InterviewsCarouselViewHolder, position: Int) {
        holder.bindItem(interviewsList[position % interviewsList.size])
    }

    /**
     * Int.MAX_VALUE lets the user keep scrolling, while an empty list reports 0 so
     * onBindViewHolder never takes a modulo by zero.
     */
    override fun getItemCount(): Int = if (interviewsList.size > 1) Int.MAX_VALUE else interviewsList.size

    private fun getYoutubeId(youTubeUrl: String): String? {
        // The lookbehind takes everything after youtu.be/, watch?v=, /videos/ or embed/ up to the
        // next #, & or ?, so a link ending in watch?v=abc123&t=5 yields abc123.
        val pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*"
        val compiledPattern = Pattern.compile(pattern)
        val matcher = compiledPattern.matcher(youTubeUrl)
        return if (matcher.find()) {
            matcher.group()
        } else {
            null
        }
    }

    inner class InterviewsCarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: ItemInterviewCarouselBinding =
            ItemInterviewCarouselBinding.bind(itemView)

        init {
            binding.root.setOnClickListener {
                // Listeners are installed once per holder and read the position at click time,
                // because a recycled holder shows different items over its life.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onInterviewClicked(interviewsList[bindingAdapterPosition % interviewsList.size])
            }
            binding.root.setOnLongClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                onPressAndHold(interviewsList[bindingAdapterPosition % interviewsList.size])
                true
            }
        }

        fun bindItem(interview: InterviewsResponseItem) {
            val url = "https://img.youtube.com/vi/${interview.video?.let { getYoutubeId(it) }}/maxresdefault.jpg"
            Glide.with(itemView)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.player_img_radio_holder)
                .error(R.drawable.player_img_radio_holder)
                .into(binding.imgInterview)

        }
    }
}
