/*
 * The start driver: plays the Android device for the app under Robolectric, and nothing more. It starts the backend
 * stand-in on a free loopback port and points the app's server setting at it, starts one component from an intent
 * (as Android would), follows every activity the app starts (results handed back on finish), presses the given keys
 * one by one, and after each step prints the foreground activity with the texts of its visible views (the focused
 * one and checked ones marked) and saves a PNG of the screen under target/run/step-N.png; as the device's compositor,
 * it gives each shown SurfaceView its surface; it runs the services that the app starts. Run only by name:
 *
 *   mvn -q test -Dtest=Drive [-Dcomponent=hdp.player.LivePlayerNew] [-Dextras=ChannelNum=5,HIDE_EXIT_DIAG=true]
 *                            [-Dkeys=DPAD_UP,MENU,5,BACK] [-Dstep=SECONDS] [-Dprefs=token=abc]
 *                            [-Dqualifiers=w960dp-h540dp-land-xhdpi]
 *
 * Extras: NAME=VALUE, true/false as booleans, integers as ints, anything else as strings. Keys: KeyEvent names
 * without KEYCODE_, or a digit; or "broadcast:ACTION;NAME=VALUE;..." (another app's broadcast with those extras), or
 * "bind:SERVICE;METHOD;ARG;..." (binds the service as another app would, calls the method of its binder and prints
 * the answer). A key step "KEY*N" presses the key N times in quick succession (150 ms apart), a number types its
 * digits so, "long:KEY" holds the key down for a long press, "wait:SECONDS" lets that much time pass, "launch" starts
 * the component again (the app's stored data kept: Robolectric keeps the one process); "scan" is
 * the member's phone held to the screen: it reads the QR code shown, prints its text and opens its link with an HTTP GET; "crash"
 * is `adb shell am crash`: an exception thrown in the app, for its uncaught-exception handler. Keys go to the window in
 * front: the newest dialog showing over the top activity, else the activity; both are printed and drawn, and so are a
 * toast and a dialog shown during the step (closed since). A permission request is answered as its system dialog with
 * "allow": the permissions are granted and the activity gets the answer. -Dprefs: NAME=VALUE strings put in the app's
 * settings first; -Dserver.CALL=FILE: the stand-in answers GET /api/CALL from its data/FILE.json. -Dstep is the clock
 * time let pass after each step (default 4 seconds); the alarms that fall due meanwhile fire. -Dqualifiers replaces the
 * configuration below; the device's UI mode follows it (no "television", no TV). Add -Drobolectric.logging=stdout to
 * see the app's log as well.
 */
package driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class Drive {
    /** A live activity, with the intent that started it and its request code (-1 unless started for a result). */
    private record Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {}

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activities started and not yet finished, newest at the head: push, peek and pop all work on
     * the head, and top() reads it.
     */
    private final Deque<Entry> stack = new ArrayDeque<>();
    /**
     * The last permission request answered, kept so the same request object is not granted and
     * handed back again on every round of settle().
     */
    private PermissionsRequest answered;
    /**
     * How many toasts and dialogs had been shown when the last step was printed; show() reports
     * only those shown after that.
     */
    private int toasts;
    private int dialogs;

    @Test
    public void drive() throws Exception {
        File[] old = new File("target/run").listFiles(); // the screens of an earlier run
        // listFiles gives null when target/run does not exist yet, as on the first run.
        for (File file : old == null ? new File[0] : old) file.delete();
        if (System.getProperty("qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        // The UI mode manager takes its type from the configuration, so the app's TV check follows
        // -Dqualifiers: TV under the default, not under a qualifier string without "television".
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK);
        StandInServer server = Device.startServer();
        try {
            // An empty -Dprefs splits into one empty entry, which has no '=' and is skipped; a
            // value may itself hold '=', since only the first one splits.
            for (String pref : System.getProperty("prefs", "").split(",")) {
                String[] pair = pref.split("=", 2);
                // commit() writes synchronously, so the setting is stored before the component
                // starts.
                if (pair.length == 2) PreferenceManager.getDefaultSharedPreferences(app).edit().putString(pair[0], pair[1]).commit();
            }
            String name = System.getProperty("component", "hdp.player.StartActivity");
            Intent intent = new Intent().setClassName(app, name);
            for (String extra : System.getProperty("extras", "").split(",")) {
                String[] pair = extra.split("=", 2);
                if (pair.length == 2) putExtra(intent, pair[0].trim(), pair[1].trim());
            }
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV's windows show out of touch mode
            Class<?> cls = Class.forName(name);
            if (Activity.class.isAssignableFrom(cls)) {
                push(intent, -1);
            } else if (Service.class.isAssignableFrom(cls)) {
                // Flags 0 and start id 1, as for a service's first start.
                Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
            } else {
                ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
            }
            int step = 0;
            // The start step gets the same -Dstep time as every key step, so the first screen is
            // taken after the app has had time to load.
            settle(Double.parseDouble(System.getProperty("step", "4")));
            show(step++, "start " + name);
            for (String key : System.getProperty("keys", "").split(",")) {
                if (key.isBlank()) continue;
                key = key.trim();
                if (key.startsWith("broadcast:") || key.startsWith("bind:")) {
                    other(key);
                } else if (key.equals("scan")) {
                    scan();
                } else if (key.equals("crash")) {
                    // Thrown on its own thread, so it reaches the default uncaught-exception
                    // handler instead of failing this test; join() returns only after that handler
                    // has run on the dying thread.
                    Thread crashing = new Thread(() -> {
                        throw new IllegalStateException("am crash");
                    });
                    crashing.start();
                    crashing.join();
                } else if (key.equals("launch")) {
                    // A copy of the first intent, with the same -Dextras; the new instance goes on
                    // top of the activities still in the stack.
                    push(new Intent(intent), -1);
                } else if (key.startsWith("wait:")) {
                    settle(Double.parseDouble(key.substring(5)));
                } else {
                    // A long press holds the key 100 ms past the long-press timeout; a plain press
                    // holds it 0 ms.
                    Duration held = Duration.ofMillis(key.startsWith("long:") ? ViewConfiguration.getLongPressTimeout() + 100 : 0);
                    // Drops a "long:" prefix (without one indexOf gives -1, and +1 keeps the whole
                    // key) and splits off a count: "long:DPAD_UP*3" gives ["DPAD_UP", "3"].
                    String[] times = key.substring(key.indexOf(':') + 1).split("\\*");
                    List<Integer> codes = new ArrayList<>(); // digits are typed one after another
                    // "25" gives KEYCODE_0 + 2, then KEYCODE_0 + 5; a "*N" after a number is
                    // ignored.
                    for (char digit : times[0].matches("\\d+") ? times[0].toCharArray() : new char[0]) {
                        codes.add(KeyEvent.KEYCODE_0 + digit - '0');
                    }
                    // A key name is pressed N times, once when there is no count.
                    for (int i = 0; !times[0].matches("\\d+") && i < (times.length > 1 ? Integer.parseInt(times[1]) : 1); i++) {
                        codes.add(KeyEvent.keyCodeFromString(times[0]));
                    }
                    for (int i = 0; i < codes.size(); i++) {
                        // 150 ms of clock time between the presses of one step; the first press
                        // goes at once.
                        if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
                        // The window in front is looked up again before every press, since a press
                        // may open or close a dialog.
                        Dialog dialog = dialog();
                        if (dialog != null) Device.press(dialog, dialog.getWindow(), codes.get(i), held);
                        else if (top() != null) Device.press(top(), top().getWindow(), codes.get(i), held);
                    }
                }
                // Every key step, whatever its kind, is followed by the -Dstep time and a printed
                // screen.
                settle(Double.parseDouble(System.getProperty("step", "4")));
                show(step++, key);
            }
        } finally {
            // Stopped even when a step throws.
            server.stop();
        }
    }

    /** What another app does: sends a broadcast with extras, or binds a service and calls its binder. */
    private void other(String step) throws Exception {
        // split with -1 keeps trailing empty fields, so an empty last argument is still passed:
        // "bind:S;m;a;" gives ["S", "m", "a", ""].
        String[] parts = step.substring(step.indexOf(':') + 1).split(";", -1);
        if (step.startsWith("broadcast:")) {
            Intent intent = new Intent(parts[0]);
            for (String extra : Arrays.copyOfRange(parts, 1, parts.length)) {
                String[] pair = extra.split("=", 2);
                if (pair.length == 2) putExtra(intent, pair[0].trim(), pair[1].trim());
            }
            app.sendBroadcast(intent);
        } else {
            Intent intent = new Intent().setClassName(app, parts[0]);
            // A fresh instance of the service, built for this call only: not one the app has
            // started, and never destroyed.
            IBinder binder = Robolectric.buildService(Class.forName(parts[0]).asSubclass(Service.class), intent).create().get().onBind(intent);
            // Every argument is passed as a string.
            Object[] args = Arrays.copyOfRange(parts, 2, parts.length);
            System.out.println(parts[1] + Arrays.toString(args) + " = " + Device.call(binder, parts[1], args));
        }
    }

    /** The member's phone held to the screen: reads the QR code shown and opens its link, as its browser would. */
    private void scan() throws Exception {
        Bitmap screen = screen();
        // No screen drawn (no activity, or a window not laid out yet): nothing is scanned or
        // printed.
        if (screen == null) return;
        // Pixels row by row with the stride equal to the width, the layout RGBLuminanceSource
        // reads.
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        try {
            // Only a missing code is caught; a code that is found but fails its checksum or format
            // is thrown out of the run.
            String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(
                    screen.getWidth(), screen.getHeight(), pixels))), Map.of(DecodeHintType.TRY_HARDER, true)).getText();
            // Only the status is read; getResponseCode reports 4xx and 5xx without throwing, but a
            // connection that fails throws.
            System.out.println("scanned " + link + " -> HTTP " + ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
        } catch (NotFoundException e) {
            System.out.println("scanned: no QR code on the screen");
        }
    }

    /**
     * Only lowercase "true" and "false" become booleans, so "True" stays a string; "-5" is an int,
     * "5.0" a string, and a number beyond int range makes parseInt throw.
     */
    private static void putExtra(Intent intent, String name, String value) {
        if (value.equals("true") || value.equals("false")) intent.putExtra(name, Boolean.parseBoolean(value));
        else if (value.matches("-?\\d+")) intent.putExtra(name, Integer.parseInt(value));
        else intent.putExtra(name, value);
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller().get();
    }

    /** Lets real and clock time pass (the app does HTTP on background threads), following activities meanwhile. */
    private void settle(double seconds) throws Exception {
        // In 100 ms rounds: 4 seconds gives 40 rounds, under 0.1 seconds gives none. Each round
        // sleeps 100 ms of real time for background threads, then moves the main looper's clock
        // 100 ms, so the two keep pace.
        int rounds = (int) (seconds * 10);
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Alarms fire before follow(), so an activity an alarm starts is pushed in the same
            // round.
            Device.fireDueAlarms();
            follow();
            Device.followServices();
            allowPermissions();
            // Surfaces are given after follow(), so an activity pushed in this round gets its
            // SurfaceViews' surfaces in the same round.
            if (top() != null) Device.createSurfaces(top());
        }
    }

    /** The system's permission dialog answered "allow": grants what the top activity asked for and hands it the answer. */
    private void allowPermissions() {
        Activity top = top();
        PermissionsRequest asked = top == null ? null : shadowOf(top).getLastRequestedPermission();
        // The shadow keeps returning the last request, so the one already answered is skipped by
        // identity; a new request, even for the same permissions, is answered again.
        if (asked == null || asked == answered) return;
        answered = asked;
        System.out.println("(permission dialog: allow " + Arrays.toString(asked.requestedPermissions) + ")");
        // Granted before the callback, so a permission check inside onRequestPermissionsResult
        // already sees them granted.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]); // 0: granted
    }

    /** The newest dialog showing over the top activity, if any: the window in front. */
    private Dialog dialog() {
        Dialog front = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            // Later entries replace earlier ones, so the last one still showing is taken as the
            // newest.
            if (dialog.isShowing() && owner == top()) front = dialog;
        }
        return front;
    }

    /** Does what the system does with finished and newly started activities, until nothing changes. */
    private void follow() {
        // Repeats until a pass changes nothing, since a finishing activity may start another and a
        // new one may finish at once.
        boolean changed = true;
        while (changed) {
            changed = false;
            while (top() != null && top().isFinishing()) {
                Entry done = stack.pop();
                done.controller().pause().stop().destroy();
                Activity below = top();
                // Only an activity started for a result (code 0 or more) hands one back, with the
                // code and data it set.
                if (below != null && done.requestCode() >= 0) {
                    shadowOf(below).receiveResult(done.intent(),
                            shadowOf(done.controller().get()).getResultCode(), shadowOf(done.controller().get()).getResultIntent());
                }
                // After the pop, stack.peek() is the entry of below; it restarts and resumes as
                // the new top.
                if (below != null) stack.peek().controller().restart().resume();
                changed = true;
            }
            List<IntentForResult> started = new ArrayList<>(); // oldest first; the shadows hand out the newest first
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                // A start counts as for a result only when the top activity's newest for-result
                // record holds this very Intent object; otherwise it is pushed with -1 and hands
                // back no result.
                IntentForResult forResult = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
                started.add(0, forResult != null && forResult.intent == intent ? forResult : new IntentForResult(intent, -1, null));
            }
            for (IntentForResult next : started) {
                push(next.intent, next.requestCode);
                changed = true;
            }
        }
    }

    /** Starts the activity of an intent if it is one of the app's; else says it went outside the app. */
    private void push(Intent intent, int requestCode) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            // An implicit intent is resolved; if it resolves to nothing, or to a class that is not
            // an activity here, it is printed as leaving the app and nothing is pushed.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            name = info == null || info.activityInfo == null ? null : info.activityInfo.name;
        }
        Class<? extends Activity> cls;
        try {
            cls = name == null ? null : Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            cls = null;
        }
        if (cls == null) {
            System.out.println("-> (outside the app) " + intent + (intent.getData() != null ? " " + intent.getData() : ""));
            return;
        }
        System.out.println("-> " + name + (requestCode >= 0 ? " for result " + requestCode : "")
                + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        // As on a device: the one below pauses, the new one is created, started and resumed by
        // setup(), then the one below stops.
        Entry below = stack.peek();
        if (below != null) below.controller().pause();
        stack.push(new Entry(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
        if (below != null) below.controller().stop();
    }

    /** Prints the foreground activity and its visible texts and images (then the dialog's), and saves the screen as a PNG. */
    private void show(int step, String what) throws Exception {
        System.out.println("== step " + step + ": " + what + " ==");
        // When a step shows several toasts, only the newest is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Activity top = top();
        if (top == null) {
            System.out.println("(no activity)");
            return;
        }
        System.out.println(top.getClass().getName());
        Bitmap bitmap = screen(); // drawn first: a drawing runs the views' scrolls (a pager turning its page)
        walk(top.getWindow().getDecorView());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs shown since the last step that have already closed are printed here; one still
        // showing is printed below only if it is in front of the top activity.
        for (int i = dialogs; i < shown.size(); i++) {
            if (shown.get(i).isShowing()) continue;
            System.out.println(" dialog " + shown.get(i).getClass().getSimpleName() + " (shown in this step, closed since):");
            walk(shown.get(i).getWindow().getDecorView());
        }
        // Counted after printing, so a closed dialog is reported only in the step that showed it.
        dialogs = shown.size();
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println(" dialog " + dialog.getClass().getSimpleName() + ":");
            walk(dialog.getWindow().getDecorView());
        }
        if (bitmap != null) {
            File file = new File("target/run/step-" + step + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** The screen: the top activity's window, and the dialog in front drawn over it in the middle. */
    private Bitmap screen() {
        View decor = top() == null ? null : top().getWindow().getDecorView();
        // A window not yet laid out has width or height 0, which cannot back a bitmap: no screen,
        // and no PNG for the step.
        if (decor == null || decor.getWidth() <= 0 || decor.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View front = dialog.getWindow().getDecorView();
            // Centred: a 1200×600 dialog over a 1920×1080 window is drawn from (360, 240).
            canvas.translate((bitmap.getWidth() - front.getWidth()) / 2f, (bitmap.getHeight() - front.getHeight()) / 2f);
            front.draw(canvas);
        }
        return bitmap;
    }

    private void walk(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return; // hidden or off the screen
        // A TextView subclass such as a button or a checkbox is printed as text, with its checked
        // state.
        if (view instanceof TextView text && text.getText().length() > 0) {
            System.out.println("  " + label(view) + ": " + text.getText() + (view.isFocused() ? "  [focus]" : "")
                    + (view.isSelected() ? "  [selected]" : "") + (view instanceof Checkable checkable && checkable.isChecked() ? "  [checked]" : "")
                    + ((text.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0 ? "  [struck through]" : ""));
        } else if (view instanceof ImageView image && image.getDrawable() != null) {
            int res = shadowOf(image.getDrawable()).getCreatedFromResId(); // the drawable resource shown, if one
            // 0 when the drawable was not made from a resource: the image is printed without a
            // name.
            System.out.println("  " + label(view) + ": [image" + (res > 0 ? " " + view.getResources().getResourceEntryName(res) : "")
                    + "]" + (view.isFocused() ? "  [focus]" : ""));
        } else if (view.isFocused()) {
            System.out.println("  " + label(view) + "  [focus]");
        }
        // Reached only for a visible group on the screen, so nothing under a hidden parent is
        // printed.
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) walk(group.getChildAt(i));
        }
    }

    /**
     * The id's entry name, such as "title" for R.id.title; the class's simple name when the view
     * has no id or the name cannot be found.
     */
    private static String label(View view) {
        try {
            if (view.getId() != View.NO_ID) return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // an id made at run time has no name
        }
        return view.getClass().getSimpleName();
    }
}
