package com.lansatec.app.ui.member.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansatec.app.model.entity.PointTaskCategoryModel;
import com.mirora.player.R;

import java.util.List;
import java.util.Locale;

import com.bumptech.glide.Glide;

import event.ClickCallback;

/**
 * Lists point task categories with icon, title, description, watched time and reward, emitting
 * taps to clickCallback.
 */
public class PointTaskAdapter extends RecyclerView.Adapter<PointTaskAdapter.ViewHolder> {

    public List<PointTaskCategoryModel> items;
    public ClickCallback<PointTaskCategoryModel> clickCallback = ClickCallback.create();

    private void onItemClick(PointTaskCategoryModel model, View view) {
        // Every tap emits, whether or not the task is finished.
        clickCallback.emit(model);
    }

    /**
     * Replaces the list and refreshes all rows, so callers need no separate notify.
     */
    public void setItems(List<PointTaskCategoryModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        PointTaskCategoryModel model = items.get(i);
        Glide.with(viewHolder.itemView.getContext()).load(model.getIcon())
                .error(R.drawable.bg_default_task)
                .placeholder(R.drawable.bg_default_task)
                .into(viewHolder.mImgTaskIcon);
        if (model.isFinished()) {
            viewHolder.mBtnTask.setText("已完成");
        } else {
            // Unfinished tasks show the maximum reward, e.g. a max point of 30 puts 30 into the
            // reward label.
            viewHolder.mBtnTask.setText(String.format(Locale.getDefault(), "立享%d积分", model.getMaxPoint()));
        }

        viewHolder.mTxtTaskDesc.setText(model.getDesc());
        viewHolder.mTxtPointTitle.setText(model.getTitle());
        // Zero watched time shows the not-watched label instead of "0" minutes.
        if (model.getWatchedTime() == 0) {
            viewHolder.mTxtPointTime.setText("未观看");
        } else {
            // The watched time is printed as whole minutes, e.g. 12 gives a label with 12.
            viewHolder.mTxtPointTime.setText(String.format(Locale.getDefault(), "已观看%d分钟", model.getWatchedTime()));
        }

        // Set on every bind so a recycled row reports the model it currently shows.
        viewHolder.itemView.setOnClickListener(view -> onItemClick(model, view));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_point_task, viewGroup, false));
    }

    public ClickCallback<PointTaskCategoryModel> getClickCallback() {
        return clickCallback;
    }

    /**
     * Holds the five views of one task row, bound once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_task_icon)
        ImageView mImgTaskIcon;

        @BindView(R.id.txt_point_title)
        TextView mTxtPointTitle;

        @BindView(R.id.txt_point_time)
        TextView mTxtPointTime;

        @BindView(R.id.txt_task_desc)
        TextView mTxtTaskDesc;

        @BindView(R.id.btn_task)
        TextView mBtnTask;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
           
        }
    }

}
