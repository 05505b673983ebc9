package com.lansatec.app.service;

import static driver.Device.followServices;
import static driver.Device.pass;
import static driver.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.brironex.app.media.LiveVideoView;
import com.lansatec.app.ui.live.LivePlayActivity;
import com.lansatec.app.ui.main.MainActivity;
import com.mirora.player.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import driver.Device;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExternalEntriesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The zone in force when the test object is made. It is put back afterwards, because clockAt
     * replaces the JVM default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Device.startServer();
        // The blocked-programme watch looks once a minute: here a minute of periodic work passes in a second.
        RxJavaPlugins.setComputationSchedulerHandler(real -> new Scheduler() {
            @Override
            public Worker createWorker() {
                return real.createWorker();
            }

            @Override
            public Disposable schedulePeriodicallyDirect(Runnable run, long delay, long period, TimeUnit unit) {
                // Both values are turned into milliseconds and divided by 60 with whole-number
                // division, so a one-minute period becomes 1000 ms. Workers pass through
                // unchanged.
                return real.schedulePeriodicallyDirect(run, unit.toMillis(delay) / 60, unit.toMillis(period) / 60,
                        TimeUnit.MILLISECONDS);
            }
        });
        // The test starts at 10:30 local time, before the blocked 12:00 slot.
        clockAt(10);
    }

    @After
    public void stopServer() {
        server.stop();
        // null restores the default handler, so later tests get the real computation scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        TimeZone.setDefault(zone);
    }

    @Test
    public void playApiChannelImportAndBlockedProgrammes() throws Exception {
        LivePlayActivity live = Device.launchLive(new Intent());
        playing(live, "1.m3u8", "综合频道");
        app.sendBroadcast(new Intent("action_play_api").putExtra("ChannelNum", 2));
        pass(Duration.ofMillis(200));
        // Without a member token, the broadcast does not switch channels: it starts MainActivity
        // with the channel number, and the live screen keeps playing 1.m3u8.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("ChannelNum", 0));
        assertTrue(live.getPlayUrl().endsWith("/1.m3u8"));

        // commit writes synchronously, so the next broadcast already sees the token.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("token", "member-token").commit();
        app.sendBroadcast(new Intent("action_play_api").putExtra("ChannelNum", 2));
        playing(live, "2.m3u8", "财经频道");
        // With the token set, the next-channel extra moves on from channel 2 to channel 3.
        app.sendBroadcast(new Intent("action_play_api").putExtra("INTENT_API_NEXT_CHANNEL", true));
        playing(live, "3.m3u8", "综艺频道");

        IBinder binder = Robolectric.buildService(ApiService.class).create().get().onBind(new Intent());
        // A file that does not exist answers -1. A file whose only line is a bare name answers -3.
        // Two name-and-address lines answer 2, the number imported.
        assertEquals(-1, Device.call(binder, "importChannelFile", folder.getRoot() + "/none.txt", ""));
        assertEquals(-3, Device.call(binder, "importChannelFile", list("自选一台"), ""));
        String live21 = server.url() + "files/live/21.m3u8";
        String live22 = server.url() + "files/live/22.m3u8";
        assertEquals(2, Device.call(binder, "importChannelFile", list("自选一台," + live21, "自选二台," + live22), ""));
        // Imported channels get numbers of their own; here 33 reaches the second line of the file.
        app.sendBroadcast(new Intent("action_play_api").putExtra("ChannelNum", 33));
        playing(live, "22.m3u8", "自选二台");

        // 都市频道 shows 都市剧场 from 12:00 to 16:00, a programme that blocks.json says may not be played.
        app.sendBroadcast(new Intent("action_play_api").putExtra("ChannelNum", 31));
        playing(live, "31.m3u8", "都市频道");
        followServices();
        // At 13:30 the clock is inside the 12:00 to 16:00 slot. The watch, now ticking about once
        // a second, stops playback and shows the block toast.
        clockAt(13);
        waitFor(() -> "该节目因版权原因暂时无法播放".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((LiveVideoView) live.findViewById(R.id.view_video)).isPlaying());
        // At 16:30 the slot is over, so the same channel has to play again.
        clockAt(16);
        playing(live, "31.m3u8", "都市频道");
    }

    /** Makes half past the hour the local time, by the time zone: the guides follow the local clock. */
    private static void clockAt(int hour) {
        // The offset is the target time of day minus the current UTC time of day, wrapped into 0
        // to 86399 s. For example, at UTC 23:00 (82800) with hour 10, 37800 - 82800 = -45000
        // becomes 41400 s, giving +11:30, so the local time is 10:30.
        int now = LocalTime.now(ZoneOffset.UTC).toSecondOfDay();
        TimeZone.setDefault(new SimpleTimeZone(Math.floorMod(hour * 3600 + 1800 - now, 86400) * 1000, "test"));
    }

    private String list(String... lines) throws Exception {
        // A new file in the temporary folder, deleted with the folder after the test. Each string
        // is written as one line.
        File file = folder.newFile();
        Files.write(file.toPath(), Arrays.asList(lines));
        return file.getPath();
    }

    /** Waits until the live screen plays the channel: its stream is prepared and its info shows its name. */
    private void playing(LivePlayActivity live, String stream, String name) {
        // All four conditions must hold at the same moment: the stream path, the hidden loading
        // spinner, the name shown and the video actually playing.
        waitFor(() -> live.getPlayUrl() != null && live.getPlayUrl().endsWith("/files/live/" + stream)
                && !live.findViewById(R.id.progress_video_loading).isShown()
                && ((TextView) live.findViewById(R.id.txt_channel_name)).getText().toString().startsWith(name)
                && ((LiveVideoView) live.findViewById(R.id.view_video)).isPlaying());
    }
}
