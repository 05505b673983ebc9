/*
 * Checks the points membership reached from the live screen's menu: QR login, the points shop and
 * its history, the rules, the collect sync upload and download, and a task that makes live play a
 * channel. Each screen is opened for a result by the live screen, so personal() and follow() hand
 * each finished screen's result back to live and build whatever it starts next, keeping the
 * matching request in a field. The setup marks the disclaimer accepted and serves a config whose
 * maxVersion equals the installed one, so tasks and shop are not held back. A second test destroys
 * the login screen before its QR code loads.
 */
package com.lansatec.app.ui.member;

import static driver.Device.launchLive;
import static driver.Device.pass;
import static driver.Device.press;
import static driver.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lansatec.app.ui.live.LivePlayActivity;
import com.lansatec.app.ui.live.MenuActivity;
import com.mirora.player.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import driver.Device;
import prefs.PreferenceStore;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class PointsMemberTest {
    private StandInServer server;
    /**
     * Set by launchLive in the first test; personal() and follow() both act on it.
     */
    private LivePlayActivity live;
    /**
     * The intent of the screen currently open for live's result; follow() must hand the result
     * back with this very request.
     */
    private Intent request;

    @Before
    public void startServer() throws Exception {
        server = Device.startServer();
        new storage.AppPreferences(RuntimeEnvironment.getApplication()).setCopyrightAccepted();
        // No newer version offered: an app older than the offered one holds back the tasks and the shop.
        server.setData("config", "{\"maxVersion\": 20240104, \"apkUrl\": \"${server}/files/apk/\"}");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void logsInExchangesSyncsAndPlaysATask() throws Exception {
        live = launchLive(new Intent());
        waitFor(() -> live.getPlayUrl() != null);

        MemberLoginActivity login = (MemberLoginActivity) personal();
        ImageView qr = login.findViewById(R.id.img_qr_login);
        // The QR code is drawn after the server answers, so the test polls for it.
        waitFor(() -> qr.getDrawable() != null);
        // decode() reads the link back from the QR bitmap's pixels.
        String link = decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        pass(Duration.ofMillis(500));
        // Opening the link as the phone would is what the login screen waits for; it then finishes
        // with its result.
        assertEquals(200, open(link));
        waitFor(login::isFinishing);
        // Handing login's result to live makes live start the points screen.
        MemberPointActivity member = (MemberPointActivity) follow(login);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("13800138000", text(member, R.id.txt_member_phone));
        waitFor(() -> text(member, R.id.txt_member_point).equals("累计积分: 300 | 今日积分: 20"));

        RecyclerView shop = member.findViewById(R.id.recycler_point_shop);
        waitFor(() -> shop.getChildCount() == 3);
        // The first item's exchange goes through; the second fails for lack of points.
        exchange(shop, 0);
        waitFor(() -> "您已兑换成功，稍候将有客服人员与您联系".equals(ShadowToast.getTextOfLatestToast()));
        exchange(shop, 1);
        waitFor(() -> "积分不足，兑换失败!".equals(ShadowToast.getTextOfLatestToast()));
        member.findViewById(R.id.btn_point_history).performClick();
        pass(Duration.ofMillis(300));
        // The history dialog's view is a RecyclerView; one entry, from the successful exchange.
        RecyclerView history = (RecyclerView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        waitFor(() -> history.getChildCount() == 1);
        assertEquals("审核中", ((TextView) history.getChildAt(0).findViewById(R.id.status)).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        member.findViewById(R.id.btn_point_rule).performClick();
        PointRulesActivity rules = Robolectric.buildActivity(PointRulesActivity.class,
                shadowOf(member).getNextStartedActivity()).setup().get();
        pass(Duration.ofMillis(300));
        // The rules screen lists three rules from the server.
        assertEquals(3, ((RecyclerView) rules.findViewById(R.id.recycler_point_rule)).getChildCount());

        // Reads the same preferences the app writes, to see the collect sync setting.
        PreferenceStore settings = new PreferenceStore(RuntimeEnvironment.getApplication());
        click(member, R.id.btn_sync_collect);
        click(member, R.id.btn_upload);
        waitFor(() -> "数据上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        click(member, R.id.btn_sync_collect);
        // The second click turns collect sync off; the download below turns it back on.
        assertFalse(settings.isCollectSyncEnabled());
        click(member, R.id.btn_down);
        waitFor(settings::isCollectSyncEnabled);

        RecyclerView tasks = member.findViewById(R.id.recycler_point_task);
        waitFor(() -> tasks.getChildCount() == 2);
        // Clicking a task finishes the points screen with a result; follow() gives it to live,
        // which switches to that task's stream.
        tasks.getChildAt(0).performClick();
        follow(member);
        waitFor(() -> live.getPlayUrl().endsWith("/files/live/21.m3u8"));

        MemberPointActivity again = (MemberPointActivity) personal();
        // Reopening the personal screen shows the totals the server now reports.
        waitFor(() -> text(again, R.id.txt_member_point).equals("累计积分: 100 | 今日积分: 20"));
    }

    @Test
    public void loginScreenLeftBeforeItsCodeShowsStaysAsItWas() {
        // Only created, never started or resumed, and destroyed at once.
        ActivityController<MemberLoginActivity> login = Robolectric.buildActivity(MemberLoginActivity.class).create();
        ImageView qr = login.get().findViewById(R.id.img_qr_login);
        login.destroy();
        pass(Duration.ofSeconds(1));
        // A second after destroy, the QR view still has no drawable.
        assertNull(qr.getDrawable());
    }

    /** Menu, then its personal entry: the screen that the live screen opens on the menu's result. */
    private Activity personal() {
        press(live, KeyEvent.KEYCODE_MENU);
        request = shadowOf(live).getNextStartedActivityForResult().intent;
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, request).setup().get();
        RecyclerView sections = menu.findViewById(R.id.list_menu);
        // The personal section is found by its index in menuItems; it has to hold the focus before
        // its button is clicked.
        sections.getLayoutManager().findViewByPosition(menu.menuItems.indexOf("个人中心")).requestFocus();
        // Gives the focused section 300 ms to show its panel before the click.
        pass(Duration.ofMillis(300));
        menu.findViewById(R.id.btn_show_personal).performClick();
        return follow(menu);
    }

    /** Hands the finished screen's result to the live screen, then opens the screen it starts, if any. */
    private Activity follow(Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(live).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowActivity.IntentForResult next = shadowOf(live).getNextStartedActivityForResult();
        // null when live started no further screen for a result; request then keeps the last one.
        if (next == null) return null;
        request = next.intent;
        return Robolectric.buildActivity(activityClass(request), request).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The class is looked up by the component's name, so any started activity can be
            // built; a missing class fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void exchange(RecyclerView shop, int position) {
        shop.getChildAt(position).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Leaves time for the exchange request and the click's debounce.
        pass(Duration.ofMillis(100));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        pass(Duration.ofMillis(100));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Reads the QR code as the member's phone does. */
    private static String decode(Bitmap bitmap) throws Exception {
        // One ARGB int per pixel; the row stride is the bitmap's width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // QRCodeReader throws when the image holds no readable code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Opens the link as the phone's browser does; gives the answer's code. */
    private static int open(String link) {
        try {
            // getResponseCode sends the GET and waits for the answer's status.
            return ((HttpURLConnection) new URL(link).openConnection()).getResponseCode();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
