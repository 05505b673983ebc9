/*
 * Walks the live screen's menu: each section shows its own fragment, options are picked in the
 * operation and display settings, the region is chosen and saved, the list-mode chooser agrees
 * with the menu, and the menu also opens help, clears the cache and quits. openMenu presses MENU
 * and builds the menu from the recorded intent, keeping the request in a field so that close hands
 * the result back against the latest menu. option moves the focus from a section to one of its
 * settings to the list of that setting's options, each level shown by a nested fragment. Clearing
 * the cache kills the process and schedules a restart at the start screen, so the test launches
 * again before opening the last menu.
 */
package com.lansatec.app.ui.live;

import static driver.Device.launchLive;
import static driver.Device.pass;
import static driver.Device.press;
import static driver.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lansatec.app.ui.live.fragment.MainSettingFragment;
import com.lansatec.app.ui.live.fragment.SubSettingFragment;
import com.lansatec.app.ui.main.ExitActivity;
import hdp.player.StartActivity;
import com.mirora.player.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import driver.Device;
import prefs.PreferenceStore;
import server.StandInServer;

/**
 * A 960x540 landscape screen rather than a TV, so the rows of every menu list are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MenuTest {
    /**
     * The application context, used to read preferences, resources and the alarm service.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private LivePlayActivity live;
    /**
     * The request of the latest openMenu; close reads it, so it must belong to the menu being
     * closed.
     */
    private ShadowActivity.IntentForResult request;

    @Before
    public void startServer() throws Exception {
        server = Device.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void menuChangesSettingsAgreesWithListModeShowsHelpClearsCacheAndQuits() {
        launch();
        MenuActivity menu = openMenu();
        // All sections but the last are focused, and each one must show the fragment that
        // menuItems maps to its name.
        for (int i = 0; i < menu.menuItems.size() - 1; i++) {
            focus(sections(menu), i);
            assertSame(menu.fragments.get(menu.menuItems.get(i)), shown(menu));
        }
        // This option makes UP go to the next channel, which is checked below when UP moves from
        // stream 1 to stream 2.
        pick(menu, "操作设置", "上下键", "上键下一个频道");
        pick(menu, "显示设置", "节目单", "不显示节目单");
        focus(sections(menu), menu.menuItems.indexOf("地区设置"));
        // RIGHT moves the focus into the region list, and the focus must land on the row of the
        // region that was saved before.
        String saved = new PreferenceStore(app).getRegion();
        press(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(saved, ((TextView) focused(menu)).getText().toString());
        // The row of a region is its index in the regions array, so picking "江苏" both focuses that
        // row and saves it.
        pickRow(menu, (RecyclerView) shown(menu).getView(), Arrays.asList(app.getResources().getStringArray(R.array.regions)).indexOf("江苏"));
        assertEquals("江苏", ((TextView) focused(menu)).getText().toString());
        assertEquals("江苏", new PreferenceStore(app).getRegion());
        // BACK closes the menu with its result.
        press(menu, KeyEvent.KEYCODE_BACK);
        close(menu);
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> live.getPlayUrl().endsWith("/files/live/2.m3u8"));

        // The list-mode chooser is built on its own; picking the smart device mode finishes it,
        // and the menu then shows that mode checked.
        ChannelListTypeChooseActivity choose = Robolectric.buildActivity(ChannelListTypeChooseActivity.class).setup().get();
        choose.findViewById(R.id.btn_smart_device).performClick();
        assertTrue(choose.isFinishing());
        menu = openMenu();
        // The guide option picked above must still be checked in a newly opened menu.
        assertTrue(((CheckedTextView) option(menu, "显示设置", "节目单", "不显示节目单")).isChecked());
        assertTrue(((CheckedTextView) option(menu, "显示设置", "频道列表", "智能设备模式")).isChecked());
        focus(sections(menu), menu.menuItems.indexOf("帮助"));
        menu.findViewById(R.id.btn_show_help).performClick();
        // The help screen is built from the intent that the menu started when its help button was
        // clicked.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        close(menu);
        RecyclerView questions = help.findViewById(R.id.recycler_qaq_list);
        // The help screen lists three questions from the server, and the text below the list
        // follows the focused question.
        waitFor(() -> questions.getAdapter().getItemCount() == 3);
        focus(questions, 1);
        assertEquals("如何更换频道？", ((TextView) row(questions, 1)).getText().toString());
        assertTrue(((TextView) help.findViewById(R.id.txt_qaq_content)).getText().toString().startsWith("按上下键切换频道"));

        menu = openMenu();
        focus(sections(menu), menu.menuItems.indexOf("其他设置"));
        menu.findViewById(R.id.btn_clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing ends the process, so the test waits for the kill before checking its effects.
        waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(live.isFinishing());
        // The up-and-down preference set earlier reads as empty after the clear.
        assertEquals("", new PreferenceStore(app).getValue("pref_up_and_down"));
        // The restart alarm's pending intent must lead back to the start screen.
        Intent restart = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());

        // The process was killed, so a new live screen is launched before the menu is opened
        // again.
        launch();
        menu = openMenu();
        // CENTER on the quit section closes the menu, and the live screen then starts the exit
        // screen.
        pickRow(menu, sections(menu), menu.menuItems.indexOf("退出"));
        close(menu);
        assertEquals(ExitActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the app at the splash and follows it to the live screen, which plays a channel. */
    private void launch() {
        live = launchLive(new Intent());
        waitFor(() -> live.getPlayUrl() != null);
    }

    /** MENU on the live screen, then the menu that it starts. */
    private MenuActivity openMenu() {
        press(live, KeyEvent.KEYCODE_MENU);
        request = shadowOf(live).getNextStartedActivityForResult();
        return Robolectric.buildActivity(MenuActivity.class, request.intent).setup().get();
    }

    /** Hands the menu's result back to the live screen once the menu has finished. */
    private void close(MenuActivity menu) {
        assertTrue(menu.isFinishing());
        shadowOf(live).receiveResult(request.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
    }

    /** In a section's setting, picks the option, which keeps the focus. */
    private void pick(MenuActivity menu, String section, String setting, String text) {
        View row = option(menu, section, setting, text);
        // The option's list is the row's parent, and its position comes from the adapter, not from
        // its index among the parent's children.
        pickRow(menu, (RecyclerView) row.getParent(), ((RecyclerView) row.getParent()).getChildAdapterPosition(row));
        // After the option is picked the focus must stay on the same row.
        assertSame(row, focused(menu));
    }

    /** Moves to the section and its setting, and gives the row of the option. */
    private View option(MenuActivity menu, String section, String setting, String text) {
        focus(sections(menu), menu.menuItems.indexOf(section));
        MainSettingFragment main = (MainSettingFragment) shown(menu);
        focus(main.getView().findViewById(R.id.list_menu), main.menuKeys.indexOf(setting));
        // The setting's options are in a fragment nested inside the section's fragment, so it is
        // looked up through the child fragment manager.
        SubSettingFragment sub = (SubSettingFragment) main.getChildFragmentManager().findFragmentById(R.id.layout_sub_menu_container);
        return row((RecyclerView) sub.getView(), sub.data.indexOf(text));
    }

    private static View focused(MenuActivity menu) {
        // Whatever view holds the focus anywhere in the menu's window.
        return menu.getWindow().getDecorView().findFocus();
    }

    private static RecyclerView sections(MenuActivity menu) {
        return menu.findViewById(R.id.list_menu);
    }

    private static Fragment shown(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.layout_setting_container);
    }

    /**
     * Picks a row the way a remote does: focus it, press CENTER, then wait briefly.
     */
    private static void pickRow(MenuActivity menu, RecyclerView list, int position) {
        focus(list, position);
        press(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        pass(Duration.ofMillis(200));
    }

    /** Moves the focus to the row, as the remote does, and lets the menu follow. */
    private static void focus(RecyclerView list, int position) {
        row(list, position).requestFocus();
        pass(Duration.ofMillis(300));
    }

    /**
     * Gives null if the row is not laid out; the scroll and the short pause are there to lay it
     * out first.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        pass(Duration.ofMillis(50));
        return list.getLayoutManager().findViewByPosition(position);
    }
}
