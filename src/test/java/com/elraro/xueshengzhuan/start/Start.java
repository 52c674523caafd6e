/*
 * Runs the app once through JUnit. main stores the chosen activity in a system property for
 * StartSession, runs that class's run method as the only test, then prints any failures and exits.
 * Once the session has set start.ended, later failures are ignored and the exit code is 0.
 */
package com.elraro.xueshengzhuan.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: {@code Start [activity]} runs the app in Robolectric like a device would (see {@link StartSession}).
 * The activity is a class name (simple names are in com.elraro.xueshengzhuan); empty: the manifest's launcher.
 */
public class Start {
    static final String ACTIVITY_PROPERTY = "start.activity";
    /** Set when the session has read all its commands: what the app's threads do after that is not its failure. */
    static final String ENDED_PROPERTY = "start.ended";

    public static void main(String[] args) {
        // A missing or null argument becomes an empty property, which means the manifest's
        // launcher activity.
        System.setProperty(ACTIVITY_PROPERTY, args.length > 0 && args[0] != null ? args[0].trim() : "");
        Result result = new JUnitCore().run(Request.method(StartSession.class, "run"));
        // Only the presence of the property is checked, not its value.
        boolean ended = System.getProperty(ENDED_PROPERTY) != null;
        for (Failure failure : ended ? new java.util.ArrayList<Failure>() : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        // Output is flushed before System.exit, which ends the JVM even while other threads are
        // still running.
        System.out.flush();
        // Robolectric (and the app) leave threads behind
        System.exit(ended || result.wasSuccessful() ? 0 : 1);
    }
}
