package manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first; the application adds and removes them as they are created and destroyed.
 */
public final class AppManager {
    /**
     * Created when the class loads, so every caller shares the one list.
     */
    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Loops over a copy, so that removals made while the activities finish cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** Whether the newest open activity is of the class. */
    public boolean isTop(Class<?> activityClass) {
        // An empty list gives false instead of calling get(-1).
        return !activities.isEmpty() && activityClass.isInstance(activities.get(activities.size() - 1));
    }

    public boolean contains(Class<?> activityClass) {
        for (Activity activity : activities) {
            // isInstance also matches subclasses of the class.
            if (activityClass.isInstance(activity)) return true;
        }
        return false;
    }
}
