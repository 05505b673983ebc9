package view;

import android.util.Pair;

import com.lansatec.app.model.entity.ChannelModel;

import java.util.List;

/**
 * The operate panel over the live screen: the channel's sources, the aspect ratio, the time shift and feedback.
 */
public interface ChannelOperateView extends BaseView {
    /**
     * selectedIndex points into sources, at the source now in use.
     */
    void showSources(List<String> sources, int selectedIndex);

    void showAspectRatio(int aspectRatio);

    void showPlaybackEntry();

    void showEpgNotReady();

    void showPlaybackUnavailable();

    void hideFeedback();

    void showFeedbackOptions(List<String> feedbacks);

    /**
     * Plays the channel from playingTime rather than live.
     */
    void playChannelAt(ChannelModel channelModel, long playingTime);

    void showPlaybackEpg(List<Pair<Long, String>> programmes, long playingTime, int epgDays);

    void showConfigSuccess(String message);

    void showConfigTimeout();

    void showConfigLoading();

    void showPhoneInput();

    void showToast(String message);
}
