/*
 * Lists feedback texts as rows and publishes the text of the row that is clicked. setFeedbacks
 * replaces the list and redraws it. SourceAdapter extends this class and replaces its binding.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirora.player.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The feedback options of the operate panel; picking one gives its text.
 */
public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {
    private final PublishSubject<String> feedbackClicks = PublishSubject.create();
    private final List<String> feedbacks = new ArrayList<>();

    public Observable<String> getFeedbackClicks() {
        return feedbackClicks;
    }

    public void setFeedbacks(List<String> feedbacks) {
        this.feedbacks.clear();
        this.feedbacks.addAll(feedbacks);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_operate, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(feedbacks.get(position));
        // The listener is set again on each bind and reads the holder's position at click time, so
        // a row that has moved reports its new text.
        holder.itemView.setOnClickListener(view -> feedbackClicks.onNext(feedbacks.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return feedbacks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * There are no view fields: the row is itself the TextView, and it is cast where it is
         * bound.
         */
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
