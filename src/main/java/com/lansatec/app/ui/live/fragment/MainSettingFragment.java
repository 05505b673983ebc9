/*
 * Builds a two-pane settings menu from an ordered map of keys to sub-setting models passed as
 * arguments. onViewCreated makes one sub-fragment per key into subFragments and copies the keys in
 * map order into menuKeys, so a list position leads to a key and then to a fragment. Subscriptions
 * to the menu adapter swap the matching sub-fragment into the side container on check or expand,
 * show the checked one on click, and wrap focus between the list ends. Sub-fragments call back to
 * refocus the focused menu row.
 */
package com.lansatec.app.ui.live.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.lansatec.app.model.entity.SubSettingIntentModel;
import com.lansatec.app.ui.widget.media.FocusKeepRecyclerView;
import com.mirora.player.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import menu.MenuAdapter;

/**
 * 设置页
 */
public class MainSettingFragment extends BaseSettingFragment {

    @BindView(R.id.list_menu)
    FocusKeepRecyclerView mRecyclerView;

    /**
     * -1 means nothing has been checked yet; openSubMenuSettings does nothing until
     * onMenuItemChecked stores a position.
     */
    public Integer selectedPosition = -1;

    public List<String> menuKeys = new ArrayList<>();
    public Map<String, BaseSettingFragment> subFragments = new HashMap<>();

    public static MainSettingFragment newInstance(LinkedHashMap<String, SubSettingIntentModel> settingModels) {
        MainSettingFragment fragment = new MainSettingFragment();
        Bundle bundle = new Bundle();
        // The LinkedHashMap's iteration order becomes the menu order when updateMenuKeys copies
        // its keys.
        bundle.putSerializable("intent_key_class_map", settingModels);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_submenu, container, false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The menu cannot be built without the map, so a fragment made without newInstance fails
        // here.
        if (getArguments() == null) {
            throw new RuntimeException("数据不能为空");
        }

        LinkedHashMap<String, SubSettingIntentModel> settingModels =
                (LinkedHashMap<String, SubSettingIntentModel>) getArguments().getSerializable("intent_key_class_map");
        // Both calls read the same map, so position i in menuKeys is the i-th key of the map.
        createSubFragments(settingModels);
        updateMenuKeys(settingModels);
        MenuAdapter menuAdapter = new MenuAdapter(menuKeys, false);
        menuAdapter.setSelectable(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(menuAdapter);
        menuAdapter.getUpEdgeSubject().subscribe(o ->
                focusLastItemDelayed(menuAdapter, o)
        );
        menuAdapter.getDownEdgeSubject().subscribe(this::focusFirstItemDelayed);
        menuAdapter.getClickSubject().subscribe(this::openSubMenuSettings);
        // With emitLast true, at most one check per 150 ms reaches the main thread and the final
        // one is still delivered, so moving quickly through items swaps the pane once per window,
        // not once per item.
        menuAdapter.getCheckedSubject()
                .throttleLatest(150, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread(), true)
                .subscribe(this::onMenuItemChecked);
        menuAdapter.getSubMenuSubject().subscribe(this::showSubMenu);
    }

    public final void createSubFragments(LinkedHashMap<String, SubSettingIntentModel> settingModels) {
        for (String key : settingModels.keySet()) {
            BaseSettingFragment fragment = SubSettingFragment.newInstance(settingModels.get(key));
            // Only non-null fragments are stored, so subFragments may hold fewer entries than the
            // map.
            if (fragment != null) {
                subFragments.put(key, fragment);
            }
        }

        for (BaseSettingFragment fragment : subFragments.values()) {
            fragment.setOnBackToMenu(this::focusCurrentItem);
        }
    }

    public final void updateMenuKeys(LinkedHashMap<String, SubSettingIntentModel> settingModels) {
        // Clearing first keeps keys from doubling if the view is created again.
        menuKeys.clear();
        menuKeys.addAll(settingModels.keySet());
    }

    private void showSubMenu(Integer position) {
        getChildFragmentManager().beginTransaction().replace(R.id.layout_sub_menu_container, subFragments.get(menuKeys.get(position))).commit();
    }

    private void onMenuItemChecked(Pair<Integer, Boolean> item) {
        // Only a check switches the pane; an uncheck leaves the current sub-fragment in place.
        if ((boolean) item.second) {
            selectedPosition = item.first;
            getChildFragmentManager().beginTransaction().replace(R.id.layout_sub_menu_container, subFragments.get(menuKeys.get(item.first))).commit();
        }
    }

    private void openSubMenuSettings(Object unused) {
        if (selectedPosition != -1) {
            // show only unhides the fragment already placed by the last check; it does not replace
            // the pane.
            getChildFragmentManager().beginTransaction().show(subFragments.get(menuKeys.get(selectedPosition))).commit();
        }
    }

    private void focusFirstItemDelayed(Object unused) {
        // findViewByPosition returns null for rows not laid out, so the scroll is done first and
        // focus is requested 100 ms later.
        mRecyclerView.scrollToPosition(0);
        getView().postDelayed(this::focusFirstItem, 100);
    }

    private void focusFirstItem() {
        focusItem(0);
    }

    private void focusLastItemDelayed(MenuAdapter adapter, Object unused) {
        // With 8 items this scrolls to position 7 and focuses it 100 ms later, wrapping focus from
        // the top edge to the bottom.
        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        getView().postDelayed(() -> focusLastItem(adapter), 100);
    }

    private void focusLastItem(MenuAdapter adapter) {
        focusItem(adapter.getItemCount() - 1);
    }

    private void focusCurrentItem() {
        focusItem(mRecyclerView.getCurrentFocusPosition());
    }

    @SuppressWarnings("ConstantConditions")
    public void focusItem(int position) {
        if (mRecyclerView == null) {
            return;
        }
        // The row is looked up by its adapter position, so a scrolled list still finds it.
        View itemView = mRecyclerView.getLayoutManager().findViewByPosition(position);
        if (itemView != null) {
            itemView.requestFocus();
        } else {
            // If the row is not laid out, focus goes to the list itself so it is not lost.
            mRecyclerView.requestFocus();
        }
    }
}
