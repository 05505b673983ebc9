/*
 * Binds five views of a point-task row to its view holder: the icon image and the title,
 * watched-time, description and action text views. unbind clears all five. The binding works once:
 * after unbind the target is null, and a further unbind throws.
 */
package com.lansatec.app.ui.member.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class PointTaskAdapter$ViewHolder_ViewBinding implements Unbinder {

  public PointTaskAdapter.ViewHolder target;

  public PointTaskAdapter$ViewHolder_ViewBinding(PointTaskAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImgTaskIcon = Utils.findRequiredViewAsType(source, R.id.img_task_icon, "field 'mImgTaskIcon'", ImageView.class);
    target.mTxtPointTitle = Utils.findRequiredViewAsType(source, R.id.txt_point_title, "field 'mTxtPointTitle'", TextView.class);
    target.mTxtPointTime = Utils.findRequiredViewAsType(source, R.id.txt_point_time, "field 'mTxtPointTime'", TextView.class);
    target.mTxtTaskDesc = Utils.findRequiredViewAsType(source, R.id.txt_task_desc, "field 'mTxtTaskDesc'", TextView.class);
    // mBtnTask is looked up as a TextView, so the view at btn_task must be a TextView or a
    // subclass of it, such as a Button.
    target.mBtnTask = Utils.findRequiredViewAsType(source, R.id.btn_task, "field 'mBtnTask'", TextView.class);
  }

  @Override
  public void unbind() {
    PointTaskAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mImgTaskIcon = null;
    target.mTxtPointTitle = null;
    target.mTxtPointTime = null;
    target.mTxtTaskDesc = null;
    target.mBtnTask = null;
  }
}
