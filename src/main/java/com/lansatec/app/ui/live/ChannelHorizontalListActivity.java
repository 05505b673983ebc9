package com.lansatec.app.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lansatec.app.model.entity.AdvertDetailModel;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelTypeModel;
import com.lansatec.app.model.entity.Recommend;
import com.lansatec.app.ui.live.adapter.ChannelExtendTypeListAdapter;
import com.lansatec.app.ui.live.adapter.ChannelHorizontalListAdapter;
import com.lansatec.app.ui.live.adapter.ChannelTypeListAdapter;
import com.lansatec.app.ui.live.presenter.ChannelHorizontalListPresenter;
import com.lansatec.app.ui.widget.DigitKeyboardDialog;
import com.bumptech.glide.Glide;
import com.mirora.player.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import base.BaseActivity;
import base.InjectPresenter;

import view.ChannelListView;

import data.ChannelDataManager;
import exception.NetworkException;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import util.AppLogger;

import observer.ResultObserver;

import util.DeviceUtils;

import dialog.AlertDialogBuilder;
import dialog.SimpleDialog;

public class ChannelHorizontalListActivity extends BaseActivity implements ChannelListView {

    public static final String TAG = AppLogger.tag("ChannelHorizontalListActivity");

    @BindView(R.id.recycler_channel_info_list)
    RecyclerView mRecyclerChannelList;

    @BindView(R.id.recycler_channel_type_list)
    RecyclerView mRecyclerChannelTypeList;

    @BindView(R.id.recycler_local_station_list)
    RecyclerView mRecyclerLocalStationList;

    @BindView(R.id.img_recommend_icon)
    ImageView mImgRecommendIcon;

    @BindView(R.id.txt_recommend_tips)
    TextView mTxtRecommendTips;

    @BindView(R.id.btn_recommend_install)
    Button mBtnRecInstall;

    @BindView(R.id.layout_copyright_recommend)
    ViewGroup mLayoutCopyrightRecommend;

    @BindView(R.id.layout_channel_info)
    ViewGroup mLayoutChannelInfo;

    @BindView(R.id.img_ad)
    ImageView mImgAd;

    @BindView(R.id.txt_time)
    TextView mTxtTime;

    @BindView(R.id.txt_version_info)
    TextView mTxtVersionInfo;

    @BindView(R.id.txt_flavor)
    TextView mTxtFlavor;

    @BindView(R.id.txt_percent)
    TextView mTxtPercent;

    @BindView(R.id.progress_download)
    ProgressBar mProgressDownload;

    /**
     * Every observer class below reaches the presenter through this field, so it must be set
     * before the first adapter event arrives.
     */
    @InjectPresenter
    ChannelHorizontalListPresenter presenter;

    /**
     * Fields are public so the observer classes can read and write them.
     */
    public View focusedView;
    public ChannelHorizontalListAdapter channelListAdapter;
    public ChannelTypeListAdapter channelTypeListAdapter;
    public ChannelExtendTypeListAdapter extendTypeListAdapter;

    /**
     * Kept so that the focus listeners can find the selected row's view by adapter position.
     */
    public LinearLayoutManager localStationLayoutManager;
    public LinearLayoutManager channelListLayoutManager;
    public LinearLayoutManager channelTypeLayoutManager;

    /**
     * Starts true; nothing reads it.
     */
    public boolean selectFirstOnLoad = true;
    public long lastEventTime;
    public int lastFocusedChannelTypeIndex;
    /**
     * Id of the extended type whose sub-type list is showing; ChannelTypeObserver sets it to -1
     * when it hides that list, and it starts at 0.
     */
    public int localStationTypeId;

    /** The share-code keypad while it is open. */
    private DigitKeyboardDialog keyboardDialog;

    public static boolean ʿᐧ(View view, int keyCode, KeyEvent event) {
        return false;
    }

    public static void ʿᴵ(ChannelHorizontalListActivity activity, int value) {
    }

    public static void ʿᵎ(ChannelHorizontalListActivity activity, ChannelModel channel, AlertDialogBuilder dialog, View view) {
    }

    public static void ʿᵔ(ChannelHorizontalListActivity activity, View view, boolean hasFocus) {
    }

    public static void ʿᵢ(ChannelHorizontalListActivity activity, int value) {
    }

    public static void ʿⁱ(ChannelHorizontalListActivity activity, View view, boolean hasFocus) {
    }

    public static boolean ʿﹳ(View view, int keyCode, KeyEvent event) {
        return false;
    }

    public static void ʿﹶ(ChannelHorizontalListActivity activity, SimpleDialog dialog, Long value) {
    }

    public static void ʿﾞ(ChannelHorizontalListActivity activity, AlertDialogBuilder dialog, View view) {
    }

    public static void ˆʻ(ChannelHorizontalListActivity activity, int value) {
    }

    public static void ˆʼ(ChannelHorizontalListActivity activity, View view) {
    }

    public static void ˆʽ(ChannelHorizontalListActivity activity, View view, boolean hasFocus) {
    }

    public static void ˆʾ(AlertDialogBuilder dialog, View view) {
    }

    public static void ˆʿ(ChannelHorizontalListActivity activity) {
    }

    public static void ˆˈ(ChannelHorizontalListActivity activity, AlertDialogBuilder dialog, View view) {
    }

    public static boolean ˆˉ(ChannelHorizontalListActivity activity, View view, MotionEvent event) {
        return false;
    }

    public static int getLocalStationTypeId(ChannelHorizontalListActivity activity) {
        return activity.localStationTypeId;
    }

    public static int setLocalStationTypeId(ChannelHorizontalListActivity activity, int typeId) {
        return activity.localStationTypeId = typeId;
    }

    /**
     * Fills the sub-type list with types, marks position as selected and scrolls that row into
     * view; callers make the list visible themselves.
     */
    public static void showExtendTypes(ChannelHorizontalListActivity activity, List types, int position) {
        activity.extendTypeListAdapter.setData(types, position);
        activity.scrollToPosition(activity.mRecyclerLocalStationList, position);
    }

    /**
     * Called when the digit keyboard is confirmed: adds the channels of the share code to the
     * favourites (the bundled list when the server does not answer).
     */
    public static void addSharedChannels(ChannelHorizontalListActivity activity) {
        // May only run while the keypad is open, because the share code is read from
        // keyboardDialog's digits.
        ChannelHorizontalListPresenter presenter = activity.presenter;
        // The two doOnSuccess steps run in chain order, so favourite-type items are removed before
        // the loaded list, carrying ids from assignFakeIds, is saved. onErrorResumeNext sits after
        // them, so a NetworkException switches to initChannelFlow's list without removing or
        // saving anything. Any other error, including one thrown by the save, reaches
        // AddChannelsObserver.onError. Results are delivered on the main thread because the
        // observer touches views.
        presenter.dataManager.loadSharedChannels(activity.keyboardDialog.digits.toString())
                .map(presenter::assignFakeIds)
                .doOnSuccess(channels -> presenter.dataManager.removeItemType(ChannelDataManager.FAVORITE_TYPE_ID))
                .doOnSuccess(presenter.dataManager::saveChannels)
                .onErrorResumeNext(e -> e instanceof NetworkException ? presenter.initChannelFlow() : Single.error(e))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddChannelsObserver(activity));
    }

    /**
     * Runs on cancel and after a successful add. It drops the keypad reference and gives focus
     * back to the view that had it when showAddMore opened the keypad, or leaves focus alone if
     * there was no such view.
     */
    public static void onKeyboardClosed(ChannelHorizontalListActivity activity) {
        activity.keyboardDialog = null;
        if (activity.focusedView != null) {
            activity.focusedView.requestFocus();
        }
    }

    public static String logTag() {
        return TAG;
    }

    private void ˆᐧ() {
    }

    /**
     * Positive button of the removal dialog: closes the dialog, then asks the presenter to remove
     * the channel from the favourites.
     */
    private void onRemoveConfirmed(ChannelModel channel, AlertDialogBuilder dialog, View view) {
        dialog.dismiss();
        presenter.removeFavorite(channel);
    }

    /**
     * Negative button of the removal dialog: closes it and changes nothing.
     */
    public static void dismissDialog(AlertDialogBuilder dialog, View view) {
        dialog.dismiss();
    }

    private void ˆᵔ(SimpleDialog dialog, Long value) {
    }

    /**
     * When the type list itself takes focus, it passes focus on to the row of the selected type.
     * If that row is not laid out, findViewByPosition returns null and the list keeps the focus.
     */
    private void onChannelTypeListFocusChange(View view, boolean hasFocus) {
        View row = channelTypeLayoutManager.findViewByPosition(channelTypeListAdapter.getSelectedPosition());
        if (hasFocus && row != null) {
            row.requestFocus();
        }
    }

    /**
     * Same hand-off for the sub-type list, using the extend adapter's selected position.
     */
    private void onLocalStationListFocusChange(View view, boolean hasFocus) {
        View row = localStationLayoutManager.findViewByPosition(extendTypeListAdapter.getSelectedPosition());
        if (hasFocus && row != null) {
            row.requestFocus();
        }
    }

    private boolean ˆﹳ(View view, MotionEvent event) {
        return false;
    }

    /**
     * Same hand-off for the channel list, using the channel adapter's selected position.
     */
    private void onChannelListFocusChange(View view, boolean hasFocus) {
        View row = channelListLayoutManager.findViewByPosition(channelListAdapter.getSelectedPosition());
        if (hasFocus && row != null) {
            row.requestFocus();
        }
    }

    public static boolean ˆﾞ(View view, int keyCode, KeyEvent event) {
        return false;
    }

    public static boolean ˈʻ(View view, int keyCode, KeyEvent event) {
        return false;
    }

    private void ˈʼ(View view) {
    }

    private void ˈʽ(int value) {
    }

    private void ˈʾ(int value) {
    }

    private void ˈʿ(int value) {
    }

    private void ˈˆ(AlertDialogBuilder dialog, View view) {
    }

    private void ˈˉ(AlertDialogBuilder dialog, View view) {
    }

    /**
     * The browser on the channel that plays, with the list it plays in.
     */
    public static Intent newIntent(Context context, ChannelModel channel, List<ChannelModel> channelModelList) {
        // The list is copied into an ArrayList because this extra needs that type, and a null list
        // is stored as null; showChannel writes its result under the same two keys.
        return new Intent(context, ChannelHorizontalListActivity.class)
                .putExtra("intent_params_channel", channel)
                .putParcelableArrayListExtra("intent_params_channel_list",
                        channelModelList == null ? null : new ArrayList<>(channelModelList));
    }

    @Override
    public void onBackPressed() {
        // When refreshIfNeeded returns true the activity stays open; only a false result lets back
        // close it as usual.
        if (!presenter.refreshIfNeeded()) {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.btn_recommend_install)
    public void onClickDownloadRecommend() {
        // This install button and a long press on a channel both end in openRecommend.
        presenter.openRecommend();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_horizontal_list);
        // The layout managers are created and kept before the focus listeners below are set,
        // because those listeners look up rows through them.
        channelTypeLayoutManager = new LinearLayoutManager(this);
        channelListLayoutManager = new LinearLayoutManager(this);
        localStationLayoutManager = new LinearLayoutManager(this);
        mRecyclerChannelTypeList.setLayoutManager(channelTypeLayoutManager);
        mRecyclerChannelTypeList.setAdapter(channelTypeListAdapter);
        mRecyclerChannelList.setLayoutManager(channelListLayoutManager);
        mRecyclerChannelList.setAdapter(channelListAdapter);
        mRecyclerLocalStationList.setLayoutManager(localStationLayoutManager);
        mRecyclerLocalStationList.setAdapter(extendTypeListAdapter);
        // Rows are redrawn in place (no change animation), so that the focused row keeps the focus.
        mRecyclerChannelTypeList.setItemAnimator(null);
        mRecyclerLocalStationList.setItemAnimator(null);
        mRecyclerChannelList.setItemAnimator(null);
        // A list that gets the focus hands it to its selected row.
        mRecyclerChannelTypeList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mRecyclerLocalStationList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mRecyclerChannelList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mRecyclerChannelTypeList.setOnFocusChangeListener(this::onChannelTypeListFocusChange);
        mRecyclerLocalStationList.setOnFocusChangeListener(this::onLocalStationListFocusChange);
        mRecyclerChannelList.setOnFocusChangeListener(this::onChannelListFocusChange);
        // Each adapter event goes to a static observer holding this activity: a type choice, a
        // sub-type choice, a channel click, a channel select that toggles the favourite, and a
        // long press that opens the recommendation.
        channelTypeListAdapter.getTypeSubject().subscribe(new ChannelTypeObserver(this));
        extendTypeListAdapter.getTypeClickSubject().subscribe(new ExtendTypeObserver(this));
        channelListAdapter.getEpgSubject().subscribe(new ChannelClickObserver(this));
        channelListAdapter.getChannelSelectSubject().subscribe(new ToggleCollectObserver(this));
        channelListAdapter.getChannelLongPressSubject().subscribe(new RecommendObserver(this));
    }

    @Override
    public void onDestroy() {
        // Dismissing an open keypad here keeps its window from outliving the activity.
        if (keyboardDialog != null) {
            keyboardDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Scheduler scheduler() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public void showAdvert(AdvertDetailModel ad) {
        // Glide loads the image from the advert's URL into mImgAd asynchronously, while the view
        // is made visible at once, before the image arrives.
        Glide.with(this).load(ad.getUrl()).into(mImgAd);
        mImgAd.setVisibility(View.VISIBLE);
    }

    @Override
    public void showChannelTypes(List<ChannelTypeModel> channelTypeModels, Pair<Integer, Integer> selectedChannelId) {
        // The loop does not stop at a match, so the last type with the wanted id wins; with no
        // match, position stays 0. Example: ids [3, 9999, 5] with first 9999 give position 1.
        int position = 0;
        for (int i = 0; i < channelTypeModels.size(); i++) {
            if (channelTypeModels.get(i).getId() == selectedChannelId.first) {
                position = i;
            }
        }
        setChannelTypes(channelTypeModels, position);
        // For the two extended type ids, the sub-types of the type at position are shown as well,
        // with the last row whose id equals second selected, or row 0 if none matches.
        if (selectedChannelId.first == 9999 || selectedChannelId.first == 9998) {
            List<ChannelTypeModel> types = channelTypeModels.get(position).getExtendChannelType();
            int subPosition = 0;
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).getId() == selectedChannelId.second) {
                    subPosition = i;
                }
            }
            // Recording the type id here lets ChannelTypeObserver skip rebuilding the list when
            // this same type is chosen again.
            setLocalStationTypeId(this, selectedChannelId.first);
            mRecyclerLocalStationList.setVisibility(View.VISIBLE);
            showExtendTypes(this, types, subPosition);
        }
    }

    @Override
    public void updateClock() {
        // Formats the current time as 24-hour HH:mm in the default locale, for example 14:05; a
        // new formatter is built on each call.
        mTxtTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
    }

    public final void ˆـ() {
    }

    public final int ˆٴ() {
        return 0;
    }

    public final void ˈˊ() {
    }

    public final String ˈˋ() {
        return null;
    }

    public final int ˈˏ(String value) {
        return 0;
    }

    public final void scrollToPosition(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Selects position in the type adapter and scrolls that row into view.
     */
    public final void setChannelTypes(List<ChannelTypeModel> channelTypeModels, int position) {
        channelTypeListAdapter.setTypes(channelTypeModels, position);
        scrollToPosition(mRecyclerChannelTypeList, position);
    }

    public final void ˈـ() {
    }

    /**
     * The channel picked goes back to the live screen, which plays it.
     */
    @Override
    public void showChannel(ChannelModel recommend, List<ChannelModel> channelModels) {
        // Hands the chosen channel and its list back to the caller under the keys newIntent uses,
        // then closes this screen.
        setResult(RESULT_OK, new Intent()
                .putExtra("intent_params_channel", recommend)
                .putParcelableArrayListExtra("intent_params_channel_list",
                        channelModels == null ? null : new ArrayList<>(channelModels)));
        finish();
    }

    @Override
    public void setRegion(String text) {
        mTxtFlavor.setText(text);
    }

    @Override
    public void showAddMore() {
        // The focused view is saved so that onKeyboardClosed can give the focus back after the
        // keypad goes away.
        focusedView = getCurrentFocus();
        // KeyboardListener sends confirm to addSharedChannels and cancel to onKeyboardClosed;
        // keyboardDialog is assigned before show so that a confirm can read its digits.
        keyboardDialog = new DigitKeyboardDialog(this).setListener(new KeyboardListener(this));
        keyboardDialog.show();
    }

    @Override
    public void updateProgress(int total, int done, String percent) {
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max. With total 200 and done 150, setting the progress first under a max of 100 would
        // store 100.
        mProgressDownload.setVisibility(View.VISIBLE);
        mProgressDownload.setMax(total);
        mProgressDownload.setProgress(done);
        mTxtPercent.setVisibility(View.VISIBLE);
        mTxtPercent.setText(percent);
    }

    @Override
    public void openAdvert(AdvertDetailModel ad) {
        showAdvert(ad);
    }

    @Override
    public void showChannels(List<ChannelModel> models, int selectNum, int selectItemId) {
        // A row matches only on both number and item id; the last match wins, 0 is used when none
        // matches, and a null list skips the loop. Example: nums [1, 2, 2], item ids [5, 5, 7],
        // selectNum 2 and selectItemId 7 give position 2.
        int position = 0;
        for (int i = 0; models != null && i < models.size(); i++) {
            if (models.get(i).getNum() == selectNum && models.get(i).getItemId() == selectItemId) {
                position = i;
            }
        }
        channelListAdapter.setData(models, position);
        scrollToPosition(mRecyclerChannelList, position);
    }

    @Override
    public void removeChannel(ChannelModel channel) {
        // Asks for confirmation, with the channel's name in the message; only the positive button
        // leads to removeFavorite.
        new AlertDialogBuilder(this)
                .setMessage("确定删除“" + channel.getName() + "”吗？")
                .setPositiveButton("删除", (dialog, view) -> onRemoveConfirmed(channel, dialog, view))
                .setNegativeButton("取消", ChannelHorizontalListActivity::dismissDialog)
                .show();
    }

    @Override
    public void launchApp(String text) {
        // text is a package name. getLaunchIntentForPackage returns null when that package is not
        // installed or has no launcher entry, and then nothing happens.
        Intent intent = getPackageManager().getLaunchIntentForPackage(text);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void hideDownloading() {
        // Hides both of the views that updateProgress made visible.
        mProgressDownload.setVisibility(View.GONE);
        mTxtPercent.setVisibility(View.GONE);
    }

    @Override
    public void showRecommend(Recommend recommend, String text) {
        // Swaps the channel info panel for the recommendation panel and puts text into both the
        // tip and the button label. Focus moves to the button, so pressing it opens the
        // recommendation through onClickDownloadRecommend.
        mLayoutChannelInfo.setVisibility(View.GONE);
        mLayoutCopyrightRecommend.setVisibility(View.VISIBLE);
        mTxtRecommendTips.setText("该频道因版权原因暂时无法播放，推荐您" + text + "以下应用观看");
        mBtnRecInstall.setText(text);
        mBtnRecInstall.requestFocus();
    }

    /**
     * Handles a chosen top-level type: the two extended ids open or keep the sub-type list, and
     * any other id loads that type's channels.
     */
    public static class ChannelTypeObserver extends ResultObserver<ChannelTypeModel> {
        public final ChannelHorizontalListActivity activity;

        public ChannelTypeObserver(ChannelHorizontalListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ChannelTypeModel model) {
            super.onResult(model);

            // Types 9999 and 9998 open their extended sub-type list instead of loading channels
            if (model.getId() == 9999
                    || model.getId() == 9998) {

                // The sub-type list is rebuilt, with row 0 selected, only when it is hidden or
                // shows another type's sub-types; choosing the type it already shows keeps the
                // current sub-type selection.
                if (activity.mRecyclerLocalStationList.getVisibility() == View.GONE
                        || model.getId() != ChannelHorizontalListActivity.getLocalStationTypeId(activity)) {

                    ChannelHorizontalListActivity.setLocalStationTypeId(activity, model.getId());
                    activity.mRecyclerLocalStationList.setVisibility(View.VISIBLE);
                    ChannelHorizontalListActivity.showExtendTypes(activity, model.getExtendChannelType(), 0);
                }
                return;
            }

            // Any other type hides the sub-type list and marks it closed with -1 before asking the
            // presenter for that type's channels.
            ChannelHorizontalListActivity.setLocalStationTypeId(activity, -1);
            activity.mRecyclerLocalStationList.setVisibility(View.GONE);
            activity.presenter.selectItem(model.getId());
        }
    }

    public static class ExtendTypeObserver extends ResultObserver<ChannelTypeModel> {
        public final ChannelHorizontalListActivity activity;

        public ExtendTypeObserver(ChannelHorizontalListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ChannelTypeModel model) {
            super.onResult(model);
            // A sub-type is loaded through the same presenter call as a top-level type, using the
            // sub-type's own id.
            activity.presenter.selectItem(model.getId());
        }
    }

    /**
     * Plays the chosen channel; the String in the pair goes to onChannelClick with it.
     */
    public static class ChannelClickObserver extends ResultObserver<Pair<ChannelModel, String>> {
        public final ChannelHorizontalListActivity activity;

        public ChannelClickObserver(ChannelHorizontalListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(Pair<ChannelModel, String> pair) {
            super.onResult(pair);
            // On touch devices the highlight is moved by hand: every channel is deselected, the
            // clicked one is selected, and the whole list is redrawn. Other devices skip this
            // step.
            if (DeviceUtils.isTouchDevice(activity)) {
                for (ChannelModel c : activity.channelListAdapter.getChannels()) {
                    c.setSelect(false);
                }
                pair.first.setSelect(true);
                activity.channelListAdapter.notifyDataSetChanged();
            }
            activity.presenter.onChannelClick(pair.first, pair.second);
        }
    }

    /**
     * Forwards each channel from the adapter's select subject to toggleCollect.
     */
    public static class ToggleCollectObserver extends ResultObserver<ChannelModel> {
        public final ChannelHorizontalListActivity activity;

        public ToggleCollectObserver(ChannelHorizontalListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ChannelModel channelModel) {
            super.onResult(channelModel);
            activity.presenter.toggleCollect(channelModel);
        }
    }

    /**
     * A long press opens the recommendation, just as the install button does; the pressed channel
     * is not passed on.
     */
    public static class RecommendObserver extends ResultObserver<ChannelModel> {
        public final ChannelHorizontalListActivity activity;

        public RecommendObserver(ChannelHorizontalListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(ChannelModel channelModel) {
            super.onResult(channelModel);
            activity.presenter.openRecommend();
        }
    }

    /**
     * Connects the keypad's cancel and confirm callbacks to the activity's static helpers.
     */
    public static class KeyboardListener implements DigitKeyboardDialog.OnKeyboardActionListener {
        public final ChannelHorizontalListActivity activity;

        public KeyboardListener(ChannelHorizontalListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel() {
            ChannelHorizontalListActivity.onKeyboardClosed(activity);
        }

        @Override
        public void onConfirm() {
            // Confirm only starts the load; the keypad reference is dropped later, when
            // AddChannelsObserver receives the result.
            ChannelHorizontalListActivity.addSharedChannels(activity);
        }
    }

    public static class AddChannelsObserver extends ResultObserver<List<ChannelModel>> {
        public final ChannelHorizontalListActivity activity;

        public AddChannelsObserver(ChannelHorizontalListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(Throwable t) {
            // On failure the error is logged with its stack trace and a toast is shown.
            // onKeyboardClosed is not called here, so keyboardDialog stays set and focus is not
            // restored.
            super.onError(t);

            AppLogger.error(ChannelHorizontalListActivity.logTag(), "添加自定义频道 error : " + AppLogger.stackTrace(t));
            activity.showToast("添加自定义频道失败");
        }

        @Override
        public void onResult(List<ChannelModel> channelModels) {
            super.onResult(channelModels);

            // Reloads without the cache so the newly saved channels appear, then releases the
            // keypad and restores focus.
            activity.presenter.reloadWithoutCache();

            ChannelHorizontalListActivity.onKeyboardClosed(activity);
        }
    }
}
