/*
 * Shows a vertical list of channel types whose rows drive selection through D-pad focus rather
 * than clicks. setData supplies the list and the starting selected index. Focus changes move
 * selectedPosition and redraw the old row, while up/down key releases publish a type on
 * typeClickSubject for listeners elsewhere. onItemKey also consumes the down press on the last row
 * and the up press on the first, so focus stays inside the list. Left and right presses recolour
 * the RecyclerView captured in onAttachedToRecyclerView, so key handling relies on that call
 * having run.
 */
package com.lansatec.app.ui.live.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansatec.app.model.entity.ChannelTypeModel;
import com.mirora.player.R;

import java.util.List;

import io.reactivex.subjects.PublishSubject;

public class ChannelExtendTypeListAdapter extends RecyclerView.Adapter<ChannelExtendTypeListAdapter.ViewHolder> {
    public List<ChannelTypeModel> channelTypes;
    /**
     * Index of the row marked as chosen; setData sets it and onItemFocusChanged moves it, and
     * clicks never touch it.
     */
    public int selectedPosition;
    /**
     * Emits a type each time an up or down D-pad key is released on a row, so the chosen type
     * follows focus movement.
     */
    public PublishSubject<ChannelTypeModel> typeClickSubject = PublishSubject.create();
    /**
     * Captured in onAttachedToRecyclerView; onItemKey needs it to repaint the list background.
     */
    public RecyclerView recyclerView;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_extend_type_list, parent, false));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChannelTypeModel channelTypeModel = channelTypes.get(position);
        holder.mTxtChannelTypeName.setText(channelTypeModel.getName());
        // The selected row gets the fixed checked colour only while unfocused, and a focused
        // selected row keeps its current colour. Every other row uses the state-list selector, so
        // focus and press states recolour it.
        if (position == selectedPosition) {
            if (!holder.itemView.isFocused()) {
                holder.mTxtChannelTypeName.setTextColor(holder.itemView.getResources().getColor(R.color.channel_checked));
            }
        } else {
            holder.mTxtChannelTypeName.setTextColor(holder.itemView.getResources().getColorStateList(R.color.selector_item_channel_info));
        }
        // Listeners are replaced on each bind and capture the holder rather than the position, so
        // getAdapterPosition gives the row's current index when the event arrives.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChanged(holder, v, hasFocus));
        holder.itemView.setNextFocusLeftId(R.id.recycler_channel_type_list);
        holder.itemView.setOnKeyListener((view, keyCode, event) -> onItemKey(holder, view, keyCode, event));
    }

    /**
     * Left and right presses paint this row checked and dim the list background as focus leaves
     * sideways. The return value swallows down on the last row and up on the first; with 5 types,
     * a down press at index 4 returns true.
     */
    private boolean onItemKey(ViewHolder holder, View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            holder.mTxtChannelTypeName.setTextColor(holder.itemView.getResources().getColor(R.color.channel_checked));
            recyclerView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.bg_list_unfocused));
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            holder.mTxtChannelTypeName.setTextColor(holder.itemView.getResources().getColor(R.color.channel_checked));
            recyclerView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.bg_list_unfocused));
        }
        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)
                && event.getAction() == KeyEvent.ACTION_UP) {
            // Publishing on ACTION_UP gives one event per key press, even when a held key sends
            // repeated ACTION_DOWN events.
            typeClickSubject.onNext(channelTypes.get(holder.getAdapterPosition()));
        }
        return holder.getAdapterPosition() == channelTypes.size() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                && event.getAction() == KeyEvent.ACTION_DOWN
                || holder.getAdapterPosition() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP
                && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    /**
     * When a row gains focus it becomes selectedPosition, and the previously selected row is
     * rebound so it drops the checked colour. If the focused row was already selected, its text
     * goes back to the state-list selector so the focused style shows. Losing focus changes
     * nothing.
     */
    private void onItemFocusChanged(ViewHolder holder, View v, boolean hasFocus) {
        if (hasFocus) {
            if (selectedPosition != holder.getAdapterPosition()) {
                int previous = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                notifyItemChanged(previous);
            } else {
                holder.mTxtChannelTypeName
                        .setTextColor(holder.itemView.getResources().getColorStateList(R.color.selector_item_channel_info));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData, counts as empty.
        return channelTypes == null ? 0 : channelTypes.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes whenever the list is replaced or
        // reordered.
        return position;
    }

    /**
     * Replaces the list and the selected index together and rebinds all rows. The list is used as
     * given, so later edits to it appear on the next bind.
     */
    public void setData(List<ChannelTypeModel> channelTypes, int selectPosition) {
        this.channelTypes = channelTypes;
        this.selectedPosition = selectPosition;
        notifyDataSetChanged();
    }

    public PublishSubject<ChannelTypeModel> getTypeClickSubject() {
        return typeClickSubject;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Holds the single name label, which ButterKnife binds from the layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_channel_type_name)
        TextView mTxtChannelTypeName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
