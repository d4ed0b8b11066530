package com.melrenia.digital.adapter

import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.adapter.episodes.EpisodesAdapter
import com.melrenia.digital.adapter.events.EventsAdapter
import com.melrenia.digital.adapter.interviews.InterviewsAdapter
import com.melrenia.digital.adapter.top_songs.TopSongsAdapter
import com.melrenia.digital.model.entities.ads.AdBanner
import com.melrenia.digital.model.entities.episodes.Episode
import com.melrenia.digital.model.entities.events.Events
import com.melrenia.digital.model.entities.interviews.Interviews
import com.melrenia.digital.model.entities.top_songs.TopSongs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The paged lists with banners (events, interviews, top songs, episodes) tell their RecyclerView
// exactly the rows a page or the closing ad added, and that the lone empty-list ad went away.
@RunWith(RobolectricTestRunner::class)
class PagedListAdaptersTest {

    private val banners get() = arrayListOf(AdBanner(1, "ad-unit-1", 1), AdBanner(2, "ad-unit-2", 2))

    private fun episode(n: Int) =
        Episode(1, "Podcast", "Episodio $n", "ep-$n", "", "", "", 60, "", "", "mp-$n", "", null)

    /** What the adapter tells its observers, as "inserted start+count" / "removed start+count". */
    private fun told(adapter: RecyclerView.Adapter<*>) = mutableListOf<String>().also { told ->
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += "inserted $positionStart+$itemCount" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { told += "removed $positionStart+$itemCount" }
        })
    }

    private val expected = mutableMapOf<String, List<String>>()
    private val actual = mutableMapOf<String, List<String>>()

    /** The second page (five items, ads between) and then the closing ad are each told as the rows added. */
    private fun secondPageAndEndAd(adapter: RecyclerView.Adapter<*>, secondPage: () -> Unit, addAdToEnd: () -> Unit) {
        val told = told(adapter)
        val before = adapter.itemCount
        secondPage()
        val afterPage = adapter.itemCount
        addAdToEnd()
        val name = adapter.javaClass.simpleName
        expected[name] = listOf("inserted $before+${afterPage - before}", "inserted $afterPage+1", "size ${afterPage + 1}")
        actual[name] = told + "size ${adapter.itemCount}"
    }

    @Test
    fun pagesAndTheClosingAdAreToldAsTheRowsAdded() {
        EventsAdapter().apply {
            setAdList(banners)
            updateList((1..6).map { Events(it, null, "l$it", url = null) })
            secondPageAndEndAd(this, { updateList((7..11).map { Events(it, null, "l$it", url = null) }) }, ::addAdToEnd)
        }
        InterviewsAdapter().apply {
            setAdList(banners)
            updateList((1..6).map { Interviews(it, null, "l$it", url = null) })
            secondPageAndEndAd(this, { updateList((7..11).map { Interviews(it, null, "l$it", url = null) }) }, ::addAdToEnd)
        }
        TopSongsAdapter().apply {
            setAdList(banners)
            updateList((1..6).map { TopSongs("$it", "Canción $it", null, null) })
            secondPageAndEndAd(this, { updateList((7..11).map { TopSongs("$it", "Canción $it", null, null) }) }, ::addAdToEnd)
        }
        EpisodesAdapter().apply {
            setAdList(banners)
            updateList((1..6).map(::episode))
            secondPageAndEndAd(this, { updateList((7..11).map(::episode)) }, ::addAdToEnd)
        }
        assertEquals(expected, actual)
    }

    /** Closing an empty list, or a list without banners, adds no ad row (a banner index in a row typed as an item crashed its binding or tap). */
    @Test
    fun noClosingAdWithoutRowsOrBanners() {
        val sizes = listOf(
            EventsAdapter().apply { setAdList(banners); addAdToEnd() }.itemCount,
            EventsAdapter().apply { updateList(listOf(Events(1, null, "l1", url = null))); addAdToEnd() }.itemCount,
            InterviewsAdapter().apply { setAdList(banners); addAdToEnd() }.itemCount,
            InterviewsAdapter().apply { updateList(listOf(Interviews(1, null, "l1", url = null))); addAdToEnd() }.itemCount,
            TopSongsAdapter().apply { setAdList(banners); addAdToEnd() }.itemCount,
            TopSongsAdapter().apply { updateList(listOf(TopSongs("1", "Canción 1", null, null))); addAdToEnd() }.itemCount,
            EpisodesAdapter().apply { setAdList(banners); addAdToEnd() }.itemCount,
            EpisodesAdapter().apply { updateList(listOf(episode(1))); addAdToEnd() }.itemCount
        )
        assertEquals(listOf(0, 1, 0, 1, 0, 1, 0, 1), sizes)
    }

    @Test
    fun theLoneEmptyListAdIsToldRemovedWhenEpisodesArrive() {
        val adapter = EpisodesAdapter().apply { setAdList(banners); showOneAd() }
        val told = told(adapter)
        adapter.updateList((1..6).map(::episode))
        // Episodes at rows 0-2 and 4-6, banners at rows 3 and 7
        assertEquals(8, adapter.itemCount)
        assertEquals(listOf("removed 0+1", "inserted 0+8"), told)
    }
}
