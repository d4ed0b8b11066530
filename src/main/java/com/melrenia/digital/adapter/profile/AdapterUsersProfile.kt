/*
 * Lists UserProfile items in a RecyclerView using the profile_item layout; each row shows a photo
 * and an @-prefixed user name. ListAdapter compares each new list with the nested
 * StationDiffUtilCallback, which matches rows on idUser and uses equals to detect changed
 * contents. Each bind loads the photo with Glide and sends taps on the card or the photo to
 * onUserClicked.
 */
package com.melrenia.digital.adapter.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melrenia.digital.R
import com.melrenia.digital.databinding.ProfileItemBinding
import com.melrenia.digital.model.entities.profile.UserProfile

class AdapterUsersProfile(val onUserClicked: (UserProfile) -> Unit) :
    ListAdapter<UserProfile, AdapterUsersProfile.UsersViewHolder>(
        StationDiffUtilCallback
    ) {

    inner class UsersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ProfileItemBinding.bind(itemView)
        fun bind(user: UserProfile) {
            // Backslashes are removed from a non-null URL before loading; a null userPhoto reaches
            // Glide as null, and the placeholder drawable is shown.
            Glide.with(itemView.context)
                .load(user.userPhoto?.replace("\\", ""))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(400, 400)
                .centerCrop()
                .placeholder(R.drawable.gral_img_placeholder)
                .error(R.drawable.gral_img_placeholder)
                .into(binding.ivProfile)
            // The first character is upper-cased and the rest is kept, so "marco" is shown as
            // "@Marco".
            binding.tvDays.text = "@${user.userName?.replaceFirstChar { it.uppercase() }}"
            // The card and the photo share one callback, so either tap reports the same user.
            binding.cardUser.setOnClickListener {
                onUserClicked(user)
            }
            binding.ivProfile.setOnClickListener {
                onUserClicked(user)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsersViewHolder {
        return UsersViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.profile_item, parent, false
            )
        )

    }

    override fun onBindViewHolder(holder: UsersViewHolder, position: Int) {
        val user = getItem(position)
        holder.bind(user)

    }

    /**
     * Rows with the same idUser are treated as one item and are rebound only when equals finds the
     * two different.
     */
    object StationDiffUtilCallback : DiffUtil.ItemCallback<UserProfile>() {
        override fun areItemsTheSame(oldItem: UserProfile, newItem: UserProfile): Boolean {
            return oldItem.idUser == newItem.idUser
        }

        override fun areContentsTheSame(oldItem: UserProfile, newItem: UserProfile): Boolean {
            return oldItem == newItem
        }
    }
}
