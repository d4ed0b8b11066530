/*
 * End-to-end Robolectric tests of screens reached from the drawer, the profile, a deep link and
 * pushes. Each test starts through AppHarness against the local API server, whose port comes from
 * a system property. Each test clicks a view and then polls waitUntil on what the screen shows,
 * using the private readers at the bottom. text, items, stations, legalHtml and webUrl give null,
 * 0 or an empty list while their view is missing, so waits keep polling instead of throwing. Two
 * tests also touch the server directly: one reads the stored switches, and one edits the update
 * answer and restores it in finally.
 */
package com.melrenia.digital.misc

import android.Manifest
import com.melrenia.digital.AppHarness.shownOrNull
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.adapter.home.StationsAdapter
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.configuration.ConfigurationActivity
import com.melrenia.digital.ui.external_profile.ExternalProfileFragment
import com.melrenia.digital.ui.game.VideoGameFragment
import com.melrenia.digital.ui.legal.LegalActivity
import com.melrenia.digital.ui.podcasts.PodcastsFragment
import com.melrenia.digital.ui.profile.ProfileFragment
import com.melrenia.digital.ui.profile.notifications.NotificationsFragment
import com.melrenia.digital.ui.promociones.PromotionsFragment
import com.melrenia.digital.utils.loader.LoadingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.api.ApiServer

/**
 * The mailbox, settings, legal pages, country consent, another user's profile, the game and rewards
 * web views, the sister app, push notifications and the forced-update check, each run from the start
 * (AppHarness) against the stand-ins as a user taps through; analytics and the remote config fetch
 * run inside them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MiscJobsTest {

    /**
     * The standin.api.port system property when it is set, otherwise ApiServer.DEFAULT_PORT. The
     * expected URLs below are built from this value, so they match whichever port the server uses.
     */
    private val port = Integer.getInteger("standin.api.port", ApiServer.DEFAULT_PORT)

    @Test
    fun mailboxListsTheUsersNotificationsFromTheProfileBell() {
        home()
        AppHarness.signIn("ana@example.com")
        AppHarness.openDrawer()
        AppHarness.click(AppHarness.find(R.id.iHeader))
        AppHarness.waitUntil("the profile") { AppHarness.fragment<ProfileFragment>() != null && shownOrNull(R.id.btn_notifications) != null }
        AppHarness.click(AppHarness.find(R.id.btn_notifications))
        // Waits for at least three items because the assertion expects three titles.
        AppHarness.waitUntil("the mailbox") { items(R.id.rv_notifications) >= 3 }
        AppHarness.screenshot("mailbox")
        // texts collects every TextView under the list, so titles can hold other labels as well,
        // and containsAll checks only the three.
        val titles = texts(AppHarness.find(R.id.rv_notifications))
        assertTrue(titles.toString(), titles.containsAll(listOf("Nueva promoción", "Nuevo episodio", "¡Bienvenido!")))
    }

    @Test
    fun settingsSendTheSwitchesAndShowContactShareAndRate() {
        home()
        AppHarness.signIn("beto@example.com")
        AppHarness.drawerRow(R.string.configurations_title)
        // The switches show off until beto's configuration (all on at the server) turns them on and gets their listeners.
        AppHarness.waitUntil("the settings with the contact data and beto's configuration") {
            AppHarness.current() is ConfigurationActivity && shownOrNull(R.id.swChatroom) != null && text(R.id.tvPhone) == "55 1234 5678" &&
                checked(R.id.swPodcast) && !LoadingView.isShowingDialog()
        }
        assertEquals("55 8765 4321", text(R.id.tvWhatsapp))
        // Turning the podcasts switch off must reach the server. serverConfig fetches the stored
        // JSON with the user's token, and the wait looks for podcasts set to false.
        AppHarness.click(AppHarness.find(R.id.swPodcast))
        AppHarness.waitUntil("the server stores the podcasts switch") { serverConfig("uid-beto").contains("\"podcasts\":false") }
        AppHarness.screenshot("settings")
        AppHarness.click(AppHarness.find(R.id.btnOpinion))
        AppHarness.click(AppHarness.find(R.id.btnShared))
        // The two clicks each send one outside intent, rating first and sharing second, so the
        // last two are destructured in that order.
        val (rate, share) = AppHarness.outsideIntents.takeLast(2)
        assertEquals("market://details?id=com.melrenia.digital.exa", rate.dataString)
        assertEquals("https://" + AppHarness.app.getString(R.string.host_name_app) + "/shared-app",
            share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // Opened again, the screen shows the switch as the server now holds it.
        AppHarness.back()
        AppHarness.drawerRow(R.string.configurations_title)
        AppHarness.waitUntil("the settings again") { AppHarness.current() is ConfigurationActivity && shownOrNull(R.id.swChatroom) != null }
        // Podcasts off with programs still on shows that the reopened screen reads the server's
        // values and not its defaults.
        AppHarness.waitUntil("the stored switches") { !checked(R.id.swPodcast) && checked(R.id.swPrograms) }
    }

    @Test
    fun guestSwitchesAreKeptOnTheDeviceOnly() {
        home()
        AppHarness.drawerRow(R.string.configurations_title)
        AppHarness.waitUntil("the settings") { AppHarness.current() is ConfigurationActivity && shownOrNull(R.id.swPromotions) != null }
        // A guest gets no chatroom switch.
        assertTrue(shownOrNull(R.id.swChatroom) == null)
        AppHarness.click(AppHarness.find(R.id.swPromotions))
        // Asserted right after the click with no wait: a guest's toggle is written to the
        // "switches" preferences under the key swPromotions.
        assertEquals(false, AppHarness.app.getSharedPreferences("switches", 0).all["swPromotions"])
        AppHarness.back()
        AppHarness.drawerRow(R.string.configurations_title)
        AppHarness.waitUntil("the settings again") { AppHarness.current() is ConfigurationActivity && shownOrNull(R.id.swPromotions) != null }
        // Reopened, the screen shows the value kept on the device.
        assertFalse(checked(R.id.swPromotions))
    }

    @Test
    fun legalPagesShowThePrivacyNoticeAndTheTerms() {
        home()
        AppHarness.drawerRow(R.string.legal)
        // legalHtml reads the HTML last given to loadDataWithBaseURL, so the check holds only
        // after the page has been loaded.
        AppHarness.waitUntil("the privacy notice") { AppHarness.current() is LegalActivity && legalHtml()?.contains("Aviso de privacidad") == true }
        AppHarness.click(AppHarness.find(R.id.btn_terms))
        // The terms button reloads the same WebView, and the test checks it without waiting.
        assertTrue(legalHtml()!!.contains("Términos y condiciones"))
        AppHarness.screenshot("legal")
    }

    @Test
    fun deniedConsentAsksForTheCountryAndUsaKeepsItsStations() {
        // grantPermission answering false leaves location denied, so the consent dialog comes up.
        AppHarness.start { grantPermission = { false } }
        AppHarness.waitUntil("the consent dialog") { shownOrNull(R.id.btnNegative) != null }
        AppHarness.click(AppHarness.find(R.id.btnNegative))
        AppHarness.waitUntil("the country dialog") { shownOrNull(R.id.rbUsa) != null }
        // The country dialog has no cancel button, and Accept stays disabled until a country is
        // picked.
        assertTrue(shownOrNull(R.id.btnCancel) == null)
        assertFalse(AppHarness.find(R.id.btnAccept).isEnabled)
        AppHarness.click(AppHarness.find(R.id.rbUsa))
        AppHarness.screenshot("country")
        AppHarness.click(AppHarness.find(R.id.btnAccept))
        AppHarness.waitUntil("home with the USA stations") { stations().isNotEmpty() && shownOrNull(R.id.rbUsa) == null }
        AppHarness.screenshot("home-usa")
        // The expected USA stations are the seed stations with a non-empty radioIdUSA. Both sides
        // are compared as sets, so order and repeats do not matter.
        val usa = seedStations().filter { it.second }.map { it.first }
        assertEquals(usa.toSet(), stations().toSet())
        // For the USA, home shows no city selector.
        assertTrue(shownOrNull(R.id.llCity) == null)
    }

    @Test
    fun locationAllowedWhileAwayIsLocatedWithoutLeavingTheLoaderUp() {
        AppHarness.start { grantPermission = { false } }
        AppHarness.waitUntil("the consent dialog") { shownOrNull(R.id.btnNegative) != null }
        AppHarness.click(AppHarness.find(R.id.btnNegative))
        AppHarness.waitUntil("the country dialog") { shownOrNull(R.id.rbMex) != null }
        AppHarness.click(AppHarness.find(R.id.rbMex))
        AppHarness.click(AppHarness.find(R.id.btnAccept))
        AppHarness.waitUntil("home with the stations") { stations().isNotEmpty() && shownOrNull(R.id.rbMex) == null }
        AppHarness.drawerRow(R.string.legal)
        AppHarness.waitUntil("the legal pages") { AppHarness.current() is LegalActivity }
        // Away from the app, the user allows the location in the system's settings, then comes back.
        shadowOf(AppHarness.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        AppHarness.back()
        // Raises the wait limit to 5_000 for the location lookup after returning to the app. The
        // loader must also be gone.
        AppHarness.waitUntil("home, located, without the loader", 5_000) { AppHarness.current() is MainActivity && !LoadingView.isShowingDialog() }
    }

    @Test
    fun userLinkOpensTheProfileToFollowAndTurnOnItsBell() {
        home()
        AppHarness.signIn("ana@example.com")
        // A browsable link opened in a new task, as if it came from outside the app. The path
        // carries the profile's user id and name.
        AppHarness.app.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://" + AppHarness.app.getString(R.string.host_name_app) + "/user/3/carla"))
            .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        AppHarness.waitUntil("carla's profile") { AppHarness.fragment<ExternalProfileFragment>() != null && text(R.id.tvUserName) == "@carla" }
        // The status text is captured first because the follow click can toggle either way; the
        // wait only needs the text to change.
        val follow = text(R.id.tvFollowStatus)
        AppHarness.click(AppHarness.find(R.id.btnFollow))
        AppHarness.waitUntil("the follow answer") { text(R.id.tvFollowStatus) != follow }
        // The bell is read the same way: whichever icon is shown is clicked, and the wait expects
        // the other one.
        val bellOn = shownOrNull(R.id.enabled_notifications) != null
        AppHarness.click(AppHarness.find(if (bellOn) R.id.enabled_notifications else R.id.disabled_notifications))
        AppHarness.waitUntil("the bell answer") { (shownOrNull(R.id.enabled_notifications) != null) != bellOn }
        AppHarness.screenshot("external-profile")
    }

    @Test
    fun drawerOpensTheSisterAppsStorePageAndTheGame() {
        home()
        AppHarness.drawerRow("mvshub")
        // This drawer row sends a store page intent instead of opening a screen.
        assertEquals("https://play.google.com/store/apps/details?id=com.dish.dishdigital", AppHarness.outsideIntents.last().dataString)
        AppHarness.signIn("ana@example.com")
        AppHarness.drawerRow(R.string.video_game_title)
        AppHarness.waitUntil("the game") { AppHarness.fragment<VideoGameFragment>() != null && webUrl(R.id.web_game) != null }
        // The game loads from the local server's static files on the configured port.
        assertEquals("http://127.0.0.1:$port/static/game.html", webUrl(R.id.web_game))
        AppHarness.screenshot("game")
    }

    @Test
    fun rewardsMapOpensWithoutSignIn() {
        home()
        AppHarness.drawerRow(R.string.map_rewards)
        // The rewards map uses the same web fragment and WebView id as the game, with no sign-in
        // before it.
        AppHarness.waitUntil("the rewards map") { AppHarness.fragment<VideoGameFragment>() != null && webUrl(R.id.web_game) != null }
        assertEquals("http://127.0.0.1:$port/static/rewards.html", webUrl(R.id.web_game))
    }

    @Test
    fun pushNotificationsOpenTheirOwnScreens() {
        home()
        AppHarness.push("mailbox_intent", "Tienes un mensaje")
        AppHarness.waitUntil("the mailbox") { AppHarness.current() is MainActivity && AppHarness.fragment<NotificationsFragment>() != null }
        // The extra pair is passed on with the push; here it names the idPlaza for the podcasts
        // screen.
        AppHarness.push("podcast_intent", "Nuevo podcast", "idPlaza" to "1")
        // The podcasts screen must replace the mailbox, not sit on top of it.
        AppHarness.waitUntil("the podcasts") { AppHarness.fragment<PodcastsFragment>() != null && AppHarness.fragment<NotificationsFragment>() == null }
        AppHarness.screenshot("push-podcasts")
        AppHarness.push("promo_intent", "Nueva promoción")
        AppHarness.waitUntil("the promotions") { AppHarness.current() is MainActivity && AppHarness.fragment<PromotionsFragment>() != null }
    }

    @Test
    fun aChatRoomPushWithoutItsRoomOpensHome() {
        home()
        AppHarness.push("chatroom_intent", "Nuevo mensaje en el chat")
        // A chat push without its room falls back to home, and opening the drawer afterwards
        // checks that home still responds.
        AppHarness.waitUntil("home again") { AppHarness.current() is MainActivity && stations().isNotEmpty() }
        AppHarness.openDrawer()
    }

    @Test
    fun aHigherMinimumVersionBlocksWithTheUpdateDialog() {
        // The normal update answer, restored in finally so later tests on the same server see no
        // forced update.
        val served = """{"idStation":1,"androidMinVersion":"1","iosMinVersion":"1"}"""
        // The server is started before the app, so the raised minimum version is already published
        // when the app makes its first check.
        AppHarness.startServer()
        ApiServer.publish(port, "update", """{"idStation":1,"androidMinVersion":"41","iosMinVersion":"1"}""")
        try {
            AppHarness.start()
            AppHarness.waitUntil("the update dialog") { AppHarness.screenshot("update-wait"); text(R.id.tvTitle) == "Nueva actualización" }
            AppHarness.screenshot("update")
            AppHarness.click(AppHarness.find(R.id.btnPositive))
            // The dialog's positive button sends the store intent for the app.
            assertEquals("market://details?id=com.melrenia.digital.exa", AppHarness.outsideIntents.last().dataString)
        } finally {
            ApiServer.publish(port, "update", served)
        }
    }

    // ---- as a user taps -------------------------------------------------------------------------

    /** Starts the app and answers the consent; with the stand-in's clickToUpdate no update dialog stays. */
    private fun home() = AppHarness.startHome { stations().isNotEmpty() }

    // ---- what the screen shows ------------------------------------------------------------------


    private fun text(id: Int) = (shownOrNull(id) as TextView?)?.text?.toString()

    private fun checked(id: Int) = (AppHarness.find(id) as android.widget.CompoundButton).isChecked

    /**
     * Gives 0 while the list is missing or has no adapter, so a count wait keeps polling.
     */
    private fun items(id: Int) = (shownOrNull(id) as RecyclerView?)?.adapter?.itemCount ?: 0

    /**
     * Walks the view tree depth first and collects the text of every TextView in child order.
     * Views that are neither TextView nor ViewGroup give nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Names from the home list adapter's stationList, including stations not on screen. Empty
     * while the list is missing.
     */
    private fun stations(): List<String> =
        ((shownOrNull(R.id.rvStations) as RecyclerView?)?.adapter as StationsAdapter?)?.stationList?.map { it.name } ?: emptyList()

    /** (name, has a USA id) of each seed station. */
    private fun seedStations(): List<Pair<String, Boolean>> =
        com.google.gson.JsonParser.parseString(java.io.File("stubs/standin/api/seed.json").readText()).asJsonObject["stations"].asJsonArray
            .map { it.asJsonObject }.map { it["name"].asString to (it["radioIdUSA"]?.takeIf { id -> !id.isJsonNull }?.asString?.isNotEmpty() == true) }

    /**
     * Robolectric's WebView shadow keeps the data last passed to loadDataWithBaseURL. The result
     * is null until the view is shown and loaded.
     */
    private fun legalHtml() = (shownOrNull(R.id.content_legal) as WebView?)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }

    /**
     * lastLoadedUrl is the URL most recently passed to loadUrl on the shown WebView.
     */
    private fun webUrl(id: Int) = (shownOrNull(id) as WebView?)?.let { shadowOf(it).lastLoadedUrl }

    /** The notification switches that the server holds for the user. */
    private fun serverConfig(uid: String): String =
        java.net.URL("http://127.0.0.1:$port/api/notifications/getNotificationsConfig").openConnection()
            .apply { setRequestProperty("Authorization", "standin-token.$uid") }.getInputStream().readBytes().decodeToString()
}
