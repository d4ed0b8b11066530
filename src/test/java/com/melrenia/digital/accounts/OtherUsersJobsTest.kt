/*
 * Opens other users' profiles through deep links to seeded users and drives the options sheet,
 * dialogs and tabs there. Results are checked on screen: dialog titles, toasts, list contents and
 * an icon's resource. Most tests first register a new account, while two instead start home and
 * sign in a seeded account. listed counts a fragment's list items through its adapter.
 * openBetosProfile waits until the options button is shown, which the taps that follow rely on.
 */
package com.melrenia.digital.accounts

import android.view.View
import android.widget.TextView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.AppHarness.openLink
import com.melrenia.digital.accounts.Taps.register
import com.melrenia.digital.AppHarness.shownOrNull
import com.melrenia.digital.accounts.Taps.text
import com.melrenia.digital.accounts.Taps.type
import com.melrenia.digital.ui.external_profile.ExternalProfileFragment
import com.melrenia.digital.ui.external_profile.TalentEpisodesFragment
import com.melrenia.digital.ui.external_profile.TalentInterviewsFragment
import com.melrenia.digital.ui.external_profile.UserNormalFavoritesFragment
import android.widget.ImageView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.profile.blocked.BlockedUsersActivity
import com.melrenia.digital.accounts.Taps.openDrawerHeader
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Jobs on another user's profile: block and unblock, the blocked-users list, report; a talent's tabs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OtherUsersJobsTest {

    @Test
    fun reportAUserWithTheOtherReason() {
        register("reporta" + System.nanoTime() % 1_000_000, "Reporta Usuario")
        openBetosProfile()
        AppHarness.click(AppHarness.find(R.id.btnOptions))
        AppHarness.waitUntil("the options sheet") { shownOrNull(R.id.llReport) != null }
        AppHarness.click(AppHarness.find(R.id.llReport))
        AppHarness.waitUntil("the report dialog") { shownOrNull(R.id.btn_ok) != null }
        // OK with no reason picked must show the no-option error. The assertion doesn't wait, so
        // the dialog has to check synchronously.
        AppHarness.click(AppHarness.find(R.id.btn_ok))
        assertNotNull("no option: the error shows", shownOrNull(R.id.option_no_selected))
        // Choosing the other reason and confirming reveals a description field, which must be
        // filled before the report goes out.
        AppHarness.click(AppHarness.find(R.id.report_other))
        AppHarness.click(AppHarness.find(R.id.btn_ok))
        AppHarness.waitUntil("the description field") { shownOrNull(R.id.report_other_description) != null }
        AppHarness.click(AppHarness.find(R.id.btn_ok))
        // The same error view also signals an empty description.
        assertNotNull("empty description: the error shows", shownOrNull(R.id.option_no_selected))
        type(R.id.report_other_description, "Publica mensajes falsos")
        AppHarness.click(AppHarness.find(R.id.btn_ok))
        // The success title is compared with the app's own string resource, so it holds in any
        // wording.
        AppHarness.waitUntil("the report confirmation") { text(R.id.tvTitle) == AppHarness.app.getString(R.string.chatroom_report_success_title) }
    }

    @Test
    fun theOptionsSheetAndTheReportDialogCloseWhenTheScreenIsRecreated() {
        register("recrea" + System.nanoTime() % 1_000_000, "Recrea Pantalla")
        openBetosProfile()
        AppHarness.click(AppHarness.find(R.id.btnOptions))
        AppHarness.waitUntil("the options sheet") { shownOrNull(R.id.llReport) != null }
        // The dark theme is switched on: the device recreates the screen; the restored sheet has lost its listener and closes.
        AppHarness.changeConfiguration("+night")
        AppHarness.waitUntil("no options sheet") { shownOrNull(R.id.llReport) == null }
        // After recreation the profile is opened again, and the report dialog is then put through
        // the same check.
        openBetosProfile()
        AppHarness.click(AppHarness.find(R.id.btnOptions))
        AppHarness.waitUntil("the options sheet again") { shownOrNull(R.id.llReport) != null }
        AppHarness.click(AppHarness.find(R.id.llReport))
        AppHarness.waitUntil("the report dialog") { shownOrNull(R.id.btn_ok) != null }
        // Switching back to light mode recreates the screen again, and the report dialog must
        // close as the sheet did.
        AppHarness.changeConfiguration("+notnight")
        AppHarness.waitUntil("no report dialog") { shownOrNull(R.id.btn_ok) == null }
    }

    @Test
    fun blockAUserThenUnblockFromTheList() {
        register("bloquea" + System.nanoTime() % 1_000_000, "Bloquea Usuario")
        openBetosProfile()
        AppHarness.click(AppHarness.find(R.id.btnOptions))
        AppHarness.waitUntil("the options sheet") { shownOrNull(R.id.llBlock) != null }
        AppHarness.click(AppHarness.find(R.id.llBlock))
        // Here the negative button is the one that confirms the block, as the blocked state waited
        // for next shows.
        AppHarness.waitUntil("the block confirmation") { shownOrNull(R.id.btnNegative) != null }
        AppHarness.click(AppHarness.find(R.id.btnNegative))
        AppHarness.waitUntil("the blocked state") {
            // The blocked state is read from the slBlocked layout's title inside the profile
            // fragment, only while that layout is shown.
            AppHarness.fragment<ExternalProfileFragment>()?.view?.findViewById<View>(R.id.slBlocked)
                ?.takeIf { it.isShown }?.findViewById<TextView>(R.id.tvTitle)?.text == AppHarness.app.getString(R.string.blocked)
        }
        // The list and unblock are reached from the own profile's options sheet.
        AppHarness.back()
        // Opens the own profile from the drawer header. The wait uses btnPrefs to tell it apart
        // from another user's profile.
        openDrawerHeader()
        AppHarness.waitUntil("the own profile") { shownOrNull(R.id.btnPrefs) != null }
        AppHarness.click(AppHarness.find(R.id.btnOptions))
        AppHarness.waitUntil("the options sheet") { shownOrNull(R.id.llBlock) != null }
        // On the own profile the block item leads to the blocked-users list. Its row must show the
        // handle of the user just blocked.
        AppHarness.click(AppHarness.find(R.id.llBlock))
        AppHarness.waitUntil("the blocked users") { AppHarness.current() is BlockedUsersActivity && text(R.id.tvUsername) == "@beto" }
        AppHarness.click(AppHarness.find(R.id.btnUnblock))
        AppHarness.waitUntil("the unblock confirmation") { shownOrNull(R.id.btnNegative) != null }
        // As with blocking, the negative button confirms the unblock.
        AppHarness.click(AppHarness.find(R.id.btnNegative))
        // Removing the only row must switch the list to its empty view.
        AppHarness.waitUntil("the row is gone, the list is empty") { shownOrNull(R.id.tvEmpty) != null && shownOrNull(R.id.tvUsername) == null }
        // Back returns to the own profile, which lies over home (home's menu shows after one more back).
        AppHarness.click(AppHarness.find(R.id.btnBack))
        AppHarness.waitUntil("the own profile again") { AppHarness.current() is MainActivity && shownOrNull(R.id.btnPrefs) != null }
    }

    @Test
    fun aTalentsLinkListsHerInterviewsAndEpisodes() {
        // Starts home and signs in a seeded account instead of registering a new one.
        AppHarness.startHome()
        AppHarness.signIn("ana@example.com")
        // The link opens the profile with no station (0): the tabs ask for her content on every station.
        openLink("https://ondaazul.localhost/user/3/carla")
        AppHarness.waitUntil("carla's profile") { AppHarness.fragment<ExternalProfileFragment>() != null && text(R.id.tvUserName) == "@carla" }
        // Tab index 2 must hold TalentInterviewsFragment's list and index 3
        // TalentEpisodesFragment's. Reordering the tabs breaks these waits.
        val tabs = AppHarness.find(R.id.tlTabs) as TabLayout
        tabs.getTabAt(2)!!.select()
        AppHarness.waitUntil("her interviews") { listed<TalentInterviewsFragment>(R.id.rv_interviews) > 0 }
        tabs.getTabAt(3)!!.select()
        AppHarness.waitUntil("her episodes") { listed<TalentEpisodesFragment>(R.id.rv_episodes) > 0 }
        AppHarness.screenshot("talent-episodes")
    }

    @Test
    fun aProfileThatFailsToLoadStillTakesTheFollowTap() {
        AppHarness.startHome()
        AppHarness.signIn("ana@example.com")
        // A link to a user the server no longer has: the profile load fails and says so.
        openLink("https://ondaazul.localhost/user/99/nadie")
        // The toast count is cumulative: the failed load must show exactly one, so the follow's
        // failure is expected as the second.
        AppHarness.waitUntil("the failed load's message") { AppHarness.fragment<ExternalProfileFragment>() != null && ShadowToast.shownToastCount() == 1 }
        // The follow button must still accept a tap although the profile never loaded.
        AppHarness.click(AppHarness.find(R.id.btnFollow))
        AppHarness.waitUntil("the follow is tried and its failure told") { ShadowToast.shownToastCount() == 2 }
    }

    @Test
    fun anEventFromAnotherUsersFavouritesBecomesAFavourite() {
        register("favorita" + System.nanoTime() % 1_000_000, "Favorita Usuario")
        openBetosProfile()
        (AppHarness.find(R.id.tlTabs) as TabLayout).getTabAt(1)!!.select()
        // Tab 1 holds the user's favourites, and the wait needs its events list to have at least
        // one item.
        AppHarness.waitUntil("his favourite events") { listed<UserNormalFavoritesFragment>(R.id.rvEvents) > 0 }
        val events = AppHarness.fragment<UserNormalFavoritesFragment>()!!.view!!.findViewById<RecyclerView>(R.id.rvEvents)!!
        // A long press on the first event row opens its menu. The wait requires the favourite item
        // to be enabled before it is tapped.
        events.getChildAt(0).performLongClick()
        AppHarness.waitUntil("the long-press menu, its state loaded") { shownOrNull(R.id.add_to_favorites)?.isEnabled == true }
        AppHarness.click(AppHarness.find(R.id.add_to_favorites))
        // The checked state is read as the drawable resource id that the Robolectric shadow
        // records for the icon.
        AppHarness.waitUntil("the menu shows the event as a favourite") {
            (shownOrNull(R.id.add_to_favorites_icon) as? ImageView)?.let { shadowOf(it.drawable).createdFromResId } == R.drawable.player_ic_favorite_checked
        }
    }

    /**
     * Gives 0 while the fragment, its view, the list or its adapter isn't there yet, so a wait can
     * poll it before the tab has loaded.
     */
    private inline fun <reified T : Fragment> listed(list: Int): Int =
        AppHarness.fragment<T>()?.view?.findViewById<RecyclerView>(list)?.adapter?.itemCount ?: 0

    private fun openBetosProfile() {
        // Opens user 2's profile through a deep link. Waiting for the options button as well as
        // the fragment ensures the taps that follow can find it.
        openLink("https://ondaazul.localhost/user/2/beto")
        AppHarness.waitUntil("beto's profile") { AppHarness.fragment<ExternalProfileFragment>() != null && shownOrNull(R.id.btnOptions) != null }
    }
}
