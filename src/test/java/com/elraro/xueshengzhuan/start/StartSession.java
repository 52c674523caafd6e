/*
 * Runs the app under Robolectric as an interactive device session. run opens the first activity,
 * reads commands from standard input, applies each to the current windows, lets the looper and
 * background threads settle, then prints the screen. Activities the app starts are kept in stack
 * as Entry records, and their lifecycle is moved by hand through launch, pause, stop, bringUp and
 * remove, while Foreign stands for another app's screen in front of them. After every step, follow
 * is the one place that picks up started activities, services, broadcasts and finishing
 * activities. show and the touch commands share one window order and one handle numbering, so a
 * printed @n reaches the same view a command names.
 */
package com.elraro.xueshengzhuan.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import com.umeng.socialize.bean.SHARE_MEDIA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of a device for the start: the backend replacement, an activity stack that follows the
 * activities the app starts, a screen (every window, printed and drawn) and touch (commands read from stdin).
 */
@RunWith(AppRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSession {
    /**
     * The lifecycle stage this class has driven an Entry to; pause, stop and bringUp check it so
     * each controller call is made only from the matching stage, e.g. stop acts only on a PAUSED
     * entry.
     */
    private enum State { CREATED, STARTED, RESUMED, PAUSED, STOPPED }

    /** One activity record of the stack. */
    private static final class Entry {
        ActivityController<? extends Activity> ctl;
        State state = State.CREATED;
        /**
         * Kept so remove can rebuild the request answered to caller; a requestCode of -1 means no
         * result is wanted, and remove then answers nobody.
         */
        Intent requestIntent;
        int requestCode = -1;
        Entry caller;
        /** The tab (a child of the caller, an ActivityGroup) that asked for the result. */
        Activity requester;
        /**
         * Result deliveries queued by answer; bringUp runs them before onNewIntent and onResume,
         * so the caller sees its result before it resumes.
         */
        final List<Runnable> pendingResults = new ArrayList<>();

        Activity activity() {
            return ctl.get();
        }
    }

    /** A screen of another app over the app's activities: the gallery (pkg null) or an installed app in front. */
    private static final class Foreign {
        /**
         * leave uses request, caller and requester to answer the original request for a result; a
         * null pkg marks the gallery, which pick accepts and which open's launcher case keeps in
         * front.
         */
        final IntentForResult request;
        final Entry caller;
        final Activity requester;
        final String pkg;

        Foreign(IntentForResult request, Entry caller, Activity requester, String pkg) {
            this.request = request;
            this.caller = caller;
            this.requester = requester;
            this.pkg = pkg;
        }
    }

    /**
     * Index 0 is the task root and the last entry the top; only launch adds entries and only
     * remove takes them off.
     */
    private final List<Entry> stack = new ArrayList<>();
    /** The app's services that run, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Shared by all services and raised before every start command, so each onStartCommand gets a
     * fresh, increasing start id.
     */
    private int lastStartId;
    /**
     * Non-null while another app's screen is in front; hidden, show, back, pick and open read it.
     */
    private Foreign foreign;
    private OtherApps others;
    private Application app;
    private String pkg;
    private ShadowLooper looper;
    /**
     * How many of the application's recorded broadcasts follow has already printed, so each
     * broadcast is printed once.
     */
    private int broadcastsSeen;
    /** While the screen is printed: the handles given so far, and those still to be put before the next text. */
    private int handleCount;
    private String pending = "";
    /**
     * Created on the first frame() at display size and drawn over afterwards without clearing; it
     * only makes windows draw.
     */
    private Canvas frame;
    private stubserver.Backend backend;

    @Test
    public void run() throws Exception {
        // The backend is started before the device, the app and its first activity.
        backend = stubserver.Backend.start();
        Device.prepare(); // mounted storage, a connected network
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        looper = shadowOf(Looper.getMainLooper());
        others = new OtherApps(app);
        others.signIn("qq", "com.tencent.mobileqq", SHARE_MEDIA.QQ);
        others.signIn("wechat", "com.tencent.mm", SHARE_MEDIA.WEIXIN);
        // An absent property gives an empty line, which startIntent turns into the launcher's
        // intent.
        Intent intent = startIntent(System.getProperty(Start.ACTIVITY_PROPERTY, ""));
        // requestCode -1 and no caller: the first activity answers nobody.
        open(new IntentForResult(intent, -1), null);
        // Runs whatever onCreate set going, so the first print already shows activities started at
        // once or ones that finished.
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // If the first activity finished at once, closed prints the notice and the loop below does
        // not run, because the stack is empty.
        if (!closed()) show(false);
        // The loop ends on end of input, on quit, or as soon as the last activity is gone.
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // The first word is the command and the trimmed rest its argument: "type user hello
            // world" gives cmd "type" and arg "user hello world".
            int sp = line.indexOf(' ');
            String cmd = sp < 0 ? line : line.substring(0, sp);
            String arg = sp < 0 ? "" : line.substring(sp + 1).trim();
            if (cmd.equals("quit")) break;
            switch (cmd) {
                case "click": click(arg); break;
                case "type": type(arg); break;
                case "longclick": longClick(arg); break;
                case "swipe": swipe(arg); break;
                case "back": back(); break;
                case "pick": pick(arg); break;
                case "review": review(arg); break;
                case "start": // am start on the running device
                    try {
                        open(new IntentForResult(startIntent(arg), -1), null);
                    } catch (IllegalArgumentException e) {
                        System.out.println(e.getMessage());
                    }
                    break;
                case "wait":
                    // Only plain digits are accepted; a negative or non-numeric argument prints
                    // the usage.
                    if (arg.matches("\\d+")) pass(Long.parseLong(arg));
                    else System.out.println("wait <ms>");
                    break;
                // shot does nothing here; show below receives true and writes the screenshot.
                case "shot": break;
                default: System.out.println("commands: click <text, id or @handle> | longclick <text, id or @handle>"
                        + " | type <id, hint or @handle> <text> | swipe [text, id or @handle] left|right|up|down"
                        + " | back | pick <file> | start <as -Dstart> | review [<user> [deep] <task> pass|fail ...]"
                        + " | wait <ms> | shot | quit");
            }
            // Settling follows every command, unknown ones included, so the printed screen is
            // always current.
            settle();
            if (closed()) break;
            show(cmd.equals("shot"));
        }
        // Marks the session as ended for whoever reads the property.
        System.setProperty(Start.ENDED_PROPERTY, "true");
    }

    /**
     * The intent the start opens, as {@code am start} takes it: [activity] [-a action] [-d data URI] [--es key value]...;
     * with neither activity nor data, the manifest's launcher; with data alone, the activity whose filter takes it (VIEW).
     */
    private Intent startIntent(String line) {
        // Words are read left to right; "--es k v .Main" sets the extra k=v and names .Main.
        Intent intent = new Intent();
        String name = null;
        String[] words = line.isEmpty() ? new String[0] : line.split("\\s+");
        for (int i = 0; i < words.length; i++) {
            boolean option = words[i].equals("-a") || words[i].equals("-d") || words[i].equals("--es");
            // --es needs two following words and -a and -d one each; an option at the end throws
            // here instead of reading past the array.
            if (option && i + (words[i].equals("--es") ? 2 : 1) >= words.length) {
                throw new IllegalArgumentException(words[i] + " lacks its value");
            }
            if (words[i].equals("-a")) intent.setAction(words[++i]);
            else if (words[i].equals("-d")) intent.setData(Uri.parse(words[++i]));
            else if (words[i].equals("--es")) intent.putExtra(words[++i], words[++i]);
            else name = words[i];
        }
        if (name != null) {
            // A leading dot is relative to the package; any other name is tried first as a full
            // class name, then under the package, so "Main" falls back to pkg + ".Main".
            Class<?> cls = activityClass(name.startsWith(".") ? pkg + name : name);
            if (cls == null) cls = activityClass(pkg + "." + name);
            if (cls == null) throw new IllegalArgumentException("no activity class " + name);
            return intent.setComponent(new ComponentName(pkg, cls.getName()));
        }
        if (intent.getData() != null) {
            if (intent.getAction() == null) intent.setAction(Intent.ACTION_VIEW);
            // setPackage limits resolution to this app's own filters, so data another app would
            // take is refused here.
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent.setPackage(pkg), 0);
            if (ri == null) throw new IllegalArgumentException("no activity takes " + intent.getData());
            return intent.setComponent(new ComponentName(pkg, ri.activityInfo.name));
        }
        // With neither name nor data, the launcher's intent; if several activities match, the
        // first resolved is used.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("the manifest names no launcher activity");
        // NEW_TASK lets a later start with this intent hit open's "task comes to the front" case
        // instead of stacking a second launcher activity.
        return main.setComponent(new ComponentName(pkg, found.get(0).activityInfo.name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    // ---- activity stack -------------------------------------------------------------------------------------

    private Class<?> activityClass(String name) {
        try {
            // false keeps the class uninitialized, so testing a name runs no static initializer; a
            // class that is not an Activity, or cannot be linked, counts as absent.
            Class<?> c = Class.forName(name, false, getClass().getClassLoader());
            return Activity.class.isAssignableFrom(c) ? c : null;
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private static boolean finishing(Entry e) {
        return e.activity().isFinishing();
    }

    private boolean closed() {
        // Prints the closing notice as a side effect, so it is called once per check.
        if (!stack.isEmpty()) return false;
        System.out.println("(no activity left: the app has closed)");
        return true;
    }

    /** Opens what the app asked for: an activity of this app on top of the stack, or what the device hands it to. */
    private void open(IntentForResult started, Entry caller) {
        Intent intent = started.intent;
        ComponentName cn = intent.getComponent();
        PackageManager pm = app.getPackageManager();
        // An implicit intent counts as the app's own only if it resolves into this package;
        // otherwise cn stays null and it is handed over.
        if (cn == null) {
            ResolveInfo ri = pm.resolveActivity(intent, 0);
            if (ri != null && ri.activityInfo != null && pkg.equals(ri.activityInfo.packageName)) {
                cn = new ComponentName(pkg, ri.activityInfo.name);
            }
        }
        // A component of another package, or a name that is no Activity class here, goes to
        // handOver.
        Class<?> cls = cn != null && pkg.equals(cn.getPackageName()) ? activityClass(cn.getClassName()) : null;
        if (cls == null) {
            handOver(started, caller);
            return;
        }
        int flags = intent.getFlags();
        // An activity missing from the manifest keeps the standard launch mode.
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = pm.getActivityInfo(new ComponentName(pkg, cls.getName()), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            // not in the manifest: standard
        }
        // Any launch mode other than standard acts as single top here; singleTask and
        // singleInstance, at or above LAUNCH_SINGLE_TASK, also clear what is above an existing
        // instance.
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode >= ActivityInfo.LAUNCH_SINGLE_TASK;
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The launcher case: the app already runs, the intent is MAIN/LAUNCHER, and its flags hold
        // NEW_TASK without CLEAR_TASK or CLEAR_TOP; nothing new is created.
        if (!stack.isEmpty() && (flags & (clear | Intent.FLAG_ACTIVITY_CLEAR_TOP)) == Intent.FLAG_ACTIVITY_NEW_TASK
                && Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            System.out.println("-> the app's task comes to the front"); // the launcher's intent of the running app
            if (foreign == null) bringUp(top(), null);
            else if (foreign.pkg != null) leave(Activity.RESULT_CANCELED, null); // another app leaves; the gallery is in the task
            return;
        }
        // NEW_TASK with CLEAR_TASK empties the stack from the top down; each removal still answers
        // a caller that is below it at that moment.
        if ((flags & clear) == clear) {
            while (!stack.isEmpty()) remove(stack.size() - 1);
        } else if (clearTop || singleTop) {
            int at = stack.size() - 1;
            // With clearTop the search goes down the stack for the same class; with singleTop
            // alone only the top is checked. For A,B,C and a CLEAR_TOP start of B: C is removed,
            // then B gets the new intent if singleTop, otherwise B is removed and a new B
            // launched.
            if (clearTop) while (at >= 0 && stack.get(at).activity().getClass() != cls) at--;
            // The class must match exactly; a subclass of cls does not count as an existing
            // instance.
            if (at >= 0 && stack.get(at).activity().getClass() == cls) {
                while (stack.size() > at + 1) remove(stack.size() - 1);
                Entry e = stack.get(at);
                if (singleTop) {
                    System.out.println("-> new intent for " + cls.getName());
                    bringUp(e, intent);
                    return;
                }
                remove(at);
            }
        }
        // Reached for a standard start, or when no existing instance was found or reused.
        launch(cls, intent, started.requestCode, caller);
    }

    @SuppressWarnings("unchecked")
    private void launch(Class<?> cls, Intent intent, int requestCode, Entry caller) {
        // The activity below is paused before the new one is created and stopped only after it
        // resumes, in Android's order: A onPause, B onCreate/onStart/onResume, A onStop.
        Entry below = top();
        if (below != null) pause(below);
        Entry e = new Entry();
        e.requestIntent = intent;
        e.requestCode = requestCode;
        e.caller = caller;
        e.requester = requester(caller);
        System.out.println("-> start " + cls.getName() + (requestCode >= 0 ? " (for result " + requestCode + ")" : ""));
        e.ctl = Robolectric.buildActivity((Class<Activity>) cls, intent);
        // Only the first activity in the stack is the task root; remove moves the flag when the
        // bottom entry goes.
        shadowOf(e.activity()).setIsTaskRoot(stack.isEmpty());
        stack.add(e);
        // Each later step checks isFinishing, so an activity that calls finish() in onCreate is
        // neither started nor resumed; follow then removes it.
        e.ctl.create();
        if (!finishing(e)) {
            e.ctl.start().postCreate(null);
            e.state = State.STARTED;
        }
        if (!finishing(e)) {
            e.ctl.resume().visible().topActivityResumed(true);
            e.state = State.RESUMED;
        }
        // If the new activity finished while starting, the one below stays paused, and follow's
        // bringUp later resumes it.
        if (below != null && !finishing(e)) stop(below);
    }

    /** The tab that asks, where the caller is a tab host (Robolectric does not record which child started it). */
    private static Activity requester(Entry caller) {
        // Called when the child starts, so the tab current at that moment is stored in Entry or
        // Foreign and gets the answer even if the tab changes later.
        return caller != null && caller.activity() instanceof ActivityGroup
                ? ((ActivityGroup) caller.activity()).getLocalActivityManager().getCurrentActivity() : null;
    }

    private void stop(Entry e) {
        // Only a paused entry is stopped. Its state is saved into a throwaway Bundle first, and
        // nothing keeps that Bundle.
        if (e.state != State.PAUSED) return;
        e.ctl.saveInstanceState(new Bundle()).stop();
        e.state = State.STOPPED;
    }

    private void pause(Entry e) {
        // topActivityResumed(false) comes before pause; an entry that is not RESUMED is left
        // alone, so a second call does nothing.
        if (e.state != State.RESUMED) return;
        e.ctl.topActivityResumed(false).pause();
        e.state = State.PAUSED;
    }

    /** Makes e the resumed top activity (after what was above it went away), with results and a new intent. */
    private void bringUp(Entry e, Intent newIntent) {
        // With a new intent the activity is paused first, because Android delivers onNewIntent to
        // a paused activity before resuming it.
        if (newIntent != null) pause(e);
        if (e.state == State.STOPPED) {
            e.ctl.restart(); // onRestart + onStart
            e.state = State.STARTED;
        }
        // The queue is copied and cleared before it runs, so each result runs once, in order,
        // before onNewIntent and onResume.
        List<Runnable> results = new ArrayList<>(e.pendingResults);
        e.pendingResults.clear();
        results.forEach(Runnable::run);
        if (newIntent != null) e.ctl.newIntent(newIntent);
        // A finishing activity is not resumed; follow removes it on its next pass.
        if (e.state != State.RESUMED && !finishing(e)) {
            e.ctl.resume().topActivityResumed(true);
            e.state = State.RESUMED;
        }
    }

    /** Takes an activity off the stack and destroys it; a result goes to its caller. */
    private void remove(int index) {
        Entry e = stack.remove(index);
        // When the bottom entry goes, the task-root flag passes to the new bottom.
        if (index == 0 && !stack.isEmpty()) shadowOf(stack.get(0).activity()).setIsTaskRoot(true);
        // Paused first, then its result goes out, but only if the caller is still in the stack; a
        // caller already cleared gets nothing.
        pause(e);
        if (e.requestCode >= 0 && e.caller != null && stack.contains(e.caller)) {
            ShadowActivity finished = shadowOf(e.activity());
            answer(e.caller, e.requester, new IntentForResult(e.requestIntent, e.requestCode), finished.getResultCode(),
                    finished.getResultIntent());
        }
        // STOPPED entries are already stopped, and a CREATED entry, one that finished in onCreate,
        // goes straight to destroy.
        if (e.state == State.STARTED || e.state == State.PAUSED) e.ctl.stop();
        // The window token is read before destroy so that the activity's dialogs can still be
        // matched after it.
        IBinder token = e.activity().getWindow().getAttributes().token;
        e.ctl.destroy();
        // as Android does for a destroyed activity, the windows it left open (its dialogs) are closed
        for (View root : roots()) {
            if (token != null && lp(root) != null && lp(root).token == token && root.isAttachedToWindow()) {
                e.activity().getWindowManager().removeViewImmediate(root);
            }
        }
        ShadowActivity shadow = shadowOf(e.activity());
        Intent data = shadow.getResultIntent();
        // A result is printed only when set: code 0 with no data prints the bare name, while
        // RESULT_OK (-1) with extra k=v prints " (result -1 {k=v})".
        System.out.println("-> finished " + e.activity().getClass().getName() + (shadow.getResultCode() == 0 && data == null
                ? "" : " (result " + shadow.getResultCode() + (data == null || data.getExtras() == null ? ""
                : " " + extras(data.getExtras())) + ")"));
    }

    /**
     * Queues the answer to a request for a result, given when the caller comes back up; a tab's request is answered to
     * the tab, as ActivityGroup.dispatchActivityResult does.
     */
    private void answer(Entry caller, Activity requester, IntentForResult request, int code, Intent data) {
        // The receiver is fixed now and called only when bringUp runs the queue. A tab gets its
        // protected onActivityResult invoked by reflection; otherwise the caller's shadow receives
        // the result against the original request intent.
        Activity to = caller.activity();
        caller.pendingResults.add(requester != null
                ? () -> ReflectionHelpers.callInstanceMethod(Activity.class, requester, "onActivityResult",
                        ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                        ReflectionHelpers.ClassParameter.from(int.class, code),
                        ReflectionHelpers.ClassParameter.from(Intent.class, data))
                : () -> shadowOf(to).receiveResult(request.intent, code, data));
    }

    // ---- the device's other apps ----------------------------------------------------------------------------

    /**
     * An activity of another app: the package installer, the gallery (waiting for pick), its crop screen (confirmed at
     * once), an installed app (in front until back); anything else is reported.
     */
    private void handOver(IntentForResult started, Entry caller) {
        // Branches are tried in order: an APK type, the crop action, an image pick, then an app
        // that others.target names; anything else is only printed.
        Intent intent = started.intent;
        String action = intent.getAction() == null ? "" : intent.getAction();
        String type = intent.getType() == null ? "" : intent.getType();
        // Worked out before the branches, so it is also computed for the installer and crop cases,
        // which do not use it.
        String other = others.target(intent);
        if (type.equals(OtherApps.APK_TYPE)) { // the installer's screen is in front while it installs, then closes
            Foreign installer = new Foreign(started, caller, requester(caller), OtherApps.INSTALLER);
            front(installer);
            System.out.println("-> " + others.install(intent.getData()));
            try {
                // The installer stays in front while INSTALL_MS pass; it leaves only if it is
                // still the foreign screen, that is, if nothing replaced it meanwhile.
                pass(OtherApps.INSTALL_MS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the installer still leaves below.
                Thread.currentThread().interrupt();
            }
            if (foreign == installer) leave(Activity.RESULT_CANCELED, null);
        } else if (action.equals("com.android.camera.action.CROP")) {
            Intent cropped;
            try {
                cropped = others.crop(intent);
            } catch (java.io.IOException e) {
                cropped = null;
            }
            System.out.println("-> crop screen: " + (cropped == null ? "the picture can't be read" : "cropped and saved"));
            // The crop screen comes in front and leaves at once, so the caller pauses, stops, then
            // gets RESULT_OK with the cropped data, or RESULT_CANCELED when the picture could not
            // be read.
            front(new Foreign(started, caller, requester(caller), null));
            leave(cropped == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, cropped);
        } else if ((action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)) && type.startsWith("image/")) {
            // The gallery stays in front until pick chooses a file or back leaves it.
            front(new Foreign(started, caller, requester(caller), null));
            System.out.println("-> gallery (pick <file> chooses a picture of this machine, back leaves it)");
        } else if (other != null) {
            // The app stays in front until back, or until the launcher's intent brings the app's
            // task forward.
            front(new Foreign(started, caller, requester(caller), other));
            System.out.println("-> " + other + " runs in front (back returns to the app)");
        } else {
            System.out.println("-> activity of another app, not opened: " + describe(intent));
        }
    }

    /** Another app's screen comes in front: the app's top activity is paused and stopped. */
    private void front(Foreign f) {
        // foreign is set before pausing, and hidden then treats every activity, the top included,
        // as covered.
        foreign = f;
        Entry t = top();
        if (t != null) {
            pause(t);
            stop(t);
        }
        // Gets the foreign package, null for the gallery; leave passes null again.
        others.processes(f.pkg);
    }

    /** The other app's screen goes away with its answer to the caller's request; the app's top comes back up. */
    private void leave(int code, Intent data) {
        // foreign is cleared before the answer and bringUp, so the top activity's windows count as
        // shown again when it resumes.
        Foreign f = foreign;
        foreign = null;
        others.processes(null);
        if (f.request.requestCode >= 0 && f.caller != null && stack.contains(f.caller)) {
            answer(f.caller, f.requester, f.request, code, data);
        }
        if (!stack.isEmpty()) bringUp(top(), null);
    }

    private void pick(String file) {
        // Only the gallery, a foreign screen with a null pkg, takes a pick; an installed app in
        // front, or no foreign screen, is refused.
        if (foreign == null || foreign.pkg != null) {
            System.out.println("no gallery open");
            return;
        }
        try {
            Uri picked = others.pick(file);
            System.out.println("-> gallery: " + picked.getPath());
            leave(Activity.RESULT_OK, new Intent().setData(picked));
        } catch (java.io.IOException e) {
            System.out.println("cannot read " + file + ": " + e);
        }
    }

    // ---- the operator's side of the backend ----------------------------------------------------------------

    /**
     * review: the uploads under review; review <user> <task> pass|fail [remark]: a picture task's; review <user> deep
     * <key> pass|fail [points [name]]: a deep task's (the jh wall's id, or lb/ and the lb wall's).
     */
    private void review(String arg) {
        // deep is recognized only as the second word and then cut out so both forms split alike;
        // the limit keeps spaces in the last field, so "7 t1 fail blurry photo" gives [7, t1,
        // fail, blurry photo].
        boolean deep = arg.matches("\\S+ deep .*");
        String[] w = (deep ? arg.replaceFirst(" deep ", " ") : arg).split("\\s+", deep ? 5 : 4);
        try {
            if (arg.isEmpty()) {
                List<String> open = new ArrayList<>();
                // The uploads are read while holding the tasks object's lock.
                synchronized (backend.tasks) {
                    backend.tasks.uploads.forEach((user, sent) -> sent.forEach((key, u) -> {
                        if (u.state == stubserver.TaskService.REVIEW) open.add(user + (u.deep ? " deep " : " ") + key);
                    }));
                }
                System.out.println(open.isEmpty() ? "(no upload under review)" : "under review: " + String.join(", ", open));
            } else if (w.length < 3 || !w[2].matches("pass|fail")) {
                System.out.println("review [<user> <task> pass|fail [remark] | <user> deep <key> pass|fail [points [name]]]");
            } else if (deep) {
                // For "7 deep k pass 20 Some Name", w is [7, k, pass, 20, Some Name]: points
                // default to 0 and the name to an empty string.
                backend.tasks.reviewDeep(Integer.parseInt(w[0]), w[1], w[2].equals("pass"),
                        w.length > 4 ? w[4] : "", w.length > 3 ? Long.parseLong(w[3]) : 0);
                System.out.println("(reviewed)");
            } else {
                backend.tasks.review(Integer.parseInt(w[0]), w[1], w[2].equals("pass"), w.length > 3 ? w[3] : "");
                System.out.println("(reviewed)");
            }
        } catch (IllegalArgumentException e) { // a number that is none, or no such upload under review
            System.out.println(e.getMessage());
        }
    }

    // ---- services -------------------------------------------------------------------------------------------

    /** Runs a service of the app that it started: created once, then a start command for each start. */
    @SuppressWarnings("unchecked")
    private void startService(Intent s) {
        ComponentName cn = s.getComponent();
        Class<?> cls = null;
        try {
            // Loaded without initializing, as for activities; a component outside the package
            // leaves cls null.
            if (cn != null && pkg.equals(cn.getPackageName())) cls = Class.forName(cn.getClassName(), false, getClass().getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            // not a class of the app
        }
        if (cls == null || !Service.class.isAssignableFrom(cls)) {
            System.out.println("-> service not run by the host: " + describe(s));
            return;
        }
        // One controller per class name: the first start creates the service, and later starts
        // only deliver another onStartCommand with their intent.
        ServiceController<? extends Service> ctl = services.get(cls.getName());
        if (ctl == null) {
            System.out.println("-> service " + cls.getName() + " started");
            ctl = Robolectric.buildService((Class<Service>) cls, s).create();
            services.put(cls.getName(), ctl);
        }
        ctl.withIntent(s).startCommand(0, ++lastStartId);
    }

    /** Destroys the services stopped by the app or by themselves. */
    private void stopServices() {
        // Services stopped through stopService are destroyed first, then those that stopped
        // themselves; stopService ignores a name it no longer holds.
        for (Intent s; (s = shadowOf(app).getNextStoppedService()) != null; ) {
            if (s.getComponent() != null) stopService(s.getComponent().getClassName());
        }
        // The keys are copied because stopService removes entries from the map during the loop.
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) stopService(name);
        }
    }

    private void stopService(String name) {
        ServiceController<? extends Service> ctl = services.remove(name);
        if (ctl == null) return;
        ctl.destroy();
        System.out.println("-> service " + name + " stopped");
    }

    /** Follows the app: opens started activities, reports other intents, removes finished activities. */
    private boolean follow() {
        boolean any = false;
        // Each round reacts to what the previous round's looper.idle set off, and the loop ends at
        // the first round with nothing new. The cap of 100 rounds ends it for an app that keeps
        // starting activities.
        for (int round = 0; round < 100; round++) {
            boolean changed = false;
            // The top at the start of a round is the caller of every activity started in that
            // round.
            Entry caller = top();
            for (IntentForResult started : startedActivities(caller)) {
                open(started, caller);
                changed = true;
            }
            ShadowApplication sa = shadowOf(app);
            for (Intent s; (s = sa.getNextStartedService()) != null; ) {
                startService(s);
                changed = true;
            }
            stopServices();
            List<Intent> broadcasts = sa.getBroadcastIntents();
            // Only broadcasts beyond those already printed are shown; the recorded list itself is
            // kept.
            for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
                System.out.println("-> broadcast: " + describe(broadcasts.get(broadcastsSeen)));
            }
            boolean removed = false;
            // Removal goes from the top down, so the indices still to visit stay valid.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (finishing(stack.get(i))) {
                    remove(i);
                    removed = true;
                }
            }
            // The new top is resumed only if something was removed above it, and it then receives
            // any results queued for it.
            if (removed && !stack.isEmpty()) bringUp(top(), null);
            if (!changed && !removed) break;
            // any tells settle that this pass did work.
            any = true;
            looper.idle();
        }
        return any;
    }

    /** Intents the app started since the last look, oldest first (all lists are the one Instrumentation's). */
    private List<IntentForResult> startedActivities(Entry top) {
        List<IntentForResult> out = new ArrayList<>();
        ShadowApplication sa = shadowOf(app);
        // With a top, for-result starts are drained from its shadow; with an empty stack, from the
        // application's. Inserting at index 0 reverses the polling order.
        if (top != null) {
            ShadowActivity shadow = shadowOf(top.activity());
            for (IntentForResult r; (r = shadow.getNextStartedActivityForResult()) != null; ) out.add(0, r);
        } else {
            for (IntentForResult r; (r = sa.getNextStartedActivityForResult()) != null; ) out.add(0, r);
        }
        List<Intent> plain = new ArrayList<>();
        for (Intent i; (i = sa.getNextStartedActivity()) != null; ) plain.add(0, i);
        for (Intent i : plain) {
            // A plain start can be the same Intent object as a for-result one; comparing by
            // identity drops those, and the rest are added with requestCode -1.
            if (out.stream().noneMatch(r -> r.intent == i)) out.add(new IntentForResult(i, -1));
        }
        return out;
    }

    private static String describe(Intent intent) {
        StringBuilder b = new StringBuilder();
        // Action, data, type, short component and sorted extras, separated by spaces, with the
        // trailing space trimmed.
        if (intent.getAction() != null) b.append(intent.getAction()).append(' ');
        if (intent.getDataString() != null) b.append(intent.getDataString()).append(' ');
        if (intent.getType() != null) b.append(intent.getType()).append(' ');
        if (intent.getComponent() != null) b.append(intent.getComponent().flattenToShortString()).append(' ');
        Bundle extras = intent.getExtras();
        if (extras != null && !extras.isEmpty()) b.append(extras(extras));
        return b.toString().trim();
    }

    private static String extras(Bundle extras) {
        // Keys are sorted so that the printed extras keep one order, e.g. {a=1, b=x}.
        return extras.keySet().stream().sorted().map(k -> k + "=" + extras.get(k))
                .collect(java.util.stream.Collectors.joining(", ", "{", "}"));
    }

    // ---- time -----------------------------------------------------------------------------------------------

    /**
     * After a command: run the main looper, give background threads and the screen a moment (the looper's clock moves
     * on with them), follow the app.
     */
    private void settle() throws InterruptedException {
        // The command's queued work runs first, then up to six 50 ms rounds. Each round sleeps for
        // other threads, moves the looper clock by the same amount, draws a frame and follows the
        // app. It ends at the first round where the looper was idle before the move and follow
        // found nothing, so about 300 ms at most.
        looper.idle();
        follow();
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            boolean busy = !looper.isIdle();
            looper.idleFor(50, TimeUnit.MILLISECONDS);
            frame();
            busy |= follow();
            if (!busy) break;
        }
    }

    /** wait: lets time pass, for real (background threads) and on the main looper's clock. */
    private void pass(long ms) throws InterruptedException {
        // 50 ms slices, the last one shorter: wait 120 gives 50, 50, 20. Time stops passing once
        // the app has closed.
        for (long left = ms; left > 0 && !stack.isEmpty(); ) {
            long slice = Math.min(50, left);
            Thread.sleep(slice);
            looper.idleFor(slice, TimeUnit.MILLISECONDS);
            frame();
            follow();
            left -= slice;
        }
    }

    /** The display draws a frame of each window, which moves on what scrolls and animates as it is drawn; web pages load. */
    private void frame() {
        if (frame == null) {
            // Sized from the display metrics at the first call and kept afterwards.
            frame = new Canvas(Bitmap.createBitmap(app.getResources().getDisplayMetrics().widthPixels,
                    app.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888));
        }
        for (View root : windows()) {
            // Every shown window is drawn, with the top one last, and its web views are handed to
            // Pages.load.
            root.draw(frame);
            loadPages(root);
        }
    }

    private static void loadPages(View v) {
        // Depth-first over the whole tree, whether or not the children are visible.
        if (v instanceof WebView) Pages.load((WebView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) loadPages(((ViewGroup) v).getChildAt(i));
    }

    // ---- screen ---------------------------------------------------------------------------------------------

    /** Every shown window root, topmost last; windows of the activities below the top are hidden. */
    private List<View> windows() {
        // Roots come in the window manager's order, so the last is topmost; detached, invisible or
        // hidden windows are dropped.
        List<View> out = roots();
        out.removeIf(v -> !v.isAttachedToWindow() || v.getVisibility() != View.VISIBLE || hidden(v));
        return out;
    }

    /**
     * The windows a touch reaches, topmost last: the topmost that keeps the touches it does not take from those behind
     * (an activity, a dialog: focusable and not FLAG_NOT_TOUCH_MODAL) and those above it, less those that take none.
     */
    private List<View> touched() {
        List<View> out = windows();
        // Flags that let a window take no focus or pass outside touches on. From the top down, the
        // first window with none of them, such as a dialog, cuts off all below it: with activity,
        // dialog and NOT_FOCUSABLE popup, the dialog and popup remain.
        int passes = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        for (int i = out.size() - 1; i > 0; i--) {
            if (lp(out.get(i)) != null && (lp(out.get(i)).flags & passes) == 0) {
                out.subList(0, i).clear();
                break;
            }
        }
        // Windows that take no touch are dropped after the cut, so they still do not let the cut
        // pass below them.
        out.removeIf(v -> lp(v) != null && (lp(v).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        return out;
    }

    /** Every window root of the process. */
    private static List<View> roots() {
        List<View> out = new ArrayList<>();
        try {
            // Reads the window manager's internal list of root views by reflection, copying it
            // under its own lock.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = (List<?>) views.get(instance);
            synchronized (roots) {
                for (Object o : roots) out.add((View) o);
            }
        } catch (ReflectiveOperationException e) {
            // Without the list nothing can be shown or touched, so the session fails here.
            throw new IllegalStateException("cannot read the windows", e);
        }
        return out;
    }

    private boolean hidden(View root) {
        IBinder token = lp(root) == null ? null : lp(root).token;
        // Without a foreign screen every activity but the top is hidden; with one, all are, so
        // only other windows remain. When none remain, back sees an empty list and leaves the
        // foreign screen.
        for (int i = 0; i < stack.size() - (foreign == null ? 1 : 0); i++) {
            Activity a = stack.get(i).activity();
            if (root == a.getWindow().peekDecorView()) return true;
            // A window sharing a hidden activity's token, such as its dialog, is hidden along with
            // the activity.
            if (token != null && token == a.getWindow().getAttributes().token) return true;
        }
        return false;
    }

    private static WindowManager.LayoutParams lp(View root) {
        ViewGroup.LayoutParams p = root.getLayoutParams();
        // null for a root without window layout params; callers then skip flag and gravity checks.
        return p instanceof WindowManager.LayoutParams ? (WindowManager.LayoutParams) p : null;
    }

    private String label(View root) {
        // An activity's decor view is named first, then a shown dialog's; any other window is
        // named by class and window type.
        for (Entry e : stack) {
            if (root == e.activity().getWindow().peekDecorView()) {
                return "activity " + e.activity().getClass().getSimpleName();
            }
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && root == d.getWindow().peekDecorView()) {
                return "dialog " + d.getClass().getSimpleName();
            }
        }
        WindowManager.LayoutParams p = lp(root);
        return "window " + root.getClass().getSimpleName() + (p == null ? "" : " type " + p.type);
    }

    private void show(boolean shot) throws Exception {
        Entry t = top();
        // When foreign is null the stack is not empty here, because run prints only after closed()
        // returned false.
        System.out.println("== " + (foreign == null ? t.activity().getClass().getName()
                : foreign.pkg == null ? "(the gallery)" : "(" + foreign.pkg + ")"));
        List<View> windows = windows();
        List<View> touched = touched();
        // Numbering runs across all windows of one print and restarts at 1 on the next, as
        // handles() does.
        handleCount = 0;
        for (View root : windows) {
            System.out.println("[" + label(root) + "]");
            List<String> lines = new ArrayList<>();
            pending = "";
            // Only windows a touch reaches get handles. The numbers match handles() because texts
            // visits the same roots in the same depth-first order, with the same visibility and
            // touchable tests; changing either side alone makes @n reach another view.
            texts(root, lines, touched.contains(root));
            for (String s : lines) System.out.println("  " + s);
        }
        // Toasts taken since the last print.
        for (String text : ShownToasts.take()) System.out.println("toast: " + text);
        if (shot) System.out.println("screen: " + screenshot(windows));
    }

    /**
     * The texts of v's tree, one a line; with ids, each view a finger can reach gets its handle {@code @n}, its place
     * among them in this order (see {@link #handles()}): before its text, or on a line of its own when it shows none.
     */
    private void texts(View v, List<String> out, boolean withIds) {
        // An invisible view hides its whole subtree, with no handle and no text.
        if (v.getVisibility() != View.VISIBLE) return;
        String handle = "";
        if (withIds && touchable(v)) {
            handle = "@" + (++handleCount) + " ";
            // A touchable view with no text gets a line of its own, e.g. "@4 (ImageButton
            // #close)", including any handles still pending.
            if (!shows(v)) {
                out.add(pending + handle + "(" + v.getClass().getSimpleName()
                        + (v.getId() == View.NO_ID ? "" : " #" + idName(v)) + ")");
                handle = "";
                pending = "";
            }
        }
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            // Typed text is shown, else the hint in brackets: an empty field with hint Name prints
            // "edit @2 #user: [Name]".
            String s = e.getText().length() > 0 ? e.getText().toString()
                    : "[" + (e.getHint() == null ? "" : e.getHint()) + "]";
            String id = v.getId() == View.NO_ID ? "" : " #" + idName(v);
            out.add(withIds ? pending + "edit " + handle.trim() + id + ": " + oneLine(s) : oneLine(s));
            pending = "";
        } else if (v instanceof TextView) {
            // A TextView with blank text prints nothing, and its handle, if any, was already
            // printed on its own line above.
            if (shows(v)) {
                out.add(pending + handle + oneLine(((TextView) v).getText().toString()));
                pending = "";
            }
        } else {
            // Other views, such as layouts and images, pass their handle on to the next text
            // inside them.
            pending += handle;
        }
        if (v instanceof WebView && withIds) {
            // A page's controls are listed under the web view, and only in windows that get
            // handles.
            for (String control : Pages.controls((WebView) v)) out.add("  (page) " + oneLine(control));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out, withIds);
        }
    }

    /** Whether v or a view in it shows a text (or is an edit field). */
    private static boolean shows(View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        // An edit field counts even when empty; text that is only whitespace does not.
        if (v instanceof TextView) return v instanceof EditText || ((TextView) v).getText().toString().trim().length() > 0;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i))) return true;
        }
        return false;
    }

    /** A view a finger can reach: it takes clicks or long clicks, is an edit field or a list's item, or handles touch itself. */
    private static boolean touchable(View v) {
        // A list item counts through its AdapterView parent even if it is not clickable itself.
        if (v instanceof EditText || v.isClickable() || v.isLongClickable() || v.getParent() instanceof AdapterView) return true;
        try {
            // getMethod finds the nearest public override of onTouchEvent; a class overriding it
            // beyond View and TextView, such as a custom slider, counts as handling touch.
            Class<?> own = v.getClass().getMethod("onTouchEvent", MotionEvent.class).getDeclaringClass();
            return own != View.class && own != TextView.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static String oneLine(String s) {
        return s.replace('\n', ' ').trim();
    }

    private static String idName(View v) {
        int id = v.getId();
        // An id with a nonzero high byte is looked up as a resource entry name; a small id set in
        // code, such as 5, or an unknown one prints as the number.
        if ((id >>> 24) != 0) {
            try {
                return v.getResources().getResourceEntryName(id);
            } catch (RuntimeException e) {
                // a literal id
            }
        }
        return String.valueOf(id);
    }

    private String screenshot(List<View> windows) throws Exception {
        int w = app.getResources().getDisplayMetrics().widthPixels;
        int h = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black first; activity windows are drawn at 0,0, and other windows are placed by gravity
        // and x/y within the screen.
        canvas.drawColor(Color.BLACK);
        Rect screen = new Rect(0, 0, w, h);
        for (View root : windows) {
            // Windows not yet laid out have no size and are skipped.
            if (root.getWidth() <= 0 || root.getHeight() <= 0) continue;
            WindowManager.LayoutParams p = lp(root);
            Rect at = new Rect(0, 0, root.getWidth(), root.getHeight());
            boolean activityWindow = label(root).startsWith("activity ");
            if (p != null && !activityWindow) {
                if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // The dim goes over what is already drawn before the window itself: dimAmount
                    // 0.6 gives alpha round(153.0) = 153.
                    canvas.drawColor(Color.argb(Math.round(p.dimAmount * 255), 0, 0, 0));
                }
                Gravity.apply(p.gravity, root.getWidth(), root.getHeight(), screen, p.x, p.y, at);
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // The next number after the highest existing one: with 001.png and 002.png present, the
        // file is 003.png.
        int n = 1;
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                if (name.matches("\\d+\\.png")) n = Math.max(n, Integer.parseInt(name.substring(0, name.length() - 4)) + 1);
            }
        }
        File file = new File(dir, String.format("%03d.png", n));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    // ---- touch ----------------------------------------------------------------------------------------------

    /** Shown views of the windows a touch reaches, topmost window first. */
    private List<View> shownViews() {
        List<View> out = new ArrayList<>();
        List<View> windows = touched();
        // Topmost window first, so a dialog's view wins over one behind it; within a window,
        // parents come before children.
        for (int i = windows.size() - 1; i >= 0; i--) collect(windows.get(i), out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private View find(List<View> views, List<Predicate<View>> tests) {
        // The tests are priorities: the first test matching any view wins, and within a test the
        // first view in order.
        for (Predicate<View> test : tests) {
            for (View v : views) if (test.test(v)) return v;
        }
        return null;
    }

    private static String text(View v) {
        // Edit fields are left out, so typed text never names a view; they fall back to the
        // content description like other views.
        if (v instanceof TextView && !(v instanceof EditText)) return ((TextView) v).getText().toString();
        return v.getContentDescription() == null ? null : v.getContentDescription().toString();
    }

    private static boolean idIs(View v, String arg) {
        if (v.getId() == View.NO_ID) return false;
        // A numeric argument, negatives included, compares the raw id; anything else compares the
        // entry name.
        if (arg.matches("-?\\d+")) return String.valueOf(v.getId()).equals(arg);
        return idName(v).equals(arg);
    }

    /** Views a finger can reach, in the order of the screen print: their handles {@code @1, @2, ...}. */
    private List<View> handles() {
        List<View> out = new ArrayList<>();
        for (View root : touched()) collect(root, out);
        out.removeIf(v -> !touchable(v));
        return out;
    }

    /** The view a command names: its handle, else its text, else its id, else a text that holds it. */
    private View target(String arg) {
        if (arg.matches("@\\d+")) {
            int n = Integer.parseInt(arg.substring(1));
            List<View> handles = handles();
            // An @n outside 1 to the number of handles names nothing.
            return n >= 1 && n <= handles.size() ? handles.get(n - 1) : null;
        }
        List<Predicate<View>> tests = new ArrayList<>();
        // For "ok" with buttons OK and Look, the case-insensitive match on OK wins over the later
        // substring match on Look.
        tests.add(v -> arg.equals(text(v) == null ? null : text(v).trim()));
        tests.add(v -> text(v) != null && text(v).trim().equalsIgnoreCase(arg));
        tests.add(v -> idIs(v, arg));
        tests.add(v -> text(v) != null && !arg.isEmpty() && text(v).contains(arg));
        tests.add(v -> text(v) != null && !arg.isEmpty() && text(v).toLowerCase().contains(arg.toLowerCase()));
        return find(shownViews(), tests);
    }

    private void click(String arg) {
        View v = target(arg);
        if (v == null) {
            // When no view matches, each shown web view is offered the text, and the first that
            // takes it ends the click.
            for (View page : shownViews()) if (page instanceof WebView && Pages.tap((WebView) page, arg)) return;
            System.out.println("nothing to click: " + arg);
            return;
        }
        // Walking up from the named view, the first ancestor with a touch listener, a clickable
        // one, or a list item takes the click.
        for (View c = v; c != null; ) {
            ViewParent parent = c.getParent();
            if (listens(c)) { // a view that reads the touch itself gets the finger's down and up
                // Robolectric's web view lays out no page and stays 0 x 0, so the finger's touch goes to it straight
                boolean unsized = c.getWidth() == 0 || c.getHeight() == 0;
                // A sized view gets the events through its root at its centre, so they pass
                // through the hierarchy as a finger's would; an unsized view gets them directly at
                // 0,0.
                View to = unsized ? c : c.getRootView();
                int[] at = unsized ? new int[2] : center(c);
                long down = SystemClock.uptimeMillis();
                touch(to, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
                // 50 ms pass on the looper clock between down and up.
                looper.idleFor(50, TimeUnit.MILLISECONDS);
                touch(to, down, MotionEvent.ACTION_UP, at[0], at[1]);
                return;
            }
            if (c.isClickable()) {
                if (!c.isEnabled()) {
                    System.out.println("(not enabled)");
                } else {
                    // A disabled view only prints the notice; the walk does not go on to its
                    // parents.
                    c.performClick();
                }
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(c);
                if (position != AdapterView.INVALID_POSITION) {
                    list.performItemClick(c, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            c = parent instanceof View ? (View) parent : null;
        }
        // Reached when no view up the tree took the click.
        v.performClick();
    }

    /** A long press: the first view from the named one up that takes long clicks, or the list item it is in. */
    private void longClick(String arg) {
        View v = target(arg);
        if (v == null) {
            System.out.println("nothing to long-click: " + arg);
            return;
        }
        for (View c = v; c != null; ) {
            ViewParent parent = c.getParent();
            if (c.isLongClickable()) {
                // The listener is read from View's internal fields, because only a web view with a
                // listener takes the special path.
                Object info = ReflectionHelpers.getField(c, "mListenerInfo");
                View.OnLongClickListener listener = info == null ? null : ReflectionHelpers.getField(info, "mOnLongClickListener");
                if (c instanceof WebView && listener != null) { // Robolectric's web view hands its long press to no listener
                    Pages.pressOnImage((WebView) c);
                    listener.onLongClick(c);
                } else {
                    c.performLongClick();
                }
                return;
            }
            // Only a list with a long-click listener takes the item; otherwise the walk goes on
            // upward.
            if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(c);
                if (position != AdapterView.INVALID_POSITION) {
                    list.getOnItemLongClickListener().onItemLongClick(list, c, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            c = parent instanceof View ? (View) parent : null;
        }
        System.out.println("(takes no long click)");
    }

    /**
     * A finger drawn from the middle of the named view (its list row, or the top window) in the given direction, over 45 %
     * of its size, as touch events that its window dispatches; then the time for what it set going (pages, wheels, menus)
     * to settle.
     */
    private void swipe(String arg) {
        // The last word is the direction and the rest names the view: "Photos left" gives Photos
        // and left, while a bare "up" swipes the topmost window.
        int sp = arg.lastIndexOf(' ');
        String dir = (sp < 0 ? arg : arg.substring(sp + 1)).toLowerCase();
        String name = sp < 0 ? "" : arg.substring(0, sp).trim();
        int dx = dir.equals("left") ? -1 : dir.equals("right") ? 1 : 0;
        int dy = dir.equals("up") ? -1 : dir.equals("down") ? 1 : 0;
        List<View> windows = touched();
        View v = name.isEmpty() ? (windows.isEmpty() ? null : windows.get(windows.size() - 1)) : target(name);
        // An unknown direction leaves both dx and dy 0 and prints the usage, or the not-found
        // notice when the named view is missing.
        if (dx == 0 && dy == 0 || v == null) {
            System.out.println(v == null ? "nothing to swipe: " + name : "swipe [text, id or @handle] left|right|up|down");
            return;
        }
        // The loop keeps the last match, so with nested lists the row of the outermost list is
        // swiped.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof AdapterView) v = c; // across the list's row the text is in
        }
        int[] at = center(v);
        float x = at[0];
        float y = at[1];
        // A 1080-pixel-wide view swiped left moves -486 pixels, 48.6 per step.
        float mx = dx * 0.45f * v.getWidth();
        float my = dy * 0.45f * v.getHeight();
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves 10 ms apart on the looper clock make a 100 ms gesture before the up.
        for (int i = 1; i <= 10; i++) {
            looper.idleFor(10, TimeUnit.MILLISECONDS);
            touch(root, down, MotionEvent.ACTION_MOVE, x + mx * i / 10, y + my * i / 10);
        }
        touch(root, down, MotionEvent.ACTION_UP, x + mx, y + my);
        // One second on the looper clock lets flings and animations finish.
        looper.idleFor(1, TimeUnit.SECONDS);
    }

    /** The middle of v in its window. */
    private static int[] center(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Window coordinates, as the events are dispatched through the root view.
        return new int[] {at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    /** Whether v has a touch listener of the app's. */
    private static boolean listens(View v) {
        // Reads View's internal listener holder; a view that never had a listener set has none and
        // is not listening.
        Object info = ReflectionHelpers.getField(v, "mListenerInfo");
        return info != null && ReflectionHelpers.getField(info, "mOnTouchListener") != null;
    }

    private static void touch(View root, long down, int action, float x, float y) {
        // One downTime for the whole gesture and the current time as eventTime; the event is
        // recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    private void type(String arg) {
        int sp = arg.indexOf(' ');
        // The first word names the field and the rest is the text, spaces included; with no text,
        // the field is cleared.
        String key = sp < 0 ? arg : arg.substring(0, sp);
        String text = sp < 0 ? "" : arg.substring(sp + 1);
        List<Predicate<View>> tests = new ArrayList<>();
        tests.add(v -> v instanceof EditText && idIs(v, key));
        tests.add(v -> v instanceof EditText && ((EditText) v).getHint() != null
                && ((EditText) v).getHint().toString().equals(key));
        tests.add(v -> v instanceof EditText && ((EditText) v).getHint() != null
                && ((EditText) v).getHint().toString().contains(key));
        // An @n goes through target; otherwise the tests are id, then exact hint, then hint
        // substring.
        View v = key.matches("@\\d+") ? target(key) : find(shownViews(), tests);
        if (!(v instanceof EditText)) {
            System.out.println("no text field: " + key);
            return;
        }
        // Focus first, then the whole content is replaced rather than appended to.
        v.requestFocus();
        ((EditText) v).setText(text);
    }

    private void back() {
        List<View> windows = windows();
        // With a foreign screen in front, hidden leaves no window at all, so back leaves that
        // screen with RESULT_CANCELED.
        if (foreign != null && windows.isEmpty()) { // the other app's screen goes away
            leave(Activity.RESULT_CANCELED, null);
            return;
        }
        if (windows.isEmpty()) {
            System.out.println("no window");
            return;
        }
        // The key goes to the topmost shown window, so an open dialog gets it before its activity.
        View root = windows.get(windows.size() - 1);
        long now = SystemClock.uptimeMillis();
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        // Work posted while handling the down runs before the up arrives; settle and follow
        // afterwards remove an activity that finished.
        looper.idle();
        now = SystemClock.uptimeMillis();
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }
}
