package helper;

import android.content.Intent;

public final class IntentHelper {
    private IntentHelper() {
    }

    /** Copies every extra of one intent onto another. */
    public static void copyExtras(Intent from, Intent to) {
        // Without extras the target is left as is. A key in both intents takes the source's value.
        if (from.getExtras() != null) to.putExtras(from.getExtras());
    }
}
