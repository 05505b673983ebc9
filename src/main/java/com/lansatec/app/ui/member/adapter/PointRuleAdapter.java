/*
 * Lists point rules, putting each rule's name in the operation view and its description in the
 * rule view of an item_point_rule row. setItems supplies the list. getItemCount treats a null list
 * as empty, and onBindViewHolder fills one row at a time.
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

import com.lansatec.app.model.entity.PointRuleModel;
import com.mirora.player.R;

import java.util.List;

public class PointRuleAdapter extends RecyclerView.Adapter<PointRuleAdapter.ViewHolder> {

    public List<PointRuleModel> items;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        PointRuleModel model = items.get(i);
        // Any exception from the model getters or from setText is caught and dropped, so a row
        // that fails may keep the text from an earlier binding.
        try {
            viewHolder.mTxtOperation.setText(model.getName());
            viewHolder.mTxtRule.setText(model.getDesc());
        } catch (Exception e) {

        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_point_rule, viewGroup, false));
    }

    /**
     * The reference is replaced, but no change notification is sent from here.
     */
    public void setItems(List<PointRuleModel> items) {
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_rule)
        TextView mTxtRule;

        @BindView(R.id.txt_operation)
        TextView mTxtOperation;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
