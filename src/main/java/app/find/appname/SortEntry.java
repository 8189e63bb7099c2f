/*
 * Orders name manager rows by the text of the sorted column, compared through TextUtil.compare.
 */
package app.find.appname;

import emo.commonkit.TextUtil;

/**
 * A row sorted in the name manager: name record {name, scope, comment, value}, reference, name index; compared by column key (of the table).
 */
record SortEntry(Object value, Object column1, Object column2, int key) implements Comparable<SortEntry> {
    public int compareTo(SortEntry other) {
        return TextUtil.compare(text(), other.text(), false);
    }

    private String text() {
        String[] v = (String[]) value;
        // Key 1 takes v[3], key 2 the reference, key 3 the scope (null reads as "工作簿"), key 4
        // v[2], and any other key the name; null text sorts as empty.
        String s = key == 1 ? v[3] : key == 2 ? String.valueOf(column1) : key == 3 ? (v[1] == null ? "工作簿" : v[1])
            : key == 4 ? v[2] : v[0];
        return s == null ? "" : s;
    }
}
