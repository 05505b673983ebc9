/*
 * The channel manager screen as its presenter drives it. It shows the categories, a category's
 * channels and the collected ones, the total and collected counts, a hidden-category notice, and a
 * collect or uncollect mark for each channel. getScheduler tells the presenter where to deliver
 * its results.
 */
package view;

import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelTypeModel;

import java.util.List;

import io.reactivex.Scheduler;

public interface ChannelManagerView extends BaseView {
    Scheduler getScheduler();

    void showChannelTypes(List<ChannelTypeModel> types);

    void displayChannels(List<ChannelModel> channels);

    /** The collected channels of the category shown (null for a protected category). */
    void showChannelList(List<ChannelModel> collected);

    void updateCount(int total, int collected);

    void showTypeHidden(String name);

    void showCollected(ChannelModel channel);

    void showUncollected(ChannelModel channel);

    void showMessage(String message);
}
