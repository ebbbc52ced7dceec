package com.sybevio.sshmt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sybevio.sshmt.newadded.domain.ContactRquest;
import com.sybevio.sshmt.newadded.domain.HomeKeepingRequest;
import com.sybevio.sshmt.newadded.domain.UserLogin;

import standin.StandInServers;

/**
 * Plays the host's part for the start command and the job tests: starts activities as Android
 * would (following the intents the app starts and the ones it finishes), lets timers and network
 * run, and does what a user does: click a view by id name or text, type, press back, wait.
 */
public class AppDriver {

    private static StandInServers servers;
    /** The drivers of this test run; a new test's first start closes those of earlier tests. */
    private static final List<AppDriver> live = new ArrayList<>();
    /** Each test has an application of its own: a new one means a new test. */
    private static Object liveApp;

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Activities started for a result → the intent that started them. */
    private final Map<ActivityController<? extends Activity>, Intent> forResult = new HashMap<>();

    /** The stand-in servers, started once per class loader before the app's settings are read. */
    public static synchronized StandInServers servers() {
        if (servers == null) {
            servers = new StandInServers().start();
        }
        return servers;
    }

    public AppDriver start(Intent intent) {
        if (RuntimeEnvironment.getApplication() != liveApp) {
            closeOthers();
        }
        if (!live.contains(this)) {
            live.add(this);
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent.getComponent()), intent);
        stack.push(c);
        c.setup();
        return settle();
    }

    /** Ends the activities an earlier test left running, as leaving the app would (their timers stop). */
    private void closeOthers() {
        for (AppDriver other : live) {
            while (other != this && !other.stack.isEmpty()) {
                try {
                    other.stack.pop().pause().stop().destroy();
                } catch (RuntimeException e) {
                    // already paused, stopped or destroyed by the app itself
                }
            }
        }
        live.clear();
        liveApp = RuntimeEnvironment.getApplication();
        // a new test is a new process: the app's request singletons would keep the old application
        ReflectionHelpers.setStaticField(UserLogin.class, "mUserLogin", null);
        ReflectionHelpers.setStaticField(ContactRquest.class, "mContactRquest", null);
        ReflectionHelpers.setStaticField(HomeKeepingRequest.class, "homeKeepingRequest", null);
    }

    public AppDriver start(Class<? extends Activity> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public Activity activity() {
        return stack.peek().get();
    }

    /** Runs the main looper and the app's background work for about the given time. */
    public AppDriver waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return this;
    }

    /** Lets the given time pass on the app's clock, so its Handler timers (e.g. CountDownTimer) run; then settles. */
    public AppDriver elapse(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        follow();
        return settle();
    }

    /** Lets pending work finish: a short wait, enough for the stand-in servers on this machine. */
    public AppDriver settle() {
        return waitFor(600);
    }

    public AppDriver click(String idOrText) {
        View v = find(idOrText);
        if (v == null) {
            throw new AssertionError("no view '" + idOrText + "' on " + activity().getClass().getSimpleName() + ": " + texts());
        }
        v.performClick();
        return settle();
    }

    /**
     * Taps the list row that shows the given text (or holds the view of that id name): the row's own click
     * listener when it has one, otherwise the list's item click, as a finger on the row would.
     */
    public AppDriver clickRow(String idOrText) {
        View v = find(idOrText);
        while (v != null && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no list row '" + idOrText + "' on " + activity().getClass().getSimpleName() + ": " + texts());
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        return settle();
    }

    /** Types into a text view by id name; a wrapper view (e.g. EditTextPlus) takes the text in its first EditText. */
    public AppDriver type(String idName, String text) {
        View v = find(idName);
        if (v instanceof ViewGroup && !(v instanceof TextView)) {
            v = firstEditText(v);
        }
        if (!(v instanceof TextView)) {
            throw new AssertionError("no text field '" + idName + "'");
        }
        ((TextView) v).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    public AppDriver back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            activity().onBackPressed();
        }
        return settle();
    }

    /** A view by id name (searched in a showing popup window, then a showing dialog, then the top activity) or by its exact text. */
    public View find(String idOrText) {
        int id = activity().getResources().getIdentifier(idOrText, "id", activity().getPackageName());
        List<View> roots = popups();
        roots.addAll(roots());
        for (View root : roots) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) {
                v = byText(root, idOrText);
            }
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** The visible texts of the screen: the showing dialog, the activity and the latest toast. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            collect(root, out);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.add("toast: " + toast);
        }
        return out;
    }

    /** The activity and the texts within the screen's bounds (the start command prints this). */
    public String screen() {
        List<String> onScreen = new ArrayList<>();
        for (View root : roots()) {
            collect(root, onScreen, true);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            onScreen.add("toast: " + toast);
        }
        return activity().getClass().getName() + " " + onScreen;
    }

    public void savePng(String path) throws IOException {
        View decor = activity().getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity().getWindow().getDecorView());
        return roots;
    }

    /** The showing popup windows (PopupWindow), topmost first: find() looks into them before the screen. */
    private static List<View> popups() {
        List<View> out = new ArrayList<>();
        for (View v : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.getClass().getName().contains("PopupDecorView") && v.isShown()) {
                out.add(0, v);
            }
        }
        return out;
    }

    /** Starts what the app asked to start and drops what it finished, as the host would. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue; // an outside app (dialler, browser, ...): nothing to run here
            }
            int requestCode = requestCodeOf(next);
            stack.peek().pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(next.getComponent()), next);
            stack.push(c);
            if (requestCode >= 0) {
                forResult.put(c, next);
            }
            c.setup();
        }
        while (stack.size() > 1 && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            stack.peek().restart();
            Intent started = forResult.remove(done);
            if (started != null) {
                // as Android does for startActivityForResult: the caller gets the result before it resumes
                shadowOf(stack.peek().get()).receiveResult(started,
                        shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            }
            stack.peek().resume();
        }
    }

    /** The request code the intent was started with (-1 for a plain startActivity). */
    private int requestCodeOf(Intent started) {
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(activity()).getNextStartedActivityForResult()) != null) {
            if (r.intent == started) {
                return r.requestCode;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(ComponentName component) {
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText found = firstEditText(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) {
                    // a text inside a clickable row clicks the row
                    View p = found;
                    while (!p.isClickable() && p.getParent() instanceof View
                            && !(p.getParent() instanceof android.widget.AdapterView) && p != v) {
                        p = (View) p.getParent();
                    }
                    return p.isClickable() ? p : found;
                }
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        collect(v, out, false);
    }

    private static void collect(View v, List<String> out, boolean onScreenOnly) {
        if (!v.isShown() || (onScreenOnly && !v.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out, onScreenOnly);
            }
        }
    }
}
