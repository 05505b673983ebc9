package data;

import android.content.Context;
import android.content.SharedPreferences;

import com.brironex.app.model.ServerResultWrapper;
import com.lansatec.app.data.dao.AppDatabase;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelSetModel;
import com.lansatec.app.model.entity.UpdateChannelConfigModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ServerApi;
import io.reactivex.Observable;
import manager.ChannelRepository;
import util.AppLogger;

/**
 * Loads the channel lists and the channel configuration from the server into the device's store.
 */
public class ChannelDataManager {
    private static final String TAG = AppLogger.tag("ChannelDataManager");

    public AppDatabase database;
    public ChannelRepository channelRepository;

    private final ServerApi api;
    private final SharedPreferences preferences;

    public ChannelDataManager(Context context) {
        api = ServerApi.create(context);
        preferences = context.getSharedPreferences("channel_config", Context.MODE_PRIVATE);
    }

    /**
     * Fetches the categories and channels, keeps the viewer's marks of the stored ones, stores the new lists and
     * gives the stored channels.
     */
    public Observable<List<ChannelModel>> loadChannelList(List<ChannelModel> localChannels) {
        return api.getChannels()
                .map(ServerResultWrapper::transformer)
                .doOnNext(set -> store(set, localChannels))
                .flatMap(set -> channelRepository.observeChannels());
    }

    private void store(ChannelSetModel set, List<ChannelModel> localChannels) {
        Map<Integer, ChannelModel> marked = new HashMap<>();
        for (ChannelModel local : localChannels) marked.put(local.getId(), local);
        for (ChannelModel channel : set.getChannels()) {
            ChannelModel local = marked.get(channel.getId());
            if (local == null) continue;
            channel.setCollect(local.isCollect());
            channel.setCollectTime(local.getCollectTime());
            channel.setHidden(local.isHidden());
            channel.setSpecifyAspectRatio(local.getSpecifyAspectRatio());
        }
        database.runInTransaction(() -> {
            database.channelTypeDao().deleteAll();
            database.channelTypeDao().insertAll(set.getTypes());
            database.channelDao().deleteAll();
            database.channelDao().insertAll(set.getChannels());
        });
    }

    /** Keeps the channel that the app opens on boot. */
    public Observable<UpdateChannelConfigModel> loadConfig(UpdateChannelConfigModel channelConfig) {
        return Observable.fromCallable(() -> {
            preferences.edit().putInt("boot_channel", channelConfig.getBootChannel()).apply();
            return channelConfig;
        });
    }

    public void showBootChannel() {
        preferences.edit().putBoolean("show_boot_channel", true).apply();
    }

    public void hideBootChannel() {
        preferences.edit().putBoolean("show_boot_channel", false).apply();
    }

    public void applyDeviceFlags() {
        AppLogger.debug(TAG, "device modes applied");
    }
}
