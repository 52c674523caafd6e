/*
 * Replaces ContextImpl's registerReceiver so that the receiver is registered through Robolectric's
 * instrumentation shadow with the ContextImpl's outer context. For an activity's base context,
 * that outer context is the activity itself. The two-argument form goes through the three-argument
 * one with flags 0.
 */
package com.elraro.xueshengzhuan.start;

import android.app.ActivityThread;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A receiver registered through an activity (or service) gets that activity as its context, as on Android;
 * Robolectric hands it the activity's base context (robolectric.properties installs this shadow).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ReceiverContext extends ShadowContextImpl {
    @RealObject
    private Context real;

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return registerReceiver(receiver, filter, 0);
    }

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // The instrumentation's shadow is extracted so that its registerReceiver can be called
        // with an explicit context.
        Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        // getOuterContext is a hidden method, so it is called by reflection.
        Context outer = ReflectionHelpers.callInstanceMethod(real, "getOuterContext");
        return ReflectionHelpers.callInstanceMethod(instrumentation, "registerReceiver",
                ClassParameter.from(BroadcastReceiver.class, receiver), ClassParameter.from(IntentFilter.class, filter),
                ClassParameter.from(int.class, flags), ClassParameter.from(Context.class, outer));
    }
}
