/*
 * Looks up one plugin in the application's plugin registry by index, forwards a packed query to it
 * and returns its answer, or null.
 */
package emo.ebeans.data;

import emo.system.AppContext2;
import emo.system.AppInfoProvider;

/**
 * Queries plugins running in the application.
 */
public class PluginUtility {
    /**
     * Asks plugin index of the plugin table for item varid (flags, when an Integer, goes in the item's high 16 bits).
     * Null when office is not the application, the plugin is missing or gives no answer.
     */
    public static Object getPluginInfo(Object office, int varid, Object index, Object flags, Object varptr) {
        Object list = office instanceof AppContext2 ? ((AppContext2) office).getPluginRegistry().plugins : null;
        // An index that is not an Integer becomes -1, so it fails the range check below.
        int i = index instanceof Integer ? (Integer) index : -1;
        if (list instanceof Object[] && i >= 0 && i < ((Object[]) list).length
            && ((Object[]) list)[i] instanceof AppInfoProvider) {
            // Packs the low 16 bits of varid with flags shifted up. For example, varid 0x12 and
            // flags 3 give 0x30012.
            int id = varid & 0xffff | (flags instanceof Integer ? (Integer) flags << 16 : 0);
            return ((AppInfoProvider) ((Object[]) list)[i]).queryAppInfo(id, varptr);
        }
        return null;
    }
}
