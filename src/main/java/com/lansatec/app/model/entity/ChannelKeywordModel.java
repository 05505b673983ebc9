package com.lansatec.app.model.entity;

import java.util.List;

/**
 * The voice keywords of the channels: the words that call up each channel.
 */
public class ChannelKeywordModel {
    private List<AllChannelsBean> allChannels;

    public List<AllChannelsBean> getAllChannels() {
        return allChannels;
    }

    public static class AllChannelsBean {
        /**
         * Matches the targetKey entries in the JSON that HdpApi.getVoiceKeywords returns.
         */
        private String targetKey;
        /** Comma-separated words. */
        private String fuzzyWord;

        public String getTargetKey() {
            return targetKey;
        }

        /**
         * Split on commas to get the words. A single word has no comma.
         */
        public String getFuzzyWord() {
            return fuzzyWord;
        }
    }
}
