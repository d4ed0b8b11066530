/*
 * Shows blocked users from the public blockedUsers list, which callers assign or change directly.
 * This plain adapter does no diffing, so list changes reach the screen only after one of
 * RecyclerView's notify calls. Each row shows a photo, a verification icon for talents and an
 * @-name, and its unblock button passes the row's user to onUnblockClicked.
 */
package com.melrenia.digital.adapter.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ItemBlockedUserBinding
import com.melrenia.digital.model.entities.profile.BlockedUser

class BlockedUsersAdapter(private val onUnblockClicked: (BlockedUser) -> Unit) :
    RecyclerView.Adapter<BlockedUsersAdapter.BlockedUsersViewHolder>() {
    /**
     * getItemCount, onBindViewHolder and the unblock listener all read this list, so it must stay
     * in step with what the RecyclerView was last told.
     */
    var blockedUsers: ArrayList<BlockedUser> = arrayListOf()

    inner class BlockedUsersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemBlockedUserBinding.bind(itemView)

        init {
            // Set once per holder; the position is read when the tap happens, so after reuse it
            // gives the user now shown. NO_POSITION, such as while a row is being removed, skips
            // the callback.
            binding.btnUnblock.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onUnblockClicked(blockedUsers[position])
            }
        }

        fun bind(user: BlockedUser) {
            Glide.with(itemView)
                .load(user.userPhoto.replace("\\", ""))
                .placeholder(R.drawable.home_img_profile_holder)
                .error(R.drawable.home_img_profile_holder)
                .into(binding.ivProfile)
            // Set both ways because holders are reused; only the exact role "talent" shows the
            // icon.
            binding.ivVerifyIcon.visibility =
                if (user.userRole == "talent") View.VISIBLE else View.GONE
            binding.tvUsername.text = "@${user.userName}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockedUsersViewHolder {
        return BlockedUsersViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_blocked_user, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: BlockedUsersViewHolder, position: Int) {
        val user = blockedUsers[position]
        holder.bind(user)
    }

    override fun getItemCount(): Int = blockedUsers.size
}
