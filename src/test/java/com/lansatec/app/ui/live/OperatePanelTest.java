/*
 * Exercises the operate panel that INFO opens on the live screen: switching the source, setting
 * the aspect ratio, playing back an earlier programme and sending feedback. The test runs as a
 * landscape TV without touch. open presses INFO, keeps the request intent in a field and builds
 * the panel from it. The new source only reaches the live screen once the panel's result is handed
 * back with receiveResult, while the aspect ratio check needs no hand-back. The helper playing
 * checks the stream address, the hidden loading spinner and the video view's playing state
 * together.
 */
package com.lansatec.app.ui.live;

import static driver.Device.launchLive;
import static driver.Device.pass;
import static driver.Device.press;
import static driver.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brironex.app.media.LiveVideoView;
import com.mirora.player.R;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import driver.Device;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land-television-notouch")
public class OperatePanelTest {
    private StandInServer server;
    private LivePlayActivity live;
    /**
     * The intent of the latest panel request; the source switch hands the result back against it.
     */
    private Intent request;

    @Before
    public void startServer() throws Exception {
        server = Device.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void switchesSourceRatioTimeShiftAndSendsFeedback() {
        live = launchLive(new Intent());
        waitFor(() -> playing("/files/live/1.m3u8"));
        // The programme guide must have loaded before time shift can pick the programme on air.
        waitFor(() -> ((TextView) live.findViewById(R.id.txt_playing_epg)).length() > 0);

        ChannelOperateActivity panel = open();
        // Row 1 of the source list is the second source of channel 1, played from stream 1b.
        item(panel, R.id.recycler_channel_source_list, 1).performClick();
        shadowOf(live).receiveResult(request, shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
        waitFor(() -> playing("/files/live/1b.m3u8"));

        open().findViewById(R.id.btn_ar_4_3).performClick();
        pass(Duration.ofMillis(100));
        // The 4:3 button changes the video view's aspect mode to 4.
        assertEquals(4, ((LiveVideoView) live.findViewById(R.id.view_video)).getVideoSizeConfig().getAspectMode());
        panel = open();
        // A panel opened again remembers which aspect ratio button was chosen.
        assertEquals(R.id.btn_ar_4_3, panel.selectedAspectRatioId);

        // cctv1's programmes begin every four hours: LEFT from live picks the one on air, from its start.
        LocalDateTime now = LocalDateTime.now();
        // Worked through: at 14:37 the hour gives 14 / 4 * 4 = 12, so start is today at 12:00 in
        // epoch seconds, the value the playback address must carry.
        long start = now.toLocalDate().atTime(now.getHour() / 4 * 4, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        View timeShiftTab = panel.findViewById(R.id.btn_time_shift_tab);
        // The tab is both focused and clicked, so the LEFT key that follows goes to the time shift
        // view.
        timeShiftTab.requestFocus();
        timeShiftTab.performClick();
        pass(Duration.ofMillis(100));
        press(panel, KeyEvent.KEYCODE_DPAD_LEFT);
        waitFor(() -> playing("/files/playback/1.m3u8?starttime=" + start));
        press(panel, KeyEvent.KEYCODE_BACK);
        // During playback the first BACK on the live screen only shows the "press back again to
        // leave time shift" toast.
        press(live, KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次返回键退出时移", ShadowToast.getTextOfLatestToast());
        press(live, KeyEvent.KEYCODE_BACK);
        // Leaving time shift returns to the live stream of the source chosen before, 1b.
        waitFor(() -> playing("/files/live/1b.m3u8"));

        panel = open();
        panel.findViewById(R.id.btn_feedback_tab).requestFocus();
        // Ten digits are rejected with a toast, and nothing is posted to the server.
        sendFeedback(panel, "1380013800");
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("feedback").isEmpty());
        // Eleven digits are accepted, and exactly one post must reach the server.
        sendFeedback(panel, "13800138000");
        waitFor(() -> server.posted("feedback").size() == 1);
        String feedback = server.posted("feedback").get(0);
        // The post carries the first option's text and the phone number as JSON fields.
        assertTrue(feedback, feedback.contains("\"feedback\":\"画面卡顿\"") && feedback.contains("\"phone\":\"13800138000\""));
    }

    /** Opens the operate panel with the INFO key, as the remote does. */
    private ChannelOperateActivity open() {
        press(live, KeyEvent.KEYCODE_INFO);
        // Kept in the field so the caller can hand the panel's result back to the live screen.
        request = shadowOf(live).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ChannelOperateActivity.class, request).setup().get();
    }

    /** Picks the first feedback option and gives the phone number that it asks for. */
    private void sendFeedback(ChannelOperateActivity panel, String phone) {
        item(panel, R.id.layout_feedback_container, 0).performClick();
        // Clicking a feedback option opens a dialog that asks for a phone number.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_feedback_phone)).setText(phone);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pass(Duration.ofMillis(100));
    }

    private static View item(ChannelOperateActivity panel, int list, int position) {
        RecyclerView recycler = panel.findViewById(list);
        // The list may be filled later, so the test waits until the row's view holder exists.
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean playing(String address) {
        return live.getPlayUrl() != null && live.getPlayUrl().endsWith(address)
                && !live.findViewById(R.id.progress_video_loading).isShown()
                && ((LiveVideoView) live.findViewById(R.id.view_video)).isPlaying();
    }
}
