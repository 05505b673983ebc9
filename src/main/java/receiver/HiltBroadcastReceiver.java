package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import di.Injector;

/**
 * Base of the receivers: fills the receiver's dependencies before it handles the broadcast.
 */
public abstract class HiltBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Subclasses must call super.onReceive first, so their fields are filled before they use
        // them.
        Injector.inject(this, context);
    }
}
