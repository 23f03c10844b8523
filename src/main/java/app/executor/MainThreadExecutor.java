package app.executor;

import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor {

    final AppExecutors dispatcher;

    MainThreadExecutor(AppExecutors activityList) {
        dispatcher = activityList;
    }

    /**
     * The task never runs inline; it is always posted to the main looper.
     */
    @Override public final void execute(Runnable task) {
        dispatcher.postToMainThread(task);
    }

}
