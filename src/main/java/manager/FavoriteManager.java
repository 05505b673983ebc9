package manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansatec.app.data.dao.AppDatabase;
import com.lansatec.app.model.entity.ChannelModel;

import java.util.HashSet;

import data.ChannelDataManager;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import util.AppLogger;

/**
 * The viewer's own channel categories (imported lists, and the custom channels of the favourites), whose stream
 * addresses are kept as given and whose channels the viewer may delete.
 */
public class FavoriteManager {
    private static final String TAG = AppLogger.tag("FavoriteManager");

    public AppDatabase database;

    private final SharedPreferences preferences;

    public FavoriteManager(Context context) {
        preferences = context.getSharedPreferences("favorite_items", Context.MODE_PRIVATE);
    }

    public boolean containsItem(int itemId) {
        return preferences.getStringSet("items", new HashSet<>()).contains(String.valueOf(itemId));
    }

    /** Whether the channels of the category are the viewer's own, to delete rather than collect. */
    public boolean isFavoriteType(int itemId) {
        return itemId == ChannelDataManager.FAVORITE_TYPE_ID || containsItem(itemId);
    }

    /** Deletes the viewer's own channel, on a background thread. */
    public void removeFavorite(ChannelModel channel) {
        Completable.fromAction(() -> database.channelDao().delete(channel)).subscribeOn(Schedulers.io())
                .subscribe(() -> { }, e -> AppLogger.error(TAG, AppLogger.stackTrace(e)));
    }
}
