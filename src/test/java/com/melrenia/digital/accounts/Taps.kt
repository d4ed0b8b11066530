package com.melrenia.digital.accounts

import android.content.Intent
import com.melrenia.digital.AppHarness.shownOrNull
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.ui.login.LoginActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.profile.preferences.PreferencesActivity
import com.melrenia.digital.ui.register.RegisterActivity
import com.melrenia.digital.ui.register.RegisterConfirmActivity
import standin.api.ApiServer

/** The user's taps shared by the account tests: home, the drawer header, the login and registration forms. */
object Taps {
    fun port() = Integer.getInteger("standin.api.port", ApiServer.DEFAULT_PORT)

    fun openHome() {
        AppHarness.start()
        AppHarness.waitUntil("the first-run consent dialog") { shownOrNull(R.id.btnPositive) != null }
        AppHarness.click(AppHarness.find(R.id.btnPositive))
        AppHarness.waitUntil("home") { AppHarness.fragment<HomeFragment>() != null && shownOrNull(R.id.btnPositive) == null }
    }

    /** Opens the drawer (drawn frame by frame, as its slide runs on draw) and taps its header. */
    fun openDrawerHeader() {
        val menu = { AppHarness.fragment<HomeFragment>()?.view?.findViewById<View>(R.id.btnMenu)?.takeIf { it.isShown } }
        AppHarness.waitUntil("home's menu button") { AppHarness.current() is MainActivity && menu() != null }
        AppHarness.click(menu()!!)
        AppHarness.waitUntil("the drawer") { AppHarness.screenshot("drawer"); shownOrNull(R.id.iHeader) != null }
        AppHarness.click(AppHarness.find(R.id.iHeader))
    }

    fun openLogin() {
        openHome()
        openDrawerHeader()
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }
        AppHarness.click(AppHarness.find(R.id.btnEmailLogin))
        AppHarness.waitUntil("the e-mail login") { AppHarness.current() is LoginActivity }
    }

    fun register(userName: String, fullName: String) {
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
        AppHarness.click(AppHarness.find(R.id.btnNotNow))
        AppHarness.waitUntil("home opens signed in") { AppHarness.current() is MainActivity && FirebaseAuth.getInstance().currentUser != null }
    }

    /** From home signed in: the drawer header opens the own profile, its gear the preferences. */
    fun openPreferences() {
        openDrawerHeader()
        AppHarness.waitUntil("the own profile") { shownOrNull(R.id.btnPrefs) != null }
        AppHarness.click(AppHarness.find(R.id.btnPrefs))
        AppHarness.waitUntil("preferences") { AppHarness.current() is PreferencesActivity }
    }

    /** The user opens [url] from another app (a mail, a browser): the system hands it to the app. */
    fun openLink(url: String) {
        AppHarness.app.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        AppHarness.idle()
    }

    fun type(id: Int, value: String) {
        (AppHarness.find(id) as EditText).setText(value)
        AppHarness.idle()
    }

    fun text(id: Int): String? = (shownOrNull(id) as? TextView)?.text?.toString()
    fun error(id: Int): String? = (AppHarness.find(id) as TextInputLayout).error?.toString()
}
