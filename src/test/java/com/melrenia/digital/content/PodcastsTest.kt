package com.melrenia.digital.content

import android.widget.TextView
import com.melrenia.digital.AppHarness.shownOrNull
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.ui.podcasts.PodcastProfileFragment
import com.melrenia.digital.ui.podcasts.PodcastsFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 23, podcasts: the drawer's "Podcasts" lists the stand-in's podcasts; tapping one opens its
 * profile, which shows the podcast the server gives for that id.
 */
@RunWith(RobolectricTestRunner::class)
class PodcastsTest {

    @Test
    fun podcastsListOpensAPodcastsProfile() {
        ContentNav.startAtHome()
        AppHarness.drawerRow(R.string.podcasts)

        AppHarness.waitUntil("the podcasts are listed") {
            AppHarness.fragment<PodcastsFragment>() != null &&
                ((shownOrNull(R.id.rvItemList) as RecyclerView?)?.childCount ?: 0) > 0
        }
        val list = AppHarness.find(R.id.rvItemList) as RecyclerView
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvTitle) != null }
        val title = row.findViewById<TextView>(R.id.tvTitle)!!.text.toString()
        AppHarness.click(row)

        AppHarness.waitUntil("the podcast's profile shows it") {
            val name = AppHarness.fragment<PodcastProfileFragment>()?.view?.findViewById<TextView>(R.id.tvName)
            name != null && name.isShown && name.text.toString() == title
        }
    }
}
