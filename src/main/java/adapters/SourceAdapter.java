/*
 * Reuses the feedback list and its row layout for a channel's sources, labelling the rows by
 * number rather than by the source text. setSources stores the playing index before setFeedbacks
 * redraws, so the first bind already sees it.
 */
package adapters;

import android.widget.TextView;

import com.mirora.player.R;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The sources of a channel in the operate panel (rows of the feedback options' shape), the playing one marked:
 * picking another gives its index, picking the playing one says so.
 */
public class SourceAdapter extends FeedbackAdapter {
    private final PublishSubject<Integer> channelIndexClicks = PublishSubject.create();
    private final PublishSubject<String> messages = PublishSubject.create();
    private int selectedIndex;

    public Observable<Integer> getChannelIndexClicks() {
        return channelIndexClicks;
    }

    public Observable<String> getMessages() {
        return messages;
    }

    public void setSources(List<String> sources, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        setFeedbacks(sources);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        // The label counts from one, so position 0 shows source 1.
        text.setText(text.getContext().getString(R.string.channel_operate_source, position + 1));
        text.setSelected(position == selectedIndex);
        text.setBackgroundResource(position == selectedIndex ? R.drawable.bg_channel_operate_btn_selected : R.drawable.bg_channel_operate_btn);
        // The parent's bind is not called, so these rows send nothing to the feedback clicks
        // stream. Their clicks go only to the two streams here.
        text.setOnClickListener(view -> {
            int index = holder.getAdapterPosition();
            if (index == selectedIndex) {
                messages.onNext(view.getContext().getString(R.string.channel_operate_source_playing));
            } else {
                channelIndexClicks.onNext(index);
            }
        });
    }
}
