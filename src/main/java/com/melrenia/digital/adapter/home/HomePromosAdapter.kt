/*
 * Shows promo images in a RecyclerView that repeats endlessly once there are two or more promos,
 * mapping positions back with a modulo. On each bind, the holder loads the promo image with Glide
 * and sets a click listener that passes the bound promo to onPromoClicked.
 */
package com.melrenia.digital.adapter.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.PromotionListItemBinding
import com.melrenia.digital.model.entities.home.Promo

class HomePromosAdapter(
    private val onPromoClicked: (Promo) -> Unit
) : RecyclerView.Adapter<HomePromosAdapter.PromosViewHolder>() {

    var promosList = ArrayList<Promo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromosViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.promotion_list_item, parent, false)
        return PromosViewHolder(view)
    }

    override fun onBindViewHolder(holder: PromosViewHolder, position: Int) {
        // With 2 promos, position 5 gives 5 % 2 = 1, the second promo.
        holder.bindItem(promosList[position % promosList.size])
    }

    // With more than one promo the list repeats endlessly
    override fun getItemCount(): Int = if (promosList.size > 1) Int.MAX_VALUE else promosList.size


    inner class PromosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = PromotionListItemBinding.bind(itemView)

        fun bindItem(item: Promo) {

            Glide.with(itemView)
                .load(item.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.imgPromo)

            // The listener is set again on every bind and captures the bound item, so a recycled
            // row replaces its old listener and needs no position lookup.
            binding.root.setOnClickListener {
                onPromoClicked(item)
            }
        }
    }

}
