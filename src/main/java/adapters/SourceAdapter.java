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
 * The sources of a channel in the operate panel, the playing one marked: picking another gives its index, picking
 * the playing one says so.
 */
public class SourceAdapter extends RecyclerView.Adapter<SourceAdapter.ViewHolder> {
    private final PublishSubject<Integer> channelIndexClicks = PublishSubject.create();
    private final PublishSubject<String> messages = PublishSubject.create();
    private final List<String> sources = new ArrayList<>();
    private int selectedIndex;

    public Observable<Integer> getChannelIndexClicks() {
        return channelIndexClicks;
    }

    public Observable<String> getMessages() {
        return messages;
    }

    public void setSources(List<String> sources, int selectedIndex) {
        this.sources.clear();
        this.sources.addAll(sources);
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_operate, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(text.getContext().getString(R.string.channel_operate_source, position + 1));
        text.setSelected(position == selectedIndex);
        text.setBackgroundResource(position == selectedIndex ? R.drawable.bg_channel_operate_btn_selected : R.drawable.bg_channel_operate_btn);
        text.setOnClickListener(view -> {
            int index = holder.getAdapterPosition();
            if (index == selectedIndex) {
                messages.onNext(view.getContext().getString(R.string.channel_operate_source_playing));
            } else {
                channelIndexClicks.onNext(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
