/*
 * Keeps one shared table of AutoCorrect rows, each a two-element Vector of word and replacement.
 * The table is loaded lazily from the user Preferences key "entries", or from DEFAULTS when that
 * key is missing. The stored form is one row per line, with a tab between word and replacement.
 * put keeps the rows in case-insensitive order, and every change rewrites the whole key through
 * save. The exception lists use separate keys, read and written directly without caching.
 */
package app.editor.format.autoformat;

import emo.system.AppContext2;

import java.util.Vector;
import java.util.prefs.Preferences;

/**
 * "自动更正" entries: a word and the text replacing it, sorted by word (ignoring case). Entries are kept in the user settings; on first use they are
 * a few common symbols and spelling corrections.
 */
public final class AutoCorrectEntries {
    private static final Preferences PREFS = Preferences.userNodeForPackage(AutoCorrectEntries.class);

    /**
     * Same format as the stored key: a newline between rows and a tab between word and
     * replacement.
     */
    private static final String DEFAULTS = "(c)\t\u00a9\n(r)\t\u00ae\n(tm)\t\u2122\n...\t\u2026\n-->\t\u2192\n<--\t\u2190\n"
        + "adn\tand\nteh\tthe";

    private static Vector<Vector<String>> entries;

    private AutoCorrectEntries() {
    }

    /**
     * The entry table, each row [word, replace with]; the table is shared, additions, removals and edits all act on it.
     */
    public static synchronized Vector<Vector<String>> getEntries(AppContext2 app) {
        if (entries == null) {
            entries = new Vector<Vector<String>>();
            // Lines with no tab, or with a tab first (tab 0), are skipped, so an empty word is
            // never loaded; the replacement is everything after the first tab.
            for (String line : PREFS.get("entries", DEFAULTS).split("\n")) {
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    put(line.substring(0, tab), line.substring(tab + 1));
                }
            }
        }
        return entries;
    }

    /** Adds an entry; not when the same word (ignoring case) exists. */
    public static void addEntry(AppContext2 app, String word, String replacement) {
        if (find(app, word) == null) {
            put(word, replacement);
            save();
        }
    }

    /** Changes the replacement text of word. */
    public static void replaceEntry(AppContext2 app, String word, String replacement) {
        Vector<String> row = find(app, word);
        if (row != null) {
            row.set(1, replacement);
            save();
        }
    }

    public static void removeEntry(AppContext2 app, String word) {
        // For an unknown word find gives null and remove(null) finds no row, so save is skipped.
        if (getEntries(app).remove(find(app, word))) {
            save();
        }
    }

    /** Entry of word (ignoring case), null when there is none. */
    public static Vector<String> find(AppContext2 app, String word) {
        for (Vector<String> row : getEntries(app)) {
            // The first row matching ignoring case wins.
            if (row.get(0).equalsIgnoreCase(word)) {
                return row;
            }
        }
        return null;
    }

    private static void put(String word, String replacement) {
        int i = 0;
        // The new row goes after every row that sorts before it ignoring case, so equal words land
        // in front; e.g. adding "Abc" to [abc, def] inserts at 0.
        while (i < entries.size() && String.CASE_INSENSITIVE_ORDER.compare(entries.get(i).get(0), word) < 0) {
            i++;
        }
        Vector<String> row = new Vector<String>();
        row.add(word);
        row.add(replacement);
        entries.add(i, row);
    }

    private static void save() {
        StringBuilder b = new StringBuilder();
        for (Vector<String> row : entries) {
            // Newlines go only between rows, and the next load splits each line at its first tab.
            b.append(b.length() == 0 ? "" : "\n").append(row.get(0)).append('\t').append(row.get(1));
        }
        // Preferences rejects values longer than Preferences.MAX_VALUE_LENGTH with
        // IllegalArgumentException, which limits the whole table.
        PREFS.put("entries", b.toString());
    }

    /**
     * Exceptions: kind 0 are abbreviations not followed by a capitalized sentence start, 1 words keeping two capitals; sorted by name.
     */
    public static Vector<String> getExceptions(int kind) {
        // A missing key gives the defaults; an empty stored string gives an empty list, because
        // split would return one empty element.
        String s = PREFS.get("exceptions" + kind, kind == 0 ? "e.g.\ni.e.\netc." : "IDs");
        return new Vector<String>(java.util.Arrays.asList(s.isEmpty() ? new String[0] : s.split("\n")));
    }

    public static void setExceptions(int kind, java.util.List<String> words) {
        // An empty list is stored as an empty string, which getExceptions reads back as no words,
        // not as the defaults.
        PREFS.put("exceptions" + kind, String.join("\n", words));
    }
}
