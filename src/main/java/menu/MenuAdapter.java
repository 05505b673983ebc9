package menu;

import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirora.player.R;

import java.util.List;

import io.reactivex.subjects.PublishSubject;

/**
 * The rows of a menu (the menu's sections, or the settings of a section). A row that gets or loses the focus is
 * checked or unchecked, OK clicks it, RIGHT opens its sub menu, and UP on the first row or DOWN on the last one
 * reaches the edge of the list, where the screen wraps the focus round. Rows take the focus once the adapter is
 * selectable, and the first row takes it when nothing inside the window holds it yet (the remote has no pointer).
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    private final List<String> items;
    private boolean selectable;
    private final PublishSubject<Object> upEdgeSubject = PublishSubject.create();
    private final PublishSubject<Object> downEdgeSubject = PublishSubject.create();
    private final PublishSubject<Integer> clickSubject = PublishSubject.create();
    private final PublishSubject<Pair<Integer, Boolean>> checkedSubject = PublishSubject.create();
    private final PublishSubject<Integer> subMenuSubject = PublishSubject.create();

    public MenuAdapter(List<String> items) {
        this(items, false);
    }

    public MenuAdapter(List<String> items, boolean selectable) {
        this.items = items;
        this.selectable = selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        // Rebinds every row so its focusability follows the flag; binding row 0 again tries the
        // first focus.
        notifyDataSetChanged();
    }

    public PublishSubject<Object> getUpEdgeSubject() {
        return upEdgeSubject;
    }

    public PublishSubject<Object> getDownEdgeSubject() {
        return downEdgeSubject;
    }

    public PublishSubject<Integer> getClickSubject() {
        return clickSubject;
    }

    public PublishSubject<Pair<Integer, Boolean>> getCheckedSubject() {
        return checkedSubject;
    }

    public PublishSubject<Integer> getSubMenuSubject() {
        return subMenuSubject;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false));
        // getAdapterPosition is -1 (NO_POSITION) while a row is being removed; that value is
        // passed on as it is.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) ->
                checkedSubject.onNext(new Pair<>(holder.getAdapterPosition(), hasFocus)));
        holder.itemView.setOnClickListener(v -> clickSubject.onNext(holder.getAdapterPosition()));
        holder.itemView.setOnKeyListener((v, keyCode, event) -> {
            // Only key-down is handled; key-up passes through unconsumed.
            if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
            int position = holder.getAdapterPosition();
            // Consumed so the list does not move the focus itself. With a single row, both UP and
            // DOWN are edges.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position == 0) {
                upEdgeSubject.onNext(position);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == getItemCount() - 1) {
                downEdgeSubject.onNext(position);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Not consumed: after the subject fires, the key still goes on to the normal focus
                // search.
                subMenuSubject.onNext(position);
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(items.get(position));
        // Unselectable rows cannot be focused, so they get neither focus nor checked events.
        holder.itemView.setFocusable(selectable);
        // Posted, so the row is attached to its parent by the time it asks for the focus.
        if (selectable && position == 0) holder.itemView.post(() -> takeFirstFocus(holder.itemView));
    }

    /**
     * Takes the focus only when nothing holds it or when the holder is one of the row's ancestors,
     * such as the list. Focus held elsewhere is left alone.
     */
    private static void takeFirstFocus(View row) {
        View focused = row.getRootView().findFocus();
        for (ViewParent parent = row.getParent(); focused != null && parent != focused; parent = parent.getParent()) {
            // Reached the top without meeting the focused view: the focus lies elsewhere.
            if (parent == null) return;
        }
        row.requestFocus();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be the TextView itself, or this cast fails.
            text = (TextView) itemView;
        }
    }
}
