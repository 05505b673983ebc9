/*
 * Holds the help entries behind a list of question rows and publishes the answer text of whichever
 * row gains the focus. setData replaces the whole list and redraws it. Each row shows an entry's
 * title, and its focus listener, set once per holder, looks up the entry at the holder's current
 * position when the focus arrives.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansatec.app.model.entity.QAQModel;
import com.mirora.player.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The help questions; the entry that gets the focus gives its content.
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {
    private final List<QAQModel> entries = new ArrayList<>();
    /**
     * A PublishSubject replays nothing, so subscribers only get the contents of focus changes that
     * happen after they subscribe.
     */
    private final PublishSubject<String> contentSubject = PublishSubject.create();

    public void setData(List<QAQModel> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    public Observable<String> getSelectedContent() {
        return contentSubject;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false));
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // The position is read when the focus arrives, not captured when the holder is made,
            // because one holder is reused for different rows.
            if (hasFocus) contentSubject.onNext(entries.get(holder.getAdapterPosition()).getContent());
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(entries.get(position).getTitle());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }
}
