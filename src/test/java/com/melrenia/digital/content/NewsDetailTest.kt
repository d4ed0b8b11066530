/*
 * Checks the news list and the detail page through small helpers. view looks up a shown view
 * inside a given fragment, rows and titles read the list's laid-out rows, filter taps one option
 * of the filter menu, and openDetail waits until the detail page has its title and WebView
 * content. The first test runs signed in as Ana and compares favourites and shares with what the
 * API server returns. The second runs signed out and checks the oldest-first order and that
 * marking a favourite asks for sign-in.
 */
package com.melrenia.digital.content

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.chat.ChatSteps
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.news.NewsDetailFragment
import com.melrenia.digital.ui.news.NewsFragment
import com.melrenia.digital.utils.loader.LoadingView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * News: a news item opens its detail page (the CMS text in a WebView); signed in, the
 * user marks it favourite or not and shares it, and the list's favourite and shared filters
 * then list what the server keeps for the user. "Más antiguos" lists the oldest news first.
 */
@RunWith(RobolectricTestRunner::class)
class NewsDetailTest {

    /**
     * A hidden view counts as absent, so waits on it keep polling until it is on screen.
     */
    private inline fun <reified T : Fragment> view(id: Int): View? =
        AppHarness.fragment<T>()?.view?.findViewById<View>(id)?.takeIf { it.isShown }

    /**
     * Only rows that have a title are kept, and only those attached to the RecyclerView, so rows
     * scrolled off are not seen.
     */
    private fun rows(): List<View> = (view<NewsFragment>(R.id.rvItemList) as RecyclerView?)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvTitle) != null }
    } ?: emptyList()

    /**
     * Each row kept by rows has a tvTitle, so the non-null assertion holds.
     */
    private fun titles() = rows().map { it.findViewById<TextView>(R.id.tvTitle)!!.text.toString() }

    /**
     * The filter button reveals the options; the wait makes sure the chosen one is shown before it
     * is tapped.
     */
    private fun filter(id: Int) {
        AppHarness.click(view<NewsFragment>(R.id.btnFilter)!!)
        AppHarness.waitUntil("the filters") { view<NewsFragment>(id) != null }
        AppHarness.click(view<NewsFragment>(id)!!)
    }

    private fun openDetail(title: String) {
        AppHarness.click(rows().first { it.findViewById<TextView>(R.id.tvTitle)!!.text.toString() == title })
        // Both the title and a recorded loadDataWithBaseURL call are needed; the title alone can
        // be shown before the CMS text is loaded.
        AppHarness.waitUntil("the detail page") {
            (view<NewsDetailFragment>(R.id.tvTitle) as TextView?)?.text?.toString() == title &&
                (view<NewsDetailFragment>(R.id.wvContent) as WebView?)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null
        }
    }

    @Test
    fun aNewsItemIsReadUnmarkedAsFavouriteAndShared() {
        ContentNav.startAtHome()
        AppHarness.signIn("ana@example.com")
        AppHarness.drawerRow(R.string.news)
        // The newest item comes first in the default order.
        AppHarness.waitUntil("the news are listed") { titles().firstOrNull() == "Festival de música anuncia su cartel" }

        openDetail("Festival de música anuncia su cartel")
        val page = shadowOf(view<NewsDetailFragment>(R.id.wvContent) as WebView).lastLoadDataWithBaseURL
        // The page's HTML is the failure message, so a mismatch shows what was loaded.
        assertTrue(page.data, page.data.contains("<p>Texto completo de la nota número 1.</p>"))
        // The checkbox is looked up anew on every call, since the view can change between waits.
        val favourite = { view<NewsDetailFragment>(R.id.cbFavorite) as CheckBox }
        // It starts checked because the server already lists it among Ana's favourites.
        AppHarness.waitUntil("it shows as Ana's favourite") { favourite().isChecked }
        AppHarness.click(favourite())
        AppHarness.waitUntil("the server has taken it off her favourites") {
            // The trailing comma in "\"id\":101," keeps an id such as 1010 from matching; the
            // loader being gone means the request has ended.
            !favourite().isChecked && !ChatSteps.post("users/userFullFavorites", "uid-ana", "{}").contains("\"id\":101,") && !LoadingView.isShowingDialog()
        }

        AppHarness.click(view<NewsDetailFragment>(R.id.btnShare)!!)
        // Exactly one chooser may have been sent to the outside; single fails on none or several.
        val chooser = AppHarness.outsideIntents.single { it.action == Intent.ACTION_CHOOSER }
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.contains("/static/noticia/101"))

        AppHarness.back()
        AppHarness.waitUntil("the list again") { AppHarness.fragment<NewsDetailFragment>() == null && rows().isNotEmpty() }
        filter(R.id.tvFavorite)
        // After the removal only one favourite remains.
        AppHarness.waitUntil("her favourites") { titles() == listOf("Nueva temporada de conciertos en el centro") }
        filter(R.id.tvShared)
        AppHarness.waitUntil("what she shared") {
            // The order of the shared list is checked too.
            titles() == listOf("Festival de música anuncia su cartel", "Los discos más esperados del año", "Entrevista exclusiva con la banda del momento")
        }
    }

    @Test
    fun olderListsTheOldestFirstAndFavouriteNeedsSignIn() {
        ContentNav.startAtHome()
        AppHarness.drawerRow(R.string.news)
        AppHarness.waitUntil("the news are listed") { titles().firstOrNull() == "Festival de música anuncia su cartel" }

        // The city's oldest news is on the CMS's sixth and last page: that page comes first.
        filter(R.id.tvOlder)
        // The filter puts the CMS's last page first, so its single item is the whole list.
        AppHarness.waitUntil("the oldest news first") { titles() == listOf("Nota de archivo 52") }

        openDetail("Nota de archivo 52")
        AppHarness.click(view<NewsDetailFragment>(R.id.cbFavorite)!!)
        // Signed out, the favourite tap opens the sign-in options rather than changing the mark.
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }
    }
}
