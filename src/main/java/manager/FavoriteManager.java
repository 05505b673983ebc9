package manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.HashSet;

/**
 * The viewer's own channel categories (imported lists), whose stream addresses are kept as given.
 */
public class FavoriteManager {
    private final Context context;
    private final SharedPreferences preferences;

    public FavoriteManager(Context context) {
        this.context = context.getApplicationContext();
        preferences = context.getSharedPreferences("favorite_items", Context.MODE_PRIVATE);
    }

    public boolean containsItem(int itemId) {
        return preferences.getStringSet("items", new HashSet<>()).contains(String.valueOf(itemId));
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
