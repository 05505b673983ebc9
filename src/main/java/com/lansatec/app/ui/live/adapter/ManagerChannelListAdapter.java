/*
 * Lists channels for management, drawing hidden channels struck through and dimmed and marking
 * favourites with an icon. Clicks, long clicks and left or right D-pad presses are passed out
 * through four PublishSubjects whose subscribers decide what to do. After a click or long click
 * the row is rebound, so a change made to the model during the emission shows up. setChannels
 * replaces the list and redraws all rows, and up or down presses at either end of the list are
 * consumed so focus stays inside it.
 */
package com.lansatec.app.ui.live.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansatec.app.model.entity.ChannelModel;
import com.mirora.player.R;

import java.util.List;

import io.reactivex.subjects.PublishSubject;

public class ManagerChannelListAdapter extends RecyclerView.Adapter<ManagerChannelListAdapter.ViewHolder> {
    /**
     * The subjects emit on the thread that handles the input; the left and right subjects carry
     * the adapter position of the row that got the key.
     */
    public PublishSubject<ChannelModel> itemClickSubject = PublishSubject.create();
    public PublishSubject<ChannelModel> itemLongClickSubject = PublishSubject.create();
    public PublishSubject<Integer> leftKeySubject = PublishSubject.create();
    public PublishSubject<Integer> rightKeySubject = PublishSubject.create();

    /**
     * Null until setChannels, and getItemCount reports 0 while it is null.
     */
    public List<ChannelModel> channels;

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final Context context = viewGroup.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new ViewHolder(inflater.inflate(R.layout.item_manager_channe_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ChannelModel item = channels.get(position);

        holder.mTxtChannelName.setText(item.getName());
        holder.mTxtChannelNum.setText(String.valueOf(item.getNum()));

        if (item.isCollect()) {
            holder.mImgCollect.setVisibility(View.VISIBLE);
        } else {
            holder.mImgCollect.setVisibility(View.INVISIBLE);
        }

        // Both branches set the paint flags outright, so a recycled view does not keep the
        // strike-through of a hidden channel bound to it earlier.
        if (item.isHidden()) {
            holder.mTxtChannelName.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mTxtChannelName.setTextColor(0xFF7D7D7D);
            holder.mTxtChannelNum.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mTxtChannelNum.setTextColor(0xFF7D7D7D);
        } else {
            holder.mTxtChannelName.getPaint().setFlags(0);
            holder.mTxtChannelName.setTextColor(0xFFFFFFFF);
            holder.mTxtChannelNum.getPaint().setFlags(0);
            holder.mTxtChannelNum.setTextColor(0xFFFFFFFF);
        }

        // Click and long click capture the position at bind time for their redraw, while the key
        // listener reads the holder's current adapter position.
        holder.itemView.setOnClickListener(view -> onItemClick(item, position, view));
        holder.itemView.setOnLongClickListener(view -> onItemLongClick(item, position, view));
        holder.itemView.setOnKeyListener((view, keyCode, event) -> onItemKey(holder, view, keyCode, event));
    }

    /**
     * Emits first, then rebinds the row at the captured position.
     */
    private void onItemClick(ChannelModel item, int position, View view) {
        itemClickSubject.onNext(item);
        notifyItemChanged(position);
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    private boolean onItemLongClick(ChannelModel item, int pos, View view) {
        itemLongClickSubject.onNext(item);
        notifyItemChanged(pos);
        return true;
    }

    /**
     * The edge checks run first, so up on row 0 and down on the last row are consumed before any
     * other branch. Right emits the position and consumes the key, so focus stays put, while left
     * emits but returns false, so default focus search still moves left. For example, with 20
     * channels, down on position 19 is consumed and left on position 7 emits 7.
     */
    private boolean onItemKey(ViewHolder holder, View view, int keyCode, KeyEvent event) {
        if (holder.getAdapterPosition() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else if (holder.getAdapterPosition() == channels.size() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            rightKeySubject.onNext(holder.getAdapterPosition());
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            leftKeySubject.onNext(holder.getAdapterPosition());
            return false;
        } else {
            return false;
        }
    }


    public PublishSubject<ChannelModel> getItemClickSubject() {
        return itemClickSubject;
    }

    public PublishSubject<Integer> getLeftKeySubject() {
        return leftKeySubject;
    }

    public PublishSubject<Integer> getRightKeySubject() {
        return rightKeySubject;
    }

    public PublishSubject<ChannelModel> getItemLongClickSubject() {
        return itemLongClickSubject;
    }

    /**
     * Replaces the list and rebinds every row; passing null empties the list.
     */
    public void setChannels(List<ChannelModel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_channel_name)
        TextView mTxtChannelName;
        @BindView(R.id.txt_channel_num)
        TextView mTxtChannelNum;
        @BindView(R.id.img_collect)
        ImageView mImgCollect;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
