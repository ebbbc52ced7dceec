package com.sybevio.sshmt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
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
    /** The picture the phone's gallery or camera answers with, and the request to them not yet answered. */
    private File photo;
    private Intent pickRequest;
    /** A frame of the host's clock. */
    private static final long FRAME_MILLIS = 16;
    /** The toasts shown so far, and the clock time until which the latest one shows. */
    private static int toasts;
    private static long toastUntil;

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
        if (!stack.isEmpty()) {
            untilIdle();
            stack.peek().pause().stop();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent.getComponent()), intent);
        stack.push(c);
        c.setup();
        return settle();
    }

    /**
     * Closes every screen and starts the intent (the launcher) as a new process would: the app's
     * singletons are new and its Application runs onCreate again; its stored preferences stay.
     */
    public AppDriver relaunch(Intent launcher) {
        untilIdle();
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        while (!stack.isEmpty()) {
            stack.pop().destroy();
        }
        forResult.clear();
        for (String[] singleton : new String[][] {{"newadded.domain.UserLogin", "mUserLogin"},
                {"newadded.domain.ContactRquest", "mContactRquest"}, {"newadded.domain.HomeKeepingRequest", "homeKeepingRequest"},
                {"newadded.model.login.LoginStatus", "loginStatus"}, {"common.UserSession", "instance"},
                {"newadded.controllers.LoginController", "controller"}, {"newadded.controllers.PayWeChatInitController", "instance"},
                {"newadded.domain.logic.TicketBookingLogic", "logicInstance"}, {"newadded.domain.logic.CallCarLogic", "instance"}}) {
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                    "com.sybevio.sshmt." + singleton[0]), singleton[1], null);
        }
        RuntimeEnvironment.getApplication().onCreate();
        return start(launcher);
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
        toasts = 0;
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

    /** Runs the main looper a frame at a time and the app's background work for the given time, on the clock and in real time. */
    public AppDriver waitFor(long millis) {
        long end = System.currentTimeMillis() + millis, clockEnd = SystemClock.uptimeMillis() + millis;
        do {
            frame();
            follow();
            try {
                Thread.sleep(System.currentTimeMillis() < end ? FRAME_MILLIS : 0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < clockEnd);
        return this;
    }

    /** Lets the given time pass on the app's clock, so its Handler timers (e.g. CountDownTimer) run; then settles. */
    public AppDriver elapse(long millis) {
        for (long end = SystemClock.uptimeMillis() + millis; SystemClock.uptimeMillis() < end; ) {
            frame();
            follow();
        }
        return settle();
    }

    /**
     * One frame of the main thread, as on a device: runs the tasks due now (not those they post), moves
     * the views' scrolls on, then moves the clock on by a frame, so work that re-posts itself (a Scroller's runnable) ends.
     */
    private static void frame() {
        int due = 0;
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null && m.getWhen() <= SystemClock.uptimeMillis();
                    m = ReflectionHelpers.getField(m, "next")) {
                due++;
            }
        }
        while (due-- > 0 && nextIsDue()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            boolean longToast = toasts > 0 && ShadowToast.getLatestToast().getDuration() == Toast.LENGTH_LONG;
            toastUntil = SystemClock.uptimeMillis() + (longToast ? 3500 : 2000);
        }
        for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            computeScrolls(window);
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME_MILLIS));
    }

    /** What drawing a frame does for the visible views' scrolls (ViewPager, ScrollView, ...): each moves on. */
    private static void computeScrolls(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            v.computeScroll();
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                computeScrolls(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Runs frames until nothing is due, before the host changes the activities (their lifecycle idles the looper). */
    private static void untilIdle() {
        for (int i = 0; i < 200 && nextIsDue(); i++) {
            frame();
        }
    }

    /**
     * Whether the message the main looper runs next is due: behind a barrier only an asynchronous one runs.
     * (Robolectric's runOneTask on this SDK takes that message whether due or not, moving the clock to it.)
     */
    private static boolean nextIsDue() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            Message m = ReflectionHelpers.getField(queue, "mMessages");
            if (m != null && m.getTarget() == null) {
                do {
                    m = ReflectionHelpers.getField(m, "next");
                } while (m != null && !m.isAsynchronous());
            }
            return m != null && m.getWhen() <= SystemClock.uptimeMillis();
        }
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
        if (v.isEnabled()) { // a disabled view takes no tap
            v.performClick();
        }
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
            if (v.isEnabled()) {
                v.performClick();
            }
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
            v = first(v, EditText.class);
        }
        if (!(v instanceof TextView)) {
            throw new AssertionError("no text field '" + idName + "'");
        }
        ((TextView) v).setText(text);
        frame();
        return this;
    }

    /** Presses the keyboard's action key (search, done, ...) of the text field, with the field focused: Enter when no listener takes it. */
    public AppDriver ime(String idName) {
        TextView field = first(find(idName), EditText.class);
        field.requestFocus();
        shadowOf(activity()).setCurrentFocus(field); // Robolectric's activity keeps its own focused view
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        action = action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action;
        Object type = ReflectionHelpers.getField(ReflectionHelpers.getField(field, "mEditor"), "mInputContentType");
        TextView.OnEditorActionListener listener = type == null ? null : ReflectionHelpers.getField(type, "onEditorActionListener");
        if (listener == null || !listener.onEditorAction(field, action, null)) {
            key(field.getRootView(), KeyEvent.KEYCODE_ENTER); // no listener took the action: the key reaches the field as Enter
        }
        return settle();
    }

    /** Sets the rating bar to the given number of stars. */
    public AppDriver rate(String idName, float stars) {
        ((RatingBar) find(idName)).setRating(stars);
        return settle();
    }

    /** Swipes the list (or the first list in the view) upward as a finger does, until it has been swiped at its end. */
    public AppDriver scroll(String idName) {
        AbsListView list = first(find(idName), AbsListView.class);
        for (int i = 0; i < 30; i++) {
            boolean atEnd = list.getLastVisiblePosition() >= list.getCount() - 1;
            int[] at = new int[2];
            list.getLocationInWindow(at);
            float x = at[0] + list.getWidth() / 2f, from = at[1] + list.getHeight() * 0.8f, to = at[1] + list.getHeight() * 0.2f;
            long t = SystemClock.uptimeMillis();
            for (int step = 0; step <= 10; step++) {
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent e = MotionEvent.obtain(t, t + step * 10, action, x, from + (to - from) * step / 10, 0);
                activity().dispatchTouchEvent(e);
                e.recycle();
            }
            waitFor(100);
            if (atEnd) {
                break;
            }
        }
        return settle();
    }

    /**
     * The phone's gallery and camera: the app's pending (or next) request to pick a picture or take a
     * photo is answered with the image file, the gallery's as a content Uri that the media store answers.
     * The phone's crop app answers a crop request by itself.
     */
    public AppDriver photo(String path) {
        photo = new File(path);
        if (pickRequest != null) {
            answerPick(pickRequest);
        }
        return settle();
    }

    /** Presses the back key as the phone sends it: down and up through the top screen's showing dialog's window, else the activity's. */
    public AppDriver back() {
        key(roots().get(0), KeyEvent.KEYCODE_BACK);
        return settle();
    }

    /**
     * A key pressed and let go, through the window whose decor view is given (its focused view first, then the activity or dialog).
     * When the key down brings up a dialog, that takes the focus and the window gets the key up cancelled.
     */
    private void key(View window, int keyCode) {
        long t = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0));
        int flags = roots().get(0) == window ? 0 : KeyEvent.FLAG_CANCELED;
        window.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, flags));
    }

    /**
     * A shown view by id name (searched in a showing popup window, then a showing dialog, then the top activity) or by its
     * exact text; ID#N or TEXT#N takes the Nth shown one.
     */
    public View find(String idOrText) {
        String[] nth = idOrText.split("#(?=\\d+$)");
        int id = activity().getResources().getIdentifier(nth[0], "id", activity().getPackageName());
        int n = nth.length > 1 ? Integer.parseInt(nth[1]) : 1;
        List<View> roots = popups();
        roots.addAll(roots());
        for (View root : roots) {
            List<View> found = new ArrayList<>();
            shown(root, v -> id != 0 && v.getId() == id, found);
            if (found.isEmpty()) {
                shown(root, v -> v instanceof TextView && nth[0].contentEquals(((TextView) v).getText()), found);
                found.replaceAll(AppDriver::tapped);
                found = new ArrayList<>(new java.util.LinkedHashSet<>(found));
            }
            if (found.size() >= n) {
                return found.get(n - 1);
            }
        }
        return null;
    }

    /** The visible texts of the screen: the showing dialog, the activity and the toast showing. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            collect(root, out);
        }
        addToast(out);
        return out;
    }

    /** The activity and the texts within the screen's bounds (the start command prints this). */
    public String screen() {
        List<String> onScreen = new ArrayList<>();
        for (View root : roots()) {
            collect(root, onScreen, true);
        }
        addToast(onScreen);
        return stack.size() == 1 && activity().isFinishing() ? "the app is closed" : activity().getClass().getName() + " " + onScreen;
    }

    /** The toast's text while it shows: a short toast 2 s, a long one 3.5 s on the clock. */
    private static void addToast(List<String> out) {
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && SystemClock.uptimeMillis() < toastUntil) {
            out.add("toast: " + text);
        }
    }

    public void savePng(String path) throws IOException {
        View decor = activity().getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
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
        Dialog dialog = dialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity().getWindow().getDecorView());
        return roots;
    }

    /** The latest showing dialog of the top screen (its context, unwrapped, is the top activity), or null: a screen's dialog hides with it. */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && owner == activity()) {
                return dialogs.get(i);
            }
        }
        return null;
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

    /**
     * Starts what the app asked to start, honouring its flags (CLEAR_TOP, REORDER_TO_FRONT), answers the
     * requests to the phone's gallery, camera and crop, and drops what the app finished, as the host would.
     */
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                answerOutside(next); // an outside app (dialler, browser, gallery, ...)
                continue;
            }
            int requestCode = requestCodeOf(next);
            untilIdle();
            stack.peek().pause().stop();
            ActivityController<? extends Activity> existing = null;
            for (ActivityController<? extends Activity> c : stack) {
                if (existing == null && c.get().getClass().getName().equals(next.getComponent().getClassName())) {
                    existing = c;
                }
            }
            if (existing != null && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                ActivityController<? extends Activity> above;
                do {
                    above = stack.pop();
                    forResult.remove(above);
                    above.destroy();
                } while (above != existing);
            } else if (existing != null && (next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                stack.remove(existing);
                stack.push(existing);
                existing.restart().newIntent(next).resume();
                continue;
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(next.getComponent()), next);
            stack.push(c);
            if (requestCode >= 0) {
                forResult.put(c, next);
            }
            c.setup();
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c != stack.peek() && c.get().isFinishing()) {
                stack.remove(c);
                forResult.remove(c);
                c.destroy();
            }
        }
        while (stack.size() > 1 && stack.peek().get().isFinishing()) {
            untilIdle();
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

    /**
     * Plays the phone's gallery, camera and crop apps for the app's requests to them (they cover the
     * screen until they answer); other outside apps (dialler, browser, ...) are not run here.
     */
    private void answerOutside(Intent request) {
        String action = String.valueOf(request.getAction());
        System.out.println("\n[screen] the app asks the phone: " + action + " " + request.getDataString() + " " + request.getType());
        boolean pick = action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)
                || action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        if (!pick && !action.equals("com.android.camera.action.CROP")) {
            return;
        }
        untilIdle();
        stack.peek().pause().stop();
        if (pick) {
            pickRequest = request;
            if (photo != null) {
                answerPick(request);
            }
            return;
        }
        // the crop app: the picture scaled to outputX x outputY, returned in the extras (return-data)
        try (InputStream in = activity().getContentResolver().openInputStream(request.getData())) {
            Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in),
                    request.getIntExtra("outputX", 150), request.getIntExtra("outputY", 150), true);
            answer(request, new Intent().putExtra("data", cropped));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void answerPick(Intent request) {
        Intent result = new Intent();
        try {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
                Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                Files.copy(photo.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                result.setData(Gallery.add(photo));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pickRequest = null;
        photo = null;
        answer(request, result);
    }

    /** The phone's app returns to the one that asked it: its result comes before it resumes. */
    private void answer(Intent request, Intent result) {
        stack.peek().restart();
        shadowOf(activity()).receiveResult(request, Activity.RESULT_OK, result);
        stack.peek().resume();
    }

    /** The phone: this app is signed, and it reads the archive (an update's download) as a build of this app signed alike. */
    public static void readsAsThisApp(File archive) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo build = new PackageInfo();
        build.packageName = context.getPackageName();
        build.signatures = new Signature[] {new Signature("5a4a47")};
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(build.packageName).signatures = build.signatures;
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(archive.getPath(), build);
    }

    /** The phone's media store of gallery pictures: content://media/external/images/media/N, with its _data column. */
    public static class Gallery extends ContentProvider {
        private static final List<File> pictures = new ArrayList<>();

        static Uri add(File picture) {
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            pictures.add(picture);
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.size() - 1);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(picture);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return uri;
        }

        private static File picture(Uri uri) {
            return pictures.get((int) ContentUris.parseId(uri));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection != null ? projection : new String[] {MediaStore.Images.Media.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = columns[i].equals(MediaStore.Images.Media.DATA) ? picture(uri).getPath()
                        : columns[i].equals(MediaStore.Images.Media.DISPLAY_NAME) ? picture(uri).getName()
                        : columns[i].equals(MediaStore.Images.Media.SIZE) ? picture(uri).length() : null;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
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

    /** The view itself when of the type, else the first of that type within it. */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = first(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown views that match, in layout order. */
    private static void shown(View v, java.util.function.Predicate<View> match, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if (match.test(v)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            shown(((ViewGroup) v).getChildAt(i), match, out);
        }
    }

    /** What a finger on the text taps: a text inside a clickable row clicks the row. */
    private static View tapped(View text) {
        View p = text;
        while (!p.isClickable() && p.getParent() instanceof View && !(p.getParent() instanceof android.widget.AdapterView)) {
            p = (View) p.getParent();
        }
        return p.isClickable() ? p : text;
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
