/*
 * Stand-in for Firebase Authentication's errors (com.google.firebase:firebase-auth), which the
 * registry does not serve: the failures of the in-memory sign-in service of FirebaseAuth.kt, each
 * with the error code that the app compares.
 */
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthUserCollisionException(errorCode: String, message: String, val email: String?) :
    FirebaseAuthException(errorCode, message)
