/*
 * Shows sticker images in a RecyclerView and reports taps back through a callback. Each row is
 * inflated from item_sticker, and its ViewHolder loads the sticker image with Glide, using one
 * placeholder both while loading and on failure. A click on a row passes that row's Stickers
 * object to onClickSticker. stickersList is the one list that binding and counting read, and
 * setStickersList grows it and then redraws every row.
 */
package com.melrenia.digital.adapter.chatroom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ItemStickerBinding
import com.melrenia.digital.model.apientities.chatroom.Stickers

class StickersAdapter(
    val stickersList: ArrayList<Stickers>,
    val onClickSticker: (stickers: Stickers) -> Unit
) : RecyclerView.Adapter<StickersAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_sticker, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(stickersList[position])
    }

    override fun getItemCount(): Int {
        return stickersList.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val stickerBinding: ItemStickerBinding = ItemStickerBinding.bind(view)

        fun bindData(stickers: Stickers) {
            Glide.with(itemView)
                .load(stickers.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.gral_img_placeholder)
                .error(R.drawable.gral_img_placeholder)
                .into(stickerBinding.imgSticker)

            // The listener is set again on every bind, so a recycled row reports the sticker now
            // bound to it rather than an earlier one.
            stickerBinding.root.setOnClickListener {
                onClickSticker(stickers)
            }
        }
    }

    fun setStickersList(stickerList: ArrayList<Stickers>){
        // Appends rather than replaces, so passing the same items twice shows them twice.
        this.stickersList.addAll(stickerList)
        refreshList()
    }

    fun refreshList(){
        // Rebinds every visible row because no changed range is tracked.
        notifyDataSetChanged()
    }
}
