package com.lansatec.app.ui.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mirora.player.R;

import u2bbu2cf.u2bd_2;

/**
 * Binds the four holder views and clears them again on unbind.
 */
public class ChannelHorizontalListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ChannelHorizontalListAdapter.ViewHolder target;

    public ChannelHorizontalListAdapter$ViewHolder_ViewBinding(ChannelHorizontalListAdapter.ViewHolder target,
                                                               View source) {
        this.target = target;

        target.mTxtChannelNum = u2bd_2.ʾ(source, R.id.txt_channel_num, "field" +
                " 'mTxtChannelNum'", TextView.class);
        target.mTxtChannelName = u2bd_2.ʾ(source, R.id.txt_channel_name,
                "field 'mTxtChannelName'", TextView.class);
        target.mTxtChannelEPG = u2bd_2.ʾ(source, R.id.txt_epg, "field " +
                "'mTxtChannelEPG'", TextView.class);
        target.mImgCollect = u2bd_2.ʾ(source, R.id.img_collect,
                "field 'mImgCollect'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChannelHorizontalListAdapter.ViewHolder target = this.target;
        // Unbinding twice throws rather than silently passing.
        if (this.target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtChannelNum = null;
        target.mTxtChannelName = null;
        target.mTxtChannelEPG = null;
        target.mImgCollect = null;
    }
}
