/*
 * Drives account and session flows through the app's real screens under Robolectric, the way a
 * user taps through them: email and user-name login, two-step registration and its field checks,
 * logout, a session dropped by the server, and a talent's and a listener's own profile. Each test
 * starts from home through the `Taps` helpers and moves on only by polling `AppHarness.waitUntil`
 * for the next screen or state. Each assertion then reads the result from views, `FirebaseAuth`,
 * shared preferences or the downloads database. Registering tests put a time-based suffix on the
 * user name.
 */
package com.melrenia.digital.accounts

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melrenia.digital.ui.profile.downloaded.DownloadedFragment
import com.melrenia.digital.ui.profile.episodes.EpisodesFragment
import com.melrenia.digital.ui.profile.favorites.FavoritesFragment
import com.melrenia.digital.ui.profile.follow.FollowTalentFragment
import com.melrenia.digital.ui.profile.interviews.InterviewsFragment
import com.melrenia.digital.utils.loader.LoadingView
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.ui.login.LoginActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.profile.preferences.PreferencesActivity
import com.melrenia.digital.ui.register.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import com.melrenia.digital.accounts.Taps.error
import com.melrenia.digital.accounts.Taps.openDrawerHeader
import com.melrenia.digital.accounts.Taps.downloadFirstEpisode
import com.melrenia.digital.accounts.Taps.openLogin
import com.melrenia.digital.accounts.Taps.port
import com.melrenia.digital.accounts.Taps.register
import com.melrenia.digital.accounts.Taps.registerFirstStep
import com.melrenia.digital.utils.persistence.getUserData
import com.melrenia.digital.AppHarness.shownOrNull
import com.melrenia.digital.accounts.Taps.text
import com.melrenia.digital.accounts.Taps.type
import java.net.HttpURLConnection
import java.net.URL

/**
 * Account and session jobs, each run from the start as a user
 * taps through, against the API and Firebase Auth stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SessionJobsTest {

    @Test
    fun logInWithEmailAfterAWrongPassword() {
        openLogin()
        type(R.id.etEmail, "ana@example.com")
        type(R.id.etPass, "otraclave9")
        AppHarness.click(AppHarness.find(R.id.btnContinue))
        // After a wrong password the test waits for an error on the password field, then checks
        // that the e-mail field shows the `ms09` text and that the app stays on the login screen.
        AppHarness.waitUntil("the wrong password is shown") { error(R.id.tilPass) != null }
        assertEquals(AppHarness.app.getString(R.string.ms09), error(R.id.tilEmail))
        assertTrue(AppHarness.current() is LoginActivity)

        // Only the password is retyped; the e-mail from the first attempt is kept.
        type(R.id.etPass, "secreto123")
        AppHarness.click(AppHarness.find(R.id.btnContinue))
        AppHarness.waitUntil("home opens signed in") { AppHarness.current() is MainActivity }
        assertEquals("ana@example.com", FirebaseAuth.getInstance().currentUser?.email)
        // The drawer header is looked up on each poll, so the check passes only once the header
        // shows the signed-in user's name.
        AppHarness.waitUntil("the drawer names the user") { AppHarness.current().findViewById<View>(R.id.iHeader)?.findViewById<TextView>(R.id.tvName)?.text?.toString() == "Ana López" }
    }

    @Test
    fun logInWithUserNameAndEmptyFields() {
        openLogin()
        // Continue stays disabled with both fields empty and still with only the e-mail field
        // filled.
        assertFalse(AppHarness.find(R.id.btnContinue).isEnabled)
        type(R.id.etEmail, "beto")
        assertFalse(AppHarness.find(R.id.btnContinue).isEnabled)
        type(R.id.etPass, "secreto123")
        AppHarness.click(AppHarness.find(R.id.btnContinue))
        AppHarness.waitUntil("the user name logs in") { AppHarness.current() is MainActivity }
        // The account is found by the user name "beto"; its e-mail only needs to start with
        // "beto@".
        assertTrue(FirebaseAuth.getInstance().currentUser?.email!!.startsWith("beto@"))
    }

    @Test
    fun registerInTwoStepsThenLogOutAndLogInAgain() {
        // The suffix keeps the user name new from run to run, since a taken name blocks
        // registration (see the test that types "beto"); for example, a `nanoTime` of 12345678901
        // gives "nuevo678901".
        val name = "nuevo" + System.nanoTime() % 1_000_000
        register(name, "Usuario Nuevo")
        val file = downloadFirstEpisode()
        openDrawerHeader()
        AppHarness.waitUntil("the own profile shows the new user") { text(R.id.tvUserName) == "@$name" }
        assertEquals("Usuario Nuevo", text(R.id.tvuserFullname))
        val tabs = AppHarness.find(R.id.tlTabs) as TabLayout
        // A newly registered user's profile has 3 tabs, and tab 2 lists downloads; the talent in
        // the later test has 5.
        assertEquals(3, tabs.tabCount)
        tabs.getTabAt(2)!!.select()
        AppHarness.waitUntil("the download in the profile") {
            // `takeIf { it.isShown }` counts only a list that is actually visible, so an adapter
            // in a hidden tab does not satisfy the wait.
            AppHarness.fragment<DownloadedFragment>()?.view?.findViewById<RecyclerView>(R.id.rvDownloads)?.takeIf { it.isShown }?.adapter?.itemCount == 1
        }

        AppHarness.click(AppHarness.find(R.id.btnPrefs))
        AppHarness.waitUntil("preferences") { AppHarness.current() is PreferencesActivity }
        AppHarness.click(AppHarness.find(R.id.btnLogout))
        AppHarness.waitUntil("the logout confirmation") { shownOrNull(R.id.btnNegative) != null }
        // On this confirmation the negative button is the one that goes on with logout, as the
        // wait for the sign-in options shows.
        AppHarness.click(AppHarness.find(R.id.btnNegative))
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }
        // Logout must remove the stored `USER_DATA` entry and the Firebase user, and the downloads
        // are polled until both the database row and the file are gone.
        val prefs = AppHarness.app.getSharedPreferences(AppHarness.app.packageName, Context.MODE_PRIVATE)
        assertNull(prefs.getString("USER_DATA", null))
        assertNull(FirebaseAuth.getInstance().currentUser)
        AppHarness.waitUntil("the downloads are cleared") { Taps.downloaded().isEmpty() && !file.exists() }

        AppHarness.click(AppHarness.find(R.id.btnEmailLogin))
        AppHarness.waitUntil("the e-mail login") { AppHarness.current() is LoginActivity }
        type(R.id.etEmail, "$name@example.com")
        // "clave123" is the password `registerFirstStep` used, and the e-mail is the one it built
        // from the user name.
        type(R.id.etPass, "clave123")
        AppHarness.click(AppHarness.find(R.id.btnContinue))
        AppHarness.waitUntil("home opens signed in") { AppHarness.current() is MainActivity && FirebaseAuth.getInstance().currentUser != null }
    }

    @Test
    fun registerWithACorrectedCityThatHasAnAccentedU() {
        val name = "ciudad" + System.nanoTime() % 1_000_000
        registerFirstStep(name, "Con Ciudad")
        // "Cd. Juárez" keeps Continue disabled, and "Ciudad Juárez" enables it.
        type(R.id.etCity, "Cd. Juárez")
        assertFalse(AppHarness.find(R.id.btnContinue).isEnabled)
        type(R.id.etCity, "Ciudad Juárez")
        assertTrue("a corrected city enables Continue", AppHarness.find(R.id.btnContinue).isEnabled)
        // A city with an accented ú shows no error and is saved exactly as typed, as the user data
        // read after sign-in shows.
        type(R.id.etCity, "Cancún")
        assertNull(error(R.id.tilCity))
        AppHarness.click(AppHarness.find(R.id.btnContinue))
        AppHarness.waitUntil("home opens signed in") { AppHarness.current() is MainActivity && FirebaseAuth.getInstance().currentUser != null }
        assertEquals("Cancún", AppHarness.app.getSharedPreferences(AppHarness.app.packageName, Context.MODE_PRIVATE).getUserData()?.city)
    }

    @Test
    fun registrationRejectsTakenUserNameAndBadFields() {
        openLogin()
        AppHarness.click(AppHarness.find(R.id.tvRegister))
        AppHarness.waitUntil("registration") { AppHarness.current() is RegisterActivity }
        type(R.id.etFullname, "Otra Persona")
        type(R.id.etUsername, "beto")
        // A malformed e-mail and a short password keep Continue disabled even with the terms
        // checked. Fixing both enables it, so the only rejection left is the server's for the
        // taken user name.
        type(R.id.etEmail, "no-es-correo")
        type(R.id.etPass, "corta")
        AppHarness.click(AppHarness.find(R.id.checkTerms))
        assertFalse(AppHarness.find(R.id.btnContinue).isEnabled)
        type(R.id.etEmail, "otra.persona@example.com")
        type(R.id.etPass, "clave123")
        assertTrue(AppHarness.find(R.id.btnContinue).isEnabled)
        AppHarness.click(AppHarness.find(R.id.btnContinue))
        AppHarness.waitUntil("the taken user name is shown") { error(R.id.tilUsername) != null }
        assertTrue(AppHarness.current() is RegisterActivity)
    }

    @Test
    fun expiredSessionSignsOutAndRestartsHome() {
        val name = "caduca" + System.nanoTime() % 1_000_000
        register(name, "Sesion Caducada")
        // The account is erased from another device: the server no longer accepts its session.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The profile is removed straight through the local API on `port()`, with the current uid
        // in the Authorization header, so the app's session no longer matches a profile.
        val conn = URL("http://127.0.0.1:${port()}/api/users/removeUserProfile").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"; conn.doOutput = true
        conn.setRequestProperty("Authorization", "standin-token.$uid")
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write("{\"reasons\":\"\"}".toByteArray()) }
        assertEquals(200, conn.responseCode)

        // The profile's answer is an invalid session: the app signs out and starts home afresh
        // (MainActivity is singleTask, so its CLEAR_TASK clears the task, the profile with it).
        openDrawerHeader()
        // Both conditions are polled together: signed out in Firebase and a `HomeFragment`
        // present.
        AppHarness.waitUntil("home again, signed out") { FirebaseAuth.getInstance().currentUser == null && AppHarness.fragment<HomeFragment>() != null }
        // No profile gear and no confirmation dialog may be left on screen.
        assertNull(shownOrNull(R.id.btnPrefs))
        assertNull(shownOrNull(R.id.btnPositive))
    }

    @Test
    fun ownProfileOfATalentShowsItsFiveTabs() {
        openLogin()
        type(R.id.etEmail, "carla@example.com")
        type(R.id.etPass, "secreto123")
        AppHarness.click(AppHarness.find(R.id.btnContinue))
        openDrawerHeader()
        AppHarness.waitUntil("the own profile") { text(R.id.tvUserName) == "@carla" }
        val tabs = AppHarness.find(R.id.tlTabs) as TabLayout
        // A talent's own profile has 5 tabs; tab 2 shows interviews, tab 3 the episodes and tab 4
        // the downloads.
        assertEquals(5, tabs.tabCount)
        AppHarness.waitUntil("the followed station") { "Onda Azul Ciudad de México" in texts(AppHarness.fragment<FollowTalentFragment>()) }

        tabs.getTabAt(2)!!.select()
        // The station's interviews (the CMS's cdmx section), by the station's city.
        AppHarness.waitUntil("the interviews") {
            AppHarness.fragment<InterviewsFragment>()?.view?.findViewById<RecyclerView>(R.id.rvItemList)?.adapter?.itemCount == 2
        }
        tabs.getTabAt(3)!!.select()
        AppHarness.waitUntil("the episodes of her podcast") {
            "Historias de la Radio – Episodio 3" in texts(AppHarness.fragment<EpisodesFragment>()) && !LoadingView.isShowingDialog()
        }
        AppHarness.screenshot("profile-talent-episodes")
        tabs.getTabAt(4)!!.select()
        AppHarness.waitUntil("no downloads yet") { AppHarness.app.getString(R.string.no_downloads_text) in texts(AppHarness.fragment<DownloadedFragment>()) }
    }

    /** The texts shown in [fragment]'s view. */
    @Test
    fun ownFavouriteSectionsFoldOnTheFirstTapAlsoAfterSwitchingTabs() {
        AppHarness.startHome()
        // The user is signed in through `AppHarness` rather than through the login form.
        AppHarness.signIn("ana@example.com")
        openDrawerHeader()
        AppHarness.waitUntil("the own profile") { text(R.id.tvUserName) == "@ana" }
        val tabs = AppHarness.find(R.id.tlTabs) as TabLayout
        tabs.getTabAt(1)!!.select()
        // The lambdas look the fragment and list up again on each call, so a view rebuilt after
        // switching tabs is still found.
        val favourites = { AppHarness.fragment<FavoritesFragment>()?.view }
        val events = { favourites()?.findViewById<RecyclerView>(R.id.rvEvents) }
        AppHarness.waitUntil("her favourite events") { (events()?.adapter?.itemCount ?: 0) > 0 && events()?.isShown == true }
        AppHarness.click(favourites()!!.findViewById<View>(R.id.llEvents)!!)
        // A single tap on the header must fold the section, with no second tap needed.
        assertFalse("the first tap folds the events", events()!!.isShown)
        tabs.getTabAt(0)!!.select()
        AppHarness.idle()
        tabs.getTabAt(1)!!.select()
        // Returning to the tab shows the events unfolded again, and the next tap must fold them at
        // once.
        AppHarness.waitUntil("back on the favourites, the events are unfolded again") { events()?.isShown == true }
        AppHarness.click(favourites()!!.findViewById<View>(R.id.llEvents)!!)
        assertFalse("the first tap after coming back folds them", events()!!.isShown)
    }

    /**
     * Walks the view tree depth first and collects the text of each shown `TextView`, including
     * subclasses. A hidden view cuts off its whole subtree. A null fragment or view gives an empty
     * list.
     */
    private fun texts(fragment: Fragment?): List<String> {
        fun walk(v: View): List<String> = when {
            !v.isShown -> emptyList()
            v is TextView -> listOf(v.text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return fragment?.view?.let(::walk) ?: emptyList()
    }
}
