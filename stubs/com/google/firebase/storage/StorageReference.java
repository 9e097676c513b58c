// Stands in for a Firebase Storage reference: a path under the storage folder (see FirebaseStorage).
// putFile copies the file there; getDownloadUrl gives the stored file's file: Uri.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Unlike Firebase, which uploads in the background, this stub finishes the copy before putFile
     * returns, so the task is already complete.
     */
    public UploadTask putFile(Uri uri) {
        TaskCompletionSource<UploadTask.TaskSnapshot> upload = new TaskCompletionSource<>();
        File stored = new File(FirebaseStorage.folder(), path);
        try {
            stored.getParentFile().mkdirs();
            Files.copy(new File(uri.getPath()).toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
            upload.setResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            upload.setException(e);
        }
        return new UploadTask(upload.getTask());
    }

    public Task<Uri> getDownloadUrl() {
        File stored = new File(FirebaseStorage.folder(), path);
        return stored.isFile() ? Tasks.forResult(Uri.fromFile(stored))
                : Tasks.<Uri>forException(new FileNotFoundException("Object does not exist at location: " + path));
    }
}
