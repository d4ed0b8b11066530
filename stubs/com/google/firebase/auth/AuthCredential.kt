/*
 * Stand-in for Firebase Authentication's credentials (com.google.firebase:firebase-auth), which the
 * registry does not serve: what the app hands to the in-memory sign-in service of FirebaseAuth.kt.
 *
 * A Google token identifies the provider's user. When the token is a JWT whose payload reads as JSON
 * (as Google ID tokens do), its "sub", "email", "name" and "picture" claims give the user's id,
 * e-mail, name and photo; any other token is itself the provider's user id. A Facebook access token
 * is looked up as Firebase's server does, at Facebook's Graph `me`: its user's id, e-mail and name;
 * a token that Graph refuses gives an empty credential.
 */
package com.google.firebase.auth

import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL
import java.net.URLEncoder

open class AuthCredential internal constructor(
    internal val provider: String,
    internal val email: String?,
    internal val password: String? = null,
    internal val providerUid: String? = null,
    internal val displayName: String? = null,
    internal val photoUrl: String? = null
)

object EmailAuthProvider {
    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential =
        AuthCredential(FirebaseAuth.PASSWORD_PROVIDER, email, password)
}

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"
    const val GOOGLE_SIGN_IN_METHOD = "google.com"

    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential =
        socialCredential(PROVIDER_ID, idToken ?: accessToken)
}

object FacebookAuthProvider {
    const val PROVIDER_ID = "facebook.com"
    const val FACEBOOK_SIGN_IN_METHOD = "facebook.com"

    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential {
        val me = runCatching {
            URL("https://graph.facebook.com/me?fields=id,email,name&access_token=" + URLEncoder.encode(accessToken, "UTF-8"))
                .openStream().reader().use { JsonParser.parseReader(it).asJsonObject }
        }.getOrNull()
        fun field(name: String) = me?.get(name)?.takeIf { it.isJsonPrimitive }?.asString
        return AuthCredential(PROVIDER_ID, field("email"), providerUid = field("id"), displayName = field("name"))
    }
}

private fun socialCredential(provider: String, token: String?): AuthCredential {
    if (token.isNullOrEmpty()) return AuthCredential(provider, null)
    val parts = token.split('.')
    val claims = if (parts.size == 3) runCatching {
        JsonParser.parseString(String(Base64.decode(parts[1], Base64.URL_SAFE), Charsets.UTF_8)).asJsonObject
    }.getOrNull() else null
    fun claim(name: String) = claims?.get(name)?.takeIf { it.isJsonPrimitive }?.asString
    return AuthCredential(provider, claim("email"), providerUid = claim("sub") ?: token,
        displayName = claim("name"), photoUrl = claim("picture"))
}
