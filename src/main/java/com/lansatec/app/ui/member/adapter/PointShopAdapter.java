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

import com.lansatec.app.model.entity.PointShopModel;
import com.mirora.player.R;

import java.util.List;

import com.bumptech.glide.Glide;

import event.ClickCallback;

/**
 * Lists shop items that can be exchanged for points and forwards taps on open items to
 * clickCallback.
 */
public class PointShopAdapter extends RecyclerView.Adapter<PointShopAdapter.ViewHolder> {

    public List<PointShopModel> items;
    public ClickCallback<PointShopModel> clickCallback = ClickCallback.create();

    private void onItemClick(PointShopModel model, View view) {
        // Only items whose open flag is 1 emit a click; taps on other items do nothing.
        if (model.getOpen() == 1) {
            clickCallback.emit(model);
        }
    }

    /**
     * Replaces the list and refreshes every row, so callers need no separate notify.
     */
    public void setItems(List<PointShopModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        PointShopModel model = items.get(i);
        // The same default drawable shows while loading and when the image fails to load.
        Glide.with(viewHolder.itemView.getContext()).load(model.getImage())
                .placeholder(R.drawable.bg_default_task)
                .error(R.drawable.bg_default_task)
                .into(viewHolder.mImgShop);
        // The sell point number is shown as plain digits, e.g. 500 becomes "500".
        viewHolder.mTxtSellPoint.setText(String.valueOf(model.getSellPoint()));
        viewHolder.mTxtShopTitle.setText(model.getName());
        // The label follows the same open flag that gates clicks, so only rows labelled as
        // exchangeable respond.
        if (model.getOpen() == 1) {
            viewHolder.mTxtOpen.setText("立即兑换");
        } else {
            viewHolder.mTxtOpen.setText("暂未开放");
        }
        // The listener is set on every bind so a recycled row always reports its current model.
        viewHolder.itemView.setOnClickListener(view -> onItemClick(model, view));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_point_shop, viewGroup, false));
    }

    public ClickCallback<PointShopModel> getClickCallback() {
        return clickCallback;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_shop)
        ImageView mImgShop;

        @BindView(R.id.txt_shop_title)
        TextView mTxtShopTitle;

        @BindView(R.id.txt_sell_point)
        TextView mTxtSellPoint;

        @BindView(R.id.txt_open)
        TextView mTxtOpen;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
