package adapters;

import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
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
 * The options of a setting, the saved one marked; a click picks an option. After the options comes the entry that
 * hands the focus back to the menu (unless it is hidden). UP on the first row or DOWN on the last one reaches the
 * edge of the list, where the screen wraps the focus round.
 */
public class SubSettingAdapter extends RecyclerView.Adapter<SubSettingAdapter.ViewHolder> {
    private final List<String> items = new ArrayList<>();
    private String selection;
    private boolean focusEnabled;
    /**
     * Starts true, so the list ends with the back-to-menu entry.
     */
    private boolean supportVisible = true;
    private final PublishSubject<Object> lastItemSubject = PublishSubject.create();
    private final PublishSubject<Object> firstItemSubject = PublishSubject.create();
    private final PublishSubject<Pair<Integer, String>> selectedSubject = PublishSubject.create();
    private final PublishSubject<Object> supportSubject = PublishSubject.create();

    public void setEnabledFocus(boolean enabled) {
        focusEnabled = enabled;
        // Focusability is applied at bind time, so every row is rebound.
        notifyDataSetChanged();
    }

    public void setItems(List<String> items, String selection) {
        this.items.clear();
        this.items.addAll(items);
        this.selection = selection;
        notifyDataSetChanged();
    }

    public void updateSelection(String selection) {
        this.selection = selection;
        // A change with a payload rebinds the rows in place, so the focused row keeps the focus.
        notifyItemRangeChanged(0, getItemCount(), selection);
    }

    public void setSupportVisible(boolean visible) {
        supportVisible = visible;
        notifyDataSetChanged();
    }

    /** UP on the first row: the focus goes to the last one. */
    public Observable<Object> lastItemScrolled() {
        return lastItemSubject;
    }

    /** DOWN on the last row: the focus goes to the first one. */
    public Observable<Object> firstItemScrolled() {
        return firstItemSubject;
    }

    /** The option picked: its position and text. */
    public Observable<Pair<Integer, String>> itemSelected() {
        return selectedSubject;
    }

    public Observable<Object> supportClicked() {
        return supportSubject;
    }

    @Override
    public int getItemCount() {
        // With the entry shown there is one more row than options: 3 options give 4 rows, with the
        // entry at position 3.
        return items.size() + (supportVisible ? 1 : 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // Positions from items.size() on are the back-to-menu entry, which gives its position
            // instead of an option.
            if (position < items.size()) {
                selectedSubject.onNext(new Pair<>(position, items.get(position)));
            } else {
                supportSubject.onNext(position);
            }
        });
        holder.itemView.setOnKeyListener((v, keyCode, event) -> {
            // Only key-down is handled; up events pass through untouched.
            if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
            int position = holder.getAdapterPosition();
            // UP on the first row and DOWN on the last are consumed, so the focus stays in the
            // list and the subscribers move it. With a single row, both apply to that row.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0) {
                lastItemSubject.onNext(position);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == getItemCount() - 1) {
                firstItemSubject.onNext(position);
                return true;
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean option = position < items.size();
        holder.text.setText(option ? items.get(position) : holder.itemView.getContext().getString(R.string.back_to_menu));
        // The back-to-menu entry is never checked. A null or empty selection checks no option.
        holder.text.setChecked(option && !TextUtils.isEmpty(selection) && selection.equals(items.get(position)));
        holder.itemView.setFocusable(focusEnabled);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = (CheckedTextView) itemView;
        }
    }
}
