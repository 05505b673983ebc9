/*
 * Shows channel categories in a RecyclerView, highlights the one at selectedPosition and reports a
 * newly chosen category on typeSubject. When focus moves to a different row, that row becomes
 * selected and the previous row is rebound, so only one row carries the checked colour. Releasing
 * D-pad up or down then emits the category at the focused row. Pressing right paints the row
 * checked and dims the list background before focus goes to the list chosen by the category's id,
 * and presses that would leave the first or last row are consumed.
 */
package com.lansatec.app.ui.live.adapter;

import android.content.Context;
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

public class ChannelTypeListAdapter extends RecyclerView.Adapter<ChannelTypeListAdapter.ViewHolder> {

    public List<ChannelTypeModel> types;
    /**
     * Row drawn in the fixed checked colour; setTypes changes it, and so does focus arriving on
     * another row.
     */
    public int selectedPosition;

    /**
     * Assigned in onAttachedToRecyclerView; onItemKey uses it, so key handling assumes the adapter
     * is attached.
     */
    public RecyclerView recyclerView;

    public PublishSubject<ChannelTypeModel> typeSubject = PublishSubject.create();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final Context context = viewGroup.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new ViewHolder(inflater.inflate(R.layout.item_channel_type_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final ChannelTypeModel item = types.get(position);
        holder.mTxtChannelTypeName.setText(item.getName());

        // The selected row gets a fixed checked colour, and the others get a colour state list
        // that changes with the view's state.
        if (position == selectedPosition) {
            holder.mTxtChannelTypeName.setTextColor(holder.itemView.getResources().getColor(R.color.channel_checked));
        } else {
            holder.mTxtChannelTypeName.setTextColor(holder.itemView.getResources().getColorStateList(R.color.selector_item_channel_info));
        }

        // Categories with id 9999 or 9998 send right-focus to the local station list and all
        // others to the channel info list. The target is set on every bind because views are
        // recycled.
        if (item.getId() == 9999 || item.getId() == 9998) {
            holder.itemView.setNextFocusRightId(R.id.recycler_local_station_list);
        } else {
            holder.itemView.setNextFocusRightId(R.id.recycler_channel_info_list);
        }

        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> onItemFocusChange(holder, view, hasFocus));
        holder.itemView.setOnKeyListener((view, keyCode, event) -> onItemKey(holder, view, keyCode, event));
    }

    private boolean onItemKey(ViewHolder holder, View view, int keyCode, KeyEvent event) {

        // A right press fixes this row in the checked colour and sets the whole list background to
        // the unfocused colour. It does not consume the event, so focus still moves right.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            holder.mTxtChannelTypeName.setTextColor(holder.itemView.getResources().getColor(R.color.channel_checked));
            recyclerView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.bg_list_unfocused));
        }

        // Emits on key release, after the down press has moved focus and onItemFocusChange has
        // updated selectedPosition. For example, down from row 2 focuses row 3, and the release
        // there emits types.get(3). At the last row the down press is consumed, so the release
        // emits the same category again.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)
                && event.getAction() == KeyEvent.ACTION_UP) {
            typeSubject.onNext(types.get(holder.getAdapterPosition()));
        }
        // Consuming down on the last row and up on the first keeps focus inside the list.
        if (holder.getAdapterPosition() == types.size() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (holder.getAdapterPosition() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }

    /**
     * Only gaining focus matters here. Focusing a new row records it and rebinds the old row with
     * the unselected colour. Refocusing the row that is already selected, for example on return
     * from the right, restores the state-list colour that the right press replaced.
     */
    private void onItemFocusChange(ViewHolder holder, View view, boolean hasFocus) {
        if (hasFocus) {
            if (selectedPosition != holder.getAdapterPosition()) {
                int oldPosition = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                notifyItemChanged(oldPosition);
            } else {
                holder.mTxtChannelTypeName.setTextColor(holder.itemView.getResources().getColorStateList(R.color.selector_item_channel_info));
            }
        }
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    /**
     * Replaces the list and the selected position together and rebinds all rows; a position
     * outside the list leaves no row highlighted.
     */
    public void setTypes(List<ChannelTypeModel> types, int position) {
        this.types = types;
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
    }

    public PublishSubject<ChannelTypeModel> getTypeSubject() {
        return typeSubject;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_channel_type_name)
        TextView mTxtChannelTypeName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
