/*
 * Stand-in for Firebase Storage's reference (com.google.firebase:firebase-storage), which the
 * registry does not serve: one object path of the local-disk replacement in FirebaseStorage.java.
 */
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /**
     * Copies what the Uri names to this object's place; the task completes at once. A file: Uri is
     * read directly, any other through the content resolver of the app that FirebaseApp holds.
     */
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask();
        File target = file();
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri)) {
            if (in == null) throw new FileNotFoundException(uri.toString());
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            task.complete(new UploadTask.TaskSnapshot());
        } catch (IOException | RuntimeException e) {
            task.fail(e);
        }
        return task;
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        return Tasks.forResult(Uri.parse(FirebaseStorage.DOWNLOAD_BASE + Uri.encode(path)));
    }

    private File file() {
        return new File(storage.root, path);
    }
}
