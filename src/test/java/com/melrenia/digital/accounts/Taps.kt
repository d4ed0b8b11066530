/*
 * Holds the user actions shared by the account tests, each run as taps plus waits on `AppHarness`.
 * The helpers build on one another: `openLogin` starts at home, `registerFirstStep` goes on from
 * the login screen, and `register` finishes that registration. Registration uses the e-mail
 * "<user>@example.com" and the password "clave123", which the tests later log in with.
 * `downloadFirstEpisode` completes a download itself through the shadow `DownloadManager`.
 */
package com.melrenia.digital.accounts

import android.app.DownloadManager
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.melrenia.digital.room.DownloadsDatabase
import com.melrenia.digital.room.entities.DownloadedEpisode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.io.File
import com.melrenia.digital.AppHarness.shownOrNull
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.profile.preferences.PreferencesActivity
import com.melrenia.digital.ui.register.RegisterActivity
import com.melrenia.digital.ui.register.RegisterConfirmActivity
import standin.api.ApiServer

/** The user's taps shared by the account tests: home, the drawer header, the login and registration forms. */
object Taps {
    /**
     * Reads the `standin.api.port` system property; when it is unset or not an integer,
     * `ApiServer.DEFAULT_PORT` is used.
     */
    fun port() = Integer.getInteger("standin.api.port", ApiServer.DEFAULT_PORT)

    fun openHome() {
        AppHarness.startHome()
    }

    /** Opens the drawer and taps its header. */
    fun openDrawerHeader() {
        AppHarness.openDrawer()
        AppHarness.click(AppHarness.find(R.id.iHeader))
    }

    fun openLogin() {
        openHome()
        openDrawerHeader()
        // The header opens the sign-in options only when no user is signed in.
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }
        AppHarness.click(AppHarness.find(R.id.btnEmailLogin))
        AppHarness.waitUntil("the e-mail login") { AppHarness.current() is LoginActivity }
    }

    fun register(userName: String, fullName: String) {
        registerFirstStep(userName, fullName)
        // "Not now" skips the second registration step and goes straight to home, signed in.
        AppHarness.click(AppHarness.find(R.id.btnNotNow))
        AppHarness.waitUntil("home opens signed in") { AppHarness.current() is MainActivity && FirebaseAuth.getInstance().currentUser != null }
    }

    /** Registration's first step, filled and continued, until its second step. */
    fun registerFirstStep(userName: String, fullName: String) {
        openLogin()
        AppHarness.click(AppHarness.find(R.id.tvRegister))
        AppHarness.waitUntil("registration") { AppHarness.current() is RegisterActivity }
        type(R.id.etFullname, fullName)
        type(R.id.etUsername, userName)
        type(R.id.etEmail, "$userName@example.com")
        type(R.id.etPass, "clave123")
        AppHarness.click(AppHarness.find(R.id.checkTerms))
        AppHarness.click(AppHarness.find(R.id.btnContinue))
        AppHarness.waitUntil("the second step") { AppHarness.current() is RegisterConfirmActivity }
    }

    /** From home signed in: the drawer header opens the own profile, its gear the preferences. */
    fun openPreferences() {
        openDrawerHeader()
        AppHarness.waitUntil("the own profile") { shownOrNull(R.id.btnPrefs) != null }
        AppHarness.click(AppHarness.find(R.id.btnPrefs))
        AppHarness.waitUntil("preferences") { AppHarness.current() is PreferencesActivity }
    }

    /**
     * Downloads home's first episode from its long-press menu; the host's download manager
     * finishes it (the file is written, the system announces it). Returns the downloaded file.
     */
    fun downloadFirstEpisode(): File {
        // The first wait here allows 60_000 because home's episodes must load before one can be
        // long-pressed.
        AppHarness.waitUntil("home's episodes", 60_000) { AppHarness.current() is MainActivity && (shownOrNull(R.id.rvEpisodes) as RecyclerView?)?.let { it.childCount > 0 } == true }
        (AppHarness.find(R.id.rvEpisodes) as RecyclerView).getChildAt(0).performLongClick()
        AppHarness.waitUntil("the long-press menu") { shownOrNull(R.id.download_container) != null }
        AppHarness.click(AppHarness.find(R.id.download_container))
        val downloads = shadowOf(AppHarness.app.getSystemService(DownloadManager::class.java))
        AppHarness.waitUntil("the download is queued") { downloads.requestCount == 1 }
        // Finds the first request id between 0 and 4; `first` throws if none of these ids has a
        // request.
        val id = (0L..4L).first { downloads.getRequest(it) != null }
        val request = downloads.getRequest(id)
        // Writes a 1024-byte file at the request's destination, creating its folders, so a file
        // exists for the app to record and later delete.
        val file = File(shadowOf(request).destination.path!!).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1024)) }
        // Marking the request successful comes before the broadcast, so the app's handler sees a
        // completed download for that id.
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        AppHarness.app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        AppHarness.waitUntil("the download is stored") { downloaded().isNotEmpty() }
        // The device's back key goes to the menu's window in front.
        AppHarness.fragment<DialogFragment>()?.dialog?.onBackPressed()
        AppHarness.idle()
        return file
    }

    /**
     * Blocks until the downloads flow emits once and returns that list.
     */
    fun downloaded(): List<DownloadedEpisode> = runBlocking { DownloadsDatabase.getInstance(AppHarness.app).downloadsDao.getAllDownloads().first() }

    fun type(id: Int, value: String) {
        (AppHarness.find(id) as EditText).setText(value)
        // Idling lets the field's listeners run, such as the enabling of Continue, before the
        // caller checks anything.
        AppHarness.idle()
    }

    /**
     * Returns null when the view is not shown or is not a `TextView`.
     */
    fun text(id: Int): String? = (shownOrNull(id) as? TextView)?.text?.toString()
    /**
     * The view must be a `TextInputLayout`; the result is null when it shows no error.
     */
    fun error(id: Int): String? = (AppHarness.find(id) as TextInputLayout).error?.toString()
}
