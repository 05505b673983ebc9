/*
 * Shows a single-choice list of string options for one preference and saves the chosen string
 * under that preference key. The options, the key and an operate code come from a parcelable model
 * in the fragment arguments. The option that matches the stored value is scrolled to and focused.
 * Scroll events from the adapter for the first and last item move focus there after a short delay.
 * A selection updates the highlight and focus, then persists the value. The support entry calls
 * back through the listener, or is hidden when there is none.
 */
package com.lansatec.app.ui.live.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.lansatec.app.model.entity.SubSettingIntentModel;
import com.lansatec.app.ui.widget.media.FocusKeepRecyclerView;
import com.mirora.player.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import prefs.PreferenceStore;

import adapters.SubSettingAdapter;

import dialog.AlertDialogBuilder;

public class SubSettingFragment extends BaseSettingFragment {

    @BindView(R.id.list_menu)
    FocusKeepRecyclerView mRecyclerView;

    /**
     * The model is stored under "intent_key_data", the same key onViewCreated reads and throws
     * without, so instances must be built through this factory.
     */
    public static SubSettingFragment newInstance(SubSettingIntentModel model) {
        SubSettingFragment fragment = new SubSettingFragment();
        Bundle args = new Bundle();
        args.putParcelable("intent_key_data", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    public SubSettingAdapter adapter;
    @Inject
    public PreferenceStore settingsStore;

    public List<String> data = new ArrayList<>();
    public String prefKey;
    public int operateCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sub_setting, container, false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments or a missing model fail at once with a RuntimeException instead of
        // showing an empty list.
        if (getArguments() == null) {
            throw new RuntimeException("数据不能为空");
        }
        SubSettingIntentModel model = getArguments().getParcelable("intent_key_data");
        if (model == null) {
            throw new RuntimeException("数据不能为空");
        }
        data = model.getData();
        prefKey = model.getPrefKey();
        operateCode = model.getOperateCode();
        adapter.setEnabledFocus(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        // 定位到与已保存值相互包含的选项
        String value = settingsStore.getValue(prefKey);
        adapter.setItems(data, value);
        // An option matches when either string contains the other, not on equality, and the loop
        // never breaks, so the last match wins; e.g. a stored "1080" matches option "1080P" at
        // index 1 through str.contains(value).
        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < data.size(); i++) {
                String str = data.get(i);
                if (str.contains(value) || value.contains(str)) {
                    mRecyclerView.scrollToPosition(i);
                    mRecyclerView.setCurrentFocusPosition(i);
                }
            }
        }

        // The list scrolls first and focus is requested 100 ms later, because requestChildFocus
        // can only reach laid-out children and otherwise falls back to focusing the list itself.
        adapter.lastItemScrolled().subscribe(v -> {
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            getView().postDelayed(this::focusLastItem, 100);
        });
        adapter.firstItemScrolled().subscribe(v -> {
            mRecyclerView.scrollToPosition(0);
            getView().postDelayed(this::focusFirstItem, 100);
        });

        adapter.itemSelected().subscribe(item -> {
            // For operate code 18, picking the boot-start option also shows a notice; the dialog
            // does not block, so the selection below is still applied.
            if (operateCode == 18 && item.second.equals(getContext().getString(R.string.system_boot_open))) {
                new AlertDialogBuilder(getActivity())
                        .setTitle("温馨提示")
                        .setMessage("目前开机自启动仅支持部分设备，若您的设备设置后没有效果，则不支持该功能。")
                        .setPositiveButton("确定", null)
                        .show();
            }
            // item.first is the clicked position and item.second the option text; the text, not
            // the index, is what gets highlighted and saved.
            onOperateCodeChanged(operateCode);
            adapter.updateSelection(item.second);
            mRecyclerView.setCurrentFocusPosition(item.first);
            settingsStore.saveValue(prefKey, item.second);
        });
        // With a listener, the support click goes back; without one, the support entry is hidden
        // so it cannot be clicked.
        if (getListener() != null) {
            adapter.supportClicked().subscribe(v -> getListener().onBack());
        } else {
            adapter.setSupportVisible(false);
        }
    }

    private void focusFirstItem() {
        requestChildFocus(0);
    }

    private void focusLastItem() {
        requestChildFocus(adapter.getItemCount() - 1);
    }

    /**
     * 为子view获取焦点
     */
    public void requestChildFocus(int position) {
        // mRecyclerView is null once the view bindings are cleared, so a delayed focus post
        // arriving after that does nothing.
        if (mRecyclerView == null) {
            return;
        }

        // The first attempt uses the index among currently attached children; if there is none,
        // the layout manager looks up the adapter position; if both fail, the list itself takes
        // focus.
        View child = mRecyclerView.getChildAt(position);
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        if (child != null) {
            child.requestFocus();
        } else if (layoutManager.findViewByPosition(position) != null) {
            layoutManager.findViewByPosition(position).requestFocus();
        } else {
            mRecyclerView.requestFocus();
        }
    }
}
