/*
 * Launches the app under Robolectric, accepts the first-run consent dialog, then waits for home to
 * fill and checks it against a seed JSON file. The single test drives everything through
 * AppHarness: start returns the launched activity, waitUntil polls a labelled condition, click and
 * find act on views by id, and screenshot captures the current screen. Two private helpers read
 * station names and per-section item counts straight from the carousels' adapters, so the checks
 * count the data rather than the recycled views.
 */
package com.melrenia.digital

import android.view.View
import com.melrenia.digital.AppHarness.shownOrNull
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.melrenia.digital.adapter.home.EpisodesAdapter
import com.melrenia.digital.adapter.home.EventsCarouselAdapter
import com.melrenia.digital.adapter.home.HomePromosAdapter
import com.melrenia.digital.adapter.home.InterviewsCarouselAdapter
import com.melrenia.digital.adapter.home.NewsAdapter
import com.melrenia.digital.adapter.home.PodcastAdapter
import com.melrenia.digital.adapter.home.StationsAdapter
import com.melrenia.digital.adapter.home.TopSongsAdapter
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README, "Starting the app"): the launcher intent on Robolectric against the API
 * stand-in, through the splash to home, with a PNG of each screen under target/screens/. It is
 * also the test of the home screen: home shows the server's stations in the carousel and its sections.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun homeShowsTheServersStationsAndSections() {
        // The launcher intent has to end on MainActivity; any other current activity fails here,
        // before any waiting.
        assertTrue(AppHarness.start() is MainActivity)
        // On a fresh run the consent dialog comes first. It must be accepted, because the home
        // condition below requires its button to be gone.
        AppHarness.waitUntil("the first-run consent dialog") { shownOrNull(R.id.btnPositive) != null }
        AppHarness.screenshot("home-consent")
        AppHarness.click(AppHarness.find(R.id.btnPositive))

        // Maps a label to each section carousel's RecyclerView id. The label only feeds the
        // failure message in the loop below.
        val sections = mapOf(
            "news" to R.id.rvNews, "podcasts" to R.id.rvPodcasts, "episodes" to R.id.rvEpisodes,
            "promos" to R.id.rvPromos, "interviews" to R.id.rvInterviews, "events" to R.id.rvEvents,
            "top songs" to R.id.rvTopSongsHome,
        )
        // Stations and sections load separately, so they share one condition with a 30-second
        // limit. Every section needs at least two items and the dialog must be closed, otherwise a
        // half-loaded home would make the assertions below fail at random.
        AppHarness.waitUntil("home shows its stations and sections", 30_000) {
            AppHarness.fragment<HomeFragment>() != null && stations().isNotEmpty() &&
                sections.values.all { items(it) > 1 } && shownOrNull(R.id.btnPositive) == null
        }

        // Station names come from the seed file, read relative to the working directory. Comparing
        // sets means order and duplicates in either list don't matter.
        val seedStations = JsonParser.parseString(File("stubs/standin/api/seed.json").readText())
            .asJsonObject["stations"].asJsonArray.map { it.asJsonObject["name"].asString }
        assertEquals(seedStations.toSet(), stations().toSet())
        // childCount counts laid-out views, so this checks that the carousel drew rows, not only
        // that its adapter holds data.
        assertTrue((AppHarness.find(R.id.rvStations) as RecyclerView).childCount > 0)
        // The city label must show one of the seeded station names, whichever one the app picked.
        assertTrue((AppHarness.find(R.id.tvCurrentCity) as TextView).text in seedStations)
        for ((name, id) in sections) {
            // On failure the message lists every section's count, e.g. {news=5, podcasts=0, ...},
            // to show which sections stayed short.
            assertTrue("$name has more than one item: ${sections.mapValues { items(it.value) }}", items(id) > 1)
            assertTrue("$name is shown", (AppHarness.find(id) as RecyclerView).childCount > 0)
        }

        AppHarness.screenshot("home")
        val scroll = AppHarness.find(R.id.svContent) as NestedScrollView
        // Later screenshots are numbered from 2. Each step scrolls one viewport height until the
        // view can't scroll further down, so the number of shots follows the content's height.
        var page = 2
        while (scroll.canScrollVertically(1)) {
            scroll.scrollBy(0, scroll.height)
            AppHarness.screenshot("home-${page++}")
        }
    }


    /**
     * Yields an empty list while the stations carousel isn't shown or has no StationsAdapter yet.
     * This keeps the wait condition false instead of throwing.
     */
    private fun stations(): List<String> =
        ((shownOrNull(R.id.rvStations) as RecyclerView?)?.adapter as StationsAdapter?)?.stationList?.map { it.name } ?: emptyList()

    /** The items that a home section's carousel holds (the adapters repeat them endlessly). */
    private fun items(id: Int): Int = when (val adapter = (shownOrNull(id) as RecyclerView?)?.adapter) {
        is NewsAdapter -> adapter.newsList.size
        is PodcastAdapter -> adapter.podcastList.size
        is EpisodesAdapter -> adapter.episodesList.size
        is HomePromosAdapter -> adapter.promosList.size
        is InterviewsCarouselAdapter -> adapter.interviewsList.size
        is EventsCarouselAdapter -> adapter.eventsList.size
        is TopSongsAdapter -> adapter.topSongList.size
        else -> 0
    }
}
