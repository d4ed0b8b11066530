/*
 * Lists talents with DiffUtil-driven updates, showing each talent's full name through the
 * talent_profile string. A tap reports the talent's idUser to the optional onClickListener, and
 * nothing happens while that listener is null.
 */
package com.melrenia.digital.adapter.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.R
import com.melrenia.digital.databinding.SimpleItemLayoutBinding
import com.melrenia.digital.model.entities.talent.Talent

class TalentAdapter : ListAdapter<Talent, TalentAdapter.ViewHolder>(TalentDiffUtil()) {
	var onClickListener: ((idTalent: Int) -> Unit)? = null

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
		ViewHolder(
			LayoutInflater.from(parent.context).inflate(R.layout.simple_item_layout, parent, false)
		)

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.bindTalent(getItem(position))
	}

	private class TalentDiffUtil : DiffUtil.ItemCallback<Talent>() {
		/**
		 * Rows count as the same talent when idUser matches; content changes are detected with ==.
		 */
		override fun areItemsTheSame(oldItem: Talent, newItem: Talent) = oldItem.idUser == newItem.idUser
		override fun areContentsTheSame(oldItem: Talent, newItem: Talent) = oldItem == newItem
	}

	inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		private val binding = SimpleItemLayoutBinding.bind(view)

		init {
			// The listener is attached once per holder and looks up the position at click time, so
			// a recycled holder reports its current item. Clicks while the position is
			// NO_POSITION, such as during a removal, are ignored.
			binding.textItem.setOnClickListener {
				val position = bindingAdapterPosition
				if (position != RecyclerView.NO_POSITION) {
					onClickListener?.invoke(getItem(position).idUser)
				}
			}
		}
		fun bindTalent(talent: Talent) {
			binding.textItem.text = binding.textItem.context.getString(R.string.talent_profile, talent.fullName)
		}
	}
}
