/*
 * Lists stations in a RecyclerView and reports taps back through the constructor callback. The
 * caller sets chatrooms. Each row loads the station image with Glide, shows the active indicator
 * only when chatActivo is true, and fills in the frequency and name. A tap looks up its station in
 * the same chatrooms list by the holder's current adapter position, so the list and the adapter
 * must stay in step through notify calls.
 */
package com.melrenia.digital.adapter.chatroom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ItemChatroomBinding
import com.melrenia.digital.model.entities.home.Station

import java.util.ArrayList

class ChatroomListAdapter(private val onChatroomSelected: (station: Station) -> Unit) :
    RecyclerView.Adapter<ChatroomListAdapter.ChatroomListViewHolder>() {
    /**
     * This list is shared by binding and the click listener, and changes need a notify call before
     * the rows reflect them.
     */
    var chatrooms = ArrayList<Station>()

    inner class ChatroomListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemChatroomBinding.bind(itemView)

        init {
            binding.root.setOnClickListener {
                // The position is NO_POSITION while the row is being removed or an adapter change
                // is pending, and indexing the list with it would throw.
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onChatroomSelected(chatrooms[bindingAdapterPosition])
            }
        }

        fun bindItem(chatroom: Station) {
            Glide.with(itemView.context).load(chatroom.image)
                .into(binding.ivStationPhoto)

            // Visibility is set in both cases so that a recycled row does not keep the previous
            // station's indicator.
            binding.ivChatActiveIndicator.visibility =
                if (chatroom.chatActivo) View.VISIBLE else View.GONE
            binding.tvStationFrequency.text =
                itemView.context.getString(R.string.station_frequency_name, chatroom.frecuency)
            binding.tvStationCity.text = chatroom.name
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChatroomListViewHolder {
        return ChatroomListViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_chatroom, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ChatroomListViewHolder, position: Int) {
        holder.bindItem(chatrooms[position])
    }

    override fun getItemCount() = chatrooms.size
}
