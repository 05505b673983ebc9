package com.lansatec.app.ui.live;

import static driver.Device.launchLive;
import static driver.Device.pass;
import static driver.Device.press;
import static driver.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brironex.app.media.LiveVideoView;
import com.lansatec.app.ui.main.ExitActivity;
import com.mirora.player.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import driver.Device;
import server.StandInServer;
import storage.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class LivePlayTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Device.startServer();
        new AppPreferences(RuntimeEnvironment.getApplication()).setCopyrightAccepted(); // on an earlier start
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void watchesSwitchesAndJumpsToChannels() {
        LivePlayActivity live = launchLive(new Intent());
        playing(live, "1.m3u8", "综合频道");
        // The first launch starts on channel number 1.
        assertEquals("1", text(live, R.id.txt_channel_num));
        // The guide lines read "now playing: " and "coming up: ", which the info bar only shows
        // once the programme guide has been loaded.
        waitFor(() -> text(live, R.id.txt_playing_epg).startsWith("正在播放: "));
        assertTrue(text(live, R.id.txt_next_epg).startsWith("即将播放: "));
        waitFor(() -> live.findViewById(R.id.img_ad).isShown());

        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        playing(live, "2.m3u8", "财经频道");
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        playing(live, "1.m3u8", "综合频道");

        // Two digit keys build the number 21, which the number box shows with its channel's name
        // before the jump happens.
        press(live, KeyEvent.KEYCODE_2);
        press(live, KeyEvent.KEYCODE_1);
        waitFor(() -> text(live, R.id.txt_on_key_channel).equals("21 东方卫视"));
        // The jump to 21 is only made after this two-second pause.
        pass(Duration.ofSeconds(2));
        playing(live, "21.m3u8", "东方卫视");
        // A single 0 key ends on channel 1, the channel played before 21.
        press(live, KeyEvent.KEYCODE_0);
        playing(live, "1.m3u8", "综合频道");

        // 98 matches no channel: after three seconds the number box is gone and stream 1 still
        // plays.
        press(live, KeyEvent.KEYCODE_9);
        press(live, KeyEvent.KEYCODE_8);
        pass(Duration.ofSeconds(3));
        assertFalse(live.findViewById(R.id.txt_on_key_channel).isShown());
        assertTrue(live.getPlayUrl().endsWith("1.m3u8"));

        press(live, KeyEvent.KEYCODE_2);
        press(live, KeyEvent.KEYCODE_2);
        pass(Duration.ofSeconds(2));
        playing(live, "22.m3u8", "江苏卫视");
        // On an ordinary launch, BACK starts the exit screen and leaves the process running.
        press(live, KeyEvent.KEYCODE_BACK);
        assertEquals(ExitActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // A fresh launch resumes the last channel played, 22 rather than 1.
        playing(launchLive(new Intent()), "22.m3u8", "江苏卫视");
    }

    @Test
    public void playEntryEndsTheProcessOnBack() {
        // These extras make the launch go straight to channel 3, and on this entry BACK finishes
        // the screen and kills the process.
        LivePlayActivity live = launchLive(new Intent().putExtra("HIDE_LOADING_DEFAULT", true).putExtra("ChannelNum", 3));
        playing(live, "3.m3u8", "综艺频道");
        press(live, KeyEvent.KEYCODE_BACK);
        assertTrue(live.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Waits until the live screen plays the channel: its stream is prepared and its info shows its name. */
    private void playing(LivePlayActivity live, String stream, String name) {
        waitFor(() -> live.getPlayUrl() != null && live.getPlayUrl().endsWith("/files/live/" + stream)
                && !live.findViewById(R.id.progress_video_loading).isShown()
                && text(live, R.id.txt_channel_name).startsWith(name));
        assertTrue(((LiveVideoView) live.findViewById(R.id.view_video)).isPlaying());
    }

    /**
     * Reads a view's text on the live screen as a string.
     */
    private static String text(LivePlayActivity live, int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }
}
