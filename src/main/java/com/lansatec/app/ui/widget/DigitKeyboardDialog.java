/*
 * A modal entry pad for a code of up to six characters. Digit keys append to a shared buffer,
 * clear and delete edit it, and the random button replaces it with a random number; the text view
 * mirrors the buffer after every change. Confirm goes through only when the buffer is not empty,
 * and it notifies the listener, which must read the digits field itself because onConfirm carries
 * no value. Both the cancel button and a system cancel reach the listener's onCancel.
 */
package com.lansatec.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirora.player.R;

import java.util.Random;

public class DigitKeyboardDialog extends Dialog {
    @BindView(R.id.edit)
    TextView mEdit;
    @BindView(R.id.btn_random)
    Button mRandom;
    @BindView(R.id.num_1)
    Button mNum1;

    /**
     * Shared by both click handlers; after any change its text is copied into mEdit.
     */
    public StringBuilder digits = new StringBuilder();

    /**
     * May be null, and every call site checks it before notifying.
     */
    public OnKeyboardActionListener listener;

    public DigitKeyboardDialog(Context context) {
        super(context, R.style.dialogstyle);

        initView();
    }

    /**
     * Runs for system cancels such as back. The cancel button uses dismiss, which does not fire
     * this listener, so onCancel is reported only once.
     */
    private void notifyCancel(DialogInterface dialog) {
        if (null != listener) {
            listener.onCancel();
        }
    }

    @OnClick({R.id.btn_random, R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            if (null != listener) {
                listener.onCancel();
            }
            dismiss();
        } else if (view.getId() == R.id.btn_confirm) {
            if (TextUtils.isEmpty(digits)) {
                Toast.makeText(getContext(), "分享码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (null != listener) {
                listener.onConfirm();
            }
            dismiss();
        } else if (view.getId() == R.id.btn_random) {
            digits.delete(0, digits.length());
            // nextInt(999999) yields 0 to 998998 without zero padding, so a draw of 42 gives the
            // two-character code "42".
            digits.append(new Random().nextInt(999999));
            mEdit.setText(digits.toString());
        }
    }

    @OnClick({R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5,
            R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9, R.id.btn_clear, R.id.btn_delete})
    public void onDigitClick(View view) {
        // Every id routed here must be a Button, since this cast runs before the branch, even for
        // clear and delete.
        Button btn = (Button) view;

        if (view.getId() == R.id.btn_clear) {
            digits.delete(0, digits.length());
        } else if (view.getId() == R.id.btn_delete) {
            if (digits.length() > 0) {
                digits.delete(digits.length() - 1, digits.length());
            }
        } else {
            // Appends the button's label, so the digit keys' labels are what the code is made of;
            // the sixth character is the last one accepted.
            if (digits.length() < 6) {
                digits.append(btn.getText());
            }
        }
        mEdit.setText(digits.toString());
    }

    public final void initView() {

        View root = View.inflate(getContext(), R.layout.dialog_digit_keyborad, null);
        ButterKnife.bind(this, root);

        // 设置大小
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The dialog is a third of the screen wide, for example 640 px on a 1920 px display, and
        // its height wraps the content.
        root.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels / 3, FrameLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root, root.getLayoutParams());
        setOnCancelListener(this::notifyCancel);
        // Gives the pad its initial focus on the 1 key.
        mNum1.requestFocus();
    }

    public DigitKeyboardDialog setListener(OnKeyboardActionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnKeyboardActionListener {
        void onCancel();

        void onConfirm();
    }
}
