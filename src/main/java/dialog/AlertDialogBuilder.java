package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's alert: a title, a message and a button whose handler gets this dialog and the button pressed.
 */
public class AlertDialogBuilder {
    public interface OnClickListener {
        void onClick(AlertDialogBuilder dialog, View view);
    }

    private final AlertDialog.Builder builder;
    private OnClickListener positiveListener;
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
        positiveListener = listener;
        return this;
    }

    /** Shows the dialog; a button without a handler just closes it. */
    public AlertDialogBuilder show() {
        dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (positiveListener != null) {
                positiveListener.onClick(this, view);
            } else {
                dismiss();
            }
        });
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
