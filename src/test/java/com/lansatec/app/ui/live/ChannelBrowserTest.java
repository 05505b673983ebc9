package com.lansatec.app.ui.live;

import static driver.Device.launchLive;
import static driver.Device.pass;
import static driver.Device.press;
import static driver.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brironex.app.media.LiveVideoView;
import com.lansatec.app.model.entity.ChannelModel;
import com.mirora.player.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import event.ApkInstallRequest;
import driver.Device;
import server.StandInServer;
import storage.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ChannelBrowserTest {
    private StandInServer server;
    /**
     * The ApkInstallRequest events posted on the default EventBus during a test, gathered by
     * onInstall.
     */
    private final List<ApkInstallRequest> installs = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = Device.startServer();
        new AppPreferences(RuntimeEnvironment.getApplication()).setCopyrightAccepted(); // on an earlier start
        // Channel 31 is blocked, and an app is recommended instead.
        server.setData("blocks", "{\"blockTimes\": {\"toastText\": \"该节目因版权原因暂时无法播放\"}, \"blockNums\": [31],"
                + " \"recommends\": {\"31\": {\"type\": 1, \"packageName\": \"tv.city.player\","
                + " \"downloadUrl\": \"${server}/files/apk/city.apk\"}}}");
        // Registered before any screen starts, so no request is missed. stopServer unregisters it,
        // so this instance does not outlive its test.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onInstall(ApkInstallRequest request) {
        installs.add(request);
    }

    @Test
    public void browsesCollectsAddsSharedChannelsAndPlaysThePick() {
        LivePlayActivity live = launchLive(new Intent());
        // Waits until a first channel has an address before any digits are typed.
        waitFor(() -> live.getPlayUrl() != null);
        press(live, KeyEvent.KEYCODE_2);
        press(live, KeyEvent.KEYCODE_1);
        // Two seconds pass so that the typed number 21 takes effect before the check.
        pass(Duration.ofSeconds(2));
        waitFor(() -> live.getPlayUrl().endsWith("/files/live/21.m3u8"));

        // OK opens the browser on the playing channel's category, the channel focused.
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        // The live screen starts the browser for a result. Its intent is used to build the browser
        // by hand and is kept so the result can be handed back later.
        Intent opened = shadowOf(live).getNextStartedActivityForResult().intent;
        ChannelHorizontalListActivity browser = Robolectric.buildActivity(ChannelHorizontalListActivity.class, opened)
                .setup().get();
        waitFor(() -> rows(browser).equals("东方卫视,江苏卫视") && focused(browser).equals("东方卫视"));
        // The category list selects position 1, the playing channel's category.
        assertEquals(1, browser.channelTypeListAdapter.getSelectedPosition());

        // MENU collects it; the favourites list it, and MENU there removes it again.
        press(browser, KeyEvent.KEYCODE_MENU);
        // LEFT returns to the categories and DOWN moves one category down, to the one listing only
        // 都市频道.
        keys(browser, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> rows(browser).equals("都市频道"));
        press(browser, KeyEvent.KEYCODE_DPAD_DOWN);
        // The next category down is the favourites: the collected 东方卫视, then the add-more row.
        waitFor(() -> rows(browser).equals("东方卫视,点击添加更多频道"));
        // RIGHT focuses the list and MENU uncollects 东方卫视. LEFT and UP then step back to 都市频道's
        // category.
        keys(browser, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> rows(browser).equals("都市频道"));
        press(browser, KeyEvent.KEYCODE_DPAD_DOWN);
        // With nothing collected, the favourites show only the add-more row.
        waitFor(() -> rows(browser).equals("点击添加更多频道"));

        // A share code that the server knows adds its channels; an unknown one shows the error.
        press(browser, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The server knows 123456, so entering it adds 家庭影院 and 体育赛事 above the add-more row.
        enterShareCode(browser, "123456");
        waitFor(() -> rows(browser).equals("家庭影院,体育赛事,点击添加更多频道"));
        press(browser, KeyEvent.KEYCODE_DPAD_DOWN);
        // Two DOWN presses pass the two added channels to reach the add-more row again.
        press(browser, KeyEvent.KEYCODE_DPAD_DOWN);
        enterShareCode(browser, "654321");
        waitFor(() -> "添加自定义频道失败".equals(ShadowToast.getTextOfLatestToast()));

        // The blocked channel recommends an app, whose download ends in an install request.
        keys(browser, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> rows(browser).equals("都市频道"));
        // OK on the blocked 都市频道 shows the recommendation panel instead of playing. Its type 1
        // recommendation names an app, so the button reads 安装.
        keys(browser, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(browser.findViewById(R.id.layout_copyright_recommend).isShown());
        assertEquals("安装", text(browser, R.id.btn_recommend_install));
        press(browser, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> installs.size() == 1);
        File apk = new File(installs.get(0).getPath());
        assertTrue(apk.isFile());
        assertEquals("city.apk", apk.getName());

        // The channel picked plays on the live screen.
        keys(browser, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN);
        // Back in the favourites, the shared channels are still listed.
        waitFor(() -> rows(browser).equals("家庭影院,体育赛事,点击添加更多频道"));
        // OK on 家庭影院 returns it as the result and finishes the browser.
        keys(browser, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(browser.isFinishing());
        // Robolectric does not route the result by itself, so it is handed to the live screen
        // along with the intent that started the browser.
        shadowOf(live).receiveResult(opened, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        waitFor(() -> live.getPlayUrl().endsWith("/files/live/21.m3u8") && text(live, R.id.txt_channel_name)
                .startsWith("家庭影院") && !live.findViewById(R.id.progress_video_loading).isShown());
        assertTrue(((LiveVideoView) live.findViewById(R.id.view_video)).isPlaying());

        // The added channels outlast the next launch's reload: the last one watched plays again.
        LivePlayActivity again = launchLive(new Intent());
        // A fresh launch reloads the channel lists, yet the added 家庭影院 comes back as the channel
        // shown.
        waitFor(() -> again.getPlayUrl() != null && text(again, R.id.txt_channel_name).startsWith("家庭影院"));
    }

    @Test
    public void withoutAPlayingChannelCollectsAndABlockedChannelPlaysTheChannelItRecommends() {
        // Replaces the blocks data from startServer. Here 31 recommends channel 21 (type 2) rather
        // than an app.
        server.setData("blocks", "{\"blockTimes\": {\"toastText\": \"该节目因版权原因暂时无法播放\"}, \"blockNums\": [31],"
                + " \"recommends\": {\"31\": {\"type\": 2, \"channelNum\": 21}}}");
        LivePlayActivity live = launchLive(new Intent());
        waitFor(() -> live.getPlayUrl() != null);
        // The browser's intent carries no playing channel, and the browser focuses 综合频道.
        ChannelHorizontalListActivity browser = Robolectric.buildActivity(ChannelHorizontalListActivity.class,
                new Intent()).setup().get();
        waitFor(() -> focused(browser).equals("综合频道"));

        // MENU collects 都市频道 although no channel was handed in as the playing one.
        keys(browser, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> rows(browser).equals("都市频道"));
        keys(browser, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MENU);
        // The collect mark on the first row appears once MENU has collected the channel.
        waitFor(() -> browser.mRecyclerChannelList.getChildAt(0).findViewById(R.id.img_collect).isShown());

        // OK on the blocked channel picks the channel that it recommends.
        press(browser, KeyEvent.KEYCODE_DPAD_CENTER);
        // The browser finishes with the recommended channel as its result, not with 都市频道.
        waitFor(browser::isFinishing);
        // intent_params_channel carries the picked ChannelModel as a Parcelable.
        ChannelModel picked = shadowOf(browser).getResultIntent().getParcelableExtra("intent_params_channel");
        assertEquals(21, picked.getNum());
    }

    /** Opens the keypad from the focused "add more" row, types the code and confirms it. */
    private static void enterShareCode(ChannelHorizontalListActivity browser, String code) {
        press(browser, KeyEvent.KEYCODE_DPAD_CENTER);
        // The latest dialog is the keypad that the OK press opened.
        Dialog keypad = ShadowDialog.getLatestDialog();
        // The keypad is a third of the screen wide.
        shadowOf(Looper.getMainLooper()).idle();
        // On the 960dp-wide xhdpi screen (1920 px), the expected width is 640 px.
        assertEquals(browser.getResources().getDisplayMetrics().widthPixels / 3,
                ((View) keypad.findViewById(R.id.edit).getParent()).getWidth());
        // Appending '=' adds a final press of the confirm button after the digits.
        for (char digit : (code + "=").toCharArray()) {
            // Digit buttons are found by the name num_ plus the digit, so '1' resolves the id
            // num_1.
            int id = digit == '=' ? R.id.btn_confirm : browser.getResources().getIdentifier("num_" + digit, "id",
                    browser.getPackageName());
            keypad.findViewById(id).performClick();
            // Each click is followed by idling, so its posted work runs before the next click.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void keys(Activity activity, int... keyCodes) {
        for (int keyCode : keyCodes) {
            press(activity, keyCode);
            // A 200 ms pause between keys lets each key's list update settle.
            pass(Duration.ofMillis(200));
        }
    }

    /** The names in the channel list. */
    private static String rows(ChannelHorizontalListActivity browser) {
        StringBuilder names = new StringBuilder();
        // Only children laid out in the list are counted, so rows off screen are not included.
        for (int i = 0; i < browser.mRecyclerChannelList.getChildCount(); i++) {
            TextView name = browser.mRecyclerChannelList.getChildAt(i).findViewById(R.id.txt_channel_name);
            // Names are joined with commas, for example "东方卫视,江苏卫视".
            names.append(names.length() == 0 ? "" : ",").append(name.getText());
        }
        return names.toString();
    }

    private static String focused(ChannelHorizontalListActivity browser) {
        // findFocus gives the focused view inside the list, or null. With no focus, the name
        // returned is empty.
        TextView name = browser.mRecyclerChannelList.findFocus() == null ? null
                : browser.mRecyclerChannelList.findFocus().findViewById(R.id.txt_channel_name);
        return name == null ? "" : name.getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
