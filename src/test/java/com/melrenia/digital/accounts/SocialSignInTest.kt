package com.melrenia.digital.accounts

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.view.View
import android.widget.EditText
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.melrenia.digital.AppHarness
import com.melrenia.digital.AppHarness.shownOrNull
import com.melrenia.digital.HostFacebookGraph
import com.melrenia.digital.R
import com.melrenia.digital.accounts.Taps.openDrawerHeader
import com.melrenia.digital.accounts.Taps.openHome
import com.melrenia.digital.accounts.Taps.openPreferences
import com.melrenia.digital.accounts.Taps.text
import com.melrenia.digital.accounts.Taps.type
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.login.LoginActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.register.RegisterActivity
import com.melrenia.digital.ui.register.RegisterConfirmActivity
import com.melrenia.digital.utils.loader.LoadingView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.UUID

/** Social sign-in (and the social completion of registration): sign-in with Google and Facebook, new and known user, account linking. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SocialSignInTest {

    @Test
    fun aNewGoogleUserCompletesRegistrationThenSignsInAgainAsKnown() {
        val n = System.nanoTime() % 1_000_000
        openSignInOptions()
        newThenKnown(R.id.btnGoogleLogin, { googleAnswers("g$n", "gente$n@example.com", "Gente Google") }, "Gente Google", "gente$n", "gente$n@example.com")
    }

    @Test
    fun googleOnAnEmailAccountLinksAfterItsPassword() {
        openSignInOptions()
        AppHarness.click(AppHarness.find(R.id.btnGoogleLogin))
        googleAnswers("g-ana", "ana@example.com", "Ana López")
        AppHarness.waitUntil("the account-linking dialog") { shownOrNull(R.id.etPassword) != null }
        AppHarness.screenshot("social-link")
        type(R.id.etPassword, "otra1234")
        AppHarness.click(AppHarness.find(R.id.btnAccept))
        AppHarness.waitUntil("the wrong password") { Taps.error(R.id.tilPassword) == AppHarness.app.getString(R.string.ms09) }
        type(R.id.etPassword, "secreto123")
        AppHarness.click(AppHarness.find(R.id.btnAccept))
        AppHarness.waitUntil("home opens signed in") { AppHarness.current() is MainActivity && FirebaseAuth.getInstance().currentUser?.email == "ana@example.com" }
        assertTrue(FirebaseAuth.getInstance().fetchSignInMethodsForEmail("ana@example.com").result.signInMethods!!
            .containsAll(listOf("password", "google.com")))
    }

    @Test
    fun aNewFacebookUserCompletesRegistrationThenSignsInAgainAsKnown() {
        val n = System.nanoTime() % 1_000_000
        openSignInOptions()
        // Facebook's login screen cancelled: the loader hides, the sign-in options stay.
        AppHarness.click(AppHarness.find(R.id.btnFacebookLogin))
        assertTrue(LoadingView.isShowingDialog())
        facebookAnswers(null)
        AppHarness.waitUntil("the loader hides") { !LoadingView.isShowingDialog() }
        assertTrue(AppHarness.current() is LoginSocialActivity)

        newThenKnown(R.id.btnFacebookLogin, { facebookAnswers("fb$n", "face$n@example.com", "Gente Facebook") }, "Gente Facebook", "face$n", "face$n@example.com")
        assertTrue(FacebookAuthProvider.PROVIDER_ID in FirebaseAuth.getInstance().fetchSignInMethodsForEmail("face$n@example.com").result.signInMethods!!)
    }

    @Test
    fun facebookFromTheRegistrationScreenCompletesRegistration() {
        val n = System.nanoTime() % 1_000_000
        openSignInOptions()
        AppHarness.click(AppHarness.find(R.id.btnEmailLogin))
        AppHarness.waitUntil("the e-mail login") { AppHarness.current() is LoginActivity }
        AppHarness.click(AppHarness.find(R.id.tvRegister))
        AppHarness.waitUntil("registration") { AppHarness.current() is RegisterActivity }
        AppHarness.click(AppHarness.find(R.id.btnFacebookLogin))
        facebookAnswers("fr$n", "registro$n@example.com", "Registro Facebook")
        completeRegistration("Registro Facebook", "registro$n", "registro$n@example.com")
        assertTrue(FacebookAuthProvider.PROVIDER_ID in FirebaseAuth.getInstance().fetchSignInMethodsForEmail("registro$n@example.com").result.signInMethods!!)
    }

    private fun openSignInOptions() {
        openHome()
        AppHarness.answeredByHost += listOf(SIGN_IN_HUB, FACEBOOK)
        openDrawerHeader()
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }
    }

    /**
     * The social registration's confirmation, opened with the provider user's name and e-mail (it
     * asks for no e-mail), completed with [userName]: home opens signed in on that e-mail. Returns the uid.
     */
    private fun completeRegistration(name: String, userName: String, email: String): String {
        AppHarness.waitUntil("the social completion dialog") { AppHarness.current() is RegisterConfirmActivity && shownOrNull(R.id.btnAccept) != null }
        assertEquals("the provider's name", name, (AppHarness.find(R.id.etFullname) as EditText).text.toString())
        assertFalse("the e-mail is known", AppHarness.find(R.id.btnAccept).rootView.findViewById<View>(R.id.etEmail)!!.isShown)
        type(R.id.etUsername, userName)
        AppHarness.click(AppHarness.find(R.id.btnAccept))
        AppHarness.waitUntil("the second step") { shownOrNull(R.id.btnAccept) == null && shownOrNull(R.id.btnNotNow) != null }
        AppHarness.click(AppHarness.find(R.id.btnNotNow))
        AppHarness.waitUntil("home opens signed in") { AppHarness.current() is MainActivity && FirebaseAuth.getInstance().currentUser != null }
        assertEquals(email, FirebaseAuth.getInstance().currentUser!!.email)
        return FirebaseAuth.getInstance().currentUser!!.uid
    }

    /**
     * From the sign-in options, a new user of [button] (its sign-in screen [answers]) completes the
     * registration and signs out; then signs in again: straight to home, on the same account.
     */
    private fun newThenKnown(button: Int, answers: () -> Unit, name: String, userName: String, email: String) {
        AppHarness.click(AppHarness.find(button))
        answers()
        val uid = completeRegistration(name, userName, email)
        signOut("@$userName")
        AppHarness.click(AppHarness.find(button))
        answers()
        AppHarness.waitUntil("home opens signed in") { AppHarness.current() is MainActivity && FirebaseAuth.getInstance().currentUser != null }
        assertEquals(uid, FirebaseAuth.getInstance().currentUser!!.uid)
    }

    /** From home signed in as [userName]: the preferences' logout, confirmed, until the sign-in options. */
    private fun signOut(userName: String) {
        openPreferences()
        assertEquals(userName, text(R.id.tvUserName))
        AppHarness.click(AppHarness.find(R.id.btnLogout))
        AppHarness.waitUntil("the logout confirmation") { shownOrNull(R.id.btnNegative) != null }
        AppHarness.click(AppHarness.find(R.id.btnNegative))
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }
    }

    /**
     * Facebook's login screen answers as the library's login activity returns it to the app: the
     * user [id] logged in with the e-mail permission granted and a new access token, which the
     * host's Graph server then knows as that user's, with [email] and [name]; or, for no [id], cancelled.
     */
    private fun facebookAnswers(id: String?, email: String = "", name: String = "") {
        AppHarness.waitUntil("Facebook's login screen") { AppHarness.outsideIntents.any { it.component?.className == FACEBOOK } }
        val request = AppHarness.outsideIntents.last { it.component?.className == FACEBOOK }
        AppHarness.outsideIntents.remove(request)
        val login = request.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        val result = if (id == null) LoginClient.Result.createCancelResult(login, "User canceled log in.") else {
            val token = "fb-" + UUID.randomUUID()
            HostFacebookGraph.users[token] = mapOf("id" to id, "email" to email, "name" to name)
            LoginClient.Result.createTokenResult(login, AccessToken(token, login.applicationId, id, listOf("email", "public_profile"),
                null, null, AccessTokenSource.WEB_VIEW, null, null, null))
        }
        shadowOf(AppHarness.current()).receiveResult(request, if (id == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            Intent().putExtra(LoginFragment.RESULT_KEY, result))
        AppHarness.idle()
    }

    /**
     * Google's sign-in answers as the library's sign-in activity returns it to the app: the account
     * the user picks, with its e-mail, name and the ID token that Google issues for it (a JWT whose
     * claims name the Google user). This host has no Play services, so the host gives the answer.
     */
    private fun googleAnswers(id: String, email: String, name: String) {
        AppHarness.waitUntil("Google's account chooser") { AppHarness.outsideIntents.any { it.component?.className == SIGN_IN_HUB } }
        val request = AppHarness.outsideIntents.last { it.component?.className == SIGN_IN_HUB }
        AppHarness.outsideIntents.remove(request)
        fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        val idToken = b64("{\"alg\":\"RS256\"}") + "." + b64(JSONObject().put("sub", id).put("email", email).put("name", name).toString()) + ".firma"
        val account = GoogleSignInAccount.zab(JSONObject().put("id", id).put("tokenId", idToken).put("email", email)
            .put("displayName", name).put("expirationTime", (System.currentTimeMillis() / 1000 + 3600).toString())
            .put("obfuscatedIdentifier", id).put("grantedScopes", JSONArray().put("email").put("profile").put("openid")).toString())
        shadowOf(AppHarness.current()).receiveResult(request, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
        AppHarness.idle()
    }

    private companion object {
        const val SIGN_IN_HUB = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity"
        const val FACEBOOK = "com.facebook.FacebookActivity"
    }
}
