package com.telbedor.directiondistancemeter;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app under Robolectric outside the test suite: runs LaunchScreen and exits. */
public final class AppLauncher {
    /**
     * Exit code is 0 only when LaunchScreen passed, so a calling script can check the launch.
     * Failure traces go to stderr first.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchScreen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "launched; screenshot: " + System.getProperty("screenshot") : "launch FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
