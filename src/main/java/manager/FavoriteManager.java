package manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

/**
 * The viewer's own channel categories (imported lists), whose stream addresses are kept as given.
 */
public class FavoriteManager {
    private final SharedPreferences preferences;

    public FavoriteManager(Context context) {
        preferences = context.getSharedPreferences("favorite_items", Context.MODE_PRIVATE);
    }

    public boolean containsItem(int itemId) {
        return preferences.getStringSet("items", new HashSet<>()).contains(String.valueOf(itemId));
    }
}
