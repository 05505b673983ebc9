/*
 * Checks the launch path: StartActivity forwards to the splash (MainActivity), which shows an
 * advert, stores the served channels in the Room database "hdp.db" and then opens
 * LivePlayActivity. Other entries and server answers change that path: LivePlayerNew skips the
 * advert, an empty advert list hides the loading, and a failing server stops the splash only when
 * strict_mode is set. Each test starts a StandInServer and marks the disclaimer accepted, so the
 * splash is not held at the disclaimer.
 */
package com.lansatec.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static driver.Device.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.room.Room;

import com.lansatec.app.data.dao.AppDatabase;
import com.lansatec.app.ui.live.LivePlayActivity;
import com.mirora.player.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hdp.player.LivePlayerNew;
import hdp.player.StartActivity;
import driver.Device;
import server.StandInServer;
import storage.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Device.startServer();
        // Has to be stored before any activity is built, since the splash reads it on start.
        new AppPreferences(RuntimeEnvironment.getApplication()).setCopyrightAccepted(); // on an earlier start
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherShowsTheAdvertLoadsTheChannelsAndOpensLive() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent().putExtra("ChannelNum", 5)).setup().get();
        // StartActivity forwards straight to the splash, carrying the ChannelNum extra over
        // unchanged.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("ChannelNum", 0));

        MainActivity splash = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View advert = splash.findViewById(R.id.img_advert);
        waitFor(advert::isShown);
        // channelCount opens its own database instance on each poll; the server's channel list
        // gives six rows.
        waitFor(() -> channelCount() == 6);
        // Channels loaded but the advert is still on, so the live screen is not opened yet.
        assertFalse(openedLive(splash));

        // Advances only the looper's clock, with no real sleep as in Device.pass, letting the
        // advert's time run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(openedLive(splash));
        // peek leaves the intent in the queue; the channel asked for at launch reaches the live
        // screen.
        assertEquals(5, shadowOf(splash).peekNextStartedActivity().getIntExtra("ChannelNum", 0));
    }

    @Test
    public void playEntrySkipsTheAdvert() {
        LivePlayerNew entry = Robolectric.buildActivity(LivePlayerNew.class).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        // The play entry marks its intent with HIDE_LOADING_DEFAULT, which the splash answers by
        // going to live without the advert.
        assertTrue(next.getBooleanExtra("HIDE_LOADING_DEFAULT", false));

        MainActivity splash = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> openedLive(splash));
        assertFalse(splash.findViewById(R.id.img_advert).isShown());
    }

    @Test
    public void noAdvertToShowHidesTheLoading() {
        // An empty JSON array, so there is no advert to show.
        server.setData("adverts", "[]");
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !splash.findViewById(R.id.progress_loading).isShown());
        waitFor(() -> openedLive(splash));
    }

    @Test
    public void failingServerGoesOnWithAnEmptyConfigUnlessStrict() {
        // From here the server fails its requests.
        server.setFailing(true);
        MainActivity lenient = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without strict_mode the splash still opens the live screen.
        waitFor(() -> openedLive(lenient));

        // commit writes synchronously, so the next splash reads strict_mode on start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("strict_mode", true).commit();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView message = splash.findViewById(R.id.txt_message);
        waitFor(message::isShown);
        assertEquals(splash.getString(R.string.server_error), message.getText().toString());
        // In strict mode the error message stays and the live screen is not opened.
        assertFalse(openedLive(splash));
    }

    private static boolean openedLive(MainActivity splash) {
        Intent next = shadowOf(splash).peekNextStartedActivity();
        // Finishing alone is not enough; the next started activity has to be the live screen too.
        return splash.isFinishing() && next != null
                && next.getComponent().getClassName().equals(LivePlayActivity.class.getName());
    }

    private int channelCount() {
        // Main-thread queries are allowed because the test polls on the main thread; closing in
        // finally keeps each poll from leaving a database open.
        AppDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "hdp.db")
                .allowMainThreadQueries().build();
        try {
            return database.channelDao().getAll().size();
        } finally {
            database.close();
        }
    }
}
