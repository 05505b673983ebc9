/*
 * Shows a vertical list of channels in which each row displays number, name, favourite mark and
 * the current EPG text, which is fetched lazily. onBindViewHolder fills a row and, when the text
 * is not yet in epgCache, starts a background lookup through OrangeApi, then rebinds the row when
 * the text arrives. Focus moves selectedPosition. A click publishes the channel with its shown EPG
 * text on epgSubject, and a long press or MENU publishes it on channelSelectSubject through
 * selectChannel. accountManager and appConfig must be set before the first bind, and the
 * RecyclerView and context come from onAttachedToRecyclerView.
 */
package com.lansatec.app.ui.live.adapter;

import android.app.Activity;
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
import util.RxSchedulers;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.subjects.PublishSubject;

import observer.ResultObserver;

import service.ServiceLocator;

public class ChannelHorizontalListAdapter extends RecyclerView.Adapter<ChannelHorizontalListAdapter.ViewHolder> {
    public List<ChannelModel> channels;
    public int selectedPosition;
    public Context context;
    /**
     * Starts true and is cleared after the first focus request in onViewAttachedToWindow; setData
     * does not reset it.
     */
    public boolean shouldRequestFocus = true;

    /**
     * Keyed by channel number; the EPG callback fills it on the main thread and each bind reads
     * it.
     */
    public Map<Integer, String> epgCache = new ConcurrentHashMap<>();
    public PreferenceStore appConfig;
    /**
     * Carries a clicked channel together with the EPG text its row showed at click time.
     */
    public PublishSubject<Pair<ChannelModel, String>> epgSubject = PublishSubject.create();
    public PublishSubject<ChannelModel> channelSelectSubject = PublishSubject.create();
    public PublishSubject<ChannelModel> channelLongPressSubject = PublishSubject.create();
    public PublishSubject<ChannelModel> channelMenuSubject = PublishSubject.create();
    public ServiceLocator accountManager;
    public RecyclerView recyclerView;
    public OrangeApi orangeApi;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        context = recyclerView.getContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateItemView(parent));
    }

    public View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_horizontal_list, parent, false);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChannelModel channelModel = channels.get(position);
        holder.itemView.setFocusable(true);
        // Only on TV devices does the row's selected state follow the model's select flag.
        if (DeviceUtils.isTv(holder.itemView.getContext())) {
            holder.itemView.setSelected(channelModel.isSelect());
        }
        holder.mTxtChannelName.setText(channelModel.getName());

        // An alias takes precedence over the number, and the add-more entry, whose number equals
        // ADD_MORE_NUM, shows an empty number.
        if (TextUtils.isEmpty(channelModel.getNumAlias())) {
            holder.mTxtChannelNum.setText(String.valueOf(channelModel.getNum() == ChannelDataManager.ADD_MORE_NUM ? "" : channelModel.getNum()));
        } else {
            holder.mTxtChannelNum.setText(channelModel.getNumAlias());
        }

        // OrangeApi is fetched on the first bind and kept. If the locator returns null, the fetch
        // is retried on every bind and the EPG line stays blank.
        if (orangeApi == null) {
            orangeApi = accountManager.getService(OrangeApi.class);
        }

        holder.mImgCollect.setVisibility(channelModel.isCollect() ? View.VISIBLE : View.INVISIBLE);

        // There are three cases. Add-more or advert entries show their epgId field directly as
        // text. With EPG disabled, no API or no epgId, the line is blank. Otherwise the cached
        // text is used or a fetch starts.
        if ((channelModel.getNum() == ChannelDataManager.ADD_MORE_NUM || channelModel.isAdvert()) &&
                !TextUtils.isEmpty(channelModel.getEpgId())) {
            holder.mTxtChannelEPG.setText(channelModel.getEpgId());
        } else if (!appConfig.isEpgEnabled() || orangeApi == null || TextUtils.isEmpty(channelModel.getEpgId())) {
            holder.mTxtChannelEPG.setText(null);
        } else {
            String epg = epgCache.get(channelModel.getNum());
            // On a cache miss the line is cleared first, so a recycled row does not show another
            // channel's EPG. The lookup then runs on the io scheduler and its result comes back on
            // the main thread.
            if (epg == null) {
                holder.mTxtChannelEPG.setText(null);
                Single.<String>create(observer -> loadEpg(channelModel, observer))
                        .subscribeOn(Schedulers.io()).observeOn(RxSchedulers.mainThread())
                        .subscribe(new ResultObserver<String>() {
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                // Caching before notifyItemChanged means the rebind finds the text
                                // and takes the cache-hit branch instead of fetching again.
                                epgCache.put(channelModel.getNum(), s);
                                ChannelHorizontalListAdapter.this.notifyItemChanged(holder.getAdapterPosition());
                            }
                        });
            } else {
                holder.mTxtChannelEPG.setText(epg);
            }
        }

        // Same colour rule as the type list, applied to all three labels. The EPG label uses its
        // own selector when the row is not selected.
        if (position == selectedPosition) {
            if (!holder.itemView.isFocused()) {
                holder.mTxtChannelName.setTextColor(holder.itemView.getResources().getColor(R.color.channel_checked));
                holder.mTxtChannelNum.setTextColor(holder.itemView.getResources().getColor(R.color.channel_checked));
                holder.mTxtChannelEPG.setTextColor(holder.itemView.getResources().getColor(R.color.channel_checked));
            }
        } else {
            holder.mTxtChannelName.setTextColor(holder.itemView.getResources().getColorStateList(R.color.selector_item_channel_info));
            holder.mTxtChannelNum.setTextColor(holder.itemView.getResources().getColorStateList(R.color.selector_item_channel_info));
            holder.mTxtChannelEPG.setTextColor(holder.itemView.getResources().getColorStateList(R.color.selector_item_channel_epg));
        }

        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChanged(holder, v, hasFocus));
        holder.itemView.setOnKeyListener((view, keyCode, event) -> onItemKey(holder, channelModel, view, keyCode, event));
        holder.itemView.setOnClickListener(v -> onItemClick(channelModel, holder, v));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(channelModel, holder, v));

        // Left focus goes to the local station list when the hosting activity has that view and it
        // is visible or invisible. It goes to the channel type list when that view is GONE.
        // Without that view or an Activity context, the left target is left as it was.
        if (context instanceof Activity) {
            View localStationList = ((Activity) context).findViewById(R.id.recycler_local_station_list);
            if (localStationList != null) {
                if (localStationList.getVisibility() == View.GONE) {
                    holder.itemView.setNextFocusLeftId(R.id.recycler_channel_type_list);
                } else {
                    holder.itemView.setNextFocusLeftId(R.id.recycler_local_station_list);
                }
            }
        }

    }

    /**
     * Called inside Single.create, so it runs on the io scheduler, and an exception from
     * getCurrentEpg reaches the Single as an error.
     */
    private void loadEpg(ChannelModel channelModel, SingleEmitter<String> observer) {
        String epg = orangeApi.getCurrentEpg(channelModel.getEpgId());
        observer.onSuccess(epg);
    }

    /**
     * Up on the first row and down on the last are consumed, so focus cannot leave the list
     * vertically, and a MENU release selects the channel. A left press dims the list background
     * and paints this row checked as focus moves left, without consuming the key.
     */
    private boolean onItemKey(ViewHolder holder, ChannelModel channelModel, View view, int keyCode, KeyEvent event) {
        if (holder.getAdapterPosition() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        // With 20 channels, a down press at index 19 returns true.
        if (holder.getAdapterPosition() == channels.size() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            selectChannel(channelModel, holder);
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            recyclerView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.bg_list_unfocused));
            holder.mTxtChannelName.setTextColor(holder.itemView.getResources().getColor(R.color.channel_checked));
            holder.mTxtChannelNum.setTextColor(holder.itemView.getResources().getColor(R.color.channel_checked));
            holder.mTxtChannelEPG.setTextColor(holder.itemView.getResources().getColor(R.color.channel_checked));
        }
        return false;
    }

    /**
     * Gaining focus on a new row moves selectedPosition and rebinds the old one. Regaining focus
     * on the selected row restores the state-list colours on all three labels.
     */
    private void onItemFocusChanged(ChannelHorizontalListAdapter.ViewHolder holder, View v, boolean hasFocus) {
        if (hasFocus) {
            if (selectedPosition != holder.getAdapterPosition()) {
                int previous = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                notifyItemChanged(previous);
            } else {
                holder.mTxtChannelName.setTextColor(holder.itemView.getResources().getColorStateList(R.color.selector_item_channel_info));
                holder.mTxtChannelNum.setTextColor(holder.itemView.getResources().getColorStateList(R.color.selector_item_channel_info));
                holder.mTxtChannelEPG.setTextColor(holder.itemView.getResources().getColorStateList(R.color.selector_item_channel_epg));
            }
        }
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    private boolean onItemLongClick(ChannelModel channelModel, ViewHolder holder, View v) {
        selectChannel(channelModel, holder);
        return true;
    }

    private void onItemClick(ChannelModel channelModel, ViewHolder holder, View v) {
        // Sends the text currently shown, which is an empty string while an EPG fetch is pending.
        epgSubject.onNext(new Pair<>(channelModel, holder.mTxtChannelEPG.getText().toString()));
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list and selected index and rebinds every row. epgCache is kept, so its entries
     * stay keyed by channel number across lists.
     */
    public void setData(List<ChannelModel> channels, int selectPosition) {
        this.channels = channels;
        this.selectedPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(ChannelHorizontalListAdapter.ViewHolder holder) {
        // 选中项首次附加时请求一次焦点
        super.onViewAttachedToWindow(holder);
        // Compares the holder's adapter position with selectedPosition. Clearing the flag stops
        // later attaches during scrolling from pulling focus back.
        if (holder.getAdapterPosition() == selectedPosition && shouldRequestFocus) {
            holder.itemView.requestFocus();
            shouldRequestFocus = false;
        }
    }

    public PublishSubject<Pair<ChannelModel, String>> getEpgSubject() {
        return epgSubject;
    }

    public PublishSubject<ChannelModel> getChannelSelectSubject() {
        return channelSelectSubject;
    }

    public PublishSubject<ChannelModel> getChannelLongPressSubject() {
        return channelLongPressSubject;
    }

    public List<ChannelModel> getChannels() {
        return channels;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public PublishSubject<ChannelModel> getChannelMenuSubject() {
        return channelMenuSubject;
    }

    /**
     * Publishes the channel, then rebinds the holder's row only if the current list still contains
     * an equal channel.
     */
    public final void selectChannel(ChannelModel channelModel, ViewHolder holder) {
        channelSelectSubject.onNext(channelModel);
        if (channels.contains(channelModel)) {
            notifyItemChanged(holder.getAdapterPosition());
        }
    }

    /**
     * Holds the four row views, which ButterKnife binds from the layout.
     */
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
