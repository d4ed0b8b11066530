/*
 * Lists news posts in a looping carousel, each with an HTML-rendered title and an app image loaded
 * with Glide. Positions beyond the list wrap around with a modulo. A tap hands the bound
 * NewsResponseItem to onNewsItemClicked. A long press repackages the item under the holder's
 * current position as ContentResource.NewsContent for onPressAndHold.
 */
package com.melrenia.digital.adapter.home

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.NewsItemBinding
import com.melrenia.digital.model.apientities.news.NewsResponseItem
import com.melrenia.digital.utils.link.ContentResource
import java.util.ArrayList

class NewsAdapter(
    val onNewsItemClicked: (NewsResponseItem) -> Unit,
    val onPressAndHold: (ContentResource) -> Unit
) :
    RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {

    var newsList = ArrayList<NewsResponseItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.news_item, parent, false)
        return NewsViewHolder(view)
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        holder.bindItem(newsList[position % newsList.size])
    }

    override fun getItemCount(): Int =
        if (newsList.size > 1) Int.MAX_VALUE else newsList.size

    inner class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: NewsItemBinding = NewsItemBinding.bind(itemView)
        init {
            // The long-press listener is installed once per holder, so it reads
            // bindingAdapterPosition at press time, and it still returns true to consume the press
            // when the holder has no position.
            binding.root.setOnLongClickListener {
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                val item : NewsResponseItem = newsList[bindingAdapterPosition % newsList.size]
                onPressAndHold(
                    ContentResource.NewsContent(
                    item.id,
                    item.title.rendered,
                    item.link,
                    item.app_image,
                        item.date_gmt
                )
                )
                true
            }
        }

        fun bindItem(item: NewsResponseItem) {
            // The decoded title is written back into the shared item, so the NewsContent built on
            // long press and the item passed to onNewsItemClicked carry the same text;
            // Html.fromHtml then renders any remaining entities or tags.
            item.title.rendered = item.title.rendered.replace("&amp;","&")

            val newsTitle = item.title.rendered
            val newsImg = item.app_image
            binding.tvTitle.text = Html.fromHtml(newsTitle, Html.FROM_HTML_MODE_LEGACY)

            Glide.with(itemView)
                .load(newsImg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.player_img_radio_holder)
                .error(R.drawable.player_img_radio_holder)
                .into(binding.ivImage)

            // Unlike the long press, the tap listener is replaced on every bind and captures this
            // item directly.
            binding.root.setOnClickListener {
                onNewsItemClicked(item)
                }
        }
    }
}
