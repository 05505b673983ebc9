/*
 * Binds the login activity's three views from a source view into its fields and clears them again
 * on unbind. findRequiredViewAsType fails when an id is missing or has the wrong view type.
 */
package com.lansatec.app.ui.mxmember;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class MxMemberLoginActivity_ViewBinding implements Unbinder {
    public MxMemberLoginActivity target;

    public MxMemberLoginActivity_ViewBinding(MxMemberLoginActivity target, View source) {
        this.target = target;

        target.mImgQrLogin = Utils.findRequiredViewAsType(source, R.id.img_qr_login,
                "field 'mImgQrLogin'", ImageView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title,
                "field 'mTxtTitle'", TextView.class);
        target.mTxtTips = Utils.findRequiredViewAsType(source, R.id.txt_tips,
                "field 'mTxtTips'", TextView.class);
    }

    @Override
    public void unbind() {
        MxMemberLoginActivity target = this.target;
        // A second unbind throws, because target is nulled on the first. The fields are cleared so
        // the activity no longer holds its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgQrLogin = null;
        target.mTxtTitle = null;
        target.mTxtTips = null;
    }
}
