package emo.ebeans.data;

import emo.system.AppContext2;
import emo.system.AppInfoProvider;

/**
 * 向程序中运行的插件查询信息。
 */
public class PluginUtility {
    /**
     * 问插件表中第 index 个插件编号 varid 的信息（flags 为 Integer 时放在编号的高 16 位）。
     * office 不是程序环境、没有该插件或插件不提供信息时为 null。
     */
    public static Object getPluginInfo(Object office, int varid, Object index, Object flags, Object varptr) {
        Object list = office instanceof AppContext2 ? ((AppContext2) office).getPluginRegistry().plugins : null;
        int i = index instanceof Integer ? (Integer) index : -1;
        if (list instanceof Object[] && i >= 0 && i < ((Object[]) list).length
            && ((Object[]) list)[i] instanceof AppInfoProvider) {
            int id = varid & 0xffff | (flags instanceof Integer ? (Integer) flags << 16 : 0);
            return ((AppInfoProvider) ((Object[]) list)[i]).queryAppInfo(id, varptr);
        }
        return null;
    }
}
