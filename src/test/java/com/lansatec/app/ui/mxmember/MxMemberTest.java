/*
 * Checks the forced-pay membership: with enableForcePay served, a payment check run by the app's
 * services opens MxMemberPayActivity, which cannot be closed until the server reports a paid
 * order, then finishes with a thank-you toast. The pay screen polls on the RxJava computation
 * scheduler, replaced here by a TestScheduler so its minutes pass on demand; the handler is reset
 * when the screen is destroyed and again after each test. The exit screen's clear-login button
 * then opens MxMemberLoginActivity, whose QR link, once opened, ends the login.
 */
package com.lansatec.app.ui.mxmember;

import static driver.Device.followServices;
import static driver.Device.launchLive;
import static driver.Device.pass;
import static driver.Device.press;
import static driver.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lansatec.app.ui.live.LivePlayActivity;
import com.lansatec.app.ui.main.ExitActivity;
import com.mirora.player.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import driver.Device;
import server.StandInServer;

/**
 * Native graphics give bitmaps real pixels, which decode() needs to read the QR codes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MxMemberTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Device.startServer();
        new storage.AppPreferences(RuntimeEnvironment.getApplication()).setCopyrightAccepted();
    }

    @After
    public void stopServer() {
        // Restores the real computation scheduler, so a test that fails midway does not leave the
        // test clock installed.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        server.stop();
    }

    @Test
    public void forcedPayHoldsUntilPaidAndClearLoginLogsInByQr() throws Exception {
        server.setData("config", "{\"enableForcePay\": true, \"authorNote\": \"感谢支持\"}");
        LivePlayActivity live = launchLive(new Intent());
        server.setFailing(true); // a failed poll does not end the check
        // Builds and starts the services the app asked for, as the system would.
        followServices();
        pass(Duration.ofSeconds(6));
        // While the server fails, six seconds of polling open no pay screen.
        assertNull(started(MxMemberPayActivity.class));
        server.setFailing(false);
        // Once the server answers again, the next poll opens the pay screen.
        pass(Duration.ofSeconds(6));
        // The pay screen polls once a minute: its minutes pass on a test clock.
        TestScheduler clock = new TestScheduler();
        // Installed before the pay screen is built, so the subscription it makes on setup runs on
        // this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // started() drains the queue and keeps the last pay screen intent.
        Intent opened = started(MxMemberPayActivity.class);
        assertNotNull(opened);
        ActivityController<MxMemberPayActivity> payScreen = Robolectric.buildActivity(MxMemberPayActivity.class, opened).setup();
        MxMemberPayActivity pay = payScreen.get();
        // Runs only the actions due at the clock's current time, the first poll, without moving
        // time on.
        clock.triggerActions();
        waitFor(() -> ((ImageView) pay.findViewById(R.id.img_qr_pay)).getDrawable() != null);
        // While unpaid, the close button is hidden and Back does not finish the screen.
        assertEquals(View.GONE, pay.findViewById(R.id.btn_close).getVisibility());
        press(pay, KeyEvent.KEYCODE_BACK);
        pass(Duration.ofMillis(500));
        assertFalse(pay.isFinishing());

        // Thirty days from now, in the format the app reads from the order.
        String timeEnd = LocalDateTime.now().plusDays(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        server.setData("order", "{\"phoneNum\": \"13900139000\", \"timeEnd\": \"" + timeEnd + "\"}");
        // One test minute runs the next poll, which now finds the paid order.
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        waitFor(pay::isFinishing);
        assertEquals("感谢您的捐赠。", ShadowToast.getTextOfLatestToast());
        payScreen.pause().stop().destroy();
        // Back to the real scheduler once the pay screen is gone.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        pass(Duration.ofSeconds(6));
        // After payment, six more seconds of the payment check open no pay screen.
        assertNull(started(MxMemberPayActivity.class));

        // Back on the live screen starts the exit screen.
        press(live, KeyEvent.KEYCODE_BACK);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, started(ExitActivity.class)).setup().get();
        // Polls until the clear-login button is shown.
        waitFor(() -> exit.findViewById(R.id.btn_clear_login).isShown());
        exit.findViewById(R.id.btn_clear_login).performClick();
        MxMemberLoginActivity login = Robolectric.buildActivity(MxMemberLoginActivity.class,
                started(MxMemberLoginActivity.class)).setup().get();
        ImageView qr = login.findViewById(R.id.img_qr_login);
        waitFor(() -> qr.getDrawable() != null);
        // The decoded link, opened as a phone would, answers 200 and ends the login screen.
        assertEquals(200, open(decode(((BitmapDrawable) qr.getDrawable()).getBitmap())));
        waitFor(login::isFinishing);
    }

    @Test
    public void noPayScreenWithoutForcedPay() throws Exception {
        // Same launch without enableForcePay in the config.
        start();
        assertNull(started(MxMemberPayActivity.class));
    }

    /** Launches the app to the live screen, runs the services that it starts, and lets the payment check poll. */
    private LivePlayActivity start() throws Exception {
        LivePlayActivity live = launchLive(new Intent());
        followServices();
        pass(Duration.ofSeconds(6));
        return live;
    }

    /** The last activity started of the class since the last look, or null. */
    private Intent started(Class<?> type) {
        Intent found = null;
        // Consumes the whole queue, keeping the last match, so a later call sees only activities
        // started after this one.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) found = intent;
        }
        return found;
    }

    /** Reads the QR code as the member's phone does. */
    private static String decode(Bitmap bitmap) throws Exception {
        // One ARGB int per pixel, rows of the bitmap's width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Opens the link as the phone's browser does; gives the answer's code. */
    private static int open(String link) throws Exception {
        // getResponseCode sends the GET and gives the status; errors reach the test as exceptions.
        return ((HttpURLConnection) new URL(link).openConnection()).getResponseCode();
    }
}
