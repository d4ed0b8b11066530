/*
 * Stand-in for firebase-storage-ktx, which the registry does not serve: Firebase.storage, the
 * local-disk replacement of ../FirebaseStorage.java.
 */
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.getInstance()
