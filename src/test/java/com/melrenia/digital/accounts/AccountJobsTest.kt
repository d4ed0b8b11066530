/*
 * Drives the account screens as a user would: each test registers or signs in, taps views by id,
 * types into fields and waits on labelled conditions. It then checks what the screens show and,
 * where it matters, what the server or FirebaseAuth now holds. User names get a suffix from
 * System.nanoTime(), so each run normally creates an account not used before. Two private helpers
 * answer the app's gallery request with a generated image and read the stored profile back over
 * HTTP from the local server's port.
 */
package com.melrenia.digital.accounts

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melrenia.digital.ui.profile.preferences.EditPreferencesActivity
import org.robolectric.Shadows
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import android.util.Base64
import com.google.firebase.auth.FirebaseAuth
import com.melrenia.digital.AppHarness
import com.melrenia.digital.R
import com.melrenia.digital.AppHarness.openLink
import com.melrenia.digital.accounts.Taps.openLogin
import com.melrenia.digital.accounts.Taps.openPreferences
import com.melrenia.digital.accounts.Taps.register
import com.melrenia.digital.AppHarness.shownOrNull
import com.melrenia.digital.accounts.Taps.text
import com.melrenia.digital.accounts.Taps.type
import com.melrenia.digital.ui.MainActivity
import com.melrenia.digital.ui.delete_account.DeleteAccountActivity
import com.melrenia.digital.ui.home.HomeFragment
import com.melrenia.digital.ui.login.LoginActivity
import com.melrenia.digital.ui.login.LoginSocialActivity
import com.melrenia.digital.ui.login.RestorePasswordActivity
import com.melrenia.digital.ui.password.ChangePasswordActivity
import com.melrenia.digital.ui.profile.preferences.PreferencesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Account jobs: password reset, edit profile data and photo, change password, delete the account. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest {

    @Test
    fun askForTheResetMail() {
        // Reaches the e-mail login screen, where the restore-password button lives.
        openLogin()
        AppHarness.click(AppHarness.find(R.id.btnRestorePass))
        AppHarness.waitUntil("the reset dialog") { shownOrNull(R.id.etInput) != null }
        // An incomplete address must keep the send button disabled. The assertion runs without
        // waiting, so validation has to follow the text as it changes.
        type(R.id.etInput, "ana@")
        assertFalse(AppHarness.find(R.id.btnPositive).isEnabled)
        type(R.id.etInput, "ana@example.com")
        AppHarness.click(AppHarness.find(R.id.btnPositive))
        // Only the start of the message is matched, so the rest of its wording may change freely.
        AppHarness.waitUntil("the link-sent dialog") { text(R.id.tvMessage)?.startsWith("Se ha enviado el enlace") == true }
    }

    @Test
    fun aDisabledAccountAskingForTheResetMailSeesItsNotice() {
        openLogin()
        AppHarness.click(AppHarness.find(R.id.btnRestorePass))
        AppHarness.waitUntil("the reset dialog") { shownOrNull(R.id.etInput) != null }
        // The server treats this account as disabled, so the request must show the disabled notice
        // instead of the link-sent dialog.
        type(R.id.etInput, "elena@example.com")
        AppHarness.click(AppHarness.find(R.id.btnPositive))
        AppHarness.waitUntil("the disabled-account notice") { shownOrNull(R.id.disabled_user) != null }
        // No continue button may appear alongside the notice.
        assertNull(shownOrNull(R.id.btnContinue))
    }

    @Test
    fun setANewPasswordFromTheResetLink() {
        // nanoTime modulo 1,000,000 gives a suffix of up to six digits. For example, 1234567890123
        // gives 890123, so the name becomes olvido890123.
        val name = "olvido" + System.nanoTime() % 1_000_000
        register(name, "Olvido Clave")
        // The oobCode is built from the new account's address. URL-safe Base64 with no padding or
        // wrapping lets it sit in the link's query without escaping.
        val code = Base64.encodeToString("$name@example.com".toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        // Opening the reset link must route the app to RestorePasswordActivity.
        openLink("https://ondaazul.localhost/auth?mode=resetPassword&oobCode=$code")
        AppHarness.waitUntil("the new-password screen") { AppHarness.current() is RestorePasswordActivity }
        type(R.id.etPass, "nueva456")
        // The confirmation differs by one character, and that alone must disable Continue.
        type(R.id.etPass2, "nueva457")
        AppHarness.waitUntil("the mismatch") { !AppHarness.find(R.id.btnContinue).isEnabled }
        type(R.id.etPass2, "nueva456")
        AppHarness.waitUntil("the button is enabled") { AppHarness.find(R.id.btnContinue).isEnabled }
        AppHarness.click(AppHarness.find(R.id.btnContinue))
        AppHarness.waitUntil("the success dialog") { text(R.id.tvTitle)?.contains("RECUPERADA EXITOSAMENTE") == true }
        AppHarness.click(AppHarness.find(R.id.btnPositive))
        // Closing the success dialog must lead to the sign-in options, not straight to home.
        AppHarness.waitUntil("the sign-in options") { AppHarness.current() is LoginSocialActivity }

        // Signing in again with the new password proves the reset took effect on the server, not
        // only on screen.
        AppHarness.click(AppHarness.find(R.id.btnEmailLogin))
        AppHarness.waitUntil("the e-mail login") { AppHarness.current() is LoginActivity }
        type(R.id.etEmail, "$name@example.com")
        type(R.id.etPass, "nueva456")
        AppHarness.click(AppHarness.find(R.id.btnContinue))
        AppHarness.waitUntil("home opens signed in with the new password") { AppHarness.current() is MainActivity }
    }

    /** A new user, registered with the password "clave123", on the change-password screen. */
    private fun openChangePassword(name: String, fullName: String) {
        register(name, fullName)
        openPreferences()
        AppHarness.click(AppHarness.find(R.id.btnChangePassword))
        // Returns once the change-password screen is current, so callers can type into its fields
        // straight away.
        AppHarness.waitUntil("change password") { AppHarness.current() is ChangePasswordActivity }
    }

    @Test
    fun changePasswordChecksTheCurrentOne() {
        val name = "cambio" + System.nanoTime() % 1_000_000
        openChangePassword(name, "Cambio Clave")
        // Starts with a wrong current password and a confirmation that doesn't match, to exercise
        // both errors in turn.
        type(R.id.etPassCurrent, "mala1234")
        type(R.id.etNewPass, "nueva789")
        type(R.id.etConfirmNewPass, "nueva780")
        AppHarness.click(AppHarness.find(R.id.btnChangePassword))
        // The mismatch error is asserted straight after the click, without waiting, so it has to
        // be set synchronously on the tap.
        assertEquals("Las contraseñas no coinciden.", Taps.error(R.id.tvConfirmNewPass))
        type(R.id.etConfirmNewPass, "nueva789")
        AppHarness.click(AppHarness.find(R.id.btnChangePassword))
        // With matching new passwords, the current password is checked remotely, hence the wait.
        // The error text must match exactly.
        AppHarness.waitUntil("the wrong current password") { Taps.error(R.id.tvPassCurrent) == "Contraseña incorrecta." }
        // Types the registration password that openChangePassword's account was created with.
        type(R.id.etPassCurrent, "clave123")
        AppHarness.click(AppHarness.find(R.id.btnChangePassword))
        AppHarness.waitUntil("the success dialog") { text(R.id.tvTitle) == "CONTRASEÑA ACTUALIZADA" }
        AppHarness.click(AppHarness.find(R.id.btnPositive))
        AppHarness.waitUntil("back on preferences") { AppHarness.current() is PreferencesActivity }
        // Reauthenticating with the new password confirms FirebaseAuth now accepts it. The
        // returned Task is read at once, so it must already be complete when reauthenticate
        // returns.
        assertTrue(FirebaseAuth.getInstance().currentUser!!.reauthenticate(
            com.google.firebase.auth.EmailAuthProvider.getCredential("$name@example.com", "nueva789")).isSuccessful)
    }

    @Test
    fun changePasswordTypingTheNewOneLast() {
        // Same change, but the confirmation is typed before the new password. The match check must
        // re-run when either field changes, not only the confirmation.
        openChangePassword("orden" + System.nanoTime() % 1_000_000, "Orden Clave")
        type(R.id.etPassCurrent, "clave123")
        type(R.id.etConfirmNewPass, "nueva789")
        type(R.id.etNewPass, "nueva789")
        AppHarness.click(AppHarness.find(R.id.btnChangePassword))
        AppHarness.waitUntil("the success dialog") { text(R.id.tvTitle) == "CONTRASEÑA ACTUALIZADA" }
    }

    @Test
    fun deleteTheAccountFromPreferencesByTypingTheWord() {
        val name = "borra" + System.nanoTime() % 1_000_000
        register(name, "Borra Cuenta")
        openPreferences()
        AppHarness.click(AppHarness.find(R.id.btnDeleteAccount))
        AppHarness.waitUntil("the deletion screen") { AppHarness.current() is DeleteAccountActivity }
        // The lowercase word leaves the delete button disabled. Only the capitalised form typed
        // next enables it.
        type(R.id.etWord, "eliminar")
        assertFalse(AppHarness.find(R.id.btnDeleteAccount).isEnabled)
        type(R.id.etWord, "Eliminar")
        AppHarness.click(AppHarness.find(R.id.btnDeleteAccount))
        AppHarness.waitUntil("the deleted dialog") { text(R.id.tvTitle) == "CUENTA ELIMINADA" }
        AppHarness.click(AppHarness.find(R.id.btnPositive))
        // Home is started afresh (singleTask implies NEW_TASK, so CLEAR_TASK clears the task): no profile, no expired session.
        AppHarness.waitUntil("home signed out") { AppHarness.fragment<HomeFragment>() != null && FirebaseAuth.getInstance().currentUser == null }
        // Neither the preferences button nor any dialog may remain on the fresh home.
        assertNull(shownOrNull(R.id.btnPrefs))
        assertNull(shownOrNull(R.id.btnPositive))

        // A delete-account link opened while signed out must send the user to the sign-in options
        // instead.
        openLink("https://ondaazul.localhost/cuenta/delete-account")
        AppHarness.waitUntil("signed out, the link asks to sign in") { AppHarness.current() is LoginSocialActivity }
    }
    @Test
    fun editProfileDataAndPhoto() {
        val name = "edita" + System.nanoTime() % 1_000_000
        register(name, "Edita Perfil")
        openPreferences()
        AppHarness.click(AppHarness.find(R.id.btnEdit))
        AppHarness.waitUntil("the edit screen") { AppHarness.current() is EditPreferencesActivity }
        type(R.id.etFullname, "Edita Perfil Nuevo")
        type(R.id.etDescription, "Escucho radio")
        // Tapping the photo opens the picture options. Choosing the gallery sends an ACTION_PICK
        // intent, which the wait finds in AppHarness.outsideIntents.
        AppHarness.click(AppHarness.find(R.id.ivProfile))
        AppHarness.waitUntil("the picture options") { shownOrNull(R.id.btn_gallery) != null }
        AppHarness.click(AppHarness.find(R.id.btn_gallery))
        AppHarness.waitUntil("the gallery") { AppHarness.outsideIntents.any { it.action == Intent.ACTION_PICK } }
        // Answers the pick with a generated PNG and keeps its bytes, to compare later with what
        // the server serves at the saved photo URL.
        val photo = pickFromGallery(Color.rgb(200, 40, 90))
        AppHarness.click(AppHarness.find(R.id.btnSave))
        AppHarness.waitUntil("back on preferences") { AppHarness.current() is PreferencesActivity && text(R.id.tvName) == "Edita Perfil Nuevo" }
        AppHarness.screenshot("profile-photo")
        // Reads the profile from the server rather than the screen, so the checks cover what the
        // save stored.
        val saved = profile()
        assertEquals("Escucho radio", saved.get("description").asString)
        // Fetches the stored photo URL and requires the exact picked bytes, so the upload must
        // keep the image unchanged.
        assertTrue(URL(saved.get("userPhoto").asString).readBytes().contentEquals(photo))

        AppHarness.click(AppHarness.find(R.id.btnEdit))
        AppHarness.waitUntil("the edit screen") { AppHarness.current() is EditPreferencesActivity }
        AppHarness.click(AppHarness.find(R.id.ivProfile))
        AppHarness.waitUntil("the picture options") { shownOrNull(R.id.btn_delete) != null }
        // The removal is chosen, confirmed, then saved. The server check that follows waits,
        // because the update may land after preferences reopens.
        AppHarness.click(AppHarness.find(R.id.btn_delete))
        AppHarness.waitUntil("the erase confirmation") { text(R.id.tvMessage) == "¿Eliminar foto de perfil?" }
        AppHarness.click(AppHarness.find(R.id.btnPositive))
        AppHarness.click(AppHarness.find(R.id.btnSave))
        AppHarness.waitUntil("back on preferences") { AppHarness.current() is PreferencesActivity }
        // Passes when userPhoto is absent or JSON null. If it is absent, get returns null, ?.
        // gives null, and null != false is true. Any string value keeps it waiting.
        AppHarness.waitUntil("the photo is erased on the server") { profile().get("userPhoto")?.isJsonNull != false }
    }

    @Test
    fun editProfileRejectsATakenUserNameAndAChangedEmailAsksToLogInAgain() {
        val name = "correo" + System.nanoTime() % 1_000_000
        register(name, "Cambia Correo")
        openPreferences()
        AppHarness.click(AppHarness.find(R.id.btnEdit))
        AppHarness.waitUntil("the edit screen") { AppHarness.current() is EditPreferencesActivity }
        // A name already held by a seeded account must raise the taken error and disable Save.
        type(R.id.etUsername, "beto")
        AppHarness.click(AppHarness.find(R.id.btnSave))
        AppHarness.waitUntil("the taken user name") { Taps.error(R.id.tilUsername)?.startsWith("El nombre de usuario ya está ocupado") == true }
        assertFalse(AppHarness.find(R.id.btnSave).isEnabled)
        // Appending a letter to the new account's own name gives a free name. Typing it must clear
        // the error and re-enable Save without saving.
        type(R.id.etUsername, "${name}b")
        assertTrue("a free name clears the error and enables Save", Taps.error(R.id.tilUsername) == null && AppHarness.find(R.id.btnSave).isEnabled)
        // The three-letter name must disable Save at once, with no wait before the assertion.
        type(R.id.etUsername, "abc")
        assertFalse(AppHarness.find(R.id.btnSave).isEnabled)
        // Back with unsaved edits asks whether to discard. Its positive button here must keep the
        // user on the edit screen, as the next assertion requires.
        AppHarness.back()
        AppHarness.waitUntil("the discard question") { text(R.id.tvTitle) == "¿QUIERES DESCARTAR LOS CAMBIOS?" }
        AppHarness.click(AppHarness.find(R.id.btnPositive))
        assertTrue(AppHarness.current() is EditPreferencesActivity)

        // Restores the original user name, so only the e-mail differs when saving.
        type(R.id.etUsername, name)
        type(R.id.etEmail, "$name.nuevo@example.com")
        AppHarness.click(AppHarness.find(R.id.btnSave))
        // A changed e-mail brings up a warning. Accepting it must sign the user out and lead to
        // the sign-in options.
        AppHarness.waitUntil("the e-mail warning") { text(R.id.tvTitle) == AppHarness.app.getString(R.string.profile_edit_mail_warning) }
        AppHarness.click(AppHarness.find(R.id.btnPositive))
        AppHarness.waitUntil("signed out, asked to sign in again") { AppHarness.current() is LoginSocialActivity && FirebaseAuth.getInstance().currentUser == null }
    }

    /** The gallery app answers the pick with an image of one colour (what the device's gallery holds). */
    private fun pickFromGallery(color: Int): ByteArray {
        // A 64x64 bitmap filled with one colour, compressed as PNG. The quality value 100 is
        // ignored for PNG, which is lossless.
        val bytes = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // Each call gets a new content URI (nanoTime modulo 100,000), and the shadow
        // ContentResolver serves its stream from these same bytes.
        val uri = Uri.parse("content://media/external/images/media/" + System.nanoTime() % 100_000)
        Shadows.shadowOf(AppHarness.app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
        // Answers the latest pick request, so a second pick in the same test gets its own result.
        val request = AppHarness.outsideIntents.last { it.action == Intent.ACTION_PICK }
        // Delivers RESULT_OK with the URI to the current activity. idle then lets the app handle
        // it before the caller goes on.
        Shadows.shadowOf(AppHarness.current()).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        AppHarness.idle()
        return bytes
    }

    /** The signed-in user's profile as the server stores it. */
    private fun profile(): JsonObject {
        // The request needs a signed-in user: the Authorization value is built from the current
        // Firebase uid, and !! throws if there is none.
        val conn = URL("http://127.0.0.1:${Taps.port()}/api/users/userProfile").openConnection() as HttpURLConnection
        conn.setRequestProperty("Authorization", "standin-token." + FirebaseAuth.getInstance().currentUser!!.uid)
        // The profile fields sit under the response's data object.
        return JsonParser.parseString(conn.inputStream.reader().readText()).asJsonObject.getAsJsonObject("data")
    }
}
