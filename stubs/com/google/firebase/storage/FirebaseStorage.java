/*
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which the registry does not
 * serve. A small working replacement on local disk, written from the app's calls: objects live as
 * files under <java.io.tmpdir>/firebase-storage/, putFile copies a file (or the content of a
 * content: Uri) there and downloadUrl gives the http URL at which the API stand-in serves that file
 * (its /static/storage/, on the port of -Dstandin.api.port, default 18080).
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    final File root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
    static final String DOWNLOAD_BASE = "http://127.0.0.1:" + Integer.getInteger("standin.api.port", 18080) + "/static/storage/";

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
