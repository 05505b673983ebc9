/*
 * Looks up the channel row's number, name, EPG text and favourite icon by id in the item view and
 * stores them in the holder. unbind clears all four and refuses a second call.
 */
package com.lansatec.app.ui.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import butterknife.internal.Utils;

public class ChannelHorizontalListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ChannelHorizontalListAdapter.ViewHolder target;

    public ChannelHorizontalListAdapter$ViewHolder_ViewBinding(ChannelHorizontalListAdapter.ViewHolder target,
                                                               View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has another view type, and names the quoted
        // field in the message.
        target.mTxtChannelNum = Utils.findRequiredViewAsType(source, R.id.txt_channel_num, "field" +
                " 'mTxtChannelNum'", TextView.class);
        target.mTxtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name,
                "field 'mTxtChannelName'", TextView.class);
        target.mTxtChannelEPG = Utils.findRequiredViewAsType(source, R.id.txt_epg, "field " +
                "'mTxtChannelEPG'", TextView.class);
        target.mImgCollect = Utils.findRequiredViewAsType(source, R.id.img_collect,
                "field 'mImgCollect'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChannelHorizontalListAdapter.ViewHolder target = this.target;
        // Checks the field rather than the local copy; both hold the same value at this point.
        if (this.target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtChannelNum = null;
        target.mTxtChannelName = null;
        target.mTxtChannelEPG = null;
        target.mImgCollect = null;
    }
}
