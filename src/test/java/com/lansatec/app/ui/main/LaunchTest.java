package com.lansatec.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.room.Room;

import com.lansatec.app.data.dao.AppDatabase;
import com.mirora.player.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import api.ServerApi;
import hdp.player.LivePlayerNew;
import hdp.player.StartActivity;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ServerApi.PREF_SERVER_URL, server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherShowsTheAdvertLoadsTheChannelsAndOpensLive() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent().putExtra("ChannelNum", 5)).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("ChannelNum", 0));

        MainActivity splash = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View advert = splash.findViewById(R.id.img_advert);
        waitFor(advert::isShown);
        waitFor(() -> channelCount() == 6);
        assertFalse(openedLive());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(openedLive());
    }

    @Test
    public void playEntrySkipsTheAdvert() {
        LivePlayerNew entry = Robolectric.buildActivity(LivePlayerNew.class).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("HIDE_LOADING_DEFAULT", false));

        MainActivity splash = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(this::openedLive);
        assertFalse(splash.findViewById(R.id.img_advert).isShown());
    }

    @Test
    public void failingServerGoesOnWithAnEmptyConfigUnlessStrict() {
        server.setFailing(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(this::openedLive);

        ShadowLog.clear();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("strict_mode", true).commit();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView message = splash.findViewById(R.id.txt_message);
        waitFor(message::isShown);
        assertEquals(splash.getString(R.string.server_error), message.getText().toString());
        assertFalse(openedLive());
    }

    private boolean openedLive() {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("openLive"));
    }

    private int channelCount() {
        AppDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "hdp.db")
                .allowMainThreadQueries().build();
        try {
            return database.channelDao().getAll().size();
        } finally {
            database.close();
        }
    }

    /** Lets the app's background HTTP and the main looper run until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
