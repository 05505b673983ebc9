package store;

import com.lansatec.api.Api;
import com.lansatec.api.AspectApi;
import com.lansatec.api.CompatibilityApi;
import com.lansatec.api.OrangeApi;
import com.lansatec.api.annotation.Plugin;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import service.ServiceLocator;

/**
 * The plugins that serve the app's Apis, as the debug information lists them.
 */
public class PluginRepository {
    /**
     * Must be set before getPlugins is called.
     */
    public ServiceLocator serviceLocator;

    /** "Api: plugin class (pack)" of each Api whose plugin is loaded. */
    public Set<String> getPlugins() {
        Set<String> plugins = new LinkedHashSet<>();
        // Only these three Apis are listed, in this order.
        for (Class<? extends Api> api : Arrays.asList(OrangeApi.class, CompatibilityApi.class, AspectApi.class)) {
            Plugin plugin = api.getAnnotation(Plugin.class);
            // getService loads a plugin that is not loaded yet, so listing can create plugin
            // instances.
            if (plugin != null && serviceLocator.getService(api) != null) {
                plugins.add(api.getSimpleName() + ": " + plugin.main() + " (" + plugin.pack() + ")");
            }
        }
        return plugins;
    }
}
