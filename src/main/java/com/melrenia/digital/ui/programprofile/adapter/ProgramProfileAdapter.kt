package com.melrenia.digital.ui.programprofile.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.melrenia.digital.ui.programprofile.episode.ProgramProfileEpisode
import com.melrenia.digital.ui.programprofile.interview.ProgramProfileInterview
import com.melrenia.digital.ui.stations.ContentTabs

class ProgramProfileAdapter(private val tabs: List<ContentTabs>, fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int {
        return tabs.size
    }

    /**
     * Only position 0 can hold the interview tab, and only when the first tab is INTERVIEWS. Every
     * other position gets an episode fragment.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> if (tabs[0] == ContentTabs.INTERVIEWS) ProgramProfileInterview.newInstance() else ProgramProfileEpisode.newInstance()
        else -> ProgramProfileEpisode.newInstance()
    }

}
