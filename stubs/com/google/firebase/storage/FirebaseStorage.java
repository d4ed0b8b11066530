/*
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which the registry does not
 * serve. A small working replacement on local disk, written from the app's calls: objects live as
 * files under <java.io.tmpdir>/firebase-storage/, putFile copies a file (or the content of a
 * content: Uri) there and downloadUrl gives the file: Uri that reads it back.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    final File root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
