/*
 * Checks an episode's long-press menu. While signed out, favouriting leads to the social login
 * screen. After sign-in, the episode is favourited, the menu is closed and reopened to read the
 * state back, and the episode is shared. openMenu waits until the favourite row is enabled, so
 * each click on that row happens after the menu has loaded the episode's state.
 */
package com.melrenia.digital.listening

import android.content.Intent
import android.widget.ImageView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.AppHarness.shownOrNull
import com.melrenia.digital.listening.Listening.startHome
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.pressandhold.PressAndHoldDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The long-press menu of an episode: favourite (signed in or not) and share. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LongPressMenuJobTest {

    private fun openMenu() {
        Listening.firstItem(R.id.rvEpisodes).performLongClick()
        AppHarness.waitUntil("the long-press menu, its state loaded") { shownOrNull(R.id.add_to_favorites)?.isEnabled == true }
    }

    /**
     * Compares the resource id that Robolectric recorded for the icon's drawable with the
     * checked-favourite drawable. It is true only after the icon has been swapped.
     */
    private fun favouriteShown() =
        shadowOf((AppHarness.find(R.id.add_to_favorites_icon) as ImageView).drawable).createdFromResId == R.drawable.player_ic_favorite_checked

    @Test
    fun favouriteAndShareAnEpisode() {
        startHome()
        openMenu()
        AppHarness.click(AppHarness.find(R.id.add_to_favorites))
        AppHarness.waitUntil("signed out, favourite asks to sign in") { AppHarness.current() is LoginSocialActivity }
        // Leaves the login screen and returns to the home screen before the sign-in.
        AppHarness.back()

        AppHarness.signIn("diego@example.com")
        openMenu()
        AppHarness.click(AppHarness.find(R.id.add_to_favorites))
        AppHarness.waitUntil("the menu shows the episode as a favourite") { shownOrNull(R.id.add_to_favorites) != null && favouriteShown() }
        // Calls the dialog's own onBackPressed, so the menu dialog handles the back key itself
        // rather than the activity.
        AppHarness.fragment<PressAndHoldDialog>()!!.dialog!!.onBackPressed() // the back key on the menu
        AppHarness.waitUntil("the menu closes") { shownOrNull(R.id.add_to_favorites) == null }
        openMenu()
        AppHarness.waitUntil("opened again, it reads the favourite back from the server") { favouriteShown() }
        AppHarness.screenshot("listening-longpress")

        AppHarness.click(AppHarness.find(R.id.share_content))
        // The share goes out as a chooser intent. The text is read from the intent wrapped in its
        // EXTRA_INTENT and must begin with the episode link prefix.
        AppHarness.waitUntil("the share sheet") { AppHarness.outsideIntents.any { it.action == Intent.ACTION_CHOOSER } }
        val text = AppHarness.outsideIntents.last().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("https://ondaazul.localhost/episode/?podcast="))
    }
}
