package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.utils.BackgroundExecutor;

public final class AppExecutors implements TaskRunner {

    private final Handler mainHandler;
    private final Executor mainExecutor;
    private final BackgroundExecutor backgroundExecutor;

    public AppExecutors(ExecutorService dispatcherQueue) {
        // Bound to the main looper, so posted tasks run on the UI thread whichever thread posts
        // them.
        mainHandler = new Handler(Looper.getMainLooper());
        // Passing this during construction works because the executor only calls back later, when
        // execute runs.
        mainExecutor = new MainThreadExecutor(this);
        backgroundExecutor = new BackgroundExecutor(dispatcherQueue);
    }

    public final void executeBackground(Runnable task) {
        backgroundExecutor.execute(task);
    }

    public final BackgroundExecutor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public final Executor getMainExecutor() {
        return mainExecutor;
    }

    /**
     * Handler.post queues the task and returns; the task never runs synchronously in the caller.
     */
    public final void postToMainThread(Runnable task) {
        mainHandler.post(task);
    }

}
