/*
 * Renders YouTube items as cards with a thumbnail, a two-digit rank and a title, and passes the
 * tapped item to the constructor callback. With more than one item the adapter reports
 * Int.MAX_VALUE rows, and onBindViewHolder maps each row back into topSongList by modulo, so the
 * songs repeat endlessly. With zero or one item the row count matches the list size. Card width is
 * chosen in onCreateViewHolder from the list size at that moment, so topSongList should be filled
 * before holders are created.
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
import com.melrenia.digital.databinding.ItemTopSongsBinding
import com.melrenia.digital.model.apientities.youtube.ItemYoutube

class TopSongsAdapter(val onTopSongClicked: (ItemYoutube) -> Unit) :
    RecyclerView.Adapter<TopSongsAdapter.TopSongsViewHolder>() {

    var topSongList: ArrayList<ItemYoutube> = ArrayList()

    inner class TopSongsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: ItemTopSongsBinding = ItemTopSongsBinding.bind(itemView)

        fun bindItem(topSong: ItemYoutube) {

            val highUrl =
                topSong.snippet?.thumbnails?.high?.url
                    ?: ""

            Glide.with(itemView)
                .load(highUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.gral_img_placeholder)
                .error(R.drawable.gral_img_placeholder)
                .into(binding.imgTopSongs)

            // The snippet position is zero-based and is shown one-based, padded to two digits: "4"
            // becomes "05" and "11" becomes "12".
            val newPosition = (topSong.snippet?.position ?: "").toInt()
            var position = (newPosition + 1).toString()
            if (position.length < 2)
                position = "0$position"
            binding.tvNumberTopSongs.text = position
            binding.tvTitleSong.text = topSong.snippet?.title ?: ""

            binding.root.setOnClickListener {
                onTopSongClicked(topSong)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopSongsViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_top_songs, parent, false)

        // This is the whole device screen width in pixels, not the parent's width. The fixed
        // offsets and margins below are also raw pixels.
        val widthScreen = Resources.getSystem().displayMetrics.widthPixels

        // Several songs get a narrower card with equal side margins; a single song gets a wider
        // left margin instead.
        if (topSongList.size > 1) {
            val layoutParams = ConstraintLayout.LayoutParams(
                widthScreen - 125,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(20, 0, 20, 0)

            view.layoutParams = layoutParams
        } else
            view.layoutParams = ConstraintLayout.LayoutParams(
                widthScreen - 150,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                this.setMargins(75, 0, 0, 0)
            }

        return TopSongsViewHolder(view)
    }

    override fun onBindViewHolder(holder: TopSongsViewHolder, position: Int) {
        // With three songs, row 7 binds song 7 % 3 = 1, so the huge row count never indexes past
        // the list.
        val topSong = topSongList[position % topSongList.size]
        holder.bindItem(topSong)
    }

    override fun getItemCount(): Int {
        return if (topSongList.size > 1)
            Int.MAX_VALUE
        else topSongList.size
    }
}
