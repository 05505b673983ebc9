package com.lansatec.app.ui.live;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelTypeModel;
import com.lansatec.app.ui.live.adapter.ManagerChannelListAdapter;
import com.lansatec.app.ui.live.presenter.ChannelManagerPresenter;
import com.mirora.player.R;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import base.InjectPresenter;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import view.ChannelManagerView;

/**
 * The channel manager: the categories, and the channels of the focused one with their counts. OK on a category hides
 * or shows it; OK on a channel collects or uncollects it, a long press hides or shows it (hidden ones struck through).
 */
public class ChannelManagerActivity extends BaseActivity implements ChannelManagerView {
    RecyclerView mRecyclerChannelType;
    RecyclerView mRecyclerChannelList;
    TextView mTxtChannelCount;

    @InjectPresenter
    ChannelManagerPresenter presenter;
    public ManagerChannelListAdapter channelListAdapter;
    private final TypeAdapter typeAdapter = new TypeAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_manager);
        mRecyclerChannelType.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerChannelType.setAdapter(typeAdapter);
        mRecyclerChannelList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before its click subjects are subscribed, so the first click
        // already reaches the presenter.
        mRecyclerChannelList.setAdapter(channelListAdapter);
        channelListAdapter.getItemClickSubject().subscribe(presenter::toggleCollect);
        channelListAdapter.getItemLongClickSubject().subscribe(presenter::toggleHidden);
    }

    @Override
    public Scheduler getScheduler() {
        // The presenter delivers its results to this view on the main thread, where the rows can
        // be changed.
        return AndroidSchedulers.mainThread();
    }

    @Override
    public void showChannelTypes(List<ChannelTypeModel> types) {
        // The list is kept as given, not copied.
        typeAdapter.types = types;
        typeAdapter.notifyDataSetChanged();
        // Loads the first category's channels. An empty list leaves the channel list as it was.
        if (!types.isEmpty()) presenter.loadChannelsOfType(types.get(0));
    }

    @Override
    public void displayChannels(List<ChannelModel> channels) {
        channelListAdapter.setChannels(channels);
    }

    /** The rows already carry the collect mark of each channel. */
    @Override
    public void showChannelList(List<ChannelModel> collected) {
    }

    @Override
    public void updateCount(int total, int collected) {
        // For example, 120 channels with 5 collected reads 共120个频道，已收藏5个.
        mTxtChannelCount.setText("共" + total + "个频道，已收藏" + collected + "个");
    }

    /** A category or channel was hidden or shown: the rows are drawn again in place (the focused one keeps the focus). */
    @Override
    public void showTypeHidden(String name) {
        // A non-null payload lets RecyclerView rebind the same holder and not swap in a new one,
        // which is why the focused row keeps its focus.
        typeAdapter.notifyItemRangeChanged(0, typeAdapter.getItemCount(), name);
        channelListAdapter.notifyItemRangeChanged(0, channelListAdapter.getItemCount(), name);
    }

    @Override
    public void showCollected(ChannelModel channel) {
        showToast(channel.getName() + " 已收藏");
    }

    @Override
    public void showUncollected(ChannelModel channel) {
        showToast(channel.getName() + " 已取消收藏");
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /** The categories: the focused one shows its channels, OK hides or shows it. */
    class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, so getItemCount works before showChannelTypes is called.
         */
        List<ChannelTypeModel> types = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChannelTypeModel type = types.get(position);
            TextView row = (TextView) holder.itemView;
            row.setText(type.getName());
            // Set on every bind, not only for hidden categories, because recycled rows would
            // otherwise keep a previous category's strike-through.
            row.getPaint().setFlags(type.isHidden() ? Paint.STRIKE_THRU_TEXT_FLAG : 0);
            // Replaced on every bind, so the listener always refers to the category now in this
            // row.
            row.setOnFocusChangeListener((view, hasFocus) -> {
                // Compared by reference with the category already shown, so focus returning to it
                // does not load its channels again.
                if (hasFocus && type != presenter.selectedType) presenter.loadChannelsOfType(type);
            });
            row.setOnClickListener(view -> presenter.toggleTypeHidden(type));
        }

        @Override
        public int getItemCount() {
            return types.size();
        }
    }
}
