package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's message dialog: a title, a message and up to two buttons, each handed the dialog and the button.
 */
public class AlertDialogBuilder {
    private final AlertDialog.Builder builder;
    private OnClickListener positive;
    private OnClickListener negative;
    private AlertDialog dialog;

    public AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public AlertDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, OnClickListener listener) {
        builder.setPositiveButton(text, null);
        positive = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, OnClickListener listener) {
        builder.setNegativeButton(text, null);
        negative = listener;
        return this;
    }

    public AlertDialogBuilder show() {
        dialog = builder.show();
        listen(DialogInterface.BUTTON_POSITIVE, positive);
        listen(DialogInterface.BUTTON_NEGATIVE, negative);
        return this;
    }

    /** A button without a listener closes the dialog. */
    private void listen(int which, OnClickListener listener) {
        View button = dialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(v -> {
                if (listener != null) listener.onClick(this, v);
                else dismiss();
            });
        }
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public interface OnClickListener {
        void onClick(AlertDialogBuilder dialog, View view);
    }
}
