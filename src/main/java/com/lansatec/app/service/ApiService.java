/*
 * Bound service that hands clients a callback for importing a channel list from a text file and
 * for reading the channel source and channel names. Imports are saved through the favorite
 * manager, and lookups go to the channel data manager. Both are public fields that must be set
 * before a client calls in.
 */
package com.lansatec.app.service;

import android.content.Intent;
import android.os.IBinder;

import com.lansatec.app.model.entity.ChannelModel;

import java.io.File;
import java.util.LinkedHashMap;

import okio.BufferedSource;
import okio.Okio;

import data.ChannelDataManager;
import manager.FavoriteManager;

import base.BaseService;

import bridge.ChannelBridge;

public class ApiService extends BaseService {

    public ChannelDataManager channelNames;

    public FavoriteManager channelStore;

    public final ChannelBridge.Callback binder = new ChannelBridge.Callback() {
        @Override
        public int importChannelFile(String filePath, String ua) {
            try {
                final File file = new File(filePath);
                if (!file.exists()) {
                    // Missing file
                    return -1;
                }
                final BufferedSource buffer = Okio.buffer(Okio.source(file));
                final LinkedHashMap<String, ChannelModel> list = new LinkedHashMap<>();
                String line;
                // One channel per line, as "key,value"
                try (buffer) {
                    while ((line = buffer.readUtf8Line()) != null) {
                        final String[] parts = line.split(",");
                        // A line without a comma has no parts[1] and throws, giving -3. A repeated
                        // key replaces the earlier value but keeps its first position, so "a,x"
                        // followed by "a,y" stores a single entry with y.
                        list.put(parts[0], new ChannelModel(parts[1]));
                    }
                }
                channelStore.save(1, list).commit();
                return list.size();
            } catch (Exception e) {
                e.printStackTrace();
                // Read or parse failure
                return -3;
            }
        }

        @Override
        public String getChannelSource() {
            return channelNames.getChannelSource();
        }

        @Override
        public String getChannelName(int channelId) {
            return channelNames.getChannelName(channelId);
        }

        @Override
        @Deprecated
        public void reportStatus(int status) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
