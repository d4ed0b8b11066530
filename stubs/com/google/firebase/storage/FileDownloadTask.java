/*
 * Stand-in for Firebase Storage's download task (com.google.firebase:firebase-storage), which the
 * registry does not serve. The app keeps one in a field and cancels it; nothing in the app starts a
 * download through Storage (chat media is fetched by URL), so nothing creates one here.
 */
package com.google.firebase.storage;

import java.io.File;

public class FileDownloadTask extends StorageTask<File> {

    FileDownloadTask() {
    }
}
