/*
 * Supplies ViewPager2 with one fragment per station content tab, with the page count taken from
 * tabs.size. Position 0 always gets the all-content fragment, and tabs[0] is never read. Each
 * later position n checks tabs[n] against a fixed kind order: PROGRAMS, INTERVIEWS, PROMOS,
 * PODCAST, EPISODES, EVENTS, TOPSONGS. It accepts only the kinds from the (n-1)th onward. Any
 * other tab, or any position above 7, leaves the result null, and the final !! then throws a
 * NullPointerException.
 */
package com.melrenia.digital.adapter.stations

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melrenia.digital.ui.stations.ContentTabs
import com.melrenia.digital.ui.stations.StationContentAllFragment
import com.melrenia.digital.ui.stations.StationContentEpisodesFragment
import com.melrenia.digital.ui.stations.StationContentEventsFragment
import com.melrenia.digital.ui.stations.StationContentInterviewsFragment
import com.melrenia.digital.ui.stations.StationContentPodcastsFragment
import com.melrenia.digital.ui.stations.StationContentProgramsFragment
import com.melrenia.digital.ui.stations.StationContentPromosFragment
import com.melrenia.digital.ui.stations.StationContentTopSongsFragment

class FragmentPagerAdapter(
    private val tabs: ArrayList<ContentTabs>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * With more than 8 tabs, positions 8 and above fall to the else branch and crash when their
     * page is created.
     */
    override fun getItemCount(): Int = tabs.size;

    override fun createFragment(position: Int): Fragment {

        // Nullable so that each unmatched case can fall through to null and reach the single !!
        // check at the end.
        val fragment: Fragment? = when (position) {
            0 -> StationContentAllFragment.newInstance()
            // Position 1 accepts all seven kinds. For example, tabs [x, PODCAST, EVENTS] gives the
            // podcasts fragment here.
            1 -> when {
                tabs[1] == ContentTabs.PROGRAMS -> StationContentProgramsFragment.newInstance()
                tabs[1] == ContentTabs.INTERVIEWS -> StationContentInterviewsFragment.newInstance()
                tabs[1] == ContentTabs.PROMOS -> StationContentPromosFragment.newInstance()
                tabs[1] == ContentTabs.PODCAST -> StationContentPodcastsFragment.newInstance()
                tabs[1] == ContentTabs.EPISODES -> StationContentEpisodesFragment.newInstance()
                tabs[1] == ContentTabs.EVENTS -> StationContentEventsFragment.newInstance()
                tabs[1] == ContentTabs.TOPSONGS -> StationContentTopSongsFragment.newInstance()
                else -> {
                    null
                }
            }
            // PROGRAMS is no longer accepted. For example, tabs [x, INTERVIEWS, PROGRAMS] yields
            // null at position 2 and throws.
            2 -> when {
                tabs[2] == ContentTabs.INTERVIEWS -> StationContentInterviewsFragment.newInstance()
                tabs[2] == ContentTabs.PROMOS -> StationContentPromosFragment.newInstance()
                tabs[2] == ContentTabs.PODCAST -> StationContentPodcastsFragment.newInstance()
                tabs[2] == ContentTabs.EPISODES -> StationContentEpisodesFragment.newInstance()
                tabs[2] == ContentTabs.EVENTS -> StationContentEventsFragment.newInstance()
                tabs[2] == ContentTabs.TOPSONGS -> StationContentTopSongsFragment.newInstance()
                else -> {
                    null
                }
            }
            // From here on, PROGRAMS and INTERVIEWS are both rejected, and only PROMOS through
            // TOPSONGS match.
            3 -> when {
                tabs[3] == ContentTabs.PROMOS -> StationContentPromosFragment.newInstance()
                tabs[3] == ContentTabs.PODCAST -> StationContentPodcastsFragment.newInstance()
                tabs[3] == ContentTabs.EPISODES -> StationContentEpisodesFragment.newInstance()
                tabs[3] == ContentTabs.EVENTS -> StationContentEventsFragment.newInstance()
                tabs[3] == ContentTabs.TOPSONGS -> StationContentTopSongsFragment.newInstance()
                else -> {
                    null
                }
            }
            // Accepts PODCAST, EPISODES, EVENTS or TOPSONGS only.
            4 -> when {
                tabs[4]  == ContentTabs.PODCAST -> StationContentPodcastsFragment.newInstance()
                tabs[4] == ContentTabs.EPISODES -> StationContentEpisodesFragment.newInstance()
                tabs[4] == ContentTabs.EVENTS -> StationContentEventsFragment.newInstance()
                tabs[4] == ContentTabs.TOPSONGS -> StationContentTopSongsFragment.newInstance()
                else -> {
                    null
                }
            }
            // Accepts EPISODES, EVENTS or TOPSONGS only.
            5 -> when {
                tabs[5] == ContentTabs.EPISODES -> StationContentEpisodesFragment.newInstance()
                tabs[5] == ContentTabs.EVENTS -> StationContentEventsFragment.newInstance()
                tabs[5] == ContentTabs.TOPSONGS -> StationContentTopSongsFragment.newInstance()
                else -> {
                    null
                }
            }
            // Accepts EVENTS or TOPSONGS only.
            6 -> when {
                tabs[6]== ContentTabs.EVENTS -> StationContentEventsFragment.newInstance()
                tabs[6]== ContentTabs.TOPSONGS -> StationContentTopSongsFragment.newInstance()
                else -> {
                    null
                }
            }
            // The last handled position accepts only TOPSONGS. An eighth tab of any other kind
            // crashes.
            7 -> when {
                tabs[7] == ContentTabs.TOPSONGS -> StationContentTopSongsFragment.newInstance()
                else -> {
                    null
                }
            }

            else -> null
        }
        // Throws NullPointerException whenever no branch matched.
        return fragment!!
    }
}
