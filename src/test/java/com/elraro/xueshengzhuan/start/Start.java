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

    public static void main(String[] args) {
        System.setProperty(ACTIVITY_PROPERTY, args.length > 0 && args[0] != null ? args[0].trim() : "");
        Result result = new JUnitCore().run(Request.method(StartSession.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        System.out.flush();
        // Robolectric (and the app) leave threads behind
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
