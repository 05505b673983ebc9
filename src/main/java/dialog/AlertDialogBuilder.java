package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's message dialog: a title, a message, up to two buttons whose listeners get the dialog and the button,
 * and the side the buttons sit on.
 */
public class AlertDialogBuilder {
    public enum ButtonAlignment { LEFT }

    public interface OnClickListener {
        void onClick(AlertDialogBuilder dialog, View button);
    }

    private final AlertDialog.Builder builder;
    private ButtonAlignment alignment;
    private AlertDialog dialog;

    public AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public AlertDialogBuilder setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int text, OnClickListener listener) {
        builder.setPositiveButton(text, click(listener));
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, OnClickListener listener) {
        builder.setPositiveButton(text, click(listener));
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int text, OnClickListener listener) {
        builder.setNegativeButton(text, click(listener));
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        builder.setOnDismissListener(listener);
        return this;
    }

    public AlertDialogBuilder setButtonAlignment(ButtonAlignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public AlertDialogBuilder show() {
        dialog = builder.show();
        View button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (alignment == ButtonAlignment.LEFT && button != null && button.getParent() instanceof LinearLayout) {
            ((LinearLayout) button.getParent()).setGravity(Gravity.START);
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    private DialogInterface.OnClickListener click(OnClickListener listener) {
        return listener == null ? null : (d, which) -> listener.onClick(this, dialog.getButton(which));
    }
}
