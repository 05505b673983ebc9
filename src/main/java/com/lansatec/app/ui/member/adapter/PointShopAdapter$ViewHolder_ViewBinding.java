/*
 * Attaches the image view and the three text views of a point-shop row (title, point price,
 * availability) to its view holder, and sets them to null on unbind. A second unbind throws,
 * because the first one clears target.
 */
package com.lansatec.app.ui.member.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class PointShopAdapter$ViewHolder_ViewBinding implements Unbinder {

  public PointShopAdapter.ViewHolder target;

  public PointShopAdapter$ViewHolder_ViewBinding(PointShopAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of a different type, makes the lookup throw an error that names the
    // quoted field.
    target.mImgShop = Utils.findRequiredViewAsType(source, R.id.img_shop, "field 'mImgShop'", ImageView.class);
    target.mTxtShopTitle = Utils.findRequiredViewAsType(source, R.id.txt_shop_title, "field 'mTxtShopTitle'", TextView.class);
    target.mTxtSellPoint = Utils.findRequiredViewAsType(source, R.id.txt_sell_point, "field 'mTxtSellPoint'", TextView.class);
    target.mTxtOpen = Utils.findRequiredViewAsType(source, R.id.txt_open, "field 'mTxtOpen'", TextView.class);
  }

  @Override
  public void unbind() {
    PointShopAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mImgShop = null;
    target.mTxtShopTitle = null;
    target.mTxtSellPoint = null;
    target.mTxtOpen = null;
  }
}
