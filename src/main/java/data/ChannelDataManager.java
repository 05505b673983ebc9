package data;

import android.content.Context;
import android.content.SharedPreferences;

import com.brironex.app.model.ServerResultWrapper;
import com.lansatec.app.data.dao.AppDatabase;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelSetModel;
import com.lansatec.app.model.entity.UpdateChannelConfigModel;

import android.util.Pair;

import com.lansatec.app.model.entity.ChannelTypeModel;
import com.lansatec.app.model.entity.QAQModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import api.ServerApi;
import exception.ChannelNotFoundException;
import exception.NetworkException;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import manager.ChannelRepository;
import manager.FavoriteManager;
import observer.ChannelModelAdapter;
import storage.AppPreferences;
import util.AppLogger;
import util.OptionalValue;
import util.RxSchedulers;

/**
 * Loads the channel lists and the channel configuration from the server into the device's store.
 */
public class ChannelDataManager {
    private static final String TAG = AppLogger.tag("ChannelDataManager");
    /** The favourites category: the collected channels and the custom ones (added by share code), which it holds. */
    public static final int FAVORITE_TYPE_ID = 2004;
    /** The number of the favourites row that adds custom channels. */
    public static final int ADD_MORE_NUM = 100000;

    /**
     * The constructor leaves these fields, and favoriteManager, unset; they must be assigned
     * before any method that uses them.
     */
    public AppDatabase database;
    public ChannelRepository channelRepository;
    public AppPreferences appPreferences;

    private final ServerApi api;
    private final SharedPreferences preferences;
    private ChannelModel cachedChannel;
    private volatile ChannelTypeModel selectedType;
    private volatile List<ChannelTypeModel> typeCache;

    public ChannelDataManager(Context context) {
        api = ServerApi.create(context);
        preferences = context.getSharedPreferences("channel_config", Context.MODE_PRIVATE);
    }

    /**
     * Fetches the categories and channels, keeps the viewer's marks of the stored ones (and hidden categories) and
     * the viewer's own channels and lists, stores the new lists and gives the stored channels.
     */
    public Observable<List<ChannelModel>> loadChannelList(List<ChannelModel> localChannels) {
        // The store is written in doOnNext before the repository is observed, so the channels
        // given are the new ones.
        return api.getChannels()
                .map(ServerResultWrapper::transformer)
                .doOnNext(set -> store(set, localChannels))
                .flatMap(set -> channelRepository.observeChannels());
    }

    private void store(ChannelSetModel set, List<ChannelModel> localChannels) {
        // The stored channels are mapped by id so that the viewer's marks can be copied onto the
        // fresh ones.
        Map<Integer, ChannelModel> marked = new HashMap<>();
        for (ChannelModel local : localChannels) {
            marked.put(local.getId(), local);
            // Custom channels join the server's set so that the delete-all below does not lose
            // them.
            if (favoriteManager.isFavoriteType(local.getItemId())) set.getChannels().add(local); // the viewer's own
        }
        for (ChannelModel channel : set.getChannels()) {
            ChannelModel local = marked.get(channel.getId());
            if (local == null) continue;
            channel.setCollect(local.isCollect());
            channel.setCollectTime(local.getCollectTime());
            channel.setHidden(local.isHidden());
            channel.setSpecifyAspectRatio(local.getSpecifyAspectRatio());
        }
        // One transaction: a failure midway rolls back to the old lists instead of leaving them
        // empty.
        database.runInTransaction(() -> {
            Set<Integer> hiddenTypes = new HashSet<>();
            for (ChannelTypeModel type : database.channelTypeDao().getAll()) {
                if (type.isHidden()) hiddenTypes.add(type.getId());
                // The viewer's own categories are carried into the new set.
                if (favoriteManager.containsItem(type.getId())) set.getTypes().add(type);
            }
            // Hidden is kept by category id; a category new from the server starts shown.
            for (ChannelTypeModel type : set.getTypes()) type.setHidden(hiddenTypes.contains(type.getId()));
            database.channelTypeDao().deleteAll();
            database.channelTypeDao().insertAll(set.getTypes());
            database.channelDao().deleteAll();
            database.channelDao().insertAll(set.getChannels());
        });
    }

    /** Forgets the stored channel lists and their configuration, so the next launch loads them afresh. */
    public Completable logout() {
        return Completable.fromAction(() -> {
            database.runInTransaction(() -> {
                database.channelDao().deleteAll();
                database.channelTypeDao().deleteAll();
            });
            // commit writes at once, so the clear is done when the completable completes.
            preferences.edit().clear().commit();
        }).subscribeOn(Schedulers.io()).observeOn(RxSchedulers.mainThread());
    }

    /** Keeps the channel that the app opens on boot. */
    public Observable<UpdateChannelConfigModel> loadConfig(UpdateChannelConfigModel channelConfig) {
        return Observable.fromCallable(() -> {
            // Only the boot channel is stored; the config passes on unchanged.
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
        AppLogger.d(TAG, "device modes applied");
    }

    /** The first channel whose name holds the text; ChannelNotFoundException when none does. */
    public Observable<ChannelModel> searchChannel(String name) {
        return read(() -> {
            for (ChannelModel channel : visibleChannels()) {
                // A substring match on the name, first in number order; channels with no name are
                // skipped.
                if (channel.getName() != null && channel.getName().contains(name)) return channel;
            }
            throw new ChannelNotFoundException();
        });
    }

    /** The channels whose number starts with the typed digits, in number order. */
    public Single<List<ChannelModel>> searchByKeyword(String digits) {
        return read(() -> {
            List<ChannelModel> found = new ArrayList<>();
            for (ChannelModel channel : visibleChannels()) {
                // For example, "12" matches 12, 120 and 1234 but not 312.
                if (String.valueOf(channel.getNum()).startsWith(digits)) found.add(channel);
            }
            return found;
        }).singleOrError();
    }

    /** A channel that plays the one address given. */
    public ChannelModel createFromUrl(String url) {
        ChannelModel channel = new ChannelModel();
        channel.setName(url);
        channel.setTmpUrls(url);
        return channel;
    }

    /** (0, the number of the first channel), or (0, 0) when there is none. */
    public Observable<Pair<Integer, Integer>> getDefaultChannel() {
        return read(() -> {
            List<ChannelModel> channels = visibleChannels();
            return new Pair<>(0, channels.isEmpty() ? 0 : channels.get(0).getNum());
        });
    }

    /** (0, the number of the last channel watched). */
    public Observable<Pair<Integer, Integer>> restoreLastChannel(boolean resume) {
        return Observable.fromCallable(() -> new Pair<>(0, appPreferences.getLastWatchedNum()));
    }

    /** What plays when nothing else was found: the first channel, if there is one. */
    public Observable<ChannelModel> noResult() {
        // The channel is wrapped because fromCallable may not return null in RxJava 2; no channel
        // gives an empty stream.
        return read(() -> OptionalValue.of(visibleChannels().isEmpty() ? null : visibleChannels().get(0)))
                .filter(OptionalValue::isPresent)
                .map(OptionalValue::get);
    }

    /** Whether the channel list in memory holds the number; that channel is then the cached one. */
    public boolean hasCache(int num) {
        // The cache is cleared first, so a miss leaves no stale channel.
        cachedChannel = null;
        List<ChannelModel> channels = channelRepository.getChannelCache();
        if (channels != null) {
            for (ChannelModel channel : channels) {
                // Hidden channels are skipped; with duplicate numbers the last match wins.
                if (channel.getNum() == num && !channel.isHidden()) cachedChannel = channel;
            }
        }
        return cachedChannel != null;
    }

    public ChannelModel getCachedChannel() {
        return cachedChannel;
    }

    /** The channel with the number, in the category when one is given (above 0). */
    public Observable<OptionalValue<ChannelModel>> loadChannel(int itemId, int num) {
        return read(() -> {
            for (ChannelModel channel : visibleChannels()) {
                // An itemId below 1 matches any category; the first channel by number wins.
                if (channel.getNum() == num && (itemId < 1 || channel.getItemId() == itemId)) {
                    return OptionalValue.of(channel);
                }
            }
            return OptionalValue.<ChannelModel>empty();
        });
    }

    public Observable<ChannelModel> loadChannelByNum(int num) {
        return loadChannel(0, num).map(channel -> {
            // An empty result becomes a ChannelNotFoundException error.
            if (!channel.isPresent()) throw new ChannelNotFoundException();
            return channel.get();
        });
    }

    /** The category of the channel with the number (0 when none); that category becomes the selected one. */
    public Observable<Integer> queryItemId(int num) {
        return read(() -> {
            // The selection is reset, so a miss leaves no selected type.
            selectedType = null;
            for (ChannelModel channel : visibleChannels()) {
                if (channel.getNum() != num) continue;
                for (ChannelTypeModel type : database.channelTypeDao().getAll()) {
                    // A category absent from the table leaves the selection null while its id is
                    // still given.
                    if (type.getId() == channel.getItemId()) selectedType = type;
                }
                return channel.getItemId();
            }
            return 0;
        });
    }

    public ChannelTypeModel getSelectedType() {
        return selectedType;
    }

    /**
     * The channels of a category: the one given for 0, the one before it for -1 and after it for 1, going round
     * the visible categories.
     */
    public Single<List<ChannelModel>> getChannelList(int itemId, int pageDelta) {
        return read(() -> {
            List<ChannelTypeModel> types = new ArrayList<>();
            for (ChannelTypeModel type : database.channelTypeDao().getAll()) {
                if (!type.isHidden()) types.add(type);
            }
            List<ChannelModel> page = new ArrayList<>();
            if (types.isEmpty()) return page;
            // An itemId that is not a visible category leaves index 0, so the delta counts from
            // the first category.
            int index = 0;
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).getId() == itemId) index = i;
            }
            // floorMod wraps both ways: with 3 categories, index 0 and -1 give 2, and index 2 and
            // 1 give 0.
            int pageItemId = types.get(Math.floorMod(index + pageDelta, types.size())).getId();
            for (ChannelModel channel : visibleChannels()) {
                if (channel.getItemId() == pageItemId) page.add(channel);
            }
            return page;
        }).singleOrError();
    }

    public Observable<OptionalValue<ChannelModel>> loadRecommendChannel(int num) {
        return loadChannel(0, num);
    }

    /** The stored channels as "name,address" lines, the form that an imported list has. */
    public String getChannelSource() {
        StringBuilder source = new StringBuilder();
        for (ChannelModel channel : visibleChannels()) {
            // This runs on the caller's thread; hidden channels are left out.
            source.append(channel.getName()).append(',').append(channel.getTmpUrls()).append('\n');
        }
        return source.toString();
    }

    /** The name of the stored channel with the id, or null. */
    public String getChannelName(int channelId) {
        // The hidden channels are searched too.
        for (ChannelModel channel : database.channelDao().getAll()) {
            if (channel.getId() == channelId) return channel.getName();
        }
        return null;
    }

    /** The visible categories, then the favourites; kept until clearTypeCache. */
    public Observable<List<ChannelTypeModel>> loadChannelTypes() {
        return read(() -> {
            List<ChannelTypeModel> types = new ArrayList<>();
            for (ChannelTypeModel type : database.channelTypeDao().getAll()) {
                if (!type.isHidden()) types.add(type);
            }
            // Favourites always come last, so the list is never empty and is favourites alone when
            // every category is hidden.
            types.add(new ChannelTypeModel(FAVORITE_TYPE_ID, "收藏", 0));
            // The caller gets a copy, so changing it leaves the kept list as it was.
            typeCache = types;
            return new ArrayList<>(types);
        });
    }

    /** The first category. */
    public Single<ChannelTypeModel> getFirstChannelType() {
        // get(0) cannot fail, since favourites are always in the list.
        return (typeCache != null ? Observable.just(typeCache) : loadChannelTypes())
                .map(types -> types.get(0)).singleOrError();
    }

    public void clearTypeCache() {
        typeCache = null;
    }

    /**
     * The visible channels of the category; for the favourites, the collected channels and the custom ones, then
     * the row that adds custom channels.
     */
    public Single<List<ChannelModel>> loadChannelsOf(Integer itemId, int page) {
        return read(() -> {
            List<ChannelModel> channels = new ArrayList<>();
            for (ChannelModel channel : visibleChannels()) {
                // Favourites take the collected channels of every category and those filed under
                // the favourites id.
                if (itemId == FAVORITE_TYPE_ID ? channel.isCollect() || channel.getItemId() == itemId
                        : channel.getItemId() == itemId) {
                    channels.add(channel);
                }
            }
            if (itemId == FAVORITE_TYPE_ID) {
                // The add row uses ADD_MORE_NUM for both id and number, is always last and is
                // never stored.
                ChannelModel addMore = new ChannelModel();
                addMore.setId(ADD_MORE_NUM);
                addMore.setNum(ADD_MORE_NUM);
                addMore.setItemId(FAVORITE_TYPE_ID);
                addMore.setName("点击添加更多频道");
                channels.add(addMore);
            }
            return channels;
        }).singleOrError();
    }

    public boolean isFavoriteType(int itemId) {
        return itemId == FAVORITE_TYPE_ID;
    }

    /** The row that adds custom channels is no channel to collect. */
    public boolean isProtected(int num) {
        return num == ADD_MORE_NUM;
    }

    /** The stored channels of the name (a channel may be listed in several categories). */
    public Single<List<ChannelModel>> findByName(String name) {
        return read(() -> {
            List<ChannelModel> channels = new ArrayList<>();
            for (ChannelModel channel : database.channelDao().getAll()) {
                if (channel.getName() != null && channel.getName().equals(name)) channels.add(channel);
            }
            return channels;
        }).singleOrError();
    }

    /** Stores the channel as it is now (the viewer's marks changed), on a background thread. */
    public void updateChannel(ChannelModel channel) {
        // Nothing waits on this; a failure is only logged.
        Completable.fromAction(() -> database.channelDao().update(channel)).subscribeOn(Schedulers.io())
                .subscribe(() -> { }, e -> AppLogger.error(TAG, AppLogger.stackTrace(e)));
    }

    /** Deletes the channels of the category; on the caller's (background) thread. */
    public void removeItemType(int itemId) {
        database.channelDao().deleteByItem(itemId);
    }

    /** Stores the channels; on the caller's (background) thread. */
    public void saveChannels(List<ChannelModel> channels) {
        database.channelDao().insertAll(channels);
    }

    /**
     * The channels that a share code names. An unknown code fails with the server's message; a server that gives
     * no answer fails with NetworkException.
     */
    public Single<List<ChannelModel>> loadSharedChannels(String code) {
        // Only a failed request becomes NetworkException; the server's own error, raised in the
        // transformer below, passes through.
        return api.getSharedChannels(code)
                .onErrorResumeNext(e -> Single.error(new NetworkException()))
                .map(ServerResultWrapper::transformer)
                .map(ChannelSetModel::getChannels);
    }

    private List<ChannelModel> visibleChannels() {
        List<ChannelModel> channels = new ArrayList<>();
        // Filtered after reading every row, so the order stays by number.
        for (ChannelModel channel : database.channelDao().getAll()) {
            if (!channel.isHidden()) channels.add(channel);
        }
        return channels;
    }

    /** How many stored channels have the number (on the caller's thread). */
    public int getRecordCount(int num) {
        return database.channelDao().countByNum(num);
    }

    /** The help entries. */
    public Observable<List<QAQModel>> getHelpQaqList() {
        return api.getHelp().map(ServerResultWrapper::transformer).observeOn(RxSchedulers.mainThread());
    }

    /** The stored channels: observing them tells the adapter, on the main thread, once they have been read. */
    public ChannelModelObservable getChannelModel() {
        // The channels read are discarded; the adapter is only told that the read has finished.
        return adapter -> read(() -> database.channelDao().getAll())
                .subscribe(channels -> adapter.onChanged(), e -> AppLogger.error(TAG, AppLogger.stackTrace(e)));
    }

    public interface ChannelModelObservable {
        void observe(ChannelModelAdapter adapter);
    }

    /** Reads the store on the io thread and delivers on the main thread. */
    private <T> Observable<T> read(Callable<T> query) {
        // The query runs again for every subscription; one callable yields one item, which
        // singleOrError needs.
        return Observable.fromCallable(query).subscribeOn(Schedulers.io()).observeOn(RxSchedulers.mainThread());
    }

    // The channel manager's queries and changes.
    public FavoriteManager favoriteManager;

    /** The categories, the hidden ones too when asked. */
    public Observable<List<ChannelTypeModel>> getChannelTypes(boolean withHidden) {
        return read(() -> {
            List<ChannelTypeModel> types = new ArrayList<>();
            // Order is by weigh.
            for (ChannelTypeModel type : database.channelTypeDao().getAll()) if (withHidden || !type.isHidden()) types.add(type);
            return types;
        });
    }

    /** The visible channels of a category. */
    public Observable<List<ChannelModel>> getChannels(int itemId) {
        return read(() -> {
            List<ChannelModel> channels = new ArrayList<>();
            for (ChannelModel channel : visibleChannels()) if (channel.getItemId() == itemId) channels.add(channel);
            return channels;
        });
    }

    public boolean isCollectType(int typeId) {
        return isFavoriteType(typeId);
    }

    /** The viewer's own lists, which stay shown. */
    public boolean isProtectedType(int typeId) {
        return favoriteManager.containsItem(typeId);
    }

    /** The row that offers more channels (number 100000), which is neither collected nor hidden. */
    public boolean isProtectedChannel(int num) {
        return isProtected(num);
    }

    /** Stores whether the category is hidden; gives it back, on the main thread, once stored. */
    public Observable<ChannelTypeModel> updateTypeHidden(ChannelTypeModel type) {
        return read(() -> {
            // Only the hidden column is written, by id.
            database.channelTypeDao().updateHidden(type.getId(), type.isHidden());
            return type;
        });
    }

    /** The channels of a category, the hidden ones too when asked. */
    public Single<List<ChannelModel>> getChannelsOfType(int typeId, boolean withHidden) {
        return read(() -> {
            List<ChannelModel> channels = new ArrayList<>();
            // When asked for hidden channels too, this reads every row.
            for (ChannelModel channel : withHidden ? database.channelDao().getAll() : visibleChannels()) {
                if (channel.getItemId() == typeId) channels.add(channel);
            }
            return channels;
        }).singleOrError();
    }

    /** The stored channels of the name (one channel may be in several categories). */
    public Single<List<ChannelModel>> getChannelsByName(String name) {
        return findByName(name);
    }

    /** Stores the channel's collect mark and time, then runs done on the main thread. */
    public void updateChannelCollect(ChannelModel channel, Runnable done) {
        // Only the collect mark and its time are written; done does not run on failure.
        Completable.fromAction(() -> database.channelDao().updateCollect(channel.getId(), channel.isCollect(), channel.getCollectTime()))
                .subscribeOn(Schedulers.io()).observeOn(RxSchedulers.mainThread())
                .subscribe(done::run, error -> AppLogger.error(TAG, AppLogger.stackTrace(error)));
    }
}
