package manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.brironex.app.model.ServerResultWrapper;
import com.lansatec.app.data.dao.AppDatabase;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.Recommend;
import com.lansatec.app.model.entity.UpdateApkConfigModel;
import com.lansatec.app.model.entity.UpdateBlockModel;
import com.lansatec.app.model.entity.UpdateChannelConfigModel;
import com.lansatec.app.model.entity.UpdateHiddenConfigModel;
import com.lansatec.app.model.entity.UpdateOperationsConfigModel;
import com.lansatec.app.model.entity.UpdateShoppingModel;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import api.ServerApi;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import util.BlockRepository;
import util.OptionalValue;
import util.RxSchedulers;

/**
 * The launch data: the configuration and the lists that the server gives, the stored channels, and the device modes.
 */
public class ApkConfigManager {
    public AppDatabase database;
    public BlockRepository blockRepository;

    private final ServerApi api;
    private final SharedPreferences modes;
    /**
     * Volatile because these are written on the thread the request emits on and read from others.
     */
    private volatile UpdateApkConfigModel config;
    private volatile UpdateHiddenConfigModel hidden;
    /**
     * Replaced whole, never changed in place, so a reader always sees one complete set. It is
     * empty until observeFavorites emits.
     */
    private volatile Set<Integer> favoriteIds = new HashSet<>();

    public ApkConfigManager(Context context) {
        api = ServerApi.create(context);
        modes = context.getSharedPreferences("device_modes", Context.MODE_PRIVATE);
    }

    public Observable<UpdateApkConfigModel> observeApkConfig() {
        // The configuration is kept only once this is subscribed to. The cached getters read what
        // it stored last.
        return api.getApkConfig().map(ServerResultWrapper::transformer).doOnNext(config -> this.config = config);
    }

    /** The configuration, fetched again when asked or when none is kept, delivered on the main thread. */
    public Observable<UpdateApkConfigModel> fetchUpdateConfig(boolean refresh) {
        // Without refresh, a kept configuration is delivered at once, with no request.
        return (refresh || config == null ? observeApkConfig() : Observable.just(config)).observeOn(RxSchedulers.mainThread());
    }

    /** The configuration kept, as the debug information lists it; null when none is. */
    public Set<String> getConfigs() {
        // Read once, so a configuration replaced meanwhile cannot mix two versions in one list.
        UpdateApkConfigModel config = this.config;
        if (config == null) return null;
        Set<String> configs = new LinkedHashSet<>();
        configs.add("maxVersion: " + config.getMaxVersion());
        configs.add("apkUrl: " + config.getApkUrl());
        configs.add("forceVersions: " + config.getForceVersions());
        return configs;
    }

    public OptionalValue<UpdateApkConfigModel> getCachedConfig() {
        return OptionalValue.of(config);
    }

    /** The channels stored on the device. */
    public Observable<List<ChannelModel>> observeChannels() {
        // The database is queried on the io scheduler, off the main thread.
        return Observable.fromCallable(() -> database.channelDao().getAll()).subscribeOn(Schedulers.io());
    }

    public Observable<UpdateBlockModel> observeBlocks() {
        // Each block list is handed to the repository as it arrives.
        return api.getBlocks().map(ServerResultWrapper::transformer).doOnNext(blockRepository::setBlocks);
    }

    public Observable<UpdateChannelConfigModel> observeChannelConfig() {
        return api.getChannelConfig().map(ServerResultWrapper::transformer);
    }

    public Observable<UpdateOperationsConfigModel> observeOperations() {
        return api.getOperations().map(ServerResultWrapper::transformer);
    }

    public Observable<UpdateShoppingModel> observeShopping() {
        return api.getShopping().map(ServerResultWrapper::transformer);
    }

    /** The collected channels stored on the device. */
    public Observable<List<ChannelModel>> observeFavorites() {
        return Observable.fromCallable(() -> database.channelDao().getCollected())
                .subscribeOn(Schedulers.io())
                .doOnNext(channels -> {
                    Set<Integer> ids = new HashSet<>();
                    for (ChannelModel channel : channels) ids.add(channel.getId());
                    // The set is built first and then swapped in, so isFavorite never sees a
                    // half-filled set.
                    favoriteIds = ids;
                });
    }

    /** Whether the channel was among the collected ones at launch. */
    public boolean isFavorite(int channelId) {
        // False for every channel until the favourites have been fetched.
        return favoriteIds.contains(channelId);
    }

    /** The channel numbers that show with the region's number after them. */
    public List<Integer> getAliasNumbers() {
        // Null until a configuration has been fetched.
        return config == null ? null : config.getAliasNums();
    }

    public Recommend getDefaultRecommend() {
        // Null until a configuration has been fetched.
        return config == null ? null : config.getDefaultRecommend();
    }

    public Observable<UpdateHiddenConfigModel> observeHidden() {
        // Kept for the hidden getters; those give null until this emits.
        return api.getHidden().map(ServerResultWrapper::transformer).doOnNext(hidden -> this.hidden = hidden);
    }

    /** The ids of the categories that the server hides (null: none). */
    public List<Integer> getHiddenTypes() {
        return hidden == null ? null : hidden.getHiddenTypes();
    }

    /** The ids of the channels that the server hides (null: none). */
    public List<Integer> getHiddenChannels() {
        return hidden == null ? null : hidden.getHiddenChannels();
    }

    public void setBootMode(int mode) {
        modes.edit().putInt("boot_mode", mode).apply();
    }

    public void setDisplayMode(int mode) {
        modes.edit().putInt("display_mode", mode).apply();
    }

    public void setPlayerMode(int mode) {
        modes.edit().putInt("player_mode", mode).apply();
    }

    public void setDecodeMode(int mode) {
        modes.edit().putInt("decode_mode", mode).apply();
    }

    /** Forgets the device modes, which each launch sets afresh. */
    public void clear() {
        // Removes all four modes together.
        modes.edit().clear().apply();
    }
}
