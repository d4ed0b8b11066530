package com.melrenia.digital.listening

import android.net.ConnectivityManager
import com.melrenia.digital.AppHarness.shownOrNull
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.adapter.home.StationsAdapter
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.ui.login.LoginActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** What the listening jobs' tests share: the start to home, the device's media player and the user's taps. */
object Listening {

    /** What the device's media player was asked to play, in order. */
    val played = mutableListOf<DataSource>()

    val base = "http://127.0.0.1:${Integer.getInteger("standin.api.port", 18080)}"

    /** The start, as a user sees it, up to home with its stations (the consent answered). */
    fun startHome(host: AppHarness.() -> Unit = {}) {
        AppHarness.start(host)
        played.clear()
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // The device is online: the system tells the app's network callback so.
        val connectivity = AppHarness.app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        AppHarness.waitUntil("the first-run consent dialog") { shownOrNull(R.id.btnPositive) != null }
        AppHarness.click(AppHarness.find(R.id.btnPositive))
        AppHarness.waitUntil("home shows its stations", 60_000) {
            AppHarness.fragment<HomeFragment>() != null && shownOrNull(R.id.btnPositive) == null &&
                ((shownOrNull(R.id.rvStations) as RecyclerView?)?.adapter as StationsAdapter?)?.stationList?.isNotEmpty() == true
        }
    }

    /** Signs in with a seed account through the drawer header and the app's e-mail login. */
    fun signIn(email: String = "diego@example.com") {
        AppHarness.click(AppHarness.find(R.id.btnMenu))
        AppHarness.waitUntil("the drawer") { AppHarness.screenshot("drawer"); shownOrNull(R.id.iHeader) != null }
        AppHarness.click(AppHarness.find(R.id.iHeader))
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }
        AppHarness.click(AppHarness.find(R.id.btnEmailLogin))
        AppHarness.waitUntil("the e-mail login") { AppHarness.current() is LoginActivity }
        (AppHarness.find(R.id.etEmail) as EditText).setText(email)
        (AppHarness.find(R.id.etPass) as EditText).setText("secreto123")
        AppHarness.click(AppHarness.find(R.id.btnContinue))
        AppHarness.waitUntil("home again, signed in") { AppHarness.current() is MainActivity && AppHarness.fragment<HomeFragment>() != null }
    }

    fun playedUrl(url: String) = DataSource.toDataSource(url) in played


    inline fun <reified T : Fragment> viewOf(id: Int): View = AppHarness.fragment<T>()!!.requireView().findViewById(id)!!

    /** The first shown item view of a list on screen. */
    fun firstItem(listId: Int): View = (AppHarness.find(listId) as RecyclerView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.isShown }
    }
}
