package com.lansatec.app.ui.live;

import static driver.Device.launchLive;
import static driver.Device.pass;
import static driver.Device.press;
import static driver.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansatec.app.model.entity.ChannelTypeModel;
import com.mirora.player.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import driver.Device;
import server.StandInServer;

/**
 * A 960x540 landscape screen, so that the manager lays out both lists with rows that can be found
 * by position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ChannelManagerTest {
    private StandInServer server;
    /**
     * Replaced by each launch, so after the second launch the assertions read the new live
     * screen's presenter, not the first one's.
     */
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
    public void hidesCollectsAndKeepsItAfterARestart() {
        launch();
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> live.getPlayUrl().endsWith("/files/live/2.m3u8"));
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> live.getPlayUrl().endsWith("/files/live/3.m3u8"));

        ShadowActivity.IntentForResult request = openManager();
        ChannelManagerActivity manager = Robolectric.buildActivity(ChannelManagerActivity.class, request.intent).setup().get();
        RecyclerView types = manager.findViewById(R.id.recycler_channel_type);
        RecyclerView channels = manager.findViewById(R.id.recycler_channel_list);
        // The count reads "3 channels in all, 0 collected" for the first category, which is shown
        // while nothing has been changed yet.
        waitFor(() -> count(manager).equals("共3个频道，已收藏0个"));
        // A long press hides the channel in row 1 (stream 2); a hidden channel is marked by its
        // name being struck through.
        row(channels, 1).performLongClick();
        assertTrue(struck(row(channels, 1).findViewById(R.id.txt_channel_name)));
        // CENTER on row 0 collects stream 1, so the collected count rises from 0 to 1 and its
        // collect icon appears.
        pick(manager, channels, 0);
        waitFor(() -> count(manager).equals("共3个频道，已收藏1个"));
        assertEquals(View.VISIBLE, row(channels, 0).findViewById(R.id.img_collect).getVisibility());
        // Focusing category row 1 switches the channel list to that category, which holds 2
        // channels with none collected.
        focus(types, 1);
        waitFor(() -> count(manager).equals("共2个频道，已收藏0个"));
        // CENTER on a category row hides the whole category, marked like a channel by
        // struck-through text.
        pick(manager, types, 1);
        assertTrue(struck(row(types, 1)));
        press(manager, KeyEvent.KEYCODE_BACK);
        // The live screen only learns of the manager's changes once it receives the manager's
        // result here.
        shadowOf(live).receiveResult(request.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        pass(Duration.ofMillis(300));
        // UP from stream 3 would normally reach stream 2, but stream 2 is now hidden, so it lands
        // on stream 1.
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> live.getPlayUrl().endsWith("/files/live/1.m3u8"));

        // A second launch builds a new live screen, which must read back the hidden and collected
        // state that was saved.
        launch();
        ChannelManagerActivity again = Robolectric.buildActivity(ChannelManagerActivity.class, openManager().intent).setup().get();
        waitFor(() -> count(again).equals("共3个频道，已收藏1个"));
        assertTrue(struck(row(again.findViewById(R.id.recycler_channel_type), 1)));
        assertTrue(struck(row(again.findViewById(R.id.recycler_channel_list), 1).findViewById(R.id.txt_channel_name)));
        assertTrue(live.mPresenter.mChannelIdStore.isFavorite(1));
        List<String> shown = new ArrayList<>();
        // The subscription can deliver later, so the names are gathered in a list and the test
        // waits until it is filled.
        live.mPresenter.mChannelManager.getChannelTypes(false).subscribe(list -> {
            for (ChannelTypeModel type : list) shown.add(type.getName());
        });
        waitFor(() -> !shown.isEmpty());
        // With false, the channel types come back as exactly these two names in this order.
        assertEquals(Arrays.asList("央视", "地方"), shown);
    }

    /** Starts the app at the splash and follows it to the live screen, which plays a channel. */
    private void launch() {
        live = launchLive(new Intent());
        waitFor(() -> live.getPlayUrl() != null);
    }

    /** MENU on the live screen, the channel manager's button in the menu, and what the live screen then starts. */
    private ShadowActivity.IntentForResult openManager() {
        press(live, KeyEvent.KEYCODE_MENU);
        // MENU makes the live screen start the menu for a result; the shadow only records the
        // intent, and the menu is built from it.
        ShadowActivity.IntentForResult request = shadowOf(live).getNextStartedActivityForResult();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, request.intent).setup().get();
        // Focusing the channel manager's section shows the fragment that holds the button clicked
        // next.
        focus(menu.findViewById(R.id.list_menu), menu.menuItems.indexOf("频道管理"));
        menu.findViewById(R.id.btn_channel_manager).performClick();
        assertTrue(menu.isFinishing());
        shadowOf(live).receiveResult(request.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        // After receiving the menu's result, the live screen starts the manager for a result, and
        // that request is returned.
        return shadowOf(live).getNextStartedActivityForResult();
    }

    private static String count(ChannelManagerActivity manager) {
        return ((TextView) manager.findViewById(R.id.txt_channel_count)).getText().toString();
    }

    /**
     * The struck-through mark is a flag bit on the text's paint, so only that bit is tested.
     */
    private static boolean struck(TextView text) {
        return (text.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    private static void pick(ChannelManagerActivity manager, RecyclerView list, int position) {
        focus(list, position);
        press(manager, KeyEvent.KEYCODE_DPAD_CENTER);
        pass(Duration.ofMillis(300));
    }

    private static void focus(RecyclerView list, int position) {
        row(list, position).requestFocus();
        pass(Duration.ofMillis(300));
    }

    /**
     * The unchecked cast lets a caller take the row as a TextView or any other view type without
     * casting.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        pass(Duration.ofMillis(50));
        // findViewByPosition gives null when the row is not laid out; the scroll and the short
        // pause are there to lay it out first.
        return (T) list.getLayoutManager().findViewByPosition(position);
    }
}
