/*
 * Checks how BlockedUsersViewModel handles the session token. With a signed-in account the API
 * knows, the list loads and the saved token becomes the Firebase ID token. With an account the API
 * does not know, the call ends with UNAUTHORIZED, no list and the old saved token unchanged. JUnit
 * builds prefs and the view model for each test, @After signs out so the next test starts signed
 * out, and awaitUntil waits by pumping the main looper.
 */
package com.melrenia.digital.viewmodel.session

import android.content.SharedPreferences
import android.os.Looper
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melrenia.digital.AppHarness
import com.melrenia.digital.MVSApp
import com.melrenia.digital.model.repository.BlockedUsersRepository
import com.melrenia.digital.utils.network.APIModule
import com.melrenia.digital.utils.network.NetworkCodes
import com.melrenia.digital.utils.persistence.getUserToken
import com.melrenia.digital.utils.persistence.saveUserToken
import com.melrenia.digital.viewmodel.profile.BlockedUsersViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Every token-checked call first refreshes the session token (users/updateTokenSession).
@RunWith(RobolectricTestRunner::class)
class SessionTokenRefreshTest {

    /**
     * The preferences file named after the package, in private mode. The repository is given this
     * same object, so saveUserToken and getUserToken here see what it writes.
     */
    private val prefs: SharedPreferences =
        MVSApp.instance.getSharedPreferences(MVSApp.instance.packageName, 0)
    private val viewModel = BlockedUsersViewModel(BlockedUsersRepository(APIModule.getAPIService(), prefs))

    @After
    fun signOut() = Firebase.auth.signOut()

    @Test
    fun theRefreshedTokenIsStoredAndTheRequestRunsWithIt() {
        Firebase.auth.signInWithEmailAndPassword("ana@example.com", "secreto123")

        // Passes the token saved before the call; the refresh replaces it during the call.
        viewModel.getBlockedUsers(prefs.getUserToken())
        awaitUntil { viewModel.blockedUsers.value != null || viewModel.errorLiveData.value != null }

        assertNotNull(viewModel.blockedUsers.value)
        // getIdToken(false) asks for the current ID token without forcing a new one, and result
        // reads the task's value.
        assertEquals(Firebase.auth.currentUser!!.getIdToken(false).result.token, prefs.getUserToken())
    }

    @Test
    fun aRejectedRefreshEndsTheSessionInsteadOfGoingOnWithTheOldToken() {
        // Signed in to Firebase, but unknown to the API: the refresh answers 401. The stored token
        // is still a valid one, so going on with it would load the list.
        Firebase.auth.createUserWithEmailAndPassword("sin.registro@example.com", "secreto123")
        // Saves a token that the API accepts, so a list loaded with it would mean the refresh
        // failure was ignored.
        prefs.saveUserToken("standin-token.uid-ana")

        viewModel.getBlockedUsers(prefs.getUserToken())
        awaitUntil { viewModel.blockedUsers.value != null || viewModel.errorLiveData.value != null }

        assertEquals(NetworkCodes.UNAUTHORIZED, viewModel.errorLiveData.value)
        assertNull(viewModel.blockedUsers.value)
        // The saved token is still the seeded one, so the rejected refresh wrote nothing.
        assertEquals("standin-token.uid-ana", prefs.getUserToken())
    }

    /**
     * Polls for up to ten seconds and returns on timeout without failing, so the assertions after
     * it report whatever state was reached.
     */
    private fun awaitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    companion object {
        // One stand-in for the JVM, shared with the other tests (see AppHarness).
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Set before startServer, so the accounts property is in place when the server starts.
            System.setProperty("standin.auth.accounts", "stubs/standin/api/seed.json")
            AppHarness.startServer()
        }
    }
}
