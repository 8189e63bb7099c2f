package client.event;

import app.plugin.AppInfo;
import app.plugin.LocalPluginsSimpleInfo;
import app.plugin.PluginRegistry;

import java.io.File;

import y8.plugin.config.PluginConstants;

/**
 * 本地插件的记录：删除一个插件时删去它的文件和登记，并存盘 plugins.info。
 */
public class RecordHelper {
    public static void record(AppInfo app) {
        LocalPluginsSimpleInfo local = PluginRegistry.getPlugin(app.getTypeId(), app.getId());
        if (local != null) {
            new File(PluginConstants.PLUGIN_ROOT, local.getFileName()).delete();
        }
        PluginRegistry.removePlugins(new AppInfo[] {app});
        PluginRegistry.save();
    }
}
