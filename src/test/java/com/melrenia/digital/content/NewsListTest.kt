package com.melrenia.digital.content

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness.shownOrNull
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.adapter.news.NewsAdapter
import com.melrenia.digital.ui.news.NewsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The news list: from the start, the drawer's "Noticias" opens NewsFragment, which lists
 * the CMS news with an ad row after every three items; its city chip lists another city's news. The
 * ad rows take their units from the banners that MainActivity loads at start (without them,
 * binding an ad row fails).
 */
@RunWith(RobolectricTestRunner::class)
class NewsListTest {

    @Test
    fun drawerNewsListsTheNewsWithAdRows() {
        ContentNav.startAtHome()
        AppHarness.drawerRow(R.string.news)

        AppHarness.waitUntil("the news list shows its news and an ad row", 20_000) {
            val list = shownOrNull(R.id.rvItemList) as RecyclerView?
            val items = (list?.adapter as NewsAdapter?)?.newsList ?: emptyList<Any>()
            AppHarness.fragment<NewsFragment>() != null && list!!.childCount > 3 &&
                items.count { it == true } > 0 && items.count { it != true } >= 3
        }
        val list = AppHarness.find(R.id.rvItemList) as RecyclerView
        val shownTypes = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)).itemViewType }
        assertTrue("an ad row is bound among the news", NewsAdapter.NewsViewTypes.AD_BANNER.ordinal in shownTypes)

        // The city chip: Monterrey's news, its newest first.
        val news = AppHarness.fragment<NewsFragment>()!!.requireView()
        AppHarness.click(news.findViewById(R.id.llCity)!!)
        AppHarness.waitUntil("the picker lists the cities") { ContentNav.cities().size == 4 }
        AppHarness.click(ContentNav.cities().first { it.text == "Onda Azul Monterrey" })
        AppHarness.waitUntil("Monterrey's news") {
            val rows = news.findViewById<RecyclerView>(R.id.rvItemList)!!
            (0 until rows.childCount).firstNotNullOfOrNull { rows.getChildAt(it).findViewById<TextView>(R.id.tvTitle) }?.text?.toString() ==
                "Los discos más esperados del año"
        }
        assertEquals("Onda Azul Monterrey", news.findViewById<TextView>(R.id.tvCity)!!.text.toString())
    }
}
