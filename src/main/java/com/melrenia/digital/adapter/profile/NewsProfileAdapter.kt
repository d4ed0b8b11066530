/*
 * Shows profile news items in a RecyclerView through ListAdapter, which diffs each submitted list
 * with NEWS_ITEM_CALLBACK. Each row renders its title as HTML and loads the image with Glide.
 * Click and long-press listeners are attached once per holder and find their item at the time of
 * the event, so recycled holders need no rewiring.
 */
package com.melrenia.digital.adapter.profile

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.NewsItemBinding
import com.melrenia.digital.model.entities.profile.NewsProfile

class NewsProfileAdapter(
    val onNewsBasicItemClicked: (NewsProfile) -> Unit,
    val onPressAndHold: (NewsProfile) -> Unit
) :
    ListAdapter<NewsProfile, NewsProfileAdapter.NewsProfileViewHolder>(NEWS_ITEM_CALLBACK()) {

    inner class NewsProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val newsBinding: NewsItemBinding = NewsItemBinding.bind(itemView)

        /**
         * The item is looked up by bindingAdapterPosition when the event happens. Events arriving
         * while the holder has no position, such as during a removal, are ignored.
         */
        init {
            newsBinding.root.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val newsItem = getItem(bindingAdapterPosition)
                    onNewsBasicItemClicked(newsItem)
                }
            }
            newsBinding.root.setOnLongClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val newsItem = getItem(bindingAdapterPosition)
                    onPressAndHold(newsItem)
                }
                // The long press is consumed even when no item is found, so it is never followed
                // by a click.
                return@setOnLongClickListener true
            }
        }

        fun bind(newsItem: NewsProfile) {
            // This changes the stored item. Decoding &amp; before fromHtml handles double
            // encoding. For example, "A &amp;amp; B" becomes "A &amp; B" and then renders as "A &
            // B".
            newsItem.title = newsItem.title?.replace("&amp;", "&")

            val title: String? = newsItem.title
            val image: String? = newsItem.image

            newsBinding.tvTitle.text = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)
            Glide.with(itemView)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.player_img_radio_holder)
                .error(R.drawable.player_img_radio_holder)
                .into(newsBinding.ivImage)
        }
    }

    /**
     * Items count as the same entry when their ids match, and as unchanged when they are equal
     * under NewsProfile's own equals. Because bind rewrites the stored title, a compared item may
     * already hold its decoded title.
     */
    class NEWS_ITEM_CALLBACK : DiffUtil.ItemCallback<NewsProfile>() {
        override fun areItemsTheSame(oldItem: NewsProfile, newItem: NewsProfile): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: NewsProfile,
            newItem: NewsProfile
        ): Boolean {
            return oldItem == newItem
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsProfileViewHolder {
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.news_item, parent, false)
        return NewsProfileViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: NewsProfileViewHolder, position: Int) {
        // getItem reads from the list most recently submitted to the ListAdapter.
        val newsItem: NewsProfile = getItem(position)
        holder.bind(newsItem)
    }
}
