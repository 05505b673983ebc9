/*
 * Feeds a list of ChannelModel rows to a RecyclerView and turns user input on those rows into
 * events on four PublishSubjects that callers get through the getters and subscribe to.
 * setChannels replaces the list and the index of the row to focus. onBindViewHolder fills the
 * number, name, favourite icon and EPG text, installs click, long-click and key listeners, and
 * onViewAttachedToWindow focuses the stored index when that row appears. A long press or the menu
 * key emits the item on collectSubject and redraws its row, and D-pad up on the first row or down
 * on the last row is reported instead of moving focus.
 */
package com.lansatec.app.ui.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansatec.api.OrangeApi;
import com.lansatec.app.model.entity.ChannelModel;
import com.mirora.player.R;

import data.ChannelDataManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import prefs.PreferenceStore;

import util.DeviceUtils;
import util.BlockRepository;

import io.reactivex.subjects.PublishSubject;

import service.ServiceLocator;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ViewHolder> {

    /**
     * Null until setChannels, and getItemCount reports 0 while it is null. The adapter keeps the
     * caller's list by reference, so changes to it show only after a notify call.
     */
    public List<ChannelModel> channels;
    /**
     * Adapter position that takes focus when its row is attached; it is always set together with
     * channels.
     */
    public int focusIndex;
    public Map<Integer, String> numAliases = new ConcurrentHashMap<>();

    public PreferenceStore preferenceStore;
    public OrangeApi orangeApi;
    public ServiceLocator serviceLocator;
    public BlockRepository blockRepository;

    /**
     * Emits the clicked channel paired with an empty string on each row click.
     */
    public PublishSubject<Pair<ChannelModel, String>> clickSubject = PublishSubject.create();
    public PublishSubject<ChannelModel> collectSubject = PublishSubject.create();
    /**
     * The edge subjects emit the channel on the first or last row when D-pad up or down is pressed
     * there; the key is consumed, so focus does not move on its own.
     */
    public PublishSubject<ChannelModel> topEdgeSubject = PublishSubject.create();
    public PublishSubject<ChannelModel> bottomEdgeSubject = PublishSubject.create();

    public PublishSubject<Pair<ChannelModel, String>> getClickSubject() {
        return clickSubject;
    }

    public PublishSubject<ChannelModel> getBottomEdgeSubject() {
        return bottomEdgeSubject;
    }

    public PublishSubject<ChannelModel> getCollectSubject() {
        return collectSubject;
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    public PublishSubject<ChannelModel> getTopEdgeSubject() {
        return topEdgeSubject;
    }

    /**
     * Emits the item first. Then, only if the item is in the current list, the holder's row is
     * rebound so the favourite icon follows the item's isCollect value.
     */
    public final void onCollectClicked(ChannelModel item, ViewHolder holder) {
        collectSubject.onNext(item);
        // 如果这个频道列表存在这个列表里面 更新节目
        if (channels.contains(item)) {
            notifyItemChanged(holder.getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ChannelModel item = channels.get(position);

        // Rows must be focusable for D-pad navigation, and so that the key listener set below
        // receives events.
        holder.itemView.setFocusable(true);

        // Only on TV devices is the row's selected state set from the model.
        if (DeviceUtils.isTv(holder.itemView.getContext())) {
            holder.itemView.setSelected(item.isSelect());
        }

        holder.mTxtChannelName.setText(item.getName());
        // A non-empty alias replaces the number. Otherwise the number is shown, except for the
        // ADD_MORE_NUM entry, which gets empty number text.
        if (TextUtils.isEmpty(item.getNumAlias())) {
            holder.mTxtChannelNum.setText(String.valueOf(item.getNum() == ChannelDataManager.ADD_MORE_NUM ? "" : item.getNum()));
        } else {
            holder.mTxtChannelNum.setText(item.getNumAlias());
        }

        // OrangeApi is looked up from serviceLocator on the first bind and reused after that, so
        // serviceLocator must be set before any row binds.
        if (orangeApi == null) {
            orangeApi = serviceLocator.get(OrangeApi.class);
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the favourite flag changes.
        holder.mImgCollect.setVisibility(item.isCollect() ? View.VISIBLE : View.INVISIBLE);

        // EPG text appears only for the ADD_MORE_NUM entry or advert items, and only when their
        // epg id is non-empty. Every other case clears it so a recycled view keeps no earlier
        // text.
        if (item.getNum() == ChannelDataManager.ADD_MORE_NUM || item.isAdvert()) {
            if (TextUtils.isEmpty(item.getEpgId())) {
                holder.mTxtChannelEPG.setText(null);
            }
            else {
                holder.mTxtChannelEPG.setText(item.getEpgId());
            }
        }
        else {
            holder.mTxtChannelEPG.setText(null);
        }

        // Listeners are reinstalled on every bind because they capture this item and holder.
        holder.itemView.setOnKeyListener((view, keyCode, event) -> onItemKey(holder, item, view, keyCode, event));
        holder.itemView.setOnClickListener(view -> onItemClick(item, view));
        holder.itemView.setOnLongClickListener(view -> onItemLongClick(item, holder, view));
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Focus follows focusIndex as the matching row is attached; for example, setChannels(list,
        // 5) focuses row 5 once it is laid out.
        if (holder.getAdapterPosition() == focusIndex) {
            holder.itemView.requestFocus();
        }
    }

    /**
     * Does the same as the menu key. Returning true consumes the long press, so no click follows
     * it.
     */
    private boolean onItemLongClick(ChannelModel item, ViewHolder holder, View view) {
        onCollectClicked(item, holder);
        return true;
    }

    private void onItemClick(ChannelModel item, View view) {
        clickSubject.onNext(new Pair<ChannelModel, String>(item, ""));
    }

    /**
     * The edge checks act on ACTION_DOWN, so focus is stopped before it moves, while the menu key
     * acts on ACTION_UP. For example, with 10 channels, down on position 9 emits on
     * bottomEdgeSubject and is consumed, but down on position 8 returns false and focus moves
     * normally.
     */
    private boolean onItemKey(ViewHolder holder, ChannelModel item, View view, int keyCode, KeyEvent event) {
        if (holder.getAdapterPosition() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            topEdgeSubject.onNext(item);
            return true;
        }
        else if (holder.getAdapterPosition() == channels.size() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            bottomEdgeSubject.onNext(item);
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            onCollectClicked(item, holder);
            return true;
        }
        else return false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = createItemView(viewGroup);
        return new ViewHolder(itemView);
    }

    /**
     * Replaces the list and the focus target together and rebinds every row; the focus index takes
     * effect as rows attach.
     */
    public void setChannels(List<ChannelModel> channels, int focusIndex) {
        this.channels = channels;
        this.focusIndex = focusIndex;
        notifyDataSetChanged();
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView adds the view itself.
     */
    public View createItemView(ViewGroup viewGroup) {
        final Context context = viewGroup.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.item_channel_list, viewGroup, false);
    }

    public List<ChannelModel> getChannels() {
        return channels;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_channel_num)
        TextView mTxtChannelNum;
        @BindView(R.id.txt_channel_name)
        TextView mTxtChannelName;
        @BindView(R.id.txt_epg)
        TextView mTxtChannelEPG;
        @BindView(R.id.img_collect)
        ImageView mImgCollect;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
