/*
 * Drives the app under Robolectric from the splash to the disclaimer, the live screen and the exit
 * screen, building each activity by hand from the intent its predecessor started, since
 * Robolectric records started activities instead of launching them. A StandInServer started before
 * each test and stopped after it serves the config and APK files and records posted logs.
 * Device.waitFor and Device.pass run the main looper while the app's background threads work in
 * real time. The first test is one scenario whose steps build on each other's state. The second
 * checks that destroying the exit screen keeps its download from reaching the installer.
 */
package com.lansatec.app.ui.main;

import static driver.Device.createSurfaces;
import static driver.Device.pass;
import static driver.Device.press;
import static driver.Device.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lansatec.app.ui.live.LivePlayActivity;
import com.mirora.player.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import driver.Device;
import storage.ApkFileCache;
import hdp.player.StartActivity;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    /**
     * Shared by the tests and helpers: shadowOf(app) holds the queue of started activities and the
     * granted permissions that the steps below read and consume.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Device.startServer also writes the server's URL into the default shared preferences, so
        // it has to run before any activity is built.
        server = Device.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void disclaimerExitScreenUpgradeBootStartHiddenMenusAndCrash() throws Exception {
        CopyrightActivity disclaimer = launch();
        disclaimer.findViewById(R.id.right).performClick();
        // ShadowProcess only records the kill, so the test process goes on to the next step.
        assertTrue(disclaimer.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
        // Clears the recorded kill, so the wasKilled check after clearing the cache sees only that
        // later kill.
        ShadowProcess.reset();
        disclaimer = launch();
        assertEquals("该节目因版权原因暂时无法播放", text(disclaimer, R.id.text));
        disclaimer.findViewById(R.id.left).performClick();
        // next() asserts that the disclaimer's accept button started LivePlayActivity, and
        // consumes that intent.
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class, next(LivePlayActivity.class)).setup().get();
        // Robolectric does not create surfaces by itself; this calls each SurfaceView's callbacks
        // with surfaceCreated and surfaceChanged, as the device's compositor would.
        createSurfaces(live);
        // waitFor polls at most 100 ticks of 50 ms, so 5 s, then fails with "condition not
        // reached".
        waitFor(() -> live.getPlayUrl() != null);

        press(live, KeyEvent.KEYCODE_BACK);
        // Back on the live screen starts the exit screen for a result, so it is read from the
        // for-result queue.
        IntentForResult forResult = shadowOf(live).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), forResult.intent.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, forResult.intent).setup().get();
        // Polls because the expiry line is filled in only once the server's answer arrives.
        waitFor(() -> text(exit, R.id.txt_pay_info).equals("于2024-01-04 00:00:00到期"));
        assertTrue(text(exit, R.id.txt_version_tips).contains("4.0.4_20240104"));

        // The stand-in offers 20240301: its dialog, the download with progress, then the installer for the file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(exit, R.id.btn_check_upgrade);
        // dialogText gives "" while no dialog or no message view exists, so this keeps polling
        // until the upgrade dialog shows.
        waitFor(() -> dialogText(android.R.id.message).contains("1. 新增频道管理"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field stays null until the download begins, so both parts are needed to tell a
        // finished download from one not yet started.
        waitFor(() -> exit.progressDialog != null && !exit.progressDialog.isShowing());
        // Requiring max above 0 keeps an empty download, where 0 equals 0, from passing.
        assertTrue(exit.progressDialog.getMax() > 0 && exit.progressDialog.getProgress() == exit.progressDialog.getMax());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath().endsWith("/ORANGE_HEIBAI_20240301.apk"));
        // Byte comparison of the file the server sent with the one in ApkFileCache's folder; a
        // truncated or altered download fails here.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/apk/HEIBAI/ORANGE_HEIBAI_20240301.apk")),
                Files.readAllBytes(new File(new ApkFileCache(app).getApkFolder(), "ORANGE_HEIBAI_20240301.apk").toPath()));
        // Replaces the served config with a maxVersion that matches the installed version, so the
        // second check offers no upgrade.
        server.setData("config", "{\"maxVersion\": 20240104, \"apkUrl\": \"${server}/files/apk/\"}");
        click(exit, R.id.btn_check_upgrade);
        waitFor(() -> "您当前已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));

        // The boot-launch switch decides whether the boot broadcast starts the app.
        click(exit, R.id.switch_app_launch);
        assertEquals("开机自启动：开", text(exit, R.id.txt_app_launch));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // peek rather than get, so polling does not consume the intent; the next line then
        // consumes it, so the check with the switch off does not see it.
        waitFor(() -> startsApp(shadowOf(app).peekNextStartedActivity()));
        shadowOf(app).getNextStartedActivity();
        click(exit, R.id.switch_app_launch);
        assertEquals("开机自启动：关", text(exit, R.id.txt_app_launch));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // One second for the broadcast to be handled; afterwards the queue must hold nothing that
        // starts StartActivity.
        pass(Duration.ofSeconds(1));
        assertFalse(startsApp(shadowOf(app).peekNextStartedActivity()));

        // Five presses on the exit button: LEFT shows the debug information, DOWN the menu whose first item uploads the log.
        pass(Duration.ofSeconds(3));
        // Device.press leaves touch mode first and, when no view takes an arrow key, moves the
        // focus as the device's input would.
        for (int i = 0; i < 5; i++) press(exit, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(dialogText(android.R.id.message).contains("WhiteList:"));
        for (int i = 0; i < 5; i++) press(exit, KeyEvent.KEYCODE_DPAD_DOWN);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // posted("log") collects every log body the server received during the test, so counts
        // here are cumulative.
        waitFor(() -> server.posted("log").size() == 1);
        assertTrue(server.posted("log").get(0).contains("/Live_"));

        // Clearing the cache restarts the app: an alarm starts it again after the process ends.
        click(exit, R.id.btn_clear_cache);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the clear-cache dialog ends the process after scheduling the alarm checked
        // below.
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent keeps the intent it was made from; its component has to be
        // StartActivity.
        assertEquals(StartActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());

        // A crash opens the crash screen, whose upload sends the log with the crash in it.
        Thread crashing = new Thread(() -> {
            // Thrown on a thread of its own, so it reaches the app's uncaught-exception handling
            // instead of failing the test thread; join waits for that handling to end.
            throw new IllegalStateException("测试崩溃");
        });
        crashing.start();
        crashing.join();
        CrashUploadLogActivity crash = Robolectric.buildActivity(CrashUploadLogActivity.class,
                next(CrashUploadLogActivity.class)).setup().get();
        crash.findViewById(R.id.upload).performClick();
        waitFor(() -> text(crash, R.id.code).startsWith("日志上传成功"));
        List<String> logs = server.posted("log");
        // Two posts in all: the menu's upload earlier and this crash upload.
        assertTrue(logs.size() == 2 && logs.get(1).contains("测试崩溃"));
    }

    @Test
    public void leavingTheExitScreenEndsItsUpgradeDownload() {
        // The same storage permissions as in the first test, so the download can begin before the
        // screen goes.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<ExitActivity> exit = Robolectric.buildActivity(ExitActivity.class).setup();
        click(exit.get(), R.id.btn_check_upgrade);
        waitFor(() -> dialogText(android.R.id.message).contains("1. 新增频道管理"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen is taken through pause, stop and destroy right after the download is
        // accepted.
        exit.pause().stop().destroy();
        // Two seconds of real and looper time, for a download that had continued to reach the
        // installer.
        pass(Duration.ofSeconds(2));
        // Drains every started activity; an installer would show as ACTION_VIEW. An empty queue
        // passes.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
        }
    }

    /** Starts the app at the splash, which loads the launch data and then shows the disclaimer. */
    private CopyrightActivity launch() {
        // The splash finishes once its launch data is loaded and it has started the next screen.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        waitFor(splash::isFinishing);
        return Robolectric.buildActivity(CopyrightActivity.class, next(CopyrightActivity.class)).setup().get();
    }

    /** The newest activity started, which must be of the class. */
    private Intent next(Class<? extends Activity> activity) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static boolean startsApp(Intent intent) {
        // Null-safe, so peeking an empty queue simply gives false.
        return intent != null && intent.getComponent().getClassName().equals(StartActivity.class.getName());
    }

    /** Clicks the view, then lets the click's debounce end. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The 100 ms lets the click's debounce window close before the next click.
        pass(Duration.ofMillis(100));
    }

    private static String dialogText(int id) {
        // The latest dialog may already be dismissed; it is still searched.
        TextView view = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
