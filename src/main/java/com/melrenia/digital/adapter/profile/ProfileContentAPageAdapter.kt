/*
 * Builds the ViewPager2 pages of the signed-in user's own profile. The page count is the size of
 * tabs, but which fragment goes at each position depends on the user's role. Talents get five
 * fixed positions and everyone else gets three, so tabs must match that role's count.
 */
package com.melrenia.digital.adapter.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melrenia.digital.model.entities.session.User
import com.melrenia.digital.ui.profile.ContentTabs
import com.melrenia.digital.ui.profile.downloaded.DownloadedFragment
import com.melrenia.digital.ui.profile.episodes.EpisodesFragment
import com.melrenia.digital.ui.profile.favorites.FavoritesFragment
import com.melrenia.digital.ui.profile.follow.FollowFragment
import com.melrenia.digital.ui.profile.follow.FollowTalentFragment
import com.melrenia.digital.ui.profile.interviews.InterviewsFragment

class ProfileContentAPageAdapter(
    private val tabs: ArrayList<ContentTabs>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val userData: User?
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun createFragment(position: Int): Fragment {
        var fragment: Fragment? = null
        // The role check is case-sensitive, since ignoreCase is false. A null userData makes both
        // tests false, so the non-talent pages are used.
        if (userData?.userRole.equals("talent", false) || userData?.idUserRole == 2) {
            when (position) {
                0 -> fragment = FollowTalentFragment.newInstance()
                1 -> fragment = FavoritesFragment.newInstance()
                2 -> fragment = InterviewsFragment.newInstance()
                3 -> fragment = EpisodesFragment.newInstance()
                4 -> fragment = DownloadedFragment.newInstance()
            }
        } else {
            when (position) {
                0 -> fragment = FollowFragment.newInstance()
                1 -> fragment = FavoritesFragment.newInstance()
                // Favorites is at position 1 for both roles, but Downloaded moves from position 4
                // to 2. Any position without a case leaves fragment null, and the assertion below
                // throws.
                2 -> fragment = DownloadedFragment.newInstance()
            }
        }
        return fragment!!
    }
}
