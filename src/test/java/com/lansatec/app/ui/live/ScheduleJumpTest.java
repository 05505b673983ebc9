/*
 * Checks scheduled jumps: adds two tasks due 15 seconds ahead, deletes one, restarts the app and
 * checks that the remaining task is listed and then fires. Tasks are made through the menu's
 * scheduled jumps screen and a channel chooser, each activity built from the intent that the one
 * before it started. When the time comes, fireDueAlarms makes the application start the jump
 * dialog, and the test drains every started activity, keeping only the dialog's intents and
 * failing if a second one appears. Confirming the dialog starts an intent that is handed to the
 * existing live screen's onNewIntent, which must then play the chosen channel.
 */
package com.lansatec.app.ui.live;

import static driver.Device.fireDueAlarms;
import static driver.Device.launchLive;
import static driver.Device.pass;
import static driver.Device.press;
import static driver.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirora.player.R;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import driver.Device;
import server.StandInServer;

/** Not a TV (the menu offers the scheduled jumps only off TV). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ScheduleJumpTest {
    /**
     * The alarms start the jump dialog through the application, so its started activities are read
     * here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private LivePlayActivity live;

    @Before
    public void startServer() throws Exception {
        server = Device.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void jumpsAtTheTimeOfATaskThatOutlivesARestart() {
        launch();
        ScheduleJumpActivity schedule = openSchedule();
        // Nanoseconds are dropped so the time matches the hour, minute and second fields and the
        // list's HH:mm:ss text.
        LocalTime at = LocalTime.now().plusSeconds(15).withNano(0);
        addTask(schedule, at, "综艺频道");
        addTask(schedule, at, "财经频道");
        RecyclerView tasks = schedule.findViewById(R.id.recycler);
        // Row 1 holds the second task, for the finance channel, which MENU then deletes, leaving
        // one task.
        waitFor(() -> tasks.getChildCount() == 2);
        tasks.getChildAt(1).requestFocus();
        press(schedule, KeyEvent.KEYCODE_MENU);
        waitFor(() -> tasks.getAdapter().getItemCount() == 1);

        press(schedule, KeyEvent.KEYCODE_BACK); // the app ends and starts again
        // BACK on the live screen ends the app, so the launch that follows reads the tasks that
        // were saved.
        press(live, KeyEvent.KEYCODE_BACK);
        launch();
        RecyclerView listed = openSchedule().findViewById(R.id.recycler);
        waitFor(() -> listed.getChildCount() == 1);
        // Only the first task remains, at the time it was given and for its channel.
        assertEquals(at.format(DateTimeFormatter.ofPattern("HH:mm:ss")), text(listed.getChildAt(0), R.id.time));
        assertEquals("综艺频道", text(listed.getChildAt(0), R.id.channel_name));

        while (LocalTime.now().isBefore(at)) pass(Duration.ofMillis(500));
        fireDueAlarms();
        pass(Duration.ofMillis(100));
        Intent jump = null;
        // Each started activity is drained; the loop skips all but the dialog and fails if the
        // deleted task started a dialog too.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (!ScheduleDialogActivity.class.getName().equals(started.getComponent().getClassName())) continue;
            assertNull("the cancelled task fired too", jump);
            jump = started;
        }
        ScheduleDialogActivity dialog = Robolectric.buildActivity(ScheduleDialogActivity.class, jump).setup().get();
        pass(Duration.ofMillis(1500));
        // After a one-and-a-half-second pause the message names the target channel and the seconds
        // left before the automatic jump.
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.tv_message).endsWith("跳转到综艺频道\n（28秒后自动跳转）"));
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(dialog.isFinishing());
        // The dialog's confirm starts the live screen again, and that intent is handed to the live
        // screen that is already open.
        live.onNewIntent(shadowOf(dialog).getNextStartedActivity());
        // The variety channel is stream 3.
        waitFor(() -> live.getPlayUrl().endsWith("/files/live/3.m3u8"));
    }

    /** Starts the app at the splash, which opens the live screen. */
    private void launch() {
        live = launchLive(new Intent());
        waitFor(() -> live.getPlayUrl() != null);
    }

    /** Menu, its scheduled jumps section, its button: the live screen opens the scheduled jumps. */
    private ScheduleJumpActivity openSchedule() {
        press(live, KeyEvent.KEYCODE_MENU);
        IntentForResult request = shadowOf(live).getNextStartedActivityForResult();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, request.intent).setup().get();
        RecyclerView sections = menu.findViewById(R.id.list_menu);
        sections.getLayoutManager().findViewByPosition(menu.menuItems.indexOf("定时跳转")).requestFocus();
        pass(Duration.ofMillis(300));
        menu.findViewById(R.id.btn_jump).performClick();
        assertTrue(menu.isFinishing());
        shadowOf(live).receiveResult(request.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        return Robolectric.buildActivity(ScheduleJumpActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
    }

    /** Sets the time with the remote, picks the channel among the first category's, adds the task. */
    private void addTask(ScheduleJumpActivity schedule, LocalTime at, String channel) {
        setField(schedule, R.id.hour, at.getHour());
        setField(schedule, R.id.minute, at.getMinute());
        setField(schedule, R.id.seconds, at.getSecond());
        schedule.findViewById(R.id.choose_channel).performClick();
        IntentForResult request = shadowOf(schedule).getNextStartedActivityForResult();
        ChannelChooseActivity chooser = Robolectric.buildActivity(ChannelChooseActivity.class, request.intent).setup().get();
        RecyclerView channels = chooser.findViewById(R.id.recycler_channel_list);
        // The chooser lists the three channels of the first category.
        waitFor(() -> channels.getChildCount() == 3);
        for (int i = 0; i < channels.getChildCount(); i++) {
            // Clicking the row with the matching name makes the chooser finish with that channel
            // as its result.
            if (text(channels.getChildAt(i), R.id.txt_channel_name).equals(channel)) channels.getChildAt(i).performClick();
        }
        assertTrue(chooser.isFinishing());
        shadowOf(schedule).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Once the result is received, the button shows the name of the chosen channel.
        assertEquals(channel, ((TextView) schedule.findViewById(R.id.choose_channel)).getText().toString());
        pass(Duration.ofMillis(100));
        schedule.findViewById(R.id.confirm).performClick();
        // The fields are cleared after a task is added, so an empty hour field shows that it was
        // saved.
        waitFor(() -> ((TextView) schedule.findViewById(R.id.hour)).getText().length() == 0);
    }

    /** CENTER starts changing the field, UP counts up from 0, CENTER ends. */
    private static void setField(Activity screen, int id, int value) {
        screen.findViewById(id).requestFocus();
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        // A value of 0 presses UP no times, and a minute of 7 presses it seven times.
        for (int i = 0; i < value; i++) press(screen, KeyEvent.KEYCODE_DPAD_UP);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
