package manager;

import com.lansatec.app.data.dao.AppDatabase;
import com.lansatec.app.model.entity.ChannelModel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import observer.ResultObserver;

/**
 * The stored channels, with the list last read kept in memory.
 */
public class ChannelRepository {
    public AppDatabase database;

    /**
     * Null until the first read completes. Volatile because doOnNext writes it on an io thread
     * while others read it.
     */
    private volatile List<ChannelModel> channelCache;

    public List<ChannelModel> getChannelCache() {
        return channelCache;
    }

    /** Reads the stored channels and keeps them as the cache. */
    public Observable<List<ChannelModel>> observeChannels() {
        // Lazy: the database is read only when subscribed, and again for each subscriber.
        return Observable.fromCallable(() -> database.channelDao().getAll())
                .subscribeOn(Schedulers.io())
                .doOnNext(channels -> channelCache = channels);
    }

    public void refresh() {
        // Only fills the cache; a failed read is only logged by ResultObserver.
        observeChannels().subscribe(new ResultObserver<>());
    }
}
