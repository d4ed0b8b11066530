/*
 * Stand-in for Firebase Authentication's user (com.google.firebase:firebase-auth), which the registry
 * does not serve: one account of the in-memory sign-in service in FirebaseAuth.kt.
 *
 * The ID token is an unsigned JWT, "<header>.<payload>." in URL-safe Base64 without padding, whose
 * payload carries "user_id" and "sub" (the uid), "email", "iat", "exp" and
 * "firebase": {"sign_in_provider"}; the API stand-in reads the uid from it.
 */
package com.google.firebase.auth

import android.net.Uri
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonObject

class FirebaseUser internal constructor(
    private val auth: FirebaseAuth,
    val uid: String,
    email: String?
) {
    var email: String? = email
        internal set
    var displayName: String? = null
        internal set
    var photoUrl: Uri? = null
        internal set

    internal var password: String? = null
    internal var disabled = false

    /** Linked Google/Facebook identities: provider id to the provider's user id. */
    internal val identities = linkedMapOf<String, String>()

    private var signInProvider: String? = null
    private var token: String? = null
    private var tokenExpiry = 0L

    /**
     * Real Firebase ID tokens are signed by Google's servers. This one is built locally and
     * unsigned ("alg": "none"), so it passes only where signatures are not verified.
     */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        synchronized(auth) {
            unusable()?.let { return Tasks.forException(it) }
            val now = System.currentTimeMillis() / 1000
            if (token == null || forceRefresh || now >= tokenExpiry) {
                tokenExpiry = now + 3600
                token = newToken(now)
            }
            return Tasks.forResult(GetTokenResult(token, signInProvider))
        }
    }

    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> {
        synchronized(auth) {
            val linked = if (credential.provider == FirebaseAuth.PASSWORD_PROVIDER) password != null
                         else identities.containsKey(credential.provider)
            if (linked) {
                return Tasks.forException(FirebaseAuthException(
                    "ERROR_PROVIDER_ALREADY_LINKED", "User has already been linked to the given provider."))
            }
            val owner = if (credential.provider == FirebaseAuth.PASSWORD_PROVIDER) auth.findByEmail(credential.email)
                        else auth.findByIdentity(credential)
            if (owner != null && owner !== this) {
                return Tasks.forException(FirebaseAuthUserCollisionException(
                    "ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account.",
                    credential.email))
            }
            if (credential.provider == FirebaseAuth.PASSWORD_PROVIDER) {
                password = credential.password
                if (email == null) email = credential.email
            } else {
                addIdentity(credential)
            }
            return Tasks.forResult(AuthResult(this))
        }
    }

    /**
     * Unlike the real updateEmail, this accepts any string as the address and needs no recent
     * sign-in. It also skips the deleted-or-disabled check that updatePassword makes.
     */
    fun updateEmail(email: String): Task<Void> {
        synchronized(auth) {
            val owner = auth.findByEmail(email)
            if (owner != null && owner !== this) {
                return Tasks.forException(FirebaseAuthUserCollisionException(
                    "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.", email))
            }
            this.email = email
            token = null
            return Tasks.forResult(null)
        }
    }

    /**
     * Any password is stored here, while the real service rejects weak ones (fewer than six
     * characters) with FirebaseAuthWeakPasswordException.
     */
    fun updatePassword(password: String): Task<Void> {
        synchronized(auth) {
            unusable()?.let { return Tasks.forException(it) }
            this.password = password
            return Tasks.forResult(null)
        }
    }

    fun reauthenticate(credential: AuthCredential): Task<Void> {
        synchronized(auth) {
            unusable()?.let { return Tasks.forException(it) }
            val matches = if (credential.provider == FirebaseAuth.PASSWORD_PROVIDER) {
                credential.email.equals(email, ignoreCase = true) && password != null && password == credential.password
            } else {
                credential.providerUid != null && identities[credential.provider] == credential.providerUid
            }
            if (!matches) {
                return Tasks.forException(FirebaseAuthInvalidCredentialsException(
                    "ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."))
            }
            return Tasks.forResult(null)
        }
    }

    fun reload(): Task<Void> {
        synchronized(auth) {
            unusable()?.let { return Tasks.forException(it) }
            return Tasks.forResult(null)
        }
    }

    /**
     * The real delete can fail with FirebaseAuthRecentLoginRequiredException when the last sign-in
     * is old. Here it always succeeds.
     */
    fun delete(): Task<Void> {
        synchronized(auth) {
            auth.remove(this)
            return Tasks.forResult(null)
        }
    }

    internal fun startSession(provider: String) {
        signInProvider = provider
        token = null
    }

    internal fun addIdentity(credential: AuthCredential) {
        identities[credential.provider] = credential.providerUid ?: return
        if (email == null) email = credential.email
        if (displayName == null) displayName = credential.displayName
        if (photoUrl == null) photoUrl = credential.photoUrl?.let { Uri.parse(it) }
    }

    internal fun signInMethods(): MutableList<String> {
        val methods = mutableListOf<String>()
        if (password != null) methods.add(FirebaseAuth.PASSWORD_PROVIDER)
        methods.addAll(identities.keys)
        return methods
    }

    /** The error for an account that was deleted or disabled since it signed in, else null. */
    private fun unusable(): FirebaseAuthException? = when {
        !auth.holds(this) -> FirebaseAuthInvalidUserException(
            "ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.")
        disabled -> FirebaseAuthInvalidUserException(
            "ERROR_USER_DISABLED", "The user account has been disabled by an administrator.")
        else -> null
    }

    private fun newToken(now: Long): String {
        val header = JsonObject().apply {
            addProperty("alg", "none")
            addProperty("typ", "JWT")
        }
        val payload = JsonObject().apply {
            addProperty("user_id", uid)
            addProperty("sub", uid)
            addProperty("email", email)
            addProperty("iat", now)
            addProperty("exp", tokenExpiry)
            add("firebase", JsonObject().apply { addProperty("sign_in_provider", signInProvider) })
        }
        return encode(header) + "." + encode(payload) + "."
    }

    private fun encode(json: JsonObject): String =
        Base64.encodeToString(json.toString().toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
}

class GetTokenResult internal constructor(val token: String?, val signInProvider: String?)
