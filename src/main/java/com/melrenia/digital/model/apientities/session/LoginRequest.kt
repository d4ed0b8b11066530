/*
 * Bundles a Firebase token with a list of provider names and the provider currently in use.
 */
package com.melrenia.digital.model.apientities.session

data class LoginRequest(
    val firebaseToken: String,
    val providers: List<String>,
    val currentProvider: String,
)
