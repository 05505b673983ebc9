package view;

import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelTypeModel;

import java.util.List;

import io.reactivex.Scheduler;

/**
 * Picks a channel: the categories, then the channels of the one chosen.
 */
public interface ChannelChooseView extends BaseView {
    /**
     * The categories come first; showChannels then follows for the one the user picks.
     */
    void showChannelTypes(List<ChannelTypeModel> channelTypes);

    void showChannels(List<ChannelModel> channels);

    /** Where the presenter delivers its results. */
    Scheduler getScheduler();
}
