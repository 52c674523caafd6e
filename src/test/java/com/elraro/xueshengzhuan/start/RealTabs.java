/*
 * Shadows that let the tab classes run their real code: Host, Spec, Group and Tabs add no methods
 * of their own. Manager takes over LocalActivityManager's start and dispatch methods. It keeps one
 * ActivityController per tab id and drives the current one through create, start, resume, pause,
 * stop and destroy as the group's own lifecycle calls reach it.
 */
package com.elraro.xueshengzhuan.start;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Shadows that let Android's own TabActivity, ActivityGroup, TabHost and its TabSpec run (robolectric.properties names
 * them): Robolectric's defaults keep a detached tab host and never start the tabs' activities. The group's
 * LocalActivityManager starts each tab's activity through Robolectric (Android's path needs a device's ActivityThread),
 * as a child of the group, and pauses the tab it leaves; the current tab is resumed, paused, stopped and destroyed with
 * the group, as LocalActivityManager's dispatch methods do.
 */
public final class RealTabs {
    private RealTabs() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class Manager {
        @RealObject
        private LocalActivityManager real;
        /**
         * Maps each tab id to its activity's controller, so a tab that is started again reuses its
         * activity.
         */
        private final java.util.Map<String, ActivityController<? extends Activity>> children = new java.util.HashMap<>();
        private ActivityController<? extends Activity> current;
        /** The group's state, which the current tab follows. */
        private boolean resumed;
        private boolean stopped;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> child = children.get(id);
            // Starting the tab that is already current does nothing but return its window.
            if (child == current && child != null) {
                return child.get().getWindow();
            }
            // The tab being left is paused only when the group is resumed, and it is never stopped
            // here.
            if (current != null && resumed) {
                current.pause();
            }
            if (child == null) {
                Class<? extends Activity> cls;
                try {
                    // Only explicit intents work here, because the component's class is loaded
                    // directly.
                    cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(e);
                }
                child = Robolectric.buildActivity(cls, intent).create();
                // after create, whose attach clears them: the group is the parent, and the tab's id routes the
                // results of what the tab starts back to it (ActivityGroup.dispatchActivityResult)
                Activity group = ReflectionHelpers.getField(real, "mParent");
                ReflectionHelpers.setField(child.get(), "mParent", group);
                ReflectionHelpers.setField(child.get(), "mEmbeddedID", id);
                ((ShadowActivity) Shadow.extract(child.get())).setParent(group);
                // postCreate follows start, and resume comes only when the group is already
                // resumed.
                child.start().postCreate(null);
                children.put(id, child);
                if (resumed) child.resume();
            } else if (resumed) {
                child.resume();
            }
            current = child;
            return child.get().getWindow();
        }

        @Implementation
        protected void dispatchResume() {
            resumed = true;
            if (current == null) return;
            // A stopped tab is restarted before it resumes.
            if (stopped) current.restart();
            stopped = false;
            current.resume();
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            // Only a resumed tab is paused, so a second dispatchPause does nothing.
            if (resumed && current != null) current.pause();
            resumed = false;
        }

        @Implementation
        protected void dispatchStop() {
            // The stopped flag keeps a tab from being stopped twice, and it stays set until
            // dispatchResume.
            if (!stopped && current != null) current.stop();
            stopped = true;
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            // Every tab ever started is destroyed, not only the current one, and finishing is not
            // consulted.
            for (ActivityController<? extends Activity> child : children.values()) child.destroy();
            children.clear();
            current = null;
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current == null ? null : current.get();
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> child = children.get(id);
            return child == null ? null : child.get();
        }
    }

    @Implements(TabActivity.class)
    public static class Tabs extends Group {
    }
}
