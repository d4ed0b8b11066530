package com.melrenia.digital.content

import android.widget.TextView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.ui.news.NewsDetailFragment
import com.melrenia.digital.ui.podcasts.PodcastProfileFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The links that open content (podcasts and news), opened from another app while the app runs: a
 * podcast's link (/podcast/?idPodcast=<id>, the form the app shares) opens its profile, and a news
 * page's link (/news/<title>-<id>.html) opens the news item from the CMS. A link cut short (a
 * user's or a station's link without its id or city) is ignored: home stays in front.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinksTest {

    @Test
    fun podcastLinkOpensItsProfile() {
        ContentNav.startAtHome()
        AppHarness.openLink("https://ondaazul.localhost/podcast/?idPodcast=2")
        AppHarness.waitUntil("the podcast's profile") {
            AppHarness.fragment<PodcastProfileFragment>()?.view?.findViewById<TextView>(R.id.tvName)?.let { it.isShown && it.text == "Rock en Español" } == true
        }
    }

    @Test
    fun newsLinkOpensTheNewsItem() {
        ContentNav.startAtHome()
        AppHarness.openLink("https://www.ondaazul.localhost/news/festival-de-musica-anuncia-su-cartel-101.html")
        AppHarness.waitUntil("the news item's page") {
            AppHarness.fragment<NewsDetailFragment>()?.view?.findViewById<TextView>(R.id.tvTitle)?.let { it.isShown && it.text.toString() == "Festival de música anuncia su cartel" } == true
        }
    }

    @Test
    fun aUserOrStationLinkCutShortLeavesHomeInFront() {
        ContentNav.startAtHome()
        for (link in listOf("https://ondaazul.localhost/user", "https://ondaazul.localhost/plaza")) {
            AppHarness.openLink(link)
            AppHarness.waitUntil("home in front after $link") { AppHarness.fragment<HomeFragment>()?.isResumed == true }
        }
    }
}
