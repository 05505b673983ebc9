/*
 * Fills the view holder's channel-type name field from the item view and clears it again on
 * unbind, so the holder is bound once and released once.
 */
package com.lansatec.app.ui.live.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class ChannelExtendTypeListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ChannelExtendTypeListAdapter.ViewHolder target;

    public ChannelExtendTypeListAdapter$ViewHolder_ViewBinding(ChannelExtendTypeListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTxtChannelTypeName = Utils.findRequiredViewAsType(source, R.id.txt_channel_type_name,
                "field 'mTxtChannelTypeName'", TextView.class);
    }

    @Override
    public void unbind() {
        ChannelExtendTypeListAdapter.ViewHolder target = this.target;
        // A second unbind call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtChannelTypeName = null;
    }
}
