/*
 * Stand-in for Firebase Storage's tasks (com.google.firebase:firebase-storage), which the registry
 * does not serve: the common part of UploadTask and FileDownloadTask in the small local-disk
 * replacement of FirebaseStorage.kt. A Task of play-services-tasks that can be cancelled until it
 * completes.
 */
package com.google.firebase.storage;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.Executor;

/**
 * Wraps a play-services Task built from a TaskCompletionSource tied to a cancellation token, and
 * forwards every listener and status call to it; complete and fail use try-set, so a result that
 * arrives after cancel is dropped, and cancel returns false once the task is done. The listener
 * methods here return Task<R>, whereas Firebase's StorageTask returns StorageTask. This stub also
 * has no progress listeners, pause or resume, which Firebase's class offers.
 */
public abstract class StorageTask<R> extends Task<R> {

    private final CancellationTokenSource cancellation = new CancellationTokenSource();
    private final TaskCompletionSource<R> source = new TaskCompletionSource<>(cancellation.getToken());
    private final Task<R> task = source.getTask();

    /** Completes the task with this result, unless it was cancelled first. */
    void complete(R result) {
        source.trySetResult(result);
    }

    void fail(Exception e) {
        source.trySetException(e);
    }

    /** Returns true if the task was still running and is now cancelled. */
    public boolean cancel() {
        if (task.isComplete()) return false;
        cancellation.cancel();
        return task.isCanceled();
    }

    @NonNull @Override
    public Task<R> addOnCompleteListener(@NonNull OnCompleteListener<R> listener) {
        task.addOnCompleteListener(listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnCompleteListener(@NonNull Activity activity, @NonNull OnCompleteListener<R> listener) {
        task.addOnCompleteListener(activity, listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnCompleteListener(@NonNull Executor executor, @NonNull OnCompleteListener<R> listener) {
        task.addOnCompleteListener(executor, listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnCanceledListener(@NonNull OnCanceledListener listener) {
        task.addOnCanceledListener(listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnCanceledListener(@NonNull Activity activity, @NonNull OnCanceledListener listener) {
        task.addOnCanceledListener(activity, listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnCanceledListener(@NonNull Executor executor, @NonNull OnCanceledListener listener) {
        task.addOnCanceledListener(executor, listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnSuccessListener(@NonNull OnSuccessListener<? super R> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnSuccessListener(@NonNull Activity activity, @NonNull OnSuccessListener<? super R> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnSuccessListener(@NonNull Executor executor, @NonNull OnSuccessListener<? super R> listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnFailureListener(@NonNull OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnFailureListener(@NonNull Activity activity, @NonNull OnFailureListener listener) {
        task.addOnFailureListener(activity, listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnFailureListener(@NonNull Executor executor, @NonNull OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }

    @Nullable @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public R getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> R getResult(@NonNull Class<X> exceptionType) throws X {
        return task.getResult(exceptionType);
    }

    @Override
    public boolean isCanceled() {
        return task.isCanceled();
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }
}
