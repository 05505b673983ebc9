/*
 * Lets the user pick a channel: channel types appear in one list and the channels of the selected
 * type in another. A type selection, throttled, asks the presenter to load that type's channels,
 * and the presenter fills the lists through showChannelTypes and showChannels. A focus request
 * from the type list moves focus into the channel list. Clicking a channel returns it to the
 * caller as the activity result and finishes.
 */
package com.lansatec.app.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelTypeModel;
import com.lansatec.app.ui.live.adapter.ManagerChannelListAdapter;
import com.lansatec.app.ui.live.presenter.ChannelChoosePresenter;
import com.mirora.player.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import base.BaseActivity;

import base.InjectPresenter;

import adapter.ChannelTypeAdapter;

import view.ChannelChooseView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ChannelChooseActivity extends BaseActivity implements ChannelChooseView {
    /**
     * Used in onCreate, so it must already be assigned by then; nothing in this class assigns it.
     */
    public ChannelTypeAdapter channelTypeAdapter;
    public ManagerChannelListAdapter channelListAdapter;
    @BindView(R.id.recycler_channel_type) RecyclerView mRecyclerChannelType;
    @BindView(R.id.recycler_channel_list)  RecyclerView mRecyclerChannelList;

    public ChannelTypeModel selectedType;
    /**
     * Starts at 0 and nothing here changes it, so focusSelectedChannel looks for the view at
     * position 0.
     */
    public int selectedPosition = 0;

    @InjectPresenter ChannelChoosePresenter presenter;

    public static Intent createIntent(Context context) {
        return new Intent(context, ChannelChooseActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_choose);
        mRecyclerChannelType.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerChannelType.setHasFixedSize(true);
        mRecyclerChannelType.setAdapter(channelTypeAdapter);
        channelTypeAdapter.typeSelections()
            .throttleLatest(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread(), true)
            .subscribe(this::onChannelTypeSelected);
        channelTypeAdapter.focusRequests()
            .subscribe(this::focusSelectedChannel);
        mRecyclerChannelList.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerChannelList.setHasFixedSize(true);
        mRecyclerChannelList.setAdapter(channelListAdapter);
        channelListAdapter.getItemClickSubject().subscribe(this::finishWithChannel);
    }

    private void onChannelTypeSelected(ChannelTypeModel channelType) {
        // Reference comparison: selecting the type that is already selected does not reload its
        // channels.
        if (selectedType != channelType) {
            selectedType = channelType;
            presenter.loadChannels(channelType);
        }
    }

    private void focusSelectedChannel(Integer channelPosition) {
        // If the list has children, focus goes to the child at selectedPosition, or to the first
        // attached child when that position is not laid out. An empty list takes focus itself.
        if (mRecyclerChannelList.getLayoutManager().getChildCount() > 0) {
            final View selectedChild = mRecyclerChannelList.getLayoutManager().findViewByPosition(selectedPosition);
            if (selectedChild != null) {
                selectedChild.requestFocus();
            } else {
                mRecyclerChannelList.getLayoutManager().getChildAt(0).requestFocus();
            }
        } else {
            mRecyclerChannelList.requestFocus();
        }
    }

    private void finishWithChannel(ChannelModel channel) {
        // The launching intent is reused as the result intent, and the channel is put in it under
        // the key the caller reads.
        final Intent intent = getIntent();
        intent.putExtra("result_data_choose_channel", channel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showChannelTypes(List<ChannelTypeModel> channelTypes) {
        channelTypeAdapter.setTypes(channelTypes);
    }

    @Override
    public void showChannels(List<ChannelModel> channels) {
        channelListAdapter.setChannels(channels);
    }
}
