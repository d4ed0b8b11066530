/*
 * Stand-in for firebase-auth-ktx, which the registry does not serve: Firebase.auth, the in-memory
 * sign-in service of ../FirebaseAuth.kt.
 */
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
