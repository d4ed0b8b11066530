/*
 * Supplies ranked user suggestions to an auto-complete field, drawing each row as a profile photo
 * beside a username. Filtering is gated by canFilter: a filter pass yields results only while it
 * is true, and the pass resets it, so the caller must set it again before each search. A pass puts
 * names starting with the typed text first and the rest after, orders each group by userRole, and
 * keeps the first two. publishResults loads those into the adapter, whose backing list is
 * suggestions, so getView and getItem read them afterwards.
 */
package com.melrenia.digital.adapter.chatroom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.melrenia.digital.R
import com.melrenia.digital.model.entities.chatroom.UserSuggestion

class SuggestionsAdapter(
    context: Context,
    layoutId: Int,
    textViewId: Int,
    val suggestions: ArrayList<UserSuggestion>
) : ArrayAdapter<UserSuggestion>(context, layoutId, textViewId, suggestions) {

    var canFilter = false
    private val suggestionList = ArrayList<UserSuggestion>()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // With no items, the default ArrayAdapter row is used instead of the custom layout.
        if (suggestions.isEmpty()) {
            return super.getView(position, convertView, parent)
        }
        // Reuses the recycled row when one is given and inflates a new one only otherwise.
        val itemView = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.layout_chat_suggestion_item, parent, false)
        val suggestion = suggestions[position]

        val profileImageView = itemView.findViewById<ShapeableImageView>(R.id.ivProfile)!!
        val usernameTextView = itemView.findViewById<TextView>(R.id.tvUsername)!!

        Glide.with(context)
            .load(suggestion.userPhoto.replace("\\", ""))
            .placeholder(R.drawable.home_img_profile_holder)
            .error(R.drawable.home_img_profile_holder)
            .into(profileImageView)

        usernameTextView.text = suggestion.userName

        return itemView
    }

    override fun getItem(position: Int): UserSuggestion {
        return suggestions[position]
    }

    private val userNameFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            var results = FilterResults()

            // A null constraint or a cleared flag returns empty results with count 0, which leaves
            // the shown list unchanged.
            if (constraint != null && canFilter) {
                canFilter = false
                suggestionList.clear()
                suggestionList.addAll(suggestions)
                val startsWithFilteredList = ArrayList<UserSuggestion>()
                val restFilteredList = ArrayList<UserSuggestion>()

                for (suggestion in suggestionList) {
                    // Prefix match ignores case: typing "an" puts "Ana" in the first group and
                    // "Juan" in the second.
                    if (suggestion.userName.startsWith(constraint, ignoreCase = true)) {
                        startsWithFilteredList.add(suggestion)
                    } else {
                        restFilteredList.add(suggestion)
                    }
                }

                // sortBy is stable, so users with equal roles keep their original order.
                startsWithFilteredList.sortBy { it.userRole }
                restFilteredList.sortBy { it.userRole }
                suggestionList.clear()
                suggestionList.addAll(startsWithFilteredList)
                suggestionList.addAll(restFilteredList)
                // At most two suggestions are returned, and fewer when the list is shorter.
                val response = ArrayList(suggestionList.take(2))
                results.apply {
                    values = response
                    count = response.size
                }
            }
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            val filteredSuggestions = (results?.values as ArrayList<UserSuggestion>?) ?: emptyList()
            if (results != null && results.count > 0) {
                // clear() and add() act on the list given to the super constructor, which is
                // suggestions.
                clear()
                filteredSuggestions.forEach {
                    add(it)
                }
            }
        }

        override fun convertResultToString(resultValue: Any?): CharSequence {
            // The chosen suggestion's userName is the text written into the field.
            return (resultValue as UserSuggestion).userName
        }
    }

    override fun getFilter(): Filter {
        return userNameFilter
    }
}
