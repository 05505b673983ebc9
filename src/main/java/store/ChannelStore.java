package store;

import com.lansatec.app.model.entity.ChannelModel;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import manager.ChannelRepository;

/**
 * The channels read last, as the debug information lists them.
 */
public class ChannelStore {
    /**
     * Must be set before getChannels is called.
     */
    public ChannelRepository channelRepository;

    /** "number name" of each channel in memory, or null before the channels are read. */
    public Set<String> getChannels() {
        List<ChannelModel> channels = channelRepository.getChannelCache();
        if (channels == null) return null;
        // Keeps the channels' order. Two channels with the same number and name appear once.
        Set<String> names = new LinkedHashSet<>();
        for (ChannelModel channel : channels) names.add(channel.getNum() + " " + channel.getName());
        return names;
    }
}
