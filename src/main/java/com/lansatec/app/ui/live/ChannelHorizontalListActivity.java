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

import arm.Loader;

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
import com.mirora.player.R;

import java.util.List;

import base.BaseActivity;
import base.InjectPresenter;

import views.ChannelListView;

import dialog.AlertDialogBuilder;
import dialog.SimpleDialog;

/**
 * Horizontal channel browser: a channel-type list, a channel list and an optional local-station
 * list, plus recommend, ad and download-progress panels.
 */
public class ChannelHorizontalListActivity extends BaseActivity implements ChannelListView {

    public static final String TAG = null;

    /**
     * The views below are injected by the ButterKnife binding and are null until binding has run.
     */
    @BindView(R.id.recycler_channel_list)
    RecyclerView mRecyclerChannelList;

    @BindView(R.id.recycler_channel_type_list)
    RecyclerView mRecyclerChannelTypeList;

    @BindView(R.id.recycler_local_station_list)
    RecyclerView mRecyclerLocalStationList;

    @BindView(R.id.img_recommend_icon)
    ImageView mImgRecommendIcon;

    @BindView(R.id.txt_recommend_tips)
    TextView mTxtRecommendTips;

    @BindView(R.id.btn_rec_install)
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
     * Filled in by the presenter injection; the observer classes of this activity call into it
     * directly.
     */
    @InjectPresenter
    ChannelHorizontalListPresenter presenter;

    /**
     * Fields are public so the observer classes and the native methods can read and write them.
     */
    public View focusedView;
    public ChannelHorizontalListAdapter channelListAdapter;
    public ChannelTypeListAdapter channelTypeListAdapter;
    public ChannelExtendTypeListAdapter extendTypeListAdapter;

    public LinearLayoutManager localStationLayoutManager;
    public LinearLayoutManager channelListLayoutManager;
    public LinearLayoutManager channelTypeLayoutManager;

    /**
     * Starts true; its later use lives in native code.
     */
    public boolean selectFirstOnLoad = true;
    public long lastEventTime;
    public int lastFocusedChannelTypeIndex;
    public int localStationTypeId;

    // The method bodies of this class are provided by native code registered here.
    static {
        // The argument 0 selects which registration table Loader uses for this class.
        Loader.registerNativesForClass(0);
        native_special_clinit0();
    }

    private static native void native_special_clinit0();

    public static native boolean ʿᐧ(View view, int keyCode, KeyEvent event);

    public static native void ʿᴵ(ChannelHorizontalListActivity activity, int value);

    public static native void ʿᵎ(ChannelHorizontalListActivity activity, ChannelModel channel, AlertDialogBuilder dialog, View view);

    public static native void ʿᵔ(ChannelHorizontalListActivity activity, View view, boolean hasFocus);

    public static native void ʿᵢ(ChannelHorizontalListActivity activity, int value);

    public static native void ʿⁱ(ChannelHorizontalListActivity activity, View view, boolean hasFocus);

    public static native boolean ʿﹳ(View view, int keyCode, KeyEvent event);

    public static native void ʿﹶ(ChannelHorizontalListActivity activity, SimpleDialog dialog, Long value);

    public static native void ʿﾞ(ChannelHorizontalListActivity activity, AlertDialogBuilder dialog, View view);

    public static native void ˆʻ(ChannelHorizontalListActivity activity, int value);

    public static native void ˆʼ(ChannelHorizontalListActivity activity, View view);

    public static native void ˆʽ(ChannelHorizontalListActivity activity, View view, boolean hasFocus);

    public static native void ˆʾ(AlertDialogBuilder dialog, View view);

    public static native void ˆʿ(ChannelHorizontalListActivity activity);

    public static native void ˆˈ(ChannelHorizontalListActivity activity, AlertDialogBuilder dialog, View view);

    public static native boolean ˆˉ(ChannelHorizontalListActivity activity, View view, MotionEvent event);

    /**
     * Used by the type observer as the currently shown extended type id, to decide whether the
     * local-station list must be rebuilt.
     */
    public static native int ˆˊ(ChannelHorizontalListActivity activity);

    /**
     * Called with the chosen extended type id, or with -1 when an ordinary type is chosen.
     */
    public static native int ˆˋ(ChannelHorizontalListActivity activity, int typeId);

    /**
     * Called with the extended sub-types of a chosen type and position 0.
     */
    public static native void ˆˎ(ChannelHorizontalListActivity activity, List types, int position);

    /**
     * Called when the digit keyboard is confirmed.
     */
    public static native void ˆˏ(ChannelHorizontalListActivity activity);

    /**
     * Called when the digit keyboard is cancelled and after custom channels have been added.
     */
    public static native void ˆˑ(ChannelHorizontalListActivity activity);

    /**
     * Supplies the log tag used when adding a custom channel fails.
     */
    public static native String ˆי();

    private native void ˆᐧ();

    private native void ˆᴵ(ChannelModel channel, AlertDialogBuilder dialog, View view);

    public static native void ˆᵎ(AlertDialogBuilder dialog, View view);

    private native void ˆᵔ(SimpleDialog dialog, Long value);

    private native void ˆᵢ(View view, boolean hasFocus);

    private native void ˆⁱ(View view, boolean hasFocus);

    private native boolean ˆﹳ(View view, MotionEvent event);

    private native void ˆﹶ(View view, boolean hasFocus);

    public static native boolean ˆﾞ(View view, int keyCode, KeyEvent event);

    public static native boolean ˈʻ(View view, int keyCode, KeyEvent event);

    private native void ˈʼ(View view);

    private native void ˈʽ(int value);

    private native void ˈʾ(int value);

    private native void ˈʿ(int value);

    private native void ˈˆ(AlertDialogBuilder dialog, View view);

    private native void ˈˉ(AlertDialogBuilder dialog, View view);

    public static native Intent ˈˎ(Context context, ChannelModel deviceInfo, List<ChannelModel> channelModelList);

    @Override
    public native void onBackPressed();

    /**
     * Bound by ButterKnife to the recommend install button.
     */
    @OnClick(R.id.btn_rec_install)
    public native void onClickDownloadRecommend();

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onDestroy();

    @Override
    public native boolean onKeyDown(int keyCode, KeyEvent event);

    @Override
    public native void ʻ(AdvertDetailModel ad);

    @Override
    public native void ʼـ(List<ChannelTypeModel> channelTypeModels, Pair<Integer, Integer> selectedChannelId);

    @Override
    public native void ʽ();

    public final native void ˆـ();

    public final native int ˆٴ();

    public final native void ˈˊ();

    public final native String ˈˋ();

    public final native int ˈˏ(String value);

    public final native void ˈˑ(RecyclerView recyclerView, int position);

    public final native void ˈי(List<ChannelTypeModel> channelTypeModels, int position);

    public final native void ˈـ();

    @Override
    public native void ˉ(ChannelModel recommend, List<ChannelModel> channelModels);

    @Override
    public native void ˋ(String text);

    @Override
    public native void ˏ();

    @Override
    public native void ˑ(int percent, int status, String storage);

    @Override
    public native void ᐧ(AdvertDetailModel ad);

    @Override
    public native void ᴵ(List<ChannelModel> models, int selectedTypePos, int playId);

    @Override
    public native void ᵎ(ChannelModel channel);

    @Override
    public native void ᵔ(String text);

    @Override
    public native void ﹳ();

    @Override
    public native void ﾞ(Recommend recommend, String text);
}
