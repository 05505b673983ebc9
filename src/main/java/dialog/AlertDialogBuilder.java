/*
 * Wraps an AlertDialog.Builder and keeps each button's handler itself instead of passing it to the
 * builder. show builds and shows the dialog, then puts the handlers on the real buttons, so a
 * button with a handler stays open until the handler calls dismiss, while one without keeps the
 * default close. The alignment is set after show, since the button bar exists only then.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert: a title, a message and up to two buttons. A button's handler gets this dialog and the button
 * pressed and closes the dialog when it is done; a button without a handler just closes it.
 */
public class AlertDialogBuilder {
    public interface OnClickListener {
        void onClick(AlertDialogBuilder dialog, View view);
    }

    /** Where the buttons sit, when not on the right. */
    public enum ButtonAlignment {
        LEFT
    }

    private final AlertDialog.Builder builder;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;
    private ButtonAlignment alignment;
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
        // A null listener still makes the button, and pressing it closes the dialog; the handler
        // is attached in show.
        builder.setPositiveButton(text, null);
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int text, OnClickListener listener) {
        builder.setPositiveButton(text, null);
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, OnClickListener listener) {
        builder.setNegativeButton(text, null);
        negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int text, OnClickListener listener) {
        builder.setNegativeButton(text, null);
        negativeListener = listener;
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
        // This has to follow builder.show(), because getButton returns null before the dialog is
        // created.
        handle(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveListener);
        handle(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeListener);
        if (alignment == ButtonAlignment.LEFT) {
            // Reaches the button bar through the positive button's parent, read as a LinearLayout,
            // and sets its gravity to start.
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            ((LinearLayout) button.getParent()).setGravity(Gravity.START);
        }
        return this;
    }

    public void dismiss() {
        // Before show there is no dialog, so dismiss then does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void handle(Button button, OnClickListener listener) {
        // Replacing the button's click listener stops the automatic close, so the handler decides
        // when the dialog goes away.
        if (button != null && listener != null) button.setOnClickListener(view -> listener.onClick(this, view));
    }
}
