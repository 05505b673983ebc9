/*
 * Binds the pay activity's image, text and close button fields. It attaches debounced click
 * listeners for close, logout and exit, and keeps each clicked view so unbind can detach its
 * listener. The logout and exit buttons are only looked up and are not stored in the activity.
 */
package com.lansatec.app.ui.mxmember;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MxMemberPayActivity_ViewBinding implements Unbinder {
    public MxMemberPayActivity target;

    public View closeButtonView;

    public View clearLoginButtonView;

    public View exitAppButtonView;

    public MxMemberPayActivity_ViewBinding(final MxMemberPayActivity target, View source) {
        this.target = target;

        target.mImgQrPay = Utils.findRequiredViewAsType(source, R.id.img_qr_pay,
                "field 'mImgQrPay'", ImageView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title,
                "field 'mTxtTitle'", TextView.class);
        target.mTxtTips = Utils.findRequiredViewAsType(source, R.id.txt_tips,
                "field 'mTxtTips'", TextView.class);
        View view;
        // The close button is both a field and a click target, so it is found first and then cast.
        // A view that is not a Button makes castView fail.
        view = Utils.findRequiredView(source, R.id.btn_close,
                "field 'mBtnClose' and method 'onClickClose'");
        target.mBtnClose = Utils.castView(view, R.id.btn_close,
                "field 'mBtnClose'", Button.class);
        closeButtonView = view;
        // DebouncingOnClickListener drops further clicks until the main thread has moved past the
        // current one, so rapid taps run the action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_login,
                "method 'onClickClearLogin'");
        clearLoginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickClearLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_exit_app,
                "method 'onClickExitExitApp'");
        exitAppButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickExitExitApp();
            }
        });
    }

    @Override
    public void unbind() {
        MxMemberPayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgQrPay = null;
        target.mTxtTitle = null;
        target.mTxtTips = null;
        target.mBtnClose = null;

        // Listeners are detached before the view references are dropped, so the views stop calling
        // into the unbound activity. Unbinding twice throws at the null-target check.
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
        clearLoginButtonView.setOnClickListener(null);
        clearLoginButtonView = null;
        exitAppButtonView.setOnClickListener(null);
        exitAppButtonView = null;
    }
}
