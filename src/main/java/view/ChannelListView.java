package view;

import android.util.Pair;

import com.lansatec.app.model.entity.AdvertDetailModel;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelTypeModel;
import com.lansatec.app.model.entity.Recommend;

import java.util.List;

import io.reactivex.Scheduler;

/**
 * The channel browser, as its presenter drives it.
 */
public interface ChannelListView extends BaseView {
    Scheduler scheduler();

    void showToast(String message);

    void showAdvert(AdvertDetailModel advert);

    void openAdvert(AdvertDetailModel advert);

    void setRegion(String region);

    void updateClock();

    /** The categories, with the one to select: (category, 0), or (group, sub-category) for a grouped one. */
    void showChannelTypes(List<ChannelTypeModel> types, Pair<Integer, Integer> selected);

    /**
     * The list of the chosen category, and which of its entries to select.
     */
    void showChannels(List<ChannelModel> channels, int selectNum, int selectItemId);

    /** Plays the channel picked (with the list it was picked from) on the live screen. */
    void showChannel(ChannelModel channel, List<ChannelModel> channels);

    void removeChannel(ChannelModel channel);

    void showAddMore();

    /**
     * buttonText labels the recommend button, e.g. 安装 for an app to install.
     */
    void showRecommend(Recommend recommend, String buttonText);

    void launchApp(String packageName);

    /**
     * Progress of the recommended app's download, as counts plus the text to show.
     */
    void updateProgress(int total, int done, String percent);

    void hideDownloading();
}
