/*
 * Removes an installed plugin: deletes its file under the plugin root, drops its registry entry
 * and saves the registry.
 */
package client.event;

import app.plugin.AppInfo;
import app.plugin.LocalPluginsSimpleInfo;
import app.plugin.PluginRegistry;

import java.io.File;

import y8.plugin.config.PluginConstants;

/**
 * Records of local plugins: deleting a plugin removes its files and entry and saves plugins.info.
 */
public class RecordHelper {
    public static void record(AppInfo app) {
        // The entry is looked up before removePlugins because the file name comes from it; with no
        // entry only the registry steps run.
        LocalPluginsSimpleInfo local = PluginRegistry.getPlugin(app.getTypeId(), app.getId());
        if (local != null) {
            new File(PluginConstants.PLUGIN_ROOT, local.getFileName()).delete();
        }
        PluginRegistry.removePlugins(new AppInfo[] {app});
        PluginRegistry.save();
    }
}
