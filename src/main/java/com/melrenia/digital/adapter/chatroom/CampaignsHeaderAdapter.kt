/*
 * Shows a plain list of strings in a RecyclerView, one per row. The caller fills campaigns, and
 * each row inflates item_campaign_header and writes its string into tvCampaignName.
 */
package com.melrenia.digital.adapter.chatroom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melrenia.digital.R
import com.melrenia.digital.databinding.ItemCampaignHeaderBinding

import java.util.ArrayList

class CampaignsHeaderAdapter() :
    RecyclerView.Adapter<CampaignsHeaderAdapter.CampaignsHeaderViewHolder>() {
    /**
     * This list is read by getItemCount and onBindViewHolder, and changing it does not notify the
     * adapter, so the caller must call a notify method afterwards for rows to refresh.
     */
    var campaigns = ArrayList<String>()

    inner class CampaignsHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemCampaignHeaderBinding.bind(itemView)

        fun bindItem(item: String) {
            binding.tvCampaignName.text = item
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CampaignsHeaderViewHolder {
        return CampaignsHeaderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_campaign_header, parent, false)
        )
    }

    override fun onBindViewHolder(holder: CampaignsHeaderViewHolder, position: Int) {
        holder.bindItem(campaigns[position])
    }

    override fun getItemCount() = campaigns.size
}
