/*
 * Shows scheduled tasks as rows of time and channel name and publishes row positions for a caller
 * to act on. setScheduleTasks replaces the whole list and redraws it. onBindViewHolder fills each
 * row and attaches listeners that push the holder's current adapter position into longClickSubject
 * or keyMenuSubject. Up and down presses at the first and last rows are swallowed.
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

import com.lansatec.app.model.entity.ScheduleTaskModel;
import com.mirora.player.R;

import java.util.List;

import io.reactivex.subjects.PublishSubject;

public class ManagerScheduleJumpListAdapter extends RecyclerView.Adapter<ManagerScheduleJumpListAdapter.ViewHolder> {

    /**
     * Emits the adapter position of a long-pressed row; callers subscribe through
     * getLongClickSubject.
     */
    public PublishSubject<Integer> longClickSubject = PublishSubject.create();

    /**
     * Emits the adapter position of the row on which the menu key went down.
     */
    public PublishSubject<Integer> keyMenuSubject = PublishSubject.create();

    public List<ScheduleTaskModel> scheduleTasks;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_jump_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // scheduleTasks is not null-checked here; getItemCount reports 0 while it is null, so rows
        // are bound only after a list is set.
        ScheduleTaskModel scheduleTask = scheduleTasks.get(position);

        holder.mTxtTime.setText(scheduleTask.getScheduleTime());
        holder.mTxtChannelName.setText(scheduleTask.getChannelName());

        // The position is read when the event fires, not captured at bind time, so a row that has
        // moved still reports its current index.
        holder.itemView.setOnLongClickListener(v -> this.onItemLongClick(holder, v));

        holder.itemView.setOnClickListener(ManagerScheduleJumpListAdapter::onItemClick);

        holder.itemView.setOnKeyListener((v, keyCode, event) -> this.onItemKey(holder, v, keyCode, event));

    }


    @Override
    public int getItemCount() {
        return scheduleTasks == null ? 0 : scheduleTasks.size();
    }

    public void setScheduleTasks(List<ScheduleTaskModel> scheduleTasks) {
        this.scheduleTasks = scheduleTasks;
        // The new list may differ in any way, so every row is redrawn rather than diffed.
        notifyDataSetChanged();
    }

    private boolean onItemLongClick(ViewHolder holder, View view) {
        longClickSubject.onNext(holder.getAdapterPosition());
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }

    public static void onItemClick(View view) {

    }

    // Keeps focus inside the list at both ends and reports the menu key
    private boolean onItemKey(ViewHolder holder, View view, int keyCode, KeyEvent event) {
        // For example, with 5 rows an up press on row 0 or a down press on row 4 returns true and
        // goes nowhere; only ACTION_DOWN is checked, so key-up events fall through to false.
        if (holder.getAdapterPosition() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (holder.getAdapterPosition() == scheduleTasks.size() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU  && event.getAction() == KeyEvent.ACTION_DOWN) {
            keyMenuSubject.onNext(holder.getAdapterPosition());
            return true;
        }
        return false;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.time)
        TextView mTxtTime;

        @BindView(R.id.channel_name)
        TextView mTxtChannelName;
    }

    public List<ScheduleTaskModel> getScheduleTasks() {
        return scheduleTasks;
    }

    public PublishSubject<Integer> getLongClickSubject() {
        return longClickSubject;
    }

    public PublishSubject<Integer> getKeyMenuSubject() {
        return keyMenuSubject;
    }
}
