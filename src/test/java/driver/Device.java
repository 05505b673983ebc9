package driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowSurfaceView;

/**
 * What the device does that Robolectric leaves out, for the driver and the tests: lets time pass while the app works
 * on its background threads, gives each shown SurfaceView its surface as the compositor would, and presses keys
 * (leaving touch mode and moving the focus as the device's input does).
 */
public final class Device {
    private static final Duration TICK = Duration.ofMillis(50);
    private static final Set<SurfaceView> SURFACES = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Map<Integer, Integer> DIRECTIONS = Map.of(KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP,
            KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT,
            KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);

    private Device() {
    }

    /** Runs the main looper, 50 ms of clock and of real time a tick, until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            pass(TICK);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Lets clock time pass on the main looper, with the same real time for the background threads. */
    public static void pass(Duration time) {
        for (Duration left = time; !left.isNegative() && !left.isZero(); left = left.minus(TICK)) {
            try {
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

    /** Presses the key as the device does: it leaves touch mode, and an arrow key that nothing takes moves the focus. */
    public static void press(Activity activity, int keyCode) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && DIRECTIONS.containsKey(keyCode)) {
            View focused = activity.getWindow().getDecorView().findFocus();
            View next = focused == null ? null : focused.focusSearch(DIRECTIONS.get(keyCode));
            if (next != null) next.requestFocus(DIRECTIONS.get(keyCode));
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
