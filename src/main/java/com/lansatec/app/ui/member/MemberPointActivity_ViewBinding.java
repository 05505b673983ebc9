/*
 * Binds the text views and pager of MemberPointActivity and routes clicks and focus changes of the
 * two tab buttons to its handlers. It keeps the button views so that unbind can detach the
 * listeners. Clicks go through DebouncingOnClickListener, while focus changes are forwarded at
 * once.
 */
package com.lansatec.app.ui.member;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.mirora.player.R;

public class MemberPointActivity_ViewBinding implements Unbinder {
  public MemberPointActivity target;

  public View viewPersonal;

  public View viewSyncSetting;

  public MemberPointActivity_ViewBinding(final MemberPointActivity target, View source) {
    this.target = target;

    View view;
    target.mTxtMemberPhone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_member_phone, "field 'mTxtMemberPhone'", TextView.class);
    target.mTxtMemberPoint = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_member_point, "field 'mTxtMemberPoint'", TextView.class);
    target.mViewpager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    // A single lookup serves both the click and the focus binding; the description names both
    // methods for the error raised when the id is absent.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_personal, "method 'onPersonClick' and method 'onPersonFocus'");
    // Kept so that unbind can remove the listeners attached below.
    viewPersonal = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // rapid presses give one onPersonClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPersonClick(v);
      }
    });
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onPersonFocus(hasFocus);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_sync_setting, "method 'onSyncClick' and method 'onSyncFocus'");
    viewSyncSetting = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSyncClick(v);
      }
    });
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onSyncFocus(hasFocus);
      }
    });
  }

  @Override
  public void unbind() {
    MemberPointActivity target = this.target;
    // Throws on a second unbind; target is set to null right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtMemberPhone = null;
    target.mTxtMemberPoint = null;
    target.mViewpager = null;

    // The listeners are removed so the buttons no longer hold references to the activity through
    // this binding.
    viewPersonal.setOnClickListener(null);
    viewPersonal.setOnFocusChangeListener(null);
    viewPersonal = null;
    viewSyncSetting.setOnClickListener(null);
    viewSyncSetting.setOnFocusChangeListener(null);
    viewSyncSetting = null;
  }
}
