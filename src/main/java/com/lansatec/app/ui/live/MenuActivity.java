/*
 * Shows a settings menu as a list beside a container that holds the settings page for the chosen
 * entry. onCreate reads the menu labels from a string array, drops the schedule entry on TV
 * devices and always drops the upload entry, and builds one fragment per known label. A
 * MenuAdapter then drives the list, and its subjects report edge, check and click events. Checking
 * or clicking an entry replaces the container's fragment, while the quit entry hides the container
 * or ends the activity with a result. onCreate also fills in the stored region from the API when
 * none is saved.
 */
package com.lansatec.app.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.lansatec.api.HdpApi;
import com.lansatec.api.OrangeApi;
import com.lansatec.app.model.entity.SubSettingIntentModel;
import com.lansatec.app.ui.live.fragment.ChannelManagerSettingFragment;
import com.lansatec.app.ui.live.fragment.BaseSettingFragment;
import com.lansatec.app.ui.live.fragment.FeatureSettingFragment;
import com.lansatec.app.ui.live.fragment.HelpSettingFragment;
import com.lansatec.app.ui.live.fragment.MainSettingFragment;
import com.lansatec.app.ui.live.fragment.OtherSettingFragment;
import com.lansatec.app.ui.live.fragment.PersonalSettingFragment;
import com.lansatec.app.ui.live.fragment.RegionSettingFragment;
import com.lansatec.app.ui.live.fragment.ScheduleJumpSettingFragment;
import com.lansatec.app.ui.widget.media.FocusKeepRecyclerView;
import com.mirora.player.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import base.BaseActivity;

import prefs.PreferenceStore;

import service.ServiceLocator;

import menu.MenuAdapter;

import util.DeviceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MenuActivity extends BaseActivity {
    /**
     * Keyed by menu label and filled by createFragments; a label with no matching branch there,
     * such as quit, has no entry.
     */
    public Map<String, BaseSettingFragment> fragments = new HashMap<>();

    public ServiceLocator apiProvider;
    public PreferenceStore preferences;
    /**
     * Adapter positions index into this list, so its order must match the order the adapter was
     * given.
     */
    public List<String> menuItems;
    @BindView(R.id.layout_setting_container)
    ViewGroup mLayoutSettingContainer;
    @BindView(R.id.list_menu)
    FocusKeepRecyclerView recyclerView;

    /**
     * Does not call super; it detaches the adapter from the list and finishes directly.
     */
    @Override
    public void onBackPressed() {
        recyclerView.setAdapter(null);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        String[] items = getResources().getStringArray(R.array.menu_setting);
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
        // remove calls below would throw UnsupportedOperationException on it.
        menuItems = new ArrayList(Arrays.asList(items));
        // remove(Object) drops the first equal label and does nothing if the label is absent.
        if (DeviceUtils.isTv(this)) {
            menuItems.remove(getString(R.string.schedule));
        }
        menuItems.remove(getString(R.string.upload));
        // Must run before any adapter event, since every click and check handler looks up its page
        // in fragments.
        createFragments(menuItems);
        MenuAdapter menuAdapter = new MenuAdapter(menuItems);
        menuAdapter.setSelectable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(menuAdapter);
        // An up-edge event scrolls to the last row and focuses it; a down-edge event does the same
        // for the first row.
        menuAdapter.getUpEdgeSubject().subscribe((o) -> onItemSelectedAt(menuAdapter, o));
        menuAdapter.getDownEdgeSubject().subscribe((o) -> onFirstItemSelected(o));
        // throttleLatest emits the first check at once, then at most one every 150 ms, and the
        // true flag delivers the latest pending check at the end. For checks at 0, 50 and 100 ms,
        // the 0 ms check is emitted at once and the 100 ms check at 150 ms, so only two page swaps
        // happen.
        menuAdapter.getCheckedSubject().throttleLatest(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread(), true)
                .subscribe((pair) -> onMenuItemChecked(pair));
        menuAdapter.getClickSubject().subscribe((menuItem) -> onMenuItemClicked(menuItem));
        // Any click on the content root that no child consumes closes the menu.
        findViewById(android.R.id.content).setOnClickListener((v) -> onCloseClicked(v));

        // The service may be null; the API is asked for a region only when the stored one is null
        // or empty.
        HdpApi api = apiProvider.getService(OrangeApi.class);
        if (TextUtils.isEmpty(preferences.getRegion()) && api != null) {
            String region = api.getRegion();
            preferences.saveRegion(region);
        }
    }

    /**
     * menuItem is an adapter position into menuItems. Quit ends the activity with RESULT_OK and
     * result_operating_code 1; any other entry shows its fragment.
     */
    private void onMenuItemClicked(Integer menuItem) {
        if (getString(R.string.quit).equals(menuItems.get(menuItem))) {
            Intent intent = new Intent();
            intent.putExtra("result_operating_code", 1);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            mLayoutSettingContainer.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_setting_container, fragments.get(menuItems.get(menuItem)))
                    .commit();
        }
    }

    /**
     * pair.first is the position and pair.second whether it became checked. Unchecking does
     * nothing, and the container field is checked for null before use.
     */
    private void onMenuItemChecked(Pair<Integer, Boolean> pair) {
        if (pair.second && mLayoutSettingContainer != null) {
            // When the checked entry is quit, the page area is hidden rather than swapped, since
            // quit has no fragment.
            if (getString(R.string.quit).equals(menuItems.get(pair.first))) {
                mLayoutSettingContainer.setVisibility(View.GONE);
            } else {
                mLayoutSettingContainer.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.layout_setting_container, fragments.get(menuItems.get(pair.first)))
                        .commit();
            }
        }
    }

    /**
     * The 100 ms delay gives the scroll time to lay out row 0; findViewByPosition returns null for
     * a row that is not laid out yet.
     */
    private void onFirstItemSelected(Object o) {
        recyclerView.scrollToPosition(0);
        getRootView().postDelayed(() -> focusFirstItem(), 100);
    }

    private void focusFirstItem() {
        focusItem(0);
    }

    private void onItemSelectedAt(MenuAdapter menuAdapter, Object o) {
        // Positions here are one less than getItemCount(); with getItemCount() at 3, the list
        // scrolls to and focuses index 2.
        recyclerView.scrollToPosition(menuAdapter.getItemCount() - 1);
        getRootView().postDelayed(() -> focusPreviousItem(menuAdapter), 100);
    }

    private void focusPreviousItem(MenuAdapter menuAdapter) {
        focusItem(menuAdapter.getItemCount() - 1);
    }

    private void onCloseClicked(View v) {
        finish();
    }


    /**
     * A LinkedHashMap keeps insertion order, so the show page receives its entries in the order
     * they are put. Each entry maps a label to a model holding a preference key, a number and the
     * option labels.
     */
    public final LinkedHashMap<String, SubSettingIntentModel> buildShowSettings() {
        LinkedHashMap<String, SubSettingIntentModel> settings = new LinkedHashMap<>();

        // Each option array is copied into a mutable ArrayList before it goes into the model.
        List<String> quality = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.show_quality_setting)));
        settings.put(getString(R.string.quality_mode),
                new SubSettingIntentModel("pref_media_quality_type",
                        25, quality));
        List<String> decode = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.show_decode_mode)));
        settings.put(getString(R.string.decode_mode), new SubSettingIntentModel("pref.using_media_codec.new",
                3, decode));
        List<String> region = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.show_region)));
        settings.put(getString(R.string.region_channel), new SubSettingIntentModel("pref_region_channel_visibility",
                7, region));
        List<String> boot = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.show_boot)));
        settings.put(getString(R.string.boot_channel), new SubSettingIntentModel("pref_boot_channel_mode",
                8, boot));
        List<String> txt = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.show_txt_size)));
        settings.put(getString(R.string.display_text_size), new SubSettingIntentModel("pref_display_text_size_mode",
                9, txt));
        List<String> epg = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.show_epg)));
        settings.put(getString(R.string.channel_epg), new SubSettingIntentModel("pref_open_channel_epg",
                16, epg));

        //////////////////-------loading 背景开关
        List<String> loading = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.loading_view_switch)));
        // The label list comes from R.array.loading_view_switch and is stored under the
        // pref_loading_view key.
        settings.put(getString(R.string.loading_view), new SubSettingIntentModel("pref_loading_view",
                33, loading));
        List<String> channelList = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.channel_list_switch)));
        settings.put(getString(R.string.channel_list), new SubSettingIntentModel("pref_channel_list",
                35, channelList));

        return settings;
    }

    /**
     * Builds the operate page's three entries, voice support, up/down and left/right, in that
     * order.
     */
    public final LinkedHashMap<String, SubSettingIntentModel> buildOperateSettings() {
        LinkedHashMap<String, SubSettingIntentModel> settings = new LinkedHashMap<>();
        List<String> voice = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.operate_voice)));
        settings.put(getString(R.string.voice_support), new SubSettingIntentModel("pref_open_voice_support",
                17, voice));
        List<String> upDown = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.operate_up_down)));
        settings.put(getString(R.string.up_and_down), new SubSettingIntentModel("pref_up_and_down",
                23, upDown));
        List<String> leftRight = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.operate_left_right)));
        settings.put(getString(R.string.left_and_right), new SubSettingIntentModel("pref_left_and_right",
                22, leftRight));
        return settings;
    }

    /**
     * Labels are matched against localized strings, so menu_setting must use the same text as
     * these string resources. Each call creates new fragment instances, a repeated label
     * overwrites the earlier one, and the show and operate entries share MainSettingFragment with
     * different maps.
     */
    public final void createFragments(List<String> menuItems) {
        for (String item : menuItems) {
            if (item.equals(getString(R.string.person))) {
                fragments.put(item, PersonalSettingFragment.newInstance());
            } else if (item.equals(getString(R.string.channel))) {
                fragments.put(item, ChannelManagerSettingFragment.newInstance());
            } else if (item.equals(getString(R.string.show))) {
                fragments.put(item, MainSettingFragment.newInstance(buildShowSettings()));
            } else if (item.equals(getString(R.string.operate))) {
                fragments.put(item, MainSettingFragment.newInstance(buildOperateSettings()));
            } else if (item.equals(getString(R.string.region))) {
                fragments.put(item, RegionSettingFragment.newInstance());
            } else if (item.equals(getString(R.string.feature))) {
                fragments.put(item, FeatureSettingFragment.newInstance());
            } else if (item.equals(getString(R.string.other))) {
                fragments.put(item, OtherSettingFragment.newInstance());
            } else if (item.equals(getString(R.string.schedule))) {
                fragments.put(item, ScheduleJumpSettingFragment.newInstance());
            } else if (item.equals(getString(R.string.help))) {
                fragments.put(item, HelpSettingFragment.newInstance());
            }
        }
    }

    /**
     * Both edge handlers call this after their 100 ms delay.
     */
    public void focusItem(int position) {
        // The layout manager finds the row by its adapter position; if it is not laid out, focus
        // goes to the list itself.
        View childView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (childView != null) {
            childView.requestFocus();
        } else {
            recyclerView.requestFocus();
        }
    }
}
