package util;

import android.content.Context;
import android.content.Intent;

public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    /** Shows the device's home screen. */
    public static void launchHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
