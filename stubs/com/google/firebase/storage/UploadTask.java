/*
 * Stand-in for Firebase Storage's upload task (com.google.firebase:firebase-storage), which the
 * registry does not serve: what putFile of the local-disk replacement in StorageReference.java
 * answers.
 */
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask() {
    }

    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
