/*
 * Shows a list of point-history records, one row per record, with the record's name, its time and
 * a status label picked from its numeric status. setItems stores the list, and getItemCount and
 * onBindViewHolder read it. Each row is inflated from item_point_history and wired up in the
 * ViewHolder constructor.
 */
package com.lansatec.app.ui.member.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansatec.app.model.entity.PointHistoryModel;
import com.mirora.player.R;

import java.util.List;

public class PointHistoryAdapter extends RecyclerView.Adapter<PointHistoryAdapter.ViewHolder> {

    public List<PointHistoryModel> items;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks onBindViewHolder for no rows until a
        // list is set.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        PointHistoryModel model = items.get(i);
        viewHolder.mTxtName.setText(model.getName());
        viewHolder.mTxtTime.setText(model.getTime());
        // Codes 2, 20 and 21 all show the shipped label. Any code other than 0–4, 20 and 21 shows
        // the unknown label, so status 7 gives "未知".
        switch (model.getStatus()) {
            case 0:
                viewHolder.mTxtStatus.setText("审核中");
                break;
            case 1:
                viewHolder.mTxtStatus.setText("等待发货");
                break;
            case 2:
            case 20:
            case 21:
                viewHolder.mTxtStatus.setText("已发货");
                break;
            case 3:
                // A rejection adds the reason in parentheses: reason "blurry" gives
                // "审核不通过(blurry)", and a null reason prints as "null".
                viewHolder.mTxtStatus.setText(String.format("%s(%s)", "审核不通过", model.getReason()));
                break;
            case 4:
                viewHolder.mTxtStatus.setText("已收货");
                break;
            default:
                viewHolder.mTxtStatus.setText("未知");
                break;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_point_history, viewGroup, false));
    }

    /**
     * This only swaps the reference and sends no change notification, so rows already on screen
     * keep their content until the adapter is notified some other way.
     */
    public void setItems(List<PointHistoryModel> items) {
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView mTxtName;

        @BindView(R.id.time)
        TextView mTxtTime;

        @BindView(R.id.status)
        TextView mTxtStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
