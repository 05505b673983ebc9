/*
 * Presents a points screen with two horizontal lists, task categories and shop items, which the
 * presenter fills through the view callbacks declared by PointTaskAndShopView. Tapping a task
 * category hands its id back to the calling activity and closes it. Tapping a shop item opens a
 * confirmation dialog, and confirming calls presenter.exchangePoints. Both taps are blocked by an
 * upgrade notice whenever presenter.isShopTaskUpgradeEnabled() returns true. The history button
 * asks the presenter for records, which arrive in showHistory and are shown in a half-screen
 * dialog. The loading spinner is kept in a field so hideLoading can dismiss the instance that
 * showLoading created.
 */
package com.lansatec.app.ui.member.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lansatec.app.model.entity.PointHistoryModel;
import com.lansatec.app.model.entity.PointShopModel;
import com.lansatec.app.model.entity.PointTaskCategoryModel;
import com.lansatec.app.ui.member.PointRulesActivity;
import com.lansatec.app.ui.member.adapter.PointHistoryAdapter;
import com.lansatec.app.ui.member.adapter.PointShopAdapter;
import com.lansatec.app.ui.member.adapter.PointTaskAdapter;
import com.lansatec.app.ui.member.presenter.PointTaskAndShopPresenter;
import com.lansatec.app.ui.widget.media.FocusKeepRecyclerView;
import com.mirora.player.R;

import java.util.List;
import java.util.Locale;

import base.BaseFragment;
import base.InjectPresenter;

import view.PointTaskAndShopView;

import dialog.AlertDialogBuilder;

public class PointTaskAndShopFragment extends BaseFragment implements PointTaskAndShopView {

    @BindView(R.id.recycler_point_shop)
    FocusKeepRecyclerView mRecyclerPointShop;
    @BindView(R.id.recycler_point_task)
    FocusKeepRecyclerView mRecyclerPointTask;

    @InjectPresenter
    PointTaskAndShopPresenter presenter;

    /**
     * Must be assigned before onViewCreated runs, because that method attaches it to the list and
     * calls getClickCallback() on it with no null check.
     */
    public PointTaskAdapter taskAdapter;
    public PointShopAdapter shopAdapter;
    /**
     * Replaced on every showLoading call, so hideLoading reaches only the most recent dialog.
     */
    public ProgressDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_point_task_and_convert, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both lists scroll horizontally, and setHasFixedSize tells RecyclerView that item changes
        // do not resize the list itself.
        mRecyclerPointTask.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRecyclerPointTask.setHasFixedSize(true);
        mRecyclerPointTask.setAdapter(taskAdapter);
        // Item taps are routed through the adapter's callback into the private handlers below, not
        // through ButterKnife.
        taskAdapter.getClickCallback()
                .setOnItemClick(this::onTaskCategoryClick);

        mRecyclerPointShop.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRecyclerPointShop.setHasFixedSize(true);
        mRecyclerPointShop.setAdapter(shopAdapter);
        shopAdapter.getClickCallback()
                .setOnItemClick(this::onShopItemClick);
    }

    @Override
    public void showShopItems(List<PointShopModel> shops) {
        shopAdapter.setItems(shops);
    }

    @Override
    public void showTaskCategories(List<PointTaskCategoryModel> categories) {
        taskAdapter.setItems(categories);
    }

    @Override
    public void showHistory(List<PointHistoryModel> models) {

        // A null or empty result shows a toast in place of the dialog, so an empty dialog never
        // opens.
        if (models == null || models.isEmpty()) {
            showToast("暂无兑换历史");
            return;
        }

        // The list is built in code and used as the dialog's whole content view, so no layout
        // resource is needed for the history.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        PointHistoryAdapter adapter = new PointHistoryAdapter();
        adapter.setItems(models);
        recyclerView.setAdapter(adapter);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.historyDialogStyle)
                .setTitle("兑换历史")
                .setView(recyclerView)
                .create();
        alertDialog.show();

        // The size is applied after show(). On a 1920x1080 display this sets the dialog to 960
        // wide and 540 high, half of each dimension.
        if (alertDialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
            layoutParams.height = getResources().getDisplayMetrics().heightPixels / 2;
            layoutParams.width = getResources().getDisplayMetrics().widthPixels / 2;
            alertDialog.getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void showLoading() {
        loadingDialog = new ProgressDialog(getActivity());
        // The user can cancel the spinner with back, which leaves the field set but not showing.
        // hideLoading's isShowing check then skips the dismiss.
        loadingDialog.setCancelable(true);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @OnClick(R.id.btn_point_rule)
    public void navigateToPointRule() {
        startActivity(PointRulesActivity.newIntent(getActivity()));
    }

    @OnClick(R.id.btn_point_history)
    public void navigateToPointHistory() {
        // Nothing is shown here. The presenter is expected to answer through showHistory.
        presenter.loadPointHistory();
    }

    private void onTaskCategoryClick(PointTaskCategoryModel category) {

        // When the flag is true, the user only sees an upgrade notice and no result is returned.
        if (presenter.isShopTaskUpgradeEnabled()) {
            new AlertDialogBuilder(getActivity())
                    .setTitle("温馨提示")
                    .setMessage("目前任务和兑换仅支持最新版本，建议您升级到最新版本再试试看")
                    .setPositiveButton("确定", null)
                    .show();
            return;
        }

        // Hand the task's channel number back to the calling activity
        Intent result = new Intent();
        // The caller reads the category id under the key result_channel_num. The activity is
        // finished right after, so this is the screen's last action.
        result.putExtra("result_channel_num", category.getId());
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    private void onShopItemClick(PointShopModel item) {
        if (presenter.isShopTaskUpgradeEnabled()) {
            new AlertDialogBuilder(getActivity())
                    .setTitle("温馨提示")
                    .setMessage("目前任务和兑换仅支持最新版本，建议您升级到最新版本再试试看")
                    .setPositiveButton("确定", null)
                    .show();
            return;
        }

        showExchangeConfirm(item);
    }

    public final void showExchangeConfirm(PointShopModel item) {
        // getSellPoint must yield an integral value for %d, otherwise String.format throws. For
        // example, a sell point of 100 and a name of Cup produce a prompt asking whether to spend
        // 100 points on "Cup".
        String message = String.format(Locale.getDefault(), "是否使用%d积分兑换商品\"%s\"？",
                item.getSellPoint(), item.getName());
        // A non-empty description is placed on its own line above that same prompt.
        if (!TextUtils.isEmpty(item.getDesc())) {
            message = String.format(Locale.getDefault(), "%s\n" +
                    "是否使用%d积分兑换商品\"%s\"？", item.getDesc(), item.getSellPoint(), item.getName());
        }

        new AlertDialogBuilder(getActivity())
                .setTitle("确认兑换")
                .setMessage(message)
                .setNegativeButton("取消", PointTaskAndShopFragment::onCancelClick)
                .setPositiveButton("确认", (dialog, view) -> onConfirmExchange(item, dialog, view))
                .show();
    }

    private void onConfirmExchange(PointShopModel item, AlertDialogBuilder dialog, View w) {
        presenter.exchangePoints(item);
        dialog.dismiss();
    }

    /**
     * Static so it can be passed as a method reference that matches the builder's (dialog, view)
     * listener shape.
     */
    public static void onCancelClick(AlertDialogBuilder dialog, View w) {
        dialog.dismiss();
    }
}
