/*
 * Hosts one fragment per entry in the supplied tab list inside a ViewPager2, with the tab list
 * fixing both the page count and the order of pages. FragmentStateAdapter calls createFragment for
 * each position, and each call builds a new fragment from that tab's kind.
 */
package com.melrenia.digital.ui.programprofile.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.melrenia.digital.ui.programprofile.episode.ProgramProfileEpisode
import com.melrenia.digital.ui.programprofile.event.ProgramProfileEvent
import com.melrenia.digital.ui.programprofile.interview.ProgramProfileInterview
import com.melrenia.digital.ui.stations.ContentTabs

/**
 * The tab list is fixed at construction; to change the tabs, build a new adapter.
 */
class ProgramProfileAdapter(private val tabs: List<ContentTabs>, fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * The page count is the list size, so an empty tab list shows no pages.
     */
    override fun getItemCount(): Int {
        return tabs.size
    }

    /**
     * Each tab gets the fragment of its content: interviews, events, and episodes for any other.
     */
    override fun createFragment(position: Int): Fragment = when (tabs[position]) {
        ContentTabs.INTERVIEWS -> ProgramProfileInterview.newInstance()
        ContentTabs.EVENTS -> ProgramProfileEvent.newInstance()
        else -> ProgramProfileEpisode.newInstance()
    }

}
