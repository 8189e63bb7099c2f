/*
 * Builds and shares one sorted list of AutoText entry names. load starts from the built-in names,
 * drops the names AutoTextLog records as removed, appends logged additions without duplicates, and
 * sorts in natural String order. The list object survives reloads and is refilled in place. add
 * and remove change only this in-memory list.
 */
package app.editor.auto.config;

import emo.system.AppContext2;
import emo.system.AutoTextLog;

import java.util.Arrays;
import java.util.Vector;

/**
 * "自动文集" entries: built-in entries for headers and footers (expanded by app.autocorrect.HeaderFooterText) and entries the user added,
 * sorted by name. The user's additions and removals are logged in AutoTextLog and restored at the next start.
 */
public final class AutoTextEntries {
    private static final String[] BUILT_IN = {"- 页码 -", "作者", "作者名，页码和日期", "机密，页码和日期", "创建时间",
        "文件名称", "文件名称和路径", "最近打印时间", "上次保存人", "第 X 页 共 Y 页", "签名单位", "签名"};

    private static Vector<String> entries;

    private AutoTextEntries() {
    }

    /**
     * The entry table (shared; additions and removals all act on it); rebuilt from AutoTextLog when reload is true.
     */
    public static synchronized Vector<String> load(AppContext2 app, boolean reload) {
        if (entries == null || reload) {
            Vector<String> list = new Vector<String>(Arrays.asList(BUILT_IN));
            // Removals are applied before additions, so a name that is both removed and added ends
            // up present.
            list.removeAll(AutoTextLog.removed(app));
            for (String s : AutoTextLog.added(app)) {
                if (!list.contains(s)) {
                    list.add(s);
                }
            }
            // sort(null) uses natural String order, comparing char codes rather than any locale
            // rule.
            list.sort(null);
            // Refilling the existing Vector keeps earlier references valid after a reload.
            if (entries == null) {
                entries = list;
            } else {
                entries.clear();
                entries.addAll(list);
            }
        }
        return entries;
    }

    /** Adds an entry (not when it exists). */
    public static void add(AppContext2 app, String text) {
        // Calls load without reload, so the first add or remove builds the list.
        Vector<String> list = load(app, false);
        if (!list.contains(text)) {
            list.add(text);
            // Sorting again after each add keeps the list in order for callers that read it.
            list.sort(null);
        }
    }

    public static void remove(AppContext2 app, String text) {
        load(app, false).remove(text);
    }
}
