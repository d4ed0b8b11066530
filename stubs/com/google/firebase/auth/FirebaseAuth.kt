/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which the registry does
 * not serve. A plain sign-in service, written from the app's calls: accounts and the signed-in user
 * are held in memory. E-mail sign-in checks the stored password; a Google or Facebook credential
 * finds or creates the account of that provider identity. Every call answers with a Task that is
 * already complete.
 *
 * Accounts that exist before the app starts (the users of the API stand-in's data) are read from the
 * JSON file named by the system property "standin.auth.accounts": an array, or an object holding it
 * under "accounts", of {"uid", "email", "password", "displayName", "photoUrl", "disabled"}.
 *
 * A password-reset code (the oobCode of the reset link) is the URL-safe Base64 of the account's
 * e-mail, without padding.
 */
package com.google.firebase.auth

import android.net.Uri
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.UUID

class FirebaseAuth private constructor() {

    private val accounts = mutableListOf<FirebaseUser>()

    var currentUser: FirebaseUser? = null
        private set

    @Synchronized
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> =
        signInWithCredential(EmailAuthProvider.getCredential(email, password))

    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (findByEmail(email) != null) {
            return Tasks.forException(FirebaseAuthUserCollisionException(
                "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.", email))
        }
        val user = FirebaseUser(this, newUid(), email)
        user.password = password
        accounts.add(user)
        return signIn(user, PASSWORD_PROVIDER)
    }

    @Synchronized
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val user: FirebaseUser
        if (credential.provider == PASSWORD_PROVIDER) {
            user = findByEmail(credential.email) ?: return Tasks.forException(FirebaseAuthInvalidUserException(
                "ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."))
            if (user.password == null || user.password != credential.password) {
                return Tasks.forException(FirebaseAuthInvalidCredentialsException(
                    "ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."))
            }
        } else {
            val linked = findByIdentity(credential)
            if (linked != null) {
                user = linked
            } else {
                if (credential.providerUid == null) {
                    return Tasks.forException(FirebaseAuthInvalidCredentialsException(
                        "ERROR_INVALID_CREDENTIAL", "The supplied auth credential is empty."))
                }
                // A new identity whose e-mail already has an account must be linked to it instead.
                if (findByEmail(credential.email) != null) {
                    return Tasks.forException(FirebaseAuthUserCollisionException(
                        "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                        "An account already exists with the same email address but different sign-in credentials.",
                        credential.email))
                }
                user = FirebaseUser(this, newUid(), credential.email)
                user.addIdentity(credential)
                accounts.add(user)
            }
        }
        if (user.disabled) {
            return Tasks.forException(FirebaseAuthInvalidUserException(
                "ERROR_USER_DISABLED", "The user account has been disabled by an administrator."))
        }
        return signIn(user, credential.provider)
    }

    @Synchronized
    fun fetchSignInMethodsForEmail(email: String): Task<SignInMethodQueryResult> =
        Tasks.forResult(SignInMethodQueryResult(findByEmail(email)?.signInMethods() ?: mutableListOf()))

    @Synchronized
    fun verifyPasswordResetCode(code: String): Task<String> {
        val user = findByResetCode(code) ?: return Tasks.forException(invalidCode())
        return Tasks.forResult(user.email)
    }

    @Synchronized
    fun confirmPasswordReset(code: String, newPassword: String): Task<Void> {
        val user = findByResetCode(code) ?: return Tasks.forException(invalidCode())
        user.password = newPassword
        return Tasks.forResult(null)
    }

    @Synchronized
    fun signOut() {
        currentUser = null
    }

    private fun signIn(user: FirebaseUser, provider: String): Task<AuthResult> {
        user.startSession(provider)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    internal fun holds(user: FirebaseUser) = accounts.contains(user)

    internal fun remove(user: FirebaseUser) {
        accounts.remove(user)
        if (currentUser === user) currentUser = null
    }

    internal fun findByEmail(email: String?): FirebaseUser? =
        if (email.isNullOrEmpty()) null else accounts.firstOrNull { it.email.equals(email, ignoreCase = true) }

    internal fun findByIdentity(credential: AuthCredential): FirebaseUser? =
        credential.providerUid?.let { id -> accounts.firstOrNull { it.identities[credential.provider] == id } }

    private fun findByResetCode(code: String): FirebaseUser? {
        val email = runCatching { String(Base64.decode(code, Base64.URL_SAFE), Charsets.UTF_8) }.getOrNull()
        return findByEmail(email)
    }

    private fun invalidCode() = FirebaseAuthException(
        "ERROR_INVALID_ACTION_CODE", "The action code is invalid. This can happen if the code is malformed or has already been used.")

    private fun newUid() = UUID.randomUUID().toString().replace("-", "").substring(0, 28)

    private fun loadAccounts() {
        val path = System.getProperty("standin.auth.accounts") ?: return
        val root = File(path).reader().use { JsonParser.parseReader(it) }
        val list = if (root.isJsonArray) root.asJsonArray else root.asJsonObject.getAsJsonArray("accounts")
        for (element in list) {
            val account = element.asJsonObject
            val user = FirebaseUser(this, account.text("uid") ?: newUid(), account.text("email"))
            user.password = account.text("password")
            user.displayName = account.text("displayName")
            user.photoUrl = account.text("photoUrl")?.let { Uri.parse(it) }
            user.disabled = account.get("disabled")?.asBoolean ?: false
            accounts.add(user)
        }
    }

    private fun JsonObject.text(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    companion object {
        internal const val PASSWORD_PROVIDER = "password"

        private val shared by lazy { FirebaseAuth().apply { loadAccounts() } }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)

/** The app rewrites the list in place, so it is mutable. */
class SignInMethodQueryResult internal constructor(val signInMethods: MutableList<String>?)
