package adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansatec.app.model.entity.ChannelTypeModel;
import com.mirora.player.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The channel categories of the channel chooser: the first one is selected when the list is set, then the one whose
 * row gets the focus; RIGHT on a row asks for the focus to go to the channels.
 */
public class ChannelTypeAdapter extends RecyclerView.Adapter<ChannelTypeAdapter.ViewHolder> {
    /**
     * The row text is the category's name, and the same object is what a selection gives out.
     */
    private final List<ChannelTypeModel> types = new ArrayList<>();
    private final PublishSubject<ChannelTypeModel> selections = PublishSubject.create();
    private final PublishSubject<Integer> focusRequests = PublishSubject.create();

    public Observable<ChannelTypeModel> typeSelections() {
        return selections;
    }

    /** The position of the category row that RIGHT was pressed on. */
    public Observable<Integer> focusRequests() {
        return focusRequests;
    }

    public void setTypes(List<ChannelTypeModel> types) {
        this.types.clear();
        this.types.addAll(types);
        notifyDataSetChanged();
        // The first category is given out as soon as the list is set, before any row has the
        // focus. An empty list gives out nothing.
        if (!types.isEmpty()) selections.onNext(types.get(0));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false));
        // Listeners are set once per holder. The position is read when the event fires, so a
        // recycled holder reports the category it shows now.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) selections.onNext(types.get(holder.getAdapterPosition()));
        });
        holder.itemView.setOnKeyListener((v, keyCode, event) -> {
            // Other keys go on to the default handling. RIGHT is consumed on both down and up, so
            // the focus never moves by itself, and only the down asks for it to move.
            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) return false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) focusRequests.onNext(holder.getAdapterPosition());
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(types.get(position).getName());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }
}
