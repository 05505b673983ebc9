/*
 * Holds the most recently set block rules and answers queries against them: whether a channel
 * number is blocked, whether the programme now on air is blocked, which of a channel's addresses
 * are blocked, and which recommendation replaces a channel. Each query first checks that rules
 * have been set and that the list or map it reads exists. Before setBlocks is called, every query
 * answers false or null.
 */
package util;

import com.lansatec.app.model.entity.BlockTimesModel;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.Recommend;
import com.lansatec.app.model.entity.UpdateBlockModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The block rules last loaded from the server.
 */
public class BlockRepository {
    /**
     * Volatile so that rules set on one thread are seen by queries running on other threads.
     */
    private volatile UpdateBlockModel blocks;

    public void setBlocks(UpdateBlockModel blocks) {
        this.blocks = blocks;
    }

    public BlockTimesModel getBlockTimes() {
        return blocks == null ? null : blocks.getBlockTimes();
    }

    public boolean isBlocked(int channelNum) {
        return blocks != null && blocks.getBlockNums() != null && blocks.getBlockNums().contains(channelNum);
    }

    /** Whether the programme on air now is a blocked one. */
    public boolean isBlockedNow(int channelNum, String currentEpg) {
        return blocks != null && currentEpg != null && blocks.getBlockedPrograms() != null
                && blocks.getBlockedPrograms().contains(currentEpg);
    }

    /** The channel's addresses that may not be played, or null. */
    public List<String> getBlockedUrls(ChannelModel channel) {
        if (blocks == null || blocks.getBlockedUrls() == null || channel.getUrls() == null) return null;
        List<String> blocked = new ArrayList<>(channel.getUrls());
        // retainAll keeps the channel's own order and drops every address that is not blocked. For
        // example, urls [a, b, c] with blocked [c, a] give [a, c].
        blocked.retainAll(blocks.getBlockedUrls());
        return blocked.isEmpty() ? null : blocked;
    }

    public Recommend getRecommend(int channelNum) {
        // Recommendations are keyed by the channel number as text, so channel 31 is looked up as
        // "31".
        return blocks == null || blocks.getRecommends() == null ? null
                : blocks.getRecommends().get(String.valueOf(channelNum));
    }
}
