package service;

import android.content.Context;

import com.lansatec.api.Api;
import com.lansatec.api.annotation.Plugin;

import java.util.HashMap;
import java.util.Map;

import api.ApiInfo;
import util.AppLogger;

/**
 * Hands out the plugin that serves an Api: the class that the interface's @Plugin annotation names, loaded by that
 * name, one instance per class.
 */
public class ServiceLocator {
    private static final String TAG = AppLogger.tag("ServiceLocator");

    private final Context context;
    /**
     * Keyed by the plugin's class name, so Apis that name the same class share one instance.
     */
    private final Map<String, Object> plugins = new HashMap<>();

    public ServiceLocator(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized <T extends Api> T getService(Class<T> api) {
        Plugin plugin = api.getAnnotation(Plugin.class);
        if (plugin == null) return null;
        Object instance = plugins.get(plugin.main());
        if (instance == null) {
            try {
                // The plugin needs a public constructor that takes a Context. It gets the
                // application context.
                instance = Class.forName(plugin.main()).getConstructor(Context.class).newInstance(context);
                plugins.put(plugin.main(), instance);
            } catch (ReflectiveOperationException e) {
                AppLogger.error(TAG, "plugin " + plugin.main() + " of " + plugin.pack() + " not loaded: " + e);
                return null;
            }
        }
        // Null when the loaded class does not implement this Api.
        return api.isInstance(instance) ? api.cast(instance) : null;
    }

    /** Which plugin serves the Api, or null when none is loaded for it. */
    public synchronized ApiInfo getInfo(Class<? extends Api> api) {
        Plugin plugin = api.getAnnotation(Plugin.class);
        // Loads the plugin if it is not loaded yet.
        return plugin == null || getService(api) == null ? null : new ApiInfo(plugin.main(), plugin.pack());
    }
}
