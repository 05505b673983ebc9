package com.lansatec.app.model.entity;

import java.util.List;
import java.util.Map;

/**
 * The block rules from the server: the blocked channels, programmes and addresses, and what each blocked channel
 * recommends instead.
 */
public class UpdateBlockModel {
    private BlockTimesModel blockTimes;
    private List<Integer> blockNums;
    private List<String> blockedPrograms;
    private List<String> blockedUrls;
    /**
     * Keyed by String, as JSON object keys always are. A numeric key has to be looked up as its
     * text, for example "12" and not 12.
     */
    private Map<String, Recommend> recommends;

    public BlockTimesModel getBlockTimes() {
        return blockTimes;
    }

    public List<Integer> getBlockNums() {
        return blockNums;
    }

    public List<String> getBlockedPrograms() {
        return blockedPrograms;
    }

    public List<String> getBlockedUrls() {
        return blockedUrls;
    }

    public Map<String, Recommend> getRecommends() {
        return recommends;
    }
}
