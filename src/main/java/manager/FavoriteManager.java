package manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.lansatec.app.data.dao.AppDatabase;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelTypeModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The viewer's own channel categories (imported lists), whose stream addresses are kept as given.
 */
public class FavoriteManager {
    /** The item id of own list n is ITEM_BASE + n, above the server's categories (2004 is one of them). */
    private static final int ITEM_BASE = 2000;

    public AppDatabase database;

    private final Context context;
    private final SharedPreferences preferences;

    public FavoriteManager(Context context) {
        this.context = context.getApplicationContext();
        preferences = context.getSharedPreferences("favorite_items", Context.MODE_PRIVATE);
    }

    public boolean containsItem(int itemId) {
        return preferences.getStringSet("items", new HashSet<>()).contains(String.valueOf(itemId));
    }

    /**
     * Stores the channels (name → channel) as own list n, in place of what that list held, numbered after the
     * highest stored channel; the edit returned marks the list's category as own once it is committed.
     */
    public SharedPreferences.Editor save(int list, LinkedHashMap<String, ChannelModel> channels) {
        int itemId = ITEM_BASE + list;
        database.runInTransaction(() -> {
            database.channelDao().deleteByItem(itemId);
            int num = 0;
            int id = 0;
            for (ChannelModel stored : database.channelDao().getAll()) {
                num = Math.max(num, stored.getNum());
                id = Math.max(id, stored.getId());
            }
            for (Map.Entry<String, ChannelModel> entry : channels.entrySet()) {
                ChannelModel channel = entry.getValue();
                channel.setName(entry.getKey());
                channel.setItemId(itemId);
                channel.setNum(++num);
                channel.setId(++id);
            }
            database.channelTypeDao().insertAll(Collections.singletonList(new ChannelTypeModel(itemId, "自定义频道", itemId)));
            database.channelDao().insertAll(new ArrayList<>(channels.values()));
        });
        Set<String> items = new HashSet<>(preferences.getStringSet("items", new HashSet<>()));
        items.add(String.valueOf(itemId));
        return preferences.edit().putStringSet("items", items);
    }

    /** The app's version code, which the exit screen shows beside its version name. */
    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
