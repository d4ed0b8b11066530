/*
 * Feeds a ViewPager2 with one favourites fragment per tab, each built for the same station id,
 * while the caller decides the tab count. Positions 0 to 3 give stickers, images, voice notes and
 * messages.
 */
package com.melrenia.digital.adapter.favourites

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melrenia.digital.ui.favourites.FavouritesImagesFragment
import com.melrenia.digital.ui.favourites.FavouritesMessagesFragment
import com.melrenia.digital.ui.favourites.FavouritesStickersFragment
import com.melrenia.digital.ui.favourites.FavouritesVoiceNoteFragment

class FavouritesContentAdapter(
    private val stationId: Int,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val tabs: Int
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return tabs
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> FavouritesStickersFragment.newInstance(stationId)
            1 -> FavouritesImagesFragment.newInstance(stationId)
            2 -> FavouritesVoiceNoteFragment.newInstance(stationId)
            // Position 3 and any higher position both produce a messages fragment, so a tab count
            // above four repeats that tab.
            3 -> FavouritesMessagesFragment.newInstance(stationId)
            else -> FavouritesMessagesFragment.newInstance(stationId)
        }
    }
}
