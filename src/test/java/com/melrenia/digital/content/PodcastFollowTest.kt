/*
 * Drives the podcast list and a podcast's profile through AppHarness to check following, sharing
 * and the list's filters. The private helpers read only views that are shown: view looks an id up
 * inside the current fragment of type T, rows and titles read the titled rows of the podcast list,
 * and filter opens the filter menu and taps one option in it. Each test starts at home and then
 * reaches the list through openPodcasts, which waits until the two podcasts of the default station
 * are listed. The follow, share and filter results are checked against what the server returns for
 * the signed-in account.
 */
package com.melrenia.digital.content

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.podcasts.PodcastProfileFragment
import com.melrenia.digital.ui.podcasts.PodcastsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Podcasts: signed in, the user follows and shares a podcast of the default station from
 * its profile; the list's following and shared filters then list what the server keeps for him.
 * Signed out, the following filter leads to the sign-in options.
 */
@RunWith(RobolectricTestRunner::class)
class PodcastFollowTest {

    /**
     * Returns null when the fragment is absent, has no view, lacks the id or the view is not
     * shown, so waitUntil conditions can poll it without throwing.
     */
    private inline fun <reified T : Fragment> view(id: Int): View? =
        AppHarness.fragment<T>()?.view?.findViewById<View>(id)?.takeIf { it.isShown }

    /**
     * Reads only the attached children, that is the rows on screen, and skips rows with no
     * tvTitle. It gives an empty list while the list is hidden or missing.
     */
    private fun rows(): List<View> = (view<PodcastsFragment>(R.id.rvItemList) as RecyclerView?)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvTitle) != null }
    } ?: emptyList()

    /**
     * The !! cannot fail, because rows() kept only children that have a tvTitle; titles come back
     * in on-screen order.
     */
    private fun titles() = rows().map { it.findViewById<TextView>(R.id.tvTitle)!!.text.toString() }

    /**
     * The option is looked up only after the wait, since it is not shown until the filter menu
     * opens.
     */
    private fun filter(id: Int) {
        AppHarness.click(view<PodcastsFragment>(R.id.btnFilter)!!)
        AppHarness.waitUntil("the filters") { view<PodcastsFragment>(id) != null }
        AppHarness.click(view<PodcastsFragment>(id)!!)
    }

    private fun openPodcasts() {
        AppHarness.drawerRow(R.string.podcasts)
        // Exact list equality, so the wait passes only when both titles show in this order and no
        // other titled row is on screen.
        AppHarness.waitUntil("the default station's podcasts are listed") { titles() == listOf("Historias de la Radio", "Rock en Español") }
    }

    @Test
    fun aFollowedAndSharedPodcastIsListedByTheFilters() {
        ContentNav.startAtHome()
        AppHarness.signIn("beto@example.com")
        openPodcasts()

        AppHarness.click(rows().first { it.findViewById<TextView>(R.id.tvTitle)!!.text.toString() == "Historias de la Radio" })
        // Kept as a lambda, so each poll reads the text again; it gives null while the profile is
        // not shown.
        val status = { (view<PodcastProfileFragment>(R.id.tvFollowStatus) as TextView?)?.text?.toString() }
        AppHarness.waitUntil("the profile, not followed") {
            (view<PodcastProfileFragment>(R.id.tvName) as TextView?)?.text?.toString() == "Historias de la Radio" &&
                status() == AppHarness.app.getString(R.string.follow)
        }
        AppHarness.click(view<PodcastProfileFragment>(R.id.btnFollow)!!)
        AppHarness.waitUntil("followed") { status() == AppHarness.app.getString(R.string.following) }

        AppHarness.click(view<PodcastProfileFragment>(R.id.btnShare)!!)
        // single() throws unless exactly one chooser intent has been recorded, so this relies on
        // the share being the only one in the test.
        val chooser = AppHarness.outsideIntents.single { it.action == Intent.ACTION_CHOOSER }
        // The expected link is built from the host_name_app resource and expects the opened
        // podcast's id to be 1.
        assertEquals("https://${AppHarness.app.getString(R.string.host_name_app)}/podcast/?idPodcast=1",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        AppHarness.back()
        // filter() needs btnFilter shown on the list, so the profile must be gone and the rows
        // back first.
        AppHarness.waitUntil("the list again") { AppHarness.fragment<PodcastProfileFragment>() == null && rows().isNotEmpty() }
        filter(R.id.tvFollowing)
        // Two titles are listed although only one was followed here, so the server already keeps
        // the other podcast as followed for this account.
        AppHarness.waitUntil("what he follows") { titles() == listOf("Historias de la Radio", "Rock en Español") }
        filter(R.id.tvShared)
        AppHarness.waitUntil("what he shared") { titles() == listOf("Historias de la Radio") }
    }

    @Test
    fun signedOutTheFollowingFilterAsksToSignIn() {
        ContentNav.startAtHome()
        openPodcasts()
        filter(R.id.tvFollowing)
        // Signed out, the following filter leaves the app's main screen for the sign-in activity
        // instead of filtering.
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }
    }
}
