package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * A message dialog with up to two buttons; a button's listener gets the dialog and the button, and the dialog closes
 * after it.
 */
public class AlertDialogBuilder {
    public interface OnClickListener {
        void onClick(AlertDialogBuilder dialog, View view);
    }

    /** Where the buttons sit. */
    public enum Side {
        LEFT, RIGHT
    }

    private final AlertDialog.Builder builder;
    private Side side = Side.RIGHT;
    private AlertDialog dialog;

    public AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public AlertDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, OnClickListener listener) {
        builder.setPositiveButton(text, (d, which) -> onClick(listener, which));
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int text, OnClickListener listener) {
        builder.setPositiveButton(text, (d, which) -> onClick(listener, which));
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int text, OnClickListener listener) {
        builder.setNegativeButton(text, (d, which) -> onClick(listener, which));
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

    public AlertDialogBuilder setButtonSide(Side side) {
        this.side = side;
        return this;
    }

    public AlertDialogBuilder show() {
        dialog = builder.show();
        if (side == Side.LEFT) {
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            ((LinearLayout) button.getParent()).setGravity(Gravity.START);
        }
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void onClick(OnClickListener listener, int which) {
        if (listener != null) listener.onClick(this, dialog.getButton(which));
    }
}
