package emo.system;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * User additions and deletions of "自动文集" entries, kept in user preferences (added entries and deleted built-in ones,
 * one per line each).
 */
public final class AutoTextLog {
    private static final Preferences PREFS = Preferences.userNodeForPackage(AutoTextLog.class).node("autotext");

    private AutoTextLog() {
    }

    public static List<String> added(AppContext2 app) {
        return read("added");
    }

    public static List<String> removed(AppContext2 app) {
        return read("removed");
    }

    /** Records added entry text (cancelling its deletion record if it was deleted before). */
    public static void add(AppContext2 app, String text) {
        change("removed", text, false);
        change("added", text, true);
    }

    public static void remove(AppContext2 app, String text) {
        change("added", text, false);
        change("removed", text, true);
    }

    private static List<String> read(String key) {
        String s = PREFS.get(key, "");
        return s.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.split("\n")));
    }

    private static void change(String key, String text, boolean add) {
        List<String> list = read(key);
        list.remove(text);
        if (add) {
            list.add(text);
        }
        PREFS.put(key, String.join("\n", list));
    }
}
