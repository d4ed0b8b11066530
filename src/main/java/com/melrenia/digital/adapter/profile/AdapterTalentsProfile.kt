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
import com.melrenia.digital.model.entities.profile.TalentProfile

class AdapterTalentsProfile(val onTalentClicked: (TalentProfile) -> Unit) :
    ListAdapter<TalentProfile, AdapterTalentsProfile.ProgramsViewHolder>(
        ProgramDiffUtilCallback
    ) {

    inner class ProgramsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ProfileItemBinding.bind(itemView)
        fun bind(talent: TalentProfile) {
            // Backslashes are stripped from a non-null URL; a null userPhoto passes null to load,
            // and Glide then shows the shared placeholder drawable.
            Glide.with(itemView.context)
                .load(talent.userPhoto?.replace("\\", ""))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(400, 400)
                .centerCrop()
                .placeholder(R.drawable.gral_img_placeholder)
                .error(R.drawable.gral_img_placeholder)
                .into(binding.ivProfile)
            // Only the first character is upper-cased, so a userName of "ana" is shown as "@Ana".
            binding.tvDays.text = "@${talent.userName?.replaceFirstChar { it.uppercase() }}"
            // The card and the photo both call onTalentClicked with the same talent, so a tap on
            // either area gives the same result.
            binding.cardUser.setOnClickListener {
                onTalentClicked(talent)
            }
            binding.ivProfile.setOnClickListener {
                onTalentClicked(talent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramsViewHolder {
        return ProgramsViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.profile_item_talent, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ProgramsViewHolder, position: Int) {
        val talent = getItem(position)
        holder.bind(talent)
    }

    /**
     * idUser identifies a row across lists, and equals decides whether it must be rebound.
     */
    object ProgramDiffUtilCallback : DiffUtil.ItemCallback<TalentProfile>() {
        override fun areItemsTheSame(oldItem: TalentProfile, newItem: TalentProfile): Boolean {
            return oldItem.idUser == newItem.idUser
        }

        override fun areContentsTheSame(oldItem: TalentProfile, newItem: TalentProfile): Boolean {
            return oldItem == newItem
        }
    }
}
