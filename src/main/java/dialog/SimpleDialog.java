package dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog of the app; the channel browser only names it.
 */
public class SimpleDialog extends Dialog {
    public SimpleDialog(Context context) {
        super(context);
    }
}
