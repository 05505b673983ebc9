/*
 * A settings page listing the regions from R.array.regions. The starting region is the saved one,
 * or the OrangeApi region if none is saved. The list is focused on the entry that matches it.
 * Choosing an entry saves it, marks it in the adapter and reports code 20. The selection
 * subscription ends when the view lifecycle reaches ON_DESTROY.
 */
package com.lansatec.app.ui.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.lansatec.api.OrangeApi;
import com.lansatec.app.ui.widget.media.FocusKeepRecyclerView;
import com.mirora.player.R;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import java.util.Arrays;
import java.util.List;

import prefs.PreferenceStore;

import adapter.RegionAdapter;

import service.ServiceLocator;

public class RegionSettingFragment extends BaseSettingFragment {

    /**
     * regionAdapter, regionSettings and serviceLocator are public and not assigned here; all three
     * must be set before onViewCreated.
     */
    public RegionAdapter regionAdapter;

    public PreferenceStore regionSettings;

    @BindView(R.id.recycler_region_list)
    FocusKeepRecyclerView mRecyclerRegionList;

    public ServiceLocator serviceLocator;

    public static RegionSettingFragment newInstance() {
        return new RegionSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_region_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getService may yield null, which is checked before use below.
        OrangeApi orangeApi = serviceLocator.getService(OrangeApi.class);
        String region = regionSettings.getRegion();
        // The OrangeApi region is used only as a fallback when no region has been saved;
        // TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(region) && orangeApi != null) {
            region = orangeApi.getRegion();
        }
        mRecyclerRegionList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerRegionList.setHasFixedSize(true);
        regionAdapter.setSelectable(true);
        mRecyclerRegionList.setAdapter(regionAdapter);
        // Binding to the view lifecycle ends the subscription at ON_DESTROY, so selections are not
        // handled after the view is gone.
        regionAdapter.getSelectionEvents()
                .compose(AndroidLifecycle.createLifecycleProvider(getViewLifecycleOwner()).<String>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(this::onRegionSelected);
        List<String> regionList = Arrays.asList(getResources().getStringArray(R.array.regions));
        // The adapter gets the full list and the current region, which may still be null or empty.
        regionAdapter.setItems(regionList, region);
        if (!TextUtils.isEmpty(region)) {
            // An entry matches if either string contains the other, and the loop keeps going. So
            // the last match wins: for region "AB" and entries "A", "AB", "C", both index 0 and 1
            // match, and focus ends on 1.
            for (int i = 0; i < regionList.size(); i++) {
                String str = regionList.get(i);
                if (str.contains(region) || region.contains(str)) {
                    mRecyclerRegionList.scrollToPosition(i);
                    mRecyclerRegionList.setCurrentFocusPosition(i);
                }
            }
        }
    }

    /**
     * The region is saved before the adapter is updated, then code 20 is reported.
     */
    private void onRegionSelected(String region) {
        regionSettings.saveRegion(region);
        regionAdapter.selectRegion(region);
        onOperateCodeChanged(20);
    }
}
