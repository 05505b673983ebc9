package driver;

import com.lansatec.app.ui.main.MainActivity;

import com.lansatec.app.ui.live.LivePlayActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.app.AlarmManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSurfaceView;

import api.ServerApi;
import server.StandInServer;

/**
 * What the device does that Robolectric leaves out, for the driver and the tests: starts the stand-in server, lets time
 * pass while the app works on its background threads, gives each shown SurfaceView its surface as the compositor
 * would, presses keys (leaving touch mode and moving the focus as the device's input does), runs the services that
 * the app starts and calls bound services as another app would.
 */
public final class Device {
    /**
     * waitFor runs at most 100 ticks of this, which is 5 s.
     */
    private static final Duration TICK = Duration.ofMillis(50);
    /**
     * Weak keys: each SurfaceView gets its surface once, and views of ended activities can be
     * collected.
     */
    private static final Set<SurfaceView> SURFACES = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Keyed by the service's class name; outlives the test, since it is static.
     */
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static final Map<Integer, Integer> DIRECTIONS = Map.of(KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP,
            KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT,
            KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);

    private Device() {
    }

    /** Starts the stand-in server on a free loopback port and points the app's server setting at it. */
    public static StandInServer startServer() throws IOException {
        StandInServer server = StandInServer.start();
        // This uses commit, so the URL is stored before the app's first request reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ServerApi.PREF_SERVER_URL, server.url()).commit();
        return server;
    }

    /** Starts the app at the splash, which loads the channels, and follows it to the live screen it opens. */
    public static LivePlayActivity launchLive(Intent intent) {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class, next).setup().get();
        // Surfaces are made after setup, so the callbacks get the laid-out size.
        createSurfaces(live);
        return live;
    }

    /** Runs the main looper, 50 ms of clock and of real time a tick, until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            pass(TICK);
        }
        // Checked once more after the last tick, so a condition met on tick 100 still passes.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Lets clock time pass on the main looper, with the same real time for the background threads. */
    public static void pass(Duration time) {
        // Rounds up to whole ticks: 120 ms runs 3 ticks (150 ms); zero or a negative time runs
        // none.
        for (Duration left = time; !left.isNegative() && !left.isZero(); left = left.minus(TICK)) {
            try {
                // Real time too, so the server and the app's background threads make progress
                // while the looper clock moves.
                Thread.sleep(TICK.toMillis());
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(TICK);
        }
    }

    /** Creates the surface of every SurfaceView of the activity that does not have one yet. */
    public static void createSurfaces(Activity activity) {
        createSurfaces(activity.getWindow().getDecorView());
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // add is false for a view already handled, so its callbacks never fire twice.
            if (SURFACES.add((SurfaceView) view)) {
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Does what the system does with the services the app started or stopped: creates, commands, destroys them. */
    public static void followServices() throws ClassNotFoundException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Stops are handled before starts, so a service stopped and started again comes back
        // freshly created.
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = SERVICES.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = SERVICES.get(name);
            // A controller made under an earlier test's application is replaced, since SERVICES is
            // static.
            if (service == null || service.get().getApplication() != RuntimeEnvironment.getApplication()) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                SERVICES.put(name, service);
            }
            // Every command is sent with flags 0 and start id 1.
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /**
     * Calls a method of a bound service's binder as another app would: a transaction of the method's code
     * (TRANSACTION_NAME of its interface), the interface token and the arguments, on a thread of its own as on a
     * binder thread; gives the answer (an int or a String) read from the reply.
     */
    public static Object call(IBinder binder, String name, Object... args) throws Exception {
        Method method = null;
        // Goes up the superclasses until an interface has a method of that name; overloads are not
        // told apart.
        for (Class<?> type = binder.getClass(); method == null; type = type.getSuperclass()) {
            for (Class<?> api : type.getInterfaces()) {
                for (Method each : api.getMethods()) if (each.getName().equals(name)) method = each;
            }
        }
        int code = method.getDeclaringClass().getField("TRANSACTION_" + name).getInt(null);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token comes first, since the binder's stub checks it before reading the
        // arguments.
        data.writeInterfaceToken(binder.getInterfaceDescriptor());
        for (int i = 0; i < args.length; i++) {
            // int parameters are written as ints; everything else as String.valueOf, so null
            // becomes "null".
            if (method.getParameterTypes()[i] == int.class) data.writeInt(Integer.parseInt(String.valueOf(args[i])));
            else data.writeString(String.valueOf(args[i]));
        }
        // On its own thread, like a binder thread; get waits for it and rethrows its failure.
        FutureTask<Boolean> call = new FutureTask<>(() -> binder.transact(code, data, reply, 0));
        new Thread(call).start();
        call.get();
        // The reply starts with the exception header: a remote exception is thrown here before the
        // answer is read.
        reply.readException();
        Class<?> type = method.getReturnType();
        // For other return types the answer is left unread and null is given.
        return type == int.class ? (Object) reply.readInt() : type == String.class ? reply.readString() : null;
    }

    /** Presses the key as the device does: it leaves touch mode, and an arrow key that nothing takes moves the focus. */
    public static void press(Activity activity, int keyCode) {
        press(activity, activity.getWindow(), keyCode);
    }

    /** Presses the key on a window in front: an activity's or a dialog's (the target is the window's owner). */
    public static void press(Window.Callback target, Window window, int keyCode) {
        press(target, window, keyCode, Duration.ZERO);
    }

    /** Presses the key and holds it down for that long before letting it go (a long press when held long enough). */
    public static void press(Window.Callback target, Window window, int keyCode, Duration held) {
        // Key input leaves touch mode, so views can take focus without a touch.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        boolean taken = target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Looper time only, no real time: timers due while the key is down, such as a long press,
        // can fire.
        if (!held.isZero()) shadowOf(Looper.getMainLooper()).idleFor(held);
        // Focus moves only when nothing took the key down and the key is an arrow.
        if (!taken && DIRECTIONS.containsKey(keyCode)) {
            View focused = window.getDecorView().findFocus();
            View next = focused == null ? null : focused.focusSearch(DIRECTIONS.get(keyCode));
            if (next != null) next.requestFocus(DIRECTIONS.get(keyCode));
        }
        // The key up is sent even when the down was taken.
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Fires the alarms that are due, as the device does: wall-clock ones by the time of day (the host's clock). */
    public static void fireDueAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            // RTC alarms are compared with the host's wall clock, the others with elapsed
            // realtime.
            if (alarm.triggerAtTime <= (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) alarms.fireAlarm(alarm);
        }
    }
}
