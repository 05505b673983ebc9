/*
 * Shows region names as checkable rows, marks the row equal to the current region, and publishes
 * the name of a clicked row. setItems replaces the list and the current region together,
 * selectRegion only moves the mark, and setSelectable turns focus on or off for every row.
 */
package adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirora.player.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The regions to choose from, the chosen one marked; a click picks a region.
 */
public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.ViewHolder> {
    private final List<String> regions = new ArrayList<>();
    /**
     * The marked region. Null or empty marks no row.
     */
    private String region;
    private boolean selectable;
    private final PublishSubject<String> selectionSubject = PublishSubject.create();

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    public void setItems(List<String> regions, String region) {
        this.regions.clear();
        this.regions.addAll(regions);
        this.region = region;
        notifyDataSetChanged();
    }

    public void selectRegion(String region) {
        this.region = region;
        // A change with a payload rebinds the rows in place, so the focused row keeps the focus.
        notifyItemRangeChanged(0, getItemCount(), region);
    }

    public Observable<String> getSelectionEvents() {
        return selectionSubject;
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false));
        // The listener is made once per holder, so it reads the holder's position at click time to
        // find the row the holder shows now.
        holder.itemView.setOnClickListener(v -> selectionSubject.onNext(regions.get(holder.getAdapterPosition())));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(regions.get(position));
        // A row is checked only when region is non-empty and equals the row's name. For example,
        // region "B" over ["A", "B"] checks the second row only.
        holder.text.setChecked(!TextUtils.isEmpty(region) && region.equals(regions.get(position)));
        // Focusability is applied only when a row is bound, so each setter redraws the list to
        // reach every row.
        holder.itemView.setFocusable(selectable);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = (CheckedTextView) itemView;
        }
    }
}
