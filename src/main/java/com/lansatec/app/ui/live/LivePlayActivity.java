/*
 * Plays live channels. The presenter chooses the channel and source and calls back through the
 * view methods here, which drive the video view, the info panel and its guide lines, the loading,
 * failure and blocked states, and the adverts. Remote keys go to the presenter, and channel
 * up/down only while switchAllowed is set. Menus, the operate panel, the channel browser, the
 * manager, the member pages and the exit screen are opened for a result, and onActivityResult
 * routes their answers back to the presenter. Receivers registered in onCreate and removed in
 * onDestroy bring adverts, playback requests and play-API intents. Watched seconds are credited
 * per channel on pause and on each channel change.
 */
package com.lansatec.app.ui.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brironex.app.media.LiveVideoView;
import com.bumptech.glide.Glide;
import com.lansatec.app.model.entity.AdvertDetailModel;
import com.lansatec.app.model.entity.BlockTimesModel;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.service.BlockScheduleService;
import com.lansatec.app.service.PaymentCheckService;
import com.lansatec.app.ui.live.presenter.LiveAdvertPresenter;
import com.lansatec.app.ui.live.presenter.LiveVideoPlayPresenter;
import com.lansatec.app.ui.main.ExitActivity;
import com.lansatec.app.ui.member.MemberLoginActivity;
import com.lansatec.app.ui.member.MemberPointActivity;
import com.mirora.player.BuildConfig;
import com.mirora.player.R;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.BaseActivity;
import base.InjectPresenter;
import event.ChannelRequest;
import manager.AppManager;
import player.PlayerParams;
import repository.MemberRepository;
import task.TaskQuery;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import util.ActivityNavigator;
import util.BlockRepository;
import util.OptionalValue;
import view.LiveAdvertView;
import view.LivePlayView;

/**
 * The live screen: plays the channel that the presenter resolves, shows its info and programme guide, and hands the
 * remote's keys to the presenter.
 */
public class LivePlayActivity extends BaseActivity implements LivePlayView, LiveAdvertView {
    /**
     * Milliseconds the channel info panel stays up after its latest showing; showChannelInfo
     * restarts this countdown on every call.
     */
    private static final long INFO_SHOW_TIME = 5000L;
    /**
     * onActivityResult tells screens apart only by these request codes, so each must stay
     * distinct.
     */
    private static final int REQUEST_MENU = 1;
    private static final int REQUEST_OPERATE = 2;
    private static final int REQUEST_EXIT = 3;
    private static final int REQUEST_MANAGER = 5;
    private static final int REQUEST_CHANNEL_LIST = 6;
    private static final int REQUEST_MEMBER = 4;

    LiveVideoView mVideoView;
    TableLayout mHudView;
    ImageView mImgShopReproduction;
    ImageView mImgFail;
    ViewGroup mLayoutChannelInfo;
    TextView mTxtChannelName;
    TextView mTxtChannelNum;
    TextView mTxtPlayingEpg;
    TextView mTxtNextEpg;
    TextView mTxtOnKeyChannel;
    ProgressBar mProgressVideoLoading;
    View mLayoutMemberCheckIn;
    TextView mTxtAddedPoint;
    TextView mTxtMemberPoint;
    ImageView mImgAd;
    View mLayoutNoConnection;
    /**
     * Debug timing panel holding the resolve and start-up figures; onCreate shows it only when the
     * build's debug flag is on.
     */
    View mTimeView;
    TextView mResolveTime;
    TextView mResolveFinishTime;
    TextView mPlayTime;
    ViewGroup mLayoutPayment;
    ImageView mImgPayQRCode;

    @InjectPresenter
    LiveVideoPlayPresenter mPresenter;
    @InjectPresenter
    LiveAdvertPresenter mAdvertPresenter;

    /**
     * blockRepository supplies the notice text in showSourceNotFound; memberRepository decides
     * between the member page and the login for the menu's personal entry.
     */
    public BlockRepository blockRepository;
    public MemberRepository memberRepository;

    /**
     * Main-thread handler for the hide timers; onDestroy removes all of its callbacks so no view
     * is touched after the screen is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by showChannelInfo, which first removes any earlier post, so at most one hide is
     * pending.
     */
    private final Runnable hideInfo = () -> mLayoutChannelInfo.setVisibility(View.GONE);
    /**
     * Likewise for the advert image; showAdvert removes the pending hide before posting a new one.
     */
    private final Runnable hideAdvert = () -> mImgAd.setVisibility(View.GONE);
    private final BroadcastReceiver advertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The advert arrives as a serializable extra and is shown at once, with its own show
            // time.
            showAdvert((AdvertDetailModel) intent.getSerializableExtra("intent_params_auto_show_ad_detail"));
        }
    };
    /** What the operate panel sends back: a time to play back from, or (code 2) the aspect ratio picked. */
    private final BroadcastReceiver operateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A playback request carries a channel and an offset in seconds, which becomes
            // milliseconds for the presenter; for example, 90 becomes 90000.
            if ("action_playback".equals(intent.getAction())) {
                mPresenter.resumeTimeShift(intent.getParcelableExtra("intent_params_channel"),
                        intent.getLongExtra("intent_playback_seconds", 0) * 1000);
            } else if (intent.getIntExtra("result_operating_code", 0) == 2) {
                mPresenter.setAspectRatio(intent.getIntExtra("2", 0));
                mVideoView.setAspectRatio(videoAspect(intent.getIntExtra("2", 0)));
            }
        }
    };
    /** The play-API broadcast of other apps (ApiBroadcastReceiver re-sends it here once a member is signed in). */
    private final BroadcastReceiver apiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handled as onNewIntent would handle it, except that the activity's own intent is not
            // replaced.
            mPresenter.handleIntent(intent);
        }
    };
    /**
     * Set by the presenter through setSwitchState; while false, up/down keys are consumed without
     * switching.
     */
    private boolean switchAllowed = true;
    /** Whether the channel playing is stopped because its programme may not be played. */
    private boolean blocked;
    /**
     * Cleared by showResolving and set by the prepared listener, so an error can tell the
     * presenter whether playback had ever started.
     */
    private boolean prepared;
    /**
     * Set through recordPlayStart; the prepared listener subtracts it from the current time to
     * show the start-up cost in ms.
     */
    private long playStartTime;
    private String playUrl;
    /**
     * Start of the interval not yet credited as watched; reset on resume and after every record.
     */
    private long watchStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        mTimeView.setVisibility(BuildConfig.OPEN_DEBUG_MODE ? View.VISIBLE : View.GONE);
        mVideoView.setOnPreparedListener(player -> {
            prepared = true;
            mProgressVideoLoading.setVisibility(View.GONE);
            mPlayTime.setText("起播耗时: " + (System.currentTimeMillis() - playStartTime) + "ms");
        });
        mVideoView.setOnErrorListener((player, what, extra) -> {
            // Passes !prepared, so a failure during start-up and a failure mid-playback reach the
            // presenter as different cases.
            mPresenter.handlePlayError(!prepared);
            return true;
        });
        mVideoView.setOnCompletionListener(player -> mPresenter.onVideoCompleted());
        // The advert alarm uses the context's own receiver registration. The operate panel and the
        // play API use the in-app LocalBroadcastManager. onDestroy must unregister each through
        // the same route it was registered with.
        registerReceiver(advertReceiver, new IntentFilter("action_auto_show_ad_alarm_action"));
        IntentFilter operateFilter = new IntentFilter("action_operating_menu");
        // One receiver serves both the operate menu action and playback; it tells them apart by
        // the intent's action.
        operateFilter.addAction("action_playback");
        LocalBroadcastManager.getInstance(this).registerReceiver(operateReceiver, operateFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(apiReceiver, new IntentFilter("action_play_api"));
        // Stopped again in onDestroy together with the block schedule service.
        startService(new Intent(this, PaymentCheckService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest launch intent before the presenter receives
        // it and acts on it.
        setIntent(intent);
        mPresenter.setIntent(intent);
        mPresenter.handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here means time spent paused or in other screens is not counted as watched.
        watchStart = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        // Recorded before super.onPause so the interval up to leaving is credited.
        recordWatched();
        super.onPause();
    }

    /** Adds the time since the last record to the watched time of the channel playing (the points tasks show it). */
    private void recordWatched() {
        long now = System.currentTimeMillis();
        ChannelModel channel = mPresenter.getCurrentChannel();
        // Seconds are truncated: 2500 ms adds 2, and the leftover 500 ms is dropped because
        // watchStart moves to now in any case. With no current channel, the interval is discarded.
        if (channel != null) TaskQuery.from(this).byId(channel.getNum()).add((now - watchStart) / 1000);
        watchStart = now;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(advertReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(operateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(apiReceiver);
        stopService(new Intent(this, BlockScheduleService.class));
        stopService(new Intent(this, PaymentCheckService.class));
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_0 to KEYCODE_9 are consecutive, so subtracting KEYCODE_0 gives the digit; for
        // example, KEYCODE_7 appends 7 to the number being typed.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            mPresenter.appendChannelDigit(keyCode - KeyEvent.KEYCODE_0);
            return true;
        }
        switch (keyCode) {
            // Up/down return true even when switching is off, so the key never falls through to
            // super.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                if (switchAllowed) mPresenter.handleChannelUpKey();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                if (switchAllowed) mPresenter.handleChannelDownKey();
                return true;
            // Left and Menu both open the menu; Right and Info both go to the info handler.
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mPresenter.handleMenuKey();
                return true;
            case KeyEvent.KEYCODE_INFO:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mPresenter.handleInfoKey();
                return true;
            // Center/Enter only asks the presenter to refresh the channel info.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                mPresenter.refreshChannelInfo();
                return true;
            default:
                // Any other key, including Back, gets the default handling.
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the presenter rather than finishing directly; leaving passes through
        // finishActivity and the exit screen.
        mPresenter.handleBackPress();
    }

    public void onClickSetNetwork() {
        // Opens the system settings, for when the no-connection layout is shown.
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    @Override
    public void release() {
        // Stops playback without clearing the views; onChannelRequest uses it when a programme is
        // blocked.
        mVideoView.stopPlayback();
    }

    @Override
    public void hideChannelInfo() {
        mLayoutChannelInfo.setVisibility(View.GONE);
    }

    @Override
    public void dismissSearch() {
        mTxtOnKeyChannel.setVisibility(View.GONE);
    }

    @Override
    public void setSwitchState(boolean enabled) {
        // This flag gates the up/down keys, whereas setSwitchEnabled only enables the channel
        // number text.
        switchAllowed = enabled;
    }

    @Override
    public void showResolving(String channelName) {
        // Clears prepared so the next error counts as a start-up failure, hides the failure image
        // and shows the spinner; the spinner stays up until the prepared listener or a failure
        // state hides it.
        prepared = false;
        mImgFail.setVisibility(View.GONE);
        mProgressVideoLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Hides only the no-connection layout, not the loading spinner.
        mLayoutNoConnection.setVisibility(View.GONE);
    }

    @Override
    public void recordPlayStart(long time) {
        playStartTime = time;
    }

    @Override
    public void onChannelChanged(ChannelModel channel) {
        // Records the time watched so far against whatever channel the presenter reports as
        // current at this moment.
        recordWatched();
        mTxtPlayingEpg.setText("");
        mTxtNextEpg.setText("");
        mImgAd.setVisibility(View.GONE);
        // Clears blocked and starts the block schedule service for the new channel. Its
        // ChannelRequest events are what onChannelRequest compares against blocked.
        blocked = false;
        startService(new Intent(this, BlockScheduleService.class).putExtra("intent_params_channel", channel));
    }

    /** The blocked-programme watch of the channel playing: stops it with the notice, plays it again after. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelRequest(ChannelRequest request) {
        ChannelModel channel = mPresenter.getCurrentChannel();
        // Drops requests for another channel and requests that match the state already held. For
        // example, a block request while blocked is true returns here, so repeats do nothing.
        if (channel == null || channel.getNum() != request.getNum() || request.isBlocked() == blocked) return;
        // A block stops playback and shows the notice, which sets blocked to true.
        if (request.isBlocked()) {
            release();
            showSourceNotFound(request.getNum());
        } else {
            // An unblock clears the flag and has the presenter reload the same channel.
            blocked = false;
            mPresenter.reloadCurrentChannel();
        }
    }

    @Override
    public void setSwitchEnabled(boolean enabled) {
        mTxtChannelNum.setEnabled(enabled);
    }

    @Override
    public void showSwitching(ChannelModel channel) {
        // The alias is shown when the channel has one, otherwise the number; channel 12 without an
        // alias shows "12".
        mTxtChannelNum.setText(channel.getNumAlias() != null ? channel.getNumAlias() : String.valueOf(channel.getNum()));
        mTxtChannelName.setText(channel.getName());
        // Also restarts the info panel's five-second hide timer.
        showChannelInfo();
    }

    @Override
    public void recordResolveCost(long cost) {
        mResolveTime.setText("解析耗时: " + cost + "ms");
        // The finish time is shown as raw epoch milliseconds.
        mResolveFinishTime.setText("解析完成: " + System.currentTimeMillis());
    }

    @Override
    public void goBack() {
        // Routes through onBackPressed, so it ends in the presenter's handleBackPress.
        onBackPressed();
    }

    @Override
    public void showVoiceUnavailable() {
        showToast("语音功能未开启");
    }

    @Override
    public void exitProcess() {
        // Finishes every activity the app manager tracks, then kills this process.
        AppManager.getInstance().finishAll();
        Process.killProcess(Process.myPid());
    }

    /** Leaving the live screen goes through the exit screen. */
    @Override
    public void finishActivity() {
        // Opens the exit screen for a result instead of finishing; on RESULT_OK with the debug
        // flag, onActivityResult opens the debug page.
        startActivityForResult(new Intent(this, ExitActivity.class), REQUEST_EXIT);
    }

    @Override
    public void setPlaybackRate(float rate) {
        // The speed is applied only when the underlying player is an IjkMediaPlayer; otherwise the
        // rate is left as it is.
        if (mVideoView.getMediaPlayer() instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mVideoView.getMediaPlayer()).setSpeed(rate);
        }
    }

    @Override
    public void showMenu() {
        startActivityForResult(new Intent(this, MenuActivity.class), REQUEST_MENU);
    }

    /**
     * The menu's quit leaves as the presenter's exit does. A setting changed in the menu needs nothing here (the
     * presenter reads the settings afresh); help opens from the menu itself, and the scheduled jumps (24) open their
     * screen. The personal entry (21) opens the member page, or the login first; a points task picked there plays its
     * channel. The operate panel returns the source picked; the exit screen may ask for the debug page.
     * "result_channel_manager" opens the channel manager; once it closes, the page's channels are read again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANNEL_LIST && resultCode == RESULT_OK && data != null) {
            // The channel picked in the channel browser, with the list it was picked from.
            mPresenter.setChannelList(data.getParcelableExtra("intent_params_channel"),
                    data.getParcelableArrayListExtra("intent_params_channel_list"));
        } else if (data != null && data.getBooleanExtra("result_channel_manager", false)) {
            startActivityForResult(new Intent(this, ChannelManagerActivity.class)
                    .putExtra("intent_params_playing_channel", mPresenter.getCurrentChannel()), REQUEST_MANAGER);
        } else if (requestCode == REQUEST_MANAGER) {
            // The manager's closing reloads the channels whatever result it returned.
            mPresenter.loadChannelListForCurrent();
        }
        if (requestCode == REQUEST_MENU && data != null && data.getIntExtra("result_operating_code", 0) == 1) {
            mPresenter.handleExit(true);
        } else if (requestCode == REQUEST_MENU && data != null && data.getIntExtra("result_operating_code", 0) == 24) {
            startActivity(ScheduleJumpActivity.newIntent(this));
        } else if (requestCode == REQUEST_OPERATE && resultCode == RESULT_OK && data != null
                && data.hasExtra("result_channel_index")) {
            mPresenter.switchSourceByIndex(data.getIntExtra("result_channel_index", 0));
        } else if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("result_open_debug", false)) {
            ActivityNavigator.openDebugPage(this);
        } else if (requestCode == REQUEST_MENU && data != null && data.getIntExtra("result_operating_code", 0) == 21) {
            startActivityForResult(memberRepository.getMemberInfo() != null ? MemberPointActivity.newIntent(this, false)
                    : MemberLoginActivity.newIntent(this), REQUEST_MEMBER);
        } else if (requestCode == REQUEST_MEMBER && resultCode == RESULT_OK && data == null) {
            startActivityForResult(MemberPointActivity.newIntent(this, true), REQUEST_MEMBER);
        } else if (requestCode == REQUEST_MEMBER && resultCode == RESULT_OK) {
            // With data present, the channel number picked is played; a missing extra gives 0.
            mPresenter.switchToChannelNum(data.getIntExtra("result_channel_num", 0));
        }
    }

    /** Opens the operate panel on the channel playing, its source and the time played back (s). */
    @Override
    public void showInfo() {
        ChannelModel channel = mPresenter.getCurrentChannel();
        if (channel == null) return;
        // The source index falls back to 0 when the channel has no entry. The offset goes from ms
        // to whole seconds, so 90000 becomes 90.
        startActivityForResult(new Intent(this, ChannelOperateActivity.class)
                .putExtra("intent_params_index", mPresenter.mChannelSourceIndexS.getOrDefault(channel.getNum(), 0))
                .putExtra("intent_params_channel", channel)
                .putExtra("intent_params_playback_time", mPresenter.mTimeShiftOffset / 1000), REQUEST_OPERATE);
    }

    private void showChannelInfo() {
        mLayoutChannelInfo.setVisibility(View.VISIBLE);
        // Removing before reposting means repeated calls extend the panel's display to five
        // seconds after the latest call.
        handler.removeCallbacks(hideInfo);
        handler.postDelayed(hideInfo, INFO_SHOW_TIME);
    }

    @Override
    public void showChannelList(ChannelModel current, List<ChannelModel> channels) {
        // The channel picked there returns under REQUEST_CHANNEL_LIST together with its list.
        startActivityForResult(ChannelHorizontalListActivity.newIntent(this, current, channels), REQUEST_CHANNEL_LIST);
    }

    @Override
    public void showSearchResult(String digits, List<ChannelModel> channels) {
        // Shows the typed digits followed by the name of the first match, for example "12" then a
        // space and the name.
        mTxtOnKeyChannel.setText(digits + " " + channels.get(0).getName());
        mTxtOnKeyChannel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlayUrl(String url, Map<String, String> headers, int playerType) {
        // Kept so that getPlayUrl can report the address being played.
        playUrl = url;
        ChannelModel channel = mPresenter.getCurrentChannel();
        // The channel's specified ratio is clamped to at least 0 and then mapped: -1 gives 0, and
        // 4 gives mode 3. With no current channel, mode 0 is used.
        mVideoView.setVideoPlayerParams(new PlayerParams(Uri.parse(url), headers, playerType,
                channel == null ? 0 : videoAspect(Math.max(channel.getSpecifyAspectRatio(), 0)), null));
        mVideoView.start();
    }

    /** The video view's aspect mode for a ratio of the operate panel (0 fit, 1 fill, 4 16:9, 5 4:3). */
    private static int videoAspect(int ratio) {
        // For example, videoAspect(5) is 4 and videoAspect(4) is 3; every other value passes
        // through unchanged, so 0 and 1 keep their meaning.
        return ratio == 4 ? 3 : ratio == 5 ? 4 : ratio;
    }

    /** The address that the video view plays. */
    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public void showPlayback(ChannelModel channel, int sourceIndex, long timeShiftOffset) {
        // A non-zero offset resumes time-shift at that point; zero means live, so only the source
        // is switched by its index.
        if (timeShiftOffset != 0) {
            mPresenter.resumeTimeShift(channel, timeShiftOffset);
        } else {
            mPresenter.switchSourceByIndex(sourceIndex);
        }
    }

    @Override
    public void showNoRecommend() {
        // Hides the recommendation image; showRecommend only toasts the suggested channel.
        mImgShopReproduction.setVisibility(View.GONE);
    }

    @Override
    public void showRecommend(ChannelModel channel) {
        showToast("推荐您观看: " + channel.getNum() + " " + channel.getName());
    }

    @Override
    public void showEmptyChannel() {
        // Same failure look as showSourceNotFound, but with its own toast and without setting
        // blocked.
        mProgressVideoLoading.setVisibility(View.GONE);
        mImgFail.setVisibility(View.VISIBLE);
        showToast("该频道暂无可用信号源");
        showPlayFailAdvert();
    }

    @Override
    public void showSourceNotFound(int channelNum) {
        // blocked is set here, so a later unblock request for this channel gets past the check in
        // onChannelRequest.
        blocked = true;
        mProgressVideoLoading.setVisibility(View.GONE);
        mImgFail.setVisibility(View.VISIBLE);
        BlockTimesModel blockTimes = blockRepository.getBlockTimes();
        // The notice toast appears only when block times are stored.
        if (blockTimes != null) showToast(blockTimes.getToastText());
        showPlayFailAdvert();
    }

    /** The play-failure advert, when it belongs to the channel. */
    private void showPlayFailAdvert() {
        AdvertDetailModel advert = mAdvertPresenter.getPendingAdvert();
        // The pending advert is shown only when the advert presenter matches it to the current
        // channel.
        if (mAdvertPresenter.isAdvertForChannel(advert, mPresenter.getCurrentChannel())) showAdvert(advert);
    }

    @Override
    public void setFavoriteState(boolean favorite) {
        ChannelModel channel = mPresenter.getCurrentChannel();
        // Appends a star to the name when the channel is a favourite.
        mTxtChannelName.setText(channel.getName() + (favorite ? " ★" : ""));
    }

    @Override
    public void updateEpg(ChannelModel channel, OptionalValue<Pair<String, String>> epg) {
        // A missing guide becomes a pair of nulls, so both lines are blanked; each line gets its
        // label only when its programme is present.
        Pair<String, String> now = epg.isPresent() ? epg.get() : new Pair<>(null, null);
        mTxtPlayingEpg.setText(now.first == null ? "" : "正在播放: " + now.first);
        mTxtNextEpg.setText(now.second == null ? "" : "即将播放: " + now.second);
        // A guide update also brings the info panel up for another five seconds.
        showChannelInfo();
    }

    @Override
    public void showAdvert(AdvertDetailModel advert) {
        // Loads the advert image and hides it after its show time in seconds; for example, 10
        // hides it after 10000 ms, and a new advert cancels the earlier hide.
        Glide.with(this).load(advert.getUrl()).into(mImgAd);
        mImgAd.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideAdvert);
        handler.postDelayed(hideAdvert, advert.getShowTime() * 1000L);
    }
}
