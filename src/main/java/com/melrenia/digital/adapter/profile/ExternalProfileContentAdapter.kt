/*
 * Builds the ViewPager2 pages of another user's profile, creating each page's fragment from the
 * position and from whether that user is a talent. The page count comes from tabs when it is zero
 * or more, otherwise two pages. Every fragment receives userId, and all except the follow pages
 * also receive stationId.
 */
package com.melrenia.digital.adapter.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melrenia.digital.ui.external_profile.TalentEpisodesFragment
import com.melrenia.digital.ui.external_profile.TalentInterviewsFragment
import com.melrenia.digital.ui.external_profile.UserFavoritesFragment
import com.melrenia.digital.ui.external_profile.UserFollowFragment
import com.melrenia.digital.ui.external_profile.UserFollowTalentFragment
import com.melrenia.digital.ui.external_profile.UserNormalFavoritesFragment

class ExternalProfileContentAdapter(
    val userId: Int,
    private val stationId: Int,
    val isTalent: Boolean,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val tabs: Int? = -1
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int {
        // The default -1, or any negative value, gives 2 pages. A null tabs throws at the non-null
        // assertion.
        return if (tabs!! >= 0) tabs!! else 2
    }

    override fun createFragment(position: Int): Fragment {
        // Only positions 0 and 1 depend on isTalent. Position 3 and any position past it both give
        // the talent episodes page.
        return when (position) {
            0 -> {
                if (isTalent) {
                    UserFollowTalentFragment.newInstance(userId)
                } else {
                    UserFollowFragment.newInstance(userId)
                }
            }

            1 -> {
                if (isTalent) {
                    UserFavoritesFragment.newInstance(userId, stationId)
                } else {
                    UserNormalFavoritesFragment.newInstance(userId, stationId)
                }
            }

            2 -> TalentInterviewsFragment.newInstance(userId, stationId)
            3 -> TalentEpisodesFragment.newInstance(userId, stationId)
            else -> TalentEpisodesFragment.newInstance(userId, stationId)
        }
    }
}
