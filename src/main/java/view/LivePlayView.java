/*
 * The live playing screen as its presenter drives it. It covers showing a channel's address with
 * its headers and player type, and switching channels along with the switch controls. It also
 * shows the channel list, digit-search results, time-shifted playback, recommendations, favourite
 * state and the programme guide. It records timings and handles going back or exiting.
 */
package view;

import android.util.Pair;

import com.lansatec.app.model.entity.ChannelModel;

import java.util.List;
import java.util.Map;

import util.OptionalValue;

public interface LivePlayView extends BaseView {
    void release();

    void hideChannelInfo();

    void dismissSearch();

    void showToast(String message);

    void setSwitchState(boolean enabled);

    void showResolving(String channelName);

    void hideLoading();

    void recordPlayStart(long time);

    void onChannelChanged(ChannelModel channel);

    void setSwitchEnabled(boolean enabled);

    void showSwitching(ChannelModel channel);

    void recordResolveCost(long cost);

    void goBack();

    void showVoiceUnavailable();

    void exitProcess();

    void finishActivity();

    void setPlaybackRate(float rate);

    void showMenu();

    void showInfo();

    void showChannelList(ChannelModel current, List<ChannelModel> channels);

    void showSearchResult(String digits, List<ChannelModel> channels);

    void showPlayUrl(String url, Map<String, String> headers, int playerType);

    void showPlayback(ChannelModel channel, int sourceIndex, long timeShiftOffset);

    void showNoRecommend();

    void showRecommend(ChannelModel channel);

    void showEmptyChannel();

    void showSourceNotFound(int channelNum);

    void setFavoriteState(boolean favorite);

    /**
     * The guide is wrapped in OptionalValue so that an Rx stream can also carry an absent guide,
     * which null could not do.
     */
    void updateEpg(ChannelModel channel, OptionalValue<Pair<String, String>> epg);
}
