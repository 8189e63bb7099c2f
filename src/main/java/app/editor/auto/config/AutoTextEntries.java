package app.editor.auto.config;

import emo.system.AppContext2;
import emo.system.AutoTextLog;

import java.util.Arrays;
import java.util.Vector;

/**
 * “自动文集”的词条：页眉页脚用的内置词条（展开方法见 app.autocorrect.HeaderFooterText）和用户加的词条，
 * 按名称排序。用户的增删记在 AutoTextLog 中，下次启动时照样恢复。
 */
public final class AutoTextEntries {
    private static final String[] BUILT_IN = {"- 页码 -", "作者", "作者名，页码和日期", "机密，页码和日期", "创建时间",
        "文件名称", "文件名称和路径", "最近打印时间", "上次保存人", "第 X 页 共 Y 页", "签名单位", "签名"};

    private static Vector<String> entries;

    private AutoTextEntries() {
    }

    /**
     * 词条表（共用的，增删都在这张表上进行）；reload 为真时按 AutoTextLog 重新建立。
     */
    public static synchronized Vector<String> load(AppContext2 app, boolean reload) {
        if (entries == null || reload) {
            Vector<String> list = new Vector<String>(Arrays.asList(BUILT_IN));
            list.removeAll(AutoTextLog.removed(app));
            for (String s : AutoTextLog.added(app)) {
                if (!list.contains(s)) {
                    list.add(s);
                }
            }
            list.sort(null);
            if (entries == null) {
                entries = list;
            } else {
                entries.clear();
                entries.addAll(list);
            }
        }
        return entries;
    }

    /** 加一个词条（已有时不加）。 */
    public static void add(AppContext2 app, String text) {
        Vector<String> list = load(app, false);
        if (!list.contains(text)) {
            list.add(text);
            list.sort(null);
        }
    }

    public static void remove(AppContext2 app, String text) {
        load(app, false).remove(text);
    }
}
