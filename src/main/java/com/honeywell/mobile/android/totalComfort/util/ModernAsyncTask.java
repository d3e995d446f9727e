package com.honeywell.mobile.android.totalComfort.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on one static single-thread executor shared by every instance. Tasks from
 * all subclasses therefore run one at a time, in submission order. onPreExecute and onPostExecute
 * are posted to a main-thread Handler. status is volatile because both threads read it. It moves
 * from PENDING to RUNNING to FINISHED, or to CANCELLED through cancel.
 */
public abstract class ModernAsyncTask <Params, Result> {
    private static final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Status status = Status.PENDING;
    private Runnable preRunnable = null, postRunnable = null;

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
        CANCELLED
    }

    protected void onPreExecute(){ }

    @SuppressWarnings("unchecked")
    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result){ }

    @SuppressWarnings("ClassEscapesDefinedScope")
    @SafeVarargs
    public final void execute(Params... params){
        // A second execute throws an exception. A task already cancelled returns silently.
        if (status == Status.RUNNING || status == Status.FINISHED) {
            throw new IllegalStateException("The task cannot be executed more than once.");
        } else if (status == Status.CANCELLED){
            return;
        }

        executor.execute(() -> {
            // Double check the status as it could have been cancelled before the task was executed.
            if (status != Status.CANCELLED)
            {
                // The posted runnable is kept so that cancel can remove it if it has not run yet.
                handler.post(preRunnable = this::onPreExecute);

                if (status != Status.CANCELLED) {
                    status = Status.RUNNING;

                    Result result = doInBackground(params);

                    if (status != Status.CANCELLED) {
                        status = Status.FINISHED;
                        handler.post(postRunnable = () -> onPostExecute(result));
                    }
                }
            }
        });
    }

    public final void cancel(boolean mayInterruptIfRunning) {
        // A running task is left alone unless interruption is allowed. Even then, no thread is
        // interrupted: status changes to CANCELLED and queued callbacks are removed, so
        // onPostExecute is not posted, or is dropped if it is still queued.
        if (status == Status.RUNNING && !mayInterruptIfRunning) {
            return;
        }

        status = Status.CANCELLED;
        if (preRunnable != null) {
            handler.removeCallbacks(preRunnable);
        }
        if (postRunnable != null) {
            handler.removeCallbacks(postRunnable);
        }
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return status == Status.CANCELLED;
    }
}
