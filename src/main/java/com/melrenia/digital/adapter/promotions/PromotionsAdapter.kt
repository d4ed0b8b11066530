/*
 * Shows Promo items as image tiles in a RecyclerView and reports taps back to the caller. New
 * lists handed to the ListAdapter are diffed on a background thread with PromoDiffUtilCallback,
 * and only changed rows are rebound. Each view holder loads the promo image with Glide in bind,
 * and in its init it attaches one click listener that looks up the Promo at the tapped position
 * and passes it to onItemClickListener.
 */
package com.melrenia.digital.adapter.promotions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.PromotionListItemBinding
import com.melrenia.digital.model.entities.home.Promo

class PromotionsAdapter(val onItemClickListener: (Promo) -> Unit) :
    ListAdapter<Promo, PromotionsAdapter.PromotionsViewHolder>(PromoDiffUtilCallback) {

    /**
     * Rows are matched by idPromotion first, and only matched pairs have their contents compared.
     */
    object PromoDiffUtilCallback : DiffUtil.ItemCallback<Promo>() {
        override fun areItemsTheSame(
            oldItem: Promo, newItem: Promo
        ): Boolean {
            return oldItem.idPromotion == newItem.idPromotion
        }

        override fun areContentsTheSame(
            oldItem: Promo,
            newItem: Promo
        ): Boolean {
            // Uses Promo's equals, so any difference it detects rebinds the row and reloads its
            // image.
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionsViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.promotion_list_item, parent, false)
        return PromotionsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PromotionsViewHolder, position: Int) {
        val item: Promo = getItem(position)
        holder.bind(item)
    }

    inner class PromotionsViewHolder(val itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Bound once per holder and reused each time the holder is rebound to another promo.
         */
        private val binding: PromotionListItemBinding = PromotionListItemBinding.bind(itemView)

        fun bind(promoItem: Promo) {
            Glide.with(itemView).load(promoItem.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.imgPromo)
        }

        /**
         * The listener is set once here, not in bind, so it reads the position at click time and
         * always sends the promo now shown in that row.
         */
        init {
            binding.root.setOnClickListener {
                val position = adapterPosition
                // The position is NO_POSITION while the row is being removed or its layout is
                // pending, and getItem would throw for it.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val promo: Promo = getItem(position)
                onItemClickListener(promo)
            }
        }
    }
}
